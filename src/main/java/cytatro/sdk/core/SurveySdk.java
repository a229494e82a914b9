/*
 * Keeps the survey SDK's process-wide state and syncs a user's rewards with a remote API. init
 * must run first on the main thread: it stores the credentials and a persistent install id, and
 * without it syncRewards does nothing. syncRewards gets an access token when needed, and
 * fetchRewards then downloads the reward list and lets the registered SyncListeners see new
 * rewards. If any listener accepts them, their ids are stored in shared preferences and submitted.
 * The stored set holds unconfirmed submissions: a successful submit moves its ids into
 * syncedTransactionIds and out of storage, and a 401 leads to one token refresh and retry.
 */
package cytatro.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import survey.sdk.core.listener.SyncListener;
import survey.sdk.core.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SurveySdk {
    public static SurveySdk instance = null; // Singleton

    /**
     * Ids confirmed by a successful submit; kept only in memory, so after a restart it is empty
     * and only the stored set survives.
     */
    public Set<Long> syncedTransactionIds = new HashSet<>();
    /**
     * Last downloaded reward set, empty at first; a new download is acted on only when it differs
     * from this.
     */
    public Set<Transaction> transactions = new HashSet<>();

    public String clientId = null;
    public String clientSecret = null;
    public String userId = null;

    /**
     * Opened by init; loadSyncedIds and saveSyncedIds use it, so they need a completed init.
     */
    public SharedPreferences prefs;

    public boolean useStaging;
    public boolean debugMode = false;
    /**
     * Set when a token request fails with InvalidClientException and cleared by init with non-null
     * credentials; while set, isConfigured returns false.
     */
    public boolean invalidClient;

    /**
     * Each listener sees new rewards in fetchRewards, and a true return from any of them leads to
     * storing and submitting their ids.
     */
    public List<SyncListener> listeners = new ArrayList<>();

    /**
     * Bearer token stored by fetchToken; when empty or null, a token is fetched before the rewards
     * request.
     */
    public String accessToken;
    /**
     * Random UUID kept in shared preferences so it survives restarts; it is part of the rewards
     * URL and of each submit.
     */
    public String installId = null;

    public HashMap<String, String> metadata;

    /** Survey-wall screen settings, read when the wall is opened. */
    public String language;
    public String toolbarTitle;
    public int toolbarColorRes, toolbarColor, backButtonColorRes, backButtonColor;
    public boolean serverToServer;
    public String sessionId;

    public Handler mainHandler;

    public int successCount;
    public int errorCount;
    public int pendingCount;
    public int syncCount;
    public String lastRequestUrl;
    public String lastResponse;
    public String apiKey;

    /**
     * Returns the singleton instance, creating it on first use.
     * @return SDK instance
     */
    public static SurveySdk getInstance() {
        if (instance == null) {
            instance = new SurveySdk();
        }
        return instance;
    }

    /**
     * Initialize the SDK. Must be called from the main thread.
     *
     * @param context context used to open the shared preferences
     * @param clientId client id
     * @param clientSecret client secret
     * @param staging flag stored as {@link #useStaging}
     * @param userId user id
     */
    public void init(Context context, String clientId, String clientSecret, boolean staging, String userId) {
        // Off the main thread init only logs and returns, leaving all state unchanged.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Log.e("CytaTroSDK", "Method must be called from main thread!");
            return;
        }

        mainHandler = new Handler(Looper.getMainLooper());

        // Store credentials
        if (clientId != null && clientSecret != null) {
            // Credentials are trimmed but userId is kept as given, possibly null; clearing
            // invalidClient lets a rejected client be set up again.
            this.userId = userId;
            this.clientId = clientId.trim();
            this.clientSecret = clientSecret.trim();
            this.useStaging = staging;
            this.invalidClient = false;
        } else {
            // With either credential null, init stops after creating mainHandler, so prefs and
            // installId keep their earlier values, null on a first call.
            Log.e("CytaTroSDK", "Credentials can't be null!");
            return;
        }

        // The preference file and keys are fixed, so renaming them would lose the stored install
        // id and the stored transaction ids.
        prefs = context.getSharedPreferences("SharedPreferences_cytaTro25930", Context.MODE_PRIVATE);

        // Set install id (create and store if doesn't exist)
        if (prefs.contains("529826892")) {
            installId = prefs.getString("529826892", null);
        }
        // A missing key and an empty stored value both lead to a new id.
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
        }
        // The id is written back every time, even just after reading it; apply stores it
        // asynchronously.
        prefs.edit().putString("529826892", installId).apply();
    }

    /**
     * Sync rewards collected by user.
     */
    public void syncRewards() {
        // Returns quietly, after isConfigured has logged, when init has not succeeded or the
        // client was rejected.
        if (!isConfigured()) {
            return;
        }

        // Fetch token if we don't have one yet
        if (TextUtils.isEmpty(accessToken)) {
            // After a fresh token the fetch runs with retry false, because a 401 right after a new
            // token is not retried; a failed token request ends the sync silently.
            fetchToken(new SdkConfig.TokenCallback() {
                @Override public final void onToken(String token) {
                    fetchRewards(false);
                }
                @Override public final void onError(Throwable error) {

                }
            });
            return;
        }

        // An existing token may have expired, so retry true lets fetchRewards refresh it once on a
        // 401.
        fetchRewards(true);
    }

    /**
     * Sends the ids with the given token, userId and installId; SubmitCallback updates the synced
     * and stored id sets from the outcome.
     */
    public final void submitTransactions(String token, Set<Long> ids) {
        new TransactionSubmitter().submit(useStaging, token, ids, new SubmitCallback(this, ids), userId, installId);
    }

    /**
     * Downloads the reward list for userId and installId and handles it in the listener below;
     * retry allows one token refresh and a second fetch with retry false, so there are at most two
     * attempts.
     */
    public final void fetchRewards(final boolean retry) {
        RewardsCallbacks rewardsCallbacks = new RewardsCallbacks();
        // Flag and token are captured now, so the request uses the token current at call time.
        boolean staging = this.useStaging;
        String token = this.accessToken;
        RewardsCallbacks.RewardsListener listener = new RewardsCallbacks.RewardsListener() {
            @Override
            public void onRewards(List<Transaction> rewards) {
                // Check if we have new or different rewards
                Set<Transaction> newTransactions = new HashSet<>(rewards);
                // The sets are compared both ways with Transaction's own equality, so order and
                // duplicates don't matter; a first download of an empty list equals the initial
                // empty set and goes to the else branch.
                boolean needsUpdate = !(transactions.containsAll(newTransactions)
                                && newTransactions.containsAll(transactions));
                if (needsUpdate) {
                    // Replaced before filtering, so the field holds every downloaded reward,
                    // including ones already synced.
                    transactions = newTransactions;

                    // Remove already synced
                    for (Iterator<Transaction> iterator = rewards.iterator(); iterator.hasNext(); ) {
                        Transaction transaction = iterator.next();
                        for (Long id : syncedTransactionIds) {
                            if (transaction.transactionId == id) {
                                iterator.remove();
                                break;
                            }
                        }
                    }

                    // Notify listeners
                    boolean needsNotify = false;
                    if (!listeners.isEmpty()) {
                        // Every listener is called even after one returns true; with no listeners
                        // nothing is stored or submitted.
                        for (SyncListener listener : listeners) {
                            if (listener.onTransactions(rewards)) {
                                needsNotify = true;
                            }
                        }
                    }

                    // Store the new transaction ids and submit them to the server
                    if (needsNotify && isConfigured()) {
                        // Collect ids not synced yet
                        Set<Long> newTransactionIds = new HashSet<>(rewards.size());
                        for (Transaction transaction: rewards) {
                            if (!syncedTransactionIds.contains(transaction.transactionId)) {
                                newTransactionIds.add(transaction.transactionId);
                            }
                        }

                        // Combine with stored transactionIds
                        Set<Long> allIds = loadSyncedIds();
                        allIds.addAll(newTransactionIds);
                        saveSyncedIds(allIds);

                        // Fetch a token first if we don't have one
                        if (TextUtils.isEmpty(accessToken)) {
                            // TokenSyncCallback submits the same ids once a token arrives; a token
                            // failure leaves them stored.
                            fetchToken(new TokenSyncCallback(SurveySdk.this, allIds));
                        } else {
                            submitTransactions(accessToken, allIds);
                        }
                    }
                } else if (!loadSyncedIds().isEmpty() && isConfigured()) {
                    // Unchanged rewards: the ids whose submission failed are resent.
                    submitTransactions(accessToken, loadSyncedIds());
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only an UnauthorizedException on a first attempt leads to a retry; other errors,
                // and failures of the retry or of its token request, end the sync with no report.
                if (error instanceof UnauthorizedException && retry) {
                    fetchToken(new SdkConfig.TokenCallback() {
                        @Override public final void onToken(String s) {
                            fetchRewards(false);
                        }

                        @Override public final void onError(Throwable throwable) {

                        }
                    });
                }
            }
        };

        String baseUrl = baseUrl(staging);

        // Builds base + rewards/ + userId + / + installId; String.format writes a null userId as
        // the text null.
        String url = String.format("%s%s/%s/%s", baseUrl, "rewards", this.userId, this.installId);
        HttpGetTask getTask = new HttpGetTask(new RewardsResponseParser(rewardsCallbacks, listener));
        getTask.execute(url, token);
    }

    /**
     * The API base: under the rewardr.cytatro.url setting (staging under its "staging/"), else the
     * given hosts.
     */
    public static String baseUrl(boolean staging) {
        // The property overrides the built-in hosts and must end with a slash, since parts are
        // appended directly; a value X/ with staging gives X/staging/api/v1/external-surveys/.
        String host = System.getProperty("rewardr.cytatro.url");
        if (host != null) {
            return host + (staging ? "staging/" : "") + "api/v1/external-surveys/";
        }
        return staging
                ? "https://staging-api.rewards-service.example/api/v1/external-surveys/"
                : "https://api.rewards-service.example/api/v1/external-surveys/";
    }

    /**
     * Stores the ids as decimal strings; null removes the entry, as SharedPreferences treats a
     * null set as a remove.
     */
    public final void saveSyncedIds(Set<Long> idSet) {
        Set<String> idSetStr = null;
        if (idSet == null) {
            prefs.edit().putStringSet("372131_f4lied", null).apply();
            return;
        }

        idSetStr = new HashSet<>();
        for (Long id : idSet) {
            idSetStr.add(id.toString());
        }
        prefs.edit().putStringSet("372131_f4lied", idSetStr).apply();
    }

    /**
     * True only when both credentials are non-empty and the client has not been rejected; each
     * false result is logged here, so callers can simply return.
     */
    public final boolean isConfigured() {
        if (!TextUtils.isEmpty(this.clientId) && !TextUtils.isEmpty(this.clientSecret)) {
            if (this.invalidClient) {
                Log.e("CytaTroSDK", "Wrong client id!");
                return false;
            } else {
                return true;
            }
        } else {
            Log.e("CytaTroSDK", "Please first call setCytaTro() method!");
            return false;
        }
    }

    /**
     * Requests a token with the current flag and credentials; the wrapper saves a received token
     * in accessToken before passing it on, so later requests reuse it.
     */
    public final void fetchToken(SdkConfig.TokenCallback callback) {
        final SdkConfig config = new SdkConfig(this.useStaging, this.clientId, this.clientSecret);
        SdkConfig.TokenCallback tokenCallback = new SdkConfig.TokenCallback() {
            @Override public final void onToken(String s) {
                accessToken = s;
                callback.onToken(s);
            }

            @Override public final void onError(Throwable throwable) {
                // An invalid client clears the token and sets invalidClient, stopping later syncs
                // until init runs again; every error is then passed to the caller's callback.
                if (throwable instanceof InvalidClientException) {
                    accessToken = null;
                    invalidClient = true;
                    Log.w("CytaTroSDK", "Invalid client");
                }
                callback.onError(throwable);
            }
        };
        // The wrapper is reached only through TokenResponseParser, which turns the reply into
        // onToken or onError.
        new TokenFetchTask(new TokenResponseParser(config, tokenCallback), config.staging, config.clientId, config.clientSecret).execute();
    }

    /**
     * Returns a new mutable set each time, empty when nothing is stored, skipping entries that
     * don't parse as long; callers may change it freely, as storage changes only through
     * saveSyncedIds.
     */
    public final Set<Long> loadSyncedIds() {
        Set<String> idSetStr = prefs.getStringSet("372131_f4lied", null);
        Set<Long> idSet = new HashSet<>();
        if (idSetStr != null) {
            for (String idStr : idSetStr) {
                try {
                    idSet.add(Long.parseLong(idStr));
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return idSet;
    }

    /**
     * Submits the given ids once a token arrives; a token failure is ignored and the ids stay
     * stored for a later sync.
     */
    private static class TokenSyncCallback implements SdkConfig.TokenCallback {
        private final SurveySdk sdk;
        private final Set ids;

        @Override public final void onToken(String s) {
            sdk.submitTransactions(s, ids);
        }

        @Override public final void onError(Throwable throwable) {

        }

        TokenSyncCallback(SurveySdk sdk, Set ids) {
            this.sdk = sdk;
            this.ids = ids;
        }
    }

    /**
     * Success moves this submit's ids from the stored set into syncedTransactionIds; a 401 gets a
     * new token and one retry; other errors leave the ids stored, and a later unchanged download
     * resends them.
     */
    private static class SubmitCallback implements TransactionSubmitter.SubmitListener {
        private final SurveySdk sdk;
        private final Set ids;

        @Override public final void onSuccess() {
            sdk.syncedTransactionIds.addAll(ids);
            // Only this submit's ids are removed, so ids stored meanwhile by another sync stay
            // pending.
            Set<Long> idSet = sdk.loadSyncedIds();
            idSet.removeAll(ids);
            sdk.saveSyncedIds(idSet); // Synced rewards successfully
        }

        @Override public final void onError(Throwable throwable) {
            if (throwable instanceof UnauthorizedException) {
                sdk.fetchToken(new RetryTokenCallback(this));
            }
        }

        SubmitCallback(SurveySdk sdk, Set ids) {
            this.sdk = sdk;
            this.ids = ids;
        }
    }

    /**
     * Resubmits the same ids once with the new token; RetrySubmitCallback does not retry again, so
     * a second failure leaves the ids stored.
     */
    private static class RetryTokenCallback implements SdkConfig.TokenCallback {
        private final SubmitCallback submitCallback;

        @Override public final void onToken(String token) {
            // Retry once
            new TransactionSubmitter().submit(
                    submitCallback.sdk.useStaging, 
                    token, 
                    submitCallback.ids, 
                    new RetrySubmitCallback(this), 
                    submitCallback.sdk.userId, 
                    submitCallback.sdk.installId
            );
        }

        @Override public final void onError(Throwable error) {

        }

        RetryTokenCallback(SubmitCallback submitCallback) {
            this.submitCallback = submitCallback;
        }
    }

    /**
     * Same bookkeeping as SubmitCallback.onSuccess for the retried ids; errors are ignored.
     */
    private static class RetrySubmitCallback implements TransactionSubmitter.SubmitListener {
        private final RetryTokenCallback retryTokenCallback;

        @Override public final void onSuccess() {
            SubmitCallback submitCallback = retryTokenCallback.submitCallback;
            submitCallback.sdk.syncedTransactionIds.addAll(submitCallback.ids);
            Set<Long> idSet = submitCallback.sdk.loadSyncedIds();
            idSet.removeAll(submitCallback.ids);
            submitCallback.sdk.saveSyncedIds(idSet); // Synced rewards successfully
        }

        @Override public final void onError(Throwable error) {

        }

        RetrySubmitCallback(RetryTokenCallback retryTokenCallback) {
            this.retryTokenCallback = retryTokenCallback;
        }
    }

    /**
     * Calls the listener's onSuccess when run, so the call can be posted to a Handler.
     */
    private static class OnSuccessRunnable implements Runnable {
        private final SyncListener listener;

        @Override public final void run() {
            listener.onSuccess();
        }

        OnSuccessRunnable(SurveySdk sdk, SyncListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Calls the listener's onFailure when run, so the call can be posted to a Handler.
     */
    private static class OnFailureRunnable implements Runnable {
        private final SyncListener listener;

        @Override public final void run() {
            listener.onFailure();
        }

        OnFailureRunnable(SurveySdk sdk, SyncListener listener) {
            this.listener = listener;
        }
    }
}
