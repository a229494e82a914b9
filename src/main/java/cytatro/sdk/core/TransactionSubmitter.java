package cytatro.sdk.core;

import org.json.JSONArray;

import java.util.Set;

/**
 * Posts the synced transaction ids of a user and install, {"transactionIds":[..]}, through
 * HttpPostTask; the listener hears on the main thread.
 */
public final class TransactionSubmitter {

    public interface SubmitListener {
        void onSuccess();

        void onError(Throwable error);
    }

    public void submit(boolean staging, String token, Set<Long> ids, SubmitListener listener, String userId, String installId) {
        String url = String.format("%s%s/%s/%s", SurveySdk.baseUrl(staging), "rewards", userId, installId);
        new HttpPostTask(new ResultCallback() {
            @Override public void onResult(String value) {
                listener.onSuccess();
            }

            @Override public void onFailure(Exception e) {
                listener.onError(e);
            }
        }).execute(url, token, "{\"transactionIds\":" + new JSONArray(ids) + "}");
    }
}
