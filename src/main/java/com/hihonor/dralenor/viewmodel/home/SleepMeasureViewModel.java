/*
 * Loads sleep statistics for one day, week or month and publishes them to the screens through
 * LiveData. Range queries go to a SleepDataApi repository. Each callback pads the returned day
 * rows into one entry per calendar day using appendDayStatistics and findOrCreateDay. It then
 * hands the padded list to summarizeWeek or summarizeMonth, which count days per risk level and
 * total the apnea counts. Single-day detail comes either from local hour and minute queries or
 * from GetSleepDataTask. dateType and fromType are fixed at construction through the nested
 * factory and are folded into the log tag.
 */
package com.hihonor.dralenor.viewmodel.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.dralenor.bean.SleepOutHttpData;
import com.hihonor.dralenor.datas.sync.cloud.tasks.GetSleepDataTask;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.bean.SleepMonthData;
import com.hihonor.dralenor.room.bean.SleepWeekData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.measure.repository.SleepMeasureRepositoryImpl;
import app.util2.DateUtil;
import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ListUtils;
import dralenor.util.ThreadPoolUtil;
import listener.mode.ModeListener;
import app.health.heart.repository.api.local.SleepDataApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class SleepMeasureViewModel extends BaseMvvmViewModel<SleepDataApi> {
    /**
     * Log tag for every message from this instance: a fixed base name followed by dateType and
     * fromType, so logs from several instances can be told apart.
     */
    public String tag;

    /**
     * Hour rows for one day, set by queryDailyHours and queryDailyMeasure; an empty list rather
     * than null when nothing was found.
     */
    public MutableLiveData<List<SleepHourData>> hourLiveData;

    /**
     * Minute rows for one day, set by queryDailyMinutes, and by queryDailyMeasure only when its
     * fromType is 2.
     */
    public MutableLiveData<List<SleepDayMinuteData>> minuteLiveData;

    public MutableLiveData<List<SleepDayMinuteData>> selectedMinuteLiveData;

    /**
     * Single day summary; queryDayStatistics and queryDailyMeasure set it to null when no row or
     * no converted cloud data exists.
     */
    public MutableLiveData<SleepDayStatisticsData> dayLiveData;

    /**
     * Week summary built by summarizeWeek; null when the padded day list was empty.
     */
    public MutableLiveData<SleepWeekData> weekLiveData;

    /**
     * Padded per-day list for a week, seven entries when any row was found, otherwise empty.
     */
    public MutableLiveData<List<SleepDayStatisticsData>> weekDaysLiveData;

    /**
     * Padded per-day list for a month, one entry per day in the requested span when any row was
     * found, otherwise empty.
     */
    public MutableLiveData<List<SleepDayStatisticsData>> monthDaysLiveData;

    /**
     * Month summary built by summarizeMonth; null when the padded day list was empty.
     */
    public MutableLiveData<SleepMonthData> monthLiveData;

    public MutableLiveData<AtrialDetectDetailData> atrialDetectLiveData;

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int MONTHS_PER_YEAR = 12;

    public static final int HOURS_PER_DAY = 24;

    public static final int MINUTES_PER_HOUR = 60;

    public static final int DAYS_PER_WEEK = 7;

    public static final String SPACE = " ";

    public static final String END_LABEL = " end:";

    /**
     * Kept for getDateType and logging; no query in this class branches on it.
     */
    public final int dateType;

    /**
     * Stored from the factory; queryDailyMeasure takes its own fromType parameter and does not
     * read this field.
     */
    public final int fromType;
    /**
     * Creates every LiveData empty, so observers can attach before any query runs.
     */
    public SleepMeasureViewModel(int dateType, int fromType) {
        tag = "SleepMeasureDayViewModel";
        this.dateType = dateType;
        this.fromType = fromType;
        this.tag = this.tag + "【date:" + dateType + "- from:" + fromType + "】";
        hourLiveData = new MutableLiveData<>();
        minuteLiveData = new MutableLiveData<>();
        selectedMinuteLiveData = new MutableLiveData<>();
        dayLiveData = new MutableLiveData<>();
        weekLiveData = new MutableLiveData<>();
        weekDaysLiveData = new MutableLiveData<>();
        monthDaysLiveData = new MutableLiveData<>();
        monthLiveData = new MutableLiveData<>();
        atrialDetectLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<List<SleepDayMinuteData>> getMinuteData() {
        return minuteLiveData;
    }

    /**
     * Month query through queryDayStatisticsRange. The callback pads the rows into one entry per
     * day and publishes both the day list and the month summary. It does not check isSuccess, so a
     * failed query is handled like an empty one.
     */
    public void loadMonthData(long startTime, long endTime) {
        Logger2.info("SleepMonthFragment", "startTime====" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)));
        Logger2.info("SleepMonthFragment", "endTime====" + DateUtil.DATE_TIME_FORMAT.format(new Date(endTime)));
        // Inclusive day count taken from the millisecond span. Start at midnight on the 1st and
        // end at 23:59:59.999 on the 30th: the span is 29 days plus 86399999 ms, integer division
        // gives 29, and adding one gives 30 entries.
        int days = (int) ((endTime - startTime) / 86400000L) + 1;
        final String message = "月数据 查询" + " start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime))
            + " end:" + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, message);
        Logger2.debug(tag, message);
        CommonUtil.logQueryResult(tag + message, 0);
        this.resource.queryDayStatisticsRange(startTime, endTime, new DbCallback<SleepDayStatisticsData>() {
            @Override
            public void call(boolean isSuccess, @NonNull List<SleepDayStatisticsData> packageList) {
                List<SleepDayStatisticsData> list = new ArrayList<>();
                long tmpStartTime = startTime;
                // Padding happens only when at least one row came back. With no rows the published
                // day list stays empty and the summary becomes null.
                if (packageList != null && packageList.size() > 0) {
                    for (int i = 0; i < days; i++) {
                        // Each call adds the entry for tmpStartTime's day and returns the next
                        // day's instant, so the loop walks forward one calendar day per iteration.
                        tmpStartTime = appendDayStatistics(packageList, list, tmpStartTime);
                    }
                    CommonUtil.logQueryResult(tag + " getMonthData", list.size());
                    summarizeMonth(DateUtil.DATE_FORMAT.format(startTime), DateUtil.DATE_FORMAT.format(endTime), list);
                    Logger2.error(tag, "getRangeMonthData ...." + list.size());
                } else {
                    summarizeMonth(DateUtil.DATE_FORMAT.format(startTime), DateUtil.DATE_FORMAT.format(endTime), new ArrayList<>());
                }

                // This runs after summarizeMonth. Because setValue notifies active observers at
                // once, month-summary observers see their value before day-list observers do.
                monthDaysLiveData.setValue(list);
                Logger2.info(tag, "getMonthData====");
            }
        });
    }

    public MutableLiveData<List<SleepDayStatisticsData>> getMonthDaysLiveData() {
        return monthDaysLiveData;
    }

    public MutableLiveData<SleepMonthData> getMonthLiveData() {
        return monthLiveData;
    }

    /**
     * Raw week query. The callback receives the repository rows unpadded and unsummarized, and
     * nothing is published to LiveData.
     */
    public void queryWeekRange(long startTime, long endTime, DbCallback<SleepDayStatisticsData> callback) {
        final String message = "周数据 查询" + " start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime))
            + " end:" + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, message);
        Logger2.debug(tag, message);
        CommonUtil.logQueryResult(tag + message, 0);
        this.resource.queryDayStatisticsRange(startTime, endTime, callback);
    }

    public MutableLiveData<List<SleepDayStatisticsData>> getWeekDaysLiveData() {
        return weekDaysLiveData;
    }

    public MutableLiveData<SleepWeekData> getWeekLiveData() {
        return weekLiveData;
    }

    /**
     * Parses both day strings with DATE_FORMAT, queries that range, then pads and summarizes
     * exactly one week. A string that does not parse is only logged and no query is made.
     */
    public void queryWeekRangeDays(String startTimeDay, String endTimeDay) {
        try {
            long startTime = DateUtil.DATE_FORMAT.parse(startTimeDay).getTime();
            long endTime = DateUtil.DATE_FORMAT.parse(endTimeDay).getTime();

            final String message = "周数据 查询" + " start:" + startTimeDay + " end:" + DateUtil.DATE_FORMAT.format(new Date(endTime));
            Logger2.error(tag, message);
            Logger2.debug(tag, message);
            CommonUtil.logQueryResult(tag + message, 0);
            this.resource.queryDayStatisticsRange(startTime, endTime, new DbCallback<SleepDayStatisticsData>() {
                @Override
                public void call(boolean isSuccess, @NonNull List<SleepDayStatisticsData> packageList) {
                    // On failure neither weekDaysLiveData nor weekLiveData changes, so observers
                    // keep whatever they last held.
                    if (isSuccess) {
                        long tmpStartTime = startTime;
                        List<SleepDayStatisticsData> list = new ArrayList<>();
                        if (packageList != null && packageList.size() > 0) {
                            // Always seven entries starting from startTime. endTime only bounds
                            // the query, and endTimeDay only labels the summary.
                            for (int i = 0; i < DAYS_PER_WEEK; i++) {
                                tmpStartTime = appendDayStatistics(packageList, list, tmpStartTime);
                            }
                            // setValue is used directly here, which LiveData allows only on the
                            // main thread, so the repository callback must arrive there.
                            weekDaysLiveData.setValue(list);
                            summarizeWeek(startTimeDay, endTimeDay, list);
                            Logger2.error(tag, "getDailyRateData ...." + packageList.size());
                        } else {
                            weekDaysLiveData.setValue(new ArrayList<>());
                            summarizeWeek(startTimeDay, endTimeDay, new ArrayList<>());
                        }
                        Logger2.info(tag, "getRangeDayData====");
                    }
                }
            });
        } catch (ParseException e) {
            Logger2.debug(tag, "getRangeDayData ParseException");
        }

    }

    /**
     * 查询数据
     *
     * @param uuid 查询标识
     * @param listener 结果回调
     */
    public void queryAtrialDetail(String uuid, ModeListener listener) {
        Logger2.info(tag, "query");
        // The result goes to the listener, not to any LiveData in this class.
        resource.refreshSleepData(uuid, listener);
    }

    /**
     * Replacing a LiveData instance means observers registered on the previous one receive nothing
     * afterwards. Setters like this one must run before observers attach.
     */
    public void setHourLiveData(MutableLiveData<List<SleepHourData>> hourLiveData) {
        this.hourLiveData = hourLiveData;
    }

    public void setDayLiveData(
        MutableLiveData<SleepDayStatisticsData> dayLiveData) {
        this.dayLiveData = dayLiveData;
    }

    public void setSelectedMinuteLiveData(
        MutableLiveData<List<SleepDayMinuteData>> selectedMinuteLiveData) {
        this.selectedMinuteLiveData = selectedMinuteLiveData;
    }

    public void setMinuteLiveData(
        MutableLiveData<List<SleepDayMinuteData>> minuteLiveData) {
        this.minuteLiveData = minuteLiveData;
    }

    public void setMonthDaysLiveData(
        MutableLiveData<List<SleepDayStatisticsData>> monthDaysLiveData) {
        this.monthDaysLiveData = monthDaysLiveData;
    }

    public void setMonthLiveData(
        MutableLiveData<SleepMonthData> monthLiveData) {
        this.monthLiveData = monthLiveData;
    }

    public void setWeekDaysLiveData(
        MutableLiveData<List<SleepDayStatisticsData>> weekDaysLiveData) {
        this.weekDaysLiveData = weekDaysLiveData;
    }

    public void setWeekLiveData(
        MutableLiveData<SleepWeekData> weekLiveData) {
        this.weekLiveData = weekLiveData;
    }

    /**
     * Adds one entry for the day that contains tmpStartTime. It returns the same local time on the
     * next calendar day so callers can chain it across a range. A matched entry from packageList is changed in
     * place: its date is overwritten with tmpStartTime.
     */
    private long appendDayStatistics(List<SleepDayStatisticsData> packageList, List<SleepDayStatisticsData> list, long tmpStartTime) {
        // The day key is DATE_FORMAT of the instant, so a row matches only if its getDateString
        // uses the same format.
        SleepDayStatisticsData dayStatisticsData = findOrCreateDay(DateUtil.DATE_FORMAT.format(tmpStartTime), packageList);
        if (Optional.ofNullable(dayStatisticsData).isPresent()) {
            dayStatisticsData.setDate(tmpStartTime);
            list.add(dayStatisticsData);
        } else {
            SleepDayStatisticsData defaultDayStatistics = new SleepDayStatisticsData();
            defaultDayStatistics.setDateString(DateUtil.DATE_FORMAT.format(tmpStartTime));
            defaultDayStatistics.setDate(tmpStartTime);
            defaultDayStatistics.setRiskLevel(-1);
            list.add(defaultDayStatistics);
        }

        // Steps by one calendar day. The next day key is the DATE_FORMAT of the new instant.
        tmpStartTime = DateUtils2.addCalendarDays(tmpStartTime, 1);
        return tmpStartTime;
    }

    /**
     * 根据日期查询/生成对应的天数据（若存在直接返回，若无在生成默认的）
     *
     * @param timeStr dayString
     * @param firstData 表中数据
     * @return 对应的天数据
     */
    private SleepDayStatisticsData findOrCreateDay(String timeStr, List<SleepDayStatisticsData> firstData) {
        // Linear scan in list order; with duplicate date strings the first row wins.
        for (int i = 0; i < firstData.size(); i++) {
            if (timeStr.equals(firstData.get(i).getDateString())) {
                return firstData.get(i);
            }
        }

        // The placeholder's riskLevel of -1 is what both summaries count as a no-data day.
        SleepDayStatisticsData dayStatisticsData = new SleepDayStatisticsData();//默认的一天数据，无检测，只是拼凑数据
        dayStatisticsData.setDateString(timeStr);
        dayStatisticsData.setRiskLevel(-1);
        return Optional.ofNullable(dayStatisticsData).get();
    }

    /**
     * 汇总月数据
     *
     * @param startDate startDate
     * @param endDate endDate
     * @param list dayData
     */
    public void summarizeMonth(String startDate, String endDate, List<SleepDayStatisticsData> list) {
        // An empty list publishes null instead of a summary with all counts zero.
        if (CommonUtil.isEmptyList(list)) {
            monthLiveData.setValue(null);
            return;
        }
        SleepMonthData sleepMonthData;
        int measureDayNum = 0;
        int totalNum = 0;
        int normalDayNum = 0;
        int lowRiskDayNum = 0;
        int mediumRiskDayNum = 0;
        int highRiskDayNum = 0;
        int noDataDayNum = 0;
        for (SleepDayStatisticsData dayStatisticsData : list) {
            // A day counts as measured when its uuid is non-empty, independent of its risk level,
            // so measureDayNum and the risk buckets are counted separately.
            if (!TextUtils.isEmpty(dayStatisticsData.getUuid())) {
                // 表示当天有测量数据
                measureDayNum++;
            }
            if (dayStatisticsData.getRiskLevel() == 1) {
                normalDayNum++;
            } else if (dayStatisticsData.getRiskLevel() == 2) {
                lowRiskDayNum++;
            } else if (dayStatisticsData.getRiskLevel() == 3) {
                mediumRiskDayNum++;
            } else if (dayStatisticsData.getRiskLevel() == 4) {
                highRiskDayNum++;
            } else if (dayStatisticsData.getRiskLevel() == 0
                    || dayStatisticsData.getRiskLevel() == -1) {
                noDataDayNum++;
            } else {
                // A level outside -1 to 4 falls into no bucket and is only logged. Its apnea count
                // is still added to the total.
                Logger2.debug(tag, "dayStatisticsData.getLevel(): " + dayStatisticsData.getRiskLevel());
            }
            totalNum += dayStatisticsData.getApneaCount();
        }
        sleepMonthData = new SleepMonthData();
        sleepMonthData.setStartDate(startDate);
        sleepMonthData.setEndDate(endDate);
        sleepMonthData.setMeasureDayNum(measureDayNum);
        sleepMonthData.setTotalNum(totalNum);
        sleepMonthData.setNormalDayNum(normalDayNum);
        sleepMonthData.setLowRiskDayNum(lowRiskDayNum);
        sleepMonthData.setMediumRiskDayNum(mediumRiskDayNum);
        sleepMonthData.setHighRiskDayNum(highRiskDayNum);
        sleepMonthData.setNoDataDayNum(noDataDayNum);

        Logger2.debug(tag, "sleepMonthData:" + sleepMonthData);
        monthLiveData.setValue(sleepMonthData);
    }

    /**
     * Same counting as summarizeMonth but written to SleepWeekData. Publishing picks setValue on
     * the main thread and postValue elsewhere, so this may be called from a background callback.
     */
    public void summarizeWeek(String startDate, String endDate, List<SleepDayStatisticsData> list) {
        if (CommonUtil.isEmptyList(list)) {
            if (ThreadPoolUtil.isMainThread()) {
                weekLiveData.setValue(null);
            } else {
                weekLiveData.postValue(null);
            }
            return;
        }
        SleepWeekData sleepWeekData = new SleepWeekData();
        sleepWeekData.setStartDateWeek(startDate);
        sleepWeekData.setEndDateWeek(endDate);
        int noDataDayNum = 0;
        int measureDayNumW = 0;
        int totalNumW = 0;
        int normalDayNumW = 0;
        int lowRiskDayNumW = 0;
        int mediumRiskDayNumW = 0;
        int highRiskDayNumW = 0;

        for (SleepDayStatisticsData dayStatisticsData : list) {
            if (!TextUtils.isEmpty(dayStatisticsData.getUuid())) {
                // 表示当天有测量数据
                measureDayNumW++;
            }
            if (dayStatisticsData.getRiskLevel() == 1) {
                normalDayNumW++;
            } else if (dayStatisticsData.getRiskLevel() == 2) {
                lowRiskDayNumW++;
            } else if (dayStatisticsData.getRiskLevel() == 3) {
                mediumRiskDayNumW++;
            } else if (dayStatisticsData.getRiskLevel() == 4) {
                highRiskDayNumW++;
            } else if (dayStatisticsData.getRiskLevel() == 0
                    || dayStatisticsData.getRiskLevel() == -1) {
                noDataDayNum++;
            } else {
                Logger2.debug(tag, "dayStatisticsData.getLevel(): " + dayStatisticsData.getRiskLevel());
            }

            totalNumW += dayStatisticsData.getApneaCount();
        }
        Logger2.error(tag, "noDataDayNum: " + noDataDayNum);
        sleepWeekData.setMeasureDayNumWeek(measureDayNumW);
        sleepWeekData.setTotalNumWeek(totalNumW);
        sleepWeekData.setNormalDayNumWeek(normalDayNumW);
        sleepWeekData.setLowRiskDayNumWeek(lowRiskDayNumW);
        sleepWeekData.setMediumRiskDayNumWeek(mediumRiskDayNumW);
        sleepWeekData.setHighRiskDayNumWeek(highRiskDayNumW);
        sleepWeekData.setNoDataDayNumWeek(noDataDayNum);
        Logger2.debug(tag, "sleepWeekData:" + sleepWeekData);
        if (ThreadPoolUtil.isMainThread()) {
            weekLiveData.setValue(sleepWeekData);
        } else {
            weekLiveData.postValue(sleepWeekData);
        }
    }

    @Override
    public SleepDataApi createResource() {
        Logger2.error(tag, " createRepository dateType：" + dateType);

        return new SleepMeasureRepositoryImpl();
    }

    /**
     * Looks up one day's statistics by the given id through queryDayStatisticsByUuid. Only the
     * first returned row is used.
     */
    public void queryDayStatistics(String dateId) {
        Logger2.info("SleepDayFragment", "date===" + dateId);
        this.resource.queryDayStatisticsByUuid(dateId, new DbCallback<SleepDayStatisticsData>() {
            @Override
            public void call(boolean isSuccess, @NonNull List<SleepDayStatisticsData> packageList) {
                if (isSuccess) {
                    Logger2.error(tag, "getDailyMeasureInfo 查询结果size:" + packageList.size());

                    if (packageList.size() > 0) {
                        // postValue is used, so the callback may run on any thread; the value
                        // reaches observers later on the main thread. On failure nothing is
                        // posted.
                        dayLiveData.postValue(packageList.get(0));
                    } else {
                        dayLiveData.postValue(null);
                    }
                }
            }
        });
    }

    /**
     * 加载当月数据(关注)
     *
     * @param startTime 月份起始时间戳
     * @param endTime 月份结束时戳
     */
    public void loadAttentionMonth(long startTime, long endTime) {
        Logger2.info("SleepMonthFragment", "startTime====" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)));
        Logger2.info("SleepMonthFragment", "endTime====" + DateUtil.DATE_TIME_FORMAT.format(new Date(endTime)));

        // Inclusive day count, computed exactly as in loadMonthData.
        int days = (int) ((endTime - startTime) / 86400000L) + 1;
        final String message =
                "月数据 查询" + " start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + " end:" + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, message);
        Logger2.debug(tag, message);
        CommonUtil.logQueryResult(tag + message, 0);
        this.resource.queryDayStatisticsPeriod(startTime, endTime, new DbCallback<SleepDayStatisticsData>() {
            @Override
            public void call(boolean isSuccess, @NonNull List<SleepDayStatisticsData> packageList) {
                if (isSuccess) {
                    List<SleepDayStatisticsData> list = new ArrayList<>();
                    long tmpStartTime = startTime;
                    if (packageList != null && packageList.size() > 0) {
                        for (int i = 0; i < days; i++) {
                            tmpStartTime = appendDayStatistics(packageList, list, tmpStartTime);
                        }
                        CommonUtil.logQueryResult(tag + " AttentionMonth ", list.size());
                        summarizeMonth(DateUtil.DATE_FORMAT.format(startTime), DateUtil.DATE_FORMAT.format(endTime), list);
                        Logger2.error(tag, "getAttentionMonthData ...." + list.size());
                    } else {
                        summarizeMonth(DateUtil.DATE_FORMAT.format(startTime), DateUtil.DATE_FORMAT.format(endTime), new ArrayList<>());
                    }
                    monthDaysLiveData.setValue(list);
                    Logger2.info(tag, "getAttentionMonthData====");
                }
            }
        });
    }

    /**
     * 加载周数据(关注)
     *
     * @param startTime 查询起始时间戳
     * @param endTime 查询结束时间戳
     * @param callback 回调
     */
    public void queryAttentionWeekRange(long startTime, long endTime, DbCallback<SleepDayStatisticsData> callback) {
        final String message = "周数据 查询" + " start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime))
                + " end:" + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, message);
        CommonUtil.logQueryResult(tag + message, 0);
        this.resource.queryDayStatisticsPeriod(startTime, endTime, callback);
    }

    /**
     * 加载周数据(关注)
     *
     * @param startTimeDay 查询起始时间字符串
     * @param endTimeDay 查询结束时间字符串
     */
    public void queryAttentionWeekRangeDays(String startTimeDay, String endTimeDay) {
        try {
            long startTime = DateUtil.DATE_FORMAT.parse(startTimeDay).getTime();
            long endTime = DateUtil.DATE_FORMAT.parse(endTimeDay).getTime();

            final String message =
                    "周数据 查询" + " start:" + startTimeDay + END_LABEL + DateUtil.DATE_FORMAT.format(new Date(endTime));
            Logger2.error(tag, message);
            CommonUtil.logQueryResult(tag + message, 0);
            this.resource.queryDayStatisticsPeriod(startTime, endTime, new DbCallback<SleepDayStatisticsData>() {
                @Override
                public void call(boolean isSuccess, @NonNull List<SleepDayStatisticsData> packageList) {
                    Logger2.info(tag, "getAttentionWeekRangeDayData data===" + packageList);
                    long tmpStartTime = startTime;
                    List<SleepDayStatisticsData> list = new ArrayList<>();
                    if (packageList != null && packageList.size() > 0) {
                        // Always seven entries from startTime, as in queryWeekRangeDays.
                        for (int i = 0; i < DAYS_PER_WEEK; i++) {
                            tmpStartTime = appendDayStatistics(packageList, list, tmpStartTime);
                        }
                        if (CommonUtil.isMainThread()) {
                            weekDaysLiveData.setValue(list);
                        } else {
                            weekDaysLiveData.postValue(list);
                        }
                        summarizeWeek(startTimeDay, endTimeDay, list);
                        Logger2.error(tag, "getDailyRateData ...." + packageList.size());
                    } else {
                        // With no rows, list is still the empty list created above, so observers
                        // receive an empty list and summarizeWeek publishes null.
                        if (CommonUtil.isMainThread()) {
                            weekDaysLiveData.setValue(list);
                        } else {
                            weekDaysLiveData.postValue(list);
                        }
                        summarizeWeek(startTimeDay, endTimeDay, new ArrayList<>());
                    }
                    Logger2.info(tag, "getRangeDayData====");
                }
            });
        } catch (ParseException e) {
            Logger2.debug(tag, "getRangeDayData ParseException");
        }
    }

    /**
     * Publishes the hour rows for one day, or an empty list when none exist. On failure
     * hourLiveData is left unchanged.
     */
    public void queryDailyHours(String dateId) {
        Logger2.error(tag, "getDailyHourData dateId ...." + dateId);
        this.resource.queryHourData(dateId, new DbCallback<SleepHourData>() {
            @Override
            public void call(boolean isSuccess, @NonNull List<SleepHourData> packageList) {
                if (isSuccess) {
                    if (packageList != null && packageList.size() > 0) {
                        hourLiveData.setValue(packageList);
                        Logger2.error(tag, "getDailyHourData ...." + packageList.size());
                    } else {
                        hourLiveData.setValue(new ArrayList<>());
                    }
                }
            }
        });
    }

    /**
     * Loads one day from the cloud through GetSleepDataTask. The boolean passed to queryData
     * follows the fromType argument. Day and hour data are always published on success; minute
     * data only when fromType is 2.
     */
    public void queryDailyMeasure(String dateId, int fromType) {
        //需要从云端查询的同时 再补充查询分的数据
        Logger2.error(tag, "getDailyMeasureInfo date:" + dateId + ",fromType:" + fromType);
        // fromType 2 passes true and also fills minuteLiveData. Any other value passes false and
        // leaves minuteLiveData as it was.
        if (fromType == 2) {
            new GetSleepDataTask().queryData(dateId, true, httpCallBean -> {
                // On failure none of the LiveData change. setValue in these lambdas requires the
                // task to call back on the main thread.
                if (httpCallBean.isSuccess()) {
                    SleepOutHttpData httpData = httpCallBean.getData();

                    if (httpData != null && httpData.toDayStatisticsData() != null) {
                        dayLiveData.setValue(httpData.toDayStatisticsData());
                    } else {
                        dayLiveData.setValue(null);
                    }

                    // A missing or empty hour list becomes an empty list, never null, so hour
                    // observers can iterate without a null check.
                    if (httpData != null && !ListUtils.isEmpty(httpData.getHourData())) {
                        hourLiveData.setValue(httpData.getHourData());
                    } else {
                        hourLiveData.setValue(new ArrayList<>());
                    }

                    if (httpData != null && !ListUtils.isEmpty(httpData.getMinuteData())) {
                        minuteLiveData.setValue(httpData.getMinuteData());
                    } else {
                        minuteLiveData.setValue(new ArrayList<>());
                    }
                }
            });
        }else {
            new GetSleepDataTask().queryData(dateId, false, httpCallBean -> {
                if (httpCallBean.isSuccess()) {
                    SleepOutHttpData httpData = httpCallBean.getData();

                    if (httpData != null && httpData.toDayStatisticsData() != null) {
                        dayLiveData.setValue(httpData.toDayStatisticsData());
                    } else {
                        dayLiveData.setValue(null);

                    }
                    if (httpData != null && !ListUtils.isEmpty(httpData.getHourData())) {
                        hourLiveData.setValue(httpData.getHourData());
                    } else {
                        hourLiveData.setValue(new ArrayList<>());
                    }

                }
            });

        }
    }

    /**
     * Publishes the minute rows for one day from the local repository, or an empty list when none
     * exist. On failure minuteLiveData is left unchanged.
     */
    public void queryDailyMinutes(String dateId) {
        Logger2.error(tag, "getDailyMinuteData dateId ...." + dateId);
        this.resource.queryDayMinuteData(dateId, new DbCallback<SleepDayMinuteData>() {
            @Override
            public void call(boolean isSuccess, @NonNull List<SleepDayMinuteData> packageList) {
                if (isSuccess) {
                    if (packageList != null && packageList.size() > 0) {
                        minuteLiveData.setValue(packageList);
                        Logger2.error(tag, "getDailyMinuteData ...." + packageList.size());
                    } else {
                        minuteLiveData.setValue(new ArrayList<>());
                    }
                }
            }
        });
    }

    public MutableLiveData<List<SleepHourData>> getHourLiveData() {
        return hourLiveData;
    }

    public int getDateType() {
        return dateType;
    }

    public MutableLiveData<SleepDayStatisticsData> getDayLiveData() {
        return dayLiveData;
    }

    public MutableLiveData<List<SleepDayMinuteData>> getSelectedMinuteLiveData() {
        return selectedMinuteLiveData;
    }

    /**
     * Carries dateType and fromType into the view model, since ViewModelProvider can only build it
     * through a factory when the constructor has arguments.
     */
    public static class SleepMeasureViewModelFactory implements ViewModelProvider.Factory {

        public final int dateType;

        public final int fromType;

        public SleepMeasureViewModelFactory(final int dateType, final int fromType) {
            this.dateType = dateType;
            this.fromType = fromType;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Any class that SleepMeasureViewModel can be assigned to gets a new instance built
            // with the stored dateType and fromType.
            if (modelClass.isAssignableFrom(SleepMeasureViewModel.class)) {
                return (T) new SleepMeasureViewModel(dateType, fromType);
            }
            // Requests for unrelated view model classes fail here rather than returning null.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
