/*
 * Maps one row of t_sleep_apnea_data_month, a monthly summary: start and end dates, a month name,
 * total and measured day counts, day counts per risk level and for days with no data, an upload
 * flag and a device id. Room fills the public fields by column name, and the accessors only pass
 * values through.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import dralenor.util.MaskUtils;

/**
 * The unique index on start_date allows at most one row per start date. A second insert with the
 * same start date violates it, and the insert's conflict strategy decides whether that fails or
 * replaces the old row; the generated id plays no part in this check.
 */
@Entity(tableName = "t_sleep_apnea_data_month", indices = {@Index(value = {"start_date"}, unique = true)})
public class SleepMonthData {

    /**
     * 唯一索引
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 开始时间
     */
    @ColumnInfo(name = "start_date")
    public String startDate;

    /**
     * 结束时间
     */
    @ColumnInfo(name = "end_date")
    public String endDate;

    /**
     * 月份
     */
    @ColumnInfo(name = "month")
    public String month;

    /**
     * 月总天数
     */
    @ColumnInfo(name = "month_total_num")
    public int totalNum;

    /**
     * 月测量天数
     */
    @ColumnInfo(name = "month_measure_day_num")
    public int measureDayNum;

    /**
     * 正常天数
     */
    @ColumnInfo(name = "normal_day_num")
    public int normalDayNum;

    /**
     * 低风险天数
     */
    @ColumnInfo(name = "low_risk_day_num")
    public int lowRiskDayNum;

    /**
     * 中风险天数
     */
    @ColumnInfo(name = "medium_risk_day_num")
    public int mediumRiskDayNum;

    /**
     * 高风险天数
     */
    @ColumnInfo(name = "high_risk_day_num")
    public int highRiskDayNum;

    /**
     * 无数据天数
     */
    @ColumnInfo(name = "no_data_day_num")
    public int noDataDayNum;
    /**
     * 是否上传
     */
    @ColumnInfo(name = "is_upload")
    public int isUpload;


    /**
     * 设备型号
     */
    @ColumnInfo(name = "device_id")
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getHighRiskDayNum() {
        return highRiskDayNum;
    }

    public int getId() {
        return id;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public int getLowRiskDayNum() {
        return lowRiskDayNum;
    }

    // Each day count is set on its own. Nothing in this class ties normal, low, medium, high and
    // no-data days to totalNum or measureDayNum, so the writer must keep them consistent.
    public int getMeasureDayNum() {
        return measureDayNum;
    }

    public int getMediumRiskDayNum() {
        return mediumRiskDayNum;
    }

    public String getMonth() {
        return month;
    }

    public int getNoDataDayNum() {
        return noDataDayNum;
    }

    public int getNormalDayNum() {
        return normalDayNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    // deviceId is in column device_id, which has no index. Summaries from two devices for the same
    // start date still collide on start_date.
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHighRiskDayNum(int highRiskDayNum) {
        this.highRiskDayNum = highRiskDayNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setLowRiskDayNum(int lowRiskDayNum) {
        this.lowRiskDayNum = lowRiskDayNum;
    }

    public void setMeasureDayNum(int measureDayNum) {
        this.measureDayNum = measureDayNum;
    }

    public void setMediumRiskDayNum(int mediumRiskDayNum) {
        this.mediumRiskDayNum = mediumRiskDayNum;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNoDataDayNum(int noDataDayNum) {
        this.noDataDayNum = noDataDayNum;
    }

    public void setNormalDayNum(int normalDayNum) {
        this.normalDayNum = normalDayNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        // Lists id, the two dates, month, isUpload and the device id passed through
        // MaskUtils.maskSensitiveText; all day counts are left out.
        return "SleepMonthData{" + "id=" + id + ", startDate='" + startDate + '\'' + ", endDate='" + endDate + '\'' + ", month='" + month + '\'' + ", isUpload=" + isUpload + ", deviceId='" + MaskUtils.maskSensitiveText(deviceId) + '\'' + '}';
    }
}
