/*
 * Runs the home screen of a rewards app. It starts each offerwall and survey SDK with the user's
 * id, shows the wallet balance, and offers a once-a-day reward button plus links to other screens.
 * Most wall cards start disabled with their overlays hidden; SDK callbacks and
 * applyOfferwallStatus later enable a card, or show its overlay when the server status is not 1.
 * Tapping an enabled wall records its name and runs checkUserCountry, which either starts an IP
 * lookup for a stored country or asks for location, geocodes it, stores the country and checks
 * again. The private "Humm" preferences carry the country, device id, claim time, rupee rate and
 * sent identifiers between these steps and across launches.
 */
package com.normero.rewardr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adgem.android.AdGem;
import com.adgem.android.OfferWallCallback;
import com.adgem.android.PlayerMetadata;
import com.ayetstudios.publishersdk.AyetSdk;
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.makeopinion.cpxresearchlib.models.CPXConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXConfigurationBuilder;
import com.makeopinion.cpxresearchlib.models.CPXStyleConfiguration;
import com.makeopinion.cpxresearchlib.models.SurveyPosition;
import com.normero.rewardr.ApiResponses.GetBalanceResponse;
import com.normero.rewardr.ApiResponses.GetBalanceResponseItem;
import com.normero.rewardr.ApiResponses.OffersStatusResponse;
import com.normero.rewardr.ApiResponses.OfferwallsStatus;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.SurveyInfo;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import adgate.sdk.core.AdgateSdk;
import app.network.ApiService;
import app.helper.AppRater;
import app.location.GpsTracker;
import app.offerwall.sdk.AppConfig;
import app.offerwall3.OfferWallManager;
import app.tracking.Trackable;
import app.util.AppUtils;
import cytatro.sdk.core.SurveySdk;

import app.offerwall2.OfferwallsStatusCallback;
import app.offerwall2.TapjoyConnectCallback;
import app.offerwall2.UserAuthCallback;
import app.offerwall2.OfferWallFailureListener;
import app.offerwall2.UserUidCallback;
import app.offerwall2.IpCountryCallback;
import app.offerwall2.UserCountryUpdateCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Besides the screen itself, the class implements the Pollfish listener interfaces and
 * TJPlacementListener. The Pollfish callbacks below enable the survey card or report that no
 * survey is available. The Tapjoy callbacks only log, except onContentReady, which shows the
 * placement at once.
 */
