/*
 * Fetches the connected wearable's nightly sleep records, downloads the matching SpO2 and RRI
 * files from the device, runs the apnea calculation on them and stores the results. requestSync
 * starts the run on the main thread. startDownload checks the device id and permissions,
 * queryDeviceData picks the time window, and queryHealthData fetches the nights. filterSleepData
 * drops nights already handled, downloadSpo2 then downloadRri fill spo2Map and rriMap, and
 * dealSleepData computes, saves and advances the device's sync time. The running flag keeps
 * startSleepSync from starting a second download while one is active, and notifyCallbacks ends the
 * run on any non-zero status by clearing the flag and the registered callbacks.
 */
package app.sync.device;

import static app.sync.callback.SyncCallback.STATUS_DEVICE_MISSING;
import static app.sync.callback.SyncCallback.STATUS_DONE;
import static app.sync.callback.SyncCallback.STATUS_DOWNLOAD_FAILED;
import static app.sync.callback.SyncCallback.STATUS_NO_DATA;
import static app.sync.callback.SyncCallback.STATUS_PARSE_FAILED;
import static app.sync.callback.SyncCallback.STATUS_PERMISSION_DENIED;
import static app.sync.callback.SyncCallback.STATUS_SUCCESS;

import android.content.Context;
import android.text.TextUtils;

import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import app.apnea.service.ApneaServiceLocator;
import health.sync.manager.DataManager;
import app.sync.callback.SyncCallback;
import app.sync.callback.SyncCallbackRegistrar;
import app.health.heart.stats.report.ReportHelper;
import app.cloud.switches.OriginalDataSaveHelper;
import dralenor.util.AppConstants;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ThreadPoolUtil;
import listener.picker.GenericValueListener;

import com.hihonor.heartstudy.bean.ConnectDeviceData;
import com.hihonor.dralenor.datas.sync.cloud.tasks.SleepApneaTask;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialApenaTask;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaNight;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepOriginalData;
import com.hihonor.dralenor.room.bean.SyncDevicesDate;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.sdk.equipment.SleepRriFileUtils;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.api.healthdata.SleepData;
import com.hihonor.heartstudykit.service.AsyncTask;
import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述:睡眠手环数据获取 整合文件下载和算法计算
 */
public class SleepSyncImpl implements SyncCallbackRegistrar {
    /**
     * queryData returns this when the request was accepted; any other return value makes
     * queryHealthData send STATUS_DONE at once, ending the run.
     */
    public static final int QUERY_SUCCESS_CODE = 100000;
    /**
     * Longest look-back of a sync window (2,592,000,000 ms): queryDeviceData never starts earlier
     * than now minus this.
     */
    public static final long THIRTY_DAYS_MS = 30L * 24 * 60 * 60 * 1000;
    public static final String LOG_TAG = "SleepSyncImpl";
    /**
     * Value downloadCounter reaches once both files have parsed (1 + 1), which starts
     * dealSleepData; it is also passed as the third argument of every callback.
     */
    public static final int MAX_RETRY_COUNT = 2;
    /**
     * Step used to walk the per-minute sample maps, and the padding added to a download's end
     * time.
     */
    public static final int ONE_MINUTE_MS = 60 * 1000;
    /**
     * 与本地记录一致（已处理过）的睡眠数据中最大的唤醒时间
     */
    public long maxWakeTime;
    /**
     * Sync record of the current device, loaded in queryDeviceData and written back by
     * updateSyncTime; its sleep sync time is where the next window starts.
     */
    public SyncDevicesDate syncDevice;
    /**
     * 86,400,000 ms; nights whose wake-up minus sleep time exceeds this are dropped by
     * filterSleepData.
     */
    public static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Fixed download targets in the app's files directory, used again by every run.
     */
    public final File rriFile;
    public final File spo2File;
    public static volatile SleepSyncImpl instance;
    public final UserDao userDao;
    public String deviceId;
    /**
     * Wake-up time of the last computed night, set by saveSleepResults; zero makes updateSyncTime
     * fall back to the current time.
     */
    public long updatedSyncTime;
    public AsyncTask spo2Task;
    public AsyncTask rriTask;
    /**
     * True from startSleepSync until notifyCallbacks ends the run, the permission check fails or
     * cancelTasks is called.
     */
    public boolean running = false;

