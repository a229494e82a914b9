// Stand-in for the closed Tapjoy SDK: connect, activity hooks and placements as the dashboard calls them.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * connect() marks the SDK connected and calls onConnectSuccess() on the main looper. Placements
 * answer requestContent() with onRequestSuccess + onContentReady; showContent() records the
 * placement name in {@link #shown}.
 */
public final class Tapjoy {

    /** One entry (the placement name) per TJPlacement.showContent() call. */
    public static final List<String> shown = new ArrayList<>();

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static WeakReference<Activity> activity = new WeakReference<>(null);
    private static boolean connected;

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        MAIN.post(() -> {
            connected = true;
            if (listener != null) listener.onConnectSuccess();
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static void onActivityStart(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static void onActivityStop(Activity act) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
