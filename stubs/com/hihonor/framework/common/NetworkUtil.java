// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: network state read from ConnectivityManager, WifiManager and TelephonyManager.
package com.hihonor.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
    public static final int TYPE_NONE = 0;

    public static final int TYPE_WIFI = 1;

    public static final int TYPE_2G = 2;

    public static final int TYPE_3G = 3;

    public static final int TYPE_4G = 4;

    public static final int TYPE_5G = 5;

    public static final int TYPE_OTHER = -1;

    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Detailed state of the active network; DISCONNECTED when there is none.
     */
    public static NetworkInfo.DetailedState getNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }

    public static NetworkInfo.DetailedState networkStatus(Context context) {
        return getNetworkStatus(context);
    }

    /**
     * 0 no network, 1 Wi-Fi, 2/3/4/5 mobile 2G/3G/4G/5G, -1 any other transport.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(info.getSubtype());
            default:
                return TYPE_OTHER;
        }
    }

    private static int getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_3G;
        }
    }

    /**
     * RSSI of the connected Wi-Fi in dBm; 0 when it can't be read.
     */
    public static int getWifiRssi(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            return info == null ? 0 : info.getRssi();
        } catch (SecurityException e) {
            return 0;
        }
    }

    /**
     * RSRP of the serving LTE or NR cell in dBm; 0 when it can't be read.
     */
    public static int getMobileRsrp(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = manager == null ? null : manager.getSignalStrength();
            if (strength == null) {
                return 0;
            }
            for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                int rsrp = Integer.MAX_VALUE;
                if (cell instanceof CellSignalStrengthLte) {
                    rsrp = ((CellSignalStrengthLte) cell).getRsrp();
                } else if (cell instanceof CellSignalStrengthNr) {
                    rsrp = ((CellSignalStrengthNr) cell).getSsRsrp();
                }
                if (rsrp != Integer.MAX_VALUE) {
                    return rsrp;
                }
            }
            return 0;
        } catch (SecurityException e) {
            return 0;
        }
    }
}
