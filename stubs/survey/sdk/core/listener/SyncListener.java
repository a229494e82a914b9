// Stand-in for the closed CytaTro survey SDK: the listener given the user's rewards by a reward sync.
package survey.sdk.core.listener;

import java.util.List;

import survey.sdk.core.model.Transaction;

public interface SyncListener {
    /** Returns true when the rewards were taken and should be reported to the server as synced. */
    boolean onTransactions(List<Transaction> transactions);

    void onSuccess();

    void onFailure();
}
