/*
 * Posts the given payload to the app-list endpoint with retries on a background thread. The post's
 * result is ignored, and the task always reports true.
 */
package app.offerwall;

import android.content.Context;
import android.os.AsyncTask;

import sdk.helpers.SdkUtils;

public class SendAppListTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public String payload;

    public SendAppListTask(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        SdkUtils.postWithRetry(context, "Offers/sdk_send_al", payload);
        return true;
    }

}
