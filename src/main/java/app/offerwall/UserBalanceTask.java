package app.offerwall;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import app.callbacks.TaskListener;
import sdk.helpers.SdkUtils;
import unnamed.JsonParser;

/**
 * Fetches user data in the background, then updates the listener, the balance observer and the
 * toast on the main thread.
 */
public class UserBalanceTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public TaskListener callback;
    public boolean showResult;
    public SdkUserData userData;

    public UserBalanceTask(Context context, TaskListener listener, boolean showResult) {
        this.context = context;
        this.callback = listener;
        this.showResult = showResult;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Only a null response or an exception yields false. A parse that returns null still
        // counts as success.
        boolean result = true;
        try {
            String data = SdkUtils.postWithRetry(this.context, "Offers/sdk_neo_refresh", null);

            if (data == null) {
                return false;
            }

            JsonParser parser = new JsonParser();
            userData = parser.fromJson(data, SdkUserData.class);
        }
        catch (Exception e) {
            result = false;
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (callback != null) {
            // The listener is called before the success check, so it also fires on failure.
            callback.onTaskDone(aBoolean, AyetSdk.e, showResult);
        }

        if (!aBoolean) { return; }

        if (AyetSdk.i_3 != null) {
            SdkUserData currentData = AyetSdk.e;
            SdkUserData newData = userData;

            boolean userBalanceChanged = false;
            // A change is reported only when parsing produced data and either there is no current
            // value or available, pending or spent currency differs.
            if (newData != null) {
                userBalanceChanged = (currentData == null || currentData.getAvailable_currency() != newData.getAvailable_currency() || currentData.getPending_currency() != newData.getPending_currency() || currentData.getSpent_currency() != newData.getSpent_currency());
            }

            if (userBalanceChanged) {
                AyetSdk.i_3.userBalanceChanged(new SdkUserBalance(this.userData.getAvailable_currency(), this.userData.getSpent_currency(), this.userData.getPending_currency()));
            }
        }

        SdkUserData data = AyetSdk.e;
        // Only a non-null, non-empty message is shown as a toast.
        if ((data != null) && (data.getMessage() != null) && (AyetSdk.e.getMessage().length() > 0)) {
            Toast.makeText(context, AyetSdk.e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (AyetSdk.e != null) {
            AyetSdk.a(this.context, null, null, AyetSdk.e);
        }

        // userData is passed last, after every read of AyetSdk.e above.
        AyetSdk.a(userData);
    }

}
