/*
 * Static helpers around PackageManager for the updater SDK: reading a package's info and version,
 * parsing version text, and reading or switching this app's own components. isComponentEnabled and
 * setComponentEnabled act on the same ComponentName, built from the context's package and a class.
 * Together they let a component's enabled state serve as a stored flag. Failures are logged
 * through Logger2 and turned into null, -1 or false instead of being thrown.
 */
package com.dorbebex.updater.upsdk.g;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 包信息与组件状态工具
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The missing package is logged as a warning and turned into null, so callers test for
            // null instead of catching.
            Logger2.warn("PackageUtils", "package not found " + packageName);
            return null;
        }
    }

    /**
     * The version code as decimal text; null for a null package info.
     */
    public static String getVersionCode(PackageInfo packageInfo) {
        // getLongVersionCode returns the full long code. For example, a version code of 100 gives
        // "100".
        return packageInfo == null ? null : String.valueOf(packageInfo.getLongVersionCode());
    }

    public static String getVersionName(PackageInfo packageInfo) {
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * -1 for empty or non-numeric text.
     */
    public static long parseVersionCode(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return -1L;
        }
        try {
            // Surrounding spaces are trimmed first, so " 120 " parses to 120. Text such as "1.2"
            // or "abc", or a value beyond the long range, gives -1.
            return Long.parseLong(versionCode.trim());
        } catch (NumberFormatException e) {
            Logger2.warn("PackageUtils", "invalid version code " + versionCode);
            return -1L;
        }
    }

    /**
     * The component's current state; a component never switched reports what the manifest declares.
     */
    public static boolean isComponentEnabled(Context context, Class<?> component) {
        PackageManager packageManager = context.getPackageManager();
        // The name uses the context's own package, so only this app's components are checked.
        ComponentName name = new ComponentName(context, component);
        int state = packageManager.getComponentEnabledSetting(name);
        // An explicit setting decides at once, and only ENABLED returns true. DISABLED and the
        // user-disabled states all give false.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        try {
            // In the DEFAULT state the manifest value is read. MATCH_DISABLED_COMPONENTS lets the
            // lookup find a component the manifest declares disabled. Because service info is
            // requested, a class that is not a declared Service ends in NameNotFoundException and
            // yields false.
            return packageManager.getServiceInfo(name, PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the state was written.
     */
    public static boolean setComponentEnabled(Context context, Class<?> component, boolean enabled) {
        try {
            // DONT_KILL_APP keeps the running process alive after the change. Every failure, a
            // SecurityException included, is logged and reported as false.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            return true;
        } catch (Throwable e) {
            Logger2.error("PackageUtils", "setComponentEnabled error " + e);
            return false;
        }
    }
}
