/*
 * Gives each module logger a set of level-named methods that forward to a LoggerImpl built from
 * the module tag and base return code. Each call passes its own tag argument along with the
 * matching android.util.Log level, so one instance serves many call-site tags.
 */
package app.logging;

import android.util.Log;

import app.framework.base.logging.impl.LoggerImpl;

public abstract class BaseLogger {

    public final LoggerImpl logger;

    public BaseLogger(String tag, int baseRtnCode) {
        logger = new LoggerImpl(tag, baseRtnCode);
    }

    public boolean isLoggable(int level) {
        return logger.isLoggable(level);
    }

    /**
     * Same effect as debug(tag, msg); both pass Log.DEBUG.
     */
    public void logDebug(String tag, String msg) {
        logger.log(Log.DEBUG, tag, msg);
    }

    public void debug(String tag, String msg) {
        logger.log(Log.DEBUG, tag, msg);
    }

    public void logDebug(String tag, String msg, Throwable tr) {
        logger.log(Log.DEBUG, tag, msg, tr);
    }

    public void info(String tag, String msg) {
        logger.log(Log.INFO, tag, msg);
    }

    public void debug(String tag, String msg, Throwable tr) {
        logger.log(Log.DEBUG, tag, msg, tr);
    }

    public void info(String tag, String msg, Throwable tr) {
        logger.log(Log.INFO, tag, msg, tr);
    }

    public void warn(String tag, String msg) {
        logger.log(Log.WARN, tag, msg);
    }

    public void warn(String tag, String msg, Throwable tr) {
        logger.log(Log.WARN, tag, msg, tr);
    }

    /**
     * Records only the throwable, using an empty string as the message.
     */
    public void warn(String tag, Throwable tr) {
        logger.log(Log.WARN, tag, "", tr);
    }

    public void error(String tag, String msg) {
        logger.log(Log.ERROR, tag, msg);
    }

    public void error(String tag, String msg, Throwable tr) {
        logger.log(Log.ERROR, tag, msg, tr);
    }

}
