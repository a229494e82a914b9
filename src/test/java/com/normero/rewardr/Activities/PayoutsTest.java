/*
 * Exercises the three payout screens under Robolectric against the shared backend: linking an
 * account through the add/edit dialog, a refused send, a successful send checked on the
 * confirmation screen and in the server balance, phone verification, history, and a send before
 * the account loads. user() creates, logs in and funds a user before any screen is built. The
 * screens then load the account from the server, so each test waits on a loaded field before
 * tapping. The helpers rely on view ids all three screens share, and awaitAlert picks the next
 * alert out of the shown dialogs.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normero.rewardr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.stream.IntStream;

import app.country.CountryCodes;
import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** PayPal, Paytm and Google Pay: link an account, pay out, retry after a refusal, verify the phone, see the history. */
@RunWith(RobolectricTestRunner.class)
public class PayoutsTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    /** A fresh logged-in user (uid stored as the dashboard stores it) with the given balance in cents. */
    private BackendServer.User user(String name, int cents) {
        // Users are created in country "in", whose payout limits the refusal messages below
        // assume.
        BackendServer.User u = Sessions.fresh(app, server, name, "Payout", "in");
        app.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("uid", u.uid).commit();
        // Reloads the static user info from the uid just stored, so screens built afterwards act
        // for this user.
        AppUtils.loadUserInfo(app);
        // Credits the starting balance through the server, so balance() reads it back from the
        // same user record.
        server.creditReward(u.id, 3, cents, "Starter offer");
        return u;
    }

    private long balance(BackendServer.User u) {
        synchronized (server) {
            return u.balanceCents;
        }
    }

    /** Waits for a new alert (not a progress dialog) and returns it. */
    private static Dialog awaitAlert(Dialog previous) {
        Ui.await("an alert", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog extends the platform AlertDialog, so it is excluded explicitly; both
            // the platform and the AppCompat alert classes are accepted.
            return d != previous && d != null && d.isShowing() && !(d instanceof ProgressDialog)
                    && (d instanceof android.app.AlertDialog || d instanceof androidx.appcompat.app.AlertDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog d) {
        return Ui.visibleTexts(d.getWindow().getDecorView());
    }

    /** Types the id into the add/edit dialog the screen shows on a tap of its account row, and presses OK. */
    private static void link(Activity screen, int radio, String id) {
        // All three screens use this container id for their account row, so the helper serves each
        // of them.
        screen.findViewById(R.id.add_paypal_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(radio)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.paypal_id_edittext)).setText(id);
        dialog.findViewById(R.id.ok_text).performClick();
    }

    /** Types the amount, presses Send and waits for the screen to open the confirmation; returns its texts. */
    private static List<String> send(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.amount_text)).setText(amount);
        screen.findViewById(R.id.send_button).performClick();
        // A successful send finishes the screen and starts the confirmation, so finishing marks
        // completion.
        Ui.await("the confirmation", screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation screen is built from the started intent, so its texts reflect the
        // amount and account passed to it.
        return Ui.visibleTexts(Robolectric.buildActivity(PaymentSuccessfulActivity.class, next).setup().get());
    }

    /** Sends an amount the server refuses; returns the alert after checking its message and that Send is usable again. */
    private static Dialog refused(Activity screen, String amount, String message) {
        ((EditText) screen.findViewById(R.id.amount_text)).setText(amount);
        screen.findViewById(R.id.send_button).performClick();
        Dialog alert = awaitAlert(null);
        // The message is searched among every visible text of the alert, and the list is printed
        // if it is missing.
        assertTrue(texts(alert).toString(), texts(alert).contains(message));
        assertTrue(screen.findViewById(R.id.send_button).isEnabled());
        assertFalse(screen.isFinishing());
        // Dismissing matters: awaitAlert requires a showing dialog, so this alert cannot satisfy a
        // later wait.
        alert.dismiss();
        return alert;
    }

    /** Types 0 and presses Send while the account is still loading (the server held); returns the dialog then showing. */
    private Dialog sendZeroBeforeTheAccount(Class<? extends Activity> type) {
        Activity screen;
        Dialog shown;
        // Holding the server lock keeps the backend from answering the account load, so Send is
        // pressed while the screen still has no account.
        synchronized (server) {
            screen = Robolectric.buildActivity(type).setup().get();
            ((EditText) screen.findViewById(R.id.amount_text)).setText("0");
            screen.findViewById(R.id.send_button).performClick();
            shown = ShadowDialog.getLatestDialog();
        }
        // The subtitle gains its minimum text once the lock is released and the account arrives;
        // the dialog captured earlier is the one Send showed.
        Ui.await("the account", () -> ((TextView) screen.findViewById(R.id.subtitle)).getText().toString().contains("Minimum"));
        return shown;
    }

    /** A friend signs up with the code; verified or not (the referral is credited on verification). */
    private void signUpWith(String code, String name, boolean verified) throws IOException {
        // nanoTime makes each friend's email unique across tests sharing the server.
        String email = name.toLowerCase() + System.nanoTime() + "@example.com";
        AppUtils.getApiService().register(email, "secret12", name, "Friend", code, "in", 1, "Pixel", "aid").execute();
        // Only a verified sign-up credits the referral to the code's owner.
        if (verified) server.verifyEmail(email);
    }

    @Test
    public void paypalByEmailVerifiesThePhoneAndPaysOutAfterARefusal() {
        BackendServer.User u = user("Paula", 20000);
        TransferToPaypalActivity screen = Robolectric.buildActivity(TransferToPaypalActivity.class).setup().get();
        // minAmount is set once the account loads; linking earlier would race the load.
        Ui.await("the account", () -> screen.minAmount != null);
        link(screen, R.id.radioFirst, "paula@example.com");
        Ui.await("the link", () -> ShadowToast.showedToast("PayPal account saved."));

        // number -> OTP 123456 from the badge's "Verify Now"
        screen.findViewById(R.id.linLayoutVerify).performClick();
        ((androidx.appcompat.app.AlertDialog) awaitAlert(null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the next line can take it as the verify screen's start
        // intent.
        Ui.await("the verify screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent toVerify = shadowOf(screen).getNextStartedActivity();
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, toVerify).setup().get();
        // Finds the spinner index whose country code is "in"; getAsInt throws if none exists.
        verify.countrySpinner.setSelection(IntStream.range(0, CountryCodes.COUNTRIES.length).filter(i -> CountryCodes.COUNTRIES[i].code.equals("in")).findFirst().getAsInt());
        // The number ends in the user id modulo 1000, so users in the same run usually get
        // different numbers.
        verify.phoneInput.setText("9876500" + u.id % 1000);
        verify.findViewById(R.id.buttonContinue).performClick();
        Ui.await("the OTP screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(verify).getNextStartedActivity();
        EnterOtpActivity otp = Robolectric.buildActivity(EnterOtpActivity.class, toOtp).setup().get();
        Ui.await("the code sent", () -> otp.verificationId != null);
        otp.codeInput.setText("123456");
        otp.findViewById(R.id.buttonSignIn).performClick();
        Ui.await("the verification", otp::isFinishing);
        // The ID token string must appear in no captured log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("stand-in-id-token"))); // the ID token stays out of the log
        // Robolectric does not deliver results between separately built activities, so each result
        // is passed up by hand: OTP to verify, then verify to payout.
        shadowOf(verify).receiveResult(toOtp, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertTrue(verify.isFinishing());
        shadowOf(screen).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Ui.await("the raised limit", () -> "Mobile verified".contentEquals(screen.mobileVerifyText.getText()));

        // 150 exceeds the $100 limit of a verified phone; 20 is accepted and leaves 20000 − 2000 =
        // 18000 cents.
        refused(screen, "150", "Maximum withdrawal limit is $100.00.");
        List<String> done = send(screen, "20"); // over the unverified $10
        assertTrue(done.toString(), done.contains("$20.0"));
        assertEquals(18000, balance(u));
    }

    @Test
    public void aSavedPaypalMeLinkReopensInLinkModeAndPaysOut() {
        BackendServer.User u = user("Lina", 1500);
        TransferToPaypalActivity first = Robolectric.buildActivity(TransferToPaypalActivity.class).setup().get();
        Ui.await("the account", () -> first.minAmount != null);
        link(first, R.id.radioSecond, "paypal.me/lina");
        Ui.await("the link", () -> ShadowToast.showedToast("PayPal account saved."));

        // A second screen reloads the saved link, so the dialog must reopen with the link option
        // checked and the link filled in.
        TransferToPaypalActivity screen = Robolectric.buildActivity(TransferToPaypalActivity.class).setup().get();
        Ui.await("the account", () -> screen.paypalId != null);
        screen.findViewById(R.id.add_paypal_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioSecond)).isChecked());
        assertEquals("paypal.me/lina", ((TextView) dialog.findViewById(R.id.paypal_id_edittext)).getText().toString());
        // Reset so the wait below needs a fresh toast from this save, not the first one.
        ShadowToast.reset();
        dialog.findViewById(R.id.ok_text).performClick();
        Ui.await("the save", () -> ShadowToast.showedToast("PayPal account saved."));

        // 6 is deducted from 1500 cents, leaving 900.
        assertTrue(send(screen, "6").contains("$6.0"));
        assertEquals(900, balance(u));
    }

    @Test
    public void paytmPaysOutAfterARefusalAndTheHistoryShowsIt() throws IOException {
        BackendServer.User u = user("Ravi", 1200); // ₹900
        signUpWith(u.referralCode, "Credited", true);
        signUpWith(u.referralCode, "Pending", false);
        TransferToPaytmActivity screen = Robolectric.buildActivity(TransferToPaytmActivity.class).setup().get();
        Ui.await("the account", () -> screen.minWalletAmount != null);
        link(screen, R.id.radioFirst, "9876543210");
        Ui.await("the link", () -> "9876543210".contentEquals(screen.paypalText.getText()));

        // With 1200 cents noted as 900 rupees, 800 rupees is about 1067 cents, over the $10
        // unverified limit; 500 is 667 cents and passes.
        refused(screen, "800", "Maximum withdrawal limit is $10.00. Verify your mobile number to raise it.");
        List<String> done = send(screen, "500");
        assertTrue(done.toString(), done.stream().anyMatch(t -> t.contains("INR 500.00 to 9876543210")));
        // Start balance, plus 50 cents from the verified friend, minus 667 cents for the 500-rupee
        // payout.
        assertEquals(1200 + 50 - 667, balance(u)); // the credited referral's $0.50 too
        synchronized (server) {
            // The history must still show a withdrawal whose date does not fit the server's
            // pattern, printed as stored.
            u.withdrawals.get(0).createdAt = "2024-05-01"; // not in the server's date pattern
        }

        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        Ui.await("the history", () -> Ui.visibleTexts(history).contains("Withdrawal"));
        List<String> shown = Ui.visibleTexts(history);
        assertTrue(shown.toString(), shown.contains("To: paytm"));
        assertTrue(shown.toString(), shown.contains("Date: 2024-05-01"));
        // Only the verified friend is listed among referrals; the unverified sign-up is not.
        assertTrue(shown.toString(), shown.contains("Credited Friend"));
        assertFalse(shown.toString(), shown.contains("Pending Friend"));
    }

    @Test
    public void googlePayReadsItsOwnAccountAndPaysOutAfterARefusal() {
        BackendServer.User u = user("Gita", 1200); // ₹900
        synchronized (server) {
            // A Paytm account is set on the server first, so the Google Pay screen must ignore it
            // and show its own empty state.
            u.paytm = new BackendServer.Account("9000000001", 0);
        }
        TransferToGoogleActivity first = Robolectric.buildActivity(TransferToGoogleActivity.class).setup().get();
        Ui.await("the account", () -> first.minAmount != null);
        assertEquals("Add your Google Pay account", first.paypalText.getText().toString());
        link(first, R.id.radioSecond, "gita@okbank");
        Ui.await("the link", () -> ShadowToast.showedToast("Google Pay account saved."));

        TransferToGoogleActivity screen = Robolectric.buildActivity(TransferToGoogleActivity.class).setup().get();
        Ui.await("the account", () -> screen.minAmount != null);
        assertEquals("gita@okbank", screen.paypalText.getText().toString());
        refused(screen, "800", "Maximum withdrawal limit is $10.00. Verify your mobile number to raise it.");
        List<String> done = send(screen, "300");
        assertTrue(done.toString(), done.stream().anyMatch(t -> t.contains("INR 300.00 to gita@okbank")));
        // 300 rupees at the same 1200-to-900 ratio is 400 cents.
        assertEquals(1200 - 400, balance(u));
    }

    @Test
    public void zeroSentBeforeTheAccountLoadsAsksForTheAccount() {
        user("Zeno", 1200);
        // The PayPal screen answers by opening its add/edit dialog, so the id field is visible;
        // the other two show an alert asking for the account.
        assertTrue(sendZeroBeforeTheAccount(TransferToPaypalActivity.class).findViewById(R.id.paypal_id_edittext).isShown());
        assertTrue(texts(sendZeroBeforeTheAccount(TransferToPaytmActivity.class)).contains("Please add your Paytm account first"));
        assertTrue(texts(sendZeroBeforeTheAccount(TransferToGoogleActivity.class)).contains("Please add your Google Pay account first"));
    }
}
