/*
 * Finishes a PayPal transfer setup on TransferToPaypalActivity, hiding progress on every outcome.
 * A 200 status records the PayPal email as paypalId and the amount as transferCount. It then
 * redraws the balance through the static updateBalanceView. Any non-null body's message is shown
 * as a long toast, and a failed call only hides progress.
 */
package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.TransferToPaypalActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToPaypalCallback implements Callback<StatusMsgResponse> {

    public final TransferToPaypalActivity activity;
    public final String paypalEmail;
    public final int amount;

    public TransferToPaypalCallback(
            TransferToPaypalActivity activity,
            String paypalEmail,
            int amount) {
        this.activity = activity;
        this.paypalEmail = paypalEmail;
        this.amount = amount;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call,
                           Response<StatusMsgResponse> response) {
        activity.hideProgress();
        StatusMsgResponse body = response.body();
        if (body != null) {
            // The status is read from the body, not from the HTTP code; a body with any other
            // status only produces the toast.
            if (body.getStatus() == 200) {
                activity.paypalId = paypalEmail;
                // Both fields change only on a 200 status, so the activity keeps its earlier
                // values after a rejection.
                activity.transferCount = amount;
                TransferToPaypalActivity.updateBalanceView(
                        activity,
                        activity.paypalId,
                        activity.minAmount,
                        activity.walletBalance);
            }
            Toast.makeText(activity, body.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.hideProgress();
    }
}
