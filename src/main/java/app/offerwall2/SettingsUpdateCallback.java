package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

/**
 * Keeps the submitted values so they are stored locally only after the server accepts them.
 */
public class SettingsUpdateCallback implements d<StatusMsgResponse> {
    public final SettingsActivity activity;
    public final String firstName;
    public final String lastName;
    public final String appId;
    public final String email;
    public final java.lang.String description;


    public SettingsUpdateCallback(
            SettingsActivity activity,
            String firstName,
            String lastName,
            String appId,
            String email,
            String description) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
        this.appId = appId;
        this.email = email;
        this.description = description;
    }

    @Override
    public void onResponse(b<StatusMsgResponse> call,
                           e0<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        // A null response.b does nothing beyond dismissing the progress dialog.
        if (response.b != null) {
            if (response.b.getStatus() == 200) {
                SettingsActivity.showAlertDialog(activity, "SUCCESS", response.b.getMessage());
                // Only status 200 persists the new details, and they are saved after the dialog is
                // shown.
                SettingsActivity.saveUserDetails(activity, firstName, lastName, appId, email, description);
            } else {
                SettingsActivity.showAlertDialog(activity, "FAILURE", response.b.getMessage());
            }
        }
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        Log.e("SettingsActivity", "onFailure: " + t.getLocalizedMessage());
    }
}
