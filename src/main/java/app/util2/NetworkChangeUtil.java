/*
 * Lets callers watch the device's default network. Each registered listener gets its own
 * ChangeCallback, which is registered with ConnectivityManager and kept in a map keyed by the
 * listener so unregister can find it. When a network becomes available, the callback reads its
 * transport capabilities. It then switches to the Android main thread through the RxJava
 * main-thread scheduler before calling the listener. One shared instance, built from the
 * application context, holds the manager and the map, and a listener must be unregistered with the
 * same object it was registered with.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class NetworkChangeUtil {
    public static final String TAG = "NetworkChangeUtil";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile NetworkChangeUtil instance;
    public ConnectivityManager connectivityManager;
    /**
     * Maps each listener to the system callback created for it, which unregister needs in order to
     * detach it.
     */
    public Map<NetworkChangeListener, ChangeCallback> listeners = new HashMap();

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isAvailable, boolean isWifi, boolean isMobile);
    }

    public NetworkChangeUtil(Context context) {
        // If the system service is not a ConnectivityManager, the field stays null and both
        // register and unregister do nothing.
        if (context.getSystemService("connectivity") instanceof ConnectivityManager) {
            this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        }
    }

    public static NetworkChangeUtil getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance
        // whatever context they pass, and a null context falls back to the base application's
        // context.
        Context appContext = context != null ? context.getApplicationContext() : BaseApplication.getAppContext();
        if (instance == null) {
            synchronized (NetworkChangeUtil.class) {
                if (instance == null) {
                    instance = new NetworkChangeUtil(appContext);
                }
            }
        }
        return instance;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public void register(NetworkChangeListener networkChangeListener) {
        if (this.connectivityManager == null) {
            return;
        }
        ChangeCallback changeCallback = new ChangeCallback(this.connectivityManager, networkChangeListener);
        this.connectivityManager.registerDefaultNetworkCallback(changeCallback);
        this.listeners.put(networkChangeListener, changeCallback);
    }

    public void unregister(NetworkChangeListener networkChangeListener) {
        if (this.connectivityManager == null) {
            return;
        }
        ChangeCallback changeCallback = this.listeners.get(networkChangeListener);
        if (changeCallback != null) {
            this.connectivityManager.unregisterNetworkCallback(changeCallback);
        }
        if (this.listeners.containsKey(networkChangeListener)) {
            this.listeners.remove(networkChangeListener);
        }
    }

    public static class ChangeCallback extends ConnectivityManager.NetworkCallback {
        public ConnectivityManager connectivityManager;
        public NetworkChangeListener listener;
        // Each state change is reported only once until the opposite state is seen
        public boolean needsAvailableNotify = true;
        public boolean needsLostNotify = true;

        public ChangeCallback(ConnectivityManager connectivityManager, NetworkChangeListener networkChangeListener) {
            this.connectivityManager = connectivityManager;
            this.listener = networkChangeListener;
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onAvailable(@NonNull Network network) {
            // Without capabilities, nothing is logged or reported and both flags stay as they
            // were.
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                return;
            }
            final boolean isWifi = networkCapabilities.hasTransport(1);
            final boolean isMobile = networkCapabilities.hasTransport(0);
            Logger2.info(NetworkChangeUtil.TAG, "onAvailable isWifi = " + isWifi + "#isMobile = " + isMobile + "#isValidate = " + networkCapabilities.hasCapability(16));
            // Re-arms the lost report, then reports available only if no available report has been
            // sent since the last loss.
            this.needsLostNotify = true;
            if (!this.needsAvailableNotify) {
                return;
            }
            this.needsAvailableNotify = false;
            // The listener runs later on the main thread rather than on this system callback
            // thread, so the transport flags are captured as finals for the lambda.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                NetworkChangeListener networkChangeListener = this.listener;
                if (networkChangeListener != null) {
                    networkChangeListener.onNetworkChanged(true, isWifi, isMobile);
                }
            });
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // Mirror of onAvailable: it re-arms the available report and sends at most one lost
            // report, with all flags false, per availability cycle.
            this.needsAvailableNotify = true;
            if (!this.needsLostNotify) {
                return;
            }
            this.needsLostNotify = false;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                NetworkChangeListener networkChangeListener = this.listener;
                if (networkChangeListener != null) {
                    networkChangeListener.onNetworkChanged(false, false, false);
                }
            });
        }
    }
}
