/*
 * Keeps eight support settings: app code and key, language and default language codes, country
 * code, server URL, log path and haSdkServer. Callers fill a SupportRequestBuilder through chained
 * setters in any order, then call build, which copies the builder's current values into this
 * object's final fields. Later builder changes do not affect a request that is already built.
 * equals and hashCode cover all eight fields, so two requests with the same settings match as map
 * or set keys.
 */
package support.help.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Immutable support settings, built with {@link SupportRequestBuilder}.
 */
public class SupportRequest implements Serializable {

    public final String appCode;

    public final String appKey;

    public final String languageCode;

    public final String defaultLanguageCode;

    public final String countryCode;

    public final String supportServerUrl;

    public final String logPath;

    public final String haSdkServer;

    public String getAppCode() {
        return appCode;
    }

    /**
     * Six fields are compared with their own equals, so a null appCode, appKey, countryCode,
     * languageCode, supportServerUrl or haSdkServer on this object throws NullPointerException
     * once the comparison reaches it; only defaultLanguageCode and logPath go through
     * Objects.equals and may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SupportRequest)) {
            return false;
        }

        SupportRequest rhs = (SupportRequest) o;
        // The double negation means true only if every field matches; the first mismatch
        // short-circuits the chain and returns false without checking later fields.
        return !(!appCode.equals(rhs.appCode)
                || !appKey.equals(rhs.appKey)
                || !countryCode.equals(rhs.countryCode)
                || !languageCode.equals(rhs.languageCode)
                || !Objects.equals(defaultLanguageCode, rhs.defaultLanguageCode)
                || !supportServerUrl.equals(rhs.supportServerUrl)
                || !Objects.equals(logPath, rhs.logPath)
                || !haSdkServer.equals(rhs.haSdkServer));
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Hashes the same eight fields that equals compares, so equal requests share a hash;
     * Objects.hash accepts null fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appCode, appKey, countryCode, languageCode, defaultLanguageCode,
                supportServerUrl, logPath, haSdkServer);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public String getHaSdkServer() {
        return haSdkServer;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getSupportServerUrl() {
        return supportServerUrl;
    }

    /**
     * The label printed is SupportReq, not the class name; each value is quoted, with null printed
     * as 'null'.
     */
    @Override
    public String toString() {
        return "SupportReq{" +
                "appCode='" + appCode + '\'' +
                ", appKey='" + appKey + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", defaultLanguageCode='" + defaultLanguageCode + '\'' +
                ", supportServerUrl='" + supportServerUrl + '\'' +
                ", logPath='" + logPath + '\'' +
                ", haSdkServer='" + haSdkServer + '\'' +
                '}';
    }

    /**
     * Reads each builder field once through the static getters; because the fields are final and
     * Strings immutable, later builder setter calls leave this object unchanged. No value is
     * checked, so nulls from an unset builder field are kept.
     */
    public SupportRequest(SupportRequestBuilder builder) {
        this.appCode = SupportRequestBuilder.getAppCode(builder);
        this.appKey = SupportRequestBuilder.getAppKey(builder);
        this.languageCode = SupportRequestBuilder.getLanguageCode(builder);
        this.defaultLanguageCode = SupportRequestBuilder.getDefaultLanguageCode(builder);
        this.countryCode = SupportRequestBuilder.getCountryCode(builder);
        this.supportServerUrl = SupportRequestBuilder.getSupportServerUrl(builder);
        this.logPath = SupportRequestBuilder.getLogPath(builder);
        this.haSdkServer = SupportRequestBuilder.getHaSdkServer(builder);
    }

    /**
     * Mutable and reusable: each build call captures the builder's current values in a new
     * SupportRequest. Its fields are public, so direct assignment has the same effect as the
     * setters.
     */
    public static class SupportRequestBuilder {

        public String appCode;

        public String appKey;

        public String languageCode;

        public String defaultLanguageCode;

        public String countryCode;

        public String supportServerUrl;

        public String logPath;

        public String haSdkServer;

        /**
         * These static accessors take the builder as an argument, and the SupportRequest
         * constructor uses them to read each field.
         */
        public static String getAppCode(SupportRequestBuilder builder) {
            return builder.appCode;
        }

        public static String getAppKey(SupportRequestBuilder builder) {
            return builder.appKey;
        }

        public static String getLanguageCode(SupportRequestBuilder builder) {
            return builder.languageCode;
        }

        public static String getDefaultLanguageCode(SupportRequestBuilder builder) {
            return builder.defaultLanguageCode;
        }

        public static String getCountryCode(SupportRequestBuilder builder) {
            return builder.countryCode;
        }

        public static String getSupportServerUrl(SupportRequestBuilder builder) {
            return builder.supportServerUrl;
        }

        public static String getLogPath(SupportRequestBuilder builder) {
            return builder.logPath;
        }

        public static String getHaSdkServer(SupportRequestBuilder builder) {
            return builder.haSdkServer;
        }

        /**
         * Performs no checks, so any setting that was never set arrives in the request as null.
         */
        public SupportRequest build() {
            return new SupportRequest(this);
        }

        /**
         * Each setter returns this so calls chain, for example new
         * SupportRequestBuilder().setAppCode(a).setAppKey(k).build().
         */
        public SupportRequestBuilder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public SupportRequestBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SupportRequestBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public SupportRequestBuilder setDefaultLanguageCode(String defaultLanguageCode) {
            this.defaultLanguageCode = defaultLanguageCode;
            return this;
        }

        public SupportRequestBuilder setHaSdkServer(String haSdkServer) {
            this.haSdkServer = haSdkServer;
            return this;
        }

        public SupportRequestBuilder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public SupportRequestBuilder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public SupportRequestBuilder setSupportServerUrl(String supportServerUrl) {
            this.supportServerUrl = supportServerUrl;
            return this;
        }

    }
}
