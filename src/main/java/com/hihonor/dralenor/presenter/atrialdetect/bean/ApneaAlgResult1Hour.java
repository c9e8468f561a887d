/*
 * Groups one hour of apnea results: an overall ApneaAlgResult, a list of per-minute
 * ApneaAlgResult1min entries, apnea and sleep counts, start and end times and an hour timestamp.
 * Fields are public and independent, and no count is derived from the per-minute list.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import dralenor.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 呼吸暂停算法结果类  1小时呼吸暂停结果
 *
 */
public class ApneaAlgResult1Hour {
    // 呼吸暂停等级
    public ApneaAlgResult algResult;
    /**
     * Starts as an empty list and has no setter, so callers add entries through
     * getResult1minList().add. It stays non-null unless the public field is reassigned directly.
     */
    public List<ApneaAlgResult1min> result1minList = new ArrayList<>();
    public int apneaCount;
    public int sleepCount;
    public long startTime;
    public long endTime;
    /**
     * Set on its own and not computed from startTime or endTime.
     */
    public long hourTimeStamp;

    public ApneaAlgResult getAlgResult() {
        return algResult;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getHourTimeStamp() {
        return hourTimeStamp;
    }

    public List<ApneaAlgResult1min> getResult1minList() {
        return result1minList;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAlgResult(ApneaAlgResult algResult) {
        this.algResult = algResult;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHourTimeStamp(long hourTimeStamp) {
        this.hourTimeStamp = hourTimeStamp;
    }

    public void setSleepCount(int sleepCount) {
        this.sleepCount = sleepCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // algResult prints through Object.toString, since ApneaAlgResult defines no override, or
        // as "null" when unset. The counts and hourTimeStamp are not included.
        return "ApneaAlgResult1Hour{" +
                "algResult=" + algResult +
                ", result1minList=" + CommonUtil.listToText(result1minList) +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
