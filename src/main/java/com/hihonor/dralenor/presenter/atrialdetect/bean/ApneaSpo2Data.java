/*
 * Holds one batch of blood-oxygen samples and their quality values as Integer lists, with a
 * declared length and timestamps. The ...2 getters convert each list into a new int array, and
 * toString passes the lists through CommonUtil.listSizeText rather than appending them directly.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import dralenor.util.CommonUtil;

import java.util.Arrays;
import java.util.List;

public class ApneaSpo2Data {
    /**
     * Stored independently of spo2Data and not checked against its size.
     */
    public int spo2DataLen;
    public long startTimeStamp;
    public List<Integer> spo2Sqi;
    public List<Integer> spo2Data;
    public long minuteTimeStamp;

    public long getMinuteTimeStamp() {
        return minuteTimeStamp;
    }

    public List<Integer> getSpo2Data() {
        return spo2Data;
    }

    /**
     * Each call copies into a new array. A null list or any null element throws
     * NullPointerException during unboxing, and an empty list yields an empty array.
     */
    public int[] getSpo2Data2() {
        return Arrays.stream(spo2Data.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int getSpo2DataLen() {
        return spo2DataLen;
    }

    public List<Integer> getSpo2Sqi() {
        return spo2Sqi;
    }

    public int[] getSpo2Sqi2() {
        return Arrays.stream(spo2Sqi.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setMinuteTimeStamp(long minuteTimeStamp) {
        this.minuteTimeStamp = minuteTimeStamp;
    }

    public void setSpo2Data(List<Integer> spo2Data) {
        this.spo2Data = spo2Data;
    }

    public void setSpo2DataLen(int spo2DataLen) {
        this.spo2DataLen = spo2DataLen;
    }

    public void setSpo2Sqi(List<Integer> spo2Sqi) {
        this.spo2Sqi = spo2Sqi;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    /**
     * minuteTimeStamp is left out of the text.
     */
    @Override
    public String toString() {
        return "ApneaSpo2Data{" +
                "spo2DataLen=" + spo2DataLen +
                ", startTimeStamp=" + startTimeStamp +
                ", spo2Sqi=" + CommonUtil.listSizeText(spo2Sqi) +
                ", spo2Data=" + CommonUtil.listSizeText(spo2Data) +
                '}';
    }
}
