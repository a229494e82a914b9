/*
 * Drives the market-research screen end to end under Robolectric. Each test signs in through the
 * offers test's helpers and opens the wall, then reaches the screen either from the wall's
 * create-profile row (openProfile) or straight from an intent (open). The steps are worked through
 * step, press, type and choose. Each of these idles the main looper and takes the topmost
 * fragment, so every call sees the step the previous click produced. Holding the Backend.OBRORO
 * lock while a screen is built or the steps are pressed holds back the server's answer until the
 * UI reaches the point that expects it. The fields opened and host keep the last profile screen so
 * the wall can later be handed its result.
 */
package com.normero.rewardr.ObroroFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.AnswersListActivity;
import com.adscendmedia.sdk.ui.CreateProfileView;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.obroro.api.ObroroApiClient;
import obroro.survey.fragments.ChildrenFragment;
import obroro.survey.fragments.CreateProfileFragment;
import obroro.survey.fragments.DevicesOwnedFragment;
import obroro.survey.fragments.OccupationFragment;
import obroro.survey.fragments.ProcessAnswersFragment;
import obroro.survey.fragments.SurveyListFragment;
import obroro.survey.fragments.VerifyEmailFragment;
import obroro.survey.sdk.data.ObroroProfile;
import obroroserver.ObroroServer;
import testsupport.Backend;
import testsupport.Ui;

