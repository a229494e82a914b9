package app.helper;

import android.content.SharedPreferences;

/**
 * Shared state of the rating prompt: the "Humm" preferences, their editor and the postponements
 * RateAppActivity has stored ("extra_days" in milliseconds, "extra_launches"). MainActivity counts
 * launches against them and opens RateAppActivity once both limits are reached.
 */
public class AppRater {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static long extraDays;
    public static long extraLaunches;
}
