/*
 * Drives the dashboard, login and offerwall screens in Robolectric while AyetServer records each
 * request it receives. The server object is shared across tests, so each test starts with a new
 * user and filters pings by that user's id or by a unique referrer. Waits poll until a background
 * request lands, and a short sleep afterwards checks that no duplicate followed.
 */
package app.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.normero.rewardr.Activities.LoginActivity;
import com.normero.rewardr.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.offerwall2.InstallReferrerListener;
import app.util.AppUtils;
import ayetserver.AyetServer;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** The ayeT pieces against the ayeT server stand-in: install and init pings, the balance refresh, the offerwall and its video screen. */
@RunWith(RobolectricTestRunner.class)
public class AyetTest {
    private final BackendServer server = Backend.SERVER;
    private final AyetServer ayet = Backend.AYET;
    private final Application app = RuntimeEnvironment.getApplication();
    private String id;

    /**
     * Resets AppUtils' static user fields so no earlier user carries over, then signs up a new
     * user and writes its profile to the "Humm" preferences. commit() writes synchronously, so the
     * data is there before any activity reads it.
     */
    @Before
    public void freshUser() {
        AppUtils.userId = 0;
        AppUtils.uid = null;
        BackendServer.User user = Sessions.fresh(app, server, "Ava", "Tran", "us");
        id = String.valueOf(user.id);
        app.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("uid", user.uid)
                .putString("email", user.email).putString("first_name", "Ava").putString("country", "us").commit();
    }

