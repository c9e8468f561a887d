/*
 * Synchronizes sleep apnea data with the cloud. download runs under a lock. It reads the last sync
 * time from KvStore, then pages the query endpoint over the window from that time to now, 100
 * records per page, collecting the results in dataList. A full page fetches the next page
 * recursively, and a failed page is retried once while the network is up. After the last page,
 * saveData turns each record into day statistics, stores it, saves the end time as the next start,
 * broadcasts completion and computes apnea risk. If the user changes mid-download and someone is
 * logged in, the state is reset and the download restarts. upload posts each unsynced day together
 * with its hour and minute rows and marks all three as uploaded on success.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.dralenor.bean.SleepHttpData;
import com.hihonor.dralenor.bean.SleepOutHttpData;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.apnea.impl.RiskStatistics;
import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.SleepDataStore;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.RxJavaUtils;
import app.cloud.switches.CloudSwitchStatusHelper;
import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;
import dralenor.util.CommonUtil;
import dralenor.util.ListUtils;
import dralenor.util.ThreadPoolUtil;
import app.core.heart.analytics.tracking.HealthRecorder;
import app.health.heart.stats.report.ReportHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 睡眠呼吸暂停云端同步
 */
public class SleepApneaTask implements SyncTask {
    public static final String TAG = "SleepApneaTask";

    /**
     * A page that returns this many records or more is taken to mean that more pages follow.
     */
    public static final int DOWNLOAD_PAGE_SIZE = 100;

    public static final int UPLOAD_PAGE_SIZE = 20;

    /**
     * Pages start at 1, so 0 means that no page is currently being retried.
     */
    public static final long DEFAULT_PAGE = 0L;

    /**
     * 上传数据时使用，更新标志位时使用
     */
    public SleepMinuteDataDao sleepMinuteDataDao;

    public SleepDayHourDataDao sleepHourDataDao;

    public SleepDayDataDao sleepDayDataDao;

    public TaskCallback mCallback;

    public boolean mIsRunning = false;

    /**
     * The page to request next. It is advanced on each full page and put back to 1 by reset.
     */
    public long currentPage = 1L;

    /**
     * The download window is startSyncTime to endSyncTime. Both are fixed once per downloadTask,
     * so every page queries the same range.
     */
    public long startSyncTime;

    public long endSyncTime;

    /**
     * Collects records across all pages of one download and is cleared only by reset.
     */
    public List<SleepOutHttpData> dataList = new ArrayList<>();

    /**
     * Rebuilt by each saveData and then handed to AHI reporting and risk statistics.
     */
    public List<SleepDayStatisticsData> dayStatisticsDataList = new ArrayList<>();

    public long retryPage = DEFAULT_PAGE;

    public String oldUserId;

    /**
     * Serializes downloads. Java monitors are reentrant, so the restart from sleepApneaData back
     * into downloadTask on the same thread does not block.
     */
    public final Object lock = new Object();

    public SleepApneaTask() {
        Logger2.info(TAG, "SleepApneaTask====");
        sleepMinuteDataDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepMinuteDataDao();
        sleepHourDataDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayHourDataDao();
        sleepDayDataDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayDataDao();
    }

    /**
     * 获取类型
     *
     * @return int
     */
    @Override
    public int getType() {
        return 128;
    }

    @Override
    public int getGroup() {
        return 2;
    }

    /**
     * 设置运行标志
     *
     * @param run 运行状态
     */
    @Override
    public void setRunning(boolean run) {
        // The flag is only stored here, for the sync framework. No code in this class reads it.
        mIsRunning = run;
    }

