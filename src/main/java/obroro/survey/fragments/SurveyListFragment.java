/*
 * Builds a ListView whose rows are SurveyView items bound from the surveys list, and starts a load
 * when the view is created. loadSurveys returns early while isLoading is set; otherwise it empties
 * the list, shows the progress view and asks ObroroApiClient for surveys with the wall's static
 * ids and an empty parameter table. SurveyListCallback receives this fragment to handle the
 * result. Taps read clickURL from the same list the adapter shows, so each change to surveys must
 * be followed by notifyDataSetChanged to keep the two in step.
 */
package obroro.survey.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.SurveyView;
import com.normero.rewardr.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.obroro.api.ObroroApiClient;
import obroro.wrapper.Refreshable;

/**
 * Lists the surveys the wall's server has for the profiled user (the wall's ids in ObroroApiClient) and
 * opens a tapped one in the browser, as the wall's survey rows do. The action button loads the list again.
 */
public class SurveyListFragment extends Fragment {

    public boolean isLoading;
    public View progressView;
    public ListView listView;
    public View footerView;
    public Button actionButton;
    public View emptyView;
    public Refreshable refreshable;
    /**
     * The adapter's backing list; it is final and changed in place, so the adapter's reference to
     * it stays current.
     */
    public final List<Survey> surveys = new ArrayList<>();
    public ArrayAdapter<Survey> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_survey_list, container, false);
        progressView = view.findViewById(R.id.obroro_fragment_survey_list_progress);
        listView = view.findViewById(R.id.obroro_fragment_survey_list_list);
        footerView = view.findViewById(R.id.obroro_fragment_survey_list_footer);
        actionButton = view.findViewById(R.id.obroro_fragment_survey_list_actionbtn);
        emptyView = view.findViewById(R.id.obroro_fragment_survey_list_empty);

        // The resource id 0 is never used because getView inflates rows itself. A convertView is
        // reused as is, because every row comes from the same layout.
        adapter = new ArrayAdapter<Survey>(requireContext(), 0, surveys) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                SurveyView row = (SurveyView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.obroro_surveys_list_item, parent, false));
                row.setModel(getItem(position));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(surveys.get(position).clickURL))));
        actionButton.setOnClickListener(v -> loadSurveys());
        loadSurveys();
        return view;
    }

    public void loadSurveys() {
        // This method sets isLoading but never clears it, so whatever handles the result has to
        // reset it, or later taps on the action button do nothing.
        if (isLoading)
            return;
        isLoading = true;
        // The list is cleared and the adapter notified straight away, so the adapter stays the
        // same size as the list and no row binds a survey that was removed.
        surveys.clear();
        adapter.notifyDataSetChanged();
        progressView.setVisibility(View.VISIBLE);
        // The application context is passed rather than the activity.
        ObroroApiClient.getInstance().getSurveys(requireContext().getApplicationContext(), ObroroApiClient.publisherId,
                ObroroApiClient.adwallId, ObroroApiClient.subId, new Hashtable<>(), new SurveyListCallback(this));
    }
}
