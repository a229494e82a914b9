// Stand-in for the closed ayeT-Studios publisher SDK: init, isInitialized, showOfferwall, the balance refresh, the request parameters and the shared state the in-repo ayeT pieces read.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.callbacks.LifecycleListener;
import app.callbacks.TaskListener;
import app.offerwall.RefreshTask;
import app.offerwall.SendAppListTask;
import app.offerwall.TrackingInitTask;
import app.offerwall.UserBalanceTask;

/**
 * init() sends the init ping (TrackingInitTask), refreshes the balance (RefreshTask, then
 * UserBalanceTask), uploads the installed packages (SendAppListTask) and marks the SDK initialised
 * on the main looper. showOfferwall() records the placement name in {@link #shown} and opens
 * {@link OfferwallActivity}.
 */
public final class AyetSdk {

    /** Receives balance changes found by a balance refresh. */
    public interface UserBalanceListener {
        void userBalanceChanged(SdkUserBalance balance);
    }

    /** One entry (the placement name) per showOfferwall() call. */
    public static final List<String> shown = new ArrayList<>();

    /** The user's last known balance data (null until a refresh stored one). */
    public static SdkUserData userData;

    /** Told when a refresh finds a different balance; may be null. */
    public static UserBalanceListener userBalanceListener;

    /** The listener of the video/offerwall screen that is open, if any. */
    public static LifecycleListener mVideoCallback;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;

    /** The application and the external user id given to init. */
    public static Application application;
    public static volatile String userId;

    /** The callback of a balance refresh: holds the context the refresh runs in; needs nothing of the answer. */
    public static final class BalanceCallback implements TaskListener {
        private final Context context;

        BalanceCallback(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        @Override
        public void onTaskDone(boolean success, Object result, boolean isForCustomAds) {
        }
    }

    private AyetSdk() {
    }

    public static void init(Application application, String externalUserId) {
        AyetSdk.application = application;
        userId = externalUserId;
        MAIN.post(() -> initialized = true);
        new TrackingInitTask(application).execute();
        new RefreshTask().run();
        String apps = application.getPackageManager().getInstalledPackages(0).stream().map(p -> p.packageName).collect(Collectors.joining(","));
        new SendAppListTask(application, "&app_list=" + URLEncoder.encode(apps, StandardCharsets.UTF_8)).execute();
    }

    /** The callback a balance refresh for this user reports to. */
    public static BalanceCallback balanceCallback(Context context, String externalUserId) {
        return new BalanceCallback(context);
    }

    /** Fetches the user's balance (UserBalanceTask), which tells the balance listener and shows the server's message. */
    public static void refreshBalance(Context context, TaskListener callback, boolean showResult) {
        new UserBalanceTask(context, callback, showResult).execute();
    }

    /** The URL-encoded parameters every SDK request starts with: the user id given to init and the app's package. */
    public static String buildRequestParameters(Context context) {
        try {
            return "external_identifier=" + java.net.URLEncoder.encode(String.valueOf(userId), "UTF-8")
                    + "&package_name=" + java.net.URLEncoder.encode(context.getPackageName(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void showOfferwall(Application application, String placementName) {
        shown.add(placementName);
        application.startActivity(new Intent(application, OfferwallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Stores the balance data a refresh fetched. */
    public static void setUserData(SdkUserData data) {
        userData = data;
    }
}
