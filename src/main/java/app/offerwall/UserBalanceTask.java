/*
 * Fetches user data from the refresh endpoint on a background thread and parses the JSON with
 * Gson. On the main thread it stores the data in AyetSdk and informs the TaskListener. It then
 * calls the balance listener when any currency amount changed and shows the server's message as a
 * toast. showResult is only passed through to the listener.
 */
package app.offerwall;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;
import com.google.gson.Gson;

import app.callbacks.TaskListener;
import sdk.helpers.SdkUtils;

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
        // Both a null response and an exception (network or JSON) make the task fail. Either way
        // userData is never assigned and stays null.
        boolean result = true;
        try {
            String data = SdkUtils.postWithRetry(this.context, "Offers/sdk_neo_refresh", null);

            if (data == null) {
                return false;
            }

            Gson parser = new Gson();
            userData = parser.fromJson(data, SdkUserData.class);
        }
        catch (Exception e) {
            result = false;
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // The new data is stored first, so that the listener and the toast below get it;
        // currentData keeps the previous data for the change check.
        SdkUserData currentData = AyetSdk.userData;
        if (success) AyetSdk.setUserData(userData);

        if (callback != null) {
            callback.onTaskDone(success, AyetSdk.userData, showResult);
        }

        // Everything below runs only after a successful fetch, whereas the TaskListener above is
        // told about failures too.
        if (!success) { return; }

        if (AyetSdk.userBalanceListener != null) {
            SdkUserData newData = userData;

            // Example: a stored available amount of 100 against a new 120, with pending and spent
            // equal, gives true. With no previous data, any non-null new data counts as a change.
            boolean userBalanceChanged = false;
            if (newData != null) {
                userBalanceChanged = (currentData == null || currentData.getAvailable_currency() != newData.getAvailable_currency() || currentData.getPending_currency() != newData.getPending_currency() || currentData.getSpent_currency() != newData.getSpent_currency());
            }

            if (userBalanceChanged) {
                AyetSdk.userBalanceListener.userBalanceChanged(new SdkUserBalance(this.userData.getAvailable_currency(), this.userData.getSpent_currency(), this.userData.getPending_currency()));
            }
        }

        // A null or empty message shows no toast.
        SdkUserData data = AyetSdk.userData;
        if ((data != null) && (data.getMessage() != null) && (AyetSdk.userData.getMessage().length() > 0)) {
            Toast.makeText(context, AyetSdk.userData.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
