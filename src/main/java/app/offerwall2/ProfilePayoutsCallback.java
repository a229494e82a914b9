/*
 * Fills the profile screen's payouts list from the transaction history reply after dismissing the
 * loading dialog; onFailure only logs the error.
 */
package app.offerwall2;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normero.rewardr.Activities.UserProfileActivity;
import com.normero.rewardr.ApiResponses.GetTransactionHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePayoutsCallback implements Callback<GetTransactionHistoryResponse> {

    public final UserProfileActivity activity;

    public ProfilePayoutsCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetTransactionHistoryResponse> call, Response<GetTransactionHistoryResponse> response) {
        activity.loadingDialog.dismiss();
        if (response.body() != null && response.body().getTransactions() != null) {
            // The section is shown only for a non-empty withdrawals list; with none it keeps its
            // existing visibility.
            if (response.body().getTransactions().getWithdrawals().size() != 0) {
                activity.payoutsLayout.setVisibility(View.VISIBLE);

                // PayoutsAdapter is an inner class of UserProfileActivity, so it is built through
                // the activity instance with the activity.new syntax.
                UserProfileActivity.PayoutsAdapter payoutsAdapter =
                        activity.new PayoutsAdapter(activity.context,
                                response.body().getTransactions().getWithdrawals());

                // The layout manager, vertical by default, is set before the adapter so the
                // RecyclerView can lay out the rows.
                activity.payoutsList.setLayoutManager(new LinearLayoutManager(activity.context));
                activity.payoutsList.setAdapter(payoutsAdapter);
            }
        }
    }

    @Override
    public void onFailure(Call<GetTransactionHistoryResponse> call, Throwable t) {
        Log.e("UserProfileActivity", t.toString());
    }
}
