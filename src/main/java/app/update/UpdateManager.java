/*
 * Coordinates the app's self-update flow. startCheck limits how often a check runs and how often
 * the user is prompted, and checkUpdate fetches the server result off the main thread. The show
 * methods then pick one of three prompts, depending on what is installed: the app market's own
 * dialog, a system-updater dialog, or the built-in UpdateDialog. Accepting leads to
 * downloadUpdate, which defers to the market, hands off to the system updater through a deep link,
 * reuses a verified cached download, or starts a fresh one. The singleton keeps open dialogs and a
 * one-shot nextAction in fields, and outcomes such as an error, no new version or a declined
 * prompt call doNext to run that action.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.SystemUpdateDialog;
import com.hihonor.heartstudy.dialog.UpdateDialog;
import com.hihonor.dralenor.update.DownloadInfo;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.dralenor.update.UpgradeViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.dorbebex.updater.upsdk.BuildConfig;
import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.InteractionCallback;
import com.dorbebex.updater.upsdk.api.UpdateCallAPI;

import base.callback.ResultCallback;
import dralenor.util.SystemAppChecker;
import dralenor.util.ThreadPoolUtil;
import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.PackageUtil;

import java.io.File;
import java.util.Locale;
import java.util.Optional;

/**
 * 升级管理类：检测更新、下载更新、安装更新、管理下载
 */
public class UpdateManager {
    public static final String TAG = "UpdateManager";

    public static final String APK_SUFFIX = ".apk";

    /**
     * Prompts stay suppressed for this many days after the user last acted on one; startCheck
     * applies it.
     */
    public static final int CHECK_INTERVAL_DAYS = 7;

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long ONE_DAY = 86400000L;

    /**
     * KvStore key read by startCheck so that at most one server check runs per day.
     */
    public static final String LAST_CHECK_UPDATE_TIME = "lastCheckUpdateTime";

    /**
     * KvStore key stamped whenever the user acts on any update dialog; startCheck compares against
     * it to hold back prompts for CHECK_INTERVAL_DAYS.
     */
    public static final String LAST_OP_UPDATE_TIME = "lastOpUpdateTime";

    /**
     * Kept so that a newer system dialog can replace this one and dismissDialogs can close it.
     */
    public SystemUpdateDialog systemUpdateDialog;

    /**
     * Built-in update dialog created by showUpdateDialog, if any; dismissDialogs closes it and
     * clears the field.
     */
    public UpdateDialog updateDialog;

    /**
     * Application context taken at construction; used to look up the system updater's package
     * info.
     */
    public Context context;

    /**
     * One-shot continuation given to startCheck; doNext runs it and then clears it, while
     * dismissDialogs drops it without running it.
     */
    public Runnable nextAction;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized on the first
     * getInstance call, and JVM class initialization makes that creation thread-safe.
     */
    public static class UpdateManagerHolder {
        public static final UpdateManager INSTANCE = new UpdateManager();

        public static UpdateManager getInstance() {
            return INSTANCE;
        }
    }

    public static UpdateManager getInstance() {
        return UpdateManagerHolder.getInstance();
    }

    public UpdateManager() {
        context = BaseApplication.getAppContext();
    }

    /**
     * Two records match only when download id, URL, size and file path all agree; this confirms
     * the downloader's live record still belongs to the cached one.
     */
    private boolean isSameDownload(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
        return downloadInfo.getDownloadId() == downloadInfo2.getDownloadId()
            && TextUtils.equals(downloadInfo.getUrl(), downloadInfo2.getUrl())
            && downloadInfo.getSize() == downloadInfo2.getSize()
            && TextUtils.equals(downloadInfo.getFilePath(), downloadInfo2.getFilePath());
    }

    /**
     * Deletes the APK at the path getApkFile derives from updateInfo's version code, which can
     * differ from the path stored in a DownloadInfo; null input does nothing.
     */
    private void deleteDownloadedFile(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            File apkFile = getApkFile(updateInfo);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
    }

