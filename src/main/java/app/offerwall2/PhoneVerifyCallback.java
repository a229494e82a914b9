/*
 * Hides the activity's progress indicator in both callbacks. A 200 status moves on to the OTP step
 * through showOtpFor, another status toasts the server's message, a null body does nothing more,
 * and a network failure toasts the generic API failure text.
 */
package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.VerifyPhoneActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pre-checks a phone number with the server; phoneNumber and dialCode are carried through to
 * the next verification step.
 */
public class PhoneVerifyCallback implements Callback<StatusMsgResponse> {

    public final VerifyPhoneActivity activity;
    /**
     * The number and dial code passed at construction are handed to showOtpFor unchanged on
     * success.
     */
    public final String phoneNumber;
    public final String dialCode;

    public PhoneVerifyCallback(VerifyPhoneActivity activity, String phoneNumber, String dialCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.dialCode = dialCode;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.hideProgress();
        StatusMsgResponse statusMsgResponse = response.body();
        if (statusMsgResponse != null) {
            if (statusMsgResponse.getStatus() == 200) {
                VerifyPhoneActivity.showOtpFor(activity, phoneNumber, dialCode);
            } else {
                Toast.makeText(activity, statusMsgResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.hideProgress();
        Toast.makeText(activity, R.string.api_failure_text, Toast.LENGTH_LONG).show();
    }
}
