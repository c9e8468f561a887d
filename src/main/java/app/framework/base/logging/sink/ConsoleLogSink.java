/*
 * Formats log entries as timestamped text lines and writes them either to a file or to standard
 * output. configure must run before log, because it picks the target file from a
 * DefaultLogConfig's folder and creates the folder when it is missing. Each log call opens the
 * file in append mode, writes one line plus any stack trace, and closes it again, so no writer
 * stays open between calls. If opening or writing fails, the line alone goes to standard output.
 */
package app.framework.base.logging.sink;

import android.content.Context;

import app.framework.base.logging.impl.DefaultLogConfig;
import app.logging.LogConfig;
import app.logging.LogSink;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each line as text ("time level/tag: message"). When the config names a log folder, the
 * lines are appended to LOG_FILE_NAME there (the folder the feedback pages collect); otherwise
 * they go to standard output.
 */
public class ConsoleLogSink implements LogSink {
    public static final String LOG_FILE_NAME = "app.log";

    /**
     * Null means standard output. Every configure call resets it first, so a config without a
     * usable folder switches back to standard output.
     */
    public File logFile;

    @Override
    public void configure(Context context, LogConfig config) {
        logFile = null;
        if (config instanceof DefaultLogConfig) {
            String dir = ((DefaultLogConfig) config).getLogDir();
            if (dir != null && !dir.isEmpty()) {
                File folder = new File(dir);
                if (folder.isDirectory() || folder.mkdirs()) {
                    logFile = new File(folder, LOG_FILE_NAME);
                }
            }
        }
    }

    @Override
    public void log(String level, int tag, String file, String msg, Throwable tr) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        // Locale.ROOT keeps the digits the same whatever the device locale is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        String line = time + " " + level + "/" + file + ": " + msg;
        // The field is read once into a local, so the null check and the write below use the same
        // target.
        File target = logFile;
        if (target == null) {
            PrintStream out = System.out;
            out.println(line);
            if (tr != null) {
                tr.printStackTrace(out);
            }
            return;
        }
        try (Writer writer = new FileWriter(target, true); PrintWriter printer = new PrintWriter(writer)) {
            printer.println(line);
            if (tr != null) {
                tr.printStackTrace(printer);
            }
        } catch (IOException e) {
            System.out.println(line);
        }
    }
}
