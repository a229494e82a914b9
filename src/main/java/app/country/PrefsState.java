/*
 * Process-wide static slots for two timestamps, a shared preferences handle and its editor; they
 * start at zero or null.
 */
package app.country;

import android.content.SharedPreferences;

public class PrefsState {
    public static long lastCheckTime = 0;
    public static long lastSyncTime = 0;
    public static SharedPreferences prefs = null;
    public static SharedPreferences.Editor prefsEditor = null;
}
