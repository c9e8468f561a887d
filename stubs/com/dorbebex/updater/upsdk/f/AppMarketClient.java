// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// the query of the app market for this app's newest version. The market is not rebuilt: it answers that no newer
// version exists, unless a test has set one with setNewerVersion (for tests only).
package com.dorbebex.updater.upsdk.f;

import android.content.Context;

import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.c.AppInfoData;

import java.util.ArrayList;
import java.util.List;

public final class AppMarketClient {
    private static volatile AppInfo newerVersion;

    private AppMarketClient() {
    }

    /**
     * For tests only: the version that later queries for its package answer with; null for none.
     */
    public static void setNewerVersion(AppInfo appInfo) {
        newerVersion = appInfo;
    }

    public static AppInfoData queryAppInfo(Context context, String packageName) {
        return answer(newerVersion, packageName);
    }

    /** The SDK's answer: the newer version when one is set for the package, else none (SystemUpdaterClient too). */
    static AppInfoData answer(AppInfo info, String packageName) {
        List<AppInfo> data = new ArrayList<>();
        if (info != null && packageName != null && packageName.equals(info.getPkgName())) {
            data.add(info.clone());
        }
        AppInfoData appInfoData = new AppInfoData();
        appInfoData.setCode("0");
        appInfoData.setMessage(data.isEmpty() ? "no newer version" : "success");
        appInfoData.setData(data);
        return appInfoData;
    }
}
