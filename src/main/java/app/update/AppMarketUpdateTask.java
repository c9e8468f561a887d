/*
 * Runnable that UpdateManager submits to its thread pool to show the app market's upgrade dialog.
 * When a market response was supplied it is shown at once; when none was, the task first queries
 * the market and AppMarketCallback continues once the answer arrives.
 */
package app.update;

import android.app.Activity;

import com.hihonor.lib.base.app.BaseApplication;
import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.UpdateCallAPI;

import app.util2.Logger2;

public class AppMarketUpdateTask implements Runnable {
    public final UpdateManager updateManager;

    public final AppResponseInfo responseInfo;

    public final Activity activity;

    public AppMarketUpdateTask(UpdateManager updateManager,
        AppResponseInfo appResponseInfo, Activity activity) {
        this.updateManager = updateManager;
        this.responseInfo = appResponseInfo;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The query runs against the application context; the activity is used only later, when
        // the dialog is shown.
        if (responseInfo == null) {
            Logger2.info("UpdateManager", "responseInfo is null");
            UpdateCallAPI.checkUpdateFromAppMarket(BaseApplication.getAppContext(),
                new AppMarketCallback(this));
            return;
        }

        updateManager.showAppMarketUpgradeDialog(activity, responseInfo);
    }
}
