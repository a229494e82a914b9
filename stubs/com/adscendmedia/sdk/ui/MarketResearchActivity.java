// Stand-in for the closed Adscend Media SDK: the market-research profile screen. As the SDK's screen does, it opens on
// the repo's survey list (SurveyListFragment); when the user has no profile yet (404) it refreshes into the repo's
// question steps (obroro.survey.fragments), one at a time, moving on and back as they ask. Each opening starts with no
// answers. The step order and the question texts are the SDK's and not in the repo, so they are written here in their
// plainest form.
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import obroro.survey.fragments.ChildrenFragment;
import obroro.survey.fragments.CountryFragment;
import obroro.survey.fragments.CreateProfileFragment;
import obroro.survey.fragments.CurrentEmploymentFragment;
import obroro.survey.fragments.DateOfBirthFragment;
import obroro.survey.fragments.DevicesOwnedFragment;
import obroro.survey.fragments.EthnicBackgroundFragment;
import obroro.survey.fragments.HispanicDescentFragment;
import obroro.survey.fragments.MailingAddressFragment;
import obroro.survey.fragments.OccupationFragment;
import obroro.survey.fragments.PretaxIncomeFragment;
import obroro.survey.fragments.ProcessAnswersFragment;
import obroro.survey.fragments.ResidenceFragment;
import obroro.survey.fragments.SurveyListFragment;
import obroro.survey.fragments.VerifyEmailFragment;
import obroro.survey.fragments.YourNameFragment;
import obroro.survey.sdk.data.ObroroProfile;
import obroro.wrapper.Refreshable;
import obroro.wrapper.ResultListener;

/** Needs a manifest entry. A step's "index" argument is its position in STEPS plus one; next past the last step, or previous before the first, closes the screen. */
public class MarketResearchActivity extends FragmentActivity implements ResultListener, Refreshable {

    static final Class<?>[] STEPS = {CreateProfileFragment.class, YourNameFragment.class, DateOfBirthFragment.class,
            CountryFragment.class, MailingAddressFragment.class, PretaxIncomeFragment.class, ResidenceFragment.class,
            CurrentEmploymentFragment.class, OccupationFragment.class, HispanicDescentFragment.class,
            ChildrenFragment.class, EthnicBackgroundFragment.class, DevicesOwnedFragment.class,
            ProcessAnswersFragment.class, VerifyEmailFragment.class};

    /** "questions_list": each step reads the entry at its own position (0, 1 and 7 are read by none). */
    static final String[] QUESTIONS = {"What is your name?", "When were you born?",
            "What is your yearly income before taxes?", "Do you own or rent your home?",
            "What is your employment status?", "What is your main occupation?",
            "Are you of Hispanic, Latino or Spanish origin?", "Where do you live?",
            "How many children do you have?", "What is your ethnic background?"};

    private int container;

    /** The intent that opens this screen with the wall's publisher, adwall and sub ids. */
    public static Intent a(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, MarketResearchActivity.class)
                .putExtra("publisher_id", publisherId)
                .putExtra("adwall_id", adwallId)
                .putExtra("sub_id", subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        container = View.generateViewId();
        frame.setId(container);
        setContentView(frame);
        ObroroProfile.clear();
        SurveyListFragment list = new SurveyListFragment();
        list.refreshable = this;
        getSupportFragmentManager().beginTransaction().replace(container, list).commit();
    }

    /** The survey list found no profile (404): the profile steps start from the first. */
    @Override
    public void refresh() {
        show(1);
    }

    private void show(int index) {
        if (index < 1 || index > STEPS.length) {
            finish();
            return;
        }
        Fragment step = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), STEPS[index - 1].getName());
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list", new ArrayList<>(Arrays.asList(QUESTIONS)));
        step.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container, step).commit();
    }

    @Override
    public void next(int index) {
        show(index + 1);
    }

    @Override
    public void previous(int index) {
        show(index - 1);
    }
}
