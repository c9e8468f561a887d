/*
 * Answers a one-day sleep query from the local Room tables when they are complete, and otherwise
 * from a cloud request. queryData sets the date and minute flag, installs the callback and runs
 * download on a thread pool. download returns local rows or hands off to handleHttpData, which
 * fetches by the day row's uuid, reports the result and then stores the cloud rows locally.
 * Results reach the caller through callback, which wraps them in an HttpCallBean and posts it to
 * the Android main thread. date and hasMinutes are instance state read by download, so they must
 * be set before it runs.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.bean.SleepOutHttpData;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.Logger2;
import app.util2.RxJavaUtils;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import health.sync.task.model.SyncTask;
import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.SleepDataStore;
import dralenor.util.CommonUtil;
import dralenor.util.ThreadPoolUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * get sleep data from local database, or from cloud and saving to local database
 *
 */
public class GetSleepDataTask extends DefaultSyncTask {
    public static final String TAG = "GetSleepDataTask";

    /**
     * 日期
     */
    public String date;

    /**
     * 是否有分钟数据
     */
    public boolean hasMinutes;

    public String getDate() {
        return date;
    }

    public boolean isHasMinutes() {
        return hasMinutes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHasMinutes(boolean hasMinutes) {
        this.hasMinutes = hasMinutes;
    }

    /**
     * 查询一天的睡眠数据
     *
     * @param date        日期
     * @param hasMinutes  是否需要分钟数据
     * @param requestTask 请求完成后的回调处理
     */
    public void queryData(String date, boolean hasMinutes, GetSleepDataCallback requestTask) {
        // Each call overwrites date and hasMinutes on this instance before the background download
        // reads them, so one instance serves one query at a time.
        this.date = date;
        this.hasMinutes = hasMinutes;
        setCallback(requestTask);
        ThreadPoolUtil.runAsync(() -> {
            try {
                download();
            } catch (SyncException e) {
                // A SyncException is only logged, so on that path the caller's callback receives
                // nothing.
                Logger2.info(TAG, "queryData error");
            }
        });
    }

    /**
     * Narrows the accepted type to GetSleepDataCallback, which is the only type that the private
     * callback method delivers to after its instanceof check.
     */
    public void setCallback(GetSleepDataCallback callback) {
        super.setCallback(callback);
    }

    @Override
    public void download() throws SyncException {
        // blockingGetOrDefault waits for the Rx query on the worker thread and falls back to an
        // empty list. Only the first day row is used. Without a day row there is no uuid, so no
        // cloud request is attempted and the caller gets an empty result.
        List<SleepDayStatisticsData> dailyData = RxJavaUtils.blockingGetOrDefault(
            HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayDataDao().getDailyData(date),
            new ArrayList<SleepDayStatisticsData>());
        if (dailyData == null || dailyData.size() == 0) {
            Logger2.info(TAG, "no day data");
            callback(false, null, null, null);
        } else {
            SleepDayStatisticsData dayData = dailyData.get(0);
            List<SleepHourData> hourList = RxJavaUtils.blockingGetOrDefault(
                HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayHourDataDao().getDailyHourData(dayData.getUuid()),
                new ArrayList<SleepHourData>());
            // A day row with zero hour rows counts as incomplete, so the cloud copy is fetched
            // instead.
            if (hourList == null || hourList.size() == 0) {
                // 没有小时数据,从网络获取
                handleHttpData(dayData);
            } else {
                List<SleepDayMinuteData> minuteList;
                // For example, with local hour rows present, hasMinutes true and zero minute rows,
                // the query goes to the cloud. With hasMinutes false, the local hours are returned
                // with a null minute list.
                if (hasMinutes) {
                    minuteList = RxJavaUtils.blockingGetOrDefault(
                        HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepMinuteDataDao().getDailyMinuteData(dayData.getUuid()),
                        new ArrayList<SleepDayMinuteData>());
                    if (minuteList == null || minuteList.size() == 0) {
                        // 没有分钟数据,从网络获取
                        handleHttpData(dayData);
                        // Returning here stops a second, local-data callback after handleHttpData
                        // has already reported.
                        return;
                    }
                } else {
                    minuteList = null;
                }
                Logger2.info(TAG, "get data from local");
                callback(true, dayData, hourList, minuteList);
            }
        }
    }

    /**
     * success false yields a bean with no data. setSuccess(true) is set in both cases, so
     * receivers detect "no data" from a null getData(). If the registered callback is not a
     * GetSleepDataCallback, nothing is delivered.
     */
    private void callback(boolean success, SleepDayStatisticsData dayData,
                          List<SleepHourData> hourList, List<SleepDayMinuteData> minuteList) {
        SyncTask.TaskCallback cb = getCallback();
        if (cb instanceof GetSleepDataCallback) {
            GetSleepDataCallback callback = (GetSleepDataCallback) cb;
            HttpCallBean<SleepOutHttpData> callBean = new HttpCallBean<>();
            callBean.setSuccess(true);
            if (success) {
                SleepOutHttpData data = new SleepOutHttpData();
                data.fromDayStatisticsData(dayData);
                data.setHourData(hourList);
                data.setMinuteData(minuteList);
                callBean.setData(data);
            }
            // Delivery is posted to the main thread so the receiver may touch UI, while this
            // method returns at once to the worker thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> callback.callback(callBean));
        }
    }

    /**
     * Runs a synchronous encrypted request keyed only by the day's uuid, and the TypeToken carries
     * the generic type for parsing. It returns empty both on request failure and on a null
     * payload, so callers check only presence.
     */
    public static Optional<SleepOutHttpData> getDataFromHttp(SleepDayStatisticsData dayData) {
        Map<String, Object> param = new HashMap<>();
        param.put("uuid", dayData.getUuid());

        Type type = new TypeToken<SleepOutHttpData>() {
        }.getType();
        HttpCallBean<SleepOutHttpData> httpCallBean = HttpService.exeEncryptRequest(
            "measurementData/v1/querySleepApneaDataSingle", param, type);
        if (httpCallBean.isSuccess()) {
            SleepOutHttpData data = httpCallBean.getData();
            return Optional.ofNullable(data);
        }
        return Optional.empty();
    }

    /**
     * getMinuteData and getHourData must be non-null here. Every row is marked uploaded with one
     * shared timestamp, then stored as minutes, hours and finally the day row. If no
     * SleepDataStore is registered, nothing is written and nothing is logged.
     */
    public static void save(SleepOutHttpData httpData) {
        List<SleepDayMinuteData> minuteDataList = httpData.getMinuteData();
        List<SleepHourData> hourDataList = httpData.getHourData();
        SleepDayMinuteData[] minuteArray = new SleepDayMinuteData[minuteDataList.size()];
        SleepHourData[] hourArray = new SleepHourData[hourDataList.size()];
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < minuteDataList.size(); i++) {
            SleepDayMinuteData minuteData = minuteDataList.get(i);
            minuteData.setIsUploadMin(1);
            minuteData.setUpdateAtMin(currentTimeMillis);
            minuteArray[i] = minuteData;
        }
        for (int i = 0; i < hourDataList.size(); i++) {
            SleepHourData hourData = hourDataList.get(i);
            hourData.setIsUpload(1);
            hourData.setUpdateAt(currentTimeMillis);
            hourArray[i] = hourData;
        }
        Optional<SleepDataStore> optional = ApneaServiceLocator.getInstance().getSleepDataStore();
        if (optional.isPresent()) {
            SleepDataStore sleepDataStore = optional.get();
            sleepDataStore.storeMinuteData(minuteArray);
            sleepDataStore.storeHourData(hourArray);
            sleepDataStore.storeDayData(httpData.toDayStatisticsData());
            Logger2.debug(TAG, "睡眠呼吸数据入库成功 minuteArray size:" + minuteDataList.size());
            Logger2.debug(TAG, "睡眠呼吸数据入库成功 hourArray size:" + hourDataList.size());
            Logger2.debug(TAG, "睡眠呼吸数据入库成功 dayArray size: 1");
            CommonUtil.logDataSync("睡眠呼吸数据入库成功 minuteArray size:" + minuteDataList.size());
            CommonUtil.logDataSync("睡眠呼吸数据入库成功 hourArray size:" + hourDataList.size());
            CommonUtil.logDataSync("睡眠呼吸数据入库成功 dayArray size: 1");
        }
    }

