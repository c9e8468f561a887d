/*
 * Collects one night's apnea summary: counts, heart-rate and blood-oxygen extremes, sleep duration
 * and timestamps, plus an overall result object and a per-hour result list. It is a passive
 * container whose public fields can be written directly or through setters. Nothing relates the
 * fields to each other, so min and max values, or sleep and wakeup timestamps, are stored as given
 * without ordering checks.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.ArrayList;
import java.util.List;

public class ApneaNight {
    public int apneaCount; ///< Apnea Event Count
    public int minHeartRate; ///< Minimum Heart Rate
    public int maxHeartRate; ///< Maximum Heart Rate
    public int minBloodOxygen; ///< Minimum Blood Oxygen Saturation
    public int maxBloodOxygen; ///< Maximum Blood Oxygen Saturation
    public int sleepMinutes; ///<Total Sleep Time
    public long timestamp;
    public int wideAwake; ///< Awake time
    public long sleepTimestamp; ///< Sleep time
    public long wakeupTimestamp; ///< Wakeup timestamp
    /**
     * Starts null and stays null until setAlgResult or a direct write, so readers must check it.
     */
    public ApneaAlgResult algResult; ///< Sleep and Apnea Results Information
    /**
     * Starts as an empty ArrayList and has no setter, so it is non-null unless a caller assigns
     * the public field; entries are added through the list that getResult1HoursList returns.
     */
    public List<ApneaAlgResult1Hour> result1HoursList = new ArrayList<>(); ///< Hourly Sleep and Apnea Results List

    public ApneaAlgResult getAlgResult() {
        return algResult;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public int getMaxBloodOxygen() {
        return maxBloodOxygen;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinBloodOxygen() {
        return minBloodOxygen;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries here changes this
     * night's hourly results.
     */
    public List<ApneaAlgResult1Hour> getResult1HoursList() {
        return result1HoursList;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public long getSleepTimestamp() {
        return sleepTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getWakeupTimestamp() {
        return wakeupTimestamp;
    }

    public int getWideAwake() {
        return wideAwake;
    }

    public void setAlgResult(ApneaAlgResult algResult) {
        this.algResult = algResult;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setMaxBloodOxygen(int maxBloodOxygen) {
        this.maxBloodOxygen = maxBloodOxygen;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinBloodOxygen(int minBloodOxygen) {
        this.minBloodOxygen = minBloodOxygen;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public void setSleepTimestamp(long sleepTimestamp) {
        this.sleepTimestamp = sleepTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWakeupTimestamp(long wakeupTimestamp) {
        this.wakeupTimestamp = wakeupTimestamp;
    }

    public void setWideAwake(int wideAwake) {
        this.wideAwake = wideAwake;
    }

    /**
     * Prints only timestamp, so two nights with the same timestamp look identical in logs.
     */
    @Override
    public String toString() {
        return "ApneaNight{" +
                "timestamp=" + timestamp +
                '}';
    }
}
