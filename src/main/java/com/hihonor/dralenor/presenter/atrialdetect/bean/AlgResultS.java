/*
 * Result of one algorithm pass. It holds start and end timestamps, peak and valley index and
 * amplitude lists, a short valley count, accelerometer-state and two quality lists, a short
 * overtime flag, a wave-class list and a reserved int. Each list has a getter that returns the
 * stored reference and an "Array" getter that unboxes a snapshot into a new int[]. Fields are
 * public and set one by one, with no checks across them.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.Arrays;
import java.util.List;

/**
 * description AlgResultS
 *
 */
public class AlgResultS {
    /**
     * Nothing checks that startTimeStamp ≤ endTimeStamp, and both default to 0.
     */
    public long startTimeStamp;
    public long endTimeStamp;
    /**
     * The sizes of the index and amplitude lists are not tied together, so pairing
     * peakIdxResult[i] with peakAmpResult[i] relies on the producer filling both to the same
     * length.
     */
    public List<Integer> peakIdxResult;
    public List<Integer> peakAmpResult;
    public List<Integer> valleyIdxResult;
    public List<Integer> valleyAmpResult;
    /**
     * Being a short, this count tops out at 32767, so an int count needs a cast before
     * setValleyNum, and larger values wrap. It is kept separately from valleyIdxResult's size.
     */
    public short valleyNum;                        //波谷个数
    public List<Integer> accState;
    public List<Integer> sqiOthers;
    public List<Integer> sqiAf;
    /**
     * The setter accepts any short, and no code here restricts the value to 0 or 1.
     */
    public short overTimeFlag;   // 0：不超时 1：超时
    public List<Integer> waveClass;
    public int reserved;

    public List<Integer> getAccState() {
        return accState;
    }

    public List<Integer> getPeakAmpResult() {
        return peakAmpResult;
    }

    public List<Integer> getPeakIdxResult() {
        return peakIdxResult;
    }

    public List<Integer> getSqiAf() {
        return sqiAf;
    }

    public List<Integer> getSqiOthers() {
        return sqiOthers;
    }

    public List<Integer> getValleyAmpResult() {
        return valleyAmpResult;
    }

    public List<Integer> getValleyIdxResult() {
        return valleyIdxResult;
    }

    public List<Integer> getWaveClass() {
        return waveClass;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getReserved() {
        return reserved;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }


    public short getValleyNum() {
        return valleyNum;
    }

    public short getOverTimeFlag() {
        return overTimeFlag;
    }

    /**
     * toArray(new Integer[0]) copies the list, then mapToInt unboxes it, so [1, 0, 2] becomes
     * int[]{1, 0, 2}. A null list or a null element throws NullPointerException. Every call
     * allocates a new array that does not affect the list, and the seven other Array getters below
     * work the same way.
     */
    public int[] getAccStateArray() {
        return Arrays.stream(accState.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getPeakAmpResultArray() {
        return Arrays.stream(peakAmpResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getPeakIdxResultArray() {
        return Arrays.stream(peakIdxResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getSqiAfArray() {
        return Arrays.stream(sqiAf.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getSqiOthersArray() {
        return Arrays.stream(sqiOthers.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getValleyAmpResultArray() {
        return Arrays.stream(valleyAmpResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getValleyIdxResultArray() {
        return Arrays.stream(valleyIdxResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int[] getWaveClassArray() {
        return Arrays.stream(waveClass.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    /**
     * Every list setter stores the reference passed in, so the caller and this object share the
     * same list.
     */
    public void setAccState(List<Integer> accState) {
        this.accState = accState;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setOverTimeFlag(short overTimeFlag) {
        this.overTimeFlag = overTimeFlag;
    }

    public void setPeakAmpResult(List<Integer> peakAmpResult) {
        this.peakAmpResult = peakAmpResult;
    }

    public void setPeakIdxResult(List<Integer> peakIdxResult) {
        this.peakIdxResult = peakIdxResult;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setSqiAf(List<Integer> sqiAf) {
        this.sqiAf = sqiAf;
    }

    public void setSqiOthers(List<Integer> sqiOthers) {
        this.sqiOthers = sqiOthers;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setValleyAmpResult(List<Integer> valleyAmpResult) {
        this.valleyAmpResult = valleyAmpResult;
    }

    public void setValleyIdxResult(List<Integer> valleyIdxResult) {
        this.valleyIdxResult = valleyIdxResult;
    }

    public void setValleyNum(short valleyNum) {
        this.valleyNum = valleyNum;
    }

    public void setWaveClass(List<Integer> waveClass) {
        this.waveClass = waveClass;
    }

    @Override
    public String toString() {
        // Prints only the two timestamps, and omits every list, count, flag and reserved.
        return "AlgResultS{" +
                "startTimeStamp=" + startTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                '}';
    }
}
