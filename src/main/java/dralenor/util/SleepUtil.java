/*
 * Starts sleep data syncing and keeps a local record of which watch devices were linked.
 * autoQuerySleepData throttles itself with lastAutoQueryTime, reads today's stored wake time for
 * the connected device from the local database on an io thread, and passes it to querySleepData.
 * querySleepData asks the health data client for today's sleep records and starts a sync only when
 * the newest record woke later. uploadDeviceId sends the current device to the server when the
 * cloud switch is on, then fetchCloudDeviceIds pulls the server list; both paths end in
 * insertDeviceConnectData, which converts entries with buildDeviceConnectData and inserts them on
 * a thread pool. getLatestDeviceId picks the id with the newest link time from such a list.
 */
package dralenor.util;

import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.bean.UploadDeviceIdRequest;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DeviceConnectData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.dao.DeviceConnectDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.api.healthdata.SleepData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.sync.callback.SyncCallback;
import app.sync.device.SleepSyncImpl;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * sleep 工具类
 *
 */
public class SleepUtil {
    public static final String LOG_TAG = "SleepUtil";

    /**
     * 5 * 60 * 1000 = 300000 ms; the int widens to long when compared with the elapsed time.
     */
    public static final int FIVE_MINUTES_MS = 5 * 60 * 1000;

    /**
     * Stays 0 until a query first returns data, so the first call is never throttled. Only
     * querySleepData's onSuccess with non-empty data updates it, so failures and empty results let
     * the next call query again.
     */
    public static long lastAutoQueryTime;

    /**
     * Returns the stored value, so a caller can assign and use it in one expression.
     */
    public static long setLastAutoQueryTime(long lastAutoQueryTime) {
        SleepUtil.lastAutoQueryTime = lastAutoQueryTime;
        return lastAutoQueryTime;
    }

