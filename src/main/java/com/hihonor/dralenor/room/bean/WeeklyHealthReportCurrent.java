/*
 * Holds the current week's figures inside WeeklyHealthReportDetail. Unlike WeeklyDetailItem, the
 * counts and the average heart rate are strings here, so callers must parse them and handle null
 * or non-numeric text. Without a tableName, Room names the table after the class.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.Entity;

@Entity
public class WeeklyHealthReportCurrent {
    /**
     * 平均心率
     */
    public String averageHeartRate;

    /**
     * 结束时间
     */
    public String endDate;

    /**
     * 异常次数
     */
    public String exceptionTimes;

    /**
     * 正常次数
     */
    public String normalTimes;

    /**
     * 开始时间
     */
    public String startDate;

    /**
     * 总次数
     */
    public String totalTimes;

    public String getAverageHeartRate() {
        return averageHeartRate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExceptionTimes() {
        return exceptionTimes;
    }

    public String getNormalTimes() {
        return normalTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setAverageHeartRate(String averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExceptionTimes(String exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

    public void setNormalTimes(String normalTimes) {
        this.normalTimes = normalTimes;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Prints only the two dates; the counts and heart rate are left out.
     */
    @Override
    public String toString() {
        return "WeeklyHealthReportCurrent{" +
                "endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                '}';
    }
}
