/*
 * Reports the change-password request on ChangePasswordActivity. The progress dialog is dismissed
 * first on every outcome. The alert then reads SUCCESS for status 200 and FAILURE for any other
 * status, both carrying the server's message, or ERROR with the failure text when the call fails.
 * A null body shows no alert.
 */
package app.offerwall2;

import com.normero.rewardr.Activities.ChangePasswordActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordCallback implements Callback<StatusMsgResponse> {

    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        activity.showAlert("ERROR", activity.getString(R.string.api_failure_text));
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        if (response.body() != null) {
            if (response.body().getStatus() == 200) {
                activity.showAlert("SUCCESS", response.body().getMessage());
            } else {
                activity.showAlert("FAILURE", response.body().getMessage());
            }
        }
    }
}