    /**
     * Update type 0 matches on version code plus size; any other type matches on the update link
     * alone. A null second argument or differing types never match.
     */
    private boolean isSameUpdate(UpdateInfo updateInfo, UpdateInfo updateInfo2) {
        if (updateInfo2 == null || updateInfo.getUpdateType() != updateInfo2.getUpdateType()) {
            return false;
        }
        if (updateInfo.getUpdateType() == 0) {
            if (updateInfo.getVersionCode() == updateInfo2.getVersionCode() && updateInfo.getSize() == updateInfo2.getSize()) {
                return true;
            }
        } else {
            return TextUtils.equals(updateInfo.getUpdateLink(), updateInfo2.getUpdateLink());
        }
        return false;
    }

    /**
     * Example: version code 120 gives '<package name>-120.apk' inside the app-specific external
     * Downloads directory, so each version gets its own file name.
     */
    public static File getApkFile(UpdateInfo updateInfo) {
        Context context = BaseApplication.getAppContext();
        String fileName = context.getPackageName() + "-" + updateInfo.getVersionCode() + APK_SUFFIX;
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * Reads the download saved under the key for this update type; the result is null when nothing
     * was cached.
     */
    private DownloadInfo getDownloadInfo(UpdateInfo updateInfo) {
        return KvStore.getParcelable(getDownloadCacheKey(updateInfo.getUpdateType()), DownloadInfo.class);
    }

    /**
     * Example: type 0 gives 'download_cache_0', so one cached download is kept per update type.
     */
    public static String getDownloadCacheKey(int updateType) {
        return "download_cache_" + updateType;
    }

    /**
     * Example: download id 42 gives 'update_cache_42', linking a download to the UpdateInfo it was
     * started for.
     */
    public static String getUpdateCacheKey(long downloadId) {
        return "update_cache_" + downloadId;
    }

    /**
     * Asks UpdateDownloader for the live record of this download id. The download counts as
     * finished only when that record matches the cached one and either its status is 8 or its
     * downloaded length equals its size. An absent or mismatching record yields false.
     */
    private boolean isDownloadComplete(DownloadInfo downloadInfo) {
        boolean isReady = false;
        Optional<DownloadInfo> queryDownloadInfo = UpdateDownloader.getInstance().queryDownloadInfo(downloadInfo.getDownloadId());
        if (queryDownloadInfo.isPresent()) {
            DownloadInfo downloadInfoOptional = queryDownloadInfo.get();
            Logger2.info("UpdateManager", "compare downloadInfo downloadinfo:" + downloadInfo + ",downloaderInfo:" + downloadInfoOptional);
            if (isSameDownload(downloadInfo, downloadInfoOptional)) {
                isReady = downloadInfoOptional.getStatus() == 8
                    || downloadInfoOptional.getLen() == downloadInfoOptional.getSize();
                Logger2.info("UpdateManager", "download complete:" + isReady);
            }
        }
        return isReady;
    }

    /**
     * A null, finishing or destroyed activity can't host a dialog, so callers stop instead of
     * showing one.
     */
    private boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Package-private entry used by AppMarketUpdateTask and AppMarketCallback. It passes the
     * response to the market SDK, which draws its own dialog and reports user actions through the
     * callback below.
     */
    void showAppMarketUpgradeDialog(Activity activity, AppResponseInfo appResponseInfo) {
        if (!isActivityValid(activity)) {
            Logger2.info("UpdateManager", "showAppMarketUpgradeDialog activity is not valid");
            return;
        }
        UpdateCallAPI.handleUpdateWithAppMarket(activity, false, appResponseInfo,
            new InteractionCallback() {
                // Cancel, confirm and dismiss all stamp LAST_OP_UPDATE_TIME, which makes
                // startCheck skip prompts for the next seven days; only cancel runs the pending
                // next action.
                @Override
                public void onUpdateDialogCancelClick(Dialog dialog) {
                    super.onUpdateDialogCancelClick(dialog);
                    KvStore.putLong(LAST_OP_UPDATE_TIME, System.currentTimeMillis());
                    doNext(3);
                    Logger2.info("UpdateManager", "onUpdateDialogCancelClick.......");
                }

                @Override
                public void onUpdateDialogConfirmClick(Dialog dialog) {
                    super.onUpdateDialogConfirmClick(dialog);
                    KvStore.putLong(LAST_OP_UPDATE_TIME, System.currentTimeMillis());
                    Logger2.info("UpdateManager", "onUpdateDialogConfirmClick.......");
                }

                @Override
                public void onUpdateDialogDismiss(Dialog dialog) {
                    super.onUpdateDialogDismiss(dialog);
                    KvStore.putLong(LAST_OP_UPDATE_TIME, System.currentTimeMillis());
                    Logger2.info("UpdateManager", "onUpdateDialogCancelClick.......");
                }

                @Override
                public void onUpdateDialogShow(Dialog dialog) {
                    super.onUpdateDialogShow(dialog);
                    Logger2.info("UpdateManager", "onUpdateDialogShow.......");
                }
            });
    }

    /**
     * Decides whether a cached download can be reused. The file must exist, the UpdateInfo stored
     * for its download id must be the same update, and the downloader must still hold a matching
     * record; a finished file must also carry the expected version code. Every false result first
     * deletes the APK at getApkFile's path. A matching but unfinished download returns true so it
     * can be resumed.
     */
    public boolean isDownloadCacheValid(UpdateInfo updateInfo, DownloadInfo downloadInfo) {
        if (updateInfo != null && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            Logger2.info("UpdateManager", "downloadInfo filepath exist");
            if (new File(downloadInfo.getFilePath()).exists()) {
                Logger2.info("UpdateManager", "downloadInfo file exist");
                long downloadId = downloadInfo.getDownloadId();
                // Compares against the UpdateInfo saved when this download started, not the
                // current one, to tell whether the cached file belongs to a different release.
                if (isSameUpdate(updateInfo, KvStore.getParcelable(getUpdateCacheKey(downloadId), UpdateInfo.class))) {
                    Logger2.info("UpdateManager", "update info equal");
                    File file = new File(downloadInfo.getFilePath());
                    Optional<DownloadInfo> queryDownloadInfo = UpdateDownloader.getInstance().queryDownloadInfo(downloadId);
                    if (queryDownloadInfo.isPresent()) {
                        DownloadInfo downloadInfoExist = queryDownloadInfo.get();
                        Logger2.info("UpdateManager", "compare downloadInfo");
                        if (isSameDownload(downloadInfo, downloadInfoExist)) {
                            // Same completion test as isDownloadComplete.
                            boolean isDownloadComplete = downloadInfoExist.getStatus() == 8
                                || downloadInfoExist.getLen() == downloadInfoExist.getSize();
                            Logger2.info("UpdateManager", "download complete:" + isDownloadComplete);
                            if (isDownloadComplete) {
                                // A finished file that can't be parsed as a package, or whose
                                // version code differs from the server's, is discarded.
                                Optional<PackageInfo> archivePackageInfo = UpdateUtils.getArchivePackageInfo(file);
                                if (!archivePackageInfo.isPresent()
                                    || UpdateUtils.getVersionCode(archivePackageInfo.get()) != updateInfo.getVersionCode()) {
                                    deleteDownloadedFile(updateInfo);
                                    return false;
                                }
                                Logger2.info("UpdateManager", "downloadComplete and equal versioncode");
                            }
                            // Reached both for finished, verified files and for matching downloads
                            // still in progress.
                            return true;
                        }
                    }
                    // Reached when the downloader no longer knows this id or its record differs
                    // from the cached one.
                    deleteDownloadedFile(updateInfo);
                    return false;
                }
            }
        }
        deleteDownloadedFile(updateInfo);
        return false;
    }

    /**
     * Runs the server check on ThreadPoolUtil rather than the calling thread. Each call builds its
     * own UpgradeViewModel and calls onCleared on both outcomes before forwarding. A null
     * resultCallback is allowed, and the result is then only logged.
     */
    public void checkUpdate(ResultCallback<UpdateResult> resultCallback) {
        ThreadPoolUtil.runAsync(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                UpgradeViewModel upgradeViewModel = new UpgradeViewModel();
                upgradeViewModel.checkUpgradeInfoWithCallback(new ResultCallback<UpdateResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger2.info("UpdateManager", "checkUpdate:" + throwable.toString());
                        upgradeViewModel.onCleared();
                        if (resultCallback != null) {
                            resultCallback.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(UpdateResult updateResult) {
                        Logger2.info("UpdateManager", "response updateInfo:" + updateResult);
                        upgradeViewModel.onCleared();
                        if (resultCallback != null) {
                            resultCallback.onSuccess(updateResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Startup gate that allows at most one server check per day, and prompts only when the user
     * hasn't acted on one for seven days. Example: last check 30 hours ago (108,000,000 ms >
     * 86,400,000) and last action 3 days ago (259,200,000 ms < 604,800,000). Then nextAction runs
     * at once via doNext(0), and the check still runs with a null callback, so no dialog appears.
     */
    public void startCheck(Runnable runnable) {
        nextAction = runnable;
        long lastCheckTime = KvStore.getLong(LAST_CHECK_UPDATE_TIME);
        Logger2.info("UpdateManager", "lastCheckTime:" + lastCheckTime);
        if (System.currentTimeMillis() - lastCheckTime > ONE_DAY) {
            ResultCallback<UpdateResult> resultCallback = null;
            long lastOpTime = KvStore.getLong(LAST_OP_UPDATE_TIME);
            Logger2.info("UpdateManager", "lastOpTime:" + lastOpTime);
            // Only when prompts are allowed is a callback created; it shows a dialog or ends the
            // flow with doNext status 1 or 2.
            if (System.currentTimeMillis() - lastOpTime >= ONE_DAY * CHECK_INTERVAL_DAYS) {
                resultCallback = new ResultCallback<UpdateResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        doNext(1);
                    }

                    @Override
                    public void onSuccess(UpdateResult updateResult) {
                        if (UpdateUtils.hasNewVersion(updateResult)) {
                            showUpdateOrAppMarketDialog(updateResult);
                        } else {
                            doNext(2);
                        }
                    }
                };
            } else {
                doNext(0);
            }
            // Copied into an effectively final local so the lambda can capture it.
            ResultCallback<UpdateResult> callback = resultCallback;
            // The check waits until the main thread's message queue is idle; returning false
            // removes the idle handler after its single run.
            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                checkUpdate(callback);
                return false;
            });
            return;
        }
        doNext(0);
    }

    /**
     * Closes whichever dialogs are open and drops nextAction without running it, so a later doNext
     * does nothing.
     */
    public void dismissDialogs() {
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }

        if (systemUpdateDialog != null) {
            systemUpdateDialog.dismissIfShowing();
            systemUpdateDialog = null;
        }

        nextAction = null;
    }

    /**
     * The status is only logged and doesn't change behavior; the pending action runs at most once
     * because it is cleared after running.
     */
    public void doNext(int status) {
        Logger2.info("UpdateManager", "doNext status:" + status);
        if (nextAction != null) {
            nextAction.run();
            nextAction = null;
        }
    }

    /**
     * 开始下载任务，如果本地有可用的安装包，直接安装
     */
    public void downloadUpdate(final UpdateInfo updateInfo) {
        if (updateInfo == null) {
            doNext(4);
            return;
        }

        // Returns without downloading and without running nextAction.
        if (SystemAppChecker.isAppMarketInstalled()) {
            // 已安装应用市场时由应用市场升级，无需下载
            Logger2.info("UpdateManager", "has install honor app market, which don't need to download");
            return;
        }

        if (SystemAppChecker.isSystemUpdaterInstalled()) {
            // 跳转系统应用升级器下载
            tryStartSystemAppsUpdater(BaseApplication.getAppContext(), 1);
            return;
        }

        // A true validity result guarantees that downloadInfo and its file path are non-null,
        // which the branch below relies on.
        DownloadInfo downloadInfo = getDownloadInfo(updateInfo);
        boolean downloadCacheValid = isDownloadCacheValid(updateInfo, downloadInfo);
        Logger2.info("UpdateManager", "download cache valid:" + downloadCacheValid);
        if (downloadCacheValid) {
            File file = new File(downloadInfo.getFilePath());
            // A verified finished APK is installed directly; a matching unfinished one is handed
            // back to the downloader to continue.
            if (isDownloadComplete(downloadInfo)) {
                ApkInstaller.getInstance().installApk(file);
                return;
            } else {
                UpdateDownloader.getInstance().addDownloadTask(downloadInfo);
                return;
            }
        }
        // The cached record failed validation; if the downloader still tracks that id, it is
        // cancelled before the fresh download starts.
        if (downloadInfo != null) {
            long downloadId = downloadInfo.getDownloadId();
            UpdateDownloader.getInstance().queryDownloadInfo(downloadId).ifPresent(downloadInfoCache -> {
                UpdateDownloader.getInstance().cancelDownload(downloadId);
                Logger2.info("UpdateManager", "cancel invalid cache download:" + downloadId);
            });
        }

        UpdateDownloader.getInstance().startDownload(updateInfo);
    }

    /**
     * 显示升级提示框
     */
    public void showUpdateDialog() {
        Logger2.info("UpdateManager", "showUpdateDialog");
        // Uses whichever activity is on top now, not the one that started the check; when none is
        // valid, the flow ends with doNext(2).
        Activity topActivity = BaseActivity.getTopActivity();
        if (!isActivityValid(topActivity)) {
            doNext(2);
            return;
        }

        // Reads the UpdateInfo the view model cached during the check, not the UpdateResult handed
        // to showUpdateOrAppMarketDialog.
        UpdateInfo cacheUpdateInfo = UpgradeViewModel.getCachedUpdateInfo();

        // With the system updater present, its dialog replaces UpdateDialog; the app-market case
        // was already handled by showUpdateOrAppMarketDialog.
        if (SystemAppChecker.isSystemUpdaterInstalled()) {
            showSystemUpdateDialog(topActivity, cacheUpdateInfo);
            Logger2.info("UpdateManager", "dialog show");
            return;
        }

        updateDialog = new UpdateDialog(topActivity);
        // Any dismissal, including one after a button press, marks the application ready via
        // setReady(true).
        updateDialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    BaseApplication.getInstance().setReady(true);
                }
            });