    public long rangeStart;
    public long rangeEnd;

    public final SyncDeviceDateDao syncDeviceDao;

    public final List<SyncCallback> callbacks = new ArrayList<>();

    /**
     * Parsed samples keyed by millisecond timestamp; uploadSleepLog looks them up minute by minute
     * and the apnea task receives them whole.
     */
    public final Map<Long, ApneaSpo2Data> spo2Map = new HashMap<>();
    public final Map<Long, ApneaRriData> rriMap = new HashMap<>();

    /**
     * Nights still to process after filterSleepData; used by computeStartTime, the apnea task and
     * the raw-data upload.
     */
    public List<SleepData> sleepDataList = new ArrayList<>();

    public final SleepDayDataDao sleepDayDao;

    /**
     * Day key to locally stored wake-up time, compared with device nights to spot ones already
     * handled.
     */
    public TreeMap<Long, Long> wakeTimeMap = new TreeMap<>();


    public SleepSyncImpl(Context context) {
        syncDeviceDao = HealthDatabase.getInstance(context).syncDeviceDateDao();
        userDao = HealthDatabase.getInstance(context).userDao();
        sleepDayDao = HealthDatabase.getInstance(context).sleepDayDataDao();
        spo2File = new File(context.getFilesDir(), "osa_spo2_data.bin");
        rriFile = new File(context.getFilesDir(), "osa_rri_data.bin");
    }

