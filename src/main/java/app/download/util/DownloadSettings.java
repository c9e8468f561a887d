/*
 * Holds process-wide download settings in static volatile fields that init sets and the managers
 * read. Until init runs, directory and tag are null and persistence is on. It also passes log
 * switching to Logger2 and sends report events to the analytics reporter under SERVICE_NAME.
 */
package app.download.util;

import android.content.Context;

import analytics.core.AnalyticsReporter;
import calrolor.report.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings shared by the download managers: the default folder and tag, whether tasks are kept in
 * the database, and debug logging. Task reports go to the analytics reporter.
 */
public final class DownloadSettings {
    public static final String SERVICE_NAME = "networkkit_download";

    private static volatile String directory;
    private static volatile String tag;
    private static volatile boolean persist = true;

    private DownloadSettings() {
    }

    /**
     * A null directory keeps the app's files folder.
     */
    public static void init(Context context, String dir, String logTag, boolean persistTasks) {
        // Prefers dir, then the context's files folder, then null when neither is given. Example:
        // init(ctx, null, ...) stores the absolute path of ctx.getFilesDir().
        directory = dir != null ? dir : context == null ? null : context.getFilesDir().getAbsolutePath();
        tag = logTag;
        persist = persistTasks;
    }

    public static String getDirectory() {
        return directory;
    }

    public static String getTag() {
        return tag;
    }

    public static boolean isPersist() {
        return persist;
    }

    public static void setLogEnabled(boolean enabled) {
        // Sets Logger2's static flag, so the setting applies to every user of Logger2 in the
        // process, not only to downloads.
        Logger2.enabled = enabled;
    }

    public static void report(Map<String, String> event) {
        if (event != null) {
            // Copies the event so the reporter gets its own map; a LinkedHashMap keeps the
            // caller's iteration order.
            AnalyticsReporter.getInstance().report(new LinkedHashMap<>(event), SERVICE_NAME);
        }
    }
}
