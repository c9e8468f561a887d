/*
 * Picks the number of bytes a user would download for an AppInfo.
 */
package com.dorbebex.updater.upsdk.g;

import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.c.AppPatchInfo;

/**
 * 应用信息工具
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * The size to download: the patch size when a patch is offered, else the whole APK size.
     */
    public static long getSize(AppInfo appInfo) {
        AppPatchInfo patchInfo = appInfo.patchInfo;
        // A patch size of 0 or less counts as no patch. For example, patchSize 0 with apkSize
        // 12000000 gives 12000000.
        if (patchInfo != null && patchInfo.getPatchSize() > 0) {
            return patchInfo.getPatchSize();
        }
        return appInfo.getApkSize();
    }
}