    /**
     * Only the context of the first call builds the instance; contexts passed later are ignored.
     */
    public static SleepSyncImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (SleepSyncImpl.class) {
                if (instance == null) {
                    instance = new SleepSyncImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps a model name to a DeviceSeries ordinal by case-insensitive substring, checked in the
     * order muses, tumi, rhine; empty or unmatched names fall back to MUSE. For example "Rhine-X"
     * becomes "rhine-x" and yields RHINE.
     */
    private int toProductType(String name) {
        if (TextUtils.isEmpty(name)) {
            return AppConstants.DeviceSeries.MUSE.ordinal();
        }
        int productType;
        final String lName = name.toLowerCase(Locale.ROOT);
        if (lName.contains("muses")) {
            productType = AppConstants.DeviceSeries.MUSE.ordinal();
        } else if (lName.contains("tumi")) {
            productType = AppConstants.DeviceSeries.TUMI.ordinal();
        } else if (lName.contains("rhine")) {
            productType = AppConstants.DeviceSeries.RHINE.ordinal();
        } else {
            productType = AppConstants.DeviceSeries.MUSE.ordinal();
        }
        return productType;
    }

    /**
     * Only logs the start, completion or failure of a database write; errors are not passed on to
     * callers.
     */
    private void observeSaveCompletable(Completable completable) {
        completable.subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Logger2.info(LOG_TAG, "sleep save sync done");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.info(LOG_TAG, "sleep save sync error");
            }
            @Override
            public void onStart() {
                Logger2.info(LOG_TAG,"sleep save sync start");
            }
        });
    }

    private void logSleepTimestamps() {
        StringBuilder builder = new StringBuilder();
        builder.append("查询运动健康睡眠天数据：");
        builder.append(System.lineSeparator());
        for (int i = 0; i < sleepDataList.size(); i++) {
            builder.append(DateUtils2.formatIsoDateTime(sleepDataList.get(i).getTimestamp()));
            builder.append(System.lineSeparator());
        }
        CommonUtil.logSleep(builder.toString(), true);
    }

    /**
     * Both bounds are cut to the start of their day so every day touched by the window is fetched;
     * blockingGet holds the calling thread until the query returns. Entries only accumulate here
     * and are cleared in queryDeviceData.
     */
    private void loadWakeTimeMap(long startTime, long endTime) {
        long startStamp = DateUtils2.getDayStart(startTime).getTimeInMillis();
        long endStamp = DateUtils2.getDayStart(endTime).getTimeInMillis();
        List<SleepDayStatisticsData> list = sleepDayDao.getDailyData(startStamp, endStamp, deviceId).blockingGet();
        if (!CommonUtil.isEmptyList(list)) {
            for (int i = 0; i < list.size(); i++) {
                wakeTimeMap.put(list.get(i).getDate(), list.get(i).getWakeTime());
            }
        }
        CommonUtil.logSleep("map:" + JsonUtils.toJson(wakeTimeMap), true);
    }

    /**
     * Each early return sends STATUS_DEVICE_MISSING, which ends the run through notifyCallbacks.
     */
    private void queryDeviceData(ConnectDeviceData connectDeviceData) {
        if (connectDeviceData == null) {
            notifyCallbacks(STATUS_DEVICE_MISSING, 100);
            Logger2.warn(LOG_TAG, "queryDeviceData connectDeviceData is null");
            return;
        }
        Device device = connectDeviceData.getDevice();
        if (device == null) {
            notifyCallbacks(STATUS_DEVICE_MISSING, 100);
            Logger2.warn(LOG_TAG, "queryDeviceData device is null");
            return;
        }
        int productType = toProductType(device.getModel());
        Logger2.info(LOG_TAG, "productType:" + productType);
        final long now = System.currentTimeMillis();
        this.syncDevice = syncDeviceDao.getSyncDevice(deviceId);
        User user = userDao.queryUser();
        long userCreateMs = (user != null) ? user.getCreateTimeL() : 0L;
        // updateSyncTime later writes back through syncDevice, so without a stored record the run
        // ends as device missing.
        if (syncDevice == null) {
            notifyCallbacks(STATUS_DEVICE_MISSING, 100);
            ReportHelper.reportError(1);
            return;
        }

        // Window start: the stored sync time if it is within 30 days, otherwise now minus 30 days,
        // then never before the user's creation (a missing user counts as 0). E.g. now = day 40
        // with stored day 35 gives day 35; stored day 5 gives day 10; with the user created on day
        // 12 the start becomes day 12.
        long syncSleepTime = syncDevice.getSyncSleepTime();
        long storedStart = 0L;
        if (syncSleepTime != 0L) {
            if (now <= syncSleepTime + THIRTY_DAYS_MS) {
                storedStart = syncDevice.getSyncSleepTime();
            } else {
                storedStart = now - THIRTY_DAYS_MS;
            }
        } else {
            storedStart = now - THIRTY_DAYS_MS;
        }
        if (userCreateMs > storedStart) {
            storedStart = userCreateMs;
        }
        // Drops results of the previous run so this window starts from empty maps and lists.
        wakeTimeMap.clear();
        spo2Map.clear();
        rriMap.clear();
        sleepDataList.clear();

        CommonUtil.logSleep("download: startTime = " + DateUtils2.formatIsoDateTime(storedStart) + " endTime:" + DateUtils2.formatIsoDateTime(now), false);
        queryHealthData(deviceId, storedStart, now, productType);
    }

    /**
     * Resets the per-window state before the asynchronous query; non-empty results in the callback
     * go on to downloadSleepRange.
     */
    private void queryHealthData(String deviceId, long startTime, long endTime, int productType) {
        updatedSyncTime = 0;
        rangeStart = startTime;
        rangeEnd = endTime;
        maxWakeTime = 0;
        HealthDataQueryRequest request = new HealthDataQueryRequest(startTime, endTime, deviceId);
        int result = DraleNorKit.getHealthDataClient(BaseApplication.getAppContext())
                .queryData(request, new HealthDataQueryCallback() {
            @Override
            public void onSuccess(int statusCode, QueryResponse response) {
                // No nights in the window: the run ends as done, the cloud task is still
                // dispatched and a zero result is reported.
                if (response == null || CommonUtil.isEmptyList(response.getData())) {
                    CommonUtil.logSleep("queryData onSuccess 获取睡眠时间数据为空：" + statusCode, false);
                    notifyCallbacks(STATUS_DONE, 100);
                    startCloudSync();
                    ReportHelper.reportResult(rangeStart, rangeEnd, 0);
                    return;
                }
                List<SleepData> sleepData = response.getData();
                Logger2.info(LOG_TAG, "queryData onSuccess size：" + sleepData.size());
                CommonUtil.logSleep(JsonUtils.toJson(sleepData), true);
                // Local wake times must be loaded before filterSleepData, which compares against
                // them and sets maxWakeTime.
                loadWakeTimeMap(startTime, endTime);
                List<SleepData> compute = filterSleepData(sleepData);
                sleepDataList.clear();
                sleepDataList.addAll(compute);
                CommonUtil.logSleep("queryData onSuccess  获取睡眠时间：" + statusCode + " size:" + sleepData.size(), false);
                downloadSleepRange(startTime, endTime, productType);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                CommonUtil.logSleep("queryData onFail 获取睡眠时间失败：" + errorCode + " s= " + errorMessage, false);
                notifyCallbacks(STATUS_DONE, 100);
            }
        });
        // Checked right after queueing: a return other than QUERY_SUCCESS_CODE ends the run with
        // STATUS_DONE.
        if (result != QUERY_SUCCESS_CODE) {
            notifyCallbacks(STATUS_DONE, 100);
        }
        CommonUtil.logSleep("queryData onSuccess result：" + result, false);
    }

    /**
     * Drops null entries, nights without segments, zero timestamps and spans over a day, then
     * skips nights whose stored wake time equals the device's, recording the largest such wake
     * time in maxWakeTime. E.g. a stored wake-up of 07:00 against a device wake-up of 07:20 keeps
     * the night, since it has grown.
     */
    private List<SleepData> filterSleepData(List<SleepData> src) {
        List<SleepData> result = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            SleepData data = src.get(i);
            if (data == null || CommonUtil.isEmptyList(data.getNightSegment())
                    || data.getTimestamp() == 0L || data.getWakeupTimestamp() == 0L
                    || (data.getWakeupTimestamp() - data.getSleepTimestamp() > ONE_DAY_MS)) {
                continue;
            }
            if (wakeTimeMap.containsKey(data.getTimestamp())) {
                Long wakeTime = wakeTimeMap.get(data.getTimestamp());
                if (wakeTime != null && wakeTime == data.getWakeupTimestamp()) {//睡眠结束时间相同的表示已经一样，不再进行处理
                    maxWakeTime = Math.max(wakeTime, maxWakeTime);
                    continue;
                }
            }
            result.add(data);
        }
        return result;
    }


    /**
     * Window: ends at the last remaining night's wake-up if that is not before startTime, starts
     * at computeStartTime, is never inverted and is padded by one minute. E.g. start 22:00, last
     * wake-up 07:00 and no grown night give 22:00 to 07:01.
     */
    private void downloadSleepRange(long startTime, long endTime, int productType) {
        if (CommonUtil.isEmptyList(sleepDataList)) {
            CommonUtil.logSleep("sleep data is null，jump to download ----->> ", false);
            notifyCallbacks(STATUS_DONE, 100);
            startCloudSync();
            ReportHelper.reportDone(rangeStart, rangeEnd, 0);
            return;
        }
        logSleepTimestamps();
        long lastEnd = sleepDataList.get(sleepDataList.size() - 1).getWakeupTimestamp();
        if (lastEnd >= startTime) {
            endTime = lastEnd;
        }
        long realStart = computeStartTime(startTime);
        if (endTime < realStart) {
            endTime = realStart;
        }
        endTime = endTime + ONE_MINUTE_MS;
        CommonUtil.logSleep("修改开始时间：" + realStart + " - " + endTime, false);
        // Must restart at zero because the listener reads exact values: each file's success adds 1
        // (2 starts the calculation), an SpO2 failure adds 11, and an RRI failure adds 10 on top
        // of 1, so either failure lands on 11.
        downloadCounter.set(0);
        GenericValueListener<Integer> downloadListener = new GenericValueListener<Integer>() {
            @Override
            public void onValueChanged(Integer integer) {
                Logger2.error(LOG_TAG, "sleep download callback:" + integer);
                if (integer == MAX_RETRY_COUNT) {
                    //数据处理
                    dealSleepData(productType);
                } else if (integer == STATUS_DOWNLOAD_FAILED || integer == STATUS_PARSE_FAILED) {//失败处理
                    CommonUtil.logSleep("download callFailedPro：" + integer, false);
                    notifyDownloadFailed();
                } else if (integer == STATUS_DONE) {//任务完成
                } else {//其它失败未定义
                    CommonUtil.logSleep("undefine count：" + integer, false);
                }
            }
        };
        // The device download takes epoch seconds; integer division drops the sub-second part,
        // e.g. 1,700,000,000,999 ms becomes 1,700,000,000.
        final int sStart = (int) (realStart / 1000L);
        final int sEnd = (int) (endTime / 1000L);
        KvStore.putString("cur_connected_device_id", deviceId);
        CommonUtil.logSleep("download sleep: startTime = " + DateUtils2.formatIsoDateTime(realStart) + " endTime:" + DateUtils2.formatIsoDateTime(endTime), false);
        downloadSpo2(sStart, sEnd, downloadListener);
    }

    /**
     * 查找本地唤醒时间早于设备数据唤醒时间的睡眠，以其入睡时间作为开始位置，否则使用传入的开始时间，
     * 且不早于已处理的最大唤醒时间
     */
    private long computeStartTime(long startTime) {
        long calStart = 0;
        for (int i = 0; i < sleepDataList.size(); i++) {
            SleepData data = sleepDataList.get(i);
            Long endStamp = wakeTimeMap.get(data.getTimestamp());
            if (endStamp != null && endStamp > 0L && data.getWakeupTimestamp() > endStamp) {
                calStart = data.getSleepTimestamp();
                break;
            }
        }
        // E.g. startTime 1,000 and a grown night asleep at 2,000 give 2,000, but a maxWakeTime of
        // 3,000 lifts the result to 3,000. Nights absent from wakeTimeMap never set calStart.
        return Math.max(calStart > 0 ? calStart : startTime, maxWakeTime);
    }

    /**
     * Dispatches the cloud task first on every call, then adds the callback once; a call during a
     * run only adds the callback, which then gets that run's progress and end.
     */
    private void startSleepSync(SyncCallback callback) {
        CommonUtil.logSleep("start sleep isRunning = " + running, false);
        // start sync cloud
        startCloudSync();
        // save callback
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // checking running
        if (running) {
            CommonUtil.logSleep("SleepSyncImpl is isRunning true", false);
            return;
        }
        // run task in background
        running = true;
        CommonUtil.logSleep("SleepSyncImpl is start download", false);
        // A fresh thread keeps startDownload off the main thread this runs on.
        Schedulers.newThread().scheduleDirect(this::startDownload);
    }

    private void startCloudSync() {
        Logger2.debug(LOG_TAG, "startCloudSync: ");
        DataManager.getInstance().dispatchTaskType(0, SleepApneaTask.class);
    }


    /**
     * Either map being empty ends the run with STATUS_NO_DATA. Otherwise saveSleepResults sets
     * updatedSyncTime and sends STATUS_SUCCESS, which keeps the run open, then the raw upload, the
     * sync-time write and the cloud task follow, and STATUS_DONE closes the run.
     */
    private void dealSleepData(int productType) {
        if (rriMap.size() == 0 || spo2Map.size() == 0) {
            notifyCallbacks(STATUS_NO_DATA, 100);
            Logger2.info(LOG_TAG, "combine rriDataList or resSpo2List is null");
            startCloudSync();//同步完成后进行云端数据传递
            ReportHelper.reportResult(rangeStart, rangeEnd, 0);
            return;
        }
        CommonUtil.logSyncTime("dealdata start");
        List<ApneaNight> dataList = runApneaTask(productType);
        // An empty result ends the run without moving the sync time, so the next run starts from
        // the same stored point.
        if (CommonUtil.isEmptyList(dataList)) {
            CommonUtil.logSleep("combine dealData: dataList is null", false);
            notifyCallbacks(STATUS_NO_DATA, 100);
            return;
        }
        CommonUtil.logSyncTime("SleepSyncImpl dealdata end");
        saveSleepResults(dataList);
        uploadSleepLog(dataList);
        CommonUtil.logSyncTime("SleepSyncImpl save db end");
        updateSyncTime();
        startCloudSync();
        notifyCallbacks(STATUS_DONE, 100);
        CommonUtil.logSleep("SleepSyncImpl combine code finish ...", false);
    }

    /**
     * E.g. with the last computed night waking at 07:10 the next window starts at 07:10, or at now
     * if no night was computed; the database write is asynchronous and only logged.
     */
    private void updateSyncTime() {
        long updateTime = updatedSyncTime != 0L ? updatedSyncTime : System.currentTimeMillis();
        syncDevice.setSyncSleepTime(updateTime);
        CommonUtil.logSleep("sleep update sync time:" + DateUtils2.formatIsoDateTime(updateTime), false);
        Completable completable = syncDeviceDao.updateDeviceSyncSleep(syncDevice.getDeviceId(), syncDevice.getSyncSleepTime());
        observeSaveCompletable(completable);
    }

    /**
     * One record per computed night, keyed deviceId_date, holding the matching device night as
     * JSON and the samples found at each minute step from sleep to wake-up inclusive; saving runs
     * on the thread pool. E.g. sleep 0 and wake-up 180,000 look up keys 0, 60,000, 120,000 and
     * 180,000, so samples off that grid are not included.
     */
    private void uploadSleepLog(List<ApneaNight> dataList) {
        Logger2.info(LOG_TAG, "uploadSleepLog start");
        if (CommonUtil.isEmptyList(sleepDataList)) {
            return;
        }
        List<SleepOriginalData> totalData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ApneaNight night = dataList.get(i);
            SleepOriginalData originalData = new SleepOriginalData();
            originalData.setDeviceId(deviceId);
            originalData.setDate(night.getTimestamp());
            originalData.setSleepData(JsonUtils.toJson(findSleepData(night.getTimestamp())));
            originalData.setId(originalData.getDeviceId() + "_" + originalData.getDate());
            long start = night.getSleepTimestamp();
            long end = night.getWakeupTimestamp();
            List<ApneaRriData> rriList = new ArrayList<>();
            List<ApneaSpo2Data> spo2List = new ArrayList<>();
            while (start <= end) {
                ApneaRriData rriData = rriMap.get(start);
                if (rriData != null) {
                    rriList.add(rriData);
                }
                ApneaSpo2Data spo2Data = spo2Map.get(start);
                if (spo2Data != null) {
                    spo2List.add(spo2Data);
                }
                start += ONE_MINUTE_MS;
            }
            originalData.setRri(JsonUtils.toJson(rriList));
            originalData.setSpo(JsonUtils.toJson(spo2List));
            totalData.add(originalData);
        }
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                OriginalDataSaveHelper.getInstance().saveSleepOriginData(totalData);
                Logger2.info(LOG_TAG, "uploadSleepLog saveSleepOriginData");
            }
        });
    }

    /**
     * Linear search by day timestamp; returns an empty SleepData instead of null, so the JSON
     * always holds an object.
     */
    private SleepData findSleepData(long date) {
        for (SleepData data : sleepDataList) {
            if (data.getTimestamp() == date) {
                return data;
            }
        }
        return new SleepData();
    }

    /**
     * The sync time advances to the wake-up of the list's last night; results go to the sleep sync
     * service only if one is present.
     */
    private void saveSleepResults(List<ApneaNight> data) {
        if (CommonUtil.isEmptyList(data)) {
            ReportHelper.reportResult(rangeStart, rangeEnd, 0);
            return;
        }
        ApneaNight lastData = data.get(data.size() - 1);
        updatedSyncTime = lastData.getWakeupTimestamp();
        CommonUtil.logSleep("querySleepData updateSyncTime:" + updatedSyncTime, false);
        ApneaServiceLocator.getInstance().getSleepSync().ifPresent(sleepSync -> sleepSync.syncSleepData(data, deviceId));
        notifyCallbacks(STATUS_SUCCESS, 100);
        ReportHelper.reportResult(rangeStart, rangeEnd, data.size());
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void registerCallback(SyncCallback syncCallback) {
        if (!callbacks.contains(syncCallback)) {
            callbacks.add(syncCallback);
        }
    }

    @Override
    public void requestSync(SyncCallback syncCallback) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> startSleepSync(syncCallback));
    }

    /**
     * Sends no status; because running is already false, a later non-zero notification still calls
     * the callbacks but leaves the list in place.
     */
    public void cancelTasks() {
        running = false;
        if (spo2Task != null) {
            spo2Task.cancel();
            CommonUtil.logSleep("开始取消spoAsyncTask任务", false);
        }
        if (rriTask != null) {
            rriTask.cancel();
            CommonUtil.logSleep("开始取消rriAsyncTask任务", false);
        }
    }

    /**
     * Proceeds only if a stored device id exists and sleep permissions are granted; each failure
     * path sends a status that ends the run.
     */
    public void startDownload() {
        deviceId = KvStore.getStringOr("connected_device_id", null);
        WearDeviceManager.getInstance().getCurrentDevice(connectDeviceData -> {
            if (!TextUtils.isEmpty(deviceId)) {
                WearDeviceManager.getInstance().checkSleepPermissionsForDownload(isPermission -> {
                    CommonUtil.logSleep("downloadSpo2 isPermission ----->> " + isPermission, false);
                    if (isPermission) {
                        queryDeviceData(connectDeviceData);
                    } else {
                        // running is dropped before notifying, and notifyCallbacks also clears the
                        // callbacks for this status.
                        running = false;
                        notifyCallbacks(STATUS_PERMISSION_DENIED, 50);
                        ReportHelper.reportError(2);
                    }
                });
            } else {
                CommonUtil.logSleep("download deviceId is null isRunning:" + running, false);
                notifyCallbacks(STATUS_DEVICE_MISSING, 100);
                ReportHelper.reportError(1);
            }
        });
    }

    private void notifyDownloadFailed() {
        notifyCallbacks(STATUS_DONE, 100);
    }

    /**
     * 通知已注册的回调；权限被拒绝或状态不是进行中（非0）时结束同步并清理回调。
     *
     * @param status   当前同步状态。
     * @param progress 当前进度百分比。
     */
    private void notifyCallbacks(int status, int progress) {
        // Status 0 carries progress updates and leaves the run open. For other statuses, nothing
        // is cleared if the run is already stopped; e.g. STATUS_DONE while running calls every
        // callback, then sets running false and empties the list.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (SyncCallback callback : callbacks) {
                callback.callback(status, progress, MAX_RETRY_COUNT);
            }

            if (status == STATUS_PERMISSION_DENIED) {
                running = false;
                callbacks.clear();
            }

            if (status != STATUS_SUCCESS) {
                if (!running) {
                    return;
                }
                running = false;
                callbacks.clear();
            }
        });
    }

    public static final int SPO2_BATCH_SIZE = 5;
    /**
     * Progress shares: SpO2 0–30, RRI 30–60, calculation 60–95; the final notifications in
     * dealSleepData report 100.
     */
    public static final int SPO2_PROGRESS_WEIGHT = 30;
    public static final int RRI_PROGRESS_WEIGHT = 30;
    public static final int DEAL_PROGRESS_WEIGHT = 35;
    public final AtomicInteger downloadCounter = new AtomicInteger();
    public static final int MS_PER_SECOND = 1000;
    private void downloadSpo2(int start, int end, GenericValueListener<Integer> listener) {
        CommonUtil.logSyncTime("SleepSyncImpl downloadSpo2 start");
        spo2Task = WearDeviceManager.getInstance().downLoadSleepSpo2File(spo2File, start, end, new FileDownloadListener() {
            @Override
            public void onProgress(String s, int i, int i1) {
                // 增加进度权重
                int progress = i * SPO2_PROGRESS_WEIGHT / i1;
                notifyCallbacks(0,progress);
                Logger2.info(SleepSyncImpl.LOG_TAG, "decodeSpo2 Spo2 onProgress = " + i + "#i1=" + i1 + "#s = " + s);
            }

            @Override
            public void onCompleted(String s) {
                Logger2.info(SleepSyncImpl.LOG_TAG, "downloadSpo2 time-consuming statistics analytical data startTime = " + System.currentTimeMillis());
                CommonUtil.logSyncTime("downloadSpo2 onCompleted --------->> " + s);
                // Parsed before the counter step and before the RRI download starts, so spo2Map is
                // full by the time both files count as done.
                SleepRriFileUtils.parseSleepSpo2(spo2File, spo2Map);
                if (listener != null) {
                    listener.onValueChanged(downloadCounter.addAndGet(1));
                }
                // down rri file
                downloadRri(start, end, listener);
                // Remove spo2 task
                KvStore.remove("sleep_spo_task_id");
            }

            @Override
            public void onFail(String s, int i, String msg) {
                super.onFail(s, i, msg);
                CommonUtil.logSleep("downLoadSpo2File onFail code: " + i + " msg:" + msg, false);
                // A failed SpO2 file still moves progress to 30; adding 11 makes the listener
                // report failure, and no RRI download is started.
                notifyCallbacks(0, SPO2_PROGRESS_WEIGHT);//直接更新第一个
                if (listener != null) {
                    listener.onValueChanged(downloadCounter.addAndGet(STATUS_DOWNLOAD_FAILED));
                }
                ReportHelper.reportError(5); // spo2 download failed
                KvStore.remove("sleep_spo_task_id");
            }
        });
        // The task's error code is kept under the SpO2 task key while the download runs;
        // onCompleted and onFail remove it.
        if (spo2Task != null && spo2Task.isSuccess()) {
            KvStore.putInt("sleep_spo_task_id", spo2Task.getErrCode());
        }
    }


    private void downloadRri(int start, int end, GenericValueListener<Integer> listener) {
        CommonUtil.logSyncTime("SleepSyncImpl downloadRri start");
        rriTask = WearDeviceManager.getInstance().downLoadSleepRriFile(rriFile, start, end, new FileDownloadListener() {

            @Override
            public void onProgress(String s, int i, int i1) {
                // Offset by the SpO2 share; e.g. 50 of 100 gives 15 + 30 = 45.
                int rriProgress = i * RRI_PROGRESS_WEIGHT / i1 + SPO2_PROGRESS_WEIGHT;
                notifyCallbacks(0, rriProgress);
                Logger2.info(SleepSyncImpl.LOG_TAG, "sleep rri  onProgress = " + i + "#i1=" + i1 + "#s = " + s);
            }

            @Override
            public void onCompleted(String s) {
                Logger2.info(SleepSyncImpl.LOG_TAG, "downLoadSleepRri time-consuming statistics analytical data startTime = " + System.currentTimeMillis());
                CommonUtil.logSyncTime("downloadRri onCompleted  " + s);
                // Parsed before the counter can reach 2, because that value makes the listener run
                // dealSleepData, which reads rriMap at once.
                SleepRriFileUtils.parseSleepRri(rriFile, rriMap);
                if (listener != null) {
                    listener.onValueChanged(downloadCounter.addAndGet(1));
                }
                KvStore.remove("sleep_rri_task_id");
            }

            @Override
            public void onFail(String s, int i, String msg) {
                super.onFail(s, i, msg);
                CommonUtil.logSleep("downloadRri onFail  " + i + " msg:" + msg, false);
                notifyCallbacks(0,SPO2_PROGRESS_WEIGHT + RRI_PROGRESS_WEIGHT);
                if (listener != null) {
                    // Adds 10 to the 1 left by the SpO2 success, so the listener sees 11 and
                    // reports failure, the same as an SpO2 failure.
                    listener.onValueChanged(downloadCounter.addAndGet(STATUS_DOWNLOAD_FAILED - 1));
                }
                ReportHelper.reportError(3); // rri download failed
                KvStore.remove("sleep_rri_task_id");
            }
        });
        if (rriTask != null && rriTask.isSuccess()) {
            KvStore.putInt("sleep_rri_task_id", rriTask.getErrCode());
        }
    }

    /**
     * 创建并运行呼吸事件计算任务。
     *
     * @param productType 设备产品类型。
     */
    private List<ApneaNight> runApneaTask(int productType) {
        // dealSleepData checks both maps first, so the divisor is at least 1. Values are capped at
        // it; e.g. 400 samples and step 200 give 200 * 35 / 400 = 17, reported as 77.
        int maxProgress = Math.min(rriMap.size(), spo2Map.size());
        return new AtrialApenaTask(sleepDataList, rriMap, spo2Map, new GenericValueListener<Integer>() {
            @Override
            public void onValueChanged(Integer integer) {
                if (integer > maxProgress) {
                    integer = maxProgress;
                }
                Logger2.info(LOG_TAG, "sleep data deal onProgress = " + integer + "#i1=" + maxProgress);
                int dealProgress = integer * DEAL_PROGRESS_WEIGHT / maxProgress;
                notifyCallbacks(0, (SPO2_PROGRESS_WEIGHT + RRI_PROGRESS_WEIGHT + dealProgress));
            }
        }).dealData(productType);
    }

}
