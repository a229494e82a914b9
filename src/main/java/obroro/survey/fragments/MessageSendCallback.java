/*
 * Response handler for a message sent from HistoryFragment. Both outcomes hide the fragment's
 * progress bar and report through HistoryFragment.showResultDialog, unless the fragment has lost
 * its context.
 */
package obroro.survey.fragments;

import android.util.Log;
import android.view.View;

import obroro.survey.sdk.R;
import lib.offerwall.sdk.api.net.ResponseCallback;

public class MessageSendCallback implements ResponseCallback {

    public final HistoryFragment fragment;


    public MessageSendCallback(HistoryFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onSuccess(int statusCode,Object body) {
        // With no context the fragment is detached, so there is no form to tell.
        if (fragment.getContext() == null) {
            return;
        }
        //Message is either sent successfully or failed
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Only status 201 counts as sent; any other code reaching onSuccess just hides the
        // progress bar with no dialog.
        if (statusCode == 201){
            HistoryFragment.showResultDialog(fragment, fragment.getString(R.string.success));
        }
    }

    @Override
    public void onFailure( int statusCode,Object body) {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.progressBar.setVisibility(View.INVISIBLE);
        HistoryFragment.showResultDialog(fragment, fragment.getString(R.string.failure));
        Log.d(fragment.logTag,"Message sending failed: onFailure()");
    }
}
