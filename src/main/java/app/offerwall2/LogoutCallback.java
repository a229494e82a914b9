package app.offerwall2;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

public class LogoutCallback implements d<StatusMsgResponse> {
    public final SettingsActivity activity;

    public LogoutCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b<StatusMsgResponse> call,
                           e0<StatusMsgResponse> response) {
        // Local data is wiped on any server response, whatever its status.
        activity.progressDialog.dismiss();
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
        // clear() empties the whole preferences file, including keys not listed above.
        activity.preferencesEditor.clear();
        // apply() writes to disk asynchronously, so navigation does not wait for the write.
        activity.preferencesEditor.apply();
        activity.navigateToLogin();
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
    }
}
