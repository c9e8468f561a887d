/*
 * Immutable result of one reachability check: the constructor sets all six values once and they
 * are only read afterwards. EmptyDetectInfo uses a timestamp of 0 to mean no check, and
 * InfoDispatcher's score ignores such results.
 */
package app.cloud.sdk.network.evrovia.info;

/**
 * Result of one reachability check of a host: whether a TCP connection could be opened, and how
 * long resolving (dnsTime) and connecting took in milliseconds (-1 when not reached).
 */
public class DetectInfo {
    private final String host;
    private final boolean reachable;
    private final long dnsTime;
    private final long connectTime;
    /**
     * traced is stored and readable through isTraced, but toString leaves it out.
     */
    private final boolean traced;
    private final long timestamp;

    public DetectInfo(String host, boolean reachable, long dnsTime, long connectTime, boolean traced, long timestamp) {
        this.host = host;
        this.reachable = reachable;
        this.dnsTime = dnsTime;
        this.connectTime = connectTime;
        this.traced = traced;
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public boolean isReachable() {
        return reachable;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public boolean isTraced() {
        return traced;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Times print with an ms suffix even at -1, e.g. "dns=-1ms" for a host that was not
        // reached.
        return "DetectInfo{host=" + host + ", reachable=" + reachable + ", dns=" + dnsTime
                + "ms, connect=" + connectTime + "ms}";
    }
}
