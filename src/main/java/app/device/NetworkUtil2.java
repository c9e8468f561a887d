/*
 * Checks connectivity, opens the system Wi-Fi settings screen, and forwards network gain and loss
 * events to one bound activity. registerNetworkCallback gives the single NetworkCallbackHolder
 * instance to ConnectivityManager once per process, guarded by the static registered flag.
 * bindCallbackActivity points that same instance at the activity to notify, so binding may come
 * before or after registration. Events arrive on a system callback thread and are posted to the
 * activity's UI thread.
 */
package app.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hihonor.android.support.ui.BaseActivity;

import java.lang.ref.WeakReference;

public class NetworkUtil2 {
    public static final String TAG  = "NetworkUtil";

    /**
     * Set only after registration returns, so a call that throws leaves it false and a later call
     * tries again.
     */
    public static boolean registered = false;

    /**
     * @param context current context
     * If network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the service or the active network is absent; isAvailable means a
        // connection is possible, which can hold while isConnected, used below, is still false.
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * @param context current context
     * If network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        boolean exists = false;
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.
            getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the active network exists and its legacy type is TYPE_WIFI; Wi-Fi that is
        // up but not the active network gives false.
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            exists = true;
        }
        return exists;
    }

    /**
     * Open wifi settings entrance
     * @param context current context
     */
    public static void openWifiSettings(Context context) {
        Intent intent = new Intent();
        // Three intent shapes by API level: from O the wireless settings action aimed at the
        // settings package with an extra, from API 11 the standard Wi-Fi settings action, and
        // below that an explicit component with a VIEW action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            intent.setPackage("com.android.settings");
            intent.putExtra("use_magic_ui", true);
        } else if (Build.VERSION.SDK_INT > 10) {
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            intent.setPackage("com.android.settings");
        } else {
            intent.setComponent(new ComponentName("com.android.settings",
                    "android.settings.WIFI_SETTINGS"));
            intent.setAction("android.intent.action.VIEW");
        }
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or
            // startActivity throws; a missing settings screen is only logged.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Log.d("open wifi setting", "exception");
        }
    }

    /**
     * Register network callback
     */
    public static void registerNetworkCallback(Context context) {
        if (registered) {
            Log.i(TAG, "Already registered.");
            return;
        }
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        // Up to API 26 listen to all networks, later only to the default network.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // An empty request matches every network, so onAvailable and onLost fire for each
            // network that comes and goes, not only the default one.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityMgr.registerNetworkCallback(networkRequest,
                NetworkCallbackHolder.getInstance());
        } else {
            connectivityMgr.registerDefaultNetworkCallback(NetworkCallbackHolder.getInstance());
        }
        Log.i(TAG, "Register success.");
        registered = true;
    }

    /**
     * Bind callback activity
     *
     * @param networkCallback activity notified of network changes
     */
    public static void bindCallbackActivity(BaseActivity networkCallback) {
        // Replaces whatever activity was bound before; only the latest one gets events.
        Log.i(TAG, "NetworkCallback context is : " + networkCallback.getClass().getName());
        NetworkCallbackHolder.getInstance().setActivity(networkCallback);
    }

    /**
     * Network callback that forwards state changes to the bound activity
     */
    public static class NetworkCallbackHolder extends ConnectivityManager.NetworkCallback {
        /**
         * Volatile so the double-checked locking in getInstance hands other threads a fully built
         * object.
         */
        public static volatile NetworkCallbackHolder instance;

        /**
         * Weak so the callback, which the system service keeps, does not keep a finished activity
         * reachable; null until the first bind.
         */
        public WeakReference<BaseActivity> activityRef;

        public static NetworkCallbackHolder getInstance() {
            if (instance == null) {
                synchronized (NetworkCallbackHolder.class) {
                    if (instance == null) {
                        instance = new NetworkCallbackHolder();
                    }
                }
            }
            return instance;
        }

        public void setActivity(BaseActivity networkCallback) {
            this.activityRef = new WeakReference<>(networkCallback);
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            notifyNetworkState(true);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            notifyNetworkState(false);
        }

        private void notifyNetworkState(boolean state) {
            // Read once into a local so a concurrent setActivity cannot swap it between the null
            // check and get; with no live, undestroyed activity the event is dropped, not queued.
            WeakReference<BaseActivity> ref = activityRef;
            BaseActivity activity = ref == null ? null : ref.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // The state is stored before the tip is refreshed, and onNetworkRestored runs only
            // when the network comes back.
            activity.runOnUiThread(() -> {
                activity.setNetworkConnected(state);
                activity.refreshNetworkTip();
                if (state) {
                    activity.onNetworkRestored();
                }
            });
        }
    }
}
