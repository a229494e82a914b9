/*
 * Robolectric tests fill the sign-up form, confirm the e-mail, and check the dialog opened by the
 * server's reply together with the user the server stored. They also cover each form check, a
 * refused e-mail and the location fallback used when there is no SIM country. `fill` sets the SIM
 * country to "IN", builds the screen and presses sign up; `confirm` answers the confirmation
 * dialog and returns the next one. Counting requests to the register route proves that stopped
 * sign-ups never reach the server.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normero.rewardr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.CountryGeocoder;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * The method and path whose request count shows whether a registration was sent.
     */
    private static final String REGISTER = "POST /api/auth/register";
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    private SignUpActivity fill(String first, String last, String email, String password) {
        // Set before the screen is built; this is where the stored user's country "in" comes from.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("IN");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signup_firstname)).setText(first);
        ((EditText) activity.findViewById(R.id.signup_lastname)).setText(last);
        ((EditText) activity.findViewById(R.id.signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.signup_password)).setText(password);
        activity.findViewById(R.id.sign_up_button).performClick();
        return activity;
    }

    /** Answers "YES" on the confirmation dialog and returns the dialog the server's reply opens. */
    private AlertDialog confirm(String email) {
        // Passing null takes the first dialog shown. The later call passes the confirmation dialog
        // so that it waits for a different one.
        AlertDialog confirmation = Ui.awaitDialog(null);
        // The body is the e-mail, a newline, and then " Is your email correct?" with its leading
        // space.
        assertEquals(email + "\n Is your email correct?",
                ((TextView) confirmation.findViewById(R.id.text_body)).getText().toString());
        confirmation.findViewById(R.id.ok_text).performClick();
        return Ui.awaitDialog(confirmation);
    }

    @Test
    public void signUpRegistersTheReferredUserWhoCanLogInOnceVerified() {
        // Sends the install-referrer broadcast with a referral code and waits until the app has
        // stored it, so the registration can carry it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "PRIYA7"));
        Ui.await("the referrer", () -> "PRIYA7".equals(AppUtils.getReferrer(app)));
        String email = "dana." + System.nanoTime() + "@example.com";
        SignUpActivity activity = fill("Dana", "Reyes", email, "dana1234");

        AlertDialog result = confirm(email);
        // The password must not appear in the last request's query string.
        assertFalse(server.lastQuery.contains("dana1234")); // the password goes in the body
        assertEquals("SUCCESS", Ui.title(result));
        assertEquals(app.getString(R.string.signup_success), Ui.message(result));
        BackendServer.User user = server.findUserByEmail(email);
        assertEquals("Dana", user.firstName);
        assertEquals("in", user.country);
        // The referral code resolves to the seeded user with id 1003.
        assertEquals(Integer.valueOf(1003), user.referredBy);
        // The stored referrer is cleared once it has been sent, so it cannot be used by a later
        // sign-up.
        assertNull(AppUtils.getReferrer(app));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await("the sign-up screen closing", activity::isFinishing);

        server.verifyEmail(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("dana1234");
        login.findViewById(R.id.login_login_button).performClick();
        // The login is done once the login screen starts another screen; that screen must be
        // CheckAppActivity with the new user's id.
        Ui.await("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.id, next.getIntExtra("user_id", -1));
    }

    @Test
    public void eachCheckStopsTheSignUpWithItsMessage() {
        long before = Ui.requests(server, REGISTER);
        // Each row gives the first name, last name, e-mail, password and the snackbar text
        // expected. The two bad e-mails give different messages: "dana@" and an address with "%"
        // fail different checks.
        String[][] cases = {
                {"", "Reyes", "dana@example.com", "dana1234", "Enter first name please"},
                {"Dana", "", "dana@example.com", "dana1234", "Enter last name please"},
                {"Dana", "Reyes", "", "dana1234", "Enter email please"},
                {"Dana", "Reyes", "dana@", "dana1234", "Enter valid email ID"},
                {"Dana", "Reyes", "dana@example.com", "", "Enter password please"},
                {"Dana", "Reyes", "dana%x@example.com", "dana1234", "Enter Valid Email"},
        };
        for (String[] c : cases) {
            SignUpActivity activity = fill(c[0], c[1], c[2], c[3]);
            // The joined row is the failure message, so it names the case that broke.
            assertEquals(String.join("/", c), c[4], Ui.snackbar(activity));
        }
        // None of the six cases may send a registration.
        assertEquals(before, Ui.requests(server, REGISTER));
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void withoutSimCountryALocationWithNoCountryStopsTheSignUpWithoutASpinner() {
        // Location permission is granted but both providers are off, so the app can get no
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        long before = Ui.requests(server, REGISTER);
        SignUpActivity activity = fill("Dana", "Reyes", "dana@example.com", "dana1234");
        // Cleared after `fill` has set "IN", so at the moment of confirming there is no SIM
        // country and the location path is taken.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        AlertDialog settings = confirm("dana@example.com");
        // With the providers off, the reply is a dialog about GPS settings, and no loading dialog
        // may remain on screen.
        assertEquals("GPS settings", Ui.title(settings));
        assertFalse(activity.progressDialog.isShowing());

        // A new Location is at latitude and longitude 0, which the CountryGeocoder shadow turns
        // into an address with no country code.
        Location sea = new Location(LocationManager.GPS_PROVIDER); // 0,0: the address found has no country code
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, sea);
        activity.findViewById(R.id.sign_up_button).performClick();
        // Waits for a dialog other than the GPS one, i.e. the new e-mail confirmation.
        AlertDialog confirmation = Ui.awaitDialog(settings);
        confirmation.findViewById(R.id.ok_text).performClick();
        // Runs all pending main-thread work, so a loading dialog or toast would already have
        // appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast()); // no error either
        assertEquals(before, Ui.requests(server, REGISTER));
    }

    @Test
    public void aTakenEmailShowsTheServerRefusal() {
        // The e-mail belongs to a user seeded on the server, so the server refuses it.
        fill("Alice", "Again", "alice@example.com", "alice123");

        AlertDialog result = confirm("alice@example.com");
        assertEquals("FAILURE", Ui.title(result));
        assertEquals("Sign Up failed. User with this email already exists.", Ui.message(result));
    }
}
