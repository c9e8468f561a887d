/*
 * Read-only view of one network sample; NetworkStateRecord is the implementation that can be set.
 */
package app.cloud.sdk.network.evrovia.info;

import android.net.NetworkInfo;

/**
 * The active network at one moment: its type (NetworkUtil.TYPE_*) and connection state.
 */
public abstract class NetworkState {
    public abstract long getTimestamp();

    public abstract int getType();

    public abstract NetworkInfo.DetailedState getState();
}
