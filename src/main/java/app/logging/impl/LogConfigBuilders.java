/*
 * Extends the default log config builder with a log folder setting while keeping the builder chain
 * typed.
 */
package app.logging.impl;

import app.framework.base.logging.impl.DefaultLogConfig;
import app.logging.LogSink;

/**
 * Builders of LogConfig with the extra settings of the app's own logging.
 */
public final class LogConfigBuilders {
    private LogConfigBuilders() {
    }

    /**
     * DefaultLogConfig's builder plus the folder that file sinks write into.
     */
    public static class LogConfigBuilder extends DefaultLogConfig.LogConfigBuilder {
        /**
         * Overridden only to narrow the return type, so setLogDir can follow addSink in one chain.
         */
        @Override
        public LogConfigBuilder addSink(LogSink sink) {
            super.addSink(sink);
            return this;
        }

        public LogConfigBuilder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }
    }
}
