package com.hihonor.heartstudykit.utils;

import android.util.Log;

/**
 * Log tool class
 */
public class LogUtil {
    public static final String TAG = LogUtil.class.getSimpleName();

    /**
     * Output debug logs.
     *
     * @param tag The tag of debug log.
     * @param message The message of debug log.
     */
    public static void debug(String tag, String message) {
        // Loggability is checked against LogUtil's own TAG, not the caller's tag. All output goes
        // under one tag, and the caller's tag appears only in brackets, e.g. "[FileUtil]copy
        // file". By default, Android's isLoggable suppresses DEBUG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "[" + tag + "]" + message);
        }
    }

    /**
     * Output info logs.
     *
     * @param tag The tag of info log.
     * @param message The message of info log.
     */
    public static void info(String tag, String message) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "[" + tag + "]" + message);
        }
    }

    /**
     * Output error logs.
     *
     * @param tag The tag of error log.
     * @param message The message of error log.
     */
    public static void error(String tag, String message) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "[" + tag + "]" + message);
        }
    }

    /**
     * Output warn logs.
     *
     * @param tag The tag of warn log.
     * @param message The message of warn log.
     */
    public static void warn(String tag, String message) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, "[" + tag + "]" + message);
        }
    }
}
