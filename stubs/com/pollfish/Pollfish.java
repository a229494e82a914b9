// Stand-in for the closed Pollfish survey SDK: initWith(...) and show() as the dashboard calls them.
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.SurveyInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * initWith() answers on the main looper: if the activity implements
 * PollfishSurveyReceivedListener it gets onPollfishSurveyReceived(SurveyInfo). show() shows
 * nothing: it records the request UUID in {@link #shown} and shows a Toast on that activity.
 */
public final class Pollfish {

    /** One entry (the params' request UUID, or "") per show() call. */
    public static final List<String> shown = new ArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static Params params;

    private Pollfish() {
    }

    public static void initWith(Activity act, Params p) {
        activity = new WeakReference<>(act);
        params = p;
        if (act instanceof PollfishSurveyReceivedListener) {
            PollfishSurveyReceivedListener l = (PollfishSurveyReceivedListener) act;
            MAIN.post(() -> l.onPollfishSurveyReceived(new SurveyInfo()));
        }
    }

    public static void show() {
        Params p = params;
        shown.add(p != null && p.getRequestUUID() != null ? p.getRequestUUID() : "");
        Activity act = activity.get();
        if (act != null) {
            Toast.makeText(act, "Pollfish survey (stand-in)", Toast.LENGTH_SHORT).show();
        }
    }
}
