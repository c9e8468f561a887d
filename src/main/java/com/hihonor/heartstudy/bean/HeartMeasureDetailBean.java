/*
 * One heart measurement that combines summary values (time, type, heart rates, result, flags) with
 * waveform and detail strings. Each field carries a Room column name. fromResult builds a bean
 * from an AtrialDetectData summary plus an optional AtrialDetectDetailData, and toData copies only
 * the summary fields back into a new AtrialDetectData. A round trip through toData therefore drops
 * the six detail strings.
 */
package com.hihonor.heartstudy.bean;

import androidx.room.ColumnInfo;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

/**
 * The specific detection data of a heart measurement
 */
public class HeartMeasureDetailBean {
    @ColumnInfo(name = "id")
    public String id;

    /**
     * Monitoring time
     */
    @ColumnInfo(name = "time_stamp")
    public long timeStamp;

    /**
     * Measurement type
     */
    @ColumnInfo(name = "measure_type")
    public int measureType;

    @ColumnInfo(name = "copy_index")
    public int copyIndex;

    /**
     * Maximum heart rate
     */
    @ColumnInfo(name = "max_heart_rate")
    public int maxHeartRate;

    /**
     * Minimum heart rate
     */
    @ColumnInfo(name = "min_heart_rate")
    public int minHearRate;

    /**
     * Detection results
     */
    @ColumnInfo(name = "result")
    public int predictResult;

    /**
     * Average heart rate
     */
    @ColumnInfo(name = "avg_heart_rate")
    public int averageHeartRate;

    /**
     * The wave is available
     */
    @ColumnInfo(name = "is_draw")
    public int isDraw;

    /**
     * Is it premature
     */
    @ColumnInfo(name = "is_prem_beat")
    public int isPremBeat = 1;

    /**
     * Is it interference data
     */
    @ColumnInfo(name = "disturb")
    public String disturbData;

    /**
     * Detection results
     */
    @ColumnInfo(name = "sqiAf")
    public String sqiAf;

    /**
     * Draw a heart rate map of the waveform
     */
    @ColumnInfo(name = "pulse_wave")
    public String pulseWave;

    /**
     * Heart rate
     */
    @ColumnInfo(name = "heart_rate_data")
    public String heartRate;

    /**
     * Valley value
     */
    @ColumnInfo(name = "heart_rate_valley")
    public String valleyIdxResult;

    /**
     * Crest value
     */
    @ColumnInfo(name = "peak_idx_result")
    public String peakIdxResult;

    /**
     * HeartMeasureDetailBean
     *
     * @param bigData bigData
     * @param detectData detectData
     * @return HeartMeasureDetailBean
     */
    public static HeartMeasureDetailBean fromResult(AtrialDetectData bigData,
            AtrialDetectDetailData detectData) {
        // bigData must not be null, since every summary field is read from it without a check.
        HeartMeasureDetailBean measureDetailBean = new HeartMeasureDetailBean();
        measureDetailBean.setAverageHeartRate(bigData.getAverageHeartRate());
        measureDetailBean.setTimeStamp(bigData.getTimeStamp());
        measureDetailBean.setMinHearRate(bigData.getMinHearRate());
        measureDetailBean.setPredictResult(bigData.getPredictResult());
        measureDetailBean.setMeasureType(bigData.getMeasureType());
        measureDetailBean.setId(bigData.getId());
        measureDetailBean.setPredictResult(bigData.getPredictResult());
        measureDetailBean.setMaxHeartRate(bigData.getMaxHeartRate());
        measureDetailBean.setIsDraw(bigData.getIsDraw());
        measureDetailBean.setIsPremBeat(bigData.getIsPremBeat());
        measureDetailBean.setCopyIndex(bigData.getCopyIndex());
        // If detectData is null, the six detail strings stay null, so code that draws the waveform
        // must handle null.
        if (detectData != null){
            // The detail object's disturb value is stored in disturbData.
            measureDetailBean.setDisturbData(detectData.getDisturb());
            measureDetailBean.setSqiAf(detectData.getSqiAf());
            measureDetailBean.setPulseWave(detectData.getPulseWave());
            measureDetailBean.setHeartRate(detectData.getHeartRate());
            measureDetailBean.setValleyIdxResult(detectData.getValleyIdxResult());
            measureDetailBean.setPeakIdxResult(detectData.getPeakIdxResult());
        }
        return measureDetailBean;
    }

    /**
     * Copies the ten summary fields into a new AtrialDetectData. The detail strings are not
     * carried over, so fromResult(toData(), null) gives back only the summary.
     */
    public AtrialDetectData toData() {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(this.id);
        data.setTimeStamp(this.timeStamp);
        data.setMeasureType(this.measureType);
        data.setMaxHeartRate(this.maxHeartRate);
        data.setMinHearRate(this.minHearRate);
        data.setPredictResult(this.predictResult);
        data.setAverageHeartRate(this.averageHeartRate);
        data.setIsDraw(this.isDraw);
        data.setIsPremBeat(this.isPremBeat);
        data.setCopyIndex(this.copyIndex);
        return data;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int getCopyIndex() {
        return copyIndex;
    }

    public String getDisturbData() {
        return disturbData;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getId() {
        return id;
    }

    public int getIsDraw() {
        return isDraw;
    }

    public int getIsPremBeat() {
        return isPremBeat;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMeasureType() {
        return measureType;
    }

    public int getMinHearRate() {
        return minHearRate;
    }

    public String getPeakIdxResult() {
        return peakIdxResult;
    }

    public int getPredictResult() {
        return predictResult;
    }

    public String getPulseWave() {
        return pulseWave;
    }

    public String getSqiAf() {
        return sqiAf;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getValleyIdxResult() {
        return valleyIdxResult;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setCopyIndex(int copyIndex) {
        this.copyIndex = copyIndex;
    }

    public void setDisturbData(String disturbData) {
        this.disturbData = disturbData;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDraw(int isDraw) {
        this.isDraw = isDraw;
    }

    public void setIsPremBeat(int isPremBeat) {
        this.isPremBeat = isPremBeat;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setMinHearRate(int minHearRate) {
        this.minHearRate = minHearRate;
    }

    public void setPeakIdxResult(String peakIdxResult) {
        this.peakIdxResult = peakIdxResult;
    }

    public void setPredictResult(int predictResult) {
        this.predictResult = predictResult;
    }

    public void setPulseWave(String pulseWave) {
        this.pulseWave = pulseWave;
    }

    public void setSqiAf(String sqiAf) {
        this.sqiAf = sqiAf;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValleyIdxResult(String valleyIdxResult) {
        this.valleyIdxResult = valleyIdxResult;
    }
}
