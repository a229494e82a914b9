package obroro.survey.fragments;

import android.view.View;

import java.util.List;

import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * Updates the survey list fragment's loading flag and views when a survey request completes.
 */
public class SurveyListCallback implements ResponseCallback {

	public final SurveyListFragment fragment;

	public SurveyListCallback(SurveyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Object payload) {
		fragment.isLoading = false;

		fragment.progressView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.footerView.setVisibility(View.VISIBLE);
		fragment.actionButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, Object payload) {
		// A 404 (no profile yet) only clears the loading flag and asks the refreshable, if one is
		// set, to refresh. Any other status appends the payload, the List of surveys.
		if (statusCode == 404) {
			fragment.isLoading = false;
			if (fragment.refreshable != null) {
				fragment.refreshable.refresh();
			}
		} else {
			fragment.surveys.addAll((List) payload);
			fragment.adapter.notifyDataSetChanged();
			if (fragment.surveys.size() == 0) {
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
				if( fragment.getActivity() != null )
				{
					fragment.getActivity().setTitle("Choose From Available Surveys");
				}
			}
		}

		// Runs on both branches, so the progress view always hides.
		fragment.isLoading = false;
		fragment.progressView.setVisibility(View.GONE);
	}
}
