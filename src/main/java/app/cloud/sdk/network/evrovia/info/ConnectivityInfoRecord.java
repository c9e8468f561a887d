/*
 * Mutable ConnectivityInfo filled field by field through setters. Every field stays false, 0 or
 * null until it is set, so an unfilled record reports disconnected, type 0 and a null network
 * status.
 */
package app.cloud.sdk.network.evrovia.info;

import android.net.NetworkInfo;

public class ConnectivityInfoRecord extends ConnectivityInfo {
    /**
     * When the sample was taken; 0 until setTimestamp runs.
     */
    private long timestamp;
    private boolean connected;
    private int networkType;
    /**
     * May stay null, and toString then prints state=null.
     */
    private NetworkInfo.DetailedState networkStatus;
    private boolean roaming;
    /**
     * The setter stores any int; nothing checks it against the SIM state constants.
     */
    private int simState;
    private int dataState;

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    public NetworkInfo.DetailedState getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkInfo.DetailedState networkStatus) {
        this.networkStatus = networkStatus;
    }

    @Override
    public boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    @Override
    public int getSimState() {
        return simState;
    }

    public void setSimState(int simState) {
        this.simState = simState;
    }

    @Override
    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    @Override
    public String toString() {
        // The text leaves out the timestamp, so two samples with the same values print the same.
        return "ConnectivityInfo{connected=" + connected + ", type=" + networkType + ", state=" + networkStatus
                + ", roaming=" + roaming + ", sim=" + simState + ", data=" + dataState + "}";
    }
}
