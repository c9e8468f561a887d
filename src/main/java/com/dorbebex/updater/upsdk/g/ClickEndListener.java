/*
 * Single static check of whether the device currently has a usable network connection.
 */
package com.dorbebex.updater.upsdk.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class ClickEndListener {
    private ClickEndListener() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a connectivity service the device is treated as offline.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as unavailable. A network that is still
        // connecting, not yet connected, also counts as unavailable.
        return info != null && info.isConnected();
    }
}
