/*
 * Exercises SurveySdk's reward sync against the CytaTro server from Backend. sdk() stores an
 * install id "install-<user>" in shared preferences and clears the singleton before init. It then
 * adds a listener that records each delivered transaction id and runs onDelivery. Each test calls
 * syncRewards and uses Ui.await to idle the main looper until the server's rewards show as
 * submitted. Server state is shared between tests and always read under the server's lock. The
 * test that points the SDK at a dead URL restores the property in a finally block.
 */
package cytatro.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cytatroserver.CytaTroServer;
import survey.sdk.core.listener.SyncListener;
import survey.sdk.core.model.Transaction;
import testsupport.Backend;
import testsupport.Ui;

/** The SDK's reward sync as a caller uses it (init, a SyncListener, syncRewards) against the CytaTro stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveySdkTest {
    private final CytaTroServer server = Backend.CYTATRO;
    private final Context context = RuntimeEnvironment.getApplication();
    /** Ids the listener was given, in order. */
    private final List<Long> delivered = new ArrayList<>();
    /**
     * Runs inside onTransactions after the ids are recorded, which lets a test act between
     * delivery and submission.
     */
    private Runnable onDelivery = () -> { };

    /** A fresh SDK for the user, on the install id an earlier run stored, with a listener taking every reward. */
    private SurveySdk sdk(String userId, String secret, boolean staging) {
        // The stored value shows up in the rewards route, as "rewards/7/install-7" for user 7.
        context.getSharedPreferences("SharedPreferences_cytaTro25930", Context.MODE_PRIVATE).edit()
                .putString("529826892", "install-" + userId).commit();
        // Without clearing the instance, getInstance would hand back the previous test's SDK with
        // its listeners and token.
        SurveySdk.instance = null;
        SurveySdk sdk = SurveySdk.getInstance();
        sdk.init(context, "client-7", secret, staging, userId);
        sdk.listeners.add(new SyncListener() {
            public boolean onTransactions(List<Transaction> transactions) {
                transactions.forEach(t -> delivered.add(t.transactionId));
                onDelivery.run();
                return true;
            }
            public void onSuccess() { }
            public void onFailure() { }
        });
        return sdk;
    }

    private boolean submitted(long id) {
        synchronized (server) {
            return server.rewards.stream().anyMatch(r -> r.transactionId == id && r.submitted);
        }
    }

    private boolean requested(String route) {
        synchronized (server) {
            return server.requests.contains(route);
        }
    }

    @Test
    public void syncOnStagingDeliversTheSeededRewardsOnceAndSubmitsThem() {
        SurveySdk sdk = sdk("7", "secret-7", true);
        sdk.syncRewards();
        // Synced ids stay stored after delivery until submission succeeds, so an empty set means
        // all submissions went through. Sorting makes the check independent of delivery order.
        Ui.await("submission", () -> submitted(5001) && submitted(5002) && sdk.loadSyncedIds().isEmpty());
        assertEquals(Arrays.asList(5001L, 5002L), delivered.stream().sorted().toList());
        assertTrue(requested("POST /staging/api/v1/external-surveys/token"));
        assertTrue(requested("GET /staging/api/v1/external-surveys/rewards/7/install-7"));

        // Both rewards are already submitted, so this second sync delivers nothing.
        sdk.syncRewards(); // nothing new: the stand-in lists nothing, the listener gets no id again
        Ui.await("second sync", () -> sdk.transactions.isEmpty());
        assertEquals(2, delivered.size());
    }

    @Test
    public void rejectedCredentialsUnconfigureAndAnExpiredTokenIsFetchedAgain() {
        // With staging false the routes have no /staging prefix. A refused token leaves the SDK
        // unconfigured, and the rewards route is never reached.
        SurveySdk sdk = sdk("8", "wrong", false);
        sdk.syncRewards();
        Ui.await("token refusal", () -> !sdk.isConfigured());
        assertNull(sdk.accessToken);
        assertFalse(requested("GET /api/v1/external-surveys/rewards/8/install-8"));

        sdk.init(context, "client-7", "secret-7", false, "8");
        sdk.syncRewards();
        Ui.await("first sync", () -> submitted(5003));
        String first = sdk.accessToken;
        synchronized (server) {
            // Moving the server two hours ahead expires the token issued for the first sync. The
            // new reward is added under the same lock the server uses.
            server.clock = Clock.offset(Clock.systemUTC(), Duration.ofHours(2)); // the token expired
            CytaTroServer.Reward reward = new CytaTroServer.Reward();
            reward.transactionId = 5005;
            reward.userId = "8";
            reward.installId = "install-8";
            reward.currency = "coins";
            reward.amount = 30;
            server.rewards.add(reward);
        }
        sdk.syncRewards();
        Ui.await("sync after a new token", () -> submitted(5005));
        // This list is not sorted, so delivery order is checked too: 5003 from the first sync,
        // then 5005.
        assertEquals(Arrays.asList(5003L, 5005L), delivered);
        // A different token shows the expired one was fetched again, not reused.
        assertFalse(first.equals(sdk.accessToken));
    }

    @Test
    public void failedSubmissionIsSentAgainOnTheNextSync() {
        SurveySdk sdk = sdk("9", "secret-7", false);
        String url = System.getProperty("rewardr.cytatro.url");
        // The URL changes only after delivery, so fetching succeeds but the submission that
        // follows has no server on port 1.
        onDelivery = () -> System.setProperty("rewardr.cytatro.url", "http://127.0.0.1:1/"); // the submission finds no server
        try {
            sdk.syncRewards();
            Ui.await("delivery", () -> delivered.contains(5004L));
        } finally {
            System.setProperty("rewardr.cytatro.url", url);
        }
        // A failed submission leaves the id in the synced set, and the server does not mark it
        // submitted.
        assertEquals(Arrays.asList(5004L), new ArrayList<>(sdk.loadSyncedIds()));
        assertFalse(submitted(5004));

        onDelivery = () -> { };
        sdk.syncRewards();
        // The next sync submits the stored id. delivered is still just [5004], so the listener
        // does not get the reward twice.
        Ui.await("resubmission", () -> submitted(5004) && sdk.loadSyncedIds().isEmpty());
        assertEquals(Arrays.asList(5004L), delivered);
    }
}
