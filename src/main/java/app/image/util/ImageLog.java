/*
 * Static logging helpers over android.util.Log: each level formats its message and prints it at
 * its own priority. Debug output appears only while debugEnabled is set.
 */
package app.image.util;

import android.util.Log;

public final class ImageLog {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    public static volatile boolean debugEnabled = false;

    public static void printLog(int priority, Throwable throwable, String message, Object... args) {
        // Formats only when arguments are given, so a message containing % prints unchanged when
        // there are none.
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (throwable != null) {
            // With a throwable and no message, the throwable's own message is used, and then the
            // stack trace is appended on a new line.
            if (message == null) {
                message = throwable.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        }
        Log.println(priority, "d", message);
    }

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            printLog(Log.DEBUG, null, message, args);
        }
    }

    public static void logException(Throwable throwable) {
        printLog(Log.ERROR, throwable, null);
    }

    public static void error(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    public static void warn(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

}
