/*
 * Completes a profile update on SettingsActivity with the values the caller submitted, captured at
 * construction. Only a 200 status saves those values through saveUserDetails and redraws the name,
 * user ID and bio views. Any other status shows the server's FAILURE message and changes nothing
 * locally. A failed call dismisses the progress dialog and logs the error's message.
 */
package app.offerwall2;

import android.text.Html;
import android.util.Log;
import android.view.View;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsUpdateCallback implements Callback<StatusMsgResponse> {
    public final SettingsActivity activity;
    /**
     * These fields hold the values that were sent and are reused as they are, since only the
     * response's status and message are read.
     */
    public final String firstName;
    public final String lastName;
    public final String appId;
    public final String email;
    public final String description;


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
    public void onResponse(Call<StatusMsgResponse> call,
                           Response<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        // A null response.body() does nothing beyond dismissing the progress dialog.
        if (response.body() != null) {
            if (response.body().getStatus() == 200) {
                SettingsActivity.showAlertDialog(activity, "SUCCESS", response.body().getMessage());
                // Saving happens only on a 200 status, so a rejected edit is never written to
                // storage here.
                SettingsActivity.saveUserDetails(activity, firstName, lastName, appId, email, description);
                // Example: the firstName 'Ann' and lastName 'Lee' show as 'Ann Lee'; an empty
                // lastName leaves a trailing space.
                activity.nameText.setText(firstName + " " + lastName);
                activity.appIdText.setText(Html.fromHtml("<b>User ID:</b> " + appId));
                // An empty description hides bioText, but the label text is still set on it on the
                // next line.
                activity.bioText.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
                activity.bioText.setText(Html.fromHtml("<b>About you: </b>" + description));
            } else {
                SettingsActivity.showAlertDialog(activity, "FAILURE", response.body().getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.e("SettingsActivity", "onFailure: " + t.getLocalizedMessage());
    }
}
