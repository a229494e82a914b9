/*
 * Writes an exception's message ("null" if absent) and stack trace to the Android error log.
 */
package sdk.offers.wall.logging;

import android.util.Log;

/** Logs the wall's swallowed errors. */
public final class ErrorLogger {

    private static final String TAG = "OfferWall";

    private ErrorLogger() {
    }

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
