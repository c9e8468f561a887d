/*
 * Holds a weekly apnea summary in t_sleep_apnea_data_week: start and end dates, total and measured
 * day counts, day counts per risk level and for days with no data, an upload flag and a device id.
 * Every field and accessor carries a Week suffix, yet most column names match the monthly table's;
 * only the two total columns are prefixed week_. toString gives a short log line.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import dralenor.util.MaskUtils;

/**
 * 各项指征数据实体类
 */
@Entity(tableName = "t_sleep_apnea_data_week", indices = {@Index(value = {"start_date"}, unique = true)})
public class SleepWeekData {
    /**
     * 唯一索引(id)
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;
    /**
     * 每周开始时间
     */
    @ColumnInfo(name = "start_date")
    public String startDateWeek;

    /**
     * 每周结束时间
     */
    @ColumnInfo(name = "end_date")
    public String endDateWeek;

    /**
     * 周总数据天数
     */
    @ColumnInfo(name = "week_total_num")
    public int totalNumWeek;

    /**
     * 周测量天数
     */
    @ColumnInfo(name = "week_measure_day_num")
    public int measureDayNumWeek;

    /**
     * 正常天数
     */
    @ColumnInfo(name = "normal_day_num")
    public int normalDayNumWeek;

    /**
     * 低风险天数
     */
    @ColumnInfo(name = "low_risk_day_num")
    public int lowRiskDayNumWeek;

    /**
     * 中风险天数
     */
    @ColumnInfo(name = "medium_risk_day_num")
    public int mediumRiskDayNumWeek;

    /**
     * 高风险天数
     */
    @ColumnInfo(name = "high_risk_day_num")
    public int highRiskDayNumWeek;

    /**
     * 无数据天数
     */
    @ColumnInfo(name = "no_data_day_num")
    public int noDataDayNumWeek;
    /**
     * 是否上传
     */
    @ColumnInfo(name = "is_upload")
    public int isUploadWeek;

    /**
     * 设备型号
     */
    @ColumnInfo(name = "device_id")
    public String deviceIdWeek;

    public String getDeviceIdWeek() {
        return deviceIdWeek;
    }

    public String getEndDateWeek() {
        return endDateWeek;
    }

    public int getHighRiskDayNumWeek() {
        return highRiskDayNumWeek;
    }

    public int getId() {
        return id;
    }

    public int getIsUploadWeek() {
        return isUploadWeek;
    }

    public int getLowRiskDayNumWeek() {
        return lowRiskDayNumWeek;
    }

    public int getMeasureDayNumWeek() {
        return measureDayNumWeek;
    }

    public int getMediumRiskDayNumWeek() {
        return mediumRiskDayNumWeek;
    }

    public int getNoDataDayNumWeek() {
        return noDataDayNumWeek;
    }

    public int getNormalDayNumWeek() {
        return normalDayNumWeek;
    }

    // Stored in start_date, which has a unique index, so only one row per week start can exist.
    // Saving a week with an existing start date must go through an update or a replacing insert.
    public String getStartDateWeek() {
        return startDateWeek;
    }

    public int getTotalNumWeek() {
        return totalNumWeek;
    }

    // device_id has no index. Summaries from two devices for the same week start still collide on
    // start_date.
    public void setDeviceIdWeek(String deviceIdWeek) {
        this.deviceIdWeek = deviceIdWeek;
    }

    public void setEndDateWeek(String endDateWeek) {
        this.endDateWeek = endDateWeek;
    }

    public void setHighRiskDayNumWeek(int highRiskDayNumWeek) {
        this.highRiskDayNumWeek = highRiskDayNumWeek;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUploadWeek(int isUploadWeek) {
        this.isUploadWeek = isUploadWeek;
    }

    public void setLowRiskDayNumWeek(int lowRiskDayNumWeek) {
        this.lowRiskDayNumWeek = lowRiskDayNumWeek;
    }

    // Each count is written on its own; nothing here keeps the per-risk and no-data counts in line
    // with totalNumWeek or measureDayNumWeek.
    public void setMeasureDayNumWeek(int measureDayNumWeek) {
        this.measureDayNumWeek = measureDayNumWeek;
    }

    public void setMediumRiskDayNumWeek(int mediumRiskDayNumWeek) {
        this.mediumRiskDayNumWeek = mediumRiskDayNumWeek;
    }

    public void setNoDataDayNumWeek(int noDataDayNumWeek) {
        this.noDataDayNumWeek = noDataDayNumWeek;
    }

    public void setNormalDayNumWeek(int normalDayNumWeek) {
        this.normalDayNumWeek = normalDayNumWeek;
    }

    public void setStartDateWeek(String startDateWeek) {
        this.startDateWeek = startDateWeek;
    }

    public void setTotalNumWeek(int totalNumWeek) {
        this.totalNumWeek = totalNumWeek;
    }

    @Override
    public String toString() {
        // Lists id, both dates, isUploadWeek and the device id passed through
        // MaskUtils.maskSensitiveText; the day counts are left out.
        return "SleepWeekData{" + "id=" + id + ", startDateWeek='" + startDateWeek + '\'' + ", endDateWeek='" + endDateWeek + '\'' + ", isUploadWeek=" + isUploadWeek + ", deviceIdWeek='" + MaskUtils.maskSensitiveText(deviceIdWeek) + '\'' + '}';
    }
}
