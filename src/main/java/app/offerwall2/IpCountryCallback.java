/*
 * Handles the result of an IP lookup for MainActivity. It compares the returned IP and country,
 * then the Android id, build fingerprint and operator name, with values saved in the activity's
 * preferences, calling sendIpAddress where a value is unsaved or differs. If the IP country
 * differs from the expected one and offer status is not blocked, it requests the offer status and
 * stops. Otherwise it opens the offer wall named by selectedOfferwall. A response without a body
 * or country code, or no selected wall, leads to sendAndroidId; a failed request is only logged.
 */
package app.offerwall2;

import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ayetstudios.publishersdk.AyetSdk;
import com.normero.rewardr.Activities.BitlabsSurveyActivity;
import com.normero.rewardr.Activities.CpaleadOfferwallActivity;
import com.normero.rewardr.Activities.HangMyAdsOfferwallActivity;
import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.Activities.MonlixOfferwallActivity;
import com.normero.rewardr.Activities.OfferdaddyOfferwallActivity;
import com.normero.rewardr.Activities.PanelandOfferwallActivity;
import com.normero.rewardr.Activities.SaySoOfferwallActivity;
import com.normero.rewardr.Activities.WannadsOfferwallActivity;
import com.normero.rewardr.ObroroFiles.ObroroOffersActivity;
import com.normero.rewardr.ApiResponses.IPResponse;
import com.cytatro.sdk.SurveysActivity;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Locale;

