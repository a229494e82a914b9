/*
 * Tests `ContactUsActivity`, which sends a contact report to the shared server or refuses empty
 * input locally. `send` fills the subject and message fields and presses Send. The first test
 * reaches the screen from the login screen's help link with a stored session, then checks the
 * dialog and the report the server filed. The second test checks that blank fields only produce
 * toasts and add no report request.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.normero.rewardr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Drives the form the way a user does, so the activity's own validation runs on every call.
     */
    private void send(ContactUsActivity activity, String subject, String message) {
        ((EditText) activity.findViewById(R.id.subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void theMessageFromTheLoginScreenIsFiledAsTheUsersReport() {
        // The stored session (user 1003) is what makes the report carry that reporter id, though
        // the screen is opened from login.
        Sessions.store(app, "priya@example.com", "priya123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.withText(login.getWindow().getDecorView(), "Need help? Contact us").performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, started).setup().get();

        send(activity, "Missing reward", "My survey reward did not arrive.");

        AlertDialog result = Ui.awaitDialog(null);
        assertEquals("SUCCESS", Ui.title(result));
        assertEquals("Thank you! Your report has been submitted.", Ui.message(result));
        BackendServer.Report report;
        synchronized (server) {
            // The newest report is the last in the server's list; it is read under the server's
            // lock.
            report = server.reports.get(server.reports.size() - 1);
        }
        assertEquals(1003, report.reporterId());
        assertEquals("contactUs", report.reportType());
        assertEquals("Missing reward", report.subject());
        assertEquals("My survey reward did not arrive.", report.description());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog closes the screen.
        Ui.await("the screen closing", activity::isFinishing);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeTheServer() {
        // Built with no session and no starting intent, since validation runs before any request
        // is made.
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        long before = Ui.requests(server, "POST /api/report");

        // A subject of a single space counts as empty.
        send(activity, " ", "Hello");
        assertEquals("Please enter a subject", ShadowToast.getTextOfLatestToast());
        send(activity, "Hello", "");
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        // The request count for the report endpoint is unchanged, so neither refused send reached
        // the server.
        assertEquals(before, Ui.requests(server, "POST /api/report"));
    }
}
