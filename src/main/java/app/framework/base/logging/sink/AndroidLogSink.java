/*
 * LogSink that writes straight to Logcat through Log.println. It needs no configuration and
 * ignores the level name.
 */
package app.framework.base.logging.sink;

import android.content.Context;
import android.util.Log;

import app.logging.LogConfig;
import app.logging.LogSink;

/**
 * Writes each line to Logcat: tag is the android.util.Log priority, file the log tag.
 */
public class AndroidLogSink implements LogSink {
    @Override
    public void configure(Context context, LogConfig config) {
    }

    @Override
    public void log(String level, int tag, String file, String msg, Throwable tr) {
        // A throwable's stack trace is appended on a new line. A null tag or text becomes ""
        // before being passed to Log.println.
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(tag, file == null ? "" : file, text == null ? "" : text);
    }
}
