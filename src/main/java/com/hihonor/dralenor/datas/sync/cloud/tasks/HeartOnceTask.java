/*
 * Uploads atrial-fibrillation detection records to the cloud together with day and month
 * summaries. upload() wraps the single bean set through setMeasureDetailBean into a list and hands
 * it to uploadData. uploadData groups the records by day and month and has handleData pair each
 * day with its stored daily and monthly rows after sub with the not-yet-uploaded counts. It then
 * sends each day in pages of twenty through uploadAtrialCollectData, and a page the server accepts
 * is marked uploaded in the local detection table. The isCancel flag, set by a callback registered
 * in the constructor, stops the run before any request goes out.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.bean.AtrialCollectData;
import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;
import app.apnea.service.AtrialDetectStore;
import app.apnea.service.ApneaServiceLocator;
import app.cloud.switches.CloudSwitchStatusHelper;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

/**
 * 单次上传
 *
 */
public class HeartOnceTask implements SyncTask {

    public static final String TAG = "HeartOnceTask";

    /**
     * Upper bound of detection records per request; 45 records for one day go out as pages of 20,
     * 20 and 5.
     */
    public static final int UPLOAD_PAGE_SIZE = 20;

    public SyncTask.TaskCallback callback;

    public AtrialMonthDao monthDao;

    public AtrialDailyDao dailyDao;

    public AtrialDetectDataDao heartInfoDao;

    /**
     * The one record that upload() sends; it has to be set before upload() runs.
     */
    public HeartMeasureDetailBean measureDetailBean;

    /**
     * constructor
     */
    public HeartOnceTask() {
        HealthDatabase healthDatabase = HealthDatabase.getInstance(BaseApplication.getAppContext());
        heartInfoDao = healthDatabase.atrialDrawDataDao();
        dailyDao = healthDatabase.atrialDailyDao();
        monthDao = healthDatabase.atrialMonthDao();
        // When the detect store is present, the result it reports to this callback is stored in
        // isCancel; without a store isCancel stays false and never holds uploads back.
        Optional<AtrialDetectStore> detectStoreOptional = ApneaServiceLocator.getInstance().getAtrialDetectStore();
        detectStoreOptional.ifPresent(atrialDetectStore -> {
            atrialDetectStore.fetchUploadState(result -> {
                Logger2.info(TAG, "register callback result : " + result);
                isCancel = result;
            });
        });
    }

    @Override
    public SyncTask.TaskCallback getCallback() {
        return callback;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setCallback(SyncTask.TaskCallback callback) {
        this.callback = callback;
    }

    public void setMeasureDetailBean(HeartMeasureDetailBean measureDetailBean) {
        this.measureDetailBean = measureDetailBean;
    }

    @Override
    public void setRunning(boolean flag) {
        isRunning = flag;
    }

    @Override
    public void upload() throws SyncException {
        // Switch id 1 gates the whole run; when it is off nothing is grouped, read or sent.
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(TAG, "switch is off");
            return;
        }

        List<HeartMeasureDetailBean> detailBeanList = new ArrayList<>();
        detailBeanList.add(measureDetailBean);
        uploadData(detailBeanList);
    }

    public boolean isRunning;

    /**
     * uploadData reads this only after all grouping and database reads, so a cancel reported
     * during them still prevents every network call.
     */
    public boolean isCancel;


    /**
     * 分页上传
     *
     * @param atrialCollectData atrialCollectData
     */

    private void uploadAtrialCollectData(AtrialCollectData atrialCollectData) {
        // The local list and size are captured once, so replacing the collect data's bean list
        // with each page further down does not shorten this loop.
        List<HeartMeasureDetailBean> detailBeanList = atrialCollectData.getDetailBeans();
        int size = detailBeanList.size();
        for (int i = 0; i < detailBeanList.size(); i += UPLOAD_PAGE_SIZE) {
            int toIndex = i + UPLOAD_PAGE_SIZE;
            // Math.min clips the last page: with size 45 and i at 40, toIndex 60 becomes 45.
            List<HeartMeasureDetailBean> subList = detailBeanList.subList(i, Math.min(size, toIndex));
            //分页取
            AtrialDailyData newDailyData = convertHmdb2DailyData(atrialCollectData.getDay(), subList);
            // Null only when handleData set no daily row; then the page counts become the daily
            // row.
            if (atrialCollectData.getDailyData() == null) {
                atrialCollectData.setDailyData(newDailyData);
            } else {
                atrialCollectData.getDailyData().add(newDailyData);
            }
            atrialCollectData.getMonthData().add(newDailyData);
            // The request body carries just this page of records, not the whole day.
            atrialCollectData.setDetailBeans(subList);
            HttpCallBean httpResult = HttpService.exeEncryptRequest("measurementEffects/v1/measurementEffectsData2Cloud",
                    atrialCollectData, new TypeToken<Boolean>() {}.getType());
            // Only accepted pages are flagged uploaded; a failed page stays pending for a later
            // run, while its counts stay added to the totals sent with the following pages.
            if (httpResult.isSuccess()) {
                updateSyncFlag(subList);
            } else {
                Logger2.info(TAG, "upload fail:" + httpResult);
            }
        }
    }


