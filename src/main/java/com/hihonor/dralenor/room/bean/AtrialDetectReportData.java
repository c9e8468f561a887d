/*
 * Plain data holder, not an entity, whose @ColumnInfo names match columns of the result and detail
 * tables, so Room can fill it from a query that returns the measurement id, time, prediction
 * result and heart-rate string together.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;

/**
 * Needs no primary key because it is only a query result shape, never a table.
 */
public class AtrialDetectReportData {
    /**
     * 测量id
     */
    @ColumnInfo(name = "study_id")
    public String studyId;

    /**
     * 测量时间
     */
    @ColumnInfo(name = "time_stamp")
    public long timeStamp;

    /**
     * 房颤预测结果
     */
    @ColumnInfo(name = "result")
    public transient int predictResult;

    /**
     * 心率
     */
    @ColumnInfo(name = "heart_rate_data")
    public String heartRate;

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamps) {
        this.timeStamp = timeStamps;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public int getPredictResult() {
        return predictResult;
    }

    public void setPredictResult(int predictResult) {
        this.predictResult = predictResult;
    }
}
