/*
 * Bundles the output of one detection pass for drawing: peak and valley positions, filtered signal
 * values, interval data and quality results, a heart-rate summary and several result flags, all
 * tagged with savetime. Each field is public with a plain getter and setter, so nothing keeps the
 * lists consistent with one another or copies them, and callers share the same list objects.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.List;

public class AtrialDetectDrawBean {
    public long savetime; ///< 当前数据的时间戳
    public List<Integer> peakIdxResult; ///< 波峰定位的数组
    public List<Integer> valleyIdxResult; ///< 波谷定位的数组
    /**
     * Unlike the index and interval lists, this one holds Float values.
     */
    public List<Float> gsFiltResult; ///< 滤波结果数组
    public List<Integer> rriData; ///< RR间期数据
    public List<Integer> sqiOthers;
    /**
     * Null until set; the setter stores the caller's object, so later changes to it show through
     * here.
     */
    public HeartRateRstIntS heartRateRstIntS;
    /**
     * Defaults to 1 while every other int field defaults to 0, so a bean that never calls
     * setIsPremBeat still reports 1.
     */
    public int isPremBeat = 1;  ///< Premature beat detection flag
    public int copyIndex; ///<数据复制标志
    public int afibFlag;  ///<房颤分类结果
    public int premRstFlag; ///< 早搏预警标志
    public int getAfibFlag() {
        return afibFlag;
    }

    public int getCopyIndex() {
        return copyIndex;
    }

    public List<Float> getGsFiltResult() {
        return gsFiltResult;
    }

    public HeartRateRstIntS getHeartRateRstIntS() {
        return heartRateRstIntS;
    }

    public int getIsPremBeat() {
        return isPremBeat;
    }

    public List<Integer> getPeakIdxResult() {
        return peakIdxResult;
    }

    public int getPremRstFlag() {
        return premRstFlag;
    }

    public List<Integer> getRriData() {
        return rriData;
    }

    public long getSavetime() {
        return savetime;
    }

    public List<Integer> getSqiOthers() {
        return sqiOthers;
    }

    public List<Integer> getValleyIdxResult() {
        return valleyIdxResult;
    }

    public void setAfibFlag(int afibFlag) {
        this.afibFlag = afibFlag;
    }

    public void setCopyIndex(int copyIndex) {
        this.copyIndex = copyIndex;
    }

    public void setGsFiltResult(List<Float> gsFiltResult) {
        this.gsFiltResult = gsFiltResult;
    }

    public void setHeartRateRstIntS(HeartRateRstIntS heartRateRstIntS) {
        this.heartRateRstIntS = heartRateRstIntS;
    }

    public void setIsPremBeat(int isPremBeat) {
        this.isPremBeat = isPremBeat;
    }

    public void setPeakIdxResult(List<Integer> peakIdxResult) {
        this.peakIdxResult = peakIdxResult;
    }

    public void setPremRstFlag(int premRstFlag) {
        this.premRstFlag = premRstFlag;
    }

    public void setRriData(List<Integer> rriData) {
        this.rriData = rriData;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public void setSqiOthers(List<Integer> sqiOthers) {
        this.sqiOthers = sqiOthers;
    }

    public void setValleyIdxResult(List<Integer> valleyIdxResult) {
        this.valleyIdxResult = valleyIdxResult;
    }

    /**
     * Only savetime is printed; the lists and flags are omitted.
     */
    @Override
    public String toString() {
        return "AtrialDetectDrawBean{" +
                "savetime=" + savetime +
                '}';
    }
}
