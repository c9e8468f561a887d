/*
 * Downloads the current user's atrial detection results from the cloud for the window from the
 * last saved sync time up to now, and stores them locally. download takes lock and runs
 * downloadTask, which fixes syncStart, syncEnd and oldUserId. heartHealthData then requests pages
 * recursively, collects them in dataList until a short page arrives, retries a failed page once,
 * and passes the batch to saveData. reset restores the paging state so that a change of logged-in
 * user can restart from page one. upload is gated by the cancel flag and cloud switch 1.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.bean.AtrialDetectHttpData;
import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.KvStore;
import app.util2.Logger2;
import app.cloud.switches.CloudSwitchStatusHelper;
import health.sync.task.SyncException;
import health.sync.task.SyncState;
import health.sync.task.model.SyncTask;
import app.heart.weekly.WeeklyReportGenerator;
import app.health.heart.stats.report.ReportHelper;
import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import dralenor.util.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * get health data from cloud
 */
public class HeartHealthyTask extends HeartOnceTask {

    /**
     * LOG TAG
     */
    public static final String TAG = "HeartHealthyTask";

    /**
     * 默认第一行
     */
    public static final long DEFAULT_PAGE = 0;

    /**
     * 云端下载页大小
     */
    public static final int DOWNLOAD_PAGE_SIZE = 100;

    /**
     * 开始同步时间
     */
    public long syncStart;

    /**
     * 结束同步时间
     */
    public long syncEnd;

    /**
     * 云端下载页当前页码，页码从1开始
     */
    public long currentPage = 1;

    /**
     * 获取云端下载的数据
     */
    public ArrayList<AtrialDetectHttpData> dataList = new ArrayList<>();

    /**
     * 失败上一页
     */
    public long retryPage = DEFAULT_PAGE;

    /**
     * 开始下载时的用户ID
     */
    public String oldUserId;

    /**
     * Serialises downloads on one instance, because paging state, dataList and the user id are
     * shared mutable fields.
     */
    public final Object lock = new Object();

    /**
     * constructed method
     */
    public HeartHealthyTask() {
        super();
        // Registers a default callback so the task can run without a caller supplying one.
        setCallback(new SyncTask.DefaultCallback(this));
    }

    @Override
    public int getGroup() {
        return 1;
    }

    @Override
    public int getType() {
        return 32;
    }

