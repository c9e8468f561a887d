/*
 * Holds one day's total and exception counts for a chart. It is a Room entity and also a
 * ChartStatsSource, so the chart reads getTotal, getError and getLabel while storage reads the
 * public fields.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.Entity;

import dralenor.util.DateUtil;
import app.dralenor.chart.ChartStatsSource;

@Entity
public class DailyDetailList implements ChartStatsSource {
    public String date;
    public Integer totalTimes;
    public Integer exceptionTimes;

    public String getDate() {
        return date;
    }

    /**
     * Unboxes exceptionTimes, so it must be set before a chart calls this, or a
     * NullPointerException is thrown. getTotal has the same rule for totalTimes.
     */
    @Override
    public int getError() {
        return exceptionTimes;
    }

    public Integer getExceptionTimes() {
        return exceptionTimes;
    }

    @Override
    public String getLabel() {
        return DateUtil.formatMonthDaySlash(date);
    }

    @Override
    public int getTotal() {
        return totalTimes;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExceptionTimes(Integer exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    @Override
    public String toString() {
        return "DailyDetailList{" + "date='" + date + '\'' + ", totalTimes=" + totalTimes + '}';
    }
}
