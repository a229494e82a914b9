/*
 * Handles the result of an offerwall request for an OfferwallActivity. The loading indicator is
 * hidden in every case. Only on success is the activity's container cleared and filled with a new
 * OfferwallView, and in that case the response must be an OfferwallResponse or the cast throws.
 */
package app.offerwall;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.OfferwallView;
import com.ayetstudios.publishersdk.messages.OfferwallResponse;
import com.ayetstudios.publishersdk.messages.ResponseMessage;

import app.callbacks.ResponseHolder;

public class OfferwallResponseListener implements ResponseHolder {

    public final OfferwallActivity activity;

    public OfferwallResponseListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean result, ResponseMessage response) {
        activity.hideLoading();

        if (result) {
            activity.container.removeAllViews();
            OfferwallView screen = new OfferwallView(activity, (OfferwallResponse) response, activity);
            activity.container.addView(screen);
        }
    }

}
