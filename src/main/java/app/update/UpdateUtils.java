/*
 * Helpers for the update flow: they read package info and the version code from an APK file, and
 * decide whether a server result means there is a new version. When the app market or system
 * updater is installed, needsUpdate relies on the server's own flag; otherwise it compares version
 * codes itself.
 */
package app.update;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.PackageUtil;
import dralenor.util.SystemAppChecker;

import java.io.File;
import java.util.Optional;

public class UpdateUtils {
    /**
     * Returns empty for a null or missing file, or when PackageManager can't parse the file as a
     * package.
     */
    public static Optional<PackageInfo> getArchivePackageInfo(File file) {
        if (file == null || !file.exists()) {
            return Optional.empty();
        }

        PackageInfo packageInfo = BaseApplication.getAppContext()
            .getPackageManager()
            .getPackageArchiveInfo(file.getAbsolutePath(), 16384);
        if (packageInfo == null) {
            return Optional.empty();
        }

        return Optional.of(packageInfo);
    }

    /**
     * getLongVersionCode requires API level 28 or later.
     */
    public static long getVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    /**
     * 是否有新版本
     */
    public static boolean hasNewVersion(UpdateResult updateResult) {
        if (updateResult == null) {
            return false;
        }
        UpdateInfo updateInfo = updateResult.getUpdateInfo();
        return needsUpdate(updateInfo);
    }

    public static boolean isHonorDevice() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("honor");
    }

    /**
     * Example: with neither installer present, server version 130 against installed 120 means an
     * update, while 120 against 120 does not.
     */
    public static boolean needsUpdate(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return false;
        }

        if (SystemAppChecker.isAppMarketInstalled() || SystemAppChecker.isSystemUpdaterInstalled()) {
            return updateInfo.isNeedUpdate();
        }

        return updateInfo.getVersionCode() > PackageUtil.getAppVersionCode(BaseApplication.getAppContext());
    }
}