    /**
     * 当前任务是否在同步中
     *
     * @return boolean
     */
    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * 下载同步数据
     */
    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download start");
        syncDownload();
    }

    /**
     * 上传同步数据
     */
    @Override
    public void upload() throws SyncException {
        Logger2.info(TAG, "upload start");
        uploadData();
        Logger2.info(TAG, "upload end");
    }

    @Override
    public void setCallback(TaskCallback callback) {
        mCallback = callback;
    }

    @Override
    public TaskCallback getCallback() {
        return mCallback;
    }

    /**
     * 重置数据
     */
    @Override
    public void reset() {
        // dayStatisticsDataList is left alone here because saveData clears it itself before
        // filling it.
        dataList.clear();
        currentPage = 1;
        retryPage = DEFAULT_PAGE;
    }

    private void syncDownload() throws SyncException {
        synchronized (lock) {
            downloadTask();
        }
    }

    private void downloadTask() throws SyncException {
        // A default of 0 means the first download asks for everything from epoch time 0.
        startSyncTime = KvStore.getLongOr("SLEEP_APNEA_SYNC_TIME", 0L);
        // Saved as the next start time only after a successful save, so a failed run queries the
        // same window again.
        endSyncTime = System.currentTimeMillis();
        oldUserId = UserCenter.getInstance().getCurUserId();
        Logger2.info(TAG, "downloadTask start");
        CommonUtil.logSleepDataSync("sleepApneaData syncStart:" + startSyncTime, false);
        sleepApneaData();
        Logger2.info(TAG, "download end");
    }

    /**
     * Example: page 3 fails while retryPage is 0, so retryPage becomes 3 and true allows one
     * retry. If page 3 fails again, retryPage equals 3, is reset to 0 and false ends the retries.
     * With no network, false is returned and retryPage is left as it is.
     */
    private boolean setUpRetry(long page) {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
            Logger2.info(TAG, "setUpRetry Network abnormality");
            return false;
        }
        if (retryPage == page) {
            retryPage = DEFAULT_PAGE;
            Logger2.info(TAG, "Retry failed page : " + retryPage);
            return false;
        }
        retryPage = page;
        return true;
    }

    private void uploadData() {
        List<SleepDayStatisticsData> tmpDayDataList = sleepDayDataDao.getNotSyncedData();

        if (CommonUtil.isEmptyList(tmpDayDataList)) {
            Logger2.info(TAG, "uploadData tmpDayDataList is zero");
            return;
        }

        for (int i = 0; i < tmpDayDataList.size(); i++) {
            // The switch is checked again before each day, so turning it off partway through stops
            // any further days.
            if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
                Logger2.info(TAG, "switch is off");
                break;
            }

            SleepHttpData sleepHttpData = new SleepHttpData();
            SleepDayStatisticsData tmpDayData = tmpDayDataList.get(i);
            List<SleepHourData> tmpHourList = RxJavaUtils.blockingGetOrDefault(
                sleepHourDataDao.getDailyHourData(tmpDayData.getUuid()), new ArrayList<>());
            List<SleepDayMinuteData> tmpMinuteList = RxJavaUtils.blockingGetOrDefault(
                sleepMinuteDataDao.getDailyMinuteData(tmpDayData.getUuid()), new ArrayList<>());
            // A day that lacks hour rows or minute rows is skipped without a request and stays
            // unsynced for a later run.
            if (ListUtils.isEmpty(tmpHourList) || ListUtils.isEmpty(tmpMinuteList)) {
                continue;
            }

            sleepHttpData.setDay(tmpDayData);
            sleepHttpData.setHourDataList(tmpHourList);
            sleepHttpData.setMinuteDataList(tmpMinuteList);
            CommonUtil.logSleepDataSync("睡眠端云同步上传的数据： " + JsonUtils.toJson(sleepHttpData), true);
            HttpCallBean callBean
                    = HttpService.exeEncryptRequest("measurementData/v1/uploadSleepApneaDataList", sleepHttpData,
                    new TypeToken<Boolean>() {
                    }.getType());

            // On failure the flags are left unchanged, so the same day is picked up again by the
            // next upload.
            if (callBean.isSuccess()) {
                updateSyncFlag(tmpMinuteList, tmpHourList, tmpDayData);
            }
        }
    }

    /**
     * Sets the upload flags on the same objects that were uploaded and writes them back with one
     * updateDatas call per table: minutes, then hours, then the day.
     */
    private void updateSyncFlag(List<SleepDayMinuteData> minuteList, List<SleepHourData> hourList,
            SleepDayStatisticsData dayStatisticsData) {
        int minCount = minuteList.size();
        SleepDayMinuteData[] minSync = new SleepDayMinuteData[minCount];
        for (int i = 0; i < minuteList.size(); i++) {
            SleepDayMinuteData minuteData = minuteList.get(i);
            minuteData.setIsUploadMin(1);
            minSync[i] = minuteData;
        }

        int hourCount = hourList.size();
        SleepHourData[] hourSync = new SleepHourData[hourCount];
        for (int i = 0; i < hourList.size(); i++) {
            SleepHourData sleepHourData = hourList.get(i);
            sleepHourData.setIsUpload(1);
            hourSync[i] = sleepHourData;
        }

        dayStatisticsData.setIsUpload(1);

        sleepMinuteDataDao.updateDatas(minSync);
        sleepHourDataDao.updateDatas(hourSync);
        sleepDayDataDao.updateDatas(dayStatisticsData);
        CommonUtil.logDataSync("睡眠呼吸分钟数据上传云size:" + minuteList.size());
        CommonUtil.logDataSync("睡眠呼吸小时数据上传云size:" + hourList.size());
        CommonUtil.logDataSync("睡眠呼吸天数据上传云size:1");
    }

    private void sleepApneaData() throws SyncException {
        Map<String, Object> params = new HashMap<>(5);
        params.put("startTime", startSyncTime);
        params.put("endTime", endSyncTime);
        params.put("currentPage", currentPage);
        params.put("pageSize", DOWNLOAD_PAGE_SIZE);
        HttpCallBean callBean
                = HttpService.exeEncryptRequest("measurementData/v1/querySleepApneaDayDataList", params,
                new TypeToken<PageBean<SleepOutHttpData>>() {
                }.getType());
        PageBean<SleepOutHttpData> pageBean = (PageBean<SleepOutHttpData>) callBean.getData();
        Logger2.info(TAG, "callback = " + callBean);
        // The user check happens before the success check, so a response fetched for a previous
        // account is dropped. A new login restarts the download with that user's sync time, while
        // a logout simply ends it.
        if (!CommonUtil.isSameUser(TAG, oldUserId)) {
            if (!TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
                reset();
                downloadTask();
            }
            return;
        }
        if (callBean.isSuccess()) {
            if (pageBean != null && !CommonUtil.isEmptyList(pageBean.getResultList())) {
                List<SleepOutHttpData>
                        pageList = pageBean.getResultList();
                CommonUtil.logDataSync("睡眠呼吸同步数据成功数据size:" + pageList.size());
                dataList.addAll(pageList);
                // Example: 100 results bump currentPage and fetch the next page recursively. 37
                // results mark the last page and fall through to saving.
                if (pageList.size() >= DOWNLOAD_PAGE_SIZE) {
                    currentPage++;
                    sleepApneaData();
                    return;
                }

            }
            // An empty or missing final page still saves whatever earlier pages collected.
            if (dataList.size() > 0) {
                saveData();
            }
        } else {
            Logger2.info(TAG, "sleepApneaData no save");
            // A retry repeats the same currentPage. When retries are used up, the error is
            // reported and the collected pages are not saved in this call.
            if (setUpRetry(currentPage)) {
                sleepApneaData();
                Logger2.info(TAG, "Retry Success Page : " + currentPage);
                return;
            }

            ReportHelper.reportSyncError(callBean.getErrorCode());
        }
    }

    private void saveData() throws SyncException {
        Logger2.debug(TAG, "dataList====" + dataList);
        // Clears the retry marker so that a later download starts with a fresh retry allowance.
        retryPage = DEFAULT_PAGE;
        CommonUtil.logSleepDataSync(
                "睡眠呼吸同步数据成功数据dataList:" + JsonUtils.toJson(dataList), true);
        ReportHelper.reportSyncSuccess(startSyncTime, endSyncTime, dataList.size());
        dayStatisticsDataList.clear();
        // The user is checked again here, because the pages may have been collected across an
        // account change.
        if (CommonUtil.isSameUser(TAG, oldUserId)) {
            for (SleepOutHttpData data : dataList) {
                // This check runs before every record and once more before the sync time is
                // written.
                CommonUtil.throwIfLoggedOut("sleep saveData");
                SleepDayStatisticsData dayData = data.toDayStatisticsData();
                dayStatisticsDataList.add(dayData);
                long time = System.currentTimeMillis();
                // Records that came from the cloud are marked with the upload flag set to 1 before
                // they are stored.
                dayData.setIsUpload(1);
                dayData.setUpdateAt(time);
                saveData(dayData);
            }
            // Switch 8 works as a reported-once marker here. While it is off, AHI values are
            // recorded, and saveAhiDfxStatus then turns it on.
            boolean isReported = CloudSwitchStatusHelper.getInstance().isSwitchOn(8);
            Logger2.info(TAG, "start to save data isReported:" + isReported);
            if (!isReported) {
                loadDfxData(dayStatisticsDataList);
            }
            CommonUtil.throwIfLoggedOut("sleep saveData over");
            // The next download starts from this end time.
            KvStore.putLong("SLEEP_APNEA_SYNC_TIME", endSyncTime);
            CommonUtil.logSleepDataSync("savedata syncTime:" + endSyncTime, false);
        } else {
            Logger2.info(TAG, "saveData more account");
            if (!TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
                reset();
                downloadTask();
            }
        }
        // 睡眠相关数据同步完成，发送本地广播
        Intent intent = new Intent("com.hihonor.heartstudy.sleep_sync_finish");
        intent.putExtra("sync_type", "sleep_sync_cloud");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);

        RiskStatistics.getInstance().statisticsApneaRisk(dayStatisticsDataList);
    }

    private void loadDfxData(List<SleepDayStatisticsData> dayStatisticsDataList) {
        // An empty list still marks the report as done, so the check is not repeated on later
        // downloads.
        if (CommonUtil.isEmptyList(dayStatisticsDataList)) {
            Logger2.warn(TAG, "loadDfxData List is null");
            saveAhiDfxStatus();
            return;
        }
        // Runs on the thread pool so that recording does not hold up the download thread.
        ThreadPoolUtil.runAsync(() -> reportDfxData(dayStatisticsDataList));
    }

    private void reportDfxData(List<SleepDayStatisticsData> dayStatisticsDataList) {
        Logger2.info(TAG, "reportDfxData start");
        try {
            for (SleepDayStatisticsData dayStatisticsData : dayStatisticsDataList) {
                if (dayStatisticsData == null) {
                    continue;
                }
                String ahiStr = dayStatisticsData.getAhi();
                if (TextUtils.isEmpty(ahiStr)) {
                    continue;
                }
                // A value that cannot be parsed jumps to the catch block. That stops the loop and
                // skips saveAhiDfxStatus, so switch 8 stays off and the report is attempted again
                // on the next download.
                float ahi = Float.parseFloat(ahiStr);
                HealthRecorder.recordAhi(ahi, dayStatisticsData.getDate());
            }
            saveAhiDfxStatus();
        } catch (NumberFormatException exception) {
            Logger2.warn(TAG, "NumberFormatException ex:" + exception.getMessage());
        }
    }

    private void saveAhiDfxStatus() {
        // Opens switch 8 locally, then sends the current switch status of the first stored user to
        // the server on an io thread. The server's answer is ignored.
        CloudSwitchStatusHelper.getInstance().openSwitch(8);

        HealthDatabase.getInstance(BaseApplication.getAppContext())
            .userDao()
            .loadUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(userList -> {
                if (ListUtils.isEmpty(userList)) {
                    return;
                }
                User user = userList.get(0);
                if (user == null) {
                    Logger2.warn(TAG, "user is null");
                    return;
                }
                user.setIsUploadCloud(CloudSwitchStatusHelper.getInstance().getSwitchStatus());
                new AccountHttpDataSourceImpl().updateUser(user, 512, (isSuc, resultCode, message) -> {});
            });
    }

    private void saveData(SleepDayStatisticsData sleepDayStatisticsData) {
        Optional<SleepDataStore> sleepDataStoreOptional = ApneaServiceLocator.getInstance().getSleepDataStore();
        // If no SleepDataStore is registered, the record is neither stored nor logged and survives
        // only in dayStatisticsDataList.
        if (sleepDataStoreOptional.isPresent()) {
            sleepDataStoreOptional.get().storeDayData(sleepDayStatisticsData);
            Logger2.debug(TAG, "睡眠呼吸数据入库成功 dayArray size: 1");
            CommonUtil.logDataSync(
                "睡眠呼吸数据入库成功 dayArray size: 1 time : " + sleepDayStatisticsData.getDateString());
        }
    }

    /**
     * Keeps the hours whose dateId equals the day's uuid and preserves their order.
     */
    private List<SleepHourData> filterDayHourList(SleepDayStatisticsData day, List<SleepHourData> hourList) {
        List<SleepHourData> resultList = new ArrayList<>();
        for (SleepHourData hour : hourList) {
            if (hour.getDateId().equals(day.getUuid())) {
                resultList.add(hour);
            }
        }
        return resultList;
    }

    /**
     * Keeps the minutes whose dateIdMin equals the day's uuid and preserves their order.
     */
    private List<SleepDayMinuteData> filterDayMinuteList(SleepDayStatisticsData day,
            List<SleepDayMinuteData> minuteList) {
        List<SleepDayMinuteData> resultList = new ArrayList<>();
        for (SleepDayMinuteData minute : minuteList) {
            if (minute.getDateIdMin().equals(day.getUuid())) {
                resultList.add(minute);
            }
        }
        return resultList;
    }
}
