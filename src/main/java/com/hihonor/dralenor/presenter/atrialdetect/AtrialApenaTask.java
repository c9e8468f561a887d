/*
 * Turns nights of sleep data plus per-minute RRI and SpO2 maps into per-night apnea summaries by
 * driving the native AtrialJni analysis. dealData filters nights by net sleep time, opens one
 * native analysis per night and resets the per-night extremes. handlData then walks each sleep
 * segment minute by minute through segmentData, which groups minute results into hour buckets
 * keyed by the hour-floored timestamp. Finished hours collect in dayResult1HourList, and
 * dealDayData grades the whole night from their summed counts. The fields hold this running state
 * across calls, so the methods must run in this order on one thread.
 */
package com.hihonor.dralenor.presenter.atrialdetect;

import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1Hour;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1min;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaNight;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;
import com.hihonor.heartstudy.sdk.equipment.SleepRriFileUtils;
import com.hihonor.heartstudykit.api.healthdata.NightSegment;
import com.hihonor.heartstudykit.api.healthdata.SleepData;

import listener.picker.GenericValueListener;
import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * apnea task
 *
 */
public class AtrialApenaTask {
    public static final String TAG = "SleepSyncImpl";
    /**
     * Durations in milliseconds, matching the epoch-millisecond timestamps of segments and map
     * keys.
     */
    public static final int ONE_MINUTE = 60000;
    public static final int ONE_HOUR = 3600000;
    /**
     * Least net sleep, in minutes, that a night needs before it is analysed.
     */
    public static final int MIN_SLEEP_MINTUES = 240;
    public static final int NUM_59_MINTUE = 59 * ONE_MINUTE;
    /**
     * Offset from the start of the wake day that caps how late a minute may be processed (20:00
     * minus one second).
     */
    public static final long NIGHT_20_TIME = 20L * ONE_HOUR;
    public static final String TIME_ZERO = "00:00";
    /**
     * Starting value for the per-night minimum heart rate; only positive minute averages lower it,
     * so it stays 250 if none arrive.
     */
    public static final int MIN_HEART_RATE = 250;
    /**
     * Starting value for the per-night minimum SpO2, lowered only by positive minute minima.
     */
    public static final int MIN_OXY_RATE = 100;

    public final List<SleepData> sleepDataList;
    /**
     * Both maps are looked up by the minute values segmentData steps through, so their keys must
     * use the same minute rounding as SleepRriFileUtils.getMinutes.
     */
    public final Map<Long, ApneaRriData> rriDataMap;
    public final Map<Long, ApneaSpo2Data> spo2DataMap;
    /**
     * Per-night extremes, reset in dealData before each night and copied onto the ApneaNight.
     */
    public int maxBloodOxygen;
    public int minBloodOxygen;
    public int maxHeartRate;
    public int minHeartRate;
    /**
     * Stays true until a minute with both RRI and SpO2 data falls inside a segment; a night that
     * stays empty produces no ApneaNight.
     */
    public boolean curNightEmpty = true;
    /**
     * Minute results of the hour bucket being filled; cleared each time an hour is saved.
     */
    public List<ApneaAlgResult1min> result1minList = new ArrayList<>();
    /**
     * Apnea events and non-awake minute count for the current hour, passed to the native grader
     * and then reset.
     */
    public int hourEventSum = 0;
    public int hourSleepCount = 0;
    /**
     * Count of analysed minutes across all nights, reported as progress; maxDataIndex is reported
     * once at the end.
     */
    public int dataIndex = 0;
    public int maxDataIndex = 0;
    public GenericValueListener<Integer> dealDataIndexCallback;
    /**
     * Current hour bucket; a hour stamp of 0 marks it as not yet assigned.
     */
    public ApneaAlgResult1Hour dayResult1Hour;
    public List<ApneaAlgResult1Hour> dayResult1HourList;
    /**
     * Latest minute of the night being processed, from getCurrentDayMaxEndTime.
     */
    public long currentDayMaxEndTime;

    public AtrialApenaTask(List<SleepData> sleepDataList, Map<Long, ApneaRriData> rriDataMap, Map<Long, ApneaSpo2Data> spo2DataMap,
                    GenericValueListener<Integer> dealDataIndexCallback) {
        this.sleepDataList = sleepDataList;
        this.rriDataMap = rriDataMap;
        this.spo2DataMap = spo2DataMap;
        this.dealDataIndexCallback = dealDataIndexCallback;
        this.dataIndex = 0;
        // The progress ceiling is the smaller map size, since a minute is only analysed when both
        // maps hold it.
        maxDataIndex = Math.min(rriDataMap.size(), spo2DataMap.size());
        Logger2.info(TAG, "rridata map size :" + rriDataMap.size());
        Logger2.info(TAG, "spodata map size :" + spo2DataMap.size());
    }