    /**
     * Clears only the paging state, because downloadTask recomputes the window and the user id on
     * every start.
     */
    @Override
    public void reset() {
        dataList.clear();
        currentPage = 1;
        retryPage = DEFAULT_PAGE;
    }

    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "heartHealthData download start");
        syncDownload();
    }

    @Override
    public void upload() throws SyncException {
        if (isCancel) {
            Logger2.info(TAG, "upload data cancel");
            return;
        }
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(TAG, "switch is off");
            return;
        }
        Logger2.info(TAG, "upload start " + getType());
        uploadData(heartInfoDao.getNotSyncedData());
        Logger2.info(TAG, "upload end " + getType());
    }

    private void syncDownload() throws SyncException {
        // 任务同步加锁
        synchronized (lock) {
            // 下载
            downloadTask();
        }
    }

    private void downloadTask() throws SyncException {
        // 同步开始/结束时间
        syncStart = KvStore.getLongOr("HEART_HEALTH_SYNC_TIME", DEFAULT_PAGE);
        // The window begins at the stored sync time, or 0 on the first run, so a first sync
        // requests everything up to now.
        syncEnd = System.currentTimeMillis();
        oldUserId = UserCenter.getInstance().getCurUserId();
        Logger2.info(TAG, "heartHealthData downloadTask start:" + syncStart + " end:" + syncEnd + getType());
        CommonUtil.logDataSync("同步数据start  >>>>>>>>>>>>>>>>>>>>>:" + syncStart);
        // 从云端获取用户数据
        heartHealthData();
        Logger2.info(TAG, "download end " + getType());
    }

    private void heartHealthData() throws SyncException {
        Map<String, Object> param = new HashMap<>();

        // 开始时间、结束时间、当前页、页面大小
        param.put("startTime", syncStart);
        param.put("endTime", syncEnd);
        param.put("currentPage", currentPage);
        param.put("pageSize", DOWNLOAD_PAGE_SIZE);

        // 类型(数据对象类型)
        Type type = new TypeToken<PageBean<AtrialDetectHttpData>>() {
        }.getType();
        // 请求结果
        HttpCallBean<PageBean<AtrialDetectHttpData>> httpCallBean = HttpService
            .exeEncryptRequest("measurementEffects/v1/queryMeasurementEffectsList", param, type);
        // 分页数据
        PageBean<AtrialDetectHttpData> datas = httpCallBean.getData();

        // 判断当前用户是否变更
        if (!CommonUtil.isSameUser(TAG, oldUserId)) {
            // The user check runs before the response is examined, so data fetched for a previous
            // user is discarded. If someone else is now logged in, the download restarts for them;
            // if nobody is, it stops without saving.
            if (!TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
                reset();
                downloadTask(); // re-download
            }
            return;
        }

        if (httpCallBean.isSuccess()) {
            // 下载成功
            if (datas != null && !CommonUtil.isEmptyList(datas.getResultList())) {
                // RESULT集合
                List<AtrialDetectHttpData> datalist = datas.getResultList();
                // 数据对象数量
                int size = datalist.size();
                // For example, 230 records: pages 1 and 2 return 100 each, page 3 returns 30,
                // which is below the page size. That ends the recursion with 230 in dataList. Each
                // further page adds one level of recursion.
                CommonUtil.logDataSync("同步数据成功数据size:" + size);
                // 添加近期数据集合
                dataList.addAll(datalist);
                // 数据对象实现超过1页递归调用
                if (size >= DOWNLOAD_PAGE_SIZE) {
                    currentPage++;
                    heartHealthData();
                    return;
                }
            }
            // 同步完成，数据不为空
            if (dataList.size() > 0) {
                CommonUtil.logDataSync("HeartHealthyTask heartHealthData sync finish:" + dataList.size());
                saveData();
            } else {
                // A run that found nothing, like a failed one, still starts weekly report
                // processing, with null.
                WeeklyReportGenerator.getInstance().startProcessing(null);
            }
        } else {
            // 下载失败,增加重试机制
            // 当前页失败重试
            if (setUpRetry(currentPage)) {
                // The same page is re-requested once, and the retry's own result is handled by the
                // nested call.
                heartHealthData();
                Logger2.info(TAG, "Retry Success Page : " + currentPage);
                return;
            }
            WeeklyReportGenerator.getInstance().startProcessing(null);
            CommonUtil.logDataSync("HeartHealthyTask heartHealthData exeRequest fail :" + httpCallBean);
            ReportHelper.reportSyncFailure(httpCallBean.getErrorCode());
        }
    }

    private void saveData() throws SyncException {
        // 重置失败上一页
        retryPage = DEFAULT_PAGE;
        //上传数量
        int num = dataList.size();
        // Records are sorted by the natural order of AtrialDetectHttpData before storing.
        Collections.sort(dataList);
        Logger2.info(TAG, "saveData start size = " + num);
        ReportHelper.reportSyncSuccess(syncStart, syncEnd, num);
        //入库
        AtrialDetectData[] datas = new AtrialDetectData[num];
        // The HTTP objects themselves go into the AtrialDetectData array. Each is marked uploaded
        // and given its terminal id as id, so a repeated download maps to the same id.
        int i = 0;
        long updateTimeMillis = System.currentTimeMillis();
        for (AtrialDetectHttpData data : dataList) {
            data.setUpload(true);
            data.setId(data.getTerminalId());
            data.setUpdateAt(updateTimeMillis);
            datas[i++] = data;
        }
        Optional<AtrialDetectStore> optional = ApneaServiceLocator.getInstance().getAtrialDetectStore();
        if (optional.isPresent()) {
            AtrialDetectStore atrialDetectStore = optional.get();
            // The user is checked again before writing. The sync time advances only when the store
            // exists, the user is unchanged and SyncState.isSyncing() is false; otherwise the next
            // run reuses the old start time.
            if (CommonUtil.isSameUser(TAG, oldUserId)) {
                atrialDetectStore.storeDetectData(true, datas);
                if (!SyncState.isSyncing()) {
                    KvStore.putLong("HEART_HEALTH_SYNC_TIME", syncEnd);
                }
            } else if (!TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
                // re-download
                reset();
                downloadTask();
            }
        }
    }

    /**
     * 开启重试
     */
    private boolean setUpRetry(long currentPage) {
        // 判断是否有网
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
            // Offline failures are not retried.
            Logger2.info(TAG, "setUpRetry Network abnormality");
            return false;
        }
        // 判断重试的页面与失败相同,停止重试
        if (retryPage == currentPage) {
            retryPage = DEFAULT_PAGE;
            Logger2.info(TAG, "Retry failed page : " + retryPage);
            return false;
        }
        // For example, page 2 fails while retryPage is 0: retryPage becomes 2 and a retry is
        // allowed. A second failure finds 2 equal to 2, resets retryPage to 0 and gives up. A
        // later page gets its own single retry.
        retryPage = currentPage;
        return true;
    }
}
