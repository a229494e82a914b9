/*
 * Handles the reply to saving a Paytm account and withdrawal type. On status 200 the activity
 * adopts the ID and selected index given at construction and redraws the balance text; the
 * server's message is toasted for any non-null body, success or not. The progress indicator is
 * hidden in both callbacks.
 */
package app.offerwall2;

import android.widget.Toast;

import com.normero.rewardr.Activities.TransferToPaytmActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToPaytmCallback implements Callback<StatusMsgResponse> {

    public final TransferToPaytmActivity activity;
    public final String paytmId;
    public final int selectedIndex;

    public TransferToPaytmCallback(TransferToPaytmActivity activity,
                                   String paytmId, int selectedIndex) {
        this.activity = activity;
        this.paytmId = paytmId;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.hideProgress();
        StatusMsgResponse setPaytmResponse = response.body();
        if (setPaytmResponse != null) {
            if (setPaytmResponse.getStatus() == 200) {
                // Activity state changes only after the server confirms with 200, so a rejected
                // save keeps the previous account and type on screen.
                activity.paytmAccount = paytmId;
                activity.withdrawalType = selectedIndex;
                activity.updateBalanceText(activity.paytmAccount, activity.minWalletAmount,
                        activity.minUpiAmount, activity.walletBalance);
            }
            Toast.makeText(activity, setPaytmResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.hideProgress();
    }
}
