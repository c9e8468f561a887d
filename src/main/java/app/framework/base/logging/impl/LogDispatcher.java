/*
 * Routes log lines to the sinks of one volatile LogConfig. configure installs a new config after
 * configuring its sinks. dispatch and isLoggable each take one snapshot of the config and apply
 * its enabled flag and level before anything else. dispatch then trims the message, adds the
 * prefix to the tag and calls each sink in list order.
 */
package app.framework.base.logging.impl;

import android.content.Context;
import android.util.Log;

import app.framework.base.logging.sink.AndroidLogSink;
import app.logging.LogConfig;
import app.logging.LogSink;

/**
 * Holds the process's LogConfig and hands each log line to its sinks. Until init or configure is
 * called, lines go to Logcat through an AndroidLogSink at the default level.
 */
public final class LogDispatcher {
    public static final LogDispatcher INSTANCE = new LogDispatcher();

    public volatile LogConfig config =
            new DefaultLogConfig.LogConfigBuilder().addSink(new AndroidLogSink()).build();

    private LogDispatcher() {
    }

    public static LogDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LogConfig logConfig) {
        configure(context, logConfig);
    }

    /**
     * Replaces the config; every sink of the new one is configured first. A null config is
     * ignored.
     */
    public void configure(Context context, LogConfig logConfig) {
        if (logConfig == null) {
            return;
        }
        // Sinks are configured before the config is published, so no line reaches a sink that
        // hasn't been configured. If a sink's configure throws, the old config stays in place.
        for (LogSink sink : logConfig.getSinks()) {
            sink.configure(context, logConfig);
        }
        config = logConfig;
    }

    public LogConfig getConfig() {
        return config;
    }

    public boolean isLoggable(int priority) {
        LogConfig current = config;
        return current.isEnabled() && priority >= current.getLevel();
    }

    /**
     * Sends one line to every sink: the level name, the android.util.Log priority, the tag, the
     * message (cut to the config's max length) and the throwable, if any.
     */
    public void dispatch(int priority, String tag, String msg, Throwable tr) {
        // The volatile field is read once, so a single call sees one consistent config even if
        // configure runs at the same time.
        LogConfig current = config;
        if (!current.isEnabled() || priority < current.getLevel()) {
            return;
        }
        String text = msg == null ? "" : msg;
        int max = current.getMaxLength();
        // For example, with a max of 4000 a 5000-character message keeps only its first 4000
        // characters.
        if (max > 0 && text.length() > max) {
            text = text.substring(0, max);
        }
        // The prefix and tag are joined without a separator: prefix "App" and tag "Net" give
        // "AppNet".
        String fullTag = current.getPrefix() == null ? tag : current.getPrefix() + tag;
        for (LogSink sink : current.getSinks()) {
            try {
                sink.log(levelName(priority), priority, fullTag, text, tr);
            } catch (RuntimeException e) {
                // A failing sink is reported straight to Logcat rather than through dispatch, and
                // the remaining sinks still run.
                Log.w("LogDispatcher", "sink failed: " + e.getMessage());
            }
        }
    }

    public static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                // ASSERT and any unknown priority both map to "A".
                return "A";
        }
    }
}
