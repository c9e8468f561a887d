// Stand-in for the cloud-service network diagnosis SDK (NetDiagBroadcastReceiver), not served by any
// registry: b registers the given receiver for connectivity changes, c unregisters it.
package com.hihonor.cloudservice.framework.netdiag.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

/**
 * Keeps at most one connectivity receiver registered on the application context: b ignores further
 * calls until c, which clears it even if unregistering throws.
 */
public final class NetDiagBroadcastReceiver {
    private static final String TAG = "NetDiagBroadcastReceiver";

    private static BroadcastReceiver registered;

    private NetDiagBroadcastReceiver() {
    }

    /**
     * register
     */
    public static synchronized void b(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null || registered != null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(receiver, filter);
            }
            registered = receiver;
        } catch (RuntimeException e) {
            Log.w(TAG, "register failed: " + e.getClass().getSimpleName());
        }
    }

    /**
     * unregister
     */
    public static synchronized void c(Context context) {
        if (context == null || registered == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(registered);
        } catch (RuntimeException e) {
            Log.w(TAG, "unregister failed: " + e.getClass().getSimpleName());
        }
        registered = null;
    }
}
