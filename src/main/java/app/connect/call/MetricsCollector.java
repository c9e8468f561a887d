/*
 * Holds everything measured for one call. An event listener marks phase times on the two
 * PhaseTiming objects, fills NetworkInfo with addresses and sizes, and sets the URL and any
 * failure; readers then take these through the ConnectionMetrics getters. Fields are volatile or
 * synchronized, so the thread writing events and the thread reading metrics see each other's
 * writes. Nothing is ever reset, so one instance holds the data of one call only.
 */
package app.connect.call;

import app.evrovia.event.ConnectionMetrics;
import app.evrovia.event.SessionInfo;

import com.hihonor.framework.common.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Filled by HttpEventListener for one OkHttp call: each phase is marked twice, on the elapsed
 * clock and on the wall clock, plus the addresses, protocol and sizes seen.
 */
public class MetricsCollector extends ConnectionMetrics {
    /**
     * Created together with the collector and returned by getInfo without copying, so any change
     * made through the getter is seen by every reader.
     */
    private final SessionInfo info = new SessionInfo();
    private final PhaseTiming elapsedTiming = new PhaseTiming(false);
    private final PhaseTiming clockTiming = new PhaseTiming(true);
    private final NetworkInfo networkInfo = new NetworkInfo();
    /**
     * url and host are written together, and only by setUrl; host has no setter of its own.
     */
    private volatile String url;
    private volatile String host;
    /**
     * Null until setException is called; a later call replaces the earlier exception.
     */
    private volatile Exception exception;

    @Override
    public SessionInfo getInfo() {
        return info;
    }

    public PhaseTiming getElapsedTiming() {
        return elapsedTiming;
    }

