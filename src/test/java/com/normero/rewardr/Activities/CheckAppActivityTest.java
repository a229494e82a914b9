/*
 * Tests `CheckAppActivity`, which checks the server's app-version settings and the account's block
 * state before the main screen. Each test sets the latest and forced versions on the shared server
 * under its lock. The `@After` method puts back the values captured when the test instance was
 * made, so later tests see the server's own settings. `open` stores a session and starts the
 * screen with that user's id, as login does. The tests check the optional update, the forced
 * update and the blocked account.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normero.rewardr.R;

import org.junit.After;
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
public class CheckAppActivityTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance, before any test changes the settings, so `restoreVersions` can
     * put back the server's own values.
     */
    private final String latest = server.settings.latestAppVersion, forced = server.settings.forceUpdateVersion;

    @After
    public void restoreVersions() {
        versions(latest, forced);
    }

    /**
     * Both fields are written in one block under the server's lock, so the server never sees one
     * version changed without the other.
     */
    private void versions(String latestVersion, String forceUpdateVersion) {
        synchronized (server) {
            server.settings.latestAppVersion = latestVersion;
            server.settings.forceUpdateVersion = forceUpdateVersion;
        }
    }

    private CheckAppActivity open(String email, String password) {
        // `Sessions.store` returns the user id, which goes into the "user_id" extra as the
        // launcher passes it.
        int id = Sessions.store(app, email, password);
        return Robolectric.buildActivity(CheckAppActivity.class,
                new Intent(app, CheckAppActivity.class).putExtra("user_id", id)).setup().get();
    }

    @Test
    public void aNewerVersionOffersAnUpdateThatLaterSkips() {
        // The latest version is above the installed one and the forced version is not, so the
        // update is offered with a Later choice.
        versions("2.10.0", "2.0.0");
        CheckAppActivity activity = open("alice@example.com", "alice123");

        AlertDialog dialog = Ui.awaitDialog(null);
        assertEquals(server.settings.updateText, ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
        // While the update dialog shows, nothing is started yet; the main screen waits for the
        // user's choice.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.later_button).performClick();

        assertFalse(dialog.isShowing());
        Intent toMain = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.normero.rewardr.Activities.MainActivity", toMain.getComponent().getClassName());
        // The main screen receives the same user id that started the check; 1001 is the seeded
        // account logged in above.
        assertEquals(1001, toMain.getIntExtra("user_id", -1));
    }

    @Test
    public void aForcedUpdateOnlyLeadsToTheStore() {
        // The forced version is also above the installed one, so the dialog hides Later and cannot
        // be cancelled.
        versions("2.5.0", "2.4.0");
        CheckAppActivity activity = open("alice@example.com", "alice123");

        AlertDialog dialog = Ui.awaitDialog(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.later_button).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.update_button).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.normero.rewardr", store.getDataString());
        // Only the store intent is started; the main screen is never queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBlockedAccountSeesTheReasonAndGoesNoFurther() {
        // This seeded account (id 1004) carries a block reason, which the dialog shows word for
        // word.
        CheckAppActivity activity = open("carl@example.com", "carl1234");

        AlertDialog dialog = Ui.awaitDialog(null);
        assertEquals("ERROR", Ui.title(dialog));
        assertEquals(server.users.get(1004).blockReason, Ui.message(dialog));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