/**
 * The wall's create-profile row opens the market-research screen on its survey list; without a profile the steps
 * follow and are answered (in the answers list where a step opens it), the profile is sent to the wall's server
 * stand-in, the verification step resends the email, and back on the wall the profile's surveys show. With a
 * profile the screen lists the surveys.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketResearchTest {
    /**
     * Passed to the wall's intent in wall(). They hold the same values as the offers test, whose
     * sign-in and wall helpers these tests reuse.
     */
    private static final String PUB = "YOUR_OBRORO_PUBLISHER_KEY", WALL = "YOUR_OBRORO_SDK_SECRET";

    @Test
    public void profileFromTheDashboardWallsRowUnlocksItsSurveys() {
        // signIn resets the app's static state and creates a fresh user. The returned sub is the
        // id that the survey click URL must carry at the end.
        String sub = ObroroOffersActivityTest.signIn().sub;
        // Read back from the preferences signIn just wrote; it is used for the masked-address
        // check and for the list of verification emails.
        String email = RuntimeEnvironment.getApplication().getSharedPreferences("Humm", Context.MODE_PRIVATE).getString("email", null);
        ObroroOffersActivity wall = ObroroOffersActivityTest.openWall();
        // openProfile also records the started intent in the field opened, which is needed to hand
        // the result back to the wall later.
        MarketResearchActivity host = openProfile(wall);

        press(host, "nextbtn");
        type(host, R.id.obroro_fragment_your_name_first, "Pat");
        type(host, R.id.obroro_fragment_your_name_last, "Lee");
        press(host, "continuebtn");
        // The suffix matches the date step's button, which opens a date picker; the next line
        // casts the latest dialog to one.
        press(host, "_btn");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects May.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        press(host, "continuebtn");
        type(host, R.id.fragment_country_input, "Canada");
        press(host, "continuebtn");
        type(host, R.id.obroro_fragment_mailing_address_input_1, "1 Main St");
        type(host, R.id.obroro_fragment_mailing_address_city, "Toronto");
        type(host, R.id.obroro_fragment_mailing_address_state, "ON");
        type(host, R.id.obroro_fragment_mailing_zip_state, "M5V 1A1");
        press(host, "continuebtn");
        // choose opens the step's answers list in its own activity and returns the tapped row,
        // here the second one.
        choose(host, 1);                       // pre-tax income
        press(host, "continuebtn");
        // press() clicks a view group's first child, so on a radio group this picks the first
        // answer.
        press(host, "radiogroup");             // residence: the first answer
        press(host, "continuebtn");
        choose(host, 0);                       // current employment
        press(host, "continuebtn");
        // Occupation left unanswered first: its Continue is off until an answer comes back from the list.
        assertTrue(step(host) instanceof OccupationFragment);
        // Checked directly, because press() would fail its enabled assertion on this button.
        assertFalse(host.findViewById(R.id.obroro_fragment_primary_occupation_continuebtn).isEnabled());
        choose(host, 2);
        press(host, "continuebtn");
        press(host, "radiogroup");             // hispanic
        press(host, "continuebtn");
        // Children: an answer that needs a birth date keeps Continue off, also after going back and forth.
        choose(host, 0);
        assertFalse(host.findViewById(R.id.obroro_fragment_how_children_continuebtn).isEnabled());
        // Leaving the step and coming back recreates its view; the second assertion shows the
        // disabled Continue survives the round trip.
        press(host, "previousbtn");
        press(host, "continuebtn");
        assertTrue(step(host) instanceof ChildrenFragment);
        assertFalse(host.findViewById(R.id.obroro_fragment_how_children_continuebtn).isEnabled());
        choose(host, 2);                       // "None": no date needed
        press(host, "continuebtn");
        choose(host, 3);                       // ethnic
        press(host, "continuebtn");
        // The devices step takes a checkbox rather than an answers list.
        host.findViewById(R.id.checkbox_android).performClick();
        press(host, "continuebtn");

        // Polled because the submission reaches the server before the step changes.
        Ui.await("the verification step", () -> step(host) instanceof VerifyEmailFragment);
        // The address is shown masked: it keeps the first two characters and contains "**". The
        // visible texts are the failure message so a mismatch shows what was there.
        assertTrue(Ui.visibleTexts(host).toString(), Ui.visibleTexts(host).stream().anyMatch(t -> t.startsWith(email.substring(0, 2)) && t.contains("**")));
        press(host, "resend_email");
        // The resend answers with an AlertDialog, so the test waits for one before reading its
        // text.
        Ui.await("the resend's answer", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(Ui.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Verification email sent successfully."));

        host.finish();
        // Delivers RESULT_OK for the recorded intent, as if the profile screen returned. The wall
        // then reloads and, now that a profile exists, shows surveys.
        shadowOf(wall).receiveResult(opened, Activity.RESULT_OK, null);
        Ui.await("the surveys on the wall", () -> wall.hasSurveys && !wall.isLoading);
        // The first adapter item must now be a survey whose link carries the user's sub as subid1.
        assertTrue(((Survey) wall.adapter.getItem(0)).clickURL.contains("/S501?subid1=" + sub));
        // The last two verification emails are both to the user's address: one from the submission
        // and one from the resend.
        assertEquals(List.of(email, email), Backend.OBRORO.verificationEmails.subList(Backend.OBRORO.verificationEmails.size() - 2, Backend.OBRORO.verificationEmails.size()));
    }

    @Test
    public void forAUserWithAProfileTheScreenListsTheirSurveysAndOpensTheTappedOne() {
        // Written under the server's lock because the server reads member state on its own thread.
        ObroroServer.Member member = ObroroOffersActivityTest.signIn();
        synchronized (Backend.OBRORO) {
            member.hasProfile = true;
        }
        ObroroOffersActivity wall = ObroroOffersActivityTest.openWall();
        // Built from the API client's ids instead of through the wall's row; the screen is then
        // expected to open on its survey list.
        MarketResearchActivity host = open(MarketResearchActivity.a(wall, ObroroApiClient.publisherId, ObroroApiClient.adwallId,
                ObroroApiClient.subId).putExtra("is_integrated_wall", "1"));
        SurveyListFragment list = (SurveyListFragment) step(host);
        Ui.await("the surveys", () -> !list.isLoading);
        assertEquals("Choose From Available Surveys", String.valueOf(host.getTitle()));
        // Three surveys for a member with a profile, so the empty view stays hidden.
        assertEquals(3, list.adapter.getCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        // Position 1 is the second survey, whose link names S502 and is opened through an
        // ACTION_VIEW intent.
        list.listView.performItemClick(null, 1, 1);
        Intent survey = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertTrue(survey.getDataString(), survey.getDataString().contains("/S502?subid1=" + member.sub));
    }

    @Test
    public void afterALogoutTheNextUsersQuestionnaireOpensWithEmptySteps() {
        ObroroOffersActivityTest.signIn();
        MarketResearchActivity first = openProfile(ObroroOffersActivityTest.openWall());
        press(first, "nextbtn");
        type(first, R.id.obroro_fragment_your_name_first, "Pat");
        type(first, R.id.obroro_fragment_your_name_last, "Lee");
        press(first, "continuebtn");
        press(first, "_btn");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logs out from settings and confirms the dialog; waiting on isFinishing ensures the
        // logout completed before the next sign-in.
        settings.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Ui.await("the logout", settings::isFinishing);

        ObroroOffersActivityTest.signIn();
        MarketResearchActivity next = openProfile(ObroroOffersActivityTest.openWall());
        press(next, "nextbtn");
        // Both name fields must be empty, so the first user's answers must not carry over to the
        // next user.
        assertEquals("", ((EditText) next.findViewById(R.id.obroro_fragment_your_name_first)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.obroro_fragment_your_name_last)).getText().toString());
        type(next, R.id.obroro_fragment_your_name_first, "Bo");
        type(next, R.id.obroro_fragment_your_name_last, "Ray");
        press(next, "continuebtn");
        // With no date chosen yet, the date step's Continue stays disabled.
        assertFalse(next.findViewById(R.id.obroro_fragment_what_dob_continuebtn).isEnabled());
    }

    @Test
    public void aSecondProfileWithTheSameEmailIsRefusedWithGoBackAsIsAnInvalidEmail() {
        // A nanoTime suffix makes the email unique, so profiles from earlier runs or tests cannot
        // collide with it.
        account("sam" + System.nanoTime() + "@example.com");
        // A fresh sub per wall makes each profile belong to a different wall user; the first full
        // run reaches verification.
        assertTrue(throughAllSteps(openProfile(wall("sam-" + System.nanoTime()))) instanceof VerifyEmailFragment);

        // Another user of the wall with the same app account email.
        MarketResearchActivity second = openProfile(wall("sam-" + System.nanoTime()));
        // The same email makes the submission end on the processing step, which shows email_exists
        // with a go-back button.
        assertTrue(throughAllSteps(second) instanceof ProcessAnswersFragment);
        assertTrue(Ui.visibleTexts(second).toString(), Ui.visibleTexts(second).containsAll(List.of(
                second.getString(R.string.email_exists), second.getString(R.string.go_back))));
        // Go-back returns to the devices step, the last step before submission.
        press(second, "retrybtn");
        assertTrue(step(second) instanceof DevicesOwnedFragment);

        // The account email is changed to a malformed one before resubmitting, so this submission
        // is refused as invalid.
        account("sam at example");
        press(second, "continuebtn");
        // Polled until the processing step stops loading, because the refusal arrives from the
        // server.
        Ui.await("the refusal", () -> !((ProcessAnswersFragment) step(second)).loading);
        assertTrue(Ui.visibleTexts(second).toString(), Ui.visibleTexts(second).containsAll(List.of(
                second.getString(R.string.invalid_email), second.getString(R.string.go_back))));
    }

    // ---------------------------------------------------------------- helpers

    private Intent opened;
    /**
     * Set by openProfile and read inside its await lambda.
     */
    private MarketResearchActivity host;

    /**
     * commit() writes synchronously, so a read right after sees the new email.
     */
    private static void account(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("email", email).commit();
    }

    /**
     * Builds a wall for the given sub directly, without the dashboard.
     */
    private static ObroroOffersActivity wall(String sub) {
        // Reading Backend.OBRORO loads and initialises the Backend class before the wall is built;
        // the hash value is unused.
        Backend.OBRORO.hashCode();
        Intent intent = ObroroOffersActivity.newIntent(RuntimeEnvironment.getApplication(), PUB, WALL, sub);
        ObroroOffersActivity wall = ObroroOffersActivityTest.build(intent);
        // Waits for a laid-out child, because openProfile takes child 0 as the create-profile row.
        Ui.await("the wall", () -> !wall.isLoading && wall.offerGrid.getChildCount() > 0);
        return wall;
    }

    /** Taps the wall's create-profile row; the screen's survey list answers 404 and the profile steps follow. */
    private MarketResearchActivity openProfile(ObroroOffersActivity wall) {
        // For a member without a profile, the grid's first child is the create-profile row.
        CreateProfileView row = (CreateProfileView) wall.offerGrid.getChildAt(0);
        row.a.performClick();
        ShadowActivity.IntentForResult started = shadowOf(wall).getNextStartedActivityForResult();
        // Request code 6 marks the profile screen; its intent is kept for the later receiveResult.
        assertEquals(6, started.requestCode);
        opened = started.intent;
        host = open(opened);
        // Polled because the change from the survey list to the profile steps follows the server's
        // answer.
        Ui.await("the profile steps", () -> step(host) instanceof CreateProfileFragment);
        return host;
    }

    /** The screen for the intent, on its survey list (the wall's server answers once the list is shown). */
    private static MarketResearchActivity open(Intent intent) {
        // The lock is held until the survey list is asserted, so the server cannot answer first
        // and replace it.
        synchronized (Backend.OBRORO) {
            MarketResearchActivity host = Robolectric.buildActivity(MarketResearchActivity.class, intent).setup().get();
            assertTrue(step(host) instanceof SurveyListFragment);
            return host;
        }
    }

    /** Answers every step in the answers holder, presses Continue on each and returns the step the submission ends on. */
    private static Fragment throughAllSteps(MarketResearchActivity host) {
        // Fills the shared answers holder directly, so each step opens already answered and its
        // Continue is enabled.
        ObroroProfile answers = ObroroProfile.getInstance();
        answers.firstname = "Sam";
        answers.lastname = "Ray";
        // GregorianCalendar months are zero-based: this is 3 March 1985.
        answers.dob = new java.util.GregorianCalendar(1985, 2, 3).getTime();
        answers.countryIndex = answers.preTaxIndex = answers.residenceIndex = answers.currentEmploymentIndex = 0;
        answers.occupationIndex = answers.hispanicIndex = answers.ethnicIndex = 1;
        answers.childrenAnswerIndex = 2;
        answers.address1 = "2 Side St";
        answers.city = "Leeds";
        answers.state = "WY";
        answers.zip = "LS1";
        answers.devicesOwnIndex[0] = 0;
        // If a step's Continue were disabled, press()'s assertion would fail instead of the loop
        // spinning.
        synchronized (Backend.OBRORO) {   // the server answers the submission once the loop has reached its step
            press(host, "nextbtn");
            while (!(step(host) instanceof ProcessAnswersFragment)) press(host, "continuebtn");
        }
        // Finishes when the submission either left the processing step, as on success, or stopped
        // loading there with an error.
        Ui.await("the submission", () -> !(step(host) instanceof ProcessAnswersFragment) || !((ProcessAnswersFragment) step(host)).loading);
        return step(host);
    }

    private static Fragment step(MarketResearchActivity host) {
        // Idling first commits pending fragment transactions, so the list reflects the latest
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> steps = host.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the current step; an empty list throws.
        return steps.get(steps.size() - 1);
    }

    private static void type(MarketResearchActivity host, int id, String text) {
        // Called only for its idling, so the field belongs to the step now shown.
        step(host);
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** Clicks the visible view of the current step whose id name ends so (a radio group: its first button). */
    private static void press(MarketResearchActivity host, String idEnd) {
        // requireView throws if the step has no view, and a suffix with no visible match yields
        // null, which fails at isEnabled.
        View view = find(step(host).requireView(), idEnd);
        if (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        // Asserting enabled makes a disabled button fail the test instead of the click silently
        // doing nothing.
        assertTrue(idEnd + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String idEnd) {
        // Invisible subtrees are skipped whole, so hidden views with the same suffix are never
        // matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only ids whose top byte is 0x7f, the app's own resources, are named; this skips NO_ID
        // and generated ids. The search is depth-first and the first match wins.
        if (view.getId() >>> 24 == 0x7f && view.getResources().getResourceEntryName(view.getId()).endsWith(idEnd)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idEnd);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the step's answers list, taps the answer at the position and hands the result back. */
    private static void choose(MarketResearchActivity host, int position) {
        // The answers list is started for result from the step's answer button.
        press(host, "answerbtn");
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the list is built from the requested
        // intent.
        AnswersListActivity list = Robolectric.buildActivity(AnswersListActivity.class, asked.intent).setup().get();
        // The list view is the first child of the activity's content frame.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, position, position);
        // Passes the list's result code and data back to the screen under the intent it asked
        // with, as the framework would.
        shadowOf(host).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
