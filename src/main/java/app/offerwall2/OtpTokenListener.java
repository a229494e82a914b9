/*
 * Continues phone verification after Firebase sign-in completes. On success it fetches a fresh ID
 * token for the current user and sends it, with the activity's mobile number and AppUtils.uid, to
 * the verifyMobile endpoint, whose reply OtpVerifyCallback handles. On a failed task the
 * exception's message is toasted.
 */
package app.offerwall2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.normero.rewardr.Activities.EnterOtpActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import app.util.AppUtils;

import retrofit2.Call;

public class OtpTokenListener implements OnCompleteListener<AuthResult> {

    public final EnterOtpActivity activity;

    public OtpTokenListener(EnterOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            String TAG = "EnterOtpActivity";
            Log.e(TAG, "onComplete: task: " + task);
            FirebaseUser user = activity.auth.getCurrentUser();
            // A null current user after a successful task ends the flow without any message.
            if (user != null) {
                // Passing true forces a refreshed token rather than a cached one; only a success
                // listener is attached, so a failed token fetch shows nothing.
                user.getIdToken(true).addOnSuccessListener(result -> {
                    String idToken = result.getToken();
                    Log.e(TAG, "Firebase GetTokenResult: token received");
                    final String mobile = activity.mobile;
                    // Shown here and hidden again by OtpVerifyCallback in both of its outcomes.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    final Call<StatusMsgResponse> call = AppUtils.createApiService(activity)
                            .verifyMobile(AppUtils.uid, mobile, idToken);
                    call.enqueue(new OtpVerifyCallback(activity));
                });
            }
        } else if (task.getException() != null) {
            Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
