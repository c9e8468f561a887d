/*
 * Downloads an update APK through the system DownloadManager, shows a progress dialog while it
 * runs, and hands the finished file to ApkInstaller. startDownload or addDownloadTask records the
 * task in downloadInfos, registers one ContentObserver on the downloads provider and opens a
 * dialog keyed by download id. Each provider change then goes through queryDownloadStatus, which
 * either refreshes the dialog's progress or ends the task on success or failure. Ending a task
 * removes it and its dialog, and the observer is unregistered once no task remains. Task details
 * are also cached in KvStore under keys built by UpdateManager.
 */
package app.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util2.KvStore;
import app.util2.Logger2;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.DownloadingDialog;
import com.hihonor.dralenor.update.DownloadInfo;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.NetworkCheckUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 升级包下载器
 */
public class UpdateDownloader {
    public static final String TAG = "Downloader";

    /**
     * Content URI of the downloads provider; the observer watches it with its descendants, and
     * appending a download id to it addresses the single row whose status markDownloadRunning and
     * markDownloadPaused write.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * Scale for progress, so the dialog receives whole percentages from 0 to 100.
     */
    public static final int MAX_PROGRESS = 100;

    public static final int RETRY_LIMIT = 2;

    /**
     * Null when the system download service is not a DownloadManager instance.
     */
    public final DownloadManager downloadManager;

    public final Context context;

    /**
     * Null means no observer is registered; registerObserver and unregisterObserver use it as
     * their flag, so at most one observer is registered at a time.
     */
    public DownloadObserver contentObserver = null;

    /**
     * Tracked tasks, at most one entry per download id because both add paths check
     * findDownloadInfo first; copy-on-write so the observer can iterate it while entries are
     * removed.
     */
    public final List<DownloadInfo> downloadInfos = new CopyOnWriteArrayList<>();

    /**
     * Dialog per download id, held weakly so a dismissed dialog can be collected; entries are
     * removed when their dialog is dismissed or replaced.
     */
    public final HashMap<Long, WeakReference<DownloadingDialog>> dialogs = new HashMap<>();

