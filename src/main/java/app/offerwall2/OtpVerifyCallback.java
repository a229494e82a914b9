/*
 * Handles the server's answer to the mobile verification request: the progress bar is hidden in
 * every case, status 200 toasts success and finishes the OTP screen with RESULT_OK, any other
 * status toasts the server's message, and a network failure toasts the generic API failure text.
 */
package app.offerwall2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.normero.rewardr.Activities.EnterOtpActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifyCallback implements Callback<StatusMsgResponse> {

    public final EnterOtpActivity activity;

    public OtpVerifyCallback(EnterOtpActivity otpActivity) {
        this.activity = otpActivity;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.progressBar.setVisibility(View.GONE);
        StatusMsgResponse loginResponse = response.body();
        // A null body hides the bar but shows no message and leaves the screen open.
        if (loginResponse != null) {
            if (loginResponse.getStatus() == 200) {
                Toast.makeText(activity, "Mobile verified successfully", Toast.LENGTH_LONG).show();
                // The result intent carries no extras; the caller only learns that verification
                // succeeded.
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Toast.makeText(activity, loginResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.api_failure_text, Toast.LENGTH_LONG).show();
    }
}
