/*
 * Tests the offer wall against its server. Before each test a fresh user is signed in, and the
 * wall is opened from the dashboard card through openWall. Results are read from the grid's
 * adapter and from visible texts. Loads and pages are detected by counting offers requests in the
 * server's log before an action, then waiting in settle until the count grows and loading stops.
 * Server member state and the request log are only touched under the server's lock. signIn,
 * openWall and build are shared with the market-research test.
 */
package com.normero.rewardr.ObroroFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.adscendmedia.sdk.rest.model.Data;
import com.adscendmedia.sdk.rest.model.Offer;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.FiltersActivity;
import com.adscendmedia.sdk.ui.RewardedVideoPlayActivity;
import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ObroroFiles.ui.OfferView;
import com.normero.rewardr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import app.util.AppUtils;
import obroroserver.ObroroServer;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** The Obroro offer wall, opened from the dashboard card through the gate, against its server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObroroOffersActivityTest {
    /**
     * Together these form the offers path that offersRequests counts.
     */
    private static final String PUB = "YOUR_OBRORO_PUBLISHER_KEY", WALL = "YOUR_OBRORO_SDK_SECRET";
    private static final ObroroServer obroro = Backend.OBRORO;
    /**
     * Set before each test; completions and watched videos are checked on it.
     */
    private ObroroServer.Member member;

    @Before
    public void freshUser() {
        // A new user per test keeps completions from earlier tests out of the wall.
        member = signIn();
    }

    /** A fresh user logged in to the app, as the wall's member (its sub id is the user's id); the wall's sort and category unset. */
    static ObroroServer.Member signIn() {
        Context app = RuntimeEnvironment.getApplication();
        // These statics outlive activities in the same JVM, so they are reset; null sort and
        // category mean no filter chosen.
        AppUtils.userId = 0;
        AppUtils.uid = null;
        ObroroOffersActivity.sort = null;
        ObroroOffersActivity.category = null;
        // Fixes the device id in secure settings before the session is created.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        BackendServer.User user = Sessions.fresh(app, Backend.SERVER, "Omar", "Reyes", "us");
        // commit() writes synchronously; these preferences are read by the dashboard and by the
        // market-research test.
        app.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("uid", user.uid)
                .putString("email", user.email).putString("first_name", "Omar").putString("country", "us").commit();
        // The member is keyed by the user's id as a string, which is also the wall's sub id.
        return obroro.member(String.valueOf(user.id));
    }

    @Test
    public void dashboardCardOpensTheWallWithSurveysOnTopAndOffersPagedToTheEndAfterACardIsClosed() {
        synchronized (obroro) {
            member.hasProfile = true;
        }
        // Counted before opening so the paging below can be checked as an exact number of
        // requests.
        int before = offersRequests();
        ObroroOffersActivity wall = openWall();
        assertEquals("Earn Coins", String.valueOf(wall.toolbar.getTitle()));
        List<String> texts = Ui.visibleTexts(wall);
        // The slice from the first survey to the first offer shows both surveys listed before any
        // offer.
        assertEquals(texts.toString(), List.of("Shopping habits survey +400", "Mobile games survey +250", "Tower Defense Legends"),
                texts.subList(texts.indexOf("Shopping habits survey +400"), texts.indexOf("Tower Defense Legends") + 1));

        ((OfferView) row(wall, "Budget Buddy")).closeButton.performClick();
        // Pages until the server reports no more; with the first page this makes three offers
        // requests.
        pageToEnd(wall);
        // Paging must keep the same adapter on the grid rather than swap in a new one.
        assertSame(wall.adapter, wall.offerGrid.getAdapter());
        assertEquals(before + 3, offersRequests());
        // 2 surveys + 36 offers, less the profile offer, the video-associated one and the closed card.
        assertEquals(35, wall.adapter.getCount());
        // An offer from a later page shows its credits.
        assertTrue(Ui.visibleTexts(row(wall, "Book Club")).contains("+200"));
        // The closed card is absent from the adapter after every page.
        assertEquals(-1, position(wall, "Budget Buddy"));
    }

    @Test
    public void filtersScreenListsTheCategoriesAndTheWallShowsTheChosenCategoryInTheChosenOrder() {
        ObroroOffersActivity wall = openWall();
        // Payout sort with the Games category.
        filter(wall, "Payout", "Games");
        List<String> texts = Ui.visibleTexts(wall);
        // The indexOf check against zero guards against a missing title passing the ordering
        // comparison.
        assertTrue(texts.toString(), texts.indexOf("Kingdom Builder") >= 0
                && texts.indexOf("Kingdom Builder") < texts.indexOf("Merge Mansion Tales"));
        // Credits are shown with grouping separators.
        assertTrue(texts.contains("+3,300"));
        assertFalse(texts.contains("Budget Buddy"));
    }

    @Test
    public void takenOfferIsReportedOnceAndAWatchedVideoBecomesAnInstallCard() throws Exception {
        ObroroOffersActivity wall = openWall();
        // Counted first because the dashboard may already have shown toasts.
        int toasts = ShadowToast.shownToastCount(); // the dashboard's own, if any
        take(wall, "Tower Defense Legends", "2001");
        // Exactly one toast per return, naming the offer just completed.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Tower Defense Legends"));
        // The next return reports the new completion alone.
        take(wall, "Daily Deals Shopper", "2002");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Daily Deals Shopper"));

        ((OfferView) row(wall, "Jewel Blast")).videoPlayButton.performClick();
        ShadowActivity.IntentForResult video = shadowOf(wall).getNextStartedActivityForResult();
        // Request code 3 marks the video player.
        assertEquals(3, video.requestCode);
        // Opening the player first records a video click on the server for offer 3001.
        Ui.await("the recorded video click", () -> watched("3001"));
        RewardedVideoPlayActivity player = Robolectric.buildActivity(RewardedVideoPlayActivity.class, video.intent).setup().get();
        // Advancing the clock by the player's length lets it finish on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoPlayActivity.VIDEO_MILLIS));
        assertTrue(player.isFinishing());
        shadowOf(wall).receiveResult(video.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        Ui.await("the video's completion", () -> ShadowToast.shownToastCount() == toasts + 3);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Jewel Blast"));
        List<String> card = Ui.visibleTexts(row(wall, "Jewel Blast"));
        // The card now shows Install with its count.
        assertTrue(card.toString(), card.contains("Install") && card.contains("(12840)"));
    }

    @Test
    public void surveysTakenFromTheWallUntilNoneIsLeftLeaveTheOffersWithTheirFirstRowAndAnEmptyCategoryShowsTheEmptyView() throws Exception {
        synchronized (obroro) {
            member.hasProfile = true;
        }
        ObroroOffersActivity wall = openWall();
        String[] names = {"Shopping habits survey", "Mobile games survey", "Streaming services survey"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Survey) wall.adapter.getItem(0)).name);
            // Each completion removes that survey and reloads the wall, so the next survey moves
            // to item 0; the ids run S501 to S503.
            take(wall, row(wall, 0), "S50" + (i + 1));
        }
        // Once all surveys are taken, neither a surveys header nor a "+null" credit may remain.
        assertFalse(Ui.visibleTexts(wall).toString(), Ui.visibleTexts(wall).stream().anyMatch(t -> t.contains("+null") || t.contains("survey")));
        pageToEnd(wall);
        assertEquals(34, wall.adapter.getCount());
        assertEquals("Tower Defense Legends", ((Offer) wall.adapter.getItem(0)).getName());

        filter(wall, "Popularity", "Travel");
        // Travel has no offers, so the adapter is empty and the empty view shows.
        assertEquals(0, wall.adapter.getCount());
        assertEquals(View.VISIBLE, wall.emptyView.getVisibility());
        assertTrue(Ui.visibleTexts(wall).contains("No offers available right now"));
    }

    /** Taps the dashboard's Obroro card; the gate's IP lookup starts the wall, which loads its first page. */
    static ObroroOffersActivity openWall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Awaited because the card's click listener is attached asynchronously.
        Ui.await("the wired card", main.cardObroro::hasOnClickListeners);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.cardObroro.performClick();
        // One-element array so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        Ui.await("the wall", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ObroroOffersActivity.class.getName(), started[0].getComponent().getClassName());
        // Counted before building so settle waits for the wall's own first page.
        int before = offersRequests();
        ObroroOffersActivity wall = build(started[0]);
        settle(wall, before);
        return wall;
    }

    /** The wall screen for the intent; its server answers after the first frame, which creates the menu, as on a device. */
    static ObroroOffersActivity build(Intent intent) {
        synchronized (Backend.OBRORO) {
            // With the lock held through setup and a 100 ms idle, the first frame and menu exist
            // before the server can answer.
            ObroroOffersActivity wall = Robolectric.buildActivity(ObroroOffersActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return wall;
        }
    }

    private static int offersRequests() {
        synchronized (obroro) {
            // Counts exact GET lines for the offers path in the server's request log.
            return (int) obroro.requests.stream()
                    .filter(("GET /adwall/api/publisher/" + PUB + "/profile/" + WALL + "/offers.json")::equals).count();
        }
    }

    private boolean watched(String offerId) {
        synchronized (obroro) {
            return member.watched.contains(offerId);
        }
    }

    /** Waits until a page asked for after the given request count has been handled, and the grid laid out. */
    private static void settle(ObroroOffersActivity wall, int offersRequestsBefore) {
        Ui.await("the offers page", () -> offersRequests() > offersRequestsBefore && !wall.isLoading);
        // The extra 100 ms lets the grid lay out the new rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls to the last row, which asks for the next page, until the server has no more. */
    private void pageToEnd(ObroroOffersActivity wall) {
        while (wall.hasMoreOffers) {
            int before = offersRequests();
            // Selecting the last row makes the wall ask for the next page.
            wall.offerGrid.setSelection(wall.adapter.getCount() - 1);
            settle(wall, before);
        }
    }

    private static int position(ObroroOffersActivity wall, String name) {
        for (int i = 0; i < wall.adapter.getCount(); i++) {
            Data d = wall.adapter.getItem(i);
            // Only offers are matched; surveys are skipped.
            if (d instanceof Offer && name.equals(((Offer) d).getName())) return i;
        }
        return -1;
    }

    /** The grid's row of the named offer, scrolled into view. */
    private static View row(ObroroOffersActivity wall, String name) {
        return row(wall, position(wall, name));
    }

    private static View row(ObroroOffersActivity wall, int position) {
        wall.offerGrid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Grid children cover only the visible rows, so the position is offset by the first
        // visible one.
        return wall.offerGrid.getChildAt(position - wall.offerGrid.getFirstVisiblePosition());
    }

    /** Taps the offer's credits, opens its link as the browser would, returns, and waits for the reloaded wall. */
    private void take(ObroroOffersActivity wall, String name, String offerId) throws Exception {
        take(wall, ((OfferView) row(wall, name)).creditsButton, offerId);
    }

    private void take(ObroroOffersActivity wall, View tap, String offerId) throws Exception {
        tap.performClick();
        ShadowActivity.IntentForResult link = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, link.intent.getAction());
        // Fetching the link as a browser would is what makes the server record the completion,
        // checked just below.
        try (InputStream page = new URL(link.intent.getDataString()).openStream()) {
            page.readAllBytes();
        }
        synchronized (obroro) {
            assertNotNull(member.completed(offerId));
        }
        int before = offersRequests();
        // RESULT_CANCELED matches a return from the browser; the wall reloads on it.
        shadowOf(wall).receiveResult(link.intent, Activity.RESULT_CANCELED, null);
        settle(wall, before);
    }

    /** Picks the sort and category on the filters screen opened from the wall's menu, and waits for the reloaded wall. */
    private void filter(ObroroOffersActivity wall, String sort, String category) {
        shadowOf(wall).clickMenuItem(R.id.action_sort);
        ShadowActivity.IntentForResult opened = shadowOf(wall).getNextStartedActivityForResult();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, opened.intent).setup().get();
        // Polls until the category group has grown past two buttons before choosing.
        Ui.await("the categories", () -> filters.categoryGroup.getChildCount() > 2);
        check(filters.sortGroup, sort);
        check(filters.categoryGroup, category);
        Ui.withText(filters.getWindow().getDecorView(), "Apply").performClick();
        // Counted before the result is delivered, because the reload starts when the wall receives
        // it.
        int before = offersRequests();
        shadowOf(wall).receiveResult(opened.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        settle(wall, before);
    }

    private static void check(RadioGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            // contentEquals compares against the CharSequence label, and every button with a
            // matching label is clicked.
            if (label.contentEquals(b.getText())) b.performClick();
        }
    }
}
