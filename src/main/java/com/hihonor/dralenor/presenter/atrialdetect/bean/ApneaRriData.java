/*
 * Carries one batch of heartbeat-interval data: interval values, per-sample quality results and
 * valley amplitudes as Integer lists, with a count and timestamps beside them. The ...2 getters
 * turn each list into a fresh int array for callers that need primitives. toString summarizes the
 * lists through CommonUtil.listSizeText instead of appending them directly.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import dralenor.util.CommonUtil;

import java.util.Arrays;
import java.util.List;

public class ApneaRriData {
    /**
     * Set separately from rriData and never compared with its size, so the two can disagree.
     */
    public int rriDataLen; ///< Number of rri data
    public long startTimeStamp;
    public List<Integer> sqiResult; ///< sqi result array
    public List<Integer> rriData; ///< The interval array of heart beats
    public List<Integer> valleyAmp; ///< valleyAmp
    public long minuteTimeStamp;

    public long getMinuteTimeStamp() {
        return minuteTimeStamp;
    }

    public List<Integer> getRriData() {
        return rriData;
    }

    /**
     * Builds a new array on each call, so editing it leaves rriData untouched. An empty list gives
     * an empty array, while a null list or a null element throws NullPointerException during
     * conversion. Example: [800, 750] becomes {800, 750}.
     */
    public int[] getRriData2() {
        return Arrays.stream(rriData.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int getRriDataLen() {
        return rriDataLen;
    }

    public List<Integer> getSqiResult() {
        return sqiResult;
    }

    public int[] getSqiResult2() {
        return Arrays.stream(sqiResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public List<Integer> getValleyAmp() {
        return valleyAmp;
    }

    public int[] getValleyAmp2() {
        return Arrays.stream(valleyAmp.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public void setMinuteTimeStamp(long minuteTimeStamp) {
        this.minuteTimeStamp = minuteTimeStamp;
    }

    public void setRriData(List<Integer> rriData) {
        this.rriData = rriData;
    }

    public void setRriDataLen(int rriDataLen) {
        this.rriDataLen = rriDataLen;
    }

    public void setSqiResult(List<Integer> sqiResult) {
        this.sqiResult = sqiResult;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setValleyAmp(List<Integer> valleyAmp) {
        this.valleyAmp = valleyAmp;
    }

    @Override
    public String toString() {
        return "ApneaRriData{" +
                "rriDataLen=" + rriDataLen +
                ", startTimeStamp=" + startTimeStamp +
                ", sqiResult=" + CommonUtil.listSizeText(sqiResult) +
                ", rriData=" + CommonUtil.listSizeText(rriData) +
                ", valleyAmp=" + CommonUtil.listSizeText(valleyAmp) +
                '}';
    }

}
