/*
 * Describes one request as immutable values copied from a Builder; newBuilder gives a Builder
 * preloaded with every field, so a changed copy can be built. Headers are kept as a RequestBody2
 * of name-value pairs and the URL as a Url whose host is parsed once with OkHttp's HttpUrl.
 * Numeric settings are checked to be non-negative as they are set.
 */
package app.evrovia.interceptor;

import app.evrovia.RequestBody2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * An immutable request of the network stack: URL, method, headers, body and the per-request
 * timeouts (milliseconds, 0 for the client's own) and retry budget. Interceptors change it through newBuilder().
 */
public class Request2 {
    /**
     * 0: the client's own timeout applies.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 0;
    public static final int DEFAULT_READ_TIMEOUT = 0;
    public static final int DEFAULT_WRITE_TIMEOUT = 0;
    public static final int DEFAULT_PING_INTERVAL = 0;
    /**
     * The connection attempt delay defaults to 500 ms and the retry count to one retry on
     * connection failure; unlike the timeouts, neither defaults to 0.
     */
    public static final int DEFAULT_CONNECTION_ATTEMPT_DELAY = 500;
    public static final int DEFAULT_RETRY_TIME = 1;

    private final Url url;
    private final String method;
    private final RequestBody2 headers;
    private final HttpBody body;
    private final boolean followRedirect;
    /**
     * Shared with the builder that made the request; the Builder's logInfo setter makes its own
     * copy, so a caller's later changes to its map do not reach it.
     */
    private final Map<String, String> logInfo;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int pingInterval;
    private final int connectionAttemptDelay;
    private final int retryTimeOnConnectionFailure;

    Request2(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The header list is copied into a RequestBody2, so later addHeader calls on the same
        // builder do not change this request.
        this.headers = new RequestBody2(builder.headers);
        this.body = builder.body;
        this.followRedirect = builder.followRedirect;
        this.logInfo = builder.logInfo;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.pingInterval = builder.pingInterval;
        this.connectionAttemptDelay = builder.connectionAttemptDelay;
        this.retryTimeOnConnectionFailure = builder.retryTimeOnConnectionFailure;
    }

    public Url getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public RequestBody2 headers() {
        return headers;
    }

    public HttpBody getBody() {
        return body;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public Map<String, String> getLogInfo() {
        return logInfo;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public int getConnectionAttemptDelay() {
        return connectionAttemptDelay;
    }

    public int getRetryTimeOnConnectionFailure() {
        return retryTimeOnConnectionFailure;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // Prints the method and URL only; headers and body are left out.
        return "Request2{" + method + " " + url + "}";
    }

    /**
     * The request URL; the host is parsed once.
     */
    public static final class Url {
        private final String url;
        private final String host;

        public Url(String url) {
            this.url = url;
            HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
            this.host = parsed == null ? null : parsed.host();
        }

        public String getHost() {
            return host;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return url;
        }
    }

    public static class Builder {
        Url url;
        /**
         * A fresh builder sends GET, follows no redirects and has no body or headers.
         */
        String method = "GET";
        List<String> headers = new ArrayList<>();
        HttpBody body;
        boolean followRedirect;
        Map<String, String> logInfo;
        int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        int readTimeout = DEFAULT_READ_TIMEOUT;
        int writeTimeout = DEFAULT_WRITE_TIMEOUT;
        int pingInterval = DEFAULT_PING_INTERVAL;
        int connectionAttemptDelay = DEFAULT_CONNECTION_ATTEMPT_DELAY;
        int retryTimeOnConnectionFailure = DEFAULT_RETRY_TIME;

        public Builder() {
        }

        Builder(Request2 request) {
            this.url = request.url;
            this.method = request.method;
            // The header list is copied, so adding headers to the new builder leaves the source
            // request untouched; body and logInfo are shared.
            this.headers = new ArrayList<>(request.headers.toList());
            this.body = request.body;
            this.followRedirect = request.followRedirect;
            this.logInfo = request.logInfo;
            this.connectTimeout = request.connectTimeout;
            this.readTimeout = request.readTimeout;
            this.writeTimeout = request.writeTimeout;
            this.pingInterval = request.pingInterval;
            this.connectionAttemptDelay = request.connectionAttemptDelay;
            this.retryTimeOnConnectionFailure = request.retryTimeOnConnectionFailure;
        }

        public Builder url(String url) {
            this.url = new Url(url);
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // A pair with a null name or value is dropped whole, which keeps names at even
            // positions and values at odd ones.
            if (name != null && value != null) {
                headers.add(name);
                headers.add(value);
            }
            return this;
        }

        public Builder body(HttpBody body) {
            this.body = body;
            return this;
        }

        public Builder followRedirect(boolean followRedirect) {
            this.followRedirect = followRedirect;
            return this;
        }

        public Builder logInfo(Map<String, String> logInfo) {
            // The map is copied so the request does not see later changes to the caller's map;
            // null clears it.
            this.logInfo = logInfo == null ? null : new HashMap<>(logInfo);
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = checkDuration("connectTimeout", millis);
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = checkDuration("readTimeout", millis);
            return this;
        }

        public Builder writeTimeout(int millis) {
            this.writeTimeout = checkDuration("writeTimeout", millis);
            return this;
        }

        public Builder pingInterval(int millis) {
            this.pingInterval = checkDuration("pingInterval", millis);
            return this;
        }

        public Builder connectionAttemptDelay(int millis) {
            this.connectionAttemptDelay = checkDuration("connectionAttemptDelay", millis);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            // The same non-negative check is used for a count here; 0 is allowed.
            this.retryTimeOnConnectionFailure = checkDuration("retryTimeOnConnectionFailure", times);
            return this;
        }

        public Request2 build() {
            // A URL is required, and a Url built from null also fails here, but an unparsable
            // string passes with a null host.
            if (url == null || url.getUrl() == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request2(this);
        }

        private static int checkDuration(String name, int value) {
            // A negative value throws IllegalArgumentException naming the setting, so
            // readTimeout(-1) fails with the message readTimeout < 0; 0 passes.
            if (value < 0) {
                throw new IllegalArgumentException(name + " < 0");
            }
            return value;
        }
    }

    /**
     * The builder callers start a new request with.
     */
    public static class RequestBuilder2 extends Builder {
        /**
         * Overrides url only to return RequestBuilder2, so a chain that starts with url keeps the
         * subclass type; the other setters still return Builder.
         */
        @Override
        public RequestBuilder2 url(String url) {
            super.url(url);
            return this;
        }
    }
}
