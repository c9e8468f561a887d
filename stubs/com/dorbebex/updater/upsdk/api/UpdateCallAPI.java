// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// its public entry points that app/update calls. They hand on to the SDK's own classes in this tree
// (UpdateSdkImpl, CallApiImpl); the market's answers come from f.AppMarketClient and the system updater's
// provider.
package com.dorbebex.updater.upsdk.api;

import android.content.Context;

import com.dorbebex.updater.upsdk.CallApiImpl;
import com.dorbebex.updater.upsdk.UpdateSdkImpl;

public final class UpdateCallAPI {
    private UpdateCallAPI() {
    }

    public static void checkUpdateFromAppMarket(Context context, Callback callback) {
        UpdateSdkImpl.checkAppMarketUpdate(context, callback);
    }

    public static void handleUpdateWithAppMarket(Context context, boolean showToast, AppResponseInfo responseInfo,
            InteractionCallback callback) {
        UpdateSdkImpl.handleUpdateWithAppMarket(context, showToast, responseInfo, callback);
    }

    /**
     * Asks the system updater's provider, without the agreement step.
     */
    public static void queryAppUpdateInfo(Context context, Callback callback) {
        CallApiImpl.InstanceHolder.getInstance().startUpdateCheck(context, false, callback);
    }
}