    /**
     * apnea night time deal
     *
     *
     */
    public List<ApneaNight> dealData(int group) {
        List<ApneaNight> apneaNightList = new ArrayList<>();
        try {
            for (int i = 0; i < sleepDataList.size(); i++) {
                SleepData sleepData = sleepDataList.get(i);
                List<NightSegment> segList = sleepData.getNightSegment();
                // Nights without segments are skipped before any native call.
                if (CommonUtil.isEmptyList(segList)) {
                    continue;
                }
                // Example: sleep 23:00 to wake 07:00 is 480 minutes; status-8 segments of 20 and
                // 30 minutes leave 430, which passes the 240 minute check.
                int eventTime = validateSleepMinutes(sleepData, segList);
                if (eventTime < MIN_SLEEP_MINTUES) {
                    continue;
                }
                // A failed native init skips only this night; later nights still try their own
                // init.
                boolean isInit = init(group);
                if (isInit) {
                    // Per-night state must be reset before handlData, because the fields carry
                    // values from the previous night.
                    maxBloodOxygen = 0;
                    minBloodOxygen = MIN_OXY_RATE;
                    maxHeartRate = 0;
                    minHeartRate = MIN_HEART_RATE;
                    dayResult1HourList = new ArrayList<>();
                    dayResult1Hour = new ApneaAlgResult1Hour();
                    curNightEmpty = true;
                    currentDayMaxEndTime = getCurrentDayMaxEndTime(sleepData.getWakeupTimestamp());
                    handlData(apneaNightList, sleepData, segList, eventTime);
                }
            }
            Logger2.info(TAG,
                "dealData time-consuming statistics analytical data(contains algorithm time-consuming) endTime = "
                    + System.currentTimeMillis());
        } finally {
            // Runs even when analysis throws, so the listener always gets the final progress
            // value.
            if (dealDataIndexCallback != null) {
                dealDataIndexCallback.onValueChanged(maxDataIndex);
            }
            Logger2.error(TAG, "apnea analysis close");
        }
        CommonUtil.logSleep("result:" + JsonUtils.toJson(apneaNightList), true);
        return apneaNightList;
    }

    private int validateSleepMinutes(SleepData sleepData, List<NightSegment> segList) {
        // Sums minutes of status-8 segments, which the code logs as awake time, and subtracts them
        // from the sleep-to-wake span.
        int awakeTime = 0;
        for (int i = 0; i < segList.size(); i++) {
            NightSegment segment = segList.get(i);
            if (segment.getStatus() == 8) {
                int calAwakeTime = DateUtils2.diffMinutes(segment.getStartTime(), segment.getEndTime());
                awakeTime = awakeTime + calAwakeTime;
            }
        }
        return DateUtils2.diffMinutes(sleepData.getSleepTimestamp(), sleepData.getWakeupTimestamp()) - awakeTime;
    }

    private boolean init(int group) {
        int ret = AtrialJni.apneaAnalysisInit(group);
        // A native return of 1 means failure; any other value is treated as success.
        if (ret == 1) {
            Logger2.info(TAG, "apneaAnalysisInit 初始化失败");
            return false;
        } else {
            Logger2.info(TAG, "apneaAnalysisInit 初始化成功");
            return true;
        }

    }

    private void handlData(List<ApneaNight> apneaNightList, SleepData sleepData, List<NightSegment> segList, int eventTime) {
        // Checked once per night, before segments are changed.
        boolean timeOnHour = timeOnHour(sleepData.getWakeupTimestamp());
        int size = segList.size();
        for (int i = 0; i < size; i++) {
            NightSegment segment = segList.get(i);
            if (segment.getStatus() == 8) {
                CommonUtil.logSleep("segment awake time:" + DateUtils2.formatIsoDateTime(segment.getStartTime()) + " - "
                    + DateUtils2.formatIsoDateTime(segment.getEndTime()), true);
            }
            // When wake time lands exactly on a whole hour, the last segment ends one minute
            // earlier, so the inclusive loop in segmentData does not open a new hour holding only
            // that boundary minute. This changes the caller's segment object.
            if (timeOnHour && i == size - 1 && sleepData.getWakeupTimestamp() == segment.getEndTime()) {
                Logger2.info(TAG, "wake time is on hour");
                segment.setEndTime(segment.getEndTime() - ONE_MINUTE);
            }
            // Flags tell segmentData whether to include the first minute and whether to save the
            // last partial hour.
            segmentData(i == 0, i == segList.size() - 1, segment.getStatus(), segment.getStartTime(), segment.getEndTime());
        }
        // Night results are built before the native analysis is closed, since hour grading in the
        // segment loop also calls into it.
        dealDayData(apneaNightList, sleepData, eventTime);

        Logger2.info(TAG, "handlData time-consuming statistics apneaAnalysisClose startTime = " + System.currentTimeMillis());
        AtrialJni.apneaAnalysisClose();
        Logger2.info(TAG, "handlData time-consuming statistics apneaAnalysisClose endTime = " + System.currentTimeMillis());
    }

