/*
 * Tests the account screens reached from Settings, running against the shared backend server
 * (`Backend.SERVER`). `openFromSettings` stores a logged-in session and loads the user into
 * `AppUtils`. It then clicks through `SettingsActivity` and `AccountActivity` and returns the
 * intent the chosen row started, which each test uses to build its screen. One test changes a
 * password and checks both the refusal and the success dialogs. The other deletes an account and
 * checks the server flag, the jump to login and the cleared local session.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** Settings -> Account -> change password / delete account, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Stores the user's session as login and the dashboard leave it, then walks Settings -> Account -> the row. */
    private Intent openFromSettings(String email, String password, int row) {
        Sessions.store(app, email, password);
        AppUtils.loadUserInfo(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        account.findViewById(row).performClick();
        return shadowOf(account).getNextStartedActivity();
    }

    @Test
    public void theNewPasswordIsTheOneThatLogsIn() throws Exception {
        // Registers a new account for this test alone, so changing its password leaves the seeded
        // accounts untouched. The email must be verified before login can succeed.
        AppUtils.getApiService().register("pat.change@example.com", "pat12345", "Pat", "Moss", null, null, 0, null, null).execute();
        server.verifyEmail("pat.change@example.com");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                openFromSettings("pat.change@example.com", "pat12345", R.id.changePassword)).setup().get();

        ((EditText) screen.findViewById(R.id.etOldPassword)).setText("wrong-one");
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("pat67890");
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText("pat67890");
        screen.findViewById(R.id.submit).performClick();
        // The first submit uses a wrong current password; the new and confirm fields already
        // match, so the refusal can only come from the server's password check.
        AlertDialog refused = Ui.awaitDialog(null);
        assertEquals("FAILURE", Ui.title(refused));
        assertEquals("Your current password is incorrect.", Ui.message(refused));
        // The refusal dialog is dismissed before the second submit. The next wait is given this
        // dialog so that it waits for a newer one.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) screen.findViewById(R.id.etOldPassword)).setText("pat12345");
        // Only the current password is corrected; the new and confirm fields keep "pat67890".
        screen.findViewById(R.id.submit).performClick();
        AlertDialog done = Ui.awaitDialog(refused);
        assertEquals("SUCCESS", Ui.title(done));
        assertEquals("Password changed successfully.", Ui.message(done));
        Sessions.store(app, "pat.change@example.com", "pat67890"); // throws if the login is refused
    }

    @Test
    public void deletingTheAccountLogsOutToLogin() {
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class,
                openFromSettings("alice@example.com", "alice123", R.id.deleteAccount)).setup().get();

        screen.findViewById(R.id.deleteAccount).performClick();
        AlertDialog answer = Ui.awaitDialog(null);
        assertEquals("SUCCESS", Ui.title(answer));
        assertEquals("Your account deletion request has been received. Your account will be deleted within 7 days.", Ui.message(answer));
        // The server's user record is read under the server's lock, as the other server reads in
        // these tests are.
        synchronized (server) {
            assertTrue(server.findUserByEmail("alice@example.com").deletionRequested);
        }
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Ui.await("the screen closing", screen::isFinishing);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A new task: Back from the login screen has no account screens to return to.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask keeps only the two task flags, so other flags on the intent do not affect the
        // check; both must be set.
        assertEquals(task, login.getFlags() & task);
        // Deleting the account leaves the app's "Humm" preferences with no keys at all.
        assertTrue(app.getSharedPreferences("Humm", Activity.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0, AppUtils.userId); // the next account to log in is loaded afresh
    }
}
