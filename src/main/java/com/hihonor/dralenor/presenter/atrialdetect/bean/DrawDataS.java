/*
 * Carries one measurement's drawing and classification result: an interval array with its length,
 * the first valley position, premature-beat and fibrillation flags, a heart-rate summary,
 * prediction values, a measure type and wave classes. It is a passive record with public fields
 * and a getter and setter for each. None of the setters validates or copies, so ranges and list
 * ownership rest with whoever fills it.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.List;

public class DrawDataS {
    public long savetime; ///< 当前数据的时间戳
    public List<Integer> rriArray; ///< RR间期数据
    /**
     * Held apart from rriArray and not derived from it; setting one does not update the other.
     */
    public int rriArrayLen; ///< 结果长度
    public int firstValley; ///< 第一个波谷的位置
    /**
     * Starts at 1 while the other int fields start at 0, so it reads 1 unless set.
     */
    public int isPremBeat = 1;  ///< Premature beat detection flag
    public int premRstFlag; ///< 早搏检测结果
    public int afibRstFlag;  ///< 房颤检测结果
    /**
     * Null until setHrData; the stored object is shared with the caller.
     */
    public HeartRateRstIntS hrData; ///< 心率值
    public int predictValue; ///< 测量结果的正确性标志位
    public int isDraw; ///< 数据是否可以绘图的标志位


    /**
     * Stored as an int; the setters accept any value without range checks.
     */
    public int predictProb; ///< 分类置信度
    public int premPredictProb; ///< 早搏分类置信度
    public int measureType; ///< 测量类型
    /**
     * Null until setWaveClass stores the caller's list.
     */
    public List<Integer> waveClass; ///< 波形分类结果
    public int getIsPremBeat() {
        return isPremBeat;
    }

    public void setIsPremBeat(int isPremBeat) {
        this.isPremBeat = isPremBeat;
    }

    public long getSavetime() {
        return savetime;
    }

    public List<Integer> getRriArray() {
        return rriArray;
    }

    public int getRriArrayLen() {
        return rriArrayLen;
    }

    public int getFirstValley() {
        return firstValley;
    }

    public int getPremRstFlag() {
        return premRstFlag;
    }

    public int getAfibRstFlag() {
        return afibRstFlag;
    }

    public HeartRateRstIntS getHrData() {
        return hrData;
    }

    public int getIsDraw() {
        return isDraw;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public void setRriArray(List<Integer> rriArray) {
        this.rriArray = rriArray;
    }

    public void setRriArrayLen(int rriArrayLen) {
        this.rriArrayLen = rriArrayLen;
    }

    public void setFirstValley(int firstValley) {
        this.firstValley = firstValley;
    }

    public void setPremRstFlag(int premRstFlag) {
        this.premRstFlag = premRstFlag;
    }

    public void setAfibRstFlag(int afibRstFlag) {
        this.afibRstFlag = afibRstFlag;
    }

    public void setHrData(HeartRateRstIntS hrData) {
        this.hrData = hrData;
    }

    public void setIsDraw(int isDraw) {
        this.isDraw = isDraw;
    }

    public int getPredictValue() {
        return predictValue;
    }

    public void setPredictValue(int predictValue) {
        this.predictValue = predictValue;
    }

    public int getPredictProb() {
        return predictProb;
    }

    public void setPredictProb(int predictProb) {
        this.predictProb = predictProb;
    }

    public int getPremPredictProb() {
        return premPredictProb;
    }

    public void setPremPredictProb(int premPredictProb) {
        this.premPredictProb = premPredictProb;
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public List<Integer> getWaveClass() {
        return waveClass;
    }

    public void setWaveClass(List<Integer> waveClass) {
        this.waveClass = waveClass;
    }

    /**
     * Prints savetime, measureType, rriArrayLen and isDraw only; list contents and the other flags
     * are omitted.
     */
    @Override
    public String toString() {
        return "DrawDataS{" +
                "savetime=" + savetime +
                ", measureType=" + measureType +
                ", rriArrayLen=" + rriArrayLen +
                ", isDraw=" + isDraw +
                '}';
    }
}
