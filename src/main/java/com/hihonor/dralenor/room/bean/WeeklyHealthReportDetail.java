/*
 * Holds the body of one weekly health report: per-day measurements, summaries of the three earlier
 * weeks, the current week's figures, weekly totals, and suggestion and warning texts. Both list
 * fields use their own converters, so Room can store each list as a single value. The whole object
 * is itself stored through WeekDetailConverter inside WeeklyDetailItem. The earlier-weeks list is
 * read and written through getWeeklyDetailList and setWeeklyDetailList, not through accessors
 * named after the field.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.hihonor.dralenor.room.WeekDailyDetailListConverter;
import com.hihonor.dralenor.room.WeekDetailListConverter;

import dralenor.util.CommonUtil;

import java.util.List;

@Entity
public class WeeklyHealthReportDetail {
    /**
     * 每日测量列表
     */
    @TypeConverters(WeekDailyDetailListConverter.class)
    public List<DailyDetailList> dailyDetailList;

    /**
     * 建议
     */
    public String suggestion;

    /**
     * 前三周每周测量次数详情列表
     */
    @TypeConverters(WeekDetailListConverter.class)
    public List<WeeklyDetailListBean> beforeThreeWeekDetailList;

    /**
     * 本周数据
     */
    public WeeklyHealthReportCurrent weeklyHealthReportCurrent;

    /**
     * These fields are boxed or strings, so any of them may be null; weeklyAverageTimes is text
     * while the other totals are numbers.
     */
    public String warning;
    public String weeklyAverageTimes;
    public Double weeklyExceptionPercent;
    public Integer weeklyExceptionTimes;
    public Integer weeklyTotalTimes;

    public List<DailyDetailList> getDailyDetailList() {
        return dailyDetailList;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getWarning() {
        return warning;
    }

    public String getWeeklyAverageTimes() {
        return weeklyAverageTimes;
    }

    /**
     * Returns beforeThreeWeekDetailList, the earlier weeks' summaries, even though the method name
     * says weeklyDetailList.
     */
    public List<WeeklyDetailListBean> getWeeklyDetailList() {
        return beforeThreeWeekDetailList;
    }

    public Double getWeeklyExceptionPercent() {
        return weeklyExceptionPercent;
    }

    public Integer getWeeklyExceptionTimes() {
        return weeklyExceptionTimes;
    }

    public WeeklyHealthReportCurrent getWeeklyHealthReportCurrent() {
        return weeklyHealthReportCurrent;
    }

    public Integer getWeeklyTotalTimes() {
        return weeklyTotalTimes;
    }

    public void setDailyDetailList(List<DailyDetailList> dailyDetailList) {
        this.dailyDetailList = dailyDetailList;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public void setWeeklyAverageTimes(String weeklyAverageTimes) {
        this.weeklyAverageTimes = weeklyAverageTimes;
    }

    /**
     * Writes beforeThreeWeekDetailList; keep this setter paired with the getter above if the field
     * is renamed.
     */
    public void setWeeklyDetailList(List<WeeklyDetailListBean> beforeThreeWeekDetailList) {
        this.beforeThreeWeekDetailList = beforeThreeWeekDetailList;
    }

    public void setWeeklyExceptionPercent(Double weeklyExceptionPercent) {
        this.weeklyExceptionPercent = weeklyExceptionPercent;
    }

    public void setWeeklyExceptionTimes(Integer weeklyExceptionTimes) {
        this.weeklyExceptionTimes = weeklyExceptionTimes;
    }

    public void setWeeklyHealthReportCurrent(WeeklyHealthReportCurrent weeklyHealthReportCurrent) {
        this.weeklyHealthReportCurrent = weeklyHealthReportCurrent;
    }

    public void setWeeklyTotalTimes(Integer weeklyTotalTimes) {
        this.weeklyTotalTimes = weeklyTotalTimes;
    }

    /**
     * Formats both lists through CommonUtil.listToText and the current week through its own
     * toString; warning and the weekly totals are not printed.
     */
    @Override
    public String toString() {
        return "WeeklyHealthReportDetail{" +
                "dailyDetailList=" + CommonUtil.listToText(dailyDetailList) +
                ", suggestion='" + suggestion + '\'' +
                ", beforeThreeWeekDetailList=" + CommonUtil.listToText(beforeThreeWeekDetailList) +
                ", weeklyHealthReportCurrent=" + weeklyHealthReportCurrent +
                '}';
    }
}
