/*
 * Immutable LogConfig produced by its nested builder. LogConfigBuilder holds public, mutable
 * fields with defaults, and its fluent setters change them and return the builder. build() passes
 * the builder to the constructor, which copies each field. LogDispatcher reads these values on
 * every dispatch, so a built config fixes the logging behaviour until another one is configured.
 */
package app.framework.base.logging.impl;

import app.logging.LogConfig;
import app.logging.LogSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The LogConfig that LogConfig.Builder.builder() builds. Defaults: enabled, level Log.DEBUG, tag
 * and prefix "", format "%s", no sinks, not debug, max length 4000, no retries, no log folder.
 */
public class DefaultLogConfig extends LogConfig {
    public final boolean enabled;
    public final String tag;
    /**
     * This is an android.util.Log priority threshold, and lines with a lower priority are dropped.
     * With the default of DEBUG, VERBOSE lines are dropped.
     */
    public final int level;
    public final String prefix;
    public final String format;
    public final List<LogSink> sinks;
    public final boolean debug;
    /**
     * LogDispatcher cuts messages longer than this. Zero or a negative value turns the cut off.
     */
    public final int maxLength;
    public final int retryCount;
    public final String logDir;

    public DefaultLogConfig(LogConfigBuilder builder) {
        this.enabled = builder.enabled;
        this.tag = builder.tag;
        this.level = builder.level;
        this.prefix = builder.prefix;
        this.format = builder.format;
        // The list is copied before it is wrapped. A bare unmodifiable view would still show sinks
        // added to the builder later, and the copy keeps configs that were already built
        // unchanged.
        this.sinks = Collections.unmodifiableList(new ArrayList<>(builder.sinks));
        this.debug = builder.debug;
        this.maxLength = builder.maxLength;
        this.retryCount = builder.retryCount;
        this.logDir = builder.logDir;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public List<LogSink> getSinks() {
        return sinks;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Folder that file sinks write into; null when none was set.
     */
    public String getLogDir() {
        return logDir;
    }

    public static class LogConfigBuilder extends LogConfig.Builder {
        public boolean enabled = true;
        public String tag = "";
        public int level = android.util.Log.DEBUG;
        public String prefix = "";
        public String format = "%s";
        /**
         * The list is final, so a builder keeps one list for its whole life, and each build copies
         * that list.
         */
        public final List<LogSink> sinks = new ArrayList<>();
        public boolean debug = false;
        public int maxLength = 4000;
        public int retryCount = 0;
        /**
         * No setter for format or logDir appears in this builder; both can be set through the
         * public fields.
         */
        public String logDir;

        @Override
        public LogConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public LogConfigBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        @Override
        public LogConfigBuilder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        @Override
        public LogConfigBuilder addSink(LogSink sink) {
            // Null sinks are skipped, so a built config never holds a null sink and dispatch can
            // call every entry.
            if (sink != null) {
                sinks.add(sink);
            }
            return this;
        }

        @Override
        public LogConfigBuilder setDebug(boolean enable) {
            this.debug = enable;
            return this;
        }

        @Override
        public LogConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        @Override
        public LogConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public LogConfigBuilder setMaxLength(int len) {
            this.maxLength = len;
            return this;
        }

        @Override
        public LogConfig build() {
            return new DefaultLogConfig(this);
        }
    }
}
