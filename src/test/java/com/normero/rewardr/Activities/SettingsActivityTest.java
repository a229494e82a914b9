/*
 * Robolectric tests drive the settings screen and the screens around it through real clicks
 * against a shared BackendServer, checking both what the screens show and what the server stores.
 * Each test makes or looks up an account and logs in through the login screen. Next screens are
 * built from the intents the previous screen started, so `open` and `started` must be called after
 * the click that starts the screen. The "Humm" shared preferences carry the logged-in user from
 * screen to screen. Asynchronous replies are awaited by polling with `Ui.await` and by idling the
 * main looper before any assertion.
 */
package com.normero.rewardr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionRequestActivity;
import com.normero.rewardr.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.util.AppUtils;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Ui;

/** Settings: edit profile, change picture, logout and the next account, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Backend.SERVER is the same object for every test here, so accounts made in one test remain
     * for the others; that is why new accounts get unique e-mails.
     */
    private final BackendServer server = Backend.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Static because JUnit makes a new instance for each test: a per-instance counter would start
     * at zero every time and could repeat e-mails.
     */
    private static int accounts;

    /**
     * Clears the user held in AppUtils static fields, so each test starts with no user loaded, as
     * a new process would.
     */
    @Before
    public void newProcess() {
        AppUtils.userId = 0;
        AppUtils.uid = null;
    }

    /** A new verified account (not logged in). */
    private BackendServer.User account(String first) throws Exception {
        // For example, the third account made with "Edna" gets "edna3-" followed by the current
        // nanoTime and "@example.com". The counter plus nanoTime keeps the address unused on the
        // shared server.
        String email = first.toLowerCase() + (++accounts) + "-" + System.nanoTime() + "@example.com";
        // Registers through the app's own API client and blocks on execute(), so the user exists
        // on the server before it is verified.
        AppUtils.getApiService().register(email, "secret12", first, "Lee", null, "us", 1, "Pixel", "aid").execute();
        // Marks the e-mail verified on the server, so the login below is accepted; the sign-up
        // tests show the same order of verifying before logging in.
        server.verifyEmail(email);
        return server.findUserByEmail(email);
    }

    /** Logs in on the login screen (the given one, or a new one), as a user does. */
    private void logIn(LoginActivity login, BackendServer.User u) {
        // Sets the SIM country before the login screen is built, so any read of it during setup or
        // login finds "US".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("US");
        if (login == null) login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(u.email);
        ((EditText) login.findViewById(R.id.login_password)).setText(u.password);
        login.findViewById(R.id.login_login_button).performClick();
        // Waits for the exact id rather than any nonzero one, so a user stored by an earlier login
        // cannot satisfy the wait.
        Ui.await("the login", () -> app.getSharedPreferences("Humm", Context.MODE_PRIVATE).getInt("user_id", 0) == u.id);
    }

    /**
     * Builds the screen from the intent the caller actually started, so the extras and flags it
     * set reach the new activity.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The next start of that screen; starts of others (e.g. by a screen left behind that still gets its replies) are passed over. */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda hand the matching intent out to the caller.
        Intent[] next = new Intent[1];
        Ui.await(type.getSimpleName(), () -> {
            // Drains the queue of started activities. Intents for other screens are consumed and
            // dropped, so later calls will not see them; a match stops the drain at that intent.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null)
                if (type.getName().equals(next[0].getComponent().getClassName())) return true;
            return false;
        });
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest showing dialog holding the view, once shown. */
    private static Dialog awaitDialogWith(int viewId) {
        // Requires the latest dialog to be showing and to contain the view. An earlier or
        // dismissed dialog, such as a progress dialog, therefore cannot satisfy the wait.
        Ui.await("a dialog with " + viewId, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Matches the text in the standard android.R.id.message view of the latest showing dialog,
     * then dismisses that dialog so later waits do not find it again.
     */
    private static void awaitMessage(String message) {
        Ui.await(message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return m != null && message.contentEquals(m.getText());
        });
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static void settle() {
        // Advances the main looper's clock by 200 ms, running the posts and delayed tasks that
        // fall within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Returns null when the view holds no drawable or a drawable of another type, such as a
     * placeholder that is not a BitmapDrawable.
     */
    private static Bitmap bitmap(View view) {
        return ((ImageView) view).getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
    }

    /** The picture the view settles on (unchanged for half a second while Picasso works). */
    private static Bitmap settledBitmap(View view) throws InterruptedException {
        // Bitmaps are compared by reference. The timer restarts whenever the view switches to
        // another Bitmap object, so a change at 300 ms means the method returns only after about
        // 800 ms of wall time.
        Bitmap last = bitmap(view);
        for (long since = System.currentTimeMillis(); System.currentTimeMillis() - since < 500; Thread.sleep(20)) {
            settle();
            if (bitmap(view) != last) {
                last = bitmap(view);
                since = System.currentTimeMillis();
            }
        }
        return last;
    }

    @Test
    public void editedProfileShowsInSettingsAndOnTheDashboard() throws Exception {
        // The account is logged in first, so the dashboard built next belongs to it.
        logIn(null, account("Edna"));
        ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        dashboard.get().findViewById(R.id.settings).performClick();
        SettingsActivity settings = open(dashboard.get(), SettingsActivity.class);

        settings.editUserButton.performClick();
        Dialog edit = awaitDialogWith(R.id.etFirstName);
        ((EditText) edit.findViewById(R.id.etFirstName)).setText("Zed");
        ((EditText) edit.findViewById(R.id.etAppId)).setText("zed" + System.nanoTime());
        ((EditText) edit.findViewById(R.id.etBio)).setText("Loves surveys");
        // Reads the id back from the field, so the assertion compares against exactly what was
        // submitted.
        String appId = ((EditText) edit.findViewById(R.id.etAppId)).getText().toString();
        edit.findViewById(R.id.submit).performClick();
        awaitMessage("Profile updated successfully.");

        // The shown name joins the new first name with the unchanged last name "Lee" given at
        // registration.
        assertEquals("Zed Lee", text(settings, R.id.tvName));
        assertEquals("User ID: " + appId, text(settings, R.id.tvAppId));
        assertEquals("About you: Loves surveys", text(settings, R.id.tvBio));
        assertEquals(View.VISIBLE, settings.bioText.getVisibility());
        settings.findViewById(R.id.back).performClick();
        // Pausing and resuming the dashboard acts like returning from settings, so the new name
        // must appear on resume without rebuilding the screen.
        dashboard.pause().resume();
        assertEquals("Zed Lee", text(dashboard.get(), R.id.name));
    }

    @Test
    public void eachNewPictureIsUploadedAndShownInSettingsAndOnTheDashboard() throws Exception {
        BackendServer.User u = account("Pia");
        logIn(null, u);
        AppUtils.loadUserInfo(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Every upload for this user is fetched from the same path, so only a rise in the request
        // count shows that a new picture was fetched.
        String fetch = "GET /uploads/" + u.id + ".jpg";

        Bitmap shown = null;
        for (int side : new int[]{40, 60}) {
            settings.choosePicButton.performClick();
            // The grant is stored on the shadow application, so the second round goes straight to
            // the crop screen.
            if (side == 40) { // only the first time: the storage permission is asked and granted
                PermissionRequestActivity ask = open(settings, PermissionRequestActivity.class);
                String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
                assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
                shadowOf(ask.getApplication()).grantPermissions(asked);
                ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            // Settings starts the crop screen for a result; its intent is kept so the crop result
            // can be delivered back to settings under it.
            ShadowActivity.IntentForResult cropIntent = shadowOf(settings).getNextStartedActivityForResult();
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent.intent).setup().get();
            File picked = new File(app.getCacheDir(), "picked" + side + ".jpg");
            // Writes a real JPEG with sides of 40 and then 60 pixels, so the two uploads carry
            // different pictures.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(side, side, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
            // Answers the crop screen's own request to pick an image with the file just written.
            shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picked)));
            Ui.withText(crop.getWindow().getDecorView(), "Crop").performClick();
            // Counted before the crop result reaches settings, so only fetches caused by this
            // upload raise the count.
            int fetches = Ui.requests(server, fetch);
            shadowOf(settings).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

            awaitMessage("Profile picture updated successfully.");
            // The new picture's URL is stored and fetched from the server (not an earlier one from the cache).
            Ui.await("the uploaded picture", () -> {
                settle(); // Picasso retries a cache miss after a delay
                // Both conditions are needed: a fresh fetch from the server, and the stored
                // preference URL equal to the server's record for this user.
                return Ui.requests(server, fetch) > fetches && u.profilePic.equals(settings.preferences.getString("profile_pic_url", ""));
            });
            assertTrue(u.picture.length > 0);
            Bitmap before = shown;
            // In the first round `before` is null. In each round the settled picture must be a
            // different object from the one shown in the previous round.
            assertNotSame(before, shown = settledBitmap(settings.profilePicView));
        }

        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard must settle on the very Bitmap object that settings showed last, i.e. the
        // second upload.
        assertSame(shown, settledBitmap(dashboard.findViewById(R.id.imgUser)));
    }

    @Test
    public void afterLogoutTheNextAccountSeesItsOwnSettingsReferAndProfile() throws Exception {
        // Two accounts are made; the second is credited before any login, so its data must reach
        // the screens only after the switch of accounts.
        BackendServer.User first = account("Ann"), second = account("Bo");
        // The credit of 250 later shows as "$2.50" on the profile, so the amount is in cents.
        server.creditReward(second.id, 3, 250, "Second's offer");
        logIn(null, first);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.findViewById(R.id.settings).performClick();
        SettingsActivity settings = open(dashboard, SettingsActivity.class);
        assertEquals("Ann Lee", text(settings, R.id.tvName));

        settings.logoutButton.performClick();
        // The OK on the confirmation dialog performs the logout.
        awaitDialogWith(R.id.ok).findViewById(R.id.ok).performClick();
        // Uses `started`, so any other screen a lingering activity starts on the way is skipped.
        Intent toLogin = started(settings, LoginActivity.class);
        // Login opens in a new task: Back from it has no dashboard or settings to return to.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set, whatever other flags the intent also
        // carries.
        assertEquals(task, toLogin.getFlags() & task);
        // Logs in on the very login screen that the logout opened, not on a newly built one.
        logIn(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), second);

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Bo Lee", text(next, R.id.name));
        next.findViewById(R.id.settings).performClick();
        SettingsActivity own = open(next, SettingsActivity.class);
        assertEquals("Bo Lee", text(own, R.id.tvName));
        assertEquals("User ID: " + second.appId, text(own, R.id.tvAppId));

        own.shareButton.performClick();
        ReferActivity refer = open(own, ReferActivity.class);
        // The second account has no referrals, so the count must settle at "0" rather than keep a
        // value from the first account.
        Ui.await("the referral", () -> text(refer, R.id.number_signed_up).equals("0"));
        assertEquals(server.settings.referralTerms, text(refer, R.id.referal_link_status));

        next.userLayout.performClick();
        UserProfileActivity profile = open(next, UserProfileActivity.class);
        Ui.await("the reward row", () -> {
            settle();
            // A reward row reads as the reward's title, " - ", and the offerwall name for id 3.
            return Ui.visibleTexts(profile).contains("Second's offer - " + AppUtils.getOfferwallName(3));
        });
        assertEquals("$2.50", text(profile, R.id.tvEarned));
        assertEquals("@" + second.appId, text(profile, R.id.appId));
    }

    @Test
    public void anotherUsersProfileShowsRewardsAndPayoutsInDollarsWithoutItsPayoutAccount() throws Exception {
        BackendServer.User me = account("Cy");
        logIn(null, me);
        AppUtils.loadUserInfo(app);
        // Looks up a user seeded on the server and opens that user's profile directly, with the
        // extras a caller would pass.
        BackendServer.User alice = server.findUserByEmail("alice@example.com");
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("user_id", alice.id)
                .putExtra("app_id", alice.appId).putExtra("name", alice.fullName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

        Ui.await("the rows", () -> {
            settle();
            // Waits for both the reward rows and the payouts section, since they may arrive in
            // separate replies.
            return Ui.visibleTexts(profile).contains("$12.00") && profile.payoutsLayout.getVisibility() == View.VISIBLE;
        });
        java.util.List<String> texts = Ui.visibleTexts(profile);
        assertEquals("$22.50", text(profile, R.id.tvEarned));
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("$9.00", "$1.50", "$12.00"))
                && texts.stream().anyMatch(t -> t.startsWith("$5."))); // the payout
        // What the profile's payouts request carries: no payout account of the other user.
        java.net.HttpURLConnection payouts = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + "api/rewardr/payouts/history?request_user_id=" + me.id + "&user_id=" + alice.id).openConnection();
        // Sends the bearer token saved at login, as the app's own request would.
        payouts.setRequestProperty("Authorization", "Bearer " + app.getSharedPreferences("Humm", 0).getString("user_token", ""));
        String body = new String(payouts.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The payout history must name the payout method but not include the other user's PayPal
        // id.
        assertTrue(body, body.contains("\"transfer_to\":\"paypal\"") && !body.contains(alice.paypal.id()));
    }

    @Test
    public void failedProfileRequestsCloseTheLoadingDialog() throws Exception {
        logIn(null, account("Flo"));
        AppUtils.loadUserInfo(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Only the next matching request fails, so the second click on the same button reaches the
        // server normally.
        server.failNext("GET /api/rewardr/userDetails");
        settings.editUserButton.performClick();
        // The loading dialog is shown at the click, before any reply comes back.
        assertTrue(settings.progressDialog.isShowing());
        Ui.await("the dialog closing after the failed details", () -> !settings.progressDialog.isShowing());

        settings.editUserButton.performClick();
        Dialog edit = awaitDialogWith(R.id.etFirstName);
        ((EditText) edit.findViewById(R.id.etFirstName)).setText("Gil");
        server.failNext("POST /api/rewardr/editUser");
        edit.findViewById(R.id.submit).performClick();
        assertTrue(settings.progressDialog.isShowing());
        Ui.await("the dialog closing after the failed edit", () -> !settings.progressDialog.isShowing());
        // After the failed edit the screen keeps the earlier name and does not show the one typed.
        assertNotEquals("Gil Lee", text(settings, R.id.tvName));
    }
}