    /**
     * 房颤检测数据量人上传
     *
     * @param measureDetails 检测明细
     */
    public void uploadData(List<HeartMeasureDetailBean> measureDetails) {
        // Null or empty input returns before any database read.
        if (CommonUtil.isEmptyList(measureDetails)) {
            return;
        }
        CommonUtil.logDataSync("upload detail:" + measureDetails.size());
        //按照天聚合数据
        HashMap<Long, List<HeartMeasureDetailBean>> measureDetailMap = new HashMap<>();
        //按照月聚合数据
        TreeMap<Long, List<Long>> longListTreeMap = new TreeMap<>();
        // Fills a map from day-start millis to that day's records, and a TreeMap from month-start
        // millis to the distinct day starts in it, so months are handled in ascending order.
        detailBeanGroupByDay(measureDetails, measureDetailMap, longListTreeMap);
        CommonUtil.logDataSync("month:" + JsonUtils.toJson(longListTreeMap));
        //合并的对象
        List<AtrialCollectData> atrialCollectDataList = new ArrayList<>();
        Set<Long> longSet = longListTreeMap.keySet();
        for (Long key : longSet) {
            handleData(measureDetailMap, longListTreeMap, atrialCollectDataList, key);
        }

        if (isCancel) {
            return;
        }
        for (AtrialCollectData atrialCollectData : atrialCollectDataList) {
            uploadAtrialCollectData(atrialCollectData);
        }
    }

    /**
     * 更新目标数据上传标志
     *
     * @param detailBeanList detailBeanList
     */
    private void updateSyncFlag(List<HeartMeasureDetailBean> detailBeanList) {
        // Each bean is turned back into its table row through toData with the upload flag set, and
        // all rows of the page go to the DAO in one updateDatas call.
        AtrialDetectData[] dataList = new AtrialDetectData[detailBeanList.size()];
        int i = 0;
        for (HeartMeasureDetailBean measureDetail : detailBeanList) {
            AtrialDetectData detectData = measureDetail.toData();
            detectData.setUpload(true);
            dataList[i] = detectData;
            i++;
        }
        heartInfoDao.updateDatas(dataList);
        CommonUtil.logDataSync("数据上传云size:" + detailBeanList.size());
    }

