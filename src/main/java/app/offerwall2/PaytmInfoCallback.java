/*
 * Loads the user's Paytm withdrawal settings into TransferToPaytmActivity, refreshes the balance
 * text and styles the mobile verification card by the server's limit flag. Both branches make the
 * verify row visible and give it a click handler that shows limitMsg; only the icon, text, colour
 * and kind of dialog differ. The progress indicator is hidden in both callbacks, and a null body
 * changes nothing else.
 */
package app.offerwall2;

import android.view.View;

import com.normero.rewardr.Activities.TransferToPaytmActivity;
import com.normero.rewardr.ApiResponses.GetPaytmResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaytmInfoCallback implements Callback<GetPaytmResponse> {

    public final TransferToPaytmActivity activity;

    public PaytmInfoCallback(TransferToPaytmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetPaytmResponse> call, Response<GetPaytmResponse> response) {
        activity.hideProgress();
        GetPaytmResponse paytmInfo = response.body();
        if (paytmInfo != null) {
            activity.paytmResponse = paytmInfo;
            // Account and withdrawal type are only overwritten when an ID is present, so a missing
            // ID keeps the earlier values while the amounts are still refreshed.
            if (paytmInfo.getPaytmId() != null) {
                activity.paytmAccount = paytmInfo.getPaytmId();
                activity.withdrawalType = paytmInfo.getAccountType();
            }
            activity.minWalletAmount = paytmInfo.getMinAmt();
            activity.minUpiAmount = paytmInfo.getMinUpiAmt();
            activity.conversionRate = paytmInfo.getConversionRate();
            // The raw wallet balance is scaled by conversionRate in double math and then narrowed
            // to float; for example a rate of 0.5 and a balance of 300 give 150.0F. This must run
            // after conversionRate is set on the line above.
            activity.walletBalance = (float) (activity.conversionRate * paytmInfo.getWalletBalance());
            activity.updateBalanceText(activity.paytmAccount, activity.minWalletAmount,
                    activity.minUpiAmount, activity.walletBalance);
            String limitMsg = paytmInfo.getLimitMsg();
            boolean limited = paytmInfo.isLimit();

            activity.linLayoutVerify.setVisibility(View.VISIBLE);
            // A true limit flag is shown as an unverified mobile with a yellow card and a click
            // that opens showVerifyDialog; false gives the green verified card and a plain alert.
            if (limited) {
                activity.mobileVerifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.info));
                activity.mobileVerifyText.setText("Mobile not verified");
                activity.mobileVerifyCard.setCardBackgroundColor(activity.getResources().getColor(R.color.yellow));
                activity.linLayoutVerify.setOnClickListener(
                        view -> activity.showVerifyDialog("Mobile not verified", limitMsg, view));
            } else {
                activity.mobileVerifyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_circle));
                activity.mobileVerifyText.setText("Mobile verified");
                activity.mobileVerifyCard.setCardBackgroundColor(activity.getResources().getColor(R.color.light_green));
                activity.linLayoutVerify.setOnClickListener(
                        view -> activity.showAlertFromView("Mobile verified", limitMsg, view));
            }
        }
    }

    @Override
    public void onFailure(Call<GetPaytmResponse> call, Throwable t) {
        activity.hideProgress();
    }
}
