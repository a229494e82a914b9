/*
 * Drives the support screen reached from the offer wall through Robolectric and checks what each
 * send leaves in the Obroro server's supportMessages list. Each test opens the screen, fills the
 * form or the history views, and calls Ui.await to run the main looper until the HTTP reply has
 * been handled. The server object comes from Backend and is shared by every test. Messages are
 * therefore counted before a send and read back at that index, always under a lock on the server.
 * One test pins the server's clock and restores the system clock in a finally block, so later
 * steps see real time.
 */
package com.normero.rewardr.ObroroFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.adscendmedia.sdk.ui.SupportActivity;
import com.google.gson.JsonObject;
import com.normero.rewardr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import obroro.survey.fragments.HistoryFragment;
import obroro.survey.fragments.SupportFragment;
import obroroserver.ObroroServer;
import testsupport.Backend;
import testsupport.Ui;

/** The Obroro wall's support screen: contact form, offer history and missing credits, against the wall's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    /**
     * Both keys go into the wall's intent. The last test swaps WALL for "no-such-wall" so that the
     * history request fails.
     */
    private static final String PUB = "YOUR_OBRORO_PUBLISHER_KEY", WALL = "YOUR_OBRORO_SDK_SECRET";
    /**
     * Nothing resets this server between tests, so message checks are relative to a count taken
     * just before each send.
     */
    private final ObroroServer obroro = Backend.OBRORO;

    /** The wall for user 1001, once its profile is in, then its Support menu item: the screen it starts. */
    private SupportActivity openSupportFromWall() {
        Intent intent = ObroroOffersActivity.newIntent(RuntimeEnvironment.getApplication(), PUB, WALL, "1001");
        ObroroOffersActivity wall = ObroroOffersActivityTest.build(intent);
        Ui.await("the wall's profile", () -> wall.profileResponse != null);
        shadowOf(wall).clickMenuItem(R.id.action_support);
        Intent started = shadowOf(wall).getNextStartedActivity();
        // Checking the started component first means a wrong target fails here, with a clear
        // message, rather than inside buildActivity.
        assertEquals(SupportActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the fragment container already holds its
        // fragment when the caller looks it up.
        return Robolectric.buildActivity(SupportActivity.class, started).setup().get();
    }

    /**
     * Compares by identity with the given dialog. With null, any showing dialog is accepted. With
     * the current latest dialog, it waits for a newer one.
     */
    private static Dialog awaitDialog(Dialog previous) {
        Ui.await("a dialog", () -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private int messages() {
        // The server adds messages on its own thread, so the list is read under the same lock it
        // is written under.
        synchronized (obroro) {
            return obroro.supportMessages.size();
        }
    }

    @Test
    public void sendsASupportMessageOnceTheNameIsGiven() {
        SupportActivity activity = openSupportFromWall();
        SupportFragment form = (SupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        // The chosen position is what the server stores as the subject: position 2 arrives as "2".
        form.subjectSpinner.setSelection(2);
        Ui.await("the message field", () -> form.sendButton.getVisibility() == View.VISIBLE);
        form.emailInput.setText("ann@example.com");
        form.messageInput.setText("The wall does not load on my tablet.");
        int before = messages();

        // This first click has no name. Only the later click adds a message, which is why the
        // count afterwards is before + 1 and not before + 2.
        form.sendButton.performClick();
        assertEquals("Your name is required", String.valueOf(((com.google.android.material.textfield.TextInputLayout)
                form.getView().findViewById(R.id.fragment_support_name_layout)).getError()));
        form.nameInput.setText("Ann");
        form.sendButton.performClick();

        Dialog sent = awaitDialog(null);
        assertTrue(Ui.visibleTexts(sent.getWindow().getDecorView()).contains("Message sent"));
        synchronized (obroro) {
            assertEquals(before + 1, obroro.supportMessages.size());
            // Messages are appended, so the one at index before is the message this send added.
            JsonObject held = obroro.supportMessages.get(before);
            // "1001" is the user id given to the wall's intent, and it arrives as the sub field.
            assertEquals("1001", held.get("sub").getAsString());
            assertEquals("Ann", held.get("name").getAsString());
            assertEquals("2", held.get("subject").getAsString());
            assertEquals("The wall does not load on my tablet.", held.get("message").getAsString());
        }
    }

    @Test
    public void historyShowsTheOffersAndAnOldOpenOfferGetsAMissingCreditsRequest() {
        SupportActivity activity = openSupportFromWall();
        // Six hours after the click of the open offer: too early to ask.
        obroro.clock = Clock.fixed(Instant.parse("2026-11-20T15:05:00Z"), ZoneOffset.UTC);
        // The finally block puts back the system clock even if an assertion fails, so the second
        // half of this test and all later tests run on real time.
        try {
            HistoryFragment young = openHistory(activity);
            List<String> texts = Ui.visibleTexts(activity);
            assertTrue(texts.toString(), texts.contains("Puzzle Quest Saga  +1800"));
            assertTrue(texts.toString(), texts.contains("Daily Deals Shopper (open)"));
            // Missing credits on the open offer while it is still young shows a "takes longer"
            // dialog. The support form stays GONE.
            Ui.withText(young.listView, "Missing credits?").performClick();
            Dialog early = awaitDialog(null);
            assertTrue(Ui.visibleTexts(early.getWindow().getDecorView()).toString(),
                    Ui.visibleTexts(early.getWindow().getDecorView()).contains(activity.getString(R.string.some_offers_take_longer)));
            assertEquals(View.GONE, young.supportContainer.getVisibility());
            early.dismiss();
        } finally {
            obroro.clock = Clock.systemUTC();
        }

        // Under the real clock the same click is old enough, so the same action now opens the form
        // for that offer.
        HistoryFragment history = openHistory(activity);
        Ui.withText(history.listView, "Missing credits?").performClick();
        assertEquals(View.VISIBLE, history.supportContainer.getVisibility());
        assertTrue(Ui.visibleTexts(history.supportContainer).contains("Daily Deals Shopper"));
        ((android.widget.EditText) history.getView().findViewById(R.id.support_name_input)).setText("Ann");
        ((android.widget.EditText) history.getView().findViewById(R.id.support_email_input)).setText("ann@example.com");
        ((android.widget.EditText) history.getView().findViewById(R.id.support_message_input)).setText("I bought the $5 deal.");
        int before = messages();
        history.getView().findViewById(R.id.support_send_btn).performClick();

        // The dismissed early dialog is still the latest one, so passing it makes the wait hold
        // out for the confirmation.
        AlertDialog sent = (AlertDialog) awaitDialog(ShadowDialog.getLatestDialog());
        assertTrue(Ui.visibleTexts(sent.getWindow().getDecorView()).contains("Message sent"));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming returns the screen to the history list with the progress bar no longer
        // visible.
        Ui.await("the history list again", () -> history.historyContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, history.progressBar.getVisibility());
        synchronized (obroro) {
            JsonObject held = obroro.supportMessages.get(before);
            assertEquals("missingcredits", held.get("subject").getAsString());
            // The open offer's click id and name travel with the request, and its subject is the
            // fixed "missingcredits".
            assertEquals("c-7001", held.get("clickId").getAsString());
            assertEquals("Daily Deals Shopper", held.get("offerName").getAsString());
        }
    }

    /** A form left for the other tab before its message's answer comes back: the message is in, the screen stays up. */
    @Test
    public void aMessageAnsweredAfterItsFormIsLeftIsKept() {
        SupportActivity activity = openSupportFromWall();
        SupportFragment form = (SupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        form.subjectSpinner.setSelection(2);
        Ui.await("the message field", () -> form.sendButton.getVisibility() == View.VISIBLE);
        form.nameInput.setText("Ann");
        form.emailInput.setText("ann@example.com");
        form.messageInput.setText("Where are my points?");
        int before = messages();
        form.sendButton.performClick();
        // The tab is switched while the form's send is still in flight, so its reply lands after
        // the form has been left.
        HistoryFragment history = openHistory(activity);
        // settle waits for the server to hold the message, then lets the reply reach a fragment
        // that is no longer showing.
        settle(() -> messages() == before + 1);

        Ui.withText(history.listView, "Missing credits?").performClick();
        ((android.widget.EditText) history.getView().findViewById(R.id.support_name_input)).setText("Ann");
        ((android.widget.EditText) history.getView().findViewById(R.id.support_email_input)).setText("ann@example.com");
        history.getView().findViewById(R.id.support_send_btn).performClick();
        // The same happens the other way round: the history send is left for the form tab before
        // its answer.
        activity.findViewById(R.id.support_tab_form).performClick();
        settle(() -> messages() == before + 2);
        // The screen survived both late replies and still shows the form.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container) instanceof SupportFragment);
    }

    /** Waits for the server to hold the message, then runs the main looper a second longer for its answer to come back. */
    private static void settle(java.util.function.BooleanSupplier held) {
        // The first wait ends as soon as the server holds the message. The reply may still be on
        // its way back.
        Ui.await("the message", held);
        long end = System.currentTimeMillis() + 1000;
        // Ui.await idles the main looper on each pass, so this second of polling also delivers the
        // reply's callbacks.
        Ui.await("its answer", () -> System.currentTimeMillis() > end);
    }

    /** A history the server cannot give (an unknown wall) says so instead of leaving the screen blank. */
    @Test
    public void aFailedHistorySaysSo() {
        // The intent is built directly, without going through the wall, with a wall key the server
        // does not know.
        Intent intent = SupportActivity.a(RuntimeEnvironment.getApplication(), PUB, "no-such-wall", "1001");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        activity.findViewById(R.id.support_tab_history).performClick();
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        // The wait ends once the progress bar is no longer VISIBLE, whether the request succeeded
        // or failed.
        Ui.await("the history answer", () -> history.progressBar.getVisibility() != View.VISIBLE);
        assertTrue(Ui.visibleTexts(activity).contains("Your offer history could not be loaded."));
    }

    private static HistoryFragment openHistory(SupportActivity activity) {
        activity.findViewById(R.id.support_tab_history).performClick();
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        // The server has exactly two offers for this user: one credited and one open. Any other
        // row count makes the wait time out after 10 s.
        Ui.await("the offer history", () -> history.listView.getChildCount() == 2);
        return history;
    }
}
