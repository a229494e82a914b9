package obroro.survey.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.obroro.api.ObroroApiClient;
import testsupport.Backend;
import testsupport.Ui;

/** The survey list of a profiled user of the wall (seeded user 1001): the server's surveys, one opened on tap. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListFragmentTest {

    @Test
    public void listsTheUsersSurveysAndOpensTheTappedOne() {
        Backend.OBRORO.hashCode();
        ObroroApiClient.publisherKey = "YOUR_OBRORO_PUBLISHER_KEY";   // the wall's ids, as the wall sets them
        ObroroApiClient.sdkSecret = "YOUR_OBRORO_SDK_SECRET";
        ObroroApiClient.profileToken = "1001";
        ObroroApiClient.userId = "4";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SurveyListFragment list = new SurveyListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        Ui.await("the surveys", () -> !list.isLoading);
        assertEquals(3, list.adapter.getCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        list.listView.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().contains("/S502?subid1=1001"));
    }
}
