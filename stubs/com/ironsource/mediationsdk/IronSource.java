// Stand-in for the closed IronSource mediation SDK: the offerwall calls the dashboard makes (user id, init, listener, lifecycle, show).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * init() marks the offerwall available and tells the listener so (onOfferwallAvailable(true)) on
 * the main looper. showOfferwall() shows nothing: it records the user id it was asked for in
 * {@link #shown} and shows a Toast on the last resumed activity.
 */
public final class IronSource {

    public enum AD_UNIT { OFFERWALL }

    /** One entry (the user id set with setUserId, or "") per showOfferwall() call. */
    public static final List<String> shown = new ArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String userId = "";
    private static boolean available;
    private static OfferwallListener listener;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private IronSource() {
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void init(Activity act, String appKey, AD_UNIT... adUnits) {
        activity = new WeakReference<>(act);
        MAIN.post(() -> {
            available = true;
            OfferwallListener l = listener;
            if (l != null) l.onOfferwallAvailable(true);
        });
    }

    public static void setOfferwallListener(OfferwallListener offerwallListener) {
        listener = offerwallListener;
        if (available && offerwallListener != null) {
            MAIN.post(() -> offerwallListener.onOfferwallAvailable(true));
        }
    }

    public static void onResume(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static void onPause(Activity act) {
    }

    public static void showOfferwall() {
        shown.add(userId);
        OfferwallListener l = listener;
        if (!available) {
            if (l != null) MAIN.post(() -> l.onOfferwallShowFailed(new IronSourceError(509, "Offerwall not available")));
            return;
        }
        Activity act = activity.get();
        if (act != null) {
            Toast.makeText(act, "IronSource offerwall (stand-in)", Toast.LENGTH_SHORT).show();
        }
        if (l != null) MAIN.post(l::onOfferwallOpened);
    }
}