import adgate.sdk.core.AdgateSdk;
import app.util.AppUtils;
import app.offerwall3.OfferWallManager;
import cytatro.sdk.core.CompletionRunnable;
import cytatro.sdk.core.FailureRunnable;
import cytatro.sdk.core.SurveySdk;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpCountryCallback implements Callback<IPResponse> {
    public final MainActivity activity;
    /**
     * Compared case-sensitively with the lowercased IP country, so it only matches when given in
     * lowercase.
     */
    public final String country;

    public IpCountryCallback(MainActivity activity, String country) {
        this.activity = activity;
        this.country = country;
    }

    @Override
    public void onResponse(Call<IPResponse> call, Response<IPResponse> response) {
        Log.e("MainActivity", "onResponse: response body: " + response.body());
        if (response.body() != null && response.body().getCountryCode() != null){
            String ipCountry = response.body().getCountryCode().toLowerCase();
            Log.e("MainActivity", "onResponse: ip country: " + ipCountry);
            String query = response.body().getQuery();
            // Compare the stored device identifiers with the current ones
            String storedIp = activity.prefs.getString("ip", "");
            // An empty stored value counts as nothing saved, so on a first run the else branch
            // calls sendIpAddress once and skips the finer checks.
            if (!storedIp.equals("") && storedIp.equals(query)) {
                Log.e("MainActivity", "checkStoredAndCurrentIdentifiers: stored and current ips are matching.");
                String storedCountry = activity.prefs.getString("country", "");
                // Reached only when the stored IP equals the current one; a country change on an
                // unchanged IP falls to the else and calls sendIpAddress once.
                if (!storedCountry.equals("") && storedCountry.equals(ipCountry)) {
                    Log.e("MainActivity",
                            "checkStoredAndCurrentIdentifiers: stored and current country codes are matching.");
                    // Inside this branch the Android id, build details and tel details are checked
                    // independently. One response can therefore call sendIpAddress up
                    // to three times. The outer mismatch branches call it once.
                    String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                    String storedAndroidId = activity.prefs.getString("android_id", "");
                    if (!storedAndroidId.equals("") && storedAndroidId.equals(androidId)) {
                        Log.e("MainActivity",
                                "checkStoredAndCurrentIdentifiers: stored and current android ids are matching.");
                    } else {
                        activity.sendIpAddress(query, ipCountry);
                    }
                    String buildDetails = AppUtils.getDeviceFingerprint();
                    String storedBuildDetails = activity.prefs.getString("build_details", "");
                    if (!storedBuildDetails.equals("") && storedBuildDetails.equals(buildDetails)) {
                        Log.e("MainActivity",
                                "checkStoredAndCurrentIdentifiers: stored and current build details are matching.");
                    } else {
                        activity.sendIpAddress(query, ipCountry);
                    }
                    String telDetails = AppUtils.getNetworkOperatorName(activity);
                    String storedTelDetails = activity.prefs.getString("tel_details", "");
                    // && binds tighter than ||, so this reads as (stored set and equal) or current
                    // empty; an empty current operator name counts as a match even when the stored
                    // one differs.
                    if (!storedTelDetails.equals("") && storedTelDetails.equals(telDetails) || telDetails.equals("")) {
                        Log.e("MainActivity",
                                "checkStoredAndCurrentIdentifiers: stored and current tel details are matching.");
                    } else {
                        activity.sendIpAddress(query, ipCountry);
                    }
                } else {
                    activity.sendIpAddress(query, ipCountry);
                }
            } else {
                activity.sendIpAddress(query, ipCountry);
            }
            // With country "us", an IP country of "de" and offerStatusBlocked false, only the
            // offer-status request runs and no wall opens. When offerStatusBlocked is true the
            // mismatch is ignored and the selected wall opens as usual.
            if (!ipCountry.equals(country)) {
                if (!activity.offerStatusBlocked) {
                    // Sends the saved device_id, or an empty string if none is saved, along with
                    // the IP.
                    activity.getOffersStatusRequest(query, activity.prefs.getString("device_id", ""));
                    return;
                }
            }
            // selectedOfferwall must equal a case label exactly, including case and spaces such as
            // "CPA Lead"; an unknown name matches no case and nothing opens.
            if (activity.selectedOfferwall != null) {
                switch (activity.selectedOfferwall) {
                    case "CPX Research":
                        activity.surveyManager.show(activity);
                        break;
                    case "TapJoy":
                        Log.e("MainActivity", "showTapjoyOfferwall: called");
                        Tapjoy.setActivity(activity);
                        TJPlacement placement = Tapjoy.getPlacement("my_offerwall", activity);
                        // A tap before the Tapjoy connection completes shows nothing; only the log
                        // records it.
                        if (Tapjoy.isConnected()) {
                            Log.e("MainActivity", "showTapjoyOfferwall: Tapjoy is connected. requesting content..");
                            placement.requestContent();
                        } else {
                            Log.e("MainActivity", "Tapjoy SDK must finish connecting before requesting content.");
                        }
                        break;
                    case "Cytatro":
                        SurveySdk cytatroSdk = SurveySdk.getInstance();
                        MainActivityInitListener listener = new MainActivityInitListener(activity);
                        // An uninitialised cytaTro SDK leaves the tap with no visible result.
                        if (!cytatroSdk.isConfigured()) {
                            break;
                        }
                        // Defaults the language to the first device locale as a lowercased
                        // language tag, so en-US becomes "en-us"; a language already set is kept.
                        if (cytatroSdk.language == null) {
                            Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
                            if (locale != null) {
                                cytatroSdk.language = locale.toLanguageTag().toLowerCase();
                            }
                        }
                        // A non-zero resource id is resolved to a colour; if the resource is
                        // missing, the error is logged and the colour field keeps its previous
                        // value.
                        if (cytatroSdk.toolbarColorRes != 0) {
                            try {
                                cytatroSdk.toolbarColor = activity.getResources().getColor(cytatroSdk.toolbarColorRes);
                            } catch (Resources.NotFoundException e) {
                                Log.e("CytaTroSDK", "Can't find color resource for toolbar:" + cytatroSdk.toolbarColorRes);
                            }
                        }
                        if (cytatroSdk.backButtonColorRes != 0) {
                            try {
                                cytatroSdk.backButtonColor = activity.getResources().getColor(cytatroSdk.backButtonColorRes);
                            } catch (Resources.NotFoundException e) {
                                Log.e("CytaTroSDK", "Can't find color resource for back button:" + cytatroSdk.backButtonColorRes);
                            }
                        }
                        // With no user id set, the install id is used in its place.
                        if (TextUtils.isEmpty(cytatroSdk.userId)) {
                            cytatroSdk.userId = cytatroSdk.installId;
                        }
                        // Open the surveys screen; the listener is notified through the handler
                        try {
                            // Every setting, including the language, colours and user id settled
                            // just above, is passed at launch, so those defaults must be in place
                            // before this call.
                            SurveysActivity.start(activity, cytatroSdk.useStaging, cytatroSdk.clientId, cytatroSdk.clientSecret,
                                    cytatroSdk.serverToServer, cytatroSdk.sessionId, cytatroSdk.userId, cytatroSdk.installId,
                                    cytatroSdk.metadata, cytatroSdk.language, cytatroSdk.toolbarTitle,
                                    cytatroSdk.toolbarColor, cytatroSdk.backButtonColor);
                            // The completion runnable is posted only after start returns; if start
                            // throws, the failure runnable gets the exception instead, so the
                            // listener hears one of the two.
                            cytatroSdk.mainHandler.post(new CompletionRunnable(cytatroSdk, listener));
                        } catch (Exception e) {
                            cytatroSdk.mainHandler.post(new FailureRunnable(cytatroSdk, listener, e));
                        }
                        break;
                    case "Paneland":
                        activity.startActivity(new Intent(activity, PanelandOfferwallActivity.class));
                        break;
                    case "SaySo":
                        activity.startActivity(new Intent(activity, SaySoOfferwallActivity.class));
                        break;
                    case "Offertoro":
                        OfferWallManager.getInstance().openWall(activity);
                        break;
                    case "Bitlabs":
                        activity.startActivity(new Intent(activity, BitlabsSurveyActivity.class));
                        break;
                    case "Offerdaddy":
                        activity.startActivity(new Intent(activity, OfferdaddyOfferwallActivity.class));
                        break;
                    case "Obroro":
                        Intent intent = ObroroOffersActivity.newIntent(activity, "YOUR_OBRORO_PUBLISHER_KEY", "YOUR_OBRORO_SDK_SECRET", String.valueOf(AppUtils.userId));
                        activity.startActivity(intent);
                        break;
                    case "Wannads":
                        activity.startActivity(new Intent(activity, WannadsOfferwallActivity.class));
                        break;
                    case "Monlix":
                        activity.startActivity(new Intent(activity, MonlixOfferwallActivity.class));
                        break;
                    case "CPA Lead":
                        activity.startActivity(new Intent(activity, CpaleadOfferwallActivity.class));
                        break;
                    case "HangMyAds":
                        activity.startActivity(new Intent(activity, HangMyAdsOfferwallActivity.class));
                        break;
                    case "Adgate":
                        AdgateSdk.getInstance().showOfferwall(activity, new AdgateCloseListener(activity));
                        break;
                    case "Ayet":
                        // Until the Ayet SDK reports itself initialized, a tap shows a short
                        // "Still loading" toast and opens nothing.
                        if (AyetSdk.isInitialized()) {
                            AyetSdk.showOfferwall(activity.getApplication(), "rewardr_offerwall");
                        } else {
                            Toast.makeText(activity, "Still loading", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "Adgem":
                        activity.adgemSdk.showOfferWall(activity);
                        break;
                    case "Ironsource":
                        IronSource.showOfferwall();
                        break;
                }
            }else {
                // With no wall selected, only sendAndroidId runs, after the identifier checks
                // above have already been made.
                MainActivity.sendAndroidId(activity);
            }
        }else {
            // A missing body or country code skips every identifier check and only sends the
            // Android id.
            MainActivity.sendAndroidId(activity);
        }
    }

    @Override
    public void onFailure(Call<IPResponse> call, Throwable t) {
        // A failed lookup is only logged; no identifier is sent and the selected wall does not
        // open.
        Log.e("MainActivity", "onFailure: getCountryFromIP failed");
    }

}
