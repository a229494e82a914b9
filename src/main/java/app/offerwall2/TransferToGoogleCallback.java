/*
 * Finishes a Google payout-method update on TransferToGoogleActivity, dismissing the loading
 * dialog on every outcome. A 200 status stores the chosen method as googlePayId and refreshes the
 * balance view. Any non-null body shows its message as a short toast. A failed call shows nothing
 * more.
 */
package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.TransferToGoogleActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToGoogleCallback implements Callback<StatusMsgResponse> {
    public final TransferToGoogleActivity activity;
    public final String selectedMethod;

    public TransferToGoogleCallback(TransferToGoogleActivity activity, String selectedMethod) {
        this.activity = activity;
        this.selectedMethod = selectedMethod;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call,
                           Response<StatusMsgResponse> response) {
        activity.loadingDialog.dismiss();
        StatusMsgResponse body = response.body();
        if (body != null) {
            if (body.getStatus() == 200) {
                // selectedMethod becomes the active ID only once the server confirms it, and is
                // then passed on with the current minAmount and walletBalance.
                activity.googlePayId = selectedMethod;
                activity.updateBalanceView(
                        activity.googlePayId,
                        activity.minAmount,
                        activity.walletBalance);
            }
            // The message is shown for every status, so rejections reach the user as well.
            Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
    }
}
