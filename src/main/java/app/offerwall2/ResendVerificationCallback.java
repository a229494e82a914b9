/*
 * Reports the result of asking the server to resend the verification email from the login screen:
 * the progress dialog is dismissed in both callbacks, an HTTP 2xx reply shows a success dialog,
 * and a network failure toasts the API failure text.
 */
package app.offerwall2;

import android.util.Log;
import android.widget.Toast;

import com.normero.rewardr.Activities.LoginActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendVerificationCallback implements Callback<StatusMsgResponse> {

    public final LoginActivity activity;

    public ResendVerificationCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        // Logs the HTTP status code; non-2xx replies get no message on screen, and the body is
        // never read.
        Log.e("LoginActivity", String.valueOf(response.raw().code()));
        if (response.isSuccessful()) {
            activity.showDialog("SUCCESS", "Verification email sent again");
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.api_failure_text), Toast.LENGTH_SHORT).show();
    }
}
