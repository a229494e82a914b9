/*
 * Finishes a logout request on the settings screen. Any server response, whatever its status or
 * body, dismisses the progress dialog and wipes the stored user preferences. It also resets the
 * static user identity in AppUtils and sends the user to login. A failed call only dismisses the
 * dialog and shows the failure toast, so the local sign-in data stays in place.
 */
package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.R;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutCallback implements Callback<StatusMsgResponse> {
    public final SettingsActivity activity;

    public LogoutCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call,
                           Response<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        // A fresh editor is taken from activity.preferences and stored on the activity, so every
        // removal below is batched into one write.
        activity.preferencesEditor = activity.preferences.edit();
        activity.preferencesEditor.remove("fcm_token");
        activity.preferencesEditor.remove("user_token");
        activity.preferencesEditor.remove("user_id");
        activity.preferencesEditor.remove("uid");
        activity.preferencesEditor.remove("profile_pic_url");
        activity.preferencesEditor.remove("app_id");
        activity.preferencesEditor.remove("first_name");
        activity.preferencesEditor.remove("last_name");
        activity.preferencesEditor.remove("email");
        activity.preferencesEditor.remove("bio");
        activity.preferencesEditor.remove("country");
        activity.preferencesEditor.remove("country_type");
        activity.preferencesEditor.remove("ip");
        activity.preferencesEditor.remove("device_id");
        activity.preferencesEditor.remove("android_id");
        // When the edit is applied, clear() empties every key in this preferences file, not only
        // those removed by name above; apply() then writes asynchronously.
        activity.preferencesEditor.clear();
        activity.preferencesEditor.apply();
        // The in-memory copies of the user identity are reset as well, so they do not outlive the
        // wiped preferences once login opens.
        AppUtils.userId = 0;
        AppUtils.uid = null;
        activity.navigateToLogin();
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.api_failure_text, Toast.LENGTH_LONG).show();
    }
}
