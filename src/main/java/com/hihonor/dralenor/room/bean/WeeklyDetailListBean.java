package com.hihonor.dralenor.room.bean;

import androidx.room.Entity;

import dralenor.util.DateUtil;
import app.dralenor.chart.ChartStatsSource;

/**
 * Supplies chart data through ChartStatsSource: getLabel, getTotal and getError.
 */
@Entity
public class WeeklyDetailListBean implements ChartStatsSource {
    public Integer averageHeartRate;
    public String endDate;
    public Integer exceptionTimes;
    public Long id;
    public Integer normalTimes;
    public String startDate;
    public Integer totalTimes;

    /**
     * 获取平均心率
     *
     * @return average heart rate 平均心率
     */
    public Integer getAverageHeartRate() {
        return averageHeartRate;
    }

    /**
     * 获取结束日期
     *
     * @return end date 结束日期
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Unboxes exceptionTimes, so a null value throws NullPointerException when the chart reads it.
     */
    @Override
    public int getError() {
        return exceptionTimes;
    }

    /**
     * 获取异常测量的次数
     *
     * @return exception times 异常测量的次数
     */
    public Integer getExceptionTimes() {
        return exceptionTimes;
    }

    /**
     * 获取 ID
     *
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * Joins the two dates formatted by DateUtil.formatMonthDaySlash with "-". A null date is
     * passed straight to that formatter.
     */
    @Override
    public String getLabel() {
        return DateUtil.formatMonthDaySlash(startDate) + "-" + DateUtil.formatMonthDaySlash(endDate);
    }

    /**
     * 获取正常测量的次数
     *
     * @return normal times 正常测量的次数
     */
    public Integer getNormalTimes() {
        return normalTimes;
    }

    /**
     * 获取开始日期
     *
     * @return start date 开始日期
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Unboxes totalTimes, so a null value throws NullPointerException. Keep it set wherever
     * getError is set.
     */
    @Override
    public int getTotal() {
        return totalTimes;
    }

    /**
     * 获取总共测量的次数
     *
     * @return total times 总共测量的次数
     */
    public Integer getTotalTimes() {
        return totalTimes;
    }

    /**
     * 设置平均心率
     *
     * @param averageHeartRate 平均心率
     */
    public void setAverageHeartRate(Integer averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    /**
     * 设置结束日期
     *
     * @param endDate 结束日期
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 设置异常测量的次数
     *
     * @param exceptionTimes 异常测量的次数
     */
    public void setExceptionTimes(Integer exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

    /**
     * 设置 ID
     *
     * @param id ID
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 设置正常测量的次数
     *
     * @param normalTimes 正常测量的次数
     */
    public void setNormalTimes(Integer normalTimes) {
        this.normalTimes = normalTimes;
    }

    /**
     * 设置开始日期
     *
     * @param startDate 开始日期
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * 设置总共测量的次数
     *
     * @param totalTimes 总共测量的次数
     */
    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Only the dates are printed; the counts are left out.
     */
    @Override
    public String toString() {
        return "WeeklyDetailListBean{"
                + "endDate='" + endDate + '\''
                + ", startDate='" + startDate + '\''
                + '}';
    }
}