    private void handleData(HashMap<Long, List<HeartMeasureDetailBean>> longListHashMap,
        TreeMap<Long, List<Long>> longListTreeMap, List<AtrialCollectData> atrialCollectDataList, Long month) {

        List<Long> longList = longListTreeMap.get(month);
        if (longList == null) {
            return;
        }

        // Days are sorted ascending so the reverse loop below walks the month from its latest day
        // back.
        Collections.sort(longList);
        Logger2.info(TAG, "month:" + DateUtils2.formatIsoDateTime(month) + " size:" + longList.size());
        //查询月数据
        AtrialMonthData sumMonthData = getMonthData(month);
        // A month without a stored summary row is dropped whole, so none of its records are sent.
        if (sumMonthData == null) {
            Logger2.warn(TAG, "sumMonthData is null");
            return;
        }
        List<AtrialCollectData> dailyDataList = new ArrayList<>();
        for (Long l : longList) {
            List<HeartMeasureDetailBean> measureDetailsList = longListHashMap.get(l);
            if (measureDetailsList == null) {
                continue;
            }
            Logger2.info(TAG, "day:" + DateUtils2.formatIsoDateTime(l) + " size:" + measureDetailsList.size());
            //构建日统计数据
            AtrialDailyData dailyData = convertHmdb2DailyData(l, measureDetailsList);
            AtrialCollectData atrialCollectData = new AtrialCollectData();
            atrialCollectData.setDetailBeans(measureDetailsList);
            atrialCollectData.setDay(l);
            // The pending counts are kept on the collect data so the month loop below can apply
            // them.
            atrialCollectData.setNoUploadDailyData(dailyData);
            //日数据编辑
            AtrialDailyData atrialDailyData = getAtrialDailyData(l);
            // A day without a stored daily row is skipped and its records stay unsent.
            if (atrialDailyData == null) {
                Logger2.warn(TAG, "dailyData is null, day is " + l);
                continue;
            }
            if (dailyData != null) {
                // Applies sub to the stored daily row with the pending counts; a null count row
                // leaves the stored row as read.
                atrialDailyData.sub(dailyData);
            }
            atrialCollectData.setDailyData(atrialDailyData);
            dailyDataList.add(atrialCollectData);

        }

        // Working on a clone keeps the row returned by getMonthData unchanged.
        AtrialMonthData subData = sumMonthData.clone();

        // From the latest day back, sub is applied to the same clone with each day's pending
        // counts, and every entry gets that one object, so after the loop all entries of the month
        // share a month row with every pending day applied.
        for (int i = dailyDataList.size() - 1; i >= 0; i--) {
            AtrialCollectData atrialCollectData = dailyDataList.get(i);
            //月数据编辑
            subData.sub(atrialCollectData.getNoUploadDailyData());
            subData.setDate(month);
            atrialCollectData.setMonthData(subData);

        }
        atrialCollectDataList.addAll(dailyDataList);
    }


    private AtrialDailyData getAtrialDailyData(long day) {
        return dailyDao.queryDailyData(day);
    }

    private AtrialMonthData getMonthData(long month) {
        // Blocks the calling thread until the DAO result arrives; only the first row is used, and
        // an empty or null list gives null.
        List<AtrialMonthData> monthDataList = monthDao.getMonthData(month).blockingGet();
        if (CommonUtil.isEmptyList(monthDataList)) {
            Logger2.info(TAG, "getMonthData dailyDataList is null or empty");
            return null;
        }
        return monthDataList.get(0);
    }


    private void detailBeanGroupByDay(List<HeartMeasureDetailBean> measureDetails,
        Map<Long, List<HeartMeasureDetailBean>> longListHashMap, TreeMap<Long, List<Long>> longListTreeMap) {
        for (HeartMeasureDetailBean detail : measureDetails) {
            // The day key comes from DateUtils2.getDayStart and the month key from a Calendar set
            // to the same timestamp, so records of one day always share both keys.
            long dayStart = DateUtils2.getDayStart(detail.getTimeStamp()).getTimeInMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(detail.getTimeStamp());
            long monthStart = DateUtils2.getMonthStart(calendar).getTimeInMillis();
            if (longListHashMap.containsKey(dayStart)) {
                longListHashMap.get(dayStart).add(detail);
            } else {
                List<HeartMeasureDetailBean> measureDetailBeans = new ArrayList<>();
                measureDetailBeans.add(detail);
                longListHashMap.put(dayStart, measureDetailBeans);
            }
            if (longListTreeMap.containsKey(monthStart)) {
                // The contains check keeps each day once in its month list, however many records
                // fall on it.
                if (!longListTreeMap.get(monthStart).contains(dayStart)) {
                    longListTreeMap.get(monthStart).add(dayStart);
                }
            } else {
                List<Long> longList = new ArrayList<>();
                longList.add(dayStart);
                longListTreeMap.put(monthStart, longList);
            }
        }
    }


    private AtrialDailyData convertHmdb2DailyData(long day, List<HeartMeasureDetailBean> measureDetailList) {
        AtrialDailyData dailyData = new AtrialDailyData();
        // updateAt records when these counts were built; date is the day-start key they belong to.
        dailyData.setUpdateAt(System.currentTimeMillis());
        dailyData.setDate(day);
        for (HeartMeasureDetailBean detailBean : measureDetailList) {
            // Each record's predict result is tallied into the daily row by
            // CommonUtil.countDetectResult.
            CommonUtil.countDetectResult(detailBean.getPredictResult(), dailyData);
        }
        return dailyData;
    }

}
