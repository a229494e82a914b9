/*
 * Loads the transaction history into four lists on TransactionHistoryActivity: offers,
 * withdrawals, rewards and referrals. A successful HTTP response replaces each list's contents
 * from the body and notifies every adapter. It then shows the RecyclerView of each non-empty list
 * and toggles the no-transactions text. The progress dialog is dismissed on every outcome, and a
 * failed call is only logged with the throwable's text.
 */
package app.offerwall2;

import android.util.Log;
import android.view.View;

import com.normero.rewardr.Activities.TransactionHistoryActivity;
import com.normero.rewardr.ApiResponses.GetTransactionHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryCallback implements Callback<GetTransactionHistoryResponse> {
    public final TransactionHistoryActivity activity;

    public TransactionHistoryCallback(TransactionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetTransactionHistoryResponse> call,
                           Response<GetTransactionHistoryResponse> response) {
        activity.progressDialog.dismiss();
        // When response.isSuccessful() is false, the lists and views keep their previous contents.
        if (response.isSuccessful()) {
            // Clearing first makes each response replace the lists rather than add to entries from
            // an earlier load.
            activity.offerItems.clear();
            activity.withdrawalItems.clear();
            activity.rewardItems.clear();
            activity.referralItems.clear();
            // The whole body is kept on the activity as historyResponse, alongside the items
            // copied into the lists.
            activity.historyResponse = response.body();
            activity.offerItems.addAll(activity.historyResponse.getTransactions().getOffers());
            activity.withdrawalItems.addAll(activity.historyResponse.getTransactions().getWithdrawals());
            activity.rewardItems.addAll(activity.historyResponse.getTransactions().getRewards());
            activity.referralItems.addAll(activity.historyResponse.getTransactions().getReferrals());
            // Each adapter's notifyDataSetChanged() runs only after all four lists are refilled.
            activity.offersAdapter.notifyDataSetChanged();
            activity.withdrawalsAdapter.notifyDataSetChanged();
            activity.rewardsAdapter.notifyDataSetChanged();
            activity.referralsAdapter.notifyDataSetChanged();
            // Stays true only when every list is empty
            boolean noTransactions = true;
            // Views are only ever made VISIBLE here; a list that is now empty leaves its
            // RecyclerView's visibility as it was.
            if (activity.offerItems.size() != 0) {
                noTransactions = false;
                activity.offersRecyclerView.setVisibility(View.VISIBLE);
            }

            if (activity.withdrawalItems.size() != 0) {
                noTransactions = false;
                activity.withdrawalsRecyclerView.setVisibility(View.VISIBLE);
            }

            if (activity.rewardItems.size() != 0) {
                noTransactions = false;
                activity.rewardsRecyclerView.setVisibility(View.VISIBLE);
            }

            if (activity.referralItems.size() != 0) {
                noTransactions = false;
                activity.referralsRecyclerView.setVisibility(View.VISIBLE);
            }

            // Example: 3 offers and no other entries set noTransactions to false, show only the
            // offers view and hide the empty-state text.
            if (noTransactions) {
                activity.noTransactionsText.setVisibility(View.VISIBLE);
            } else {
                activity.noTransactionsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(Call<GetTransactionHistoryResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.e("TransactionHistoryActiv", t.toString());
    }
}