    /**
     * The card's listener and SDK init are both set asynchronously, so the test waits for both
     * before using the dashboard.
     */
    private MainActivity openDashboard() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.await("the ayeT card", () -> a.cardAyet.hasOnClickListeners() && AyetSdk.isInitialized());
        return a;
    }

    /**
     * Counts recorded requests on a route whose parameter key equals value; value.equals also
     * skips pings that lack the key.
     */
    private long pings(String route, String key, String value) {
        return ayet.pings(route).stream().filter(p -> value.equals(p.params.get(key))).count();
    }

    @Test
    public void theReferrerBroadcastAndTheInstallReferrerApiEachLeaveOneInstallPing() throws Exception {
        // The nanoTime suffixes make these referrers unique, so pings from other tests on the
        // shared server never match.
        String broadcast = "utm_source=broadcast" + System.nanoTime(), api = "utm_source=api" + System.nanoTime();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", broadcast));
        Ui.await("the broadcast's install ping", () -> pings("POST /S2s/sdk_neo/install", "referrer", broadcast) == 1);

        // Play answers the login screen's referrer client with the referrer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle details = new Bundle();
        details.putString("install_referrer", api);
        // This client reports OK as soon as startConnection is called and returns details carrying
        // the api referrer, so no real referrer service is contacted.
        login.referrerClient = new InstallReferrerClient() {
            public boolean isReady() { return true; }
            public void startConnection(InstallReferrerStateListener listener) { listener.onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK); }
            public void endConnection() { }
            public ReferrerDetails getInstallReferrer() { return new ReferrerDetails(details); }
        };
        login.referrerClient.startConnection(new InstallReferrerListener(login));
        Ui.await("the API's install ping", () -> pings("POST /S2s/sdk_neo/install", "referrer", api) == 1);
        // The referrer that AppUtils keeps is the one from the API.
        assertEquals(api, AppUtils.getReferrer(app));
        // The pause lets any late duplicate arrive before both counts are checked to still be one.
        Thread.sleep(300);
        assertEquals(1, pings("POST /S2s/sdk_neo/install", "referrer", broadcast));
        assertEquals(1, pings("POST /S2s/sdk_neo/install", "referrer", api));
    }

    @Test
    public void initUploadsTheInstalledPackagesOnce() throws Exception {
        // Two packages are added to Robolectric's package manager so that the upload has to
        // include them.
        for (String name : List.of("com.example.notes", "org.example.chess")) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        openDashboard();
        Ui.await("the app list", () -> pings("POST /Offers/sdk_send_al", "external_identifier", id) == 1);
        Thread.sleep(300);
        assertEquals(1, pings("POST /Offers/sdk_send_al", "external_identifier", id));
        // app_list is a comma-separated package list, and containsAll allows other installed
        // packages besides these two.
        String apps = ayet.pings("POST /Offers/sdk_send_al").stream().filter(p -> id.equals(p.params.get("external_identifier")))
                .findFirst().get().params.get("app_list");
        assertTrue(apps, List.of(apps.split(",")).containsAll(List.of("com.example.notes", "org.example.chess")));
    }

    @Test
    public void initPingsAndRefreshesTheBalanceForTheListenerWithTheCurrentMessage() {
        AyetServer.Account account = ayet.account(id);
        // The server reads account fields on its own thread, so they are set under its lock.
        synchronized (ayet) {
            account.availableCurrency = 120;
            account.pendingCurrency = 30;
            account.spentCurrency = 50;
            account.message = "You earned 120 coins, " + id;
        }
        List<SdkUserBalance> balances = new ArrayList<>();
        // This listener is a static field and is cleared at the end, so later tests do not add to
        // this list.
        AyetSdk.userBalanceListener = balances::add;
        openDashboard();
        Ui.await("the balance", () -> balances.size() == 1);
        // The expected order is available, spent, pending: 120, 50, 30.
        assertEquals(List.of(120.0, 50.0, 30.0), List.of(balances.get(0).getAvailableBalance(),
                balances.get(0).getSpentBalance(), balances.get(0).getPendingBalance()));
        assertTrue(ShadowToast.showedToast("You earned 120 coins, " + id));
        Ui.await("the init ping", () -> pings("POST /S2s/sdk_neo/init", "external_identifier", id) == 1);

        // The next refresh shows the new message; the balance is unchanged, so the listener hears nothing.
        synchronized (ayet) {
            account.message = "Offer approved, " + id;
        }
        // Runs one refresh directly instead of waiting for a scheduled one.
        new RefreshTask().run();
        Ui.await("the new message", () -> ShadowToast.showedToast("Offer approved, " + id));
        assertEquals("Offer approved, " + id, ShadowToast.getTextOfLatestToast());
        // Still one entry, because the balance is the same as at init.
        assertEquals(1, balances.size());
        AyetSdk.userBalanceListener = null;
    }

    @Test
    public void theAyetCardOpensTheOfferwallWhoseVideoOfferOpensAndClosesTheVideoScreen() {
        synchronized (ayet) {
            ayet.account(id).availableCurrency = 75;
        }
        MainActivity a = openDashboard();
        a.cardAyet.performClick();
        // A one-element array lets the lambda store the intent it pops. Each poll consumes one
        // started intent, and polling continues until one targets OfferwallActivity.
        Intent[] started = new Intent[1];
        Ui.await("the offerwall", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && OfferwallActivity.class.getName().equals(started[0].getComponent().getClassName()));
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class, started[0]).setup().get();
        // The header shows the 75 coins set above, followed by the three offers in this order.
        Ui.await("the offers", () -> Ui.visibleTexts(wall).equals(List.of("Your coins: 75", "Watch a short video (+5)",
                "Install Puzzle Quest and reach level 5 (+250)", "Sign up for a newsletter (+30)")));

        Ui.withText(wall.getWindow().getDecorView(), "Watch a short video (+5)").performClick();
        // Tapping the video offer starts the video screen, which is then built from that intent.
        Intent videoIntent = shadowOf(wall).getNextStartedActivity();
        assertEquals(OfferwallVideoActivity.class.getName(), videoIntent.getComponent().getClassName());
        OfferwallVideoActivity video = Robolectric.buildActivity(OfferwallVideoActivity.class, videoIntent).setup().get();
        // loadingDialog becomes null once the video screen is ready, and clickCacheId must then be
        // v-101.
        Ui.await("the video", () -> video.loadingDialog == null);
        assertEquals("v-101", video.clickCacheId);
        View close = Ui.withText(video.getWindow().getDecorView(), "X");
        close.performClick();
        // Closing finishes only the video screen; the offerwall stays open.
        assertTrue(video.isFinishing());
        assertFalse(wall.isFinishing());

        // A skippable video started without its type closes as well.
        OfferwallVideoActivity untyped = Robolectric.buildActivity(OfferwallVideoActivity.class,
                new Intent(app, OfferwallVideoActivity.class).putExtra("video_skippable", true)).setup().get();
        Ui.withText(untyped.getWindow().getDecorView(), "X").performClick();
        assertTrue(untyped.isFinishing());
    }
}
