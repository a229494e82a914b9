package app.utils;

import android.app.Activity;
import android.content.Context;

/** Holds the application context of the activity the offer wall was initialised from. */
public final class ContextHolder {

    public static Context context;

    private ContextHolder() {
    }

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }
}
