/*
 * Loads heart-rhythm records for one view scale, chosen by dateType, through an AtrialDataApi
 * repository and publishes them into the base class's LiveData holders. The constructor allocates
 * only the holders its scale needs, and the week, month, year and grouped loaders publish only
 * into holders that are non-null. Each loader logs its range, starts an asynchronous repository
 * query and returns without publishing when the query fails. On success, the per-day and per-month
 * loaders walk the expected dates from startTime and fill gaps with date-only placeholders. Day
 * and month loads also start a separate statistics query, and the nested factory builds instances
 * with a fixed dateType and dataFrom.
 */
package com.hihonor.dralenor.viewmodel.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.HeartRateGroup;
import com.hihonor.dralenor.room.intf.DbCallback;

import app.measure.repository.AtrialRepositoryImpl;
import app.health.heart.repository.api.local.AtrialDataApi;
import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import app.util2.DateUtil;
import app.util2.Logger2;
import bean.measure.MeasureBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class HeartMeasureDayViewModel extends BaseHeartDayViewModel<AtrialDataApi> {

    /**
     * Sets the number of iterations of the year loop.
     */
    public static final int MONTHS_PER_YEAR = 12;
    public static final int HOURS_PER_DAY = 24;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Sets the number of iterations of the week loop, whatever endTime is.
     */
    public static final int DAYS_PER_WEEK = 7;

    public static final String SEPARATOR = " ";
    /**
     * Separates the start and end dates in the query log lines.
     */
    public static final String END_LABEL = " end:";


    /**
     * The constructor extends this with the date type and source, so every log line from one
     * instance carries both.
     */
    public String tag = "HeartMeasureDayViewModel";
    /**
     * Judged by the holders the constructor allocates: 0 is day, 1 week, 2 month and 3 year. The
     * value is also copied into the MeasureBean view type.
     */
    public final int dateType;
    public final int dataFrom;
    /**
     * 心率详情bean
     */
    public MutableLiveData<AtrialDetectDetailData> detailLiveData;

    /**
     * Any other dateType only logs and leaves every scale-specific holder null, so the week, month
     * and year loaders discard their results. detailLiveData is created for every type.
     */
    public HeartMeasureDayViewModel(int dateType, int dateFrom) {
        this.dateType = dateType;
        this.dataFrom = dateFrom;
        this.tag = tag + "【date:" + dateType + "- from:" + dateFrom + "】";
        if (dateType == 0) {
            detectList = new MutableLiveData<>();
            dailyData = new MutableLiveData<>();
        } else if (dateType == 1) {
            weekDataList = new MutableLiveData<>();
        } else if (dateType == 2) {
            monthDailyList = new MutableLiveData<>();
            statistics = new MutableLiveData<>();
        } else if (dateType == 3) {
            monthDataList = new MutableLiveData<>();
        } else {
            Logger2.debug(tag, "HeartMeasureDayViewModel");
        }
        detailLiveData = new MutableLiveData<>();
    }


    /**
     * Logs the date type and returns a new AtrialRepositoryImpl as this model's AtrialDataApi.
     */
    @Override
    public AtrialDataApi createResource() {
        Logger2.error(tag, " createRepository dateType：" + this.dateType);
        return new AtrialRepositoryImpl();
    }

    public MutableLiveData<AtrialDetectDetailData> getDetailLiveData() {
        return detailLiveData;
    }

    public int getDateType() {
        return dateType;
    }

    /**
     * Passes straight through: the caller's callback receives the raw period rows and no holder is
     * updated.
     */
    @Override
    public void queryDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> callback) {
        Logger2.info(tag, "Dialog 开始日期:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + " 结束日期:" + DateUtil.DATE_TIME_FORMAT.format(new Date(endTime)));
        resource.queryDailyDataPeriod(startTime, endTime, callback);
    }


    /**
     * Builds one HeartRateGroup per month that has qualifying rows. The parameter dataFrom, not
     * the field, picks the filter: 0 keeps rows with totalTimes above zero, and any other value
     * keeps rows with exceptionTimes above zero. Results are dropped unless getHeartRateGroups has
     * created the holder first.
     */
    public void queryHeartRateGroups(long startTime, long endTime, final int dataFrom) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar selectedDateCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(endTime));
        selectedDateCalendar.setTime(new Date(startTime));

        // The DateUtils2.monthsBetween count for the end and start calendars fixes how many month
        // steps the loop takes, starting at startTime.
        int days = DateUtils2.monthsBetween(nowCalendar, selectedDateCalendar);
        int finalDays = days;
        String quertLog = "getHeartRateDataAllList 全数据 查询 start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + END_LABEL + DateUtil.DATE_FORMAT.format(new Date(endTime)) + " days:" + days;
        Logger2.error(tag, quertLog);
        CommonUtil.logQueryResult(tag + quertLog, 0);
        resource.queryDailyDataPeriod(startTime, endTime, ((isSuccess, dbBeanList) -> {
            long queryStartDate = startTime;
            Logger2.info(tag, "isSuccess :" + isSuccess);
            if (!isSuccess) {
                return;
            }
            List<HeartRateGroup> heartRateGroups = new ArrayList<>();
            if (dbBeanList != null && dbBeanList.size() > 0) {
                // Each step collects the rows in queryStartDate's month and then advances with
                // DateUtils2.getNextMonthMillis. A month with no qualifying rows produces no
                // group.
                for (int i = 0; i < finalDays; i++) {
                    List<AtrialDailyData> atrialDailyDataList = filterDailyDataOfDay(queryStartDate, dbBeanList, dataFrom);
                    if (atrialDailyDataList.size() > 0) {

                        HeartRateGroup heartRateGroup = new HeartRateGroup();
                        heartRateGroup.setAtrialDailyDataList(atrialDailyDataList);
                        // Rows come back sorted newest first, so the group key is the latest
                        // qualifying date in that month.
                        heartRateGroup.setGroup(atrialDailyDataList.get(0).getDate());
                        heartRateGroups.add(heartRateGroup);
                    }
                    queryStartDate = DateUtils2.getNextMonthMillis(new Date(queryStartDate));
                }
                CommonUtil.logQueryResult(tag + "--- ", dbBeanList.size());
            }
            if (this.heartRateGroups != null) {
                // Groups are added in the order the loop visits months, so reversing puts the last
                // month visited at the head.
                Collections.reverse(heartRateGroups);
                this.heartRateGroups.setValue(heartRateGroups);
            }
        }));
    }


    /**
     * After a successful query, always publishes a MeasureBean tagged with dateType. Counts are
     * filled only when exactly one month row comes back, so zero or several rows yield a bean
     * carrying just its view type.
     */
    public void queryMonthStatistics(long startTime) {
        String s = "月统计数据 查询 start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime));
        Logger2.error(tag, s);
        CommonUtil.logQueryResult(tag + s, 0);
        resource.queryMonthData(startTime, new DbCallback<AtrialMonthData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialMonthData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                MeasureBean bean = new MeasureBean();
                bean.setViewType(dateType);
                if (dbBeanList != null && dbBeanList.size() == 1) {
                    AtrialMonthData dailyData = dbBeanList.get(0);
                    bean.setPaddings(dailyData.getExceptionTimes(), dailyData.getTotalTimes(),
                            dailyData.getRateHighNum(), dailyData.getRateLowNum());
                }
                CommonUtil.logQueryResult(tag + "--- " + bean, 1);
                statistics.setValue(bean);
            }
        });
    }

    public void setDetailLiveData(MutableLiveData<AtrialDetectDetailData> detailLiveData) {
        this.detailLiveData = detailLiveData;
    }


    /**
     * Starts two independent queries: the detect rows for the range and, immediately after, the
     * single-day summary. Each callback publishes on its own, in whatever order the repository
     * completes them.
     */
    @Override
    public void loadDailyRate(long startTime, long endTime) {
        Logger2.info(tag, "开始日期:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + " - 结束日期:"
                + DateUtil.DATE_TIME_FORMAT.format(new Date(endTime)));
        resource.queryDetectData(startTime, endTime, new DbCallback<AtrialDetectData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialDetectData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                if (dbBeanList != null && dbBeanList.size() > 0) {
                    // getDetectList creates the holder if needed, so this publishes even when
                    // dateType is not 0.
                    getDetectList().setValue(dbBeanList);
                    Logger2.error(tag, "getDailyRateData ...." + dbBeanList.size());
                } else {
                    Logger2.info(tag, "getDailyRateData data empty");
                    // Publishes an empty list rather than skipping the update, so observers clear
                    // the previous range's rows.
                    getDetectList().setValue(new ArrayList<>());
                }
            }
        });
        queryDailyStatistics(startTime);
    }

    /**
     * 日详情的统计数据.
     *
     * @param startTime 时间
     */
    private void queryDailyStatistics(long startTime) {
        // Only exactly one row is published into dailyData; zero or several rows publish null,
        // which observers must treat as no summary.
        Logger2.error(tag, "开始查询日统计数据:" + DateUtils2.MILLIS_DATE_TIME_FORMAT.format(new Date(startTime)));
        resource.queryDailyData(startTime, new DbCallback<AtrialDailyData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialDailyData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                Logger2.error(tag, "查询结果size:" + dbBeanList.size());
                if (dbBeanList.size() == 1) {
                    dailyData.setValue(dbBeanList.get(0));
                } else {
                    dailyData.setValue(null);
                }
            }
        });
    }


    @Override
    public void loadMonthData(long startTime, long endTime) {
        // Counts days inclusively in whole 24-hour units. For example, a start of 00:00 on day 1
        // and an end of 23:59:59.999 on day 30 give (29 days + 86,399,999 ms) / 86,400,000 = 29,
        // plus 1 = 30.
        int days = (int) ((endTime - startTime) / 86400000L) + 1;
        String s = "月数据 查询 start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + END_LABEL + DateUtil.DATE_FORMAT.format(new Date(endTime)) + " days:" + days;
        Logger2.error(tag, s);
        CommonUtil.logQueryResult(tag + s, 0);
        resource.queryDailyDataPeriod(startTime, endTime, new DbCallback<AtrialDailyData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialDailyData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                // This local list shadows the base field of the same name and gets one entry per
                // day.
                List<AtrialDailyData> monthDataList = new ArrayList<>();
                long tempDate = startTime;
                // A null or empty result publishes an empty list with no placeholders, unlike the
                // gap-filling loop.
                if (dbBeanList != null && dbBeanList.size() > 0) {
                    // 在这里循环设置每日数据
                    for (int i = 0; i < days; ++i) {
                        // Matching uses exact equality with getDate. Stored dates must therefore
                        // equal startTime plus whole calendar days.
                        AtrialDailyData dailyData = findDailyDataByDate(tempDate, dbBeanList);
                        // findDailyDataByDate returns a placeholder on a miss, so each day adds
                        // exactly one entry. logQueryResult logs only days whose totalTimes is
                        // nonzero.
                        if (Optional.ofNullable(dailyData).isPresent()) {
                            logQueryResult(tempDate, dailyData.getTotalTimes(), "月");
                            monthDataList.add(dailyData);
                        } else {
                            AtrialDailyData emptyData = new AtrialDailyData();
                            emptyData.setDate(tempDate);
                            monthDataList.add(emptyData);
                        }
                        // Steps by calendar day through DateUtils2 rather than by a fixed
                        // millisecond amount.
                        tempDate = DateUtils2.addCalendarDays(tempDate, 1);
                    }
                    CommonUtil.logQueryResult(tag + "--- ", dbBeanList.size());
                }
                if (monthDailyList != null) {
                    monthDailyList.setValue(monthDataList);
                }
            }
        });
        // Starts the month statistics query independently of the daily query above, without
        // waiting for its callback.
        queryMonthStatistics(startTime);
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Builds seven entries from startTime, one per calendar day, whenever any row comes back.
     * endTime only bounds the repository query, so a longer range is cut off and a shorter one is
     * padded with placeholders.
     */
    @Override
    public void loadWeekData(long startTime, long endTime) {
        String s = "周数据 查询 start:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + END_LABEL + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, s);
        CommonUtil.logQueryResult(tag + s, 0);
        int days = DAYS_PER_WEEK;
        resource.queryDailyDataPeriod(startTime, endTime, new DbCallback<AtrialDailyData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialDailyData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                List<AtrialDailyData> dailyDataList = new ArrayList<>();
                long tempDate = startTime;
                if (dbBeanList != null && dbBeanList.size() > 0) {
                    // 在这里循环设置每日数据
                    for (int i = 0; i < days; ++i) {
                        AtrialDailyData dailyData = findDailyDataByDate(tempDate, dbBeanList);
                        if (Optional.ofNullable(dailyData).isPresent()) {
                            logQueryResult(tempDate, dailyData.getTotalTimes(), "周");
                            dailyDataList.add(dailyData);
                        } else {
                            AtrialDailyData emptyData = new AtrialDailyData();
                            emptyData.setDate(tempDate);
                            dailyDataList.add(emptyData);
                        }
                        tempDate = DateUtils2.addCalendarDays(tempDate, 1);
                    }
                    CommonUtil.logQueryResult(tag + "--- ", dbBeanList.size());
                }
                if (weekDataList != null) {
                    weekDataList.setValue(dailyDataList);
                }
            }
        });
    }

    /**
     * Walks twelve months from startTime with Calendar.add(Calendar.MONTH, 1), which keeps
     * startTime's day and time where the month allows. For example, a start on the 1st at 00:00
     * probes the 1st of each month at 00:00. A month row matches only when its date equals the
     * probe exactly; otherwise a date-only AtrialMonthData takes its place.
     */
    @Override
    public void loadYearData(long startTime, long endTime) {
        String s = "年数据 查询:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + END_LABEL + DateUtil.DATE_FORMAT.format(new Date(endTime));
        Logger2.error(tag, s);
        CommonUtil.logQueryResult(tag + s, 0);
        int days = MONTHS_PER_YEAR;
        resource.queryMonthDataRange(startTime, endTime, new DbCallback<AtrialMonthData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialMonthData> dbBeanList) {
                Logger2.info(tag, "success:" + isSuccess);
                if (!isSuccess) {
                    return;
                }
                List<AtrialMonthData> dailyDataList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                if (dbBeanList != null && dbBeanList.size() > 0) {
                    // 按月循环设置数据
                    for (int i = 0; i < days; ++i) {
                        AtrialMonthData dailyData = findMonthDataByDate(calendar.getTimeInMillis(), dbBeanList);
                        if (Optional.ofNullable(dailyData).isPresent()) {
                            logQueryResult(calendar.getTimeInMillis(), dailyData.getTotalTimes(), "年");
                            dailyDataList.add(dailyData);
                        } else {
                            AtrialMonthData emptyData = new AtrialMonthData();
                            emptyData.setDate(calendar.getTimeInMillis());
                            dailyDataList.add(emptyData);
                            Logger2.error(tag, " 年数据为空 ");
                        }
                        calendar.add(Calendar.MONTH, 1);
                    }
                    CommonUtil.logQueryResult(tag + "--- ", dbBeanList.size());
                } else {
                    // With no rows, an empty list is still published below. The row count is
                    // logged only when the list is non-null.
                    Logger2.error(tag + dateType, " 年数据没有查询到");
                    if (dbBeanList != null) {
                        CommonUtil.logQueryResult(tag + "年数据没有查询到", dbBeanList.size());
                    }
                }
                if (monthDataList != null) {
                    monthDataList.setValue(dailyDataList);
                }
            }
        });
    }

    /**
     * 在粗数据中找到数据.
     *
     * @param time       时间点
     * @param dbBeanList 数据
     * @return data
     */
    private AtrialDailyData findDailyDataByDate(long time, List<AtrialDailyData> dbBeanList) {
        // Scans linearly for the first row whose date equals time exactly. It never returns null,
        // because a miss yields a new AtrialDailyData carrying only that date.
        for (int i = 0; i < dbBeanList.size(); i++) {
            if (time == dbBeanList.get(i).getDate()) {
                return dbBeanList.get(i);
            }
        }
        AtrialDailyData emptyData = new AtrialDailyData();
        emptyData.setDate(time);
        return Optional.ofNullable(emptyData).get();
    }


    /**
     * 在粗数据中找到数据.
     *
     * @param time       时间点
     * @param dbBeanList 数据
     * @return data
     */
    private List<AtrialDailyData> filterDailyDataOfDay(long time, List<AtrialDailyData> dbBeanList, int datType) {
        // Keeps rows whose chosen count is positive: totalTimes when datType is 0, exceptionTimes
        // otherwise. A row must also have a date that formats to the same DateUtil.MONTH_FORMAT
        // string as time.
        List<AtrialDailyData> items = new ArrayList<>();
        for (int i = 0; i < dbBeanList.size(); i++) {
            AtrialDailyData dailyData = dbBeanList.get(i);

            int selectResult = datType == 0 ? dailyData.getTotalTimes() : dailyData.getExceptionTimes();
            if (selectResult > 0) {
                if (DateUtil.MONTH_FORMAT.format(new Date(time))
                        .equals(DateUtil.MONTH_FORMAT.format(new Date(dailyData.getDate())))) {
                    items.add(dbBeanList.get(i));
                }
            }

        }
        // The comparator swaps its arguments, so dates sort in descending order: rows dated the
        // 3rd and the 10th come out with the 10th first.
        Collections.sort(items, (r, l) -> Long.compare(l.getDate(), r.getDate()));

        return items;
    }

    /**
     * 在月数据中找到数据.
     *
     * @param time       时间点
     * @param dbBeanList 数据
     * @return data
     */
    private AtrialMonthData findMonthDataByDate(long time, List<AtrialMonthData> dbBeanList) {
        // Same exact-match scan over month rows, returning a date-only AtrialMonthData on a miss.
        for (int i = 0; i < dbBeanList.size(); i++) {
            if (time == dbBeanList.get(i).getDate()) {
                return dbBeanList.get(i);
            }
        }
        AtrialMonthData emptyData = new AtrialMonthData();
        emptyData.setDate(time);
        return Optional.ofNullable(emptyData).get();
    }

    /**
     * Skips zero counts, so only days or months that have records are logged.
     */
    private void logQueryResult(long date, int result, String prefix) {
        if (result == 0) {
            return;
        }
        String str = prefix + "数据 查询某一段数据:" + DateUtil.DATE_TIME_FORMAT.format(new Date(date)) + " " + result;
        Logger2.error(tag, str);
    }

    /**
     * Lets a ViewModelProvider build the model with constructor arguments, which a no-argument
     * instantiation cannot supply.
     */
    public static class HeartMeasureDayViewModelFactory implements ViewModelProvider.Factory {

        public final int dateType;
        public final int dateFrom;

        public HeartMeasureDayViewModelFactory(int dateType, int dateFrom) {
            this.dateType = dateType;
            this.dateFrom = dateFrom;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes such as ViewModel itself. Any unrelated
            // class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(HeartMeasureDayViewModel.class)) {
                return (T) new HeartMeasureDayViewModel(this.dateType, this.dateFrom);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
