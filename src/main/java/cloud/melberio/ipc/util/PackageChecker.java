/*
 * Wraps a Context's PackageManager to report whether a package exists and is enabled, and to read
 * its version code. Both methods are independent lookups and may be called any number of times on
 * one instance.
 */
package cloud.melberio.ipc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether a package is installed and enabled on the device, and its version code.
 */
public class PackageChecker {
    public enum InstallStatus {
        INSTALLED,
        DISABLED,
        NOT_INSTALLED
    }

    private final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public InstallStatus getPackageInstallStatus(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // The enabled flag separates a package that is present but switched off from one that
            // is in use.
            return info.enabled ? InstallStatus.INSTALLED : InstallStatus.DISABLED;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Any runtime failure of the package manager is reported as not installed, the same as
            // a missing package.
            return InstallStatus.NOT_INSTALLED;
        }
    }

    /**
     * The installed version code, or -1 when the package is not installed.
     */
    public long getPackageVersionCode(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode exists only from API 28 (P). Earlier releases read the int
            // versionCode field, so both branches yield a long.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
