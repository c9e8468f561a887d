/*
 * Immutable settings built through Builder: the constructor copies the builder's fields, replaces
 * a null CacheConfig with a default one and derives the cache directory. Later builder changes
 * therefore don't reach a built config.
 */
package app.webview.engine;

import android.app.Application;

import cache.config.CacheConfig;

import java.io.File;

/**
 * Settings of the web resource cache: where and how much to cache, the cache rules, and logging.
 */
public class RequestConfig {
    public final Application application;

    public final long maxCacheSize;

    public final CacheConfig cacheConfig;

    public final boolean logEnabled;

    public final File cacheDir;

    private RequestConfig(Builder builder) {
        this.application = builder.application;
        this.maxCacheSize = builder.maxCacheSize;
        // Each build with no CacheConfig gets its own new default instance.
        this.cacheConfig = builder.cacheConfig == null ? new CacheConfig() : builder.cacheConfig;
        this.logEnabled = builder.logEnabled;
        // Needs a non-null Application; the directory path is only computed here, not created.
        this.cacheDir = new File(application.getCacheDir(), "web_resource_cache");
    }

    public static class Builder {
        public final Application application;

        /**
         * Default 50 * 1024 * 1024 = 52,428,800.
         */
        public long maxCacheSize = 50L * 1024 * 1024;

        public CacheConfig cacheConfig;

        /**
         * Logging is off unless setLogEnabled(true) is called.
         */
        public boolean logEnabled;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setCacheConfig(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
