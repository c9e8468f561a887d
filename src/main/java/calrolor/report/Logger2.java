/*
 * Thin wrappers over android.util.Log that take the tag per call. Only debug checks the enabled
 * flag; every other method writes regardless, and the pairs error/e, warn/w and info/i do the same
 * thing.
 */
package calrolor.report;

import android.util.Log;

public class Logger2 {

    /**
     * Set through CalroLor.setLogEnabled. It is false by default, so debug output stays off until
     * switched on.
     */
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    };

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs the throwable with its stack trace under the tag "Logger2".
     */
    public static void e(Throwable tr) {
        Log.e("Logger2", String.valueOf(tr), tr);
    }

}
