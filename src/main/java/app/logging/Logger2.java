/*
 * Static logging entry point backed by one LoggerImpl created with an empty tag and base code
 * zero. Each level method forwards its tag, message and optional throwable with the matching
 * android.util.Log level. configure hands the context and configuration to the LogDispatcher
 * singleton.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import app.framework.base.logging.impl.LogDispatcher;
import app.framework.base.logging.impl.LoggerImpl;
import app.framework.base.logging.sink.AndroidLogSink;
import app.framework.base.logging.sink.ConsoleLogSink;

public final class Logger2 {
    public static final LoggerImpl LOGGER = new LoggerImpl("", 0);

    /**
     * Public sinks that can be added to a LogConfig. ASYNC_SINK routes console output through an
     * AsyncLogSink, so its writes happen on that wrapper's own thread.
     */
    public static final LogSink DEFAULT_TAG = new AndroidLogSink();
    public static final LogSink ASYNC_SINK = new AsyncLogSink(new ConsoleLogSink());

    public static boolean isLoggable(int level) {
        return LOGGER.isLoggable(level);
    }

    public static void verbose(String tag, String msg) {
        LOGGER.log(Log.VERBOSE, tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        LOGGER.log(Log.VERBOSE, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        LOGGER.log(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        LOGGER.log(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        LOGGER.log(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        LOGGER.log(Log.INFO, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        LOGGER.log(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        LOGGER.log(Log.WARN, tag, msg, tr);
    }

    /**
     * Records only the throwable, passing an empty message.
     */
    public static void warn(String tag, Throwable tr) {
        LOGGER.log(Log.WARN, tag, "", tr);
    }

    public static void error(String tag, String msg) {
        LOGGER.log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LOGGER.log(Log.ERROR, tag, msg, tr);
    }

    public static void configure(Context context, LogConfig cfg) {
        LogDispatcher.getInstance().configure(context, cfg);
    }

}
