// Stand-in for the closed ayeT-Studios publisher SDK: init, isInitialized, showOfferwall, the request parameters and the shared state the in-repo ayeT pieces read.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.LifecycleListener;

/**
 * init() marks the SDK initialised on the main looper. showOfferwall() shows nothing: it records
 * the placement name in {@link #shown}.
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
    private static volatile String userId;

    private AyetSdk() {
    }

    public static void init(Application application, String externalUserId) {
        userId = externalUserId;
        MAIN.post(() -> initialized = true);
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
    }

    /** Stores the balance data a refresh fetched. */
    public static void setUserData(SdkUserData data) {
        userData = data;
    }
}
