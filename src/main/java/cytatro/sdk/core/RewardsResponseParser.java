/*
 * Turns a rewards response body into Transaction objects for a RewardsListener, and forwards
 * request failures unchanged to that listener's onError.
 */
package cytatro.sdk.core;

import survey.sdk.core.model.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardsResponseParser implements ResultCallback {
    public final RewardsCallbacks.RewardsListener callback;

    public RewardsResponseParser(RewardsCallbacks rewardsCallbacks, RewardsCallbacks.RewardsListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String result) {
        try {
            List<Transaction> list = new ArrayList<>();
            // The body must be a JSON array of objects; an empty array yields an empty list, which
            // still goes to onRewards.
            JSONArray array =  new JSONArray(result);
            for (int ii = 0; ii < array.length(); ii++) {
                JSONObject item = array.getJSONObject(ii);
                // Each field is required: a missing or mistyped one throws JSONException, the loop
                // stops and no partial list is delivered.
                long transactionId = item.getLong("transactionId");
                // The amount is read as a double and narrowed to float, so it may lose precision.
                float amount = (float) item.getDouble("amount");
                String currency = item.getString("currency");
                int transactionType = item.getInt("transactionType");
                Transaction transaction = new Transaction(transactionId, amount, currency, transactionType);
                list.add(transaction);
            }

            callback.onRewards(list);
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public final void onFailure(Exception error) {
        callback.onError(error);
    }
}
