/*
 * Shared helpers for HTTP clients: the server address read from a system property, a readable
 * device name, and a User-Agent header built from the app label and that device name. deviceName
 * relies on capitalize, and applyUserAgent uses deviceName plus the ObroroProfile debug flag to
 * choose the header's form.
 */
package app.obroro.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;

import app.obroro.api2.ObroroProfile;
import app.obroro.util.ObroroUtils;
import app.util.StringBuilderHelper;

public class ObroroBaseClient {
    /**
     * getClass() returns the runtime class, so a subclass logs under its own simple name.
     */
    public String tag = ObroroUtils.makeLogTag(getClass().getSimpleName());

    /** The server the clients call: the system property rewardr.obroro.url, by default https://adscendmedia.com. */
    public static Uri host() {
        return Uri.parse(System.getProperty("rewardr.obroro.url", "https://adscendmedia.com"));
    }

    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. Manufacturer "Google" with model "Google Pixel" gives
        // "Google Pixel". Manufacturer "samsung" with model "SM-G" falls through to the last
        // branch and gives "Samsung SM-G".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            return StringBuilderHelper.concat("HTC ", model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word.
    public static String capitalize(String s) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            // The flag clears only on a letter, so leading digits or punctuation don't use it up:
            // "1st place" becomes "1St Place".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase = StringBuilderHelper.newBuilder(phrase).append(Character.toUpperCase(c)).toString();
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase = StringBuilderHelper.newBuilder(phrase).append(c).toString();
            }
        }
        return phrase;
    }

    public void applyUserAgent(Context context, HttpURLConnection connection) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to "Unknown" below
        }
        // getApplicationLabel returns a CharSequence, so both branches end in toString.
        String appName = (ai != null ? pm.getApplicationLabel(ai) : "Unknown").toString();
        // The debug flag selects the Android-UNITY form of the header, and otherwise the Android
        // form is used. This must run before the connection connects, or HttpURLConnection throws
        // IllegalStateException.
        connection.setRequestProperty("User-Agent", ObroroProfile.debugEnabled ? String.format("%s Obroro-SDK (Android-UNITY/%s)", appName, deviceName()) : String.format("%s Obroro-SDK (Android/%s)", appName, deviceName()));
        Log.d(this.tag, StringBuilderHelper.newBuilder("User-Agent: ").append(connection.getRequestProperty("User-Agent")).toString());
    }
}
