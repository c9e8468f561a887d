/*
 * Carries one sleep record as public int and long fields plus two segment lists, each with a plain
 * getter and setter. No method checks, converts or derives a value: each setter stores its
 * argument as given and each getter returns it. toString prints every field in declaration order
 * for logging.
 */
package com.hihonor.heartstudykit.api.healthdata;

import java.util.List;

/**
 * Sleep data.
 */

public class SleepData {
    /**
     * Every int and long field defaults to 0 until set, so a stored 0 cannot be told apart from a
     * value that was never filled in.
     */
    public int awakeTimes;

    public int deepSleep;

    public int deepSleepContinue;

    public int lightSleep;

    /**
     * Both segment lists stay null until set, so callers of getNapSegment or getNightSegment must
     * handle null before iterating.
     */
    public List<NapSegment> napSegment;

    public List<NightSegment> nightSegment;

    public int remSleep;

    /**
     * Respiratory Quality.
     */
    public int respiratoryQuality;

    /**
     * Sleep quality.
     */
    public int sleepQuality;

    /**
     * sleepTimestamp, wakeupTimestamp and timestamp are independent long fields; no code here
     * compares them or keeps one before another.
     */
    public long sleepTimestamp;

    /**
     * Sleep type.
     */
    public int sleepType;

    /**
     * Sporadic naps.
     */
    public int sporadicNaps;

    /**
     * wake up timestamp.
     */
    public long wakeupTimestamp;

    public int wideAwake;

    /**
     * Timestamp.
     */
    public long timestamp;

    public int getAwakeTimes() {
        return awakeTimes;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getDeepSleepContinue() {
        return deepSleepContinue;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public List<NapSegment> getNapSegment() {
        return napSegment;
    }

    public List<NightSegment> getNightSegment() {
        return nightSegment;
    }

    public int getRemSleep() {
        return remSleep;
    }

    public int getRespiratoryQuality() {
        return respiratoryQuality;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public long getSleepTimestamp() {
        return sleepTimestamp;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSporadicNaps() {
        return sporadicNaps;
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

    public void setAwakeTimes(int awakeTimes) {
        this.awakeTimes = awakeTimes;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setDeepSleepContinue(int deepSleepContinue) {
        this.deepSleepContinue = deepSleepContinue;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getNapSegment; setNightSegment behaves the same way.
     */
    public void setNapSegment(List<NapSegment> napSegment) {
        this.napSegment = napSegment;
    }

    public void setNightSegment(List<NightSegment> nightSegment) {
        this.nightSegment = nightSegment;
    }

    public void setRemSleep(int remSleep) {
        this.remSleep = remSleep;
    }

    public void setRespiratoryQuality(int respiratoryQuality) {
        this.respiratoryQuality = respiratoryQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setSleepTimestamp(long sleepTimestamp) {
        this.sleepTimestamp = sleepTimestamp;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public void setSporadicNaps(int sporadicNaps) {
        this.sporadicNaps = sporadicNaps;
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

    @Override
    public String toString() {
        // String concatenation renders a null list as "null" and a set list through its own
        // toString, so this never throws for unset segments.
        return "SleepData{" + "awakeTimes=" + awakeTimes + ", deepSleep=" + deepSleep
                + ", deepSleepContinue=" + deepSleepContinue + ", lightSleep=" + lightSleep
                + ", napSegment=" + napSegment + ", nightSegment=" + nightSegment
                + ", remSleep=" + remSleep + ", respiratoryQuality=" + respiratoryQuality
                + ", sleepQuality=" + sleepQuality + ", sleepTimestamp=" + sleepTimestamp
                + ", sleepType=" + sleepType + ", sporadicNaps=" + sporadicNaps
                + ", wakeupTimestamp=" + wakeupTimestamp + ", wideAwake=" + wideAwake
                + ", timestamp=" + timestamp + '}';
    }
}
