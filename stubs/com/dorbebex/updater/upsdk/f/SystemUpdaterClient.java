// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// the query of the system updater for this app's newest version. The updater is not rebuilt: it answers that no newer
// version exists, unless a test has set one with setNewerVersion (for tests only).
package com.dorbebex.updater.upsdk.f;

import android.content.Context;

import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.c.AppInfoData;

public final class SystemUpdaterClient {
    private static volatile AppInfo newerVersion;

    private SystemUpdaterClient() {
    }

    /**
     * For tests only: the version that later queries for its package answer with; null for none.
     */
    public static void setNewerVersion(AppInfo appInfo) {
        newerVersion = appInfo;
    }

    public static AppInfoData queryAppInfo(Context context, String packageName) {
        return AppMarketClient.answer(newerVersion, packageName);
    }
}
