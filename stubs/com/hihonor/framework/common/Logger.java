// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: Logger writes to android.util.Log, or to the ExtLogger set through setExtLogger.
package com.hihonor.framework.common;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class Logger {
    private static volatile ExtLogger extLogger;

    private static volatile boolean enabled = true;

    private Logger() {
    }

    /**
     * Routes later log lines to the given logger; logEnabled false silences them.
     */
    public static void setExtLogger(ExtLogger logger, boolean logEnabled) {
        extLogger = logger;
        enabled = logEnabled;
    }

    public static void v(String tag, Object msg) {
        println(Log.VERBOSE, tag, String.valueOf(msg), null);
    }

    public static void v(String tag, String format, Object... args) {
        println(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, String.valueOf(msg), null);
    }

    public static void i(String tag, String format, Object... args) {
        println(Log.INFO, tag, format(format, args), null);
    }

    public static void w(String tag, Object msg) {
        println(Log.WARN, tag, String.valueOf(msg), null);
    }

    public static void w(String tag, Object msg, Throwable e) {
        println(Log.WARN, tag, String.valueOf(msg), e);
    }

    public static void w(String tag, String format, Object... args) {
        println(Log.WARN, tag, format(format, args), null);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, String.valueOf(msg), null);
    }

    public static void e(String tag, Object msg, Throwable e) {
        println(Log.ERROR, tag, String.valueOf(msg), e);
    }

    public static void e(String tag, String format, Object... args) {
        println(Log.ERROR, tag, format(format, args), null);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.ROOT, format, args);
        } catch (IllegalFormatException ex) {
            return format;
        }
    }

    private static void println(int priority, String tag, String msg, Throwable e) {
        if (!enabled) {
            return;
        }
        String text = e == null ? msg : msg + '\n' + Log.getStackTraceString(e);
        ExtLogger logger = extLogger;
        if (logger == null) {
            Log.println(priority, tag, text);
            return;
        }
        switch (priority) {
            case Log.VERBOSE:
                logger.v(tag, text);
                break;
            case Log.INFO:
                logger.i(tag, text);
                break;
            case Log.WARN:
                logger.w(tag, text);
                break;
            default:
                logger.e(tag, text);
                break;
        }
    }
}
