/*
 * Tests `LauncherActivity`'s choice of first screen. With no stored session it opens login and
 * finishes itself. With a stored session it opens `CheckAppActivity` with the user id, and that
 * screen then moves on to the main screen.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAStoredUserTheLoginScreenOpens() {
        // No session is stored in this test, so the launcher finds no user.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aStoredUserGoesThroughCheckAppToTheMainScreen() {
        Sessions.store(app, "alice@example.com", "alice123");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent toCheckApp = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CheckAppActivity.class.getName(), toCheckApp.getComponent().getClassName());
        // 1001 is the seeded account whose session was stored above.
        assertEquals(1001, toCheckApp.getIntExtra("user_id", -1));

        CheckAppActivity checkApp = Robolectric.buildActivity(CheckAppActivity.class, toCheckApp).setup().get();
        // CheckApp reaches the main screen only after its server calls answer, so the test waits
        // for the started activity to appear.
        Ui.await("the main screen", () -> shadowOf(checkApp).peekNextStartedActivity() != null);

        Intent toMain = shadowOf(checkApp).getNextStartedActivity();
        assertEquals("com.normero.rewardr.Activities.MainActivity", toMain.getComponent().getClassName());
        assertEquals(1001, toMain.getIntExtra("user_id", -1));
        // The progress bar is hidden again once the check has passed.
        assertEquals(View.GONE, checkApp.progressBar.getVisibility());
    }
}
