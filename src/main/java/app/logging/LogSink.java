/*
 * Destination for log records; configure supplies the context and settings.
 */
package app.logging;

import android.content.Context;

public interface LogSink {

    void configure(Context context, LogConfig config);

    void log(String level, int tag, String file, String msg, Throwable tr);

}
