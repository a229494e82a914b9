package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

public class SettingsActionCallback implements d<StatusMsgResponse> {
    public final SettingsActivity activity;

    public SettingsActionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b<StatusMsgResponse> call,
                           e0<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        if (response.b != null) {
            // The profile picture is refetched only on status 200.
            if (response.b.getStatus() == 200) {
                SettingsActivity.showAlertDialog(activity, "SUCCESS", response.b.getMessage());
                activity.fetchProfilePic();
            } else {
                SettingsActivity.showAlertDialog(activity, "FAILURE", response.b.getMessage());
            }
        }
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        // Failure dismisses the progress dialog but shows no alert, only a log line.
        activity.progressDialog.dismiss();
        Log.e("SettingsActivity", "onFailure: failed");
    }
}
