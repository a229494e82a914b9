/*
 * Closes the activity's progress dialog on both a response and a network failure, then turns the
 * server's status into one of two dialogs.
 */
package app.offerwall2;

import android.app.AlertDialog;

import com.normero.rewardr.Activities.DeleteAccountActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the delete-account reply: a body with status 200 opens a dialog whose only button runs
 * the account-removal step; any other status shows the server's message as a failure.
 */
public class DeleteAccountCallback implements Callback<StatusMsgResponse> {

    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        // Dismissed first so the spinner goes away whatever the reply holds; a null body, as
        // Retrofit gives for an unsuccessful HTTP reply, shows no dialog at all.
        activity.progressDialog.dismiss();
        StatusMsgResponse deleteResponse = response.body();
        if (deleteResponse != null && deleteResponse.getStatus() != 200) {
            new AlertDialog.Builder(activity).setTitle("FAILURE").setMessage(deleteResponse.getMessage())
                    .setPositiveButton("OK", null).show();
        } else if (deleteResponse != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("SUCCESS");
            builder.setMessage(deleteResponse.getMessage());
            builder.setPositiveButton("Log out",
                    (dialog, which) -> {
                        DeleteAccountActivity.runDeleteAccount(activity);
                        dialog.dismiss();
                    });
            // Non-cancelable, so back or an outside tap cannot close it; the only way out is the
            // button, which runs the removal step before dismissing the dialog.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        // A transport failure only removes the spinner; no message is shown.
        activity.progressDialog.dismiss();
    }
}
