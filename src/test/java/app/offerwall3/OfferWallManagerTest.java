package app.offerwall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.normero.rewardr.Activities.MainActivity;
import com.offertoro.sdk.ui.activity.OfferToroWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.wall.WallType;
import app.offerwall.sdk.AppConfig;
import testsupport.Ui;

/** The offer wall as MainActivity drives it: configure and initialise at start-up, then open the wall. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {

    @Test
    public void initialisedWallReportsReadyAndOpensTheWallScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();

        // MainActivity.onCreate: credentials and user id, initialize, then the listener.
        AppConfig config = AppConfig.getInstance();
        config.appId = "app-7";
        config.appSecret = "secret-7";
        config.userId = "42";
        OfferWallManager.getInstance().initialize(activity);
        OfferWallManager.getInstance().listener = new MainActivity.OfferWallListener() {
            public void onInitSuccess() { events.add("init success"); }
            public void onInitFail(String message) { events.add("init fail: " + message); }
            public void onOpened() { events.add("opened"); }
            public void onAdCredited(double newEarning, double oldEarning) { events.add("credited"); }
            public void onClosed() { events.add("closed"); }
        };
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init success"), events);

        // IpCountryCallback, "Offertoro": open the wall.
        OfferWallManager.getInstance().openWall(activity);
        assertEquals(Arrays.asList("init success", "opened"), events);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferToroWallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(WallType.SDK_WALL, started.getSerializableExtra(OfferToroWallActivity.EXTRA_WALL_TYPE));
        assertNull(started.getStringExtra(OfferToroWallActivity.EXTRA_MESSAGE));

        OfferToroWallActivity wall = Robolectric.buildActivity(OfferToroWallActivity.class, started).setup().get();
        assertTrue(Ui.visibleTexts(wall).contains("Offer wall stand-in (OfferToro SDK)"));
    }
}