    public PhaseTiming getClockTiming() {
        return clockTiming;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Also takes the host from the URL.
     */
    public void setUrl(String url) {
        this.url = url;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        this.host = parsed == null ? null : parsed.host();
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Addresses, protocol and sizes of the call.
     */
    public static class NetworkInfo {
        /**
         * Guarded by this object's lock, since a plain ArrayList is not thread-safe; ips are kept
         * in the order they were added, duplicates included.
         */
        private final List<String> connectIps = new ArrayList<>();
        /**
         * The remaining fields are single volatile values: each set replaces the previous one,
         * with no check on the value.
         */
        private volatile String successIp;
        private volatile String protocol;
        private volatile String dnsType;
        private volatile int connectRetryCount;
        private volatile long requestByteCount;

        public synchronized void addConnectIp(String ip) {
            connectIps.add(ip);
        }

        public synchronized List<String> getConnectIps() {
            // Returns a copy taken under the lock, so a caller can iterate over it while the
            // listener keeps adding ips.
            return new ArrayList<>(connectIps);
        }

        public String getSuccessIp() {
            return successIp;
        }

        public void setSuccessIp(String successIp) {
            this.successIp = successIp;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getDnsType() {
            return dnsType;
        }

        public void setDnsType(String dnsType) {
            this.dnsType = dnsType;
        }

        public int getConnectRetryCount() {
            return connectRetryCount;
        }

        public void setConnectRetryCount(int connectRetryCount) {
            this.connectRetryCount = connectRetryCount;
        }

        public long getRequestByteCount() {
            return requestByteCount;
        }

        public void setRequestByteCount(long requestByteCount) {
            this.requestByteCount = requestByteCount;
        }
    }

    /**
     * The time of each phase of a call on one clock; 0 until marked.
     */
    public static class PhaseTiming {
        /**
         * Fixed at construction and passed to Utils.getCurrentTime on every mark, so one instance
         * never mixes clocks.
         */
        private final boolean wallClock;
        private volatile long callStartTime;
        private volatile long callEndTime;
        private volatile long dnsStartTime;
        private volatile long dnsEndTime;
        private volatile long connectStartTime;
        private volatile long connectEndTime;
        private volatile long secureConnectStartTime;
        private volatile long secureConnectEndTime;
        private volatile long connectionAcquiredTime;
        private volatile long connectionReleasedTime;
        private volatile long requestHeadersStartTime;
        private volatile long requestHeadersEndTime;
        private volatile long requestBodyStartTime;
        private volatile long requestBodyEndTime;
        private volatile long responseHeadersStartTime;
        private volatile long responseHeadersEndTime;
        private volatile long responseBodyStartTime;
        private volatile long responseBodyEndTime;
        /**
         * Unlike the phase times, ttfb is not read from the clock; its value comes only through
         * setTtfb.
         */
        private volatile long ttfb;

        public PhaseTiming(boolean wallClock) {
            this.wallClock = wallClock;
        }

        /**
         * Every mark method reads the time through this one helper.
         */
        private long now() {
            return Utils.getCurrentTime(wallClock);
        }

        /**
         * Each mark overwrites its field, so if a phase runs twice, such as a retried connect,
         * only the latest time remains.
         */
        public void markCallStart() {
            callStartTime = now();
        }

        public long getCallStartTime() {
            return callStartTime;
        }

        public void markCallEnd() {
            callEndTime = now();
        }

        public long getCallEndTime() {
            return callEndTime;
        }

        public void markDnsStart() {
            dnsStartTime = now();
        }

        public long getDnsStartTime() {
            return dnsStartTime;
        }

        /**
         * A phase's duration is its end minus its start: a start of 1000 and an end of 1250 means
         * the phase took 250 on this clock. A phase that is never marked keeps 0 in both fields.
         */
        public void markDnsEnd() {
            dnsEndTime = now();
        }

        public long getDnsEndTime() {
            return dnsEndTime;
        }

        public void markConnectStart() {
            connectStartTime = now();
        }

        public long getConnectStartTime() {
            return connectStartTime;
        }

        public void markConnectEnd() {
            connectEndTime = now();
        }

        public long getConnectEndTime() {
            return connectEndTime;
        }

        public void markSecureConnectStart() {
            secureConnectStartTime = now();
        }

        public long getSecureConnectStartTime() {
            return secureConnectStartTime;
        }

        public void markSecureConnectEnd() {
            secureConnectEndTime = now();
        }

        public long getSecureConnectEndTime() {
            return secureConnectEndTime;
        }

        public void markConnectionAcquired() {
            connectionAcquiredTime = now();
        }

        public long getConnectionAcquiredTime() {
            return connectionAcquiredTime;
        }

        public void markConnectionReleased() {
            connectionReleasedTime = now();
        }

        public long getConnectionReleasedTime() {
            return connectionReleasedTime;
        }

        public void markRequestHeadersStart() {
            requestHeadersStartTime = now();
        }

        public long getRequestHeadersStartTime() {
            return requestHeadersStartTime;
        }

        public void markRequestHeadersEnd() {
            requestHeadersEndTime = now();
        }

        public long getRequestHeadersEndTime() {
            return requestHeadersEndTime;
        }

        public void markRequestBodyStart() {
            requestBodyStartTime = now();
        }

        public long getRequestBodyStartTime() {
            return requestBodyStartTime;
        }

        public void markRequestBodyEnd() {
            requestBodyEndTime = now();
        }

        public long getRequestBodyEndTime() {
            return requestBodyEndTime;
        }

        public void markResponseHeadersStart() {
            responseHeadersStartTime = now();
        }

        public long getResponseHeadersStartTime() {
            return responseHeadersStartTime;
        }

        public void markResponseHeadersEnd() {
            responseHeadersEndTime = now();
        }

        public long getResponseHeadersEndTime() {
            return responseHeadersEndTime;
        }

        public void markResponseBodyStart() {
            responseBodyStartTime = now();
        }

        public long getResponseBodyStartTime() {
            return responseBodyStartTime;
        }

        public void markResponseBodyEnd() {
            responseBodyEndTime = now();
        }

        public long getResponseBodyEndTime() {
            return responseBodyEndTime;
        }

        /**
         * Takes a value computed by the caller; nothing ties it to the response-header marks.
         */
        public void setTtfb(long ttfb) {
            this.ttfb = ttfb;
        }

        public long getTtfb() {
            return ttfb;
        }
    }
}
