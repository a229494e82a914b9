/*
 * Fills HistoryFragment's list from a transaction history response, or swaps the list for the
 * empty-message view when the response is empty or fails. Either way the progress bar is hidden,
 * and a fragment without a context is left alone.
 */
package obroro.survey.fragments;

import android.util.Log;
import android.view.View;

import java.util.List;

import lib.offerwall.sdk.api.net.ResponseCallback;
import obroro.survey.sdk.ResStrings;

public class TransactionHistoryCallback implements ResponseCallback {

    public final HistoryFragment fragment;

    public TransactionHistoryCallback(HistoryFragment frag) {
        this.fragment = frag;
    }


    @Override
    public void onSuccess(int statusCode, Object object) {
        if (fragment.getContext() == null) {
            return;
        }

        // The response body is cast to a raw List; a null or empty list takes the no-data branch.
        List listItems = (List)object;

        if (listItems != null && listItems.size() > 0) {
            // TransactionAdapter is an inner class of HistoryFragment, so it is created through
            // the fragment instance.
            fragment.listView.setAdapter(fragment.new TransactionAdapter(fragment.getContext(),
                    0,
                    listItems));
        } else {
            // show a TextView saying no data
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyMessageView.setVisibility(View.VISIBLE);
        }
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Object object) {
        // Logged before the context check, so failures are recorded even after the fragment is
        // detached.
        Log.d(fragment.logTag,"loadTransactionHistory onFailure()");
        if (fragment.getContext() == null) {
            return;
        }
        // The list gives way to the empty message, saying the history could not be loaded.
        fragment.listView.setVisibility(View.GONE);
        fragment.emptyMessageView.setText(ResStrings.history_failed);
        fragment.emptyMessageView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