    public UpdateDownloader() {
        context = BaseApplication.getAppContext();
        // The service is looked up twice; the instanceof test guards the cast.
        if (context.getSystemService(Context.DOWNLOAD_SERVICE) instanceof DownloadManager) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        } else {
            downloadManager = null;
        }
    }

    public static UpdateDownloader getInstance() {
        return UpdateDownloader.DownloaderHolder.getInstance();
    }

    public static class DownloaderHolder {
        public static final UpdateDownloader INSTANCE = new UpdateDownloader();

        public static UpdateDownloader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 开始下载
     * @param updateInfo 升级包信息
     */
    public void startDownload(UpdateInfo updateInfo) {
        String url = updateInfo.getUpdateLink();
        // An empty link is rejected before any request is built, and the user sees the same
        // failure toast as for a failed download.
        if (TextUtils.isEmpty(url)) {
            Logger2.info(TAG, "empty url");
            showFailureToast();
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            Logger2.info(TAG, "illegal url");
            showFailureToast();
            return;
        }
        // Allowed on Wi-Fi and mobile data, including roaming, with a visible notification and an
        // entry in the system downloads list.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setAllowedOverRoaming(true)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setMimeType("application/vnd.android.package-archive")
                .setTitle(context.getString(com.hihonor.hmf.R.string.app_name))
                .setVisibleInDownloadsUi(true);

        // 清除老旧的apk包。
        File apkFile = UpdateManager.getApkFile(updateInfo);
        // The result of delete is ignored, so a file that cannot be removed is still used as the
        // destination.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        request.setDestinationUri(Uri.fromFile(apkFile));

        // The returned id is the key for every later step: the task list, the dialog map, the
        // provider row and the update cache key.
        long id = downloadManager.enqueue(request);
        Logger2.info(TAG, "downloadId:" + id);
        // Registers only when no observer exists yet, so several downloads share one observer.
        registerObserver();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(id);
        downloadInfo.setUrl(updateInfo.getUpdateLink());
        downloadInfo.setFilePath(apkFile.getAbsolutePath());
        downloadInfo.setSize(updateInfo.getSize());
        // Two cache entries: the task under a key for the update type, and the update info under a
        // key for the download id, which updateProgress later reads to find the update type again.
        KvStore.putParcelable(UpdateManager.getDownloadCacheKey(updateInfo.getUpdateType()), downloadInfo);
        KvStore.putParcelable(UpdateManager.getUpdateCacheKey(id), updateInfo);
        // A duplicate id keeps the existing entry and only logs an error; the cache entries above
        // are overwritten either way.
        if (!findDownloadInfo(id).isPresent()) {
            Logger2.info(TAG, "add downloadInfo");
            downloadInfos.add(downloadInfo);
        } else {
            Logger2.error(TAG, "has the same task");
        }
        // Shown for duplicates too; showDownloadingDialog replaces any earlier dialog for the same
        // id.
        showDownloadingDialog(id);
    }

    /**
     * 根据 downloadId 添加下载任务.
     * @param downloadInfo 下载包信息
     */
    public void addDownloadTask(DownloadInfo downloadInfo) {
        // Asks the provider for the live state of this id; when the provider has no row the status
        // step is skipped, yet the task is still tracked.
        Optional<DownloadInfo> downloadInfoOpt = queryDownloadInfo(downloadInfo.getDownloadId());
        if (downloadInfoOpt.isPresent()) {
            int status = downloadInfoOpt.get().getStatus();
            // A failed or paused download is set back to running by writing the status column
            // directly; pending, running and successful ones are left alone.
            if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED) {
                markDownloadRunning(downloadInfo.getDownloadId());
            }
        }
        // Keeps one entry per id, so calling this again for a tracked download only re-registers
        // the observer and re-shows the dialog.
        if (!findDownloadInfo(downloadInfo.getDownloadId()).isPresent()) {
            downloadInfos.add(downloadInfo);
            Logger2.info(TAG, "add downloadInfo");
        }
        registerObserver();
        showDownloadingDialog(downloadInfo.getDownloadId());
    }

    private void registerObserver() {
        if (contentObserver == null) {
            contentObserver = new DownloadObserver();
            // Passing true means a change to any descendant, such as one download's row, also
            // triggers onChange, and that descendant URI is where the download id is read from.
            context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, contentObserver);
        }
    }

    private void unregisterObserver() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    private String getFilePathFromUri(String fileUri) {
        String filePath = "";
        if (!TextUtils.isEmpty(fileUri)) {
            URI localUri;
            try {
                localUri = new URI(fileUri);
                filePath = localUri.getPath();
            } catch (URISyntaxException e) {
                Logger2.info(TAG, "getFilePathFromUri:" + e.getMessage());
            }
        }
        return filePath;
    }

    /**
     * 标记下载运行中
     * @param downloadId 下载 id.
     */
    public void markDownloadRunning(long downloadId) {

        ContentValues values = new ContentValues();

        values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);

        Uri uri = DOWNLOADS_URI.buildUpon().appendPath(String.valueOf(downloadId)).build();

        // Writes the status straight into the provider instead of going through DownloadManager;
        // the number of updated rows is not checked.
        context.getContentResolver()
                .update(uri, values, null, null);

    }

    /**
     * 标记下载暂停
     * @param downloadId id.
     */
    public void markDownloadPaused(long downloadId) {
        ContentValues values = new ContentValues();
        values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_PAUSED);
        Uri uri = DOWNLOADS_URI.buildUpon().appendPath(String.valueOf(downloadId)).build();
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * 获取当前的更新包信息.
     * @param downloadId 下载 id.
     */
    public Optional<DownloadInfo> queryDownloadInfo(long downloadId) {
        // Returns empty when the cursor is null or has no row, meaning the provider no longer
        // knows this id; the observer relies on that to detect removed tasks.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return Optional.empty();
        }

        // 判断是否有查询结果
        if (!cursor.moveToFirst()) {
            cursor.close();
            return Optional.empty();
        }

        // Only the getColumnIndexOrThrow lookups throw when a column is missing.
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        String url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
        String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String filePath = getFilePathFromUri(fileUri);
        long size = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        long downloadSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

        // Closed before the DownloadInfo is built, since every value has already been copied out
        // of the cursor.
        cursor.close();

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(id);
        downloadInfo.setStatus(status);
        downloadInfo.setUrl(url);
        downloadInfo.setFilePath(filePath);
        downloadInfo.setSize(size);
        downloadInfo.setLen(downloadSize);

        return Optional.of(downloadInfo);
    }

    /**
     * 取消此次下载.
     * @param downloadId 下载 id.
     */
    public void cancelDownload(long downloadId) {
        // Removes the provider task first, then the tracked entry and its dialog; the observer
        // stays registered even when this was the last task.
        downloadManager.remove(downloadId);
        removeDownloadTask(downloadId);
        dismissDownloadingDialog(downloadId);
    }

    public class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            // mainHandler is declared last, but as a field initializer it is set before any
            // constructor body runs, and observers are only created after construction.
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            Logger2.info(TAG, "onChange: uri" + uri.toString());
            // A URI for one download ends in its numeric id and goes to queryDownloadStatus; any
            // other last segment fails to parse.
            String id = uri.getLastPathSegment();
            try {
                long downloadId = Long.parseLong(id);
                queryDownloadStatus(downloadId);
            } catch (NumberFormatException e) {
                // For a URI without an id, every tracked task is checked against the provider, and
                // tasks whose rows are gone, e.g. removed from the system downloads list, are
                // dropped with their dialogs.
                Logger2.error(TAG, "downloadId parseException");
                for (DownloadInfo downloadInfo : downloadInfos) {
                    long id1 = downloadInfo.getDownloadId();
                    if (!queryDownloadInfo(id1).isPresent()) {
                        Logger2.info(TAG, "task is not exist:" + id1);
                        // Removing inside the loop is allowed because the copy-on-write list's
                        // iterator walks a snapshot.
                        removeDownloadTask(id1);
                        dismissDownloadingDialog(id1);
                    }

                }
            }
        }
    }

    /**
     * Reads one row and dispatches on its status: paused, pending and running only refresh
     * progress, while successful and failed end the task. The cursor is passed to updateProgress
     * while still open and is closed afterwards.
     */
    private void queryDownloadStatus(long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // A missing row does nothing here; a non-null cursor is still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logger2.info(TAG, "check status:" + status + ",downloadId:" + downloadId);
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    Logger2.info(TAG, "Download SUCCESSFUL");
                    onDownloadSuccess(downloadId);

                    break;
                case DownloadManager.STATUS_PAUSED:
                    Logger2.info(TAG, "Download PAUSED");
                    updateProgress(downloadId, cursor);
                    break;
                case DownloadManager.STATUS_PENDING:
                    Logger2.info(TAG, "Download PENDING");
                    updateProgress(downloadId, cursor);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Logger2.info(TAG, "Download RUNNING");
                    updateProgress(downloadId, cursor);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger2.info(TAG, "Download FAILED");
                    onDownloadFail(downloadId);

                    break;
                default:
                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Acts only for a tracked task, so further change notifications after success find no entry
     * and start no second install.
     */
    private void onDownloadSuccess(long downloadId) {
        Logger2.info(TAG, "onDownloadSuccess " + downloadId);
        Optional<DownloadInfo> downloadInfoOpt = findDownloadInfo(downloadId);
        if (downloadInfoOpt.isPresent()) {
            removeDownloadTask(downloadId);
            dismissDownloadingDialog(downloadId);
            // The observer is dropped only when no other download is tracked, because one observer
            // serves them all.
            if (downloadInfos.isEmpty()) {
                unregisterObserver();
            }
            // Installs from the path stored when the task was added, not the path the provider
            // reports.
            String filePath = downloadInfoOpt.get().getFilePath();
            File file = new File(filePath);
            ApkInstaller.getInstance().installApk(file);
        }
    }

    private void onDownloadFail(long downloadId) {
        Logger2.info(TAG, "onDownloadFail " + downloadId);

        Optional<DownloadInfo> downloadInfoOpt = findDownloadInfo(downloadId);
        if (downloadInfoOpt.isPresent()) {
            removeDownloadTask(downloadId);
            dismissDownloadingDialog(downloadId);
            if (downloadInfos.isEmpty()) {
                unregisterObserver();
            }

            String message = context.getString(R.string.update_fail, context.getString(com.hihonor.hmf.R.string.app_name));

            // A missing network is only logged; the user sees the same message either way.
            if (!NetworkCheckUtil.hasNetwork()) {
                Logger2.info(TAG, "network not available");
            }

            UiUtils.runOnUiThread(() -> ToastUtil.showToast(message));

        }

        // Runs on every failure notification, even when the id is not tracked.
        UpdateManager.getInstance().doNext(4);
    }

    /**
     * Removes the first entry with this id, skipping nulls, and returns whether the list changed;
     * false when nothing matches.
     */
    private boolean removeDownloadTask(long downloadId) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (downloadInfo != null && downloadInfo.getDownloadId() == downloadId) {
                Logger2.info(TAG, "removeDownTask:" + downloadId);
                return downloadInfos.remove(downloadInfo);
            }
        }
        return false;
    }

    private void dismissDownloadingDialog(long downloadId) {
        Logger2.info(TAG, "dismissDownloadingDialog " + downloadId);
        // No entry means no dialog was shown for this id or it was already dismissed; a cleared
        // weak reference still has its entry removed.
        WeakReference<DownloadingDialog> dialogWeakReference = dialogs.get(downloadId);
        if (dialogWeakReference != null) {
            DownloadingDialog downloadingDialog = dialogWeakReference.get();
            if (downloadingDialog != null) {
                downloadingDialog.dismiss();
            }
            dialogs.remove(downloadId);
        }
    }

    private void showDownloadingDialog(long downloadId) {
        Logger2.info(TAG, "showDownloadingDialog " + downloadId);
        // With no live top activity nothing is shown, while the download keeps running.
        Activity activity = BaseActivity.getTopActivity();
        if (activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed()) {
            // Without network a settings dialog is shown instead of the progress dialog, so
            // progress updates for this id find no dialog.
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                NetworkCheckUtil.showNetSettingDialog(BaseActivity.getTopActivity());
                return;
            }

            WeakReference<DownloadingDialog> dialogWeakReference = dialogs.get(downloadId);
            // An earlier dialog for this id is dismissed and dropped so each id has one dialog; an
            // entry whose reference was cleared is overwritten below.
            if (dialogWeakReference != null) {
                DownloadingDialog downloadingDialog = dialogWeakReference.get();
                if (downloadingDialog != null) {
                    if (downloadingDialog.isDialogShowing()) {
                        downloadingDialog.dismiss();
                    }
                    dialogs.remove(downloadId);
                    Logger2.info(TAG, "remove the old dialog");
                }
            }

            String message = context.getString(R.string.update_upgrading);
            DownloadingDialog downloadingDialog = new DownloadingDialog().setDownloadId(downloadId).setMessage(message).setCloseListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the negative button acts: it cancels the provider task, the tracked
                    // entry and the dialog, then calls UpdateManager.doNext with 0.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            cancelDownload(downloadId);

                            UpdateManager.getInstance().doNext(0);

                            break;
                        default:
                            break;
                    }
                }
            });
            downloadingDialog.showDialog();
            // Stored after showing so updateProgress and dismissDownloadingDialog can reach the
            // dialog by id.
            dialogs.put(downloadId, new WeakReference<>(downloadingDialog));
        }
    }

    private void showFailureToast() {
        String message = context.getString(R.string.update_fail, context.getString(com.hihonor.hmf.R.string.app_name));
        UiUtils.runOnUiThread(() -> ToastUtil.showToast(message));
    }

    private void updateProgress(long downloadId, Cursor cursor) {
        // Reads from the cursor already positioned by queryDownloadStatus, so it must run before
        // that cursor is closed.
        long downloadSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

        // 计算完成进度
        int progress = totalSize > 0 ? (int) (downloadSize * MAX_PROGRESS / totalSize) : 0;
        // The percentage multiplies before dividing in long arithmetic: 2,500,000 of 10,000,000
        // bytes gives 250,000,000 / 10,000,000 = 25; a total of zero or less gives 0.
        Logger2.info(TAG, "downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",progress:" + progress);
        Optional<DownloadInfo> downloadInfoOpt = findDownloadInfo(downloadId);
        // When the provider's total differs from the stored size, the tracked entry is corrected
        // and re-cached under the update-type key, which is found through the update info cached
        // by download id in startDownload.
        if (downloadInfoOpt.isPresent() && totalSize > 0 && downloadInfoOpt.get().getSize() != totalSize) {
            downloadInfoOpt.get().setSize((int) totalSize);
            UpdateInfo updateInfo = KvStore.getParcelable(UpdateManager.getUpdateCacheKey(downloadId), UpdateInfo.class);
            if (updateInfo != null) {
                KvStore.putParcelable(UpdateManager.getDownloadCacheKey(updateInfo.getUpdateType()), downloadInfoOpt.get());
            }
        }
        WeakReference<DownloadingDialog> dialogWeakReference = dialogs.get(downloadId);
        if (dialogWeakReference != null) {
            DownloadingDialog dialog = dialogWeakReference.get();
            if (dialog != null && dialog.isDialogShowing()) {
                // The progress value is captured as computed and applied to the dialog on the UI
                // thread, and only while the dialog is showing.
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.updateProgress(progress);
                    }
                });
            }
        }
    }

    // 根据 downloadId 查询更新包信息
    private Optional<DownloadInfo> findDownloadInfo(long downloadId) {
        // Matches by id and skips null entries; empty when the id is not tracked.
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (downloadInfo != null && downloadInfo.getDownloadId() == downloadId) {
                return Optional.of(downloadInfo);
            }
        }
        return Optional.empty();
    }

    /**
     * Main-looper handler that the observer is built with, so provider change callbacks arrive on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
