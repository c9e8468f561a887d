/*
 * Packs log files and extra attachments into a zip in the external cache dir, splits it into
 * slices and uploads them through UploadService in three stages. createFile registers the upload
 * and returns signed targets, uploadShard sends each slice in order, and notifyUpload closes the
 * batch. doInBackground reports the outcome as a string map with "result", "info" and on some
 * failures "msg", and onPostExecute hands the map's values to the activity if it is still alive.
 * Once slices exist, the archive is cleared after the attempt and again on cancel, and the upload
 * time, size and network type go to analytics.
 */
package app.upload.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.hihonor.android.support.ui.BaseActivity;

import app.AccountManager;
import app.analytics.HiAnalyticsHelper;
import app.device.NetworkUtil2;
import app.logs.AppLogUtils;
import app.logs.LogCollector;
import app.feedback.net.BaseResp;
import app.time.StringUtils2;
import app.upload.UploadService;
import support.help.model.AppInfo;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import sdk.upload.model.PatchInfo;
import sdk.upload.model.UploadBatch;
import sdk.upload.model.UploadTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志上传的异步任务
 */
public class LogUploadTask extends AsyncTask<Void, String, Map<String, String>> {
    /**
     * 日志
     */
    public static final String TAG = "LogUploadTask";
    /**
     * weak reference of activity
     */
    public WeakReference<BaseActivity> activityRef;
    /**
     * 上传日志文件的列表
     */
    public List<File> files;

    /**
     * Added to the same archive as attachments, after the log files.
     */
    public List<File> extraFiles;
    /**
     * 任务开始时间
     */
    public long startTime;

    /**
     * 上传日志压缩包的大小
     */
    public long archiveSize;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 日志压缩用的存储类
     */
    public LogCollector archiver;

    /**
     * 用户信息
     */
    public UserInfoSource userInfo;

    /**
     * 保存用户信息，启动异步任务
     *
     * @param context  上下文
     * @param activity Activity
     * @param files    上传日志文件列表
     */
    public LogUploadTask(Context context, BaseActivity activity, List<File> files, List<File> extraFiles) {
        this.files = files;
        this.extraFiles = extraFiles;
        // Only a weak reference is held, so a finished activity is not kept alive by the task;
        // onPostExecute checks it before use.
        this.activityRef = new WeakReference<>(activity);

        this.context = context;
        //获取用户信息
        this.userInfo = AccountManager.getUserInfo();
    }

