// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// follows an update that the system updater downloads and installs.
package com.dorbebex.updater.upsdk.api;

public interface UpdateListener {
    void onCall(AppResponseInfo appResponseInfo);

    void onDownloadStart(AppStatusInfo statusInfo);

    void onDownloadProgress(AppStatusInfo statusInfo);

    void onDownloadSuccess(AppStatusInfo statusInfo);

    void onDownloadFail(AppStatusInfo statusInfo);

    void onDownloadPause(AppStatusInfo statusInfo);

    void onDownloadInstallCancel(AppStatusInfo statusInfo);

    void onDownloadWaiting(AppStatusInfo statusInfo);

    void onInstallStart(AppStatusInfo statusInfo);

    void onInstallSuccess(AppStatusInfo statusInfo);

    void onInstallFail(AppStatusInfo statusInfo);

    void onServiceShutdown();
}
