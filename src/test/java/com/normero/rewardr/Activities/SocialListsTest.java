/*
 * Robolectric tests page the leaderboard, offer logs, referred users and a profile's rewards to
 * their ends against a server seeded with several pages, and check the Refer screen. A user is
 * "logged in" by storing its session and writing its details into the "Humm" preferences directly,
 * not through the login screen. Expected row counts are computed from the server's user map while
 * holding the server's lock. Scrolling helpers keep asking for pages until a scroll adds no rows,
 * and cover tab switches and failed pages along the way.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** Leaderboard, offer logs, referred users, a profile's rewards and Refer, against the replacement seeded with several pages. */
@RunWith(RobolectricTestRunner.class)
public class SocialListsTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        AppUtils.userId = 0;
        AppUtils.uid = null;
    }

    /**
     * Looks up a seeded user by name and makes it the current user. `Sessions.store` saves its
     * credentials, and the preferences and `AppUtils.loadUserInfo` give the screens its details.
     */
    private BackendServer.User session(String name) {
        BackendServer.User u = server.findUserByEmail(name + "@example.com");
        Sessions.store(app, u.email, u.password);
        app.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("uid", u.uid).putString("email", u.email)
                .putString("first_name", u.firstName).putString("last_name", u.lastName).putString("app_id", u.appId)
                .putString("country", u.country).commit();
        AppUtils.loadUserInfo(app);
        return u;
    }

    private long users(Predicate<BackendServer.User> which) {
        // Reads the users while holding the server's monitor; `switchWhileAPageLoads` relies on
        // the server using the same lock when it answers.
        synchronized (server) {
            return server.users.values().stream().filter(which).count();
        }
    }

    private long logs(Predicate<BackendServer.User> which) {
        synchronized (server) {
            // Each reward is one offer-log row, so the expected row count is the sum of the
            // selected users' reward counts.
            return server.users.values().stream().filter(which).mapToLong(u -> u.rewards.size()).sum();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the top and back down to the last row, as a user does, and waits for any page this asks for. */
    private static void scrollDown(RecyclerView list, BooleanSupplier loading) {
        // Jumping to the top and then to the last row gives a downward scroll that ends at the
        // bottom, which is what asks for the next page. After that it waits until loading ends.
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(rows(list) - 1);
        settle();
        Ui.await("the page", () -> !loading.getAsBoolean());
        settle();
    }

    /** Scrolls down until no further rows arrive; the number of rows then. */
    private static int scrollToEnd(RecyclerView list, BooleanSupplier loading) {
        // Repeats until a scroll adds no rows and returns that count. For example, 20 rows then 40
        // then 40 returns 40.
        Ui.await("the first page", () -> rows(list) > 0);
        int rows;
        do {
            rows = rows(list);
            scrollDown(list, loading);
        } while (rows(list) > rows);
        return rows;
    }

    @Test
    public void leaderboardPagesEachTabToItsEnd() {
        BackendServer.User alice = session("alice");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerLeaderboard);
        // Every user who is not blocked appears in the first tab.
        assertEquals(users(u -> !u.blocked), scrollToEnd(list, () -> board.loading));

        board.findViewById(R.id.filterTab2).performClick();
        // Scrolling back while the second tab loads must not stop it from paging to its full
        // count.
        list.scrollBy(0, -300); // the user scrolls back while the other tab loads
        assertEquals(users(u -> !u.blocked && Objects.equals(u.country, alice.country)), scrollToEnd(list, () -> board.loading));
    }

    @Test
    public void offerLogsPageEachTabToItsEndAfterTheOther() {
        // Priya's country gives few log rows, while all countries together give several pages.
        BackendServer.User priya = session("priya"); // few logs from her country, several pages from everywhere
        OfferLogsActivity logs = Robolectric.buildActivity(OfferLogsActivity.class).setup().get();
        RecyclerView list = logs.findViewById(R.id.recyclerLog);
        assertEquals(logs(u -> true), scrollToEnd(list, () -> logs.loading));

        logs.findViewById(R.id.filterTab2).performClick();
        list.scrollBy(0, -300);
        assertEquals(logs(u -> Objects.equals(u.country, priya.country)), scrollToEnd(list, () -> logs.loading));
        logs.findViewById(R.id.filterTab1).performClick();
        // Switching back to the first tab must page through all logs again from the start.
        assertEquals(logs(u -> true), scrollToEnd(list, () -> logs.loading));
    }

    @Test
    public void aTabSwitchDropsThePageStillLoadingForTheOtherTab() {
        BackendServer.User priya = session("priya");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        RecyclerView boardList = board.findViewById(R.id.recyclerLeaderboard);
        switchWhileAPageLoads(boardList, () -> board.loading, board.findViewById(R.id.filterTab2));
        assertEquals(users(u -> !u.blocked && Objects.equals(u.country, priya.country)), scrollToEnd(boardList, () -> board.loading));

        OfferLogsActivity logs = Robolectric.buildActivity(OfferLogsActivity.class).setup().get();
        RecyclerView logList = logs.findViewById(R.id.recyclerLog);
        switchWhileAPageLoads(logList, () -> logs.loading, logs.findViewById(R.id.filterTab2));
        assertEquals(logs(u -> Objects.equals(u.country, priya.country)), scrollToEnd(logList, () -> logs.loading));
    }

    /** Scrolls down to ask for the next page and taps the other tab before the server answers it. */
    private void switchWhileAPageLoads(RecyclerView list, BooleanSupplier loading, View otherTab) {
        Ui.await("the first page", () -> rows(list) > 0);
        // While the lock is held the server cannot answer the page request. The loading flag must
        // already be set, and the tab is tapped before the reply can arrive.
        synchronized (server) {
            list.scrollToPosition(rows(list) - 1);
            settle();
            assertTrue(loading.getAsBoolean());
            otherTab.performClick();
        }
    }

    @Test
    public void referredUsersPageToTheEndAndTheEmptyTextShowsOnlyWithoutReferrals() {
        BackendServer.User rita = session("rita"); // exactly two full pages of referrals
        BackendServer.User newest;
        // The newest referral's join date has the space between date and time replaced by "T" and
        // "Z" appended. The screen must show this string unchanged.
        synchronized (server) { // its join date comes in another pattern (ISO) and is shown as sent
            newest = server.users.values().stream().filter(u -> Objects.equals(u.referredBy, rita.id))
                    .max(Comparator.comparing((BackendServer.User u) -> u.createdAt)).get();
            newest.createdAt = newest.createdAt.replace(' ', 'T') + "Z";
        }
        ReferredUsersActivity referred = Robolectric.buildActivity(ReferredUsersActivity.class).setup().get();
        Ui.await("the first page", () -> rows(referred.referredRecycler) > 0);
        assertTrue(Ui.visibleTexts(referred).contains("Joined " + newest.createdAt));
        // Forty referrals make exactly two full pages, so the list must stop without asking for a
        // third.
        assertEquals(40, scrollToEnd(referred.referredRecycler, () -> referred.loading));
        assertEquals(View.GONE, referred.noReferredUserText.getVisibility());

        // A fresh user has no referrals, so only this screen may show the empty text.
        Sessions.fresh(app, server, "Nora", "Diaz", "us");
        AppUtils.loadUserInfo(app);
        ReferredUsersActivity none = Robolectric.buildActivity(ReferredUsersActivity.class).setup().get();
        Ui.await("the empty text", () -> none.noReferredUserText.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none.referredRecycler));
    }

    @Test
    public void referFromTheDashboardShowsTheReferralsAndSharesTheLinkWithTheCode() {
        BackendServer.User rita = session("rita");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.findViewById(R.id.referEarn).performClick();
        ReferActivity refer = Robolectric.buildActivity(ReferActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();

        // Rita's 40 referrals must appear as the signed-up count.
        Ui.await("the referral", () -> refer.numberSignedUp.getText().toString().equals("40"));
        assertEquals(server.settings.referralTerms, refer.referalLinkStatus.getText().toString());
        refer.shareLinkButton.performClick();
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the link text, a space, and then a link holding Rita's app id and
        // referral code.
        assertEquals(refer.getString(R.string.referral_link_text) + " https://www.rewards-portal.example/app/user/" + rita.appId
                + "?ref=" + rita.referralCode, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        session("rita");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // The route names the request that is made to fail once, and its count shows that the page
        // was asked for again.
        failThenEnd("GET /api/rewardr/leaderboard/new", board.findViewById(R.id.recyclerLeaderboard), () -> board.loading);
        assertEquals(users(u -> !u.blocked), rows(board.findViewById(R.id.recyclerLeaderboard)));

        OfferLogsActivity logs = Robolectric.buildActivity(OfferLogsActivity.class).setup().get();
        failThenEnd("GET /api/rewardr/activity", logs.findViewById(R.id.recyclerLog), () -> logs.loading);
        assertEquals(logs(u -> true), rows(logs.findViewById(R.id.recyclerLog)));

        ReferredUsersActivity referred = Robolectric.buildActivity(ReferredUsersActivity.class).setup().get();
        failThenEnd("GET /api/rewardr/user/referredusers", referred.referredRecycler, () -> referred.loading);
        assertEquals(40, rows(referred.referredRecycler));
        assertEquals(View.GONE, referred.noReferredUserText.getVisibility());

        // A profile's rewards page in a scroll view.
        BackendServer.User u = Sessions.fresh(app, server, "Rex", "Ford", "us");
        // Twenty-five rewards make a full first page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) server.creditReward(u.id, 3, 100, "Offer " + i);
        AppUtils.loadUserInfo(app);
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("user_id", u.id).putExtra("app_id", u.appId);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        RecyclerView rewards = profile.findViewById(R.id.recyclerRewards);
        NestedScrollView scroll = profile.findViewById(R.id.nestedScrollView);
        Ui.await("the first page", () -> rows(rewards) == 20);
        // The first of the two scrolls below gets the failure; the second must ask again and bring
        // the 5 remaining rows, for 25.
        server.failNext("GET /api/rewardr/rewards/history/get/new");
        for (int i = 0; i < 2; i++) {
            scroll.scrollTo(0, 0);
            settle();
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            Ui.await("the page", () -> !profile.loading);
        }
        assertEquals(25, rows(rewards));
    }

    /** The next page fails; scrolling on still pages the list to its end. */
    private void failThenEnd(String route, RecyclerView list, BooleanSupplier loading) {
        Ui.await("the first page", () -> rows(list) > 0);
        // Scrolls at most three times until the failing request has been made, then pages to the
        // end. This shows that the failed page is asked for again rather than lost.
        int requests = Ui.requests(server, route);
        server.failNext(route);
        for (int i = 0; i < 3 && Ui.requests(server, route) == requests; i++) scrollDown(list, loading);
        assertTrue(Ui.requests(server, route) > requests);
        scrollToEnd(list, loading);
    }
}
