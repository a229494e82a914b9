package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.TransferToPaypalActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

public class TransferToPaypalCallback implements d<StatusMsgResponse> {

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
    public void onResponse(b<StatusMsgResponse> call,
                           e0<StatusMsgResponse> response) {
        activity.hideProgress();
        StatusMsgResponse b = response.b;
        if (b != null) {
            // Email and amount are written back only on status 200, before the balance view is
            // redrawn.
            if (b.getStatus() == 200) {
                activity.paypalId = paypalEmail;
                activity.transferCount = amount;
                TransferToPaypalActivity.updateBalanceView(
                        activity,
                        activity.paypalId,
                        activity.minAmount,
                        activity.walletBalance);
            }
            // The server message is shown long for every status, including failures.
            Toast.makeText(activity, b.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        // Failure only hides progress and gives the user no message.
        activity.hideProgress();
    }
}
