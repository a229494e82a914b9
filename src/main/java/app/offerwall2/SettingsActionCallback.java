/*
 * Handles a settings-action reply on SettingsActivity, dismissing the progress dialog first. A 200
 * status shows a SUCCESS alert and re-fetches the profile picture, while any other status shows a
 * FAILURE alert with the server's message. A null body shows nothing, and a failed call is only
 * logged.
 */
package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActionCallback implements Callback<StatusMsgResponse> {
    public final SettingsActivity activity;

    public SettingsActionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call,
                           Response<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        if (response.body() != null) {
            if (response.body().getStatus() == 200) {
                SettingsActivity.showAlertDialog(activity, "SUCCESS", response.body().getMessage());
                // The profile picture is refreshed only after success, so a rejected action leaves
                // the shown picture unchanged.
                activity.fetchProfilePic();
            } else {
                SettingsActivity.showAlertDialog(activity, "FAILURE", response.body().getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.e("SettingsActivity", "onFailure: failed");
    }
}
