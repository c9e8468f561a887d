/*
 * Mutable NetworkState filled through setters. Until setNetworkStatus runs, getState returns null,
 * which InfoDispatcher scores as 0.
 */
package app.cloud.sdk.network.evrovia.info;

import android.net.NetworkInfo;

public class NetworkStateRecord extends NetworkState {
    private long timestamp;
    private int networkType;
    private NetworkInfo.DetailedState networkStatus;

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getType() {
        return networkType;
    }

    /**
     * Setter and getter names differ: setNetworkType feeds getType, and setNetworkStatus feeds
     * getState.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    public NetworkInfo.DetailedState getState() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkInfo.DetailedState networkStatus) {
        this.networkStatus = networkStatus;
    }

    @Override
    public String toString() {
        // Unlike the connectivity record's text, this one includes the timestamp.
        return "NetworkState{type=" + networkType + ", state=" + networkStatus + ", time=" + timestamp + "}";
    }
}