        updateDialog
            .setUpdateInfo(cacheUpdateInfo)
            .setButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any button stamps LAST_OP_UPDATE_TIME. Negative ends the flow with
                    // doNext(3); positive hands off to startUpdate, which calls doNext(4) itself
                    // only when the cached info is null.
                    KvStore.putLong(LAST_OP_UPDATE_TIME, System.currentTimeMillis());
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                        doNext(3);
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        startUpdate(cacheUpdateInfo);
                    } else {
                        Logger2.info("UpdateManager", "showUpdateDialog");
                    }
                }
            })
            .show();

        Logger2.info("UpdateManager", "dialog show");
    }

    /**
     * Called after a successful check that found a new version. An installed app market takes
     * precedence; otherwise showUpdateDialog chooses between the system-updater dialog and
     * UpdateDialog.
     */
    public void showUpdateOrAppMarketDialog(UpdateResult updateResult) {
        Logger2.info("UpdateManager", "showUpdateDialog");
        Activity topActivity = BaseActivity.getTopActivity();
        if (!isActivityValid(topActivity)) {
            doNext(2);
            return;
        }

        if (SystemAppChecker.isAppMarketInstalled()) {
            // 已安装应用市场时使用应用市场的升级框
            showAppMarketUpdateDialog(topActivity, updateResult);
            Logger2.info("UpdateManager", "dialog show");
            return;
        }

        showUpdateDialog();
    }

    /**
     * Ends the flow with doNext(2) for a null result, or for an UpdateInfo that says no update is
     * needed; a null UpdateInfo still proceeds. The market response may be null, in which case
     * AppMarketUpdateTask queries the market itself.
     */
    private void showAppMarketUpdateDialog(Activity activity, UpdateResult updateResult) {
        Logger2.info("UpdateManager", "showAppMarketUpdateDialog");
        if (updateResult == null) {
            Logger2.warn("UpdateManager", "appUpdateInfo is null");
            doNext(2);
            return;
        }

        UpdateInfo updateInfo = updateResult.getUpdateInfo();
        if (updateInfo != null && !updateInfo.isNeedUpdate()) {
            Logger2.info("UpdateManager", "showAppMarketUpdateDialog no new version");
            doNext(2);
            return;
        }

        AppResponseInfo appResponseInfo = updateResult.getAppResponseInfo();
        ThreadPoolUtil.runAsync(new AppMarketUpdateTask(this, appResponseInfo, activity));
    }

    /**
     * Dismisses any system dialog already showing, then gives the new dialog the installed version
     * code of the system updater package, or 0 when that package isn't found.
     */
    private void showSystemUpdateDialog(Activity activity, UpdateInfo updateInfo) {
        Logger2.info("UpdateManager", "showSystemUpdateDialog");
        if (updateInfo != null && !updateInfo.isNeedUpdate()) {
            Logger2.info("UpdateManager", "showSystemUpdateDialog no new version");
            return;
        }

        if (systemUpdateDialog != null) {
            systemUpdateDialog.dismissIfShowing();
        }
        systemUpdateDialog = new SystemUpdateDialog(activity);
        PackageInfo packageInfo = PackageUtil.getPackageInfo2(context.getApplicationContext(),
            "com.hihonor.systemappsupdater");
        if (packageInfo == null) {
            Logger2.error("UpdateManager", "packageInfo is null");
            systemUpdateDialog.setSystemUpdateVersionCode(0);
        } else {
            systemUpdateDialog.setSystemUpdateVersionCode(packageInfo.versionCode);
        }
        systemUpdateDialog
            .setUpdateInfo(updateInfo)
            .setButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Mirrors UpdateDialog: any press stamps LAST_OP_UPDATE_TIME, negative runs
                    // doNext(3), and positive calls startUpdate with the same info.
                    KvStore.putLong(LAST_OP_UPDATE_TIME, System.currentTimeMillis());
                    Logger2.info("UpdateManager", "showSystemUpdateDialog which:" + which);
                    Logger2.info("UpdateManager", "showSystemUpdateDialog updateInfo:" + updateInfo);
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                        doNext(3);
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        startUpdate(updateInfo);
                    } else {
                        Logger2.info("UpdateManager", "showSystemUpdateDialog");
                    }
                }
            })
            .show();
    }

    /**
     * A null update ends the flow with doNext(4); otherwise downloadUpdate chooses between market,
     * system updater, cached file and new download.
     */
    public void startUpdate(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            doNext(4);
            return;
        }
        this.downloadUpdate(updateInfo);
    }

    /**
     * Returns false when the context is null, when the system updater package isn't found, or when
     * launching throws; returns true once the activity start is issued.
     */
    private boolean tryStartSystemAppsUpdater(Context context, int event) {
        if (context == null) {
            Logger2.warn("UpdateManager", "tryStartSystemAppsUpdater context is null");
            return false;
        }

        try {
            String packageName = context.getPackageName();
            Logger2.info("UpdateManager", "tryStartSystemAppsUpdater to SystemAPPUpdater " + packageName);
            PackageInfo packageInfo = PackageUtil.getPackageInfo2(
                context.getApplicationContext(), "com.hihonor.systemappsupdater");
            if (packageInfo == null) {
                return false;
            }
            // The URI is the resource string's prefix plus 'systemappsupdater?' with this app's
            // package name, the event number and the SDK's BuildConfig.versionCode. Locale.ROOT
            // makes the formatting independent of the device locale; event 1, for example, fills
            // in 'event=1'.
            Uri uri = Uri.parse(
                String.format(
                    Locale.ROOT,
                    context.getString(R.string.updater_deeplink)
                        + "systemappsupdater?packageName=%1$s&event=%2$s&sdkVersion=%3$s",
                    packageName,
                    Integer.valueOf(event),
                    BuildConfig.versionCode));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to the updater package. FLAG_ACTIVITY_NEW_TASK is
            // needed because callers pass the application context, not an activity.
            intent.setPackage("com.hihonor.systemappsupdater");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger2.error("UpdateManager", "tryStartSystemAppsUpdater is in catch");
            return false;
        }
    }
}