    private boolean timeOnHour(Long time) {
        // Formats in the default time zone and ignores milliseconds; for example 03:00:00.500
        // gives "00:00" and counts as on the hour.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Date date = new Date(time);
        return TIME_ZERO.equals(sdf.format(date));
    }

    private void segmentData(boolean isDataStart, boolean isDataEnd, int curStatus, long data_start, long data_end) {
        // Segment bounds are converted to minute values so they match the map keys; the end is
        // capped at the night's latest allowed minute.
        long startMinData = SleepRriFileUtils.getMinutes(data_start);
        long endMinData = Math.min(SleepRriFileUtils.getMinutes(data_end), currentDayMaxEndTime);
        // Segments after the first start one minute late, so a minute on which one segment ends
        // and the next begins is not handled twice.
        long startDeal = isDataStart ? startMinData : startMinData + ONE_MINUTE;
        Logger2.error(TAG, "start deal date :" + DateUtils2.formatIsoDateTime(data_start) + " - " + DateUtils2
            .formatIsoDateTime(data_end));
        while (startDeal <= endMinData) {
            ApneaRriData rriData = rriDataMap.get(startDeal);
            ApneaSpo2Data spo2Data = spo2DataMap.get(startDeal);
            // Floors the minute to its hour in epoch time; for example a minute at 02:59 gives
            // 02:00 and the next minute gives 03:00.
            long endCheck = startDeal - startDeal % ONE_HOUR;
            // A fresh bucket adopts the hour of the first minute it sees.
            if (dayResult1Hour.getHourTimeStamp() == 0) {
                dayResult1Hour.setHourTimeStamp(endCheck);
            }
            // A minute missing either RRI or SpO2 is stored as an empty placeholder so the hour
            // still shows every minute.
            if (spo2Data == null || rriData == null) {
                // If the missing minute belongs to a later hour, the current hour is saved and the
                // loop repeats the same minute without advancing, so it lands in the new bucket.
                if (dayResult1Hour.getHourTimeStamp() != endCheck) {
                    if (endCheck > dayResult1Hour.getHourTimeStamp()) {
                        saveAndResetData();
                    }
                    // same minute is handled again in the new hour
                    continue;
                }
                ApneaAlgResult1min resultEmpty = createEmptyData(startDeal, curStatus);
                result1minList.add(resultEmpty);
            } else if (rriData.getMinuteTimeStamp() >= data_start) {
                if (rriData.getMinuteTimeStamp() > data_end) {
                    break;
                }
                curNightEmpty = false;
                // getDiffTime returns the next minute when the minute was analysed, or the same
                // minute after closing an hour, so the loop retries it in the new bucket.
                startDeal = getDiffTime(curStatus, startDeal, rriData, spo2Data, endCheck);
                continue;
            }
            startDeal += ONE_MINUTE;
        }

        // Only the last segment saves the final partial hour; earlier segments leave their minutes
        // for the next segment to continue.
        if (isDataEnd && !CommonUtil.isEmptyList(result1minList)) {
            saveAndResetData();
        }
    }

