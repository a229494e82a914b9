/*
 * Waits 100 ms, then posts an init tracking request with no body on a background thread. Any
 * exception, including an interrupted sleep, is printed, and the task still returns true.
 */
package app.offerwall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import sdk.helpers.SdkUtils;

public class TrackingInitTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;

    public TrackingInitTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            Thread.sleep(100);
            SdkUtils.postWithRetry(this.context, "S2s/sdk_neo/init", null);
            Log.i("AyetSdk", "trackingInit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
