/*
 * Room entity for the raw input of one measurement: its id, time, PPG and acceleration data and an
 * rri string. setTimeStamp also fills the start date of the week containing that time, through
 * DateUtils2. The week field is transient.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dralenor.util.DateUtils2;

import java.util.Date;

/**
 * study_id is the primary key, one raw row per measurement; this table has no foreign key to the
 * result table, so deleting a result does not remove the raw row.
 */
@Entity(tableName = "t_atrial_origin_data")
public class AtrialOriginalData {
    /**
     * 测量id
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "study_id")
    public String studyId;

    /**
     * 测量时间
     */
    @NonNull
    @ColumnInfo(name = "time_stamp", defaultValue = "0")
    public long timeStamp;

    /**
     * 测量时间所在周的起始日期
     */
    @ColumnInfo(name = "week_start_time")
    public transient String weekStartTime;

    /**
     * 加速度和PPG数据
     */
    @ColumnInfo(name = "ppg_acc")
    public String ppgAcc;

    @ColumnInfo(name = "rri")
    public String rri;

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Setting the time through this method is what keeps weekStartTime consistent; writing the
     * public field directly, or calling setWeekStartTime, bypasses the derivation.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        // Wraps the timestamp in a Date, asks DateUtils2 for the start of its week, with the true
        // flag passed through, then formats that start date's millisecond value as the stored
        // string.
        this.weekStartTime = DateUtils2.formatIsoDate(DateUtils2.getWeekStartDate(new Date(this.timeStamp), true).getTime());
    }

    public String getPpgAcc() {
        return ppgAcc;
    }

    public void setPpgAcc(String ppgAcc) {
        this.ppgAcc = ppgAcc;
    }

    public String getWeekStartTime() {
        return weekStartTime;
    }

    public void setWeekStartTime(String weekStartTime) {
        this.weekStartTime = weekStartTime;
    }

    public String getRri() {
        return rri;
    }

    public void setRri(String rri) {
        this.rri = rri;
    }
}
