/*
 * Turns the String extras of a received intent into a URL-encoded query fragment, saves it under
 * one key in default shared preferences and posts it to the install endpoint with retries, all on
 * a background thread.
 */
package app.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLEncoder;

import sdk.helpers.SdkUtils;

public class InstallTrackingTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public Intent intent;

    public InstallTrackingTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            String data = "";
            // Each piece starts with '&', so String extras a="1" and b="2" give "&a=1&b=2".
            // Non-String extras are skipped. If the intent has no extras, getExtras() returns null
            // and the resulting exception is caught, so nothing is stored or posted.
            for (String key : intent.getExtras().keySet()) {
                if (intent.getExtras().get(key) instanceof String) {
                    data += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(intent.getExtras().getString(key), "UTF-8");
                }
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ayet_install_receiver", data);
            // commit() writes synchronously, so the fragment is stored before the post starts. The
            // task returns true even when the catch block ran.
            editor.commit();

            Log.i("AyetSdk", "trackingInstall");
            SdkUtils.postWithRetry(this.context, "S2s/sdk_neo/install", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
