/*
 * Static readers of the network type, network state, roaming flag, SIM state and data state. Each
 * checks for a null context before it reaches NetworkUtil or the telephony service, and otherwise
 * falls back to a fixed unknown value.
 */
package app.cloud.sdk.network.evrovia.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.hihonor.framework.common.NetworkUtil;

/**
 * Reads the device's network and telephony state. A missing context or service, or a refused
 * permission, gives the "unknown" value.
 */
public final class EvroViaProvider {
    private EvroViaProvider() {
    }

    public static int getNetworkType(Context context) {
        // NetworkUtil is reached only with a non-null context; otherwise NetworkUtil.TYPE_NONE is
        // returned.
        return context == null ? NetworkUtil.TYPE_NONE : NetworkUtil.getNetworkType(context);
    }

    public static NetworkInfo.DetailedState getNetworkStatus(Context context) {
        return context == null ? NetworkInfo.DetailedState.IDLE : NetworkUtil.networkStatus(context);
    }

    public static boolean getRoaming(Context context) {
        TelephonyManager telephony = telephony(context);
        try {
            // Not roaming is reported when the telephony service is missing or the permission
            // check throws.
            return telephony != null && telephony.isNetworkRoaming();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static int getSimState(Context context) {
        TelephonyManager telephony = telephony(context);
        try {
            return telephony == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephony.getSimState();
        } catch (SecurityException e) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }

    public static int getDataState(Context context) {
        TelephonyManager telephony = telephony(context);
        try {
            return telephony == null ? TelephonyManager.DATA_UNKNOWN : telephony.getDataState();
        } catch (SecurityException e) {
            return TelephonyManager.DATA_UNKNOWN;
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Returns null for a null context; a null from getSystemService also passes through, and
        // every caller checks for it.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
