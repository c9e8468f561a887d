/*
 * Reads package metadata through PackageManager for the current app or a named package. A missing
 * package becomes a logged warning or error plus a fallback value: null, 0 or an empty string.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageUtil {
    public static final String TAG = "PackageUtil";

    /**
     * Returns null both for a null context and for a package that is not installed, so callers
     * must check for null.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        if (context == null) {
            Logger2.warn(TAG, "getAppInfo context is null");
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn(TAG, "packageInfo failed");
            return packageInfo;
        }
    }

    public static long getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static long getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "packageInfo not exist:" + packageName);
            return 0L;
        }
        // Before API 28 only the int versionCode exists; from 28 on, the long form also carries
        // the major version bits.
        return Build.VERSION.SDK_INT < 28 ? packageInfo.versionCode : packageInfo.getLongVersionCode();
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Stays empty if the package is missing, while an installed package without a version name
        // yields null rather than empty.
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info(TAG, "getVersionName:" + e.getMessage());
            return versionName;
        }
    }
}
