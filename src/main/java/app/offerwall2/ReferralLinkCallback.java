/*
 * Fills the referral screen from the server's referral record, after first dismissing the progress
 * dialog. When the record is present, the screen gets a share link built from the stored app_id
 * and the referral code. It also gets a reward amount, in rupees when both a country and an inr
 * rate are stored and in dollars otherwise. The link's status text, the sign-up count, total
 * earnings and a share button are set as well. A missing body or record, or a failed call, shows a
 * generic error toast instead.
 */
package app.offerwall2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.normero.rewardr.Activities.ReferActivity;
import com.normero.rewardr.ApiResponses.Referral;
import com.normero.rewardr.ApiResponses.ReferralLinkResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralLinkCallback implements Callback<ReferralLinkResponse> {

    public final ReferActivity activity;

    public ReferralLinkCallback(ReferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReferralLinkResponse> call,
                           Response<ReferralLinkResponse> response) {
        activity.progressDialog.dismiss();
        if (response.body() != null && response.body().getReferral() != null) {
            Referral referralObject = response.body().getReferral();
            // The link takes app_id from the "Humm" preferences file, using an empty string when
            // it is missing, and adds the referral code as the ref query parameter.
            String referralLink =
                    "https://www.rewards-portal.example/app/user/" +
                            activity.getSharedPreferences("Humm", Context.MODE_PRIVATE)
                                    .getString("app_id", "") +
                            "?ref=" +
                            referralObject.getCode();
            Float rate = null;
            String currency = null;
            // currency is non-null only when a country is stored; below, its lowercase value
            // serves only as a presence check.
            String country = activity.prefs.getString("country", "");
            if (!country.isEmpty()) {
                currency = country.toLowerCase();
            }
            // An inr of 0, which is also the default when the key is missing, leaves rate null and
            // so forces the dollar display.
            float inr = activity.prefs.getFloat("inr", 0);
            if (inr != 0) {
                rate = inr;
            }
            // Example: a value of 2 and an inr of 80 give 2.0 * 80.0 = 160.0, shown as "₹160.0".
            // With no country or rate stored, the same referral shows "$" followed by the value's
            // own string form.
            if (currency != null && !currency.isEmpty() && rate != null) {
                activity.shareLinkText.setText(
                        activity.getString(
                                R.string.refer_string,
                                "₹" + referralObject.getValue().doubleValue() * rate));
                Log.e("ReferActivity", "onResponse: rate: " + rate + ", value: " + referralObject.getValue());
                activity.step3Text.setText("You get ₹" + (referralObject.getValue().doubleValue() * rate));
            } else {
                activity.shareLinkText.setText(
                        activity.getString(
                                R.string.refer_string,
                                "$" + referralObject.getValue()));
                activity.step3Text.setText("You get $" + referralObject.getValue());
            }

            // Status 1 shows the server's terms, and any other status shows the inactive message.
            if (referralObject.getStatus() == 1) {
                activity.referalLinkStatus.setText(referralObject.getTerms());
            } else {
                activity.referalLinkStatus.setText("Your referral link is inactive.");
            }
            activity.numberSignedUp.setText("" + referralObject.getNumUsed());
            activity.moneyEarnedText.setText("$" + referralObject.getTotalEarnings());

            // The listener captures the referralLink built above, so each share sends this
            // response's link; a later response replaces the listener.
            activity.shareLinkButton.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.referral_link_text)
                        + " " + referralLink);
                activity.startActivity(intent);
            });

        } else {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ReferralLinkResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
