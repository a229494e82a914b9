/*
 * Applies the server's offerwall status to MainActivity. When the account is flagged as blocked
 * and a reason is given, it also disables the daily-reward and refer-earn buttons. It then shows a
 * non-cancelable dialog with that reason and the stored app_id. A failed call is only logged, so
 * the screen keeps its current state.
 */
package app.offerwall2;

import android.app.AlertDialog;
import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ApiResponses.OfferwallsStatus;
import com.normero.rewardr.ApiResponses.OfferwallsStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferwallsStatusCallback implements Callback<OfferwallsStatusResponse> {

    public final MainActivity activity;


    public OfferwallsStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OfferwallsStatusResponse> call, Response<OfferwallsStatusResponse> response) {
        // With no response.body(), neither offerwall state nor blocking is applied.
        if (response.body() != null) {
            OfferwallsStatus offerwallsStatus = response.body().getOfferwalls();
            // The offerwall status is applied before the block check, so it takes effect even for
            // a blocked account.
            MainActivity.applyOfferwallStatusFor(activity, offerwallsStatus);

            // getBlocked() returns a Boolean, and checking it for null first keeps the unboxing
            // from throwing when the field is absent.
            if (response.body().getBlocked() != null && response.body().getBlocked()) {
                // A blocked flag with an empty or missing reason shows no dialog and leaves both
                // buttons enabled.
                if (response.body().getBlockReason() != null && !response.body().getBlockReason().isEmpty()) {
                    activity.dailyRewardButton.setEnabled(false);
                    activity.referEarnButton.setEnabled(false);
                    String reason = response.body().getBlockReason();

                    String appId = activity.prefs.getString("app_id", "");

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Offerwalls Blocked");
                    // Example: the reason 'Suspicious activity' and app_id 42 produce 'Suspicious
                    // activity. If you think … Your user id: 42'; with no app_id stored, the id
                    // part is left empty.
                    builder.setMessage(reason + ". If you think this is by mistake, please feel free to contact us.\nYour user id: " + appId);
                    builder.setPositiveButton("Contact Us", (dialog, which) -> activity.openContactUs(dialog, which));
                    builder.setNegativeButton("Cancel", MainActivity::dismissDialog);
                    // With cancel disabled, neither back nor an outside touch closes the dialog;
                    // only Contact Us or Cancel can.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<OfferwallsStatusResponse> call, Throwable t) {
        Log.e("MainActivity", "onFailure: getOfferwallsStatus failed");
    }
}