public class MainActivity extends BaseActivity implements PollfishSurveyCompletedListener,
        PollfishSurveyReceivedListener, PollfishOpenedListener, PollfishClosedListener,
        PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener, TJPlacementListener {

    /**
     * These are app keys handed to the SDKs. The Pollfish key is read on every onResume, the
     * IronSource key in IronSource.init, and the Adgate key in loadOfferwall in onCreate.
     */
    public String pollfishApiKey = "YOUR_POLLFISH_API_KEY";
    public String ironSourceAppKey = "YOUR_IRONSOURCE_APP_KEY";
    public String adgateAppKey = "YOUR_ADGATE_APP_KEY";
    public String offertoroAppId = "YOUR_OFFERTORO_APP_ID";
    public String bitlabsAppId = "YOUR_BITLABS_APP_ID";

    /**
     * Opened in onCreate on the private "Humm" file, which AppRater also reads. Keys used in this
     * class include country, country_type, device_id, daily_bonus_time, inr, ip, android_id,
     * build_details, tel_details, first_name, last_name, email, app_id and profile_pic_url. It
     * must be assigned before any method here reads it.
     */
    public SharedPreferences prefs;
    /**
     * Each batch of writes starts with a fresh prefs.edit() stored here and ends with apply(), so
     * the values are saved in the background rather than before the next line runs.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * These cards are the tap targets for each wall. The Obroro, Ayet and Offerdaddy cards are
     * never disabled in onCreate, so they react as soon as applyOfferwallStatus gives them a
     * listener. The others also need setEnabled(true), from either an SDK callback or
     * applyOfferwallStatus.
     */
    public CardView cardSurvey, cardIronsource, cardAdgate, cardOffertoro, cardObroro, cardAdgem, cardCpaLead, cardTapjoy,
            cardAyet, cardOfferdaddy, cardWannads, cardBitlabs, cardSaysoSurvey, cardPaneland, cardCytatro, cardCpxResearch,
            cardMonlix, cardHangMyAds;
    public Button referEarnButton, dailyRewardButton;
    /** The daily reward button's listener, set again when a claim gets no answer. */
    public View.OnClickListener dailyRewardListener;
    public ImageView settingsImage, leaderboardImage, activitiesImage;
    public ImageView userImage;
    public TextView userNameText;

    public TextView tvOfferwall, tvSurvey, tvAdgate, tvOffertoro, tvObroro, tvAdgem;
    public LinearLayout userLayout;

    /**
     * Overlays laid over the cards. All start hidden, and applyOfferwallStatus shows one for each
     * wall whose status is not 1. A visible overlay takes the tap and opens
     * showOfferwallDisabledDialog instead of the wall.
     */
    public RelativeLayout disableIronsource, disableAdgate, disableOffertoro, disableObroro,disableAdgem, disableCpaLead, disableTapjoy;
    public RelativeLayout disablePollfish, disableAyet,disableOfferdaddy, disableWannads, disableBitlabs, disableSayso, disablePaneland;
    public RelativeLayout disableCytatro, disableCpxResearch, disableMonlix, disableHangMyAds;

    /**
     * Extra Adgate parameters. onCreate puts the user id under the key s2 before calling
     * loadOfferwall, so the id is sent both here and as the user argument.
     */
    public final HashMap<String, String> extraParams = new HashMap<>();

    public AdgateSdk adsSdk = AdgateSdk.getInstance();

    /**
     * Set by each wall's click handler in applyOfferwallStatus just before checkUserCountry runs,
     * so it holds the name of the last wall the user tapped.
     */
    public String selectedOfferwall;
    /**
     * Filled by refreshBalance. The message view is written only in the rupee branch; in the
     * dollar branch it keeps its layout text.
     */
    public TextView ironSourceRewardsCount;
    public TextView ironSourceMessage;

    public AdGem adgemSdk = AdGem.get();

    /**
     * Holds the instance returned by CPXResearch.init in onCreate.
     */
    public CPXResearch surveyManager;
    /**
     * Set to true only when getOffersStatusRequest gets offer status 2; nothing in this class sets
     * it back to false.
     */
    public boolean offerStatusBlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clearing only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR with a mask keeps the other UI flags and
        // gives light status bar icons on the dark blue bar.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkerBlue));
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The SDK set-up below reads the static AppUtils.userId, so a missing (zero or negative)
        // id is loaded first through AppUtils.loadUserInfo.
        if(AppUtils.userId <= 0) AppUtils.loadUserInfo(this);

        // Must be assigned before the advertising-id task, the tap listeners and refreshBalance
        // below read it.
        prefs = getSharedPreferences("Humm", Context.MODE_PRIVATE);

        ironSourceRewardsCount = findViewById(R.id.textView_ironSource_rewardsCount);
        ironSourceMessage = findViewById(R.id.textView_ironSource_message);

        // The redeem button opens TransferOptionsActivity with the usual click animation.
        View ironSourceButton = findViewById(R.id.button_ironsource_reedeem);
        ironSourceButton.setOnClickListener(view -> {
            playClickAnimation(view);
            startActivity(new Intent(MainActivity.this, TransferOptionsActivity.class));
        });

        cardSurvey = findViewById(R.id.cardViewStartSurvey);
        cardIronsource = findViewById(R.id.cardViewStartOfferwall);
        cardAdgate = findViewById(R.id.cardViewStartOfferwallAdgate);
        cardOffertoro = findViewById(R.id.cardViewStartOfferwallOffertoro);
        cardObroro = findViewById(R.id.cardViewStartOfferwallObroro);
        cardAdgem = findViewById(R.id.cardViewStartOfferwallAdgem);
        cardCpaLead = findViewById(R.id.cardViewStartCPALead);
        cardTapjoy = findViewById(R.id.cardViewStartTapjoy);
        cardAyet = findViewById(R.id.cardViewStartOfferwallAyet);
        cardOfferdaddy = findViewById(R.id.cardViewStartOfferdaddy);
        cardWannads = findViewById(R.id.cardViewStartWannads);
        cardBitlabs = findViewById(R.id.cardViewStartBitlabs);
        cardSaysoSurvey = findViewById(R.id.cardViewStartSaysoSurvey);
        cardPaneland = findViewById(R.id.cardViewStartPaneland);
        cardCytatro = findViewById(R.id.cardViewStartCytatro);
        cardCpxResearch = findViewById(R.id.cardViewStartCPXResearch);
        cardMonlix = findViewById(R.id.cardViewStartMonlix);
        cardHangMyAds = findViewById(R.id.cardViewStartHangMyAds);

        referEarnButton = findViewById(R.id.referEarn);
        dailyRewardButton = findViewById(R.id.btnDailyReward);
        settingsImage = findViewById(R.id.settings);
        leaderboardImage = findViewById(R.id.leaderboard);
        activitiesImage = findViewById(R.id.activities);
        userImage = findViewById(R.id.imgUser);
        userNameText = findViewById(R.id.name);

        tvSurvey = findViewById(R.id.tvSurvey);
        tvOfferwall = findViewById(R.id.tvOfferwall);
        tvAdgate = findViewById(R.id.tvOfferwallAdgate);
        tvOffertoro = findViewById(R.id.tvOffertoro);
        tvObroro = findViewById(R.id.tvObroro);
        tvAdgem = findViewById(R.id.tvAdgem);
        TextView tvTapjoy = findViewById(R.id.tvTapjoy);
        TextView tvAyet = findViewById(R.id.tvAyet);
        TextView tvOfferdaddy = findViewById(R.id.tvOfferdaddy);
        TextView tvWannads = findViewById(R.id.tvWannads);

        userLayout = findViewById(R.id.linLayoutUser);
        disableIronsource=findViewById(R.id.relDisableIronsource);
        disableAdgate=findViewById(R.id.relDisableAdgate);
        disableOffertoro=findViewById(R.id.relDisableOffertoro);
        disableObroro=findViewById(R.id.relDisableObroro);
        disableAdgem=findViewById(R.id.relDisableAdgem);
        disableCpaLead=findViewById(R.id.relDisableCPALead);
        disableTapjoy=findViewById(R.id.relDisableTapjoy);
        disablePollfish=findViewById(R.id.relDisablePollfish);
        disableAyet=findViewById(R.id.relDisableAyet);
        disableOfferdaddy=findViewById(R.id.relDisableOfferdaddy);
        disableWannads=findViewById(R.id.relDisableWannads);
        disableBitlabs=findViewById(R.id.relDisableBitlabs);
        disableSayso=findViewById(R.id.relDisableSayso);
        disablePaneland=findViewById(R.id.relDisablePaneland);
        disableCytatro=findViewById(R.id.relDisableCytatro);
        disableCpxResearch=findViewById(R.id.relDisableCPXResearch);
        disableMonlix=findViewById(R.id.relDisableMonlix);
        disableHangMyAds=findViewById(R.id.relDisableHangMyAds);

        // Every overlay starts hidden, so a wall looks unblocked until applyOfferwallStatus runs
        // with its status.
        disableIronsource.setVisibility(View.GONE);
        disableAdgate.setVisibility(View.GONE);
        disableOffertoro.setVisibility(View.GONE);
        disableObroro.setVisibility(View.GONE);
        disableAdgem.setVisibility(View.GONE);
        disableCpaLead.setVisibility(View.GONE);
        disableTapjoy.setVisibility(View.GONE);
        disablePollfish.setVisibility(View.GONE);
        disableAyet.setVisibility(View.GONE);
        disableOfferdaddy.setVisibility(View.GONE);
        disableWannads.setVisibility(View.GONE);
        disableBitlabs.setVisibility(View.GONE);
        disableSayso.setVisibility(View.GONE);
        disablePaneland.setVisibility(View.GONE);
        disableCytatro.setVisibility(View.GONE);
        disableCpxResearch.setVisibility(View.GONE);
        disableMonlix.setVisibility(View.GONE);
        disableHangMyAds.setVisibility(View.GONE);

        // Every overlay opens the same dialog, whichever wall it covers.
        disableIronsource.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableAdgate.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableOffertoro.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableObroro.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableAdgem.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableCpaLead.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableTapjoy.setOnClickListener(v -> showOfferwallDisabledDialog());
        disablePollfish.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableAyet.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableOfferdaddy.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableWannads.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableBitlabs.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableSayso.setOnClickListener(v -> showOfferwallDisabledDialog());
        disablePaneland.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableCytatro.setOnClickListener(v-> showOfferwallDisabledDialog());
        disableCpxResearch.setOnClickListener(v -> showOfferwallDisabledDialog());
        disableMonlix.setOnClickListener(v-> showOfferwallDisabledDialog());
        disableHangMyAds.setOnClickListener(v -> showOfferwallDisabledDialog());

        //Pollfish Survey
        cardSurvey.setEnabled(false);
        tvSurvey.setText("Loading...");

        // Ironsource Offerwall
        cardIronsource.setEnabled(false);
        tvOfferwall.setText("Loading...");

        // Adgate Offerwall
        cardAdgate.setEnabled(false);
        tvAdgate.setText("Loading...");
        extraParams.put("s2", String.valueOf(AppUtils.userId));
        // The Adgate listener and failure listener are both built with this activity so they can
        // update its views. The card stays disabled with its Loading label until one of them acts.
        adsSdk.loadOfferwall(this, adgateAppKey, String.valueOf(AppUtils.userId), extraParams,
                new app.offerwall2.OfferWallListener(this), new OfferWallFailureListener(this));

        // Offertoro Offerwall
        cardOffertoro.setEnabled(false);
        tvOffertoro.setText("Loading...");

        // Offertoro credentials, user id and init listener
        AppConfig offertoroConfig = AppConfig.getInstance();
        // The AppConfig singleton is filled with the app id, secret and user id before
        // OfferWallManager.initialize is called.
        offertoroConfig.appId = "YOUR_OFFERTORO_SDK_APP_ID";
        offertoroConfig.appSecret = "YOUR_OFFERTORO_SECRET_KEY";
        offertoroConfig.userId = String.valueOf(AppUtils.userId);
        OfferWallManager.getInstance().initialize(this);
        // offertoroListener enables the Offertoro card only on onInitSuccess; on an init failure
        // the card stays disabled with its Loading label.
        OfferWallManager.getInstance().listener = offertoroListener;

        // These cards have no SDK callback in this class that enables them, so they stay disabled
        // until applyOfferwallStatus sees status 1 for each one.
        cardCpxResearch.setEnabled(false);
        cardWannads.setEnabled(false);
        cardCytatro.setEnabled(false);
        cardBitlabs.setEnabled(false);
        cardPaneland.setEnabled(false);
        cardSaysoSurvey.setEnabled(false);
        cardCpaLead.setEnabled(false);
        cardTapjoy.setEnabled(false);
        cardMonlix.setEnabled(false);
        cardHangMyAds.setEnabled(false);

        // Start Adgem Offerwall
        tvAdgem.setText("Loading...");
        cardAdgem.setEnabled(false);
        tvAdgem.setText("Adgem\nOFFERWALL");
        // The Adgem player metadata holds the user id as a string under the key playerid. It comes
        // from AppUtils.getUserId(this), not from the static field used by most other walls.
        Map metadata = new HashMap<>();
        String playerId = String.valueOf(AppUtils.getUserId(this));
        if (playerId == null) {
            throw new IllegalArgumentException("Player ID can not be null");
        }
        if (playerId.length() > 65535) {
            throw new IllegalArgumentException("Player ID can not be more than 65535 characters");
        }
        metadata.put("playerid", playerId);
        PlayerMetadata playerMetadata = new PlayerMetadata(metadata);
        adgemSdk.setPlayerMetaData(playerMetadata);
        /* Adgem Callback Interface*/
        adgemSdk.registerOfferWallCallback(adgemListener);
        // End Adgem Offerwall Code


        leaderboardImage.setOnClickListener(view -> {
            playClickAnimation(view);
            startActivity(new Intent(MainActivity.this, LeaderboardActivity.class));
        });

        activitiesImage.setOnClickListener(view -> {
            playClickAnimation(view);
            startActivity(new Intent(MainActivity.this, OfferLogsActivity.class));
        });

        // Reading the advertising id blocks, so it runs on a background thread. The server update
        // is posted back to the UI thread because updateUserDeviceIdRequest shows progress. Any of
        // the three caught exceptions ends the task with no update and no message.
        AsyncTask.execute(() -> {
            AdvertisingIdClient.Info adInfo;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                String deviceId = null;
                if (adInfo != null) {
                    deviceId = adInfo.getId();
                }

                String oldDeviceId = prefs.getString("device_id", "");
                // The request is skipped only when an id was stored before and equals the current
                // one. On a first run the stored value is empty, so an update is sent. A changed
                // id is also sent. When adInfo is null the id stays null, never matches, and null
                // is sent.
                if (!oldDeviceId.equals("") && oldDeviceId.equals(deviceId)) {
                    Log.e("MainActivity", "onCreate: device id is up-to-date already.");
                } else {
                    String finalDeviceId = deviceId;
                    runOnUiThread(() -> updateUserDeviceIdRequest(finalDeviceId));
                }
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            }
        });

        //IronSourceConfig
        IronSource.setUserId(Integer.toString(AppUtils.getUserId(this)));
        IronSource.init(this, ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(ironSourceListener);

        // Ayet is started with the application, not the activity, and with the static user id as a
        // string.
        AyetSdk.init(getApplication(), String.valueOf(AppUtils.userId));

        CPXStyleConfiguration style = new CPXStyleConfiguration(SurveyPosition.SideRightNormal, "Earn up to 3 Coins in<br> 4 minutes with surveys", 20, "#ffffff", "#ffaf20", true);
        CPXConfigurationBuilder surveyConfig = new CPXConfigurationBuilder("YOUR_SURVEY_APP_ID", String.valueOf(AppUtils.userId), "YOUR_SURVEY_SECURE_HASH", style);
        CPXConfiguration surveyData = new CPXConfiguration(surveyConfig);

        // The configuration built just above carries the user id and the style, and
        // CPXResearch.init returns the manager kept in surveyManager.
        surveyManager = CPXResearch.init(MainActivity.this, surveyData);

        //Tapjoy Connect Notifier
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        // Tapjoy connect flags turn logging off and pass the user id. TapjoyConnectCallback is
        // built with this activity and receives the connect result.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        connectFlags.put("TJC_OPTION_USER_ID", String.valueOf(AppUtils.userId));
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, new TapjoyConnectCallback(this));

        SurveySdk cytatroSdk = SurveySdk.getInstance();
        // The Cytatro SDK is initialised with this activity, the client id and secret, the flag
        // true, and the static user id as a string.
        cytatroSdk.init(
                MainActivity.this,
                "YOUR_CYTATRO_CLIENT_ID",
                 "YOUR_CYTATRO_CLIENT_SECRET"
                ,
                true,
                String.valueOf(AppUtils.userId));


        referEarnButton.setOnClickListener(view -> {
            playClickAnimation(view);
            startActivity(new Intent(MainActivity.this, ReferActivity.class));
        });

        // The lambda is stored in dailyRewardListener in the same expression that sets it, so
        // claimDailyBonus can reattach the exact same listener.
        dailyRewardButton.setOnClickListener(dailyRewardListener = view -> {
            playClickAnimation(view);
            // When no claim time is stored, the wait check is skipped and the claim goes ahead at
            // once.
            String dateString = prefs.getString("daily_bonus_time", "");
            long difference = 0;
            int hoursBetween = 0;
            if(!dateString.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date lastClaim = null;
                try {
                    // A stored time that cannot be parsed leaves lastClaim null and the difference
                    // at 0. The tap is then treated as a claim made just now and reports a 24-hour
                    // wait.
                    lastClaim = format.parse(dateString);
                } catch (ParseException e) {
                }
                Date now = new Date();
                if (lastClaim != null) {
                    difference = now.getTime() - lastClaim.getTime();
                }
                // toHours truncates. A claim 5 h 40 min ago gives 5, which is under 24, so the
                // toast says the reward is available after 19 hours. A claim time 2 hours in the
                // future gives -2, and the toast says 26 hours.
                hoursBetween = (int) TimeUnit.MILLISECONDS.toHours(difference);
                if(hoursBetween < 24) {
                    hoursBetween = 24 - hoursBetween;
                    Toast.makeText(MainActivity.this, "Daily reward is available after " + hoursBetween + " hours", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The listener is removed before the request so repeated taps cannot send a second
            // claim. claimDailyBonus sets it again when the claim gets no answer.
            dailyRewardButton.setOnClickListener(null);
            claimDailyBonus();
        });

        settingsImage.setOnClickListener(view -> {
            playClickAnimation(view);
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        });

        userLayout.setOnClickListener(view -> {
            playClickAnimation(view);
            // A profile opens only when a first name is stored. The screen receives the user id,
            // app id, full name, picture URL and a rank of -1.
            String app_id = prefs.getString("app_id", "");
            String first_name = prefs.getString("first_name", "");
            String last_name = prefs.getString("last_name", "");
            String profile_pic = prefs.getString("profile_pic_url", "");
            if(!first_name.equals("")) {
                Intent userProfileIntent = new Intent(MainActivity.this, UserProfileActivity.class);
                userProfileIntent.putExtra("user_id", AppUtils.userId);
                userProfileIntent.putExtra("app_id", app_id);
                userProfileIntent.putExtra("name", first_name + " " + last_name);
                userProfileIntent.putExtra("user_pic", profile_pic);
                userProfileIntent.putExtra("rank", -1);
                startActivity(userProfileIntent);
            }
        });

        // Count launches and days since first launch, then ask for a rating once both limits are reached
        AppRater.prefs = getSharedPreferences("Humm", Context.MODE_PRIVATE);
        if (AppRater.prefs.getBoolean("dontshowagain", false)) {
            Log.e("AppRater", "app_launched: dontshowagain is true");
        } else {
            AppRater.editor = AppRater.prefs.edit();
            AppRater.extraDays = AppRater.prefs.getLong("extra_days", 0L);
            AppRater.extraLaunches = AppRater.prefs.getLong("extra_launches", 0L);
            Log.e("AppRater", "app_launched: extra days: " + AppRater.extraDays + ", extra launches: " + AppRater.extraLaunches);
            // launch_count goes up on every onCreate while dontshowagain is false. That includes
            // recreations of the activity, such as after a configuration change.
            long launchCount = AppRater.prefs.getLong("launch_count", 0L) + 1L;
            Log.e("AppRater", "app_launched: launch count: " + launchCount);
            AppRater.editor.putLong("launch_count", launchCount);
            long firstLaunchDate = AppRater.prefs.getLong("date_firstlaunch", 0L);
            Log.e("AppRater", "app_launched: date_firstLaunch: " + firstLaunchDate + ", current time: " + System.currentTimeMillis());
            // On the first counted launch the current time is stored, so the day limit is measured
            // from that moment.
            if (firstLaunchDate == 0L) {
                firstLaunchDate = System.currentTimeMillis();
                AppRater.editor.putLong("date_firstlaunch", firstLaunchDate);
            }
            // Both limits must hold. There must be at least 10 plus extra_launches launches. There
            // must also be at least 432000000 ms (5 days) plus extra_days since the first launch,
            // with extra_days added as a raw millisecond count. With both extras at 0, a 10th
            // launch on day 6 opens RateAppActivity, but a 10th launch on day 3 does not.
            if (launchCount >= 10 + AppRater.extraLaunches
                    && System.currentTimeMillis() >= firstLaunchDate + 432000000 + AppRater.extraDays) {
                startActivity(new Intent(getApplicationContext(), RateAppActivity.class));
            }
            // Applied whether or not the rating screen opened, so the raised count and the
            // first-launch time are always kept.
            AppRater.editor.apply();
        }

        // onResume also calls refreshBalance, so the balance is requested twice when the screen
        // first opens.
        refreshBalance();

        // The uid is looked up by the stored email only when none is held yet. claimDailyBonus and
        // sendIpAddress send AppUtils.uid, so until it is set they send whatever value it has.
        if(AppUtils.uid == null || AppUtils.uid.isEmpty()) {
            Log.e("MainActivity", "getUserUid: called");
            String email = prefs.getString("email", "");
            ApiService apiService = AppUtils.createApiService(this);
            apiService.getUserByEmail(email).enqueue(new UserUidCallback(this));
        }

        // The country check runs on every creation, not only when a wall is tapped, so the IP
        // lookup or the location request starts with the screen.
        checkUserCountry();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MainActivity", "onResume() ");

        // Paired with IronSource.onPause in onPause.
        IronSource.onResume(this);

        // initialization of poll fish
        Pollfish.initWith(
                this,
                new Params.Builder(pollfishApiKey)
                        .rewardMode(true)
                        .offerwallMode(true)
                        .requestUUID(String.valueOf(AppUtils.userId)) // Here we are passing the userId from user log in
                        .releaseMode(true)
                        .build()
        );
        // Runs on every resume, so the balance, name and picture reflect changes made in other screens.
        refreshBalance();
        // The picture and name are set only when stored. Empty values leave whatever the views
        // already show.
        String profile_pic = prefs.getString("profile_pic_url", "");
        if(!profile_pic.equals("")) setProfileImage(profile_pic);
        String first_name = prefs.getString("first_name", "");
        String last_name = prefs.getString("last_name", "");
        if(!first_name.equals("")) userNameText.setText(first_name + " " + last_name);
    }


    /**
     * Only availability changes the screen. onOfferwallAvailable posts to the UI thread, enables
     * the IronSource card and replaces the Loading label. The other callbacks do nothing, and
     * onOfferwallAdCredited returns false.
     */
    public OfferwallListener ironSourceListener = new OfferwallListener() {
        @Override
        public void onOfferwallOpened() {
        }

        @Override
        public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        }

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            return false;
        }

        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onOfferwallClosed() {
        }

        @Override
        public void onOfferwallAvailable(boolean available) {
            Log.e("MainActivity", "onOfferwallAvailable: ironsource offerwall available: " + available);
            runOnUiThread(() -> {
                cardIronsource.setEnabled(true);
                tvOfferwall.setText("Ironsource\nOFFERWALL");
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onCreate, from every wall's tap handler, and again after getCountryFromLocation
     * stores a country. Only one branch runs per call. The location branch ends back here once a
     * country is saved, and then takes the IP lookup branch.
     */
    public final void checkUserCountry() {
        Log.e("MainActivity", "checkUserCountry: called");
        String country = prefs.getString("country", "");
        Log.e("MainActivity", "onCreate: stored country: " + country);
        if(!country.isEmpty()) {
            // You have a valid country setup, no need to resolve it!
            final String countryCode = country.toLowerCase();

            // Built lazily once and kept in the static AppUtils.ipLookupService, so later calls
            // reuse the same client.
            if(AppUtils.ipLookupService == null) {
                Retrofit.Builder builder =
                        new Retrofit.Builder()
                                .baseUrl(AppUtils.IP_LOOKUP_URL)
                                .callbackExecutor(AppUtils.MAIN_THREAD)
                                .addConverterFactory(GsonConverterFactory.create());
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                AppUtils.ipLookupService = builder.build().create(ApiService.class);
            }

            // The lowercased stored code goes to IpCountryCallback along with this activity, which
            // receives the lookup result.
            AppUtils.ipLookupService.getIp().enqueue(new IpCountryCallback(MainActivity.this, countryCode));

        } else {
            requestLocation();
        }
    }

    /**
     * Progress is shown first. Without fine location permission, progress is hidden and the
     * permission is requested with code 301, and the answer arrives in onRequestPermissionsResult.
     * With permission already granted, it goes straight to fetchLocationFromGps. Any exception
     * hides progress and shows its message in a toast.
     */
    public void requestLocation() {
        Log.e("MainActivity", "getLatLng: called");
        showProgress();
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                hideProgress();
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        301);
            } else {
                fetchLocationFromGps();
            }
        } catch (Exception ex) {
            hideProgress();
            ex.printStackTrace();
            Toast.makeText(MainActivity.this, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * canGetLocation decides the path. With a location, the coordinates are read, tracking stops,
     * and geocoding starts while progress stays up until getCountryFromLocation hides it. Without
     * one, progress is hidden and GpsTracker shows its settings alert.
     */
    public final void fetchLocationFromGps() {
        Log.e("MainActivity", "getLocationFromGps: called.");
        showProgress();
        GpsTracker locationHelper = new GpsTracker(MainActivity.this);
        if (locationHelper.canGetLocation) {
            double latitude = locationHelper.getLatitude();
            double longitude = locationHelper.getLongitude();
            locationHelper.stopUsingGps();
            getCountryFromLocation(MainActivity.this, latitude, longitude);
        } else {
            hideProgress();
            locationHelper.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 301 with the first permission granted continues. A denial, or an empty
        // result from a cancelled request, does nothing, and the country stays unresolved until
        // the next check.
        if (requestCode == 301 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocationFromGps();
        }
    }

    /**
     * Sends the claim for AppUtils.uid while progress is shown. Any reply with a body stores the
     * current time as daily_bonus_time and toasts the server message, even when the status is not
     * 200. Only status 200 refreshes the balance. After such a reply the listener is not
     * reattached, so later taps do nothing while this activity lives. A null body or a failed call
     * reattaches dailyRewardListener so the user can tap again.
     */
    public void claimDailyBonus() {
        showProgress();
        ApiService apiService = AppUtils.createApiService(this);
        Call<StatusMsgResponse> dailyBonusRequestCall = apiService.claimDailyReward(AppUtils.uid);
        dailyBonusRequestCall.enqueue(new Callback<StatusMsgResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusMsgResponse> call, @NonNull Response<StatusMsgResponse> response) {
                hideProgress();
                StatusMsgResponse msgResponse = response.body();
                if (msgResponse != null) {
                    prefsEditor = prefs.edit();
                    // This is the same pattern the button listener parses, so the stored time can
                    // be read back for the 24-hour check.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String dateTime = sdf.format(date);
                    prefsEditor.putString("daily_bonus_time", dateTime);
                    prefsEditor.apply();

                    Toast.makeText(MainActivity.this, msgResponse.getMessage(), Toast.LENGTH_LONG).show();

                    if(msgResponse.getStatus() == 200) refreshBalance();
                } else {
                    dailyRewardButton.setOnClickListener(dailyRewardListener);
                    Toast.makeText(MainActivity.this, R.string.api_failure_text, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusMsgResponse> call, @NonNull Throwable t) {
                hideProgress();
                dailyRewardButton.setOnClickListener(dailyRewardListener);
                Toast.makeText(MainActivity.this, R.string.api_failure_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the balance for the static user id and writes it into the balance view. A null body
     * changes nothing, and a failed call only shows a toast.
     */
    public final void refreshBalance() {
        ApiService apiService = AppUtils.createApiService(this);
        Call<GetBalanceResponse> getBalanceCall = apiService.getBalance(AppUtils.userId);
        getBalanceCall.enqueue(new Callback<GetBalanceResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetBalanceResponse> call, @NonNull Response<GetBalanceResponse> response) {
                GetBalanceResponse getBalanceResponse = response.body();
                if (getBalanceResponse != null) {
                    GetBalanceResponseItem balanceItem = getBalanceResponse.getBalanceDetails();
                    // Points combine the wallet balance with rewards counted in hundredths. For
                    // example, a wallet of 1.5 and rewards of 250 give 1.5 + 2.5 = 4.0.
                    float points = balanceItem.getWalletBalance() + (balanceItem.getRewards() / 100F);

                    String country = prefs.getString("country", "");
                    final String countryCode;
                    if (!country.isEmpty()) {
                        countryCode = country.toLowerCase();
                    } else countryCode = null;

                    // The rupee branch needs a stored country of "in" and a non-zero inr rate in
                    // the reply. With a rate of 80, 4.0 points show as ₹320.00 INR, and the rate
                    // is cached under inr. Any other country, or a rate of 0, shows $4.00 USD.
                    if(countryCode != null && countryCode.equals("in") && response.body().getInr() != 0F) {
                        ironSourceRewardsCount.setText("\u20B9" + String.format("%.2f", points * response.body().getInr()) + " INR");
                        ironSourceMessage.setText("100 points = \u20B9" + response.body().getInr() + " INR");
                        prefsEditor = prefs.edit();
                        prefsEditor.putFloat("inr", response.body().getInr());
                        prefsEditor.apply();
                    } else {
                        ironSourceRewardsCount.setText("$" + String.format("%.2f", points) + " USD");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetBalanceResponse> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this, R.string.api_failure_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows progress and sends the advertising id for the user. UserAuthCallback receives both
     * this activity and the id. In this class device_id is written only through
     * saveDeviceIdLocally.
     */
    private void updateUserDeviceIdRequest(String deviceId) {
        Log.e("MainActivity", "updateUserDeviceIdRequest: called");
        showProgress();
        ApiService apiService = AppUtils.createApiService(this);
        apiService.registerDevice(AppUtils.userId, deviceId).enqueue(new UserAuthCallback(MainActivity.this, deviceId));
    }

    /**
     * Only offer status 2 sets offerStatusBlocked and then asks for the offerwall statuses through
     * sendAndroidId. A null body, a null status or any other value shows the VPN dialog with the
     * given IP and device id. A failed call only logs, leaving the cards as they are.
     */
    public final void getOffersStatusRequest(String currentIp, String currentDeviceId) {
        Log.e("MainActivity", "getOffersStatusRequest: called.");
        ApiService apiService = AppUtils.createApiService(this);
        apiService.getOffersStatus(AppUtils.userId).enqueue(new Callback<OffersStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<OffersStatusResponse> call, @NonNull Response<OffersStatusResponse> response) {
                OffersStatusResponse body = response.body();
                Log.e("MainActivity", "onResponse: body: " + body);
                if (body != null && body.getOfferStatus() != null && body.getOfferStatus().intValue() == 2) {
                    offerStatusBlocked = true;
                    sendAndroidId(MainActivity.this);
                } else {
                    showVpnErrorFor(MainActivity.this, currentIp, currentDeviceId);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OffersStatusResponse> call, @NonNull Throwable t) {
                Log.e("MainActivity", "onFailure: Something went wrong");
            }
        });
    }

    /**
     * Builds one record from the IP and country passed in. It adds the Android id, a build
     * fingerprint, the lowercased network operator name, the stored device id and country type (0
     * if unset), a device name and the app version. Everything is sent together with the user id
     * and uid.
     */
    public final void sendIpAddress(String ip, String countryCode) {
        Log.e("MainActivity", "addIpAddressRequest: called. ip: " + ip + ", country code: " + countryCode + ", user id: " + AppUtils.userId);
        final String androidId = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String buildDetails = AppUtils.getDeviceFingerprint();
        final String telDetails = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase();

        final String deviceId = prefs.getString("device_id", "");
        final int userCountryType = prefs.getInt("country_type", 0);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The model is kept alone when it already starts with the manufacturer. For example,
        // manufacturer Foo with model Foo 5 gives "Foo 5", while model A1 gives "Foo A1".
        String deviceName = model.startsWith(manufacturer) ? model : manufacturer + " " + model;
        ApiService userService = AppUtils.createApiService(MainActivity.this);
        Call<StatusMsgResponse> request = userService.createIpRecord( AppUtils.userId, AppUtils.uid, countryCode,
                userCountryType, ip, deviceId, deviceName, androidId, CheckAppActivity.APP_VERSION, buildDetails, telDetails);
        request.enqueue(new Callback<StatusMsgResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusMsgResponse> call, @NonNull Response<StatusMsgResponse> response) {
                StatusMsgResponse body = response.body();
                String msg;
                if (body != null) {
                    // Status 200 or 201 stores the sent identifiers locally and stops. Any other
                    // status asks for the offerwall statuses instead, so the cards still get set
                    // up. A null body only logs.
                    if(body.getStatus() == 200 || body.getStatus() == 201) {
                        saveIdentifiersLocally(ip, deviceId, androidId, buildDetails, telDetails);
                        return;
                    } else {
                        sendAndroidId(MainActivity.this);
                    }

                    msg = "onResponse: body: " + body;
                } else {
                    msg = "onResponse: Something went wrong";
                }
                Log.e("MainActivity", msg);
            }

            @Override
            public void onFailure(@NonNull Call<StatusMsgResponse> call, @NonNull Throwable t) {
                Log.e("MainActivity", "onFailure: Something went wrong");
            }
        });
    }

    /**
     * Static, taking the activity as an argument. It reads the Android id and requests the
     * offerwall statuses for it and the user id; OfferwallsStatusCallback is built with the
     * activity.
     */
    public static void sendAndroidId(MainActivity mainActivity) {
        String androidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

        ApiService userService = AppUtils.createApiService(mainActivity);
        userService.getOfferwallStatus(AppUtils.userId, androidId).enqueue(new OfferwallsStatusCallback(mainActivity));
    }

    /**
     * Overwrites the stored IP, Android id, build details and operator together, so later
     * comparisons use the values the server last accepted. The device id is left to
     * registerDevice's reply: the value read when the record was sent may be older by now.
     */
    public final void saveIdentifiersLocally(String ip, String deviceId, String androidId, String buildDetails, String telDetails) {
        Log.e("MainActivity", "saveIdentifiersLocally: ip: " + ip + ", device id: " + deviceId + ", android id: " + androidId + ", build details: " + buildDetails + ", tel details: " + telDetails);
        prefsEditor = prefs.edit();
        prefsEditor.putString("ip", ip);
        prefsEditor.putString("android_id", androidId);
        prefsEditor.putString("build_details", buildDetails);
        prefsEditor.putString("tel_details", telDetails);
        prefsEditor.apply();
    }

    public void getCountryFromLocation(Context context, double latitude, double longitude) {
        Log.e("MainActivity", "getCountryName: called. lat: " + latitude + ", long: " + longitude);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // Geocoder.getFromLocation blocks, so it runs in the background and the answer goes back
        // to the UI thread. An IOException here is shown to the user as a toast.
        AsyncTask.execute(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                runOnUiThread(() -> {
                    hideProgress();
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                        // Only the first address is used, and its code is lowercased to match
                        // the comparisons in refreshBalance. An empty or null result, or an
                        // address without a country code, stores nothing and leaves the country
                        // unresolved.
                        String countryCode = addresses.get(0).getCountryCode().toLowerCase();

                        // set country and user country type in shared prefs
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("country", countryCode);
                        // country_type 1 is stored with a geocoded country, and sendIpAddress
                        // reads the type back when it builds its record.
                        prefsEditor.putInt("country_type", 1);
                        prefsEditor.apply();

                        // update user country in backend
                        ApiService userService = AppUtils.createApiService(this);
                        // The backend gets the same code and type 1 that were just stored, and
                        // UserCountryUpdateCallback receives its answer with this activity.
                        userService.updateCountry(AppUtils.userId, countryCode, 1).enqueue(new UserCountryUpdateCallback(MainActivity.this));

                        // With the country now stored, this call takes the IP lookup branch
                        // instead of asking for location again.
                        checkUserCountry();
                    }
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    hideProgress();
                    Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /** The Offertoro listener OfferWallManager reports its events to. */
    public interface OfferWallListener extends Trackable {
        void onInitSuccess();

        void onInitFail(String message);

        void onOpened();

        void onAdCredited(double newEarning, double oldEarning);

        void onClosed();
    }

    /**
     * Only init events change anything. Success enables the Offertoro card and sets its label on
     * the UI thread; failure and the other events only log or do nothing.
     */
    public OfferWallListener offertoroListener = new OfferWallListener() {
        public void onClosed() {

        }

        public void onAdCredited(double newEarning, double oldEarning) {

        }

        public void onInitFail(String message) {
            Log.e("MainActivity", "onOTOfferWallInitFail: s: " + message);
        }

        public void onInitSuccess() {
            Log.e("MainActivity", "onOTOfferWallInitSuccess: called");
            runOnUiThread(() -> {
                cardOffertoro.setEnabled(true);
                tvOffertoro.setText("Offertoro\nOFFERWALL");
            });
        }

        public void onOpened() {
            Log.e("MainActivity", "onOTOfferWallOpened: called");
        }
    };

    public OfferWallCallback adgemListener = new OfferWallCallback() {
        @Override
        public void onOfferWallReward(int amount) {

        }

        @Override
        public void onOfferWallStateChanged(int state) {
                // Only the ready state changes anything here, and it only resets the label.
                if(state == OfferWallCallback.STATE_READY){
                    tvAdgem.setText("Adgem\nOFFERWALL");

                }
        }

        @Override
        public void onOfferWallClosed() {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Tapjoy.onActivityStart(this);
    }

    @Override
    public void onStop() {
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        Log.e("MainActivity", "onClick: ");
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        Log.e("MainActivity", "onContentDismiss: ");
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        Log.e("MainActivity", "onContentReady: Tapjoy content is ready");
        tjPlacement.showContent();
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        Log.e("MainActivity", "onContentShow: ");
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
        Log.e("MainActivity", "onPurchaseRequest: ");
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        Log.e("MainActivity", "onRequestFailure: ");
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        Log.e("MainActivity", "onRequestSuccess: ");
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
        Log.e("MainActivity", "onRewardRequest: ");
    }

    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
        Log.e("MainActivity", "onPollfishSurveyReceived: pollfish survey received");
        runOnUiThread(() -> {
            cardSurvey.setEnabled(true);
            tvSurvey.setText("Pollfish\nSURVEY");
        });
    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
        Toast.makeText(this, "Pollfish Survey Completed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserNotEligible() {
        Log.e("Pollfish", "onUserNotEligible");
        Toast.makeText(this, "User Not Eligible", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPollfishOpened() {
        Log.e("Pollfish", "onPollfishOpened");
    }

    @Override
    public void onPollfishClosed() {
        Log.e("Pollfish", "onPollfishClosed");
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        Log.e("Pollfish", "onPollfishSurveyNotAvailable. Pollfish Survey Not Available");
        tvSurvey.setText("FAILED TO LOAD\nPollfish SURVEY");
    }

    public final void applyOfferwallStatus(OfferwallsStatus status) {
        // With no positive user id the statuses are ignored, so every overlay stays hidden and no
        // tap handlers are installed.
        if(AppUtils.userId <= 0) return;
        // For each wall, status 1 installs a click handler that records the wall name and starts
        // the country check. Any other value shows the overlay, which covers the card and opens
        // the disabled dialog. Cards disabled in onCreate ignore clicks until something enables
        // them. The IronSource, Adgate, Offertoro and Pollfish cards are enabled only by their SDK
        // callbacks, so those need both status 1 and a ready SDK.
        if(status.getIronsource() == 1) {
            cardIronsource.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Ironsource";
                checkUserCountry();
            });
        }else{
            tvOfferwall.setText("Ironsource\nOFFERWALL");
            disableIronsource.setVisibility(View.VISIBLE);
        }
        if(status.getAdgate() == 1) {
            cardAdgate.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Adgate";
                checkUserCountry();
            });
        }else{
            tvAdgate.setText("Adgate\nOFFERWALL");
            disableAdgate.setVisibility(View.VISIBLE);
        }
        if(status.getOffertoro() == 1) {
            cardOffertoro.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Offertoro";
                checkUserCountry();
            });
        }else{
            tvOffertoro.setText("Offertoro\nOFFERWALL");
            disableOffertoro.setVisibility(View.VISIBLE);
        }
        if(status.getAdgem() == 1) {
            // From here on, most walls are also enabled directly in this method, since no callback
            // in this class enables their cards.
            cardAdgem.setEnabled(true);
            cardAdgem.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Adgem";
                checkUserCountry();
            });
        }else{
            disableAdgem.setVisibility(View.VISIBLE);
        }
        if(status.getCpalead() == 1) {
            cardCpaLead.setEnabled(true);
            cardCpaLead.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "CPA Lead";
                checkUserCountry();
            });

        }    else{
            disableCpaLead.setVisibility(View.VISIBLE);
        }
        if(status.getObroro() == 1) {
            cardObroro.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Obroro";
                checkUserCountry();
            });
        }    else{
            tvObroro.setText("Obroro\nOFFERWALL");
            disableObroro.setVisibility(View.VISIBLE);
        }
        if(status.getPollfish() == 1) {
            // Pollfish skips the country check and the selectedOfferwall record and shows the
            // survey directly.
            cardSurvey.setOnClickListener(view -> {
                playClickAnimation(view);
                Pollfish.show();
            });
        }else{
            disablePollfish.setVisibility(View.VISIBLE);
        }
            if(status.getAyet() == 1) {
                cardAyet.setOnClickListener(view -> {
                    playClickAnimation(view);
                    selectedOfferwall = "Ayet";
                    checkUserCountry();
                });
            }    
        else{
            disableAyet.setVisibility(View.VISIBLE);
        }
        if(status.getOfferdaddy() == 1) {
            cardOfferdaddy.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Offerdaddy";
                checkUserCountry();
            });
        }    else{
            disableOfferdaddy.setVisibility(View.VISIBLE);
        }

        if(status.getPaneland() == 1) {
            cardPaneland.setEnabled(true);
            cardPaneland.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Paneland";
                checkUserCountry();
            });
        }    else{
            disablePaneland.setVisibility(View.VISIBLE);
        }
        if(status.getWannads() == 1) {
            cardWannads.setEnabled(true);
            cardWannads.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Wannads";
                checkUserCountry();
            });
        }    else{
            disableWannads.setVisibility(View.VISIBLE);
        }
        if(status.getBitlabs() == 1) {
            cardBitlabs.setEnabled(true);
            cardBitlabs.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Bitlabs";
                checkUserCountry();
            });
        }    else{
            disableBitlabs.setVisibility(View.VISIBLE);
        }
        if(status.getSayso() == 1) {
            cardSaysoSurvey.setEnabled(true);
            cardSaysoSurvey.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "SaySo";
                checkUserCountry();
            });
        }    else{
            disableSayso.setVisibility(View.VISIBLE);
        }
        if(status.getCytatro() == 1) {
            cardCytatro.setEnabled(true);
            cardCytatro.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Cytatro";
                checkUserCountry();
            });

        }   else {
            disableCytatro.setVisibility(View.VISIBLE);
        }
        if(status.getCpxresearch() == 1) {
            cardCpxResearch.setEnabled(true);
            cardCpxResearch.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "CPX Research";
                checkUserCountry();
            });

        }   else {
            disableCpxResearch.setVisibility(View.VISIBLE);
        }
        if(status.getTapjoy() == 1) {
            cardTapjoy.setEnabled(true);
            cardTapjoy.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "TapJoy";
                checkUserCountry();
            });
        }    else{
            disableTapjoy.setVisibility(View.VISIBLE);
        }
        if(status.getMonlix() == 1) {
            cardMonlix.setEnabled(true);
            cardMonlix.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "Monlix";
                checkUserCountry();
            });

        } else {
            disableMonlix.setVisibility(View.VISIBLE);
        }
        if(status.getHangmyads() == 1) {
            cardHangMyAds.setEnabled(true);
            cardHangMyAds.setOnClickListener(view -> {
                playClickAnimation(view);
                selectedOfferwall = "HangMyAds";
                checkUserCountry();
            });
        } else {
            disableHangMyAds.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static forwarders such as this one take the activity as an argument and only call the
     * matching instance method on it.
     */
    public static void showVpnErrorFor(MainActivity mainActivity, String currentIp, String currentDeviceId) {
        mainActivity.showVpnError(currentIp, currentDeviceId);
    }

    public static void saveIdentifiersFor(MainActivity mainActivity, String ip, String deviceId, String androidId, String buildDetails, String telDetails) {
        mainActivity.saveIdentifiersLocally(ip, deviceId, androidId, buildDetails, telDetails);
    }

    /**
     * The only writer of device_id in this class. The advertising-id check in onCreate compares
     * the current id against this value to decide whether to send it again.
     */
    public final void saveDeviceIdLocally(String deviceId) {
        Log.e("MainActivity", "saveLocalDeviceIdUpdateStatus: deviceId: " + deviceId);
        prefsEditor = prefs.edit();
        prefsEditor.putString("device_id", deviceId);
        prefsEditor.apply();
    }

    /**
     * Matches the DialogInterface.OnClickListener signature, so it can be passed as a method
     * reference for a dialog button; openContactUs below has the same shape.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void openContactUs(DialogInterface dialog, int which) {
        startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
    }

    public static void applyOfferwallStatusFor(MainActivity mainActivity, OfferwallsStatus status) {
        mainActivity.applyOfferwallStatus(status);
    }

    public static void storeDeviceId(MainActivity mainActivity, String deviceId) {
        mainActivity.saveDeviceIdLocally(deviceId);
    }

    /**
     * The dialog cannot be cancelled, so it stays until a button is pressed. Contact Us opens
     * ContactUsActivity, and the other button runs requestLocation, which can replace the stored
     * country with a geocoded one.
     */
    public final void showVpnError(String currentIp, String currentDeviceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("ERROR");
        // The error code is built from 3 random letters, the IP, 3 random letters, the device id
        // and 4 random letters, in that order. A null IP or device id appears as the text null.
        builder.setMessage("We've detected use of VPN to access our app from your device. Please note that use of VPN is strictly prohibited. " +
                "Please turn off VPN and relaunch our app. If you think this is by mistake, please feel free to contact us." +
                " Error code: " + generateRandomString(3) + currentIp + generateRandomString(3) + currentDeviceId + generateRandomString(4));
        builder.setPositiveButton("Contact Us", (dialog, which) -> startActivity(new Intent(MainActivity.this, ContactUsActivity.class)));
        builder.setNegativeButton("Re-Check My Location", (dialog, which) -> requestLocation());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Each character is drawn with a new Random from the 52 upper and lower case letters. A length
     * of 0 or less returns an empty string.
     */
    public final String generateRandomString(int outputStrLength) {
        final String CHAR_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder randStr = new StringBuilder();
        for (int i = 0; i < outputStrLength; i++) {
            int number = new Random().nextInt((CHAR_LIST.length()));
            char ch = CHAR_LIST.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }

    /**
     * The same dialog is used for every disabled wall, with its message taken from
     * offerwall_disabled_msg and a single OK button that dismisses it.
     */
    public final void showOfferwallDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Offerwall Disabled");
        builder.setMessage(getResources().getString(R.string.offerwall_disabled_msg));
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Every tap handler in this class plays this scale and alpha animation before acting; the
     * animation does not delay the action.
     */
    public final void playClickAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.click_scale_alpha));
    }

    /**
     * Tries Picasso with NetworkPolicy.OFFLINE first, which serves the picture only from cache. If
     * that fails, the same URL is loaded again with the network allowed. Both outcomes are only
     * logged, so a failed load leaves the view's current image.
     */
    public void setProfileImage(String imagePath) {
        Log.e("MainActivity", "setProfileImage: called");
        RequestCreator requestCreator = Picasso.get().load(imagePath);
        requestCreator.networkPolicy(NetworkPolicy.OFFLINE); // to load image offline
        requestCreator.into(userImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                Log.e("MainActivity", "onSuccess: image loaded successfully offline.");
            }

            @Override
            public void onError(Exception e) {

                Picasso.get()
                        .load(imagePath)
                        .into(userImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Log.e("MainActivity", "onSuccess: image loaded online successfully.");
                            }

                            @Override
                            public void onError(Exception error) {
                                Log.e("MainActivity", "onError: onFailure: image failed to load online.");
                            }
                        });
            }
        });
    }

}
