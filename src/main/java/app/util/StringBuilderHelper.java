package app.util;

import android.util.Log;

/**
 * String building shortcuts shared by the network clients, the walls and the survey screens.
 */
public class StringBuilderHelper {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return newBuilder(start);
    }

    public static String concat(String first, String second) {
        return newBuilder(first).append(second).toString();
    }

    /** Logs prefix + value as an error under tag, as the walls log their URLs. */
    public static void log(String prefix, String value, String tag) {
        Log.e(tag, newBuilder(prefix).append(value).toString());
    }
}
