/*
 * Static helpers for app and device facts: the device model, the process name for a pid, the app
 * version name, the debuggable flag and night mode, plus two deprecated WebView calls forwarded to
 * WebViewUtils. The version name is cached in a static field. loadVersionName fills it once and
 * getVersionName reads it afterwards, so the first call needs a Context that can reach the package
 * manager.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.Logger2;

import java.util.List;

public class AppUtils {
    /**
     * Null until loaded; set to an empty string if the package lookup failed, which also counts as
     * loaded, so the lookup is not retried.
     */
    public static String versionName;

    public static String getDeviceModel() {
        String phoneModel = Build.MODEL;
        Logger2.info("getModel:" + phoneModel);
        return phoneModel;
    }

    /**
     * Scans the running processes for the matching pid. Returns null if the list is null or empty,
     * or if no entry matches; WebViewUtils uses it to find the current process's name.
     */
    @Nullable
    public static String getProcessName(@NonNull Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Fills the cache on first use, then returns the cached value on every later call.
     */
    public static String getVersionName(@NonNull Context ctx) {
        loadVersionName(ctx);
        return versionName;
    }

    /**
     * check if in android Debug mode.
     *
     * @return true if it is on debug.
     */
    public static boolean isDebuggable(@NonNull Context cxt) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = cxt.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the installed app's flags; any exception is logged
            // and reported as false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        return debuggable;
    }

    /**
     * Determine if currently in night mode (i.e. Dark Theme)
     *
     * @return true if the app is currently in night mode, false otherwise.
     */
    public static boolean isNightMode(@NonNull Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Masks out the night bits of uiMode and compares them with NIGHT_YES, so both undefined
        // and NIGHT_NO give false.
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 初始化WebView的Data目录
     */
    @Deprecated
    public static void initWebViewDataDirectory(@NonNull Context application) {
        WebViewUtils.setProcessDataDirectorySuffix(application);
    }

    @Deprecated
    public static void setWebViewDebuggingEnabled(boolean enabled) {
        WebViewUtils.setWebContentsDebugging(enabled);
    }

    public static void loadVersionName(@NonNull Context context) {
        if (versionName != null)
            return;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo info = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            Logger2.error("Failed to obtain app version info");
        }
    }
}
