package app.logging;

import app.framework.base.logging.impl.DefaultLogConfig;

import java.util.List;

/**
 * Logging settings. Instances come from Builder.builder(), which returns DefaultLogConfig's
 * builder.
 */
public abstract class LogConfig {

    /**
     * Get whether the log configuration is enabled
     *
     * @return boolean
     */
    public abstract boolean isEnabled();

    /**
     * Get default Log tag.
     *
     * @return tag
     */
    public abstract String getTag();

    /**
     * Get log level.
     *
     * @return level
     */
    public abstract int getLevel();

    /**
     * Get log prefix
     *
     * @return prefix
     */
    public abstract String getPrefix();

    /**
     * Get log format
     *
     * @return format
     */
    public abstract String getFormat();

    /**
     * Get list of sinks.
     *
     * @return list
     */
    public abstract List<LogSink> getSinks();

    /**
     * Get debug config state.
     *
     * @return boolean.
     */
    public abstract boolean isDebug();

    /**
     * Get the max log length
     *
     * @return length
     */
    public abstract int getMaxLength();

    /**
     * Get retry count.
     *
     * @return count
     */
    public abstract int getRetryCount();

    /**
     * Setters return the builder for chaining. Sinks are added one at a time, and getFormat has no
     * setter here.
     */
    public abstract static class Builder {

        /**
         * Each call returns a new builder, so settings are not shared between configs.
         */
        public static Builder builder() {
            return new DefaultLogConfig.LogConfigBuilder();
        }

        public abstract Builder setTag(String tag);

        public abstract Builder setLevel(int level);

        public abstract Builder setPrefix(String prefix);

        public abstract Builder addSink(LogSink sink);

        public abstract Builder setDebug(boolean enable);

        public abstract Builder setRetryCount(int retryCount);

        public abstract Builder setEnabled(boolean enabled);

        public abstract Builder setMaxLength(int len);

        public abstract LogConfig build();

    }

}
