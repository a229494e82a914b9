/*
 * Tests `LoginActivity`: email login, local input checks, choosing the country from the SIM or
 * GPS, refused logins, password reset and Google sign-in with a referrer. It runs against the
 * shared backend server, with the `CountryGeocoder` shadow turning a location into a country.
 * `open` sets the SIM country before building the screen, and `logIn` fills the form and presses
 * Login. `awaitStarted` waits for the next screen, and `startedSignIn` presses the Google button.
 * Results are read from the "Humm" preferences, the server's users and mails, and the dialogs
 * shown. The `@After` method clears the Google account system property so one test's account
 * cannot reach another.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.normero.rewardr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.CountryGeocoder;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountryGeocoder.class)
public class LoginActivityTest {
    /**
     * The request key counted with `Ui.requests` to prove that a refused input never reaches the
     * server.
     */
    private static final String LOGIN = "POST /api/auth/login/rewardr";
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @After
    public void forgetGoogleAccount() {
        System.clearProperty(SignInStandInActivity.ACCOUNT_PROPERTY);
    }

    /**
     * The SIM country must be set before the activity is built. An empty string leaves no SIM
     * country, which sends login to the location path.
     */
    private void open(String simCountry) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_login_button).performClick();
    }

    private Intent awaitStarted() {
        // Login finishes asynchronously after the server replies, so the next screen is polled for
        // rather than read at once.
        Ui.await("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The sign-in screen the Google button started (Robolectric does not run it), taken off both queues. */
    private ShadowActivity.IntentForResult startedSignIn() {
        activity.findViewById(R.id.login_google_button).performClick();
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private SharedPreferences humm() {
        return app.getSharedPreferences("Humm", Context.MODE_PRIVATE);
    }

    @Test
    public void emailLoginWithSimCountrySavesTheSessionAndOpensCheckApp() {
        open("US");
        logIn("alice@example.com", "alice123");

        Intent next = awaitStarted();
        assertEquals(CheckAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("user_id", -1));
        assertTrue(activity.isFinishing());
        assertEquals(1001, humm().getInt("user_id", -1));
        assertEquals(server.users.get(1001).token, humm().getString("user_token", null));
        // The SIM gave "US", and the session stores it lower-cased as "us".
        assertEquals("us", humm().getString("country", null));
        // Country type 0 goes with the US; the India case below stores 1.
        assertEquals(0, humm().getInt("country_type", -1));
        assertEquals("Alice", humm().getString("first_name", null));
        assertTrue(app.getSharedPreferences("login_time", Context.MODE_PRIVATE).contains("user_login_time"));
    }

    @Test
    public void eachCheckStopsTheLoginBeforeTheServer() {
        open("US");
        long before = Ui.requests(server, LOGIN);
        // Each row holds an email, a password and the toast expected. The checks run email first,
        // so an empty email with a good password still names the email.
        String[][] cases = {
                {"", "alice123", "Please enter valid email"},
                {"alice@", "alice123", "Please enter valid email"},
                {"alice@example.com", "", "Please enter valid password"},
        };
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            // The message names the row, so a failure shows which input broke.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, Ui.requests(server, LOGIN));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutSimCountryTheCountryComesFromGps() {
        // Location permission is granted, but both providers start disabled, so the first login
        // can find no location and asks for GPS settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open("");

        logIn("priya@example.com", "priya123");
        assertEquals("GPS settings", Ui.title(Ui.awaitDialog(null)));

        // Geocoded by the `CountryGeocoder` shadow, this location gives the country "in".
        Location mumbai = new Location(LocationManager.GPS_PROVIDER);
        mumbai.setLatitude(19.07);
        mumbai.setLongitude(72.88);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, mumbai);
        // The second attempt retries the same login once GPS is enabled and has a last known
        // location.
        logIn("priya@example.com", "priya123");

        assertEquals(CheckAppActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("in", humm().getString("country", null));
        assertEquals(1, humm().getInt("country_type", -1));
        // The country type also reaches the server's record of user 1003.
        assertEquals(1, server.users.get(1003).countryType);
    }

    @Test
    public void refusedLoginsShowTheServerMessageAndOnly205OffersResend() {
        open("US");
        logIn("alice@example.com", "wrong-password");
        AlertDialog refused = Ui.awaitDialog(null);
        assertEquals("FAILURE", Ui.title(refused));
        assertEquals("Invalid email or password.", Ui.message(refused));
        assertEquals("OK", refused.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A refused login stores no session; -1 is the default, so the key is absent.
        assertEquals(-1, humm().getInt("user_id", -1));

        // The number of mails to this unverified account is taken first, so the resend can be
        // checked as exactly one more.
        long mailsToBob = server.mails.stream().filter(m -> m.to().equals("bob@example.com")).count();
        logIn("bob@example.com", "bob12345");
        AlertDialog unverified = Ui.awaitDialog(refused);
        assertEquals("FAILURE", Ui.title(unverified));
        assertEquals("Your email is not verified. Please verify it or resend the verification email.", Ui.message(unverified));
        // For the unverified account the positive button resends the verification mail rather than
        // just closing.
        unverified.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog resent = Ui.awaitDialog(unverified);
        assertEquals("SUCCESS", Ui.title(resent));
        assertEquals("Verification email sent again", Ui.message(resent));
        assertEquals(mailsToBob + 1, server.mails.stream().filter(m -> m.to().equals("bob@example.com")).count());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordMailsTheLinkOrShowsTheRefusal() {
        open("US");
        // Each row holds an email, the title expected and the message expected. The second row is
        // an address the server has no account for.
        String[][] cases = {
                {"priya@example.com", "SUCCESS", "We have emailed your password reset link!"},
                {"nobody@example.com", "FAILURE", "We can't find a user with that email address."},
        };
        AlertDialog last = null;
        for (String[] c : cases) {
            activity.findViewById(R.id.forgotPassword).performClick();
            // Passing the dialog from the previous round makes the wait skip it and take the new
            // prompt.
            AlertDialog ask = Ui.awaitDialog(last);
            assertEquals("Forgot password", Ui.title(ask));
            ((EditText) shadowOf(ask).getView()).setText(" " + c[0] + " ");
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            last = Ui.awaitDialog(ask);
            assertEquals(c[1], Ui.title(last));
            assertEquals(c[2], Ui.message(last));
        }
        assertTrue(server.mails.stream().anyMatch(m -> m.to().equals("priya@example.com") && m.subject().equals("Reset your password")));
    }

    @Test
    public void googleSignInWithAOneWordNameSendsTheReferrerAndOpensCheckApp() {
        open("US");
        ShadowActivity.IntentForResult cancelled = startedSignIn();
        // 9001 is the request code the Google button starts sign-in with.
        assertEquals(9001, cancelled.requestCode);
        // A cancelled result is fed back first; the app shows a snackbar and does not log in.
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, SignInStandInActivity.buildResult(activity));
        String failure = Ui.snackbar(activity);
        assertTrue(failure, failure.startsWith("Google sign in failed.") && failure.endsWith(", 12501"));

        // The Play Store install broadcast leaves a referrer, which the sign-in sends on.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "ALICE10"));
        // The referrer is stored asynchronously after the broadcast, so the test waits until
        // `AppUtils` returns it.
        Ui.await("the referrer", () -> "ALICE10".equals(AppUtils.getReferrer(app)));
        // The nanosecond suffix makes a new address each run, so sign-in creates a new account on
        // the shared server.
        String email = "cher." + System.nanoTime() + "@example.com";
        // The property holds email, name and account id separated by "|"; the name is a single
        // word.
        System.setProperty(SignInStandInActivity.ACCOUNT_PROPERTY, email + "|Cher|g-" + System.nanoTime());
        ShadowActivity.IntentForResult signIn = startedSignIn();
        assertEquals(SignInStandInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, SignInStandInActivity.buildResult(activity));

        Intent next = awaitStarted();
        BackendServer.User user = server.findUserByEmail(email);
        assertEquals(CheckAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.id, next.getIntExtra("user_id", -1));
        assertEquals("Cher", user.firstName);
        // With only one word in the Google name, the account gets "Name" as its last name.
        assertEquals("Name", user.lastName);
        // The referrer code links the new account to user 1001.
        assertEquals(Integer.valueOf(1001), user.referredBy);
        assertEquals(user.token, humm().getString("user_token", null));
        assertEquals(user.id, humm().getInt("user_id", -1));
        // Once sent with the sign-in, the referrer is cleared so it is not used again.
        assertNull(AppUtils.getReferrer(app));
    }
}
