/*
 * Receives the result of the app-market update check started by an AppMarketUpdateTask and, when a
 * usable response arrives, hands it to that task's UpdateManager to show the market's upgrade
 * dialog on the task's activity.
 */
package app.update;

import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.Callback;

import app.util2.Logger2;

public class AppMarketCallback implements Callback {
    public final AppMarketUpdateTask task;

    public AppMarketCallback(AppMarketUpdateTask appMarketUpdateTask) {
        this.task = appMarketUpdateTask;
    }

    @Override
    public void onCall(AppResponseInfo appResponseInfo) {
        Logger2.info("UpdateManager", "checkUpdateFromAppMarket onCall ....");
        // A null response or any nonzero result code is treated as no new version, so only a log
        // line is written and no dialog opens.
        if (appResponseInfo == null || appResponseInfo.getResultCode() != 0) {
            Logger2.info("UpdateManager", "checkUpdateFromAppMarket not have new version");
        } else {
            task.updateManager.showAppMarketUpgradeDialog(task.activity, appResponseInfo);
        }
    }
}
