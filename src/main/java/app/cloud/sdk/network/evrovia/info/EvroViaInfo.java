/*
 * Immutable snapshot handed out by the diagnosis; the constructor fixes every part. The network,
 * signal and connectivity parts may be null, since EmptyEvroViaInfo passes null for them.
 */
package app.cloud.sdk.network.evrovia.info;

/**
 * What the network diagnosis knows at one moment: the latest network state, signal, connectivity
 * and reachability check, and the score worked out from them (0 to 100).
 */
public class EvroViaInfo {
    private final NetworkState networkState;
    private final SignalInfo signalInfo;
    private final ConnectivityInfo connectivityInfo;
    private final DetectInfo detectInfo;
    /**
     * Stored as given with no clamping, so the 0 to 100 range depends on the caller, such as
     * InfoDispatcher's scoring.
     */
    private final int score;
    /**
     * Capture time: InfoDispatcher passes System.currentTimeMillis(), and the empty snapshot
     * passes 0.
     */
    private final long timestamp;

    public EvroViaInfo(NetworkState networkState, SignalInfo signalInfo, ConnectivityInfo connectivityInfo,
                       DetectInfo detectInfo, int score, long timestamp) {
        this.networkState = networkState;
        this.signalInfo = signalInfo;
        this.connectivityInfo = connectivityInfo;
        this.detectInfo = detectInfo;
        this.score = score;
        this.timestamp = timestamp;
    }

    public NetworkState getNetworkState() {
        return networkState;
    }

    public SignalInfo getSignalInfo() {
        return signalInfo;
    }

    public ConnectivityInfo getConnectivityInfo() {
        return connectivityInfo;
    }

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public int getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "EvroViaInfo{score=" + score + ", network=" + networkState + ", signal=" + signalInfo
                + ", connectivity=" + connectivityInfo + ", detect=" + detectInfo + "}";
    }
}
