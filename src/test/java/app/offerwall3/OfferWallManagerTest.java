/*
 * Exercises the OfferToro wall through the dashboard card, the wall and user info screens, and the
 * periodic credit poll, against a test server that records requests and error reports. Listener
 * calls are stored as strings in events so a test can compare the whole sequence at once. Server
 * fields that its own thread writes are read only inside blocks synchronized on the server object.
 */
package app.offerwall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.normero.rewardr.Activities.MainActivity;
import com.offertoro.sdk.ui.activity.OfferToroWallActivity;
import com.offertoro.sdk.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.model.wall.WallType;
import app.offerwall.sdk.AppConfig;
import app.util.AppUtils;
import offertoroserver.OfferToroServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** The OfferToro wall against its server stand-in: the dashboard card, the wall and user info screens, the credit poll. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {
    private static final String APP_ID = "YOUR_OFFERTORO_SDK_APP_ID";
    private final OfferToroServer offertoro = Backend.OFFERTORO;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the recorder below; for example, onAdCredited(800, 800) adds "credited 800.0 of
     * 800.0".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void freshUser() {
        // Clears AppUtils' static user so that each test signs in a new user.
        AppUtils.userId = 0;
        AppUtils.uid = null;
        Sessions.fresh(app, Backend.SERVER, "Olga", "Toro", "us");
    }

    private final MainActivity.OfferWallListener recorder = new MainActivity.OfferWallListener() {
        public void onInitSuccess() { events.add("init success"); }
        public void onInitFail(String message) { events.add("init fail: " + message); }
        public void onOpened() { events.add("opened"); }
        public void onAdCredited(double newEarning, double oldEarning) { events.add("credited " + newEarning + " of " + oldEarning); }
        public void onClosed() { events.add("closed"); }
    };

    private MainActivity dashboard() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card is enabled asynchronously, so the dashboard is returned only once it is.
        Ui.await("the OfferToro card", a.cardOffertoro::isEnabled);
        return a;
    }

    /**
     * The server appends requests from its own thread, so the count is taken under its lock.
     */
    private int totalsRequests() {
        synchronized (offertoro) {
            return (int) offertoro.requests.stream().filter("GET /api/usertotals"::equals).count();
        }
    }

    @Test
    public void cardEnablesAndTheWallListsOffersOpensOneAndShowsTheUsersInfo() {
        MainActivity a = dashboard();
        // The card text has two lines: the wall's name, then OFFERWALL.
        assertEquals("Offertoro\nOFFERWALL", a.tvOffertoro.getText().toString());

        // IpCountryCallback, "Offertoro": open the wall.
        OfferWallManager.getInstance().openWall(a);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WallType.SDK_WALL, started.getSerializableExtra(OfferToroWallActivity.EXTRA_WALL_TYPE));
        OfferToroWallActivity wall = Robolectric.buildActivity(OfferToroWallActivity.class, started).setup().get();
        // Waits for the last offer to appear, then checks the headers and both offers in order.
        Ui.await("the offers", () -> Ui.visibleTexts(wall).contains("Daily Poll: 150 Coins"));
        assertEquals(List.of("Earn Coins", "My Coins", "Install Puzzle Quest: 800 Coins", "Daily Poll: 150 Coins"), Ui.visibleTexts(wall));
        Ui.withText(wall.getWindow().getDecorView(), "Install Puzzle Quest: 800 Coins").performClick();
        // Tapping an offer opens its link as the data of the started intent.
        assertEquals("https://offers.example/go/101", shadowOf(wall).getNextStartedActivity().getDataString());

        // After offer 101 is completed, tapping the currency text opens the user info screen,
        // which must list that offer as credited.
        offertoro.completeOffer(APP_ID, AppConfig.getInstance().userId, "101");
        wall.myCurrencyText.performClick();
        Intent info = shadowOf(wall).getNextStartedActivity();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
        Ui.await("the transactions", () -> Ui.visibleTexts(user).contains("Your Coins"));
        assertEquals(List.of("Your Coins", "Coins earned", "Install Puzzle Quest: 800 Coins (credited)", "Refresh"), Ui.visibleTexts(user));
    }

    @Test
    public void theNextPollOfOnePollChainReportsTheCompletedOffer() {
        // Opening the dashboard twice must still leave one poll chain: after idling, only one
        // extra usertotals request and one credit event are expected.
        dashboard();
        MainActivity a = dashboard();
        OfferWallManager.getInstance().listener = recorder;
        offertoro.completeOffer(APP_ID, AppConfig.getInstance().userId, "101");
        int before = totalsRequests();

        // Moves the main looper's clock forward 181 seconds, running the delayed tasks due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        Ui.await("the credit", () -> !events.isEmpty());
        // Another half second lets any second poll show up before the counts are checked.
        long settled = System.currentTimeMillis() + 500;
        Ui.await("other polls", () -> System.currentTimeMillis() > settled);
        assertEquals(List.of("credited 800.0 of 800.0"), events);
        assertEquals(before + 1, totalsRequests());
    }

    /**
     * An app id unknown to the server makes init fail with the server's message. The wall's reply
     * then has no offers, so the wall shows the no-offers text and the reply is sent as an error
     * report.
     */
    @Test
    public void unknownAppIdFailsInitAndItsMalformedWallReplyIsLogged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = AppConfig.getInstance();
        // These three values must come back in the query of the reported request.
        config.appId = "no-such-app";
        config.appSecret = "secret-7";
        config.userId = "42";
        OfferWallManager.getInstance().listener = recorder;
        OfferWallManager.getInstance().initialize(activity);
        Ui.await("the init answer", () -> !events.isEmpty());
        assertEquals(List.of("init fail: Unknown app id"), events);

        OfferWallManager.getInstance().openWall(activity);
        OfferToroWallActivity wall = Robolectric.buildActivity(OfferToroWallActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String noOffers = "Sorry, there are no offers for your location at the moment, try again later";
        Ui.await("the wall's error", () -> Ui.visibleTexts(wall).contains(noOffers));
        Ui.await("the error report", () -> { synchronized (offertoro) { return !offertoro.errorReports.isEmpty(); } });
        Map<String, String> report = offertoro.errorReports.get(offertoro.errorReports.size() - 1);
        assertEquals("no-such-app", report.get("appid"));
        // The report keeps the appid, the request query with secretkey, USER_ID and appid, and the
        // raw reply body.
        assertTrue(report.get("request"), report.get("request").contains("/api?secretkey=secret-7&USER_ID=42&appid=no-such-app"));
        assertEquals("{\"response\":{\"error\":\"Unknown app id\"}}", report.get("response"));

        // The wall and the user info screen failing together each report their own request.
        int reports = offertoro.errorReports.size();
        // Both screens start inside one block synchronized on the server object, and each must add
        // its own report.
        synchronized (offertoro) {
            OfferWallManager.getInstance().openWall(activity);
            Robolectric.buildActivity(OfferToroWallActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            Robolectric.buildActivity(UserInfoActivity.class).setup();
        }
        Ui.await("both reports", () -> { synchronized (offertoro) { return offertoro.errorReports.size() == reports + 2; } });
        // The regex keeps only the path up to '?', so ".../api/usertransactions?secretkey=..."
        // becomes "/api/usertransactions?"; the wall's report must come first.
        assertEquals(List.of("/api?", "/api/usertransactions?"), offertoro.errorReports.subList(reports, reports + 2).stream()
                .map(r -> r.get("request").replaceAll(".*(/api[^?]*\\?).*", "$1")).collect(Collectors.toList()));
    }
}
