/*
 * Drives the dashboard under Robolectric against the shared test backend to check that tapping an
 * offerwall card first runs an IP lookup and identity check, and only then opens the wall. Every
 * test starts from freshUserOnAFreshDevice and calls open(), so the cards are wired and earlier
 * screen starts are already drained. The tap helpers count GET /json requests to prove one lookup
 * per tap. The server's per-user IP records and the "Humm" preferences show when an identity
 * record is sent and what is stored. The VPN test finds its dialog by title among every dialog
 * shown so far.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adgem.android.AdGem;
import com.ayetstudios.publishersdk.AyetSdk;
import com.cytatro.sdk.SurveysActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.IronSource;
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.normero.rewardr.ObroroFiles.ObroroOffersActivity;
import com.normero.rewardr.R;
import com.pollfish.Pollfish;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adgate.sdk.core.AdgateSdk;
import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** A dashboard card tap goes through the IP/identity gate to the wall it opens. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallGateTest {
    /**
     * Written into secure settings before each test; the identity test expects exactly this value
     * in the first record and in the stored preferences.
     */
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the dashboard reads the logged-in user and the stored identity from; tests
     * write and read them directly to force or observe identity changes.
     */
    private final SharedPreferences humm = app.getSharedPreferences("Humm", Context.MODE_PRIVATE);
    private BackendServer.User user;
    private String id;

    @Before
    public void freshUserOnAFreshDevice() throws Exception {
        // Static user fields survive between tests in one run, so they are cleared before a new
        // user logs in.
        AppUtils.userId = 0;
        AppUtils.uid = null;
        // Each SDK keeps a static list of what it was asked to show; clearing all of them lets a
        // test compare a list to exactly one expected entry.
        for (List<?> shown : List.of(IronSource.shown, Pollfish.shown, Tapjoy.shown, AdgateSdk.shown, AdGem.shown,
                AyetSdk.shown, CPXResearch.shown, SurveysActivity.shown)) shown.clear();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Registers a new server user in country "us"; its id, as a string, is what the walls must
        // receive.
        user = Sessions.fresh(app, server, "Gina", "Ortiz", "us");
        id = String.valueOf(user.id);
        // commit() writes synchronously, so the dashboard built in open() already sees this user
        // and country.
        humm.edit().putString("uid", user.uid).putString("email", user.email).putString("first_name", "Gina")
                .putString("country", "us").commit();
    }

    /** The dashboard once the server's wall status has wired the cards and the SDKs are ready. */
    private MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until every listed card is enabled and both SDKs report ready; a tap before that
        // would not reach the gate.
        Ui.await("the wired cards", () -> a.cardHangMyAds.isEnabled() && a.cardIronsource.isEnabled()
                && a.cardAdgate.isEnabled() && a.cardSurvey.isEnabled() && a.cardOffertoro.isEnabled() && Tapjoy.isConnected() && AyetSdk.isInitialized());
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return a;
    }

    private int records() {
        // Reads the user's records under the server's monitor, the same lock tests take when they
        // change user fields.
        synchronized (server) {
            return user.ipRecords.size();
        }
    }

    private Map<String, String> lastRecord() {
        synchronized (server) {
            // The newest record is the last element; this throws if no record exists yet, so
            // callers first wait for records() to grow.
            return user.ipRecords.get(user.ipRecords.size() - 1);
        }
    }

    /** Taps the card and waits for what it opens; the tap has asked the IP lookup first. */
    private void tap(View card, String what, BooleanSupplier opened) {
        // Counts lookup requests before the click; the assertion after the wait requires exactly
        // one more, so a tap that skips or repeats the lookup fails.
        int lookups = Ui.requests(server, "GET /json");
        card.performClick();
        Ui.await(what, opened);
        assertEquals(what, lookups + 1, Ui.requests(server, "GET /json"));
    }

    /** Taps the card and returns the screen it starts. */
    private Intent tapToScreen(MainActivity a, View card) {
        // A one-element array lets the lambda store the started intent it polls for, so the same
        // intent is returned without a second fetch.
        Intent[] started = new Intent[1];
        tap(card, "the started screen", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void sdkWallsAreShownThroughTheirStandIns() {
        MainActivity a = open();
        // Each SDK wall must be shown exactly once with the user's id; ayeT and Tapjoy instead
        // record a placement name.
        tap(a.cardIronsource, "IronSource", () -> IronSource.shown.equals(List.of(id)));
        tap(a.cardAdgate, "AdGate", () -> AdgateSdk.shown.equals(List.of(id)));
        tap(a.cardAdgem, "AdGem", () -> AdGem.shown.equals(List.of(id)));
        tap(a.cardAyet, "ayeT", () -> AyetSdk.shown.equals(List.of("rewardr_offerwall")));
        tap(a.cardCpxResearch, "CPX Research", () -> CPXResearch.shown.equals(List.of(id)));
        // Tapjoy: the placement is requested, and its content is shown once ready.
        tap(a.cardTapjoy, "Tapjoy", () -> Tapjoy.shown.equals(List.of("my_offerwall")));
        // Pollfish opens at once, without the IP lookup.
        int lookups = Ui.requests(server, "GET /json");
        a.cardSurvey.performClick();
        assertEquals(List.of(id), Pollfish.shown);
        assertEquals(lookups, Ui.requests(server, "GET /json"));
    }

    @Test
    public void sdkScreensOpenForCytaTroObroroAndOfferToro() {
        MainActivity a = open();
        // Each card must start its screen class with the user id in the extra that screen reads.
        Intent cytatro = tapToScreen(a, a.cardCytatro);
        assertEquals(SurveysActivity.class.getName(), cytatro.getComponent().getClassName());
        assertEquals(id, cytatro.getStringExtra(SurveysActivity.EXTRA_USER_ID));
        Intent obroro = tapToScreen(a, a.cardObroro);
        assertEquals(ObroroOffersActivity.class.getName(), obroro.getComponent().getClassName());
        assertEquals("YOUR_OBRORO_PUBLISHER_KEY", obroro.getStringExtra("pub_Id"));
        assertEquals(id, obroro.getStringExtra("sub_id1"));
        assertEquals("com.offertoro.sdk.ui.activity.OfferToroWallActivity", tapToScreen(a, a.cardOffertoro).getComponent().getClassName());
    }

    @Test
    public void webWallsLoadTheUserUrlAndOpenFollowedLinksOutside() throws Exception {
        MainActivity a = open();
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // Each row holds the card, the screen it must start and the URL its WebView must load; the
        // SaySo row is a regular expression instead, whose tid part is any 16 letters.
        Object[][] walls = {
                {a.cardPaneland, PanelandOfferwallActivity.class, "https://partner.paneland.com/task.php?mid=YOUR_MID&P_uid=" + id},
                {a.cardOfferdaddy, OfferdaddyOfferwallActivity.class, "https://www.offerdaddy.com/wall/YOUR_APP_ID/" + id},
                {a.cardWannads, WannadsOfferwallActivity.class, "https://wall.wannads.com/wall?apiKey=YOUR_WANNADS_API_KEY&userId=" + id},
                {a.cardMonlix, MonlixOfferwallActivity.class, "https://offers.monlix.com/?appid=YOUR_MONLIX_APP_ID&userid=" + id},
                {a.cardHangMyAds, HangMyAdsOfferwallActivity.class, "https://offerwall.hangmyads.com/offerwall.php?pubid=YOUR_PUB_ID&percent=30&subid=" + id + "&google_aid=" + adId},
                {a.cardBitlabs, BitlabsSurveyActivity.class, "https://web.bitlabs.ai/?token=YOUR_BITLABS_TOKEN&uid=" + id},
                {a.cardCpaLead, CpaleadOfferwallActivity.class, "https://www.cpalead.com/offerwall/?pub=YOUR_CPALEAD_PUB_ID&subid=" + id},
                {a.cardSaysoSurvey, SaySoOfferwallActivity.class, "https://survey.saysoforgood.com/trop/survey/SAYSO_SURVEY_ID/OW0320\\?rid=" + id + "&tid=[A-Za-z]{16}"},
        };
        for (Object[] wall : walls) {
            // asSubclass throws if a row names a class that is not an Activity, failing the test
            // at that row.
            Class<? extends Activity> screen = ((Class<?>) wall[1]).asSubclass(Activity.class);
            Intent started = tapToScreen(a, (View) wall[0]);
            assertEquals(screen.getName(), started.getComponent().getClassName());
            // Building the screen from the started intent gives it the same extras the dashboard
            // passed.
            Activity page = Robolectric.buildActivity(screen, started).setup().get();
            WebView webView = page.findViewById(R.id.webView);
            // The page loads its URL asynchronously, so the test waits until the shadow WebView
            // reports a loaded URL.
            Ui.await(screen.getSimpleName() + " page", () -> shadowOf(webView).getLastLoadedUrl() != null);
            String url = shadowOf(webView).getLastLoadedUrl();
            String link = "https://offers.example/o/42";
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // SaySo keeps followed links inside the WebView: the client returns false and no
            // outside screen starts.
            if (screen == SaySoOfferwallActivity.class) {
                assertTrue(url, url.matches((String) wall[2]));
                // The survey pages follow on inside the WebView.
                assertFalse(client.shouldOverrideUrlLoading(webView, link));
                assertNull(shadowOf(page).getNextStartedActivity());
                continue;
            }
            assertEquals(wall[2], url);
            // For every other wall the client takes over the link, starts an ACTION_VIEW intent
            // for it and leaves the wall's own URL loaded.
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent outside = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals(link, outside.getDataString());
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            // A link that no installed app opens is dropped, and the wall stays.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(webView, "offerapp://o/42"));
            // Turned back off so the next row's outside link resolves normally.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void identityRecordIsSentWhenIpAndroidIdBuildOrOperatorChangesAndStored() {
        MainActivity a = open();
        // Nothing stored yet: the first check records the device.
        Ui.await("the stored identity", () -> "127.0.0.1".equals(humm.getString("ip", null)));
        assertEquals(1, records());
        Map<String, String> first = lastRecord();
        assertEquals(id, first.get("user_id"));
        assertEquals(user.uid, first.get("uid"));
        assertEquals("us", first.get("country_code"));
        assertEquals("127.0.0.1", first.get("ip"));
        assertEquals(ANDROID_ID, first.get("android_id"));
        assertEquals(AppUtils.getDeviceFingerprint(), first.get("build_details"));
        assertEquals(ANDROID_ID, humm.getString("android_id", null));
        assertEquals(AppUtils.getDeviceFingerprint(), humm.getString("build_details", null));

        // Unchanged: the wall opens with no new record.
        assertEquals(WannadsOfferwallActivity.class.getName(), tapToScreen(a, a.cardWannads).getComponent().getClassName());
        // Every stored field matches the current device, so the tap opens the wall without a new
        // record.
        assertEquals(1, records());

        humm.edit().putString("ip", "10.9.8.7").commit();
        tapToScreen(a, a.cardWannads);
        Ui.await("the IP record", () -> records() == 2 && "127.0.0.1".equals(humm.getString("ip", null)));

        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "ffee000011112222");
        tapToScreen(a, a.cardWannads);
        // A changed Android id triggers the third record, and the new id replaces the stored one.
        Ui.await("the Android id record", () -> records() == 3 && "ffee000011112222".equals(humm.getString("android_id", null)));
        assertEquals("ffee000011112222", lastRecord().get("android_id"));

        ShadowBuild.setFingerprint("acme/phone2/phone2:15/AP4A/1:user/release-keys");
        // The expected build details are read back through AppUtils after the fingerprint change,
        // so the test compares whatever format it produces.
        String build = AppUtils.getDeviceFingerprint();
        tapToScreen(a, a.cardWannads);
        Ui.await("the build record", () -> records() == 4 && build.equals(humm.getString("build_details", null)));
        assertEquals(build, lastRecord().get("build_details"));

        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Vodafone IN");
        tapToScreen(a, a.cardWannads);
        // The operator name is stored and sent lowercased, so the mixed-case name set on the
        // shadow is expected in lower case.
        Ui.await("the operator record", () -> records() == 5 && "vodafone in".equals(humm.getString("tel_details", null)));
        assertEquals("vodafone in", lastRecord().get("tel_details"));
        assertEquals(5, records());
    }

    @Test
    public void ipCountryOtherThanTheStoredOneShowsTheVpnDialogUnlessTheServerAllowsIt() throws Exception {
        MainActivity a = open();
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // The dialog's error code embeds the advertising id, so the test waits until the device id
        // is registered before tapping.
        Ui.await("the registered device id", () -> adId.equals(humm.getString("device_id", null)));
        // The lookup reports "us", so storing "in" creates the mismatch; the record carries the
        // lookup country while the stored one stays "in".
        humm.edit().putString("country", "in").commit();
        int before = records();

        a.cardPaneland.performClick();
        AlertDialog vpn = awaitVpnDialog(null);
        assertFalse(shadowOf(vpn).isCancelable());
        String message = Ui.message(vpn);
        // The error code is three letters, the IP, three letters, the advertising id with its
        // hyphens escaped for the regex, then four letters.
        assertTrue(message, message.matches("We've detected use of VPN .* Error code: [A-Za-z]{3}127\\.0\\.0\\.1[A-Za-z]{3}"
                + adId.replace("-", "\\-") + "[A-Za-z]{4}"));
        // The other country was recorded, and no wall opened.
        Ui.await("the record", () -> records() == before + 1);
        assertEquals("us", lastRecord().get("country_code"));
        assertEquals("in", humm.getString("country", null));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The positive button opens the contact screen; idling the main looper lets the click's
        // posted work run first.
        vpn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.cardPaneland.performClick();
        // Passing the first dialog makes the wait require a new dialog object, not the one still
        // listed from before.
        AlertDialog again = awaitVpnDialog(vpn);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button asks for a permission; the test expects request code 301 and the
        // permission request screen.
        assertEquals(301, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());

        // Allowed by the server: the wall status is fetched again, and the next tap opens the wall.
        synchronized (server) {
            // Changed under the server lock; the next tap must refetch the wall status rather than
            // reuse the value cached at open().
            user.offerStatus = 2;
        }
        int statuses = Ui.requests(server, "GET /api/offerwalls/status");
        a.cardPaneland.performClick();
        Ui.await("the wall status", () -> Ui.requests(server, "GET /api/offerwalls/status") == statuses + 1);
        // After the refetch no new VPN dialog appears and no screen starts; only the following tap
        // opens the wall.
        assertEquals(again, latestVpnDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(PanelandOfferwallActivity.class.getName(), tapToScreen(a, a.cardPaneland).getComponent().getClassName());
    }

    private static AlertDialog latestVpnDialog() {
        AlertDialog latest = null;
        // Scans every dialog shown so far and keeps the last one titled ERROR, so an older VPN
        // dialog is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "ERROR".equals(Ui.title((AlertDialog) d))) latest = (AlertDialog) d;
        return latest;
    }

    private static AlertDialog awaitVpnDialog(AlertDialog previous) {
        // Waits for a VPN dialog other than previous that is showing; passing null accepts the
        // first one.
        Ui.await("the VPN dialog", () -> latestVpnDialog() != previous && latestVpnDialog().isShowing());
        return latestVpnDialog();
    }
}