    private long getDiffTime(int curStatus, long startDeal, ApneaRriData rriData, ApneaSpo2Data spo2Data,
                             long endCheck) {
        // Example: the bucket holds 02:00 and the minute is 03:00; the stamps differ, the 02:00
        // hour is saved, and startDeal comes back unchanged.
        if (dayResult1Hour.getHourTimeStamp() == endCheck) {
            ApneaAlgResult1min result1min = calOneMinData(rriData, spo2Data);
            result1min.setTimeStamp(rriData.getMinuteTimeStamp());
            result1min.setSleepStatus(curStatus);
            // Zero minima are ignored so minutes without a valid reading do not pull the night
            // minimum to 0.
            maxBloodOxygen = Math.max(maxBloodOxygen, result1min.getMaxSpo2());
            maxHeartRate = Math.max(maxHeartRate, result1min.getAvgHr());
            if (result1min.getMinSpo2() > 0) {
                minBloodOxygen = Math.min(minBloodOxygen, result1min.getMinSpo2());
            }
            if (result1min.getAvgHr() > 0) {
                minHeartRate = Math.min(minHeartRate, result1min.getAvgHr());
            }
            // Status-8 minutes keep their readings but contribute no apnea events and are not
            // counted as sleep minutes for grading.
            if(curStatus == 8){
                result1min.setApneaCount(0);
            } else {
                hourEventSum = hourEventSum + result1min.getApneaCount();
                hourSleepCount++;
            }
            result1minList.add(result1min);
            startDeal += ONE_MINUTE;
            Logger2.info(TAG,
                "mintus in " + endCheck + " -->" + DateUtils2.formatIsoDateTime(rriData.getStartTimeStamp()));
            // Progress counts only minutes that went through native analysis, not empty
            // placeholders.
            dataIndex++;
            if (dealDataIndexCallback != null) {
                dealDataIndexCallback.onValueChanged(dataIndex);
            }
        } else if (endCheck > dayResult1Hour.getHourTimeStamp()) {
            saveAndResetData();
        }
        // Unchanged when no minute was analysed, which the caller relies on to revisit the minute.
        return startDeal;
    }

    private void saveAndResetData() {
        // The hour must be built before the accumulators are cleared, because dealHourApneaData
        // reads them.
        dealHourApneaData();
        Logger2.info(TAG, "saveAndResetData hourSleepCount:" + hourSleepCount + " - " + result1minList.size());
        result1minList.clear();
        hourEventSum = 0;
        hourSleepCount = 0;
        // A new bucket has no hour stamp yet; segmentData assigns one from the next minute it
        // handles.
        dayResult1Hour = new ApneaAlgResult1Hour();
    }

    private long getCurrentDayMaxEndTime(long wakeTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(wakeTime);
        // Example: a wake time of 07:10 caps processing at 19:59:59 of that day, expressed as a
        // minute value.
        return SleepRriFileUtils.getMinutes(DateUtils2.toStartOfDay(calendar).getTimeInMillis()
            + NIGHT_20_TIME - 1000);
    }

    /**
     * 处理数据
     */
    private void dealDayData(List<ApneaNight> apneaNightList, SleepData sleepData, int tattalTime) {
        // Nights where no hour was saved, or where no minute had both data sources, add nothing to
        // the result list.
        if (CommonUtil.isEmptyList(dayResult1HourList) || curNightEmpty) {
            if (curNightEmpty) {
                CommonUtil
                    .logSleep("day sleep data all empty=====:" + DateUtils2.formatIsoDateTime(sleepData.getTimestamp())
                        + " timestamp: " + sleepData.getTimestamp(), true);
            }
            return;
        }
        CommonUtil
            .logSleep("---- day ----- >" + DateUtils2.formatIsoDateTime(sleepData.getSleepTimestamp()) + " - "
                + DateUtils2.formatIsoDateTime(sleepData.getWakeupTimestamp()), false);
        int allCount = 0;
        int allSleepCount = 0;
        ApneaNight night = new ApneaNight();
        // Night totals are sums of the hour totals, so grading uses every saved hour including
        // partial ones.
        for (int i = 0; i < dayResult1HourList.size(); i++) {
            ApneaAlgResult1Hour hour = dayResult1HourList.get(i);
            night.getResult1HoursList().add(hour);
            allCount = allCount + hour.getApneaCount();
            allSleepCount = allSleepCount + hour.getSleepCount();
            Logger2.info(TAG,
                "---- hour ----- >" + DateUtils2.formatIsoDateTime(hour.getStartTime()) + " - " + DateUtils2
                    .formatIsoDateTime(hour.getEndTime()));
            // This inner loop only writes log lines.
            for (int j = 0; j < hour.getResult1minList().size(); j++) {
                ApneaAlgResult1min min = hour.getResult1minList().get(j);
                Logger2.info(TAG, "minute ----- >" + DateUtils2.formatIsoDateTime(min.getTimeStamp()));
            }
        }
        // The night grade comes from the same native grader as the hour grades, fed with the
        // night's summed events and sleep minutes.
        ApneaAlgResult algResult = calDayApneaGrade(sleepData.getTimestamp(), allCount, allSleepCount);
        night.setAlgResult(algResult);

        night.setMaxBloodOxygen(maxBloodOxygen);
        night.setMinBloodOxygen(minBloodOxygen);
        night.setMaxHeartRate(maxHeartRate);
        night.setMinHeartRate(minHeartRate);
        night.setApneaCount(allCount);
        night.setSleepTimestamp(sleepData.getSleepTimestamp());
        night.setWakeupTimestamp(sleepData.getWakeupTimestamp());
        night.setTimestamp(sleepData.getTimestamp());
        night.setWideAwake(sleepData.getWideAwake());
        // Stores the net sleep minutes from validateSleepMinutes rather than the count of analysed
        // minutes.
        night.setSleepMinutes(tattalTime);
        apneaNightList.add(night);
    }

