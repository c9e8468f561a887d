/*
 * One Room row per weekly report in t_weekly_report. Each row holds the week's start and end
 * dates, its year, its measurement counts and its average heart rate. The nested
 * WeeklyHealthReportDetail is stored in the single column weekly_report_detail through
 * WeekDetailConverter, so changing that class affects how existing rows are read back.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.hihonor.dralenor.room.WeekDetailConverter;

@Entity(tableName = "t_weekly_report")
public class WeeklyDetailItem {

    /**
     * The numeric fields are boxed Integers, so a NULL column comes back as null rather than 0;
     * unboxing them without a check can throw.
     */
    @ColumnInfo(name = "average_heart_rate")
    public Integer averageHeartRate;

    @ColumnInfo(name = "end_date")
    public String endDate;

    @ColumnInfo(name = "exception_times")
    public Integer exceptionTimes;

    /**
     * With autoGenerate, an id of 0 on insert lets Room assign a new row id, while a nonzero id is
     * inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @NonNull
    public long id;

    @ColumnInfo(name = "normal_times")
    public Integer normalTimes;

    @ColumnInfo(name = "start_date")
    public String startDate;

    @ColumnInfo(name = "total_times")
    public Integer totalTimes;

    /**
     * The whole detail object, including its nested lists, goes into this one column, so it cannot
     * be queried by field in SQL.
     */
    @ColumnInfo(name = "weekly_report_detail")
    @TypeConverters(WeekDetailConverter.class)
    public WeeklyHealthReportDetail weeklyHealthReportDetailResp;

    @ColumnInfo(name = "year")
    public String year;

    public Integer getAverageHeartRate() {
        return averageHeartRate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getExceptionTimes() {
        return exceptionTimes;
    }

    public long getId() {
        return id;
    }

    public Integer getNormalTimes() {
        return normalTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    public WeeklyHealthReportDetail getWeeklyHealthReportDetailResp() {
        return weeklyHealthReportDetailResp;
    }

    public String getYear() {
        return year;
    }

    public void setAverageHeartRate(Integer averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExceptionTimes(Integer exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNormalTimes(Integer normalTimes) {
        this.normalTimes = normalTimes;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setWeeklyHealthReportDetailResp(WeeklyHealthReportDetail weeklyHealthReportDetailResp) {
        this.weeklyHealthReportDetailResp = weeklyHealthReportDetailResp;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Includes the detail object through its own toString, which in turn lists its nested daily
     * and weekly entries.
     */
    @Override
    public String toString() {
        return "WeeklyDetailItem{" +
                "endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", year='" + year + '\'' +
                ", weeklyHealthReportDetailResp=" + weeklyHealthReportDetailResp +
                '}';
    }
}