    /**
     * 执行日志上传任务
     *
     * @param voids void
     * @return result map。key值分别为 result（上传结果'success'或'fail'）, info（上传结果详情） 等
     */
    @Override
    public Map<String, String> doInBackground(Void... voids) {

        Log.i(TAG, "UPLOAD_TASK_START");
        // The start time feeds the analytics upload event at the end of the run.
        startTime = System.currentTimeMillis();
        // 日志上传的结果map
        Map<String, String> logUploadResult = new HashMap<>(3);

        // 检验参数
        if (userInfo == null) {
            // Early failures return before any archive exists, so there is nothing to clear.
            logUploadResult.put("result", "fail");
            logUploadResult.put("info", "UserInfo is null");

            return logUploadResult;
        }
        String accessToken = userInfo.getAccessToken2();
        String userId = userInfo.getUserId();

        // 获取config
        AppInfo config = CoreManager.appInfo;
        // Both app code and key must be non-empty because createFile is given both.
        if (config == null || StringUtils2.isEmpty(config.getAppCode()) || StringUtils2.isEmpty(config.getAppKey())) {
            logUploadResult.put("result", "fail");
            logUploadResult.put("info", "Config is null. Can't get AppKey and Appcode.");
            return logUploadResult;
        }
        // 构建用日志存储文件名
        String zipFileName = AppLogUtils.buildLogFileName(context);
        // This check comes after buildLogFileName has already received the context; a null context
        // is reported as a compress failure.
        if (context == null) {
            logUploadResult.put("result", "fail");
            logUploadResult.put("info", "compress fail.");
            return logUploadResult;
        }
        // The zip is named with the generated base name; the ".zip" extension appears only in the
        // name sent to the server.
        archiver = new LogCollector(this.context.getExternalCacheDir(), zipFileName);

        // 创建文件列表
        List<PatchInfo.PatchUploadInfo> uploadInfos =
                archiver.addFiles(files)
                        .addAttachments(extraFiles)
                        .zipReport()
                        .createSlices();
        // 取得文件大小
        archiveSize = archiver.getZipFileSize();

        Log.i(TAG, "FILE_ARCHIVE_FINISH");
        // slice为空，直接失败返回
        if (uploadInfos == null) {
            // A null slice list means archiving or slicing failed; this return happens before
            // clearCache.
            logUploadResult.put("result", "fail");
            logUploadResult.put("info", "slice fail.");
            return logUploadResult;
        }
        // 构建上传文件参数
        PatchInfo patchInfo = new PatchInfo();
        patchInfo.setFileName(zipFileName + ".zip");
        patchInfo.setFileSize(archiver.getZipFileSize());
        patchInfo.setModel(AppLogUtils.getDeviceModel());
        patchInfo.setAppVersion(AppLogUtils.getAppIdentifier(context));
        patchInfo.setMagicVersion(AppLogUtils.getMagicUiVersion());
        patchInfo.setRomVersion(AppLogUtils.getDisplayVersion());
        patchInfo.setSystemVersion(AppLogUtils.getAndroidVersion());
        // Slice count and size describe how the archive was split, alongside the per-slice upload
        // info list.
        patchInfo.setPatchNum(archiver.getSliceCount());
        patchInfo.setPatchSize(archiver.getSliceSize());
        patchInfo.setPatchUploadInfoList(uploadInfos);

        // 上传
        UploadService upload = new UploadService();
        // 创建文件
        BaseResp<UploadBatch> result = upload.createFile(config.getAppCode(),
                config.getAppKey(), userId, accessToken, patchInfo);

        Log.i(TAG, "CREATE_FILE_FINISH");

        boolean sliceSucc = false;
        String sliceFailMsg = null;
        // Code 0 counts as success here and for notifyUpload below.
        if (result != null && Integer.valueOf(0).equals(result.getCode())) {
            UploadBatch data = result.getData();
            List<UploadTarget> uploadSignInfoList = data.getUploadInfoList();
            // 依次执行切片上传
            sliceSucc = true;
            if (uploadSignInfoList != null) {
                for (int i = 0; i < uploadSignInfoList.size(); i++) {
                    UploadTarget signInfo = uploadSignInfoList.get(i);
                    // Server targets and local slices are paired by index, so target i must
                    // correspond to slice i.
                    PatchInfo.PatchUploadInfo slice = uploadInfos.get(i);
                    String fileInfoMd5 = slice.getFilePath();

                    sliceFailMsg = UploadService.uploadShard(new File(fileInfoMd5), signInfo);
                    // Only the exact string "ok" counts as success; the first other reply stops
                    // the loop and becomes the "msg" value.
                    if (sliceFailMsg == null || !"ok".equals(sliceFailMsg)) {
                        sliceSucc = false;
                        break;
                    }
                }
            }
            Log.i(TAG, "SLICE_UPLOAD_FINISH");
            // 切片全数成功上传，最后进行上传结束操作
            if (sliceSucc) {
                // The file unique flag returned by createFile identifies the batch being closed.
                String batchNum = data.getFileUniqueFlag();
                BaseResp<Object> notifySucc = upload.notifyUpload(config.getAppCode(), userId, accessToken, batchNum);
                Log.i(TAG, "NOTIFY_UPLOAD_END_FINISH");
                if (notifySucc != null && Integer.valueOf(0).equals(notifySucc.getCode())) {
                    logUploadResult.put("result", "success");
                    logUploadResult.put("info", "File uploaded successfully.");
                } else {
                    Log.e(TAG, "notifySucc fail. " + (notifySucc == null ? "" : notifySucc.getDesc()));

                    logUploadResult.put("result", "fail");
                    // An empty string stands in for the description when the notify response is
                    // null.
                    logUploadResult.put("msg", notifySucc == null ? "" : notifySucc.getDesc());
                    logUploadResult.put("info", "Notify failed.");
                }
            } else {
                Log.e(TAG, "upload slice fail.");
                logUploadResult.put("result", "fail");
                logUploadResult.put("info", "File upload failed.");
                logUploadResult.put("msg", sliceFailMsg);
            }
        } else {
            Log.e(TAG, "file create fail. " + (result == null ? "" : result.getDesc()));
            logUploadResult.put("result", "fail");
            logUploadResult.put("info", "create file fail.");
            logUploadResult.put("msg", result == null ? "" : result.getDesc());
        }

        // 成功失败都清除缓存文件
        archiver.clearCache();
        Log.i(TAG, "UPLOAD_TASK_FINISH");

        // The divisor is 1024 × 1024, so the size is logged in mebibytes; for example, 2,097,152
        // bytes logs as 2.0M.
        Log.i(TAG, "UPLOAD_FILE_SIZE:" + archiveSize / 1.048576E06 + "M");
        // 统计上传流量
        HiAnalyticsHelper.onLogUpload(startTime, archiveSize, NetworkUtil2.isWifiConnected(context) ? "WiFi" : "Mobile");
        // 即刻上报
        HiAnalyticsHelper.reportNow();
        return logUploadResult;
    }

    @Override
    public void onCancelled(Map<String, String> stringStringMap) {
        // On cancel only the archive is cleared; no result reaches the activity.
        Log.i(TAG, "upload task canceled.");

        // archiver is still null when cancellation comes before the archive step.
        if (archiver != null) {
            archiver.clearCache();
            Log.i(TAG, "clear archive file after upload task canceled.");
        }
    }

    @Override
    public void onPostExecute(Map<String, String> stringStringMap) {
        Gson gson = new Gson();
        Log.i(TAG, gson.toJson(stringStringMap));

        super.onPostExecute(stringStringMap);
        // The activity receives only the map's values, in the map's iteration order, with null as
        // the second bindData argument.
        if (this.activityRef.get() != null && !this.activityRef.get().isDestroyed()) {
            this.activityRef.get().bindData(Arrays.asList(stringStringMap.values().toArray()), null);
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        // doInBackground never publishes progress, so this only forwards to the base class.
        super.onProgressUpdate(values);
    }

}
