/*
 * Room entity holding the bulky per-measurement detail strings: pulse waveform, peak and valley
 * index results, heart-rate data, disturbance and signal-quality values. Each row is keyed by the
 * measurement id of a result row, so results and details form a one-to-one pair that is stored and
 * deleted together.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * study_id is both primary key and uniquely indexed, and it must match an existing result id;
 * deleting that result row makes the database delete this detail row as well through ON DELETE
 * CASCADE.
 */
@Entity(tableName = "t_heart_study_result_detail"
        , indices = @Index(value = "study_id", unique = true)
        , foreignKeys = @ForeignKey(entity = AtrialDetectData.class
        , parentColumns = "id"
        , childColumns = "study_id"
        , onDelete = ForeignKey.CASCADE))
public class AtrialDetectDetailData {
    /**
     * 测量id
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "study_id")
    public String studyId;

    /**
     * 波形点数据
     */
    @ColumnInfo(name = "pulse_wave")
    public String pulseWave;

    /**
     * String column for the peak index result, stored as given, alongside the valley index column.
     */
    @ColumnInfo(name = "peak_idx_result")
    public String peakIdxResult;

    /**
     * 波谷索引结果
     */
    @ColumnInfo(name = "heart_rate_valley")
    public String valleyIdxResult;

    /**
     * 心率数据
     */
    @ColumnInfo(name = "heart_rate_data")
    public String heartRate;

    @ColumnInfo(name = "disturb")
    public String disturb;


    @ColumnInfo(name = "sqiAf")
    public String sqiAf;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_at")
    public long updateAt;

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getPulseWave() {
        return pulseWave;
    }

    public void setPulseWave(String pulseWave) {
        this.pulseWave = pulseWave;
    }


    public String getPeakIdxResult() {
        return peakIdxResult;
    }

    public void setPeakIdxResult(String peakIdxResult) {
        this.peakIdxResult = peakIdxResult;
    }

    public String getValleyIdxResult() {
        return valleyIdxResult;
    }

    public void setValleyIdxResult(String valleyIdxResult) {
        this.valleyIdxResult = valleyIdxResult;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getSqiAf() {
        return sqiAf;
    }

    public void setSqiAf(String sqiAf) {
        this.sqiAf = sqiAf;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Overwrites all eight fields, the key included, with the values of the given object; string
     * references are shared, which is harmless because strings are immutable. A null argument
     * throws NullPointerException on the first read.
     */
    public void copyFrom(AtrialDetectDetailData resource) {
        studyId = resource.studyId;
        pulseWave = resource.pulseWave;
        peakIdxResult = resource.peakIdxResult;
        valleyIdxResult = resource.valleyIdxResult;
        heartRate = resource.heartRate;
        disturb = resource.disturb;
        sqiAf = resource.sqiAf;
        updateAt = resource.updateAt;
    }
}