    private void handleHttpData(SleepDayStatisticsData dayData) {
        Optional<SleepOutHttpData> httpDataOpt = getDataFromHttp(dayData);
        if (!httpDataOpt.isPresent()) {
            Logger2.warn(TAG, "handleHttpData httpData is null");
            callback(false, null, null, null);
        } else {
            // The result is posted to the caller before save runs on this worker thread, so the
            // reply does not wait on the database write.
            httpDataOpt.ifPresent(new Consumer<SleepOutHttpData>() {
                @Override
                public void accept(SleepOutHttpData httpData) {
                    Logger2.info(TAG, "get data from cloud");
                    // Minute rows are withheld from the caller when not requested, but save still
                    // stores every row the cloud returned.
                    callback(true, httpData.toDayStatisticsData(), httpData.getHourData(),
                        hasMinutes ? httpData.getMinuteData() : null);
                    GetSleepDataTask.save(httpData);
                }
            });
        }

    }

    /**
     * Implementers supply only the HttpCallBean overload; the boolean callback inherited from
     * SyncTask.TaskCallback is a no-op default.
     */
    public interface GetSleepDataCallback extends SyncTask.TaskCallback {

        @Override
        default void callback(boolean success) {

        }

        /**
         * 接收睡眠数据的查询结果
         *
         * @param httpCallBean 返回的对象
         */
        void callback(HttpCallBean<SleepOutHttpData> httpCallBean);
    }
}
