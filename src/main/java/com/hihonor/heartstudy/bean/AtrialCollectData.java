/*
 * Groups one month record, one daily record and a list of measurement detail beans. It also
 * carries a daily record that has not been uploaded yet and a selected day timestamp. Those last
 * two fields are transient, so Java serialization skips them, and so does Gson under its default
 * settings.
 */
package com.hihonor.heartstudy.bean;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;

import java.util.List;

public class AtrialCollectData {
    public AtrialMonthData monthData;

    public AtrialDailyData dailyData;

    public transient AtrialDailyData noUploadDailyData;

    /**
     * 筛选出来的时间戳
     */
    public transient long day;

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public List<HeartMeasureDetailBean> detailBeans;

    public AtrialDailyData getDailyData() {
        return dailyData;
    }

    public void setDailyData(AtrialDailyData dailyData) {
        this.dailyData = dailyData;
    }

    public AtrialDailyData getNoUploadDailyData() {
        return noUploadDailyData;
    }

    public void setNoUploadDailyData(AtrialDailyData noUploadDailyData) {
        this.noUploadDailyData = noUploadDailyData;
    }

    public AtrialMonthData getMonthData() {
        return monthData;
    }

    public void setMonthData(AtrialMonthData monthData) {
        this.monthData = monthData;
    }

    public List<HeartMeasureDetailBean> getDetailBeans() {
        return detailBeans;
    }

    /**
     * The list is stored as given, so later changes to the caller's list show up here.
     */
    public void setDetailBeans( List<HeartMeasureDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
    }
}
