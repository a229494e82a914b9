/*
 * Tests `MainActivity`, the dashboard, and `RateAppActivity` against the shared backend server.
 * `session` logs a seeded account in, and `freshSession` creates an account for the test alone.
 * Both then write the profile keys into the "Humm" preferences via `profile`, which is where the
 * dashboard reads them. `open` keeps the controller so tests can pause and resume the same
 * activity. `text`, `dollars`, `showing` and `awaitDialog` read the screen. The tests cover the
 * balance and currency, the daily reward, navigation, the rating prompt, the advertising id, uid
 * and country lookups, and blocked accounts. Tests that change a seeded user on the server put the
 * change back.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.normero.rewardr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import adgate.sdk.core.AdgateSdk;
import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.CountryGeocoder;
import testsupport.Sessions;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountryGeocoder.class)
public class MainActivityTest {
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences humm = app.getSharedPreferences("Humm", Context.MODE_PRIVATE);

    @Before
    public void forgetTheLastUser() {
        AppUtils.userId = 0;
        AppUtils.uid = null;
    }

    /** Logs in and stores the session the way login leaves it. */
    private BackendServer.User session(String email, String password) {
        Sessions.store(app, email, password);
        return profile(server.findUserByEmail(email));
    }

    /** A verified account of this test alone, so what the test changes on the server stays its own. */
    private BackendServer.User freshSession(String telCountry) {
        // The telephony country is passed through to `Sessions.fresh`; null is used below for the
        // test where no country is known.
        return profile(Sessions.fresh(app, server, "Dana", "Reyes", telCountry));
    }

    /** The profile keys login also stores. */
    private BackendServer.User profile(BackendServer.User u) {
        humm.edit().putString("uid", u.uid).putString("email", u.email).putString("first_name", u.firstName)
                .putString("last_name", u.lastName).putString("app_id", u.appId)
                .putString("country", u.country).putInt("country_type", 0).commit();
        return u;
    }

    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        // Kept in a field so a test can pause and resume this same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dollars(long cents) {
        // Cents become dollars with two decimals in US format, so 1050 gives "$10.50 USD".
        return String.format(Locale.US, "$%.2f USD", cents / 100.0);
    }

    /** The showing dialog with this title (looked up by title, as replies of earlier tests may still arrive). */
    private static AlertDialog showing(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && title.equals(Ui.title((AlertDialog) d))) return (AlertDialog) d;
        return null;
    }

    private static AlertDialog awaitDialog(String title) {
        Ui.await("the dialog " + title, () -> showing(title) != null);
        return showing(title);
    }

    @Test
    public void storedSessionOpensTheDashboardWithBalanceSdkCardsAndWallStatus() {
        BackendServer.User alice = session("alice@example.com", "alice123");
        MainActivity a = open();

        // The balance arrives from the server after the screen opens, so it is polled until it
        // equals the account's cents in dollars.
        Ui.await("the balance", () -> text(a, R.id.textView_ironSource_rewardsCount).equals(dollars(alice.balanceCents)));
        assertEquals("Alice Walker", text(a, R.id.name));
        // The SDK cards become enabled only after the dashboard's setup for them has run, so all
        // three are awaited together.
        Ui.await("the SDK cards", () -> a.cardIronsource.isEnabled() && a.cardAdgate.isEnabled() && a.cardSurvey.isEnabled());
        assertEquals("Ironsource\nOFFERWALL", a.tvOfferwall.getText().toString());
        assertEquals("Adgate\nOFFERWALL", a.tvAdgate.getText().toString());
        assertEquals("Pollfish\nSURVEY", a.tvSurvey.getText().toString());
        // The wall status: every wall is on for this account, so no overlay covers a card.
        Ui.await("the wall status", () -> a.cardPaneland.isEnabled() && a.cardHangMyAds.isEnabled());
        for (View overlay : new View[]{a.disableIronsource, a.disableAdgate, a.disableTapjoy, a.disablePollfish, a.disableCytatro})
            assertEquals(View.GONE, overlay.getVisibility());
        // AdGate was handed the user id as s2 with the extra parameters.
        assertEquals("1001", AdgateSdk.getInstance().extraParams.get("s2"));
    }

    @Test
    public void balanceIsInRupeesForIndiaAndIsRefreshedOnResume() throws Exception {
        // Telephony country "in" makes the dashboard show rupees.
        BackendServer.User u = freshSession("in");
        MainActivity a = open();

        Ui.await("the rupee balance", () -> text(a, R.id.textView_ironSource_rewardsCount).equals("\u20B90.00 INR"));
        assertEquals("100 points = \u20B975.0 INR", text(a, R.id.textView_ironSource_message));
        // The rupee rate shown in the message, 75 per 100 points, is also stored under "inr".
        assertEquals(75f, humm.getFloat("inr", 0f), 0f);

        server.creditReward(u.id, 1, 250, "Test offer");
        // The reward is credited on the server and only picked up when the activity resumes. 250
        // at 75 per 100 shows as ₹187.50.
        controller.pause().resume();
        Ui.await("the refreshed balance", () -> text(a, R.id.textView_ironSource_rewardsCount).equals("\u20B9187.50 INR"));
    }

    @Test
    public void dailyRewardWaitsTwentyFourHoursThenClaimsAndRefreshesTheBalance() throws Exception {
        BackendServer.User u = freshSession("us");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = 3_600_000L;
        // The last claim was 10.5 hours ago (21 half-hours), so 13.5 hours remain, which the toast
        // below gives as 14.
        humm.edit().putString("daily_bonus_time", format.format(new Date(System.currentTimeMillis() - 21 * hour / 2))).commit();
        MainActivity a = open();
        Ui.await("the balance", () -> text(a, R.id.textView_ironSource_rewardsCount).equals("$0.00 USD"));

        a.dailyRewardButton.performClick();
        assertTrue(ShadowToast.showedToast("Daily reward is available after 14 hours"));
        // A click made too early sends no claim request to the server.
        assertEquals(0, Ui.requests(server, "POST /api/rewardr/daily/reward"));

        // Now the last claim is a day and a minute old, so the button claims.
        humm.edit().putString("daily_bonus_time", format.format(new Date(System.currentTimeMillis() - 24 * hour - 60_000))).commit();
        // Taken before the click to bound the new claim time the app stores.
        long before = System.currentTimeMillis();
        a.dailyRewardButton.performClick();
        Ui.await("the claim", () -> ShadowToast.showedToast("Congratulations! $0.10 has been added to your wallet."));
        Ui.await("the new balance", () -> text(a, R.id.textView_ironSource_rewardsCount).equals("$0.10 USD"));
        // The claim adds 10 cents to the server balance, which matches the $0.10 shown.
        assertEquals(10, u.balanceCents);
        long stored = format.parse(humm.getString("daily_bonus_time", "")).getTime();
        // The stored format has whole seconds, so the parsed time can fall up to a second before
        // the click; hence the 1000 ms slack.
        assertTrue(stored >= before - 1000 && stored <= System.currentTimeMillis());
    }

    @Test
    public void headerAndNavigationOpenEachScreenAndTheOwnProfile() throws Exception {
        BackendServer.User u = freshSession("us");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4×4 JPEG is written through ImageIO so the server has real image bytes to serve.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        synchronized (server) {
            u.picture = jpeg.toByteArray();
        }
        // The picture URL points at the server's uploads path for this user's id.
        String picture = server.baseUrl() + "uploads/" + u.id + ".jpg";
        humm.edit().putString("profile_pic_url", picture).commit();
        MainActivity a = open();

        assertEquals("Dana Reyes", text(a, R.id.name));
        // Picasso retries a cache miss after a delay, so the clock is moved on while waiting.
        Ui.await("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ImageView) a.findViewById(R.id.imgUser)).getDrawable() instanceof BitmapDrawable;
        });
        // At least one request for the picture reached the server, so the image was not served
        // from some other source.
        assertTrue(Ui.requests(server, "GET /uploads/" + u.id + ".jpg") > 0);

        // The two arrays pair by index: each button id with the screen it must start.
        int[] ids = {R.id.referEarn, R.id.settings, R.id.leaderboard, R.id.activities, R.id.button_ironsource_reedeem};
        Class<?>[] screens = {ReferActivity.class, SettingsActivity.class, LeaderboardActivity.class, OfferLogsActivity.class, TransferOptionsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.userLayout.performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(u.id, profile.getIntExtra("user_id", 0));
        assertEquals(u.appId, profile.getStringExtra("app_id"));
        assertEquals("Dana Reyes", profile.getStringExtra("name"));
        assertEquals(picture, profile.getStringExtra("user_pic"));
        // No rank is known on the dashboard, so the profile screen gets -1.
        assertEquals(-1, profile.getIntExtra("rank", 0));

        // Without a stored first name there is no own profile to open.
        humm.edit().remove("first_name").commit();
        a.userLayout.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ratingPromptOpensFromTheTenthLaunchOnceFiveDaysHavePassed() {
        session("alice@example.com", "alice123");
        long day = 86_400_000L, now = System.currentTimeMillis();
        // Each case sets the stored counters, then one more launch happens. The prompt needs ten
        // launches and more than five days since the first launch; extra launches raise the launch
        // count needed.
        Object[][] cases = {
                // launches before, first launch, extra launches, prompt expected
                {8L, now - 6 * day, 0L, false},
                {9L, now - 4 * day, 0L, false},
                {9L, now - 6 * day, 30L, false},
                {9L, now - 6 * day, 0L, true},
        };
        for (Object[] c : cases) {
            humm.edit().putLong("launch_count", (Long) c[0]).putLong("date_firstlaunch", (Long) c[1])
                    .putLong("extra_launches", (Long) c[2]).commit();
            MainActivity a = open();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(java.util.Arrays.toString(c), c[3], next != null && next.getComponent().getClassName().equals(RateAppActivity.class.getName()));
            // Every launch in these cases adds one to the stored count, whether or not the prompt
            // opens.
            assertEquals((Long) c[0] + 1, humm.getLong("launch_count", 0));
        }
        // "Don't ask again" stops both the prompt and the counting.
        humm.edit().putLong("launch_count", 20L).putBoolean("dontshowagain", true).commit();
        MainActivity a = open();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(20L, humm.getLong("launch_count", 0));
    }

    @Test
    public void rateAppSendsLowRatingFeedbackAndPostponesOrStopsThePrompt() {
        session("alice@example.com", "alice123");
        long day = 86_400_000L;
        // A low rating shows the review box, and submitting it empty is refused with a toast.
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(2f);
        assertEquals(View.VISIBLE, rate.reviewText.getVisibility());
        rate.submitButton.performClick();
        assertTrue(ShadowToast.showedToast("Please enter your feedback"));
        // The extras are cleared so the next submit's additions can be read from zero.
        humm.edit().remove("extra_launches").remove("extra_days").commit();

        ((EditText) rate.reviewText).setText("Too few surveys");
        rate.submitButton.performClick();
        assertTrue(rate.isFinishing());
        Ui.await("the report", () -> {
            synchronized (server) {
                // The report is filed asynchronously, so it is polled for: type "appRating",
                // source id 2 for the two-star rating, and the typed text.
                return server.reports.stream().anyMatch(r -> r.reporterId() == 1001 && r.reportType().equals("appRating")
                        && r.sourceId() == 2 && "Too few surveys".equals(r.description()));
            }
        });
        // Submitting the feedback postpones the prompt by 30 launches and 30 days.
        assertEquals(30L, humm.getLong("extra_launches", 0));
        assertEquals(30 * day, humm.getLong("extra_days", 0));

        rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        rate.askLaterButton.performClick();
        assertTrue(rate.isFinishing());
        // Ask-later adds 5 more of each on top, giving 35.
        assertEquals(35L, humm.getLong("extra_launches", 0));
        assertEquals(35 * day, humm.getLong("extra_days", 0));

        rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        rate.dontAskButton.performClick();
        assertTrue(rate.isFinishing());
        assertTrue(humm.getBoolean("dontshowagain", false));
    }

    @Test
    public void newAdvertisingIdIsRegisteredOnceAndStored() throws Exception {
        BackendServer.User u = freshSession("us");
        // The id the app will read is taken from the same client first, so it can be compared.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        open();
        Ui.await("the registered id", () -> adId.equals(humm.getString("device_id", null)));
        assertEquals(adId, u.deviceId);
        // The registration count after the first launch; the second launch must not add to it.
        int sent = Ui.requests(server, "POST /api/device/id");

        open();
        // Waiting for the wall-status request gives the second launch time to run its startup
        // calls before the count is checked.
        Ui.await("the wall status", () -> Ui.requests(server, "GET /api/offerwalls/status") >= 2);
        assertEquals(sent, Ui.requests(server, "POST /api/device/id"));
    }

    @Test
    public void missingUidIsFetchedByTheStoredEmail() {
        BackendServer.User alice = session("alice@example.com", "alice123");
        // With the uid removed, the dashboard must ask the server by the stored email.
        humm.edit().remove("uid").commit();
        open();
        Ui.await("the uid", () -> alice.uid.equals(humm.getString("uid", null)));
        assertEquals(alice.uid, AppUtils.uid);
    }

    @Test
    public void withoutAStoredCountryTheLocationDecidesItAndTheCheckRunsAgain() throws Exception {
        // No telephony country and no stored country, so the dashboard falls back to location.
        BackendServer.User u = freshSession(null);
        humm.edit().remove("country").commit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location india = new Location(LocationManager.GPS_PROVIDER);
        india.setLatitude(19.07);
        india.setLongitude(72.88);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, india);
        int lookups = Ui.requests(server, "GET /json");
        MainActivity a = open();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // 301 is the request code the dashboard asks for the location permission with.
        assertEquals(301, shadowOf(a).getLastRequestedPermission().requestCode);

        // Refused: nothing is decided.
        a.onRequestPermissionsResult(301, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(humm.contains("country"));

        // Granted in the shadow first, so the activity's own permission check agrees with the
        // result it is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(301, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Ui.await("the country", () -> "in".equals(humm.getString("country", null)));
        // The blocking lookup ran off the UI thread.
        assertNotEquals(Looper.getMainLooper().getThread(), CountryGeocoder.thread);
        // India again maps to country type 1.
        assertEquals(1, humm.getInt("country_type", 0));
        // The decided country also reaches the server's record of this user.
        Ui.await("the server's country", () -> "in".equals(u.country) && u.countryType == 1);
        Ui.await("the IP check", () -> Ui.requests(server, "GET /json") > lookups);
    }

    @Test
    public void blockedAccountCoversEveryWallAndStopsRewardAndReferral() {
        BackendServer.User carl = session("carl@example.com", "carl1234");
        // A stored country is set so the dashboard does not stop for the location path.
        humm.edit().putString("country", "us").commit();
        MainActivity a = open();

        AlertDialog blocked = awaitDialog("Offerwalls Blocked");
        // The message begins with the block reason plus a period and ends with the account's user
        // id.
        assertTrue(Ui.message(blocked), Ui.message(blocked).startsWith(carl.blockReason + ".")
                && Ui.message(blocked).endsWith("Your user id: carl"));
        assertFalse(a.dailyRewardButton.isEnabled());
        assertFalse(a.referEarnButton.isEnabled());
        for (View overlay : new View[]{a.disableIronsource, a.disableAdgate, a.disableTapjoy, a.disablePollfish, a.disableHangMyAds})
            assertEquals(View.VISIBLE, overlay.getVisibility());
        // The negative button closes the block dialog; the covered walls stay.
        blocked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Tapping a wall's overlay explains that the wall is disabled instead of opening it.
        a.disableTapjoy.performClick();
        AlertDialog disabled = awaitDialog("Offerwall Disabled");
        assertEquals(a.getString(R.string.offerwall_disabled_msg), Ui.message(disabled));

        // A block without a reason covers the walls but shows no dialog and stops nothing.
        String reason = carl.blockReason;
        synchronized (server) {
            carl.blockReason = null;
        }
        try {
            MainActivity b = open();
            // The overlay on this wall shows that the block still covers the walls without a
            // reason.
            Ui.await("the wall status", () -> b.disableAdgem.getVisibility() == View.VISIBLE);
            assertTrue(b.dailyRewardButton.isEnabled());
            assertTrue(b.referEarnButton.isEnabled());
            assertNull(showing("Offerwalls Blocked"));
        } finally {
            synchronized (server) {
                carl.blockReason = reason;
            }
        }
    }
}
