/*
 * Loads the user's PayPal payout settings into TransferToPaypalActivity, then refreshes the
 * balance view and the verification status from those fields. The progress indicator is hidden on
 * both a response and a failure, and a null body changes nothing else.
 */
package app.offerwall2;

import com.normero.rewardr.Activities.TransferToPaypalActivity;
import com.normero.rewardr.ApiResponses.GetPaypalResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaypalInfoCallback implements Callback<GetPaypalResponse> {

    public final TransferToPaypalActivity activity;

    public PaypalInfoCallback(TransferToPaypalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetPaypalResponse> call, Response<GetPaypalResponse> response) {
        activity.hideProgress();
        GetPaypalResponse paypalInfo = response.body();
        if (paypalInfo != null) {
            activity.paypalResponse = paypalInfo;
            // Without a stored PayPal ID, paypalId and transferCount keep their previous values,
            // while the amounts below are still updated.
            if (paypalInfo.getPaypalId() != null) {
                activity.paypalId = paypalInfo.getPaypalId();
                activity.transferCount = paypalInfo.getAccountType();
            }
            activity.minAmount = paypalInfo.getMinAmt();
            // Rewards arrive as an integer count and are divided by 100; for example 1250 becomes
            // 12.5F. intValue() drops any fraction before the division.
            activity.walletBalance = paypalInfo.getRewards().intValue() / 100F;
            activity.maxAmount = paypalInfo.getMaxLimit();
            activity.maxLimitEnabled = paypalInfo.isLimit();
            TransferToPaypalActivity.updateBalanceView(activity, activity.paypalId,
                    activity.minAmount, activity.walletBalance);
            String limitMsg = paypalInfo.getLimitMsg();
            activity.updateVerifyStatus(limitMsg, paypalInfo.isLimit());
        }
    }

    @Override
    public void onFailure(Call<GetPaypalResponse> call, Throwable t) {
        activity.hideProgress();
    }
}