    /**
     * Placeholder minute with only time and status set, used when either data source is missing.
     */
    private ApneaAlgResult1min createEmptyData(long startDeal, int curStatus) {
        ApneaAlgResult1min result1min = new ApneaAlgResult1min();
        result1min.setTimeStamp(startDeal);
        result1min.setSleepStatus(curStatus);
        return result1min;
    }

    private ApneaAlgResult1min calOneMinData(ApneaRriData apneaRriData, ApneaSpo2Data spo2Data) {
        ApneaAlgResult1min outResult1min = new ApneaAlgResult1min();
        Logger2.info(TAG, "calOneMinData time-consuming statistics apneaAnalysis startTime = " + System
            .currentTimeMillis());
        // The native call fills outResult1min in place; a return value of 1 is treated as failure
        // in the check below.
        int val = AtrialJni.apneaAnalysis(apneaRriData, spo2Data, outResult1min);
        Logger2.info(TAG, "calOneMinData time-consuming statistics apneaAnalysis endTime = " + System
            .currentTimeMillis());
        // A failed call or a zero average heart rate only dumps inputs and output to the sleep
        // log; the result is still returned and used.
        if (outResult1min.getAvgHr() == 0 || val == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("----------------start--------------");
            sb.append(DateUtils2.formatIsoDateTime(apneaRriData.getStartTimeStamp()));
            sb.append("\n------------ apneaRriData: ").append(apneaRriData);
            sb.append("\n------------ spo2Data: ").append(spo2Data);
            sb.append("\n------------ outResult1min: ").append(outResult1min);
            sb.append("\n------------ val: ").append(val);
            sb.append("\n----------------end ---------------\n");
            CommonUtil.logSleep(sb.toString(), true);
        }
        return outResult1min;
    }

    private ApneaAlgResult1Hour dealHourApneaData() {
        ApneaAlgResult1Hour result1Hour = new ApneaAlgResult1Hour();
        // The minutes are copied into the hour before saveAndResetData clears the shared list.
        result1Hour.getResult1minList().addAll(result1minList);

        // Start and end times come from the first and last minute stamps; an empty list leaves
        // them unset.
        if (result1minList.size() > 0) {
            result1Hour.setStartTime(result1minList.get(0).getTimeStamp());
            result1Hour.setEndTime(result1minList.get(result1minList.size() - 1).getTimeStamp());
        }

        ApneaAlgResult oneHourResult = new ApneaAlgResult();
        Logger2.info(TAG,
            "dealHourApneaData time-consuming statistics apneaGetApneaGrade startTime = " + System
                .currentTimeMillis());
        // Grades the hour from its event sum and non-awake minute count, filling oneHourResult in
        // place.
        AtrialJni.apneaGetApneaGrade(oneHourResult, hourEventSum, hourSleepCount);
        Logger2.info(TAG,
            "dealHourApneaData time-consuming statistics apneaGetApneaGrade endTime = " + System
                .currentTimeMillis());

        result1Hour.setAlgResult(oneHourResult);
        result1Hour.setApneaCount(hourEventSum);
        result1Hour.setSleepCount(hourSleepCount);

        // Every saved hour is appended here, including hours that hold only empty placeholders.
        dayResult1HourList.add(result1Hour);
        return result1Hour;
    }

    private ApneaAlgResult calDayApneaGrade(long timestamp, int alldEvent, int allSleepMin) {
        ApneaAlgResult dayApneaAlgResult = new ApneaAlgResult();
        Logger2.info(TAG,
            "calDayApneaGrade time-consuming statistics apneaGetApneaGrade startTime = " + System
                .currentTimeMillis());
        // Fills dayApneaAlgResult in place from the night's total events and sleep minutes.
        AtrialJni.apneaGetApneaGrade(dayApneaAlgResult, alldEvent, allSleepMin);
        Logger2.info(TAG,
            "calDayApneaGrade time-consuming statistics apneaGetApneaGrade endTime = " + System.currentTimeMillis());
        String log = "calDayApneaGrade: " + DateUtils2.formatIsoDateTime(timestamp) + "eventSum:"
            + alldEvent;
        log += " sleepDuration:" + allSleepMin;
        log += " " + dayApneaAlgResult;
        Logger2.info(TAG, log);
        return dayApneaAlgResult;
    }
}
