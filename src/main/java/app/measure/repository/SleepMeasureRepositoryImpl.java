/*
 * Serves sleep data from two sources. Hour, minute, single-day and range statistics are passed to
 * Room presenters. refreshSleepData fetches a user's sleep apnea records from the server into the
 * in-memory sleepDataList. queryDayStatisticsPeriod and queryDayStatisticsByUuid read only that
 * list, so they return data only after a refresh has succeeded and called onStateFirst; before
 * then they report success with an empty list. release disposes BasePresenter's subscriptions and
 * unsubscribes each presenter.
 */
package app.measure.repository;

import android.text.TextUtils;

import com.hihonor.dralenor.bean.SleepOutHttpData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.home.SleepDayHourPresenter;
import com.hihonor.dralenor.room.presenter.home.SleepDayMinutePresenter;
import com.hihonor.dralenor.room.presenter.home.SleepDayPresenter;
import com.hihonor.dralenor.room.presenter.home.SleepMonthPresenter;
import com.hihonor.dralenor.room.presenter.home.SleepWeekPresenter;
import com.hihonor.lib.data.HttpService;

import com.google.gson.reflect.TypeToken;
import app.health.heart.repository.api.local.SleepDataApi;
import app.rx.BasePresenter;
import app.util2.JsonUtils;
import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import listener.mode.ModeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SleepMeasureRepositoryImpl extends BasePresenter implements SleepDataApi {

    public static final String TAG = "SleepMeasureRepositoryImpl";
    public SleepDayHourPresenter dayHourPresenter     = new SleepDayHourPresenter();
    public SleepDayMinutePresenter dayMinutePresenter = new SleepDayMinutePresenter();
    public SleepDayPresenter dayPresenter             = new SleepDayPresenter();
    public SleepWeekPresenter weekPresenter           = new SleepWeekPresenter();
    public SleepMonthPresenter monthPresenter         = new SleepMonthPresenter();
    /**
     * In-memory cache of server records. It is cleared at each refresh and, on success, replaced
     * by a filtered list sorted newest date first, with one record per date.
     */
    public List<SleepOutHttpData> sleepDataList    = new ArrayList<>();
    /**
     * The user most recently passed to refreshSleepData; a response for any other non-empty user
     * is dropped.
     */
    public String userId;

    @Override
    public void release() {
        dispose();
        if (dayHourPresenter != null) {
            dayHourPresenter.onUnsubscribe();
        }
        if (dayMinutePresenter != null) {
            dayMinutePresenter.onUnsubscribe();
        }
        if (dayPresenter != null) {
            dayPresenter.onUnsubscribe();
        }
        if (weekPresenter != null) {
            weekPresenter.onUnsubscribe();
        }
        if (monthPresenter != null) {
            monthPresenter.onUnsubscribe();
        }
    }

    @Override
    public void queryHourData(String uuid, DbCallback<SleepHourData> callback) {
        dayHourPresenter.getDailyHourData(uuid, callback);
    }

    @Override
    public void queryDayMinuteData(String uuid, DbCallback<SleepDayMinuteData> callback) {
        dayMinutePresenter.getDailyMinuteData(uuid, callback);
    }

    @Override
    public void queryDayStatistics(String uuid, DbCallback<SleepDayStatisticsData> callback) {
        dayPresenter.getDailyData(uuid, callback);
    }

    @Override
    public void queryDayStatisticsRange(long startTime, long endTime,
                                        DbCallback<SleepDayStatisticsData> callback) {
        weekPresenter.getRangeDailyData(startTime, endTime, callback);
    }

    @Override
    public void refreshSleepData(String userId, ModeListener callback) {
        // Stored before the request is sent, so a response that arrives late for an earlier user
        // can be recognised and ignored.
        this.userId = userId;
        // Both time bounds sent to the server are 0; startTime is only used for the log line.
        long startTime = 0;
        Logger2.info(TAG, "querySleepData startTime: " + startTime);
        HashMap<String, Object> map = new HashMap<>();
        map.put("startTime", 0);
        map.put("endTime", 0);
        map.put("userId", userId);
        Logger2.info(TAG, "querySleepData userId: " + userId);

        // The cache is emptied before the request goes out, so reads made while it runs, or after
        // it fails, see no records.
        if (sleepDataList.size() > 0) {
            sleepDataList.clear();
        }

        requestSleepData(map, callback,userId);
    }

    private void requestSleepData(HashMap<String, Object> map, ModeListener callback, String userId) {
        // The anonymous TypeToken subclass keeps the generic List<SleepOutHttpData> type so the
        // encrypted response can be parsed into it.
        Type type = new TypeToken<List<SleepOutHttpData>>() {
        }.getType();
        HttpService.<List<SleepOutHttpData>>encryptRequest("measurementData/v1/queryConcernSleepApneaDataList", map,
            (isSuccess, errorCode, sleepOutMeasureBean) -> {
                Logger2.info(TAG, "isSuccess: " + isSuccess);
                Logger2.info(TAG, "sleepOutMeasureBean: " + sleepOutMeasureBean);
                CommonUtil.logSleepAttention("sleepPageQuery sleepOutMeasureBean:"+ JsonUtils.toJson(sleepOutMeasureBean));
                // On success the records are merged and normalised, then onStateFirst is called;
                // on failure, error code 1000410 leads to onStateSecond and any other code to
                // onStateThird. An empty userId skips the user check below.
                if (isSuccess) {
                    // ignore responses that belong to a user other than the last requested one
                    if (!TextUtils.isEmpty(userId) && !userId.equals(this.userId)) {
                        Logger2.info(TAG,
                            "stop: userId===" + userId + ", lastUserId===" + this.userId);
                        return;
                    }
                    // Appends to the list instead of replacing it, so if another response was
                    // already added, the distinct step below still keeps only one record per date.
                    sleepDataList.addAll(sleepOutMeasureBean); //新的在前面
                    // Drops records with an empty deviceId or linkTime, sorts them, and keeps the
                    // first record for each date. Example: two records for the same date with
                    // linkTime "08:10" and "09:30" sort with "09:30" first, so that record is
                    // kept.
                    sleepDataList = sleepDataList.stream().filter(d -> {
                            if (TextUtils.isEmpty(d.getDeviceId()) || TextUtils.isEmpty(
                                d.getLinkTime())) {
                                Logger2.error(TAG,
                                    "empty day is: " + d.getDate() + ", deviceId===" + d.getDeviceId()
                                        + ", linkTime===" + d.getLinkTime());
                                return false;
                            } else {
                                return true;
                            }
                        }).sorted((o1,o2)->{
                                // Dates compare numerically, with the later date first; equal
                                // dates fall back to a reversed lexicographic comparison of
                                // linkTime strings.
                                if(o1.getDate() != o2.getDate()){
                                    return o2.getDate() > o1.getDate() ? 1 : -1;
                                }else{
                                    return o2.getLinkTime().compareTo(o1.getLinkTime());
                                }
                        })
                        .filter(distinctByKey(SleepOutHttpData::getDate))
                        .collect(Collectors.toList());
                    CommonUtil.logSleepAttention("sleepPageQuery sleepDataList:"+ JsonUtils.toJson(sleepDataList));

                    Logger2.info(TAG, "onLoadSuccess");
                    // Called only after sleepDataList has been reassigned, so reads triggered from
                    // onStateFirst see the new list.
                    callback.onStateFirst();
                } else {
                    Logger2.info(TAG, "onLoadFailure errorCode" + errorCode);
                    if (errorCode == 1000410){
                        callback.onStateSecond();
                    } else {
                        callback.onStateThird();
                    }
                }
            }, type);
    }

    /**
     * Returns a stateful predicate that accepts an element only the first time its key appears,
     * because Set.add returns false for a repeat. Each call makes a fresh set, and the stream's
     * order, which here is after sorting, decides which duplicate survives.
     */
    private <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Set<Object> seen = ConcurrentHashMap.newKeySet();
        return t -> seen.add(keyExtractor.apply(t));
    }

    @Override
    public void queryDayStatisticsPeriod(long startTimestamp, long endTimestamp,
                                         DbCallback<SleepDayStatisticsData> callback) {
        // Both bounds are inclusive: a record dated exactly startTimestamp or endTimestamp is
        // kept. Null entries are skipped, and the callback always gets true, even for an empty
        // result.
        List<SleepDayStatisticsData> dayDataList = new ArrayList<>();
        Logger2.info(TAG,
            "getAttentionRangeDayData sleepDataList===" + sleepDataList.size());
        for (SleepOutHttpData data : sleepDataList) {
            if (data != null && startTimestamp <= data.getDate() &&
                endTimestamp >= data.getDate()) {
                dayDataList.add(toDayStatistics(data));
            }
        }

        Logger2.info(TAG,
            "getAttentionRangeDayData dayDataList===" + dayDataList.size());
        if (callback != null) {
            callback.call(true, dayDataList);
        }
    }

    @Override
    public void queryDayStatisticsByUuid(String uuid, DbCallback<SleepDayStatisticsData> callback) {
        Logger2.info(TAG,
            "getAttentionDailyData sleepDataList===" + sleepDataList.size());

        List<SleepDayStatisticsData> dayDataList = new ArrayList<>();
        for (SleepOutHttpData data : sleepDataList) {
            // The uuid is compared with each record's date formatted by DateUtils2.formatIsoDate,
            // so only a string in that date format can match.
            if (data != null && DateUtils2.formatIsoDate(data.getDate()).equals(uuid)) {
                dayDataList.add(toDayStatistics(data));
            }
        }
        Logger2.info(TAG, " getAttentionDailyData dayDataList.size()===" + dayDataList.size());

        if (callback != null) {
            callback.call(true, dayDataList);
        }
    }

    /**
     * Copies one server record into the Room statistics type. The count, risk, oxygen and
     * heart-rate fields arrive as strings and go through Integer.parseInt, which throws
     * NumberFormatException on a null, empty or non-numeric value; this method does not catch it.
     * dateString is derived from date rather than read from the record.
     */
    private SleepDayStatisticsData toDayStatistics(SleepOutHttpData data) {
        SleepDayStatisticsData sleepDayStatisticsData = new SleepDayStatisticsData();
        sleepDayStatisticsData.setApneaCount(Integer.parseInt(data.getApneaCount()));
        sleepDayStatisticsData.setDate(data.getDate());
        sleepDayStatisticsData.setDateString(DateUtils2.formatIsoDate(data.getDate()));
        sleepDayStatisticsData.setDeviceId(data.getDeviceId());
        sleepDayStatisticsData.setSleepTime(data.getSleepTime());
        sleepDayStatisticsData.setWakeTime(data.getWakeTime());
        sleepDayStatisticsData.setRiskLevel(Integer.parseInt(data.getRiskLevel()));
        sleepDayStatisticsData.setMaxBloodOxygen(Integer.parseInt(data.getMaxBloodOxygen()));
        sleepDayStatisticsData.setMinBloodOxygen(Integer.parseInt(data.getMinBloodOxygen()));
        sleepDayStatisticsData.setMaxHeartRate(Integer.parseInt(data.getMaxHeartRate()));
        sleepDayStatisticsData.setMinHeartRate(Integer.parseInt(data.getMinHeartRate()));
        sleepDayStatisticsData.setUuid(data.getUuid());
        sleepDayStatisticsData.setSleepMinutes(data.getSleepMinutes());
        return sleepDayStatisticsData;
    }
}
