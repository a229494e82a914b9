/*
 * Holds the listener type that receives parsed reward transactions or the error of a rewards
 * request.
 */
package cytatro.sdk.core;

import survey.sdk.core.model.Transaction;

import java.util.List;

public final class RewardsCallbacks {
    public interface RewardsListener {
        void onRewards(List<Transaction> list);

        void onError(Throwable error);
    }
}
