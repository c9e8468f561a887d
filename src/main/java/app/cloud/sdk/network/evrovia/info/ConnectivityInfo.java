/*
 * Read-only view of one connectivity sample. Subclasses such as ConnectivityInfoRecord supply the
 * values, and getTimestamp tells when the sample was taken.
 */
package app.cloud.sdk.network.evrovia.info;

import android.net.NetworkInfo;

/**
 * Connectivity at one moment: connected or not, network type and state, roaming, SIM state
 * (TelephonyManager.SIM_STATE_*) and data state (TelephonyManager.DATA_*).
 */
public abstract class ConnectivityInfo {
    public abstract long getTimestamp();

    public abstract boolean isConnected();

    public abstract int getNetworkType();

    public abstract NetworkInfo.DetailedState getNetworkStatus();

    public abstract boolean isRoaming();

    public abstract int getSimState();

    public abstract int getDataState();
}