    /**
     * 自动查询睡眠数据
     */
    public static void autoQuerySleepData() {
        // Example: last query at 10:00:00 and a call at 10:04:00 give 240000 < 300000, so it
        // returns; at 10:05:00 the gap is exactly 300000 and the query goes ahead.
        long tmp = System.currentTimeMillis() - lastAutoQueryTime;

        // 5min内不再查询
        if (tmp < FIVE_MINUTES_MS) {
            Logger2.info(LOG_TAG, "autoQuerySleepData time in FIVE_MIN");
            return;
        }

        // Read once on the calling thread, and the same id is passed to querySleepData, so both
        // steps use one device even if the stored id changes meanwhile.
        String curDeviceId = KvStore.getString(AppConstants.CONNECTED_DEVICE_ID);
        Observable.<String>create(emitter -> {
            emitter.onNext(curDeviceId);
            emitter.onComplete();
        }).map(deviceId -> {
            // blockingGet waits for the database result; subscribeOn(Schedulers.io()) below runs
            // this map on an io thread, not on the caller's.
            List<SleepDayStatisticsData> list = HealthDatabase.getInstance(BaseApplication.getAppContext())
                .sleepDayDataDao()
                .getDailyData(app.util2.DateUtil.DATE_FORMAT.format(new Date()), deviceId).blockingGet();
            // Uses the wake time of the first row for today; a null or empty result gives 0.
            long wakeTime = CommonUtil.isEmptyList(list) ? 0L : list.get(0).getWakeTime();

            Logger2.info(LOG_TAG, "map weakTime ..." + wakeTime);

            return wakeTime;
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(along -> {
            // 0 means no stored row for today, so there is nothing to compare and no query is sent
            // to the health data client.
            if (along == 0L) {
                Logger2.info(LOG_TAG, "autoQuerySleepData time no save cur day data");
                return;
            }
            querySleepData(curDeviceId, along);
        }, throwable -> Logger2.info(LOG_TAG, "autoQuerySleepData accept : " + throwable.getMessage()));
    }

    public static void querySleepData(String deviceId, Long along) {
        // The query window runs from local midnight today to the current moment.
        long startTime = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        long endTime = System.currentTimeMillis();

        Logger2.info(LOG_TAG,
            "along: " + along + " startTime: " + DateUtils2.formatIsoDateTime(startTime) + " cur:"
                + DateUtils2.formatIsoDateTime(endTime));

        HealthDataQueryRequest healthDataQueryRequest = new HealthDataQueryRequest(startTime, endTime, deviceId);
        HealthDataQueryCallback callback = new HealthDataQueryCallback() {
            @Override
            public void onSuccess(int sessionId, QueryResponse queryResponse) {
                // A null response or an empty list returns early and leaves lastAutoQueryTime as
                // it was.
                if (queryResponse == null || CommonUtil.isEmptyList(queryResponse.getData())) {
                    Logger2.info(LOG_TAG, "autoQuerySleepData sleep null ");
                    return;
                }

                List<SleepData> sleepList = queryResponse.getData();
                // Only the last element of the returned list is compared with the stored wake
                // time.
                SleepData sleepData = sleepList.get(sleepList.size() - 1);
                // The throttle clock is reset here, once data has arrived, whether or not a sync
                // follows.
                SleepUtil.setLastAutoQueryTime(System.currentTimeMillis());
                Logger2.info(LOG_TAG,
                    "autoQuerySleepData sleep sync data " + sleepList.size() + " " + sleepData.getWakeupTimestamp());
                // Example: a stored wake time of 1000 and a returned wakeup of 1500 start a sync;
                // an equal or smaller value skips it. The sync callback ignores status, progress
                // and code.
                if (sleepData.getWakeupTimestamp() > along) {
                    SleepSyncImpl.getInstance(BaseApplication.getAppContext())
                        .requestSync(new SyncCallback() {
                        @Override
                        public void callback(int status, int progress, int code) {
                        }
                    });
                } else {
                    Logger2.info(LOG_TAG, "autoQuerySleepData sleep not sync data " + Thread.currentThread()
                        .getId());
                }
            }

            @Override
            public void onFail(int errorCode, String fail) {
                Logger2.info(LOG_TAG, "autoQuerySleepData onFail : " + fail);
            }
        };

        // The outcome is reported only through the callback above; onFail just logs, so a failed
        // query changes no state.
        DraleNorKit.getHealthDataClient(BaseApplication.getAppContext())
            .queryData(healthDataQueryRequest, callback);

        Logger2.info(LOG_TAG, "autoQuerySleepData sleep val " + Thread.currentThread().getId());
    }

    /**
     * Requests the server's device list with an empty body and stores it with isUpload true, so
     * each row saved from here gets upload status 1; on failure or an empty list the callback
     * receives false and an empty list.
     */
    public static void fetchCloudDeviceIds(DbCallback callback) {
        HttpCallback<List<UploadDeviceIdRequest>> httpCallback =
            new HttpCallback<List<UploadDeviceIdRequest>>() {
                @Override
                public void onCallback(boolean isSuccess, int errorCode, List<UploadDeviceIdRequest> dataList) {
                    Logger2.info(LOG_TAG, "getCloudDeviceId : isSuccess====" + isSuccess + "，errorCode===="
                        + errorCode);
                    insertDeviceConnectData(isSuccess, dataList, callback, true);
                }
            };
        // The TypeToken carries the generic type List<UploadDeviceIdRequest>, which a plain Class
        // cannot, so the response is parsed into that list type.
        HttpService.encryptRequest("device/v1/online", new HashMap<>(), httpCallback,
            new TypeToken<List<UploadDeviceIdRequest>>() {
            }.getType());
    }

    public static void uploadDeviceId(DbCallback callback) {
        // Both values may be null if nothing was stored, and they are copied into the request
        // unchanged.
        String deviceId = KvStore.getStringOr(AppConstants.CONNECTED_DEVICE_ID, null);
        Logger2.info(LOG_TAG, "deviceId====" + MaskUtils.maskSensitiveText(deviceId));
        String watchName = KvStore.getStringOr(AppConstants.CONNECTED_DEVICE_NAME, null);
        // The link time is text in DATE_TIME_FORMAT, the same format getLatestDeviceId parses
        // back.
        String time = app.util2.DateUtil.DATE_TIME_FORMAT.format(System.currentTimeMillis());
        Logger2.info(LOG_TAG, "uploadDeviceId====" + MaskUtils.maskSensitiveText(deviceId)
            + ",WatchName==" + watchName + ",time==" + time);

        UploadDeviceIdRequest uploadDeviceIdRequest = new UploadDeviceIdRequest();
        uploadDeviceIdRequest.setWatchId(deviceId);
        uploadDeviceIdRequest.setWatchName(watchName);
        uploadDeviceIdRequest.setLinkTime(time);
        // With cloud switch 1 off, the entry is stored locally only, with upload status 0, and a
        // no-op callback is passed, so the caller's callback is not called on this path.
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(LOG_TAG, "switch is off");
            insertDeviceConnectData(true, Arrays.asList(uploadDeviceIdRequest),
                (success, data) -> {
                },
                false);
            return;
        }
        HttpCallback<List<UploadDeviceIdRequest>> httpCallback =
            new HttpCallback<List<UploadDeviceIdRequest>>() {
                @Override
                public void onCallback(boolean isSuccess, int errorCode, List<UploadDeviceIdRequest> dataList) {
                    Logger2.info(LOG_TAG, "isSuccess====" + isSuccess + ", errorCode====" + errorCode);
                    // Only a successful link starts the fetch, which stores the server list and
                    // then calls the caller's callback; when the link fails, the caller's callback
                    // is not called.
                    if (isSuccess) {
                        fetchCloudDeviceIds(callback);
                    }
                }
            };
        HttpService.encryptRequest("device/v1/link", uploadDeviceIdRequest, httpCallback,
            new TypeToken<List<UploadDeviceIdRequest>>() {
            }.getType());
    }

    public static void insertDeviceConnectData(boolean isSuccess,
        List<UploadDeviceIdRequest> dataList,
        DbCallback callback,
        boolean isUpload) {
        // Failure or an empty list reports false with a new empty list and inserts nothing.
        if (!isSuccess || CommonUtil.isEmptyList(dataList)) {
            callback.call(false, new ArrayList<>());
            return;
        }

        Logger2.info(LOG_TAG, "getDeviceConnectData dataList:" + Arrays.toString(dataList.toArray()));
        // Built on the calling thread, so the pool task only sorts and inserts.
        DeviceConnectData[] dataArray = buildDeviceConnectData(dataList, isUpload);
        ThreadPoolUtil.runAsync(() -> {
            DeviceConnectDataDao dao = HealthDatabase.getInstance(BaseApplication.getAppContext())
                .deviceConnectDataDao();
            // Arrays.sort on objects needs DeviceConnectData to be Comparable, and the order it
            // gives is the order the rows are inserted in.
            Arrays.sort(dataArray);
            dao.insertArray(dataArray); // 插入数据列表
            // Runs on the pool thread after the insert and always passes an empty list, not the
            // inserted rows.
            callback.call(true, new ArrayList<>());
            Logger2.error(LOG_TAG, "insert day success: " + Arrays.toString(dataArray));
        });
    }

    public static DeviceConnectData[] buildDeviceConnectData(List<UploadDeviceIdRequest> dataList, boolean isUpload) {
        DeviceConnectData[] dataArray = new DeviceConnectData[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            UploadDeviceIdRequest uploadDeviceIdRequest = dataList.get(i);
            DeviceConnectData deviceConnectData = new DeviceConnectData();
            deviceConnectData.setWatchId(uploadDeviceIdRequest.getWatchId());
            deviceConnectData.setWatchName(uploadDeviceIdRequest.getWatchName());
            deviceConnectData.setLinkTime(DateUtil.parseDateTime(uploadDeviceIdRequest.getLinkTime()));
            // 1 marks rows taken from the server list; 0 marks rows stored while the cloud switch
            // was off.
            deviceConnectData.setUploadStatus(isUpload ? 1 : 0);
            dataArray[i] = deviceConnectData;
        }

        Logger2.info(LOG_TAG, "getDeviceConnectData dataArray:" + Arrays.toString(dataArray));
        return dataArray;
    }

    /**
     * Works in two passes: first it finds the largest parsed link time, skipping entries whose
     * time fails to parse, then it returns the first entry whose time text equals that maximum
     * formatted back. Example: entries at t1 < t2 return the t2 id, and two entries tied at the
     * newest time return the earlier one in the list. An empty list returns "".
     */
    public static String getLatestDeviceId(List<UploadDeviceIdRequest> uploadDeviceList) {
        long latestTime = 0L;
        for (int m = 0; m < uploadDeviceList.size(); m++) {
            UploadDeviceIdRequest request = uploadDeviceList.get(m);
            try {
                long curTime = app.util2.DateUtil.DATE_TIME_FORMAT.parse(request.getLinkTime()).getTime();
                if (curTime > latestTime) {
                    latestTime = curTime;
                }
            } catch (ParseException parseException) {
                Logger2.debug(LOG_TAG, "getLatestDeviceId parse exception");
            }
        }
        String latestLinkTime = app.util2.DateUtil.DATE_TIME_FORMAT.format(latestTime);
        Logger2.debug(LOG_TAG, "latestLinkTime====" + latestLinkTime);
        for (UploadDeviceIdRequest request : uploadDeviceList) {
            // Compares text, not parsed times, so only a time string written exactly as
            // DATE_TIME_FORMAT formats it can match.
            if (latestLinkTime.equals(request.getLinkTime())) {
                Logger2.debug(LOG_TAG, "request.getWatchId()====" + request.getWatchId());
                return request.getWatchId();
            }
        }
        return "";
    }
}
