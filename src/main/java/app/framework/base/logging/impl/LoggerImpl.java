/*
 * Per-module logger. Each call builds a combined tag from the module tag and the caller's tag,
 * then forwards the level, tag, message and throwable to the shared LogDispatcher. The dispatcher
 * applies the level filter and writes to the sinks.
 */
package app.framework.base.logging.impl;

import android.text.TextUtils;

/**
 * A module's logger: lines are tagged with the module tag (when set) and the caller's tag, and go
 * through LogDispatcher. baseRtnCode is the module's base return code, kept with the logger.
 */
public class LoggerImpl {
    public final String tag;
    public final int baseRtnCode;

    public LoggerImpl(String tag, int baseRtnCode) {
        // A null tag is stored as "", so fullTag never sees null.
        this.tag = tag == null ? "" : tag;
        this.baseRtnCode = baseRtnCode;
    }

    public int getBaseRtnCode() {
        return baseRtnCode;
    }

    /**
     * level takes android.util.Log constants.
     */
    public boolean isLoggable(int level) {
        return LogDispatcher.getInstance().isLoggable(level);
    }

    public void log(int level, String callTag, String msg) {
        LogDispatcher.getInstance().dispatch(level, fullTag(callTag), msg, null);
    }

    public void log(int level, String callTag, String msg, Throwable tr) {
        LogDispatcher.getInstance().dispatch(level, fullTag(callTag), msg, tr);
    }

    /**
     * Same as the four-argument log.
     */
    public void logThrowable(int level, String callTag, String msg, Throwable tr) {
        log(level, callTag, msg, tr);
    }

    public String fullTag(String callTag) {
        // Module tag "Net" with call tag "Dns" gives "Net_Dns", and with a null or empty call tag
        // gives just "Net". An empty module tag passes the call tag through unchanged, with null
        // becoming "".
        if (TextUtils.isEmpty(tag)) {
            return callTag == null ? "" : callTag;
        }
        return TextUtils.isEmpty(callTag) ? tag : tag + "_" + callTag;
    }
}
