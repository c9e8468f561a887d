/*
 * Holds one raw sleep record in t_sleep_origin_data: a timestamp, a device id, and the sleep,
 * RR-interval and blood-oxygen data as strings, plus the start date of the week the timestamp
 * falls in. setDate is the one place that derives that week start, so weekStartTime only matches
 * date when the record is filled through setDate.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dralenor.util.DateUtils2;

import java.util.Date;

/**
 * 睡眠原始数据
 */
@Entity(tableName = "t_sleep_origin_data")
public class SleepOriginalData {

    /**
     * 唯一索引
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    transient public String id;

    /**
     * 时间戳
     */
    @ColumnInfo(name = "sleep_date", defaultValue = "0")
    @NonNull
    public long date;

    /**
     * 设备型号
     */
    @ColumnInfo(name = "device_id")
    public String deviceId;

    /**
     * 睡眠数据
     */
    @ColumnInfo(name = "sleep_data")
    public String sleepData;

    /**
     * RR 间期数据
     */
    @ColumnInfo(name = "rri")
    public String rri;

    /**
     * 血氧数据
     */
    @ColumnInfo(name = "spo")
    public String spo;

    /**
     * 周起始时间
     */
    @ColumnInfo(name = "week_start_time")
    transient public String weekStartTime;


    public long getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getRri() {
        return rri;
    }

    public String getSleepData() {
        return sleepData;
    }

    public String getSpo() {
        return spo;
    }

    public String getWeekStartTime() {
        return weekStartTime;
    }

    /**
     * Also recomputes weekStartTime: the millis become a Date, DateUtils2.getWeekStartDate(date,
     * true) gives that week's start, and DateUtils2.formatIsoDate turns its time back into text.
     * Writing the public date field directly skips this step.
     */
    public void setDate(long date) {
        this.date = date;
        //更新周起始日期
        this.weekStartTime = DateUtils2.formatIsoDate(DateUtils2.getWeekStartDate(new Date(this.date), true).getTime());

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRri(String rri) {
        this.rri = rri;
    }

    public void setSleepData(String sleepData) {
        this.sleepData = sleepData;
    }

    public void setSpo(String spo) {
        this.spo = spo;
    }

    /**
     * Overwrites the week start that setDate derived, with no check that it matches date; calling
     * it after setDate replaces the computed value.
     */
    public void setWeekStartTime(String weekStartTime) {
        this.weekStartTime = weekStartTime;
    }
}
