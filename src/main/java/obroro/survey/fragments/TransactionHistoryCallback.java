package obroro.survey.fragments;

import android.util.Log;
import android.view.View;

import java.util.List;

import obroro.survey.sdk.data.network.ResponseCallback;

/**
 * Fills the HistoryFragment list from the transaction-history response.
 */
public class TransactionHistoryCallback implements ResponseCallback {

    public final HistoryFragment fragment;

    public TransactionHistoryCallback(HistoryFragment frag) {
        this.fragment = frag;
    }


    @Override
    public void onSuccess(int statusCode, Object object) {
        // With no context the fragment is detached, so its views are left alone.
        if (fragment.getContext() == null) {
            return;
        }

        // The response body is expected to be a List.
        List listItems = (List)object;

        // A null or empty list swaps the list for the empty message.
        if (listItems != null && listItems.size() > 0) {
            fragment.listView.setAdapter(fragment.new HistoryAdapter(fragment.getContext(),
                    0,
                    listItems));
        } else {
            // show a TextView saying no data
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyMessageView.setVisibility(View.VISIBLE);
        }
        // The progress bar hides on both paths, but not when detached.
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Object object) {
        Log.d(fragment.logTag,"loadTransactionHistory onFailure()");
        if (fragment.getContext() == null) {
            return;
        }
        // The list is left as it was, and only the progress bar is hidden.
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
