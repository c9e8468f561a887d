/*
 * Holds one minute of sleep-apnea output as plain public fields, each with a getter and setter,
 * and isAwake derives an awake flag by comparing sleepStatus against ApneaNightStatus.SLEEP_AWAKE.
 * The fields are public, so writing one directly has the same effect as calling its setter, and no
 * value is checked.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class ApneaAlgResult1min {
    public long timeStamp; ///< Timestamp
    public int sleepStatus; ///< Sleep state, see ApneaNightStatus
    public int maxHr; ///< Maximum Heart Rate
    public int minHr; ///< Minimum Heart Rate
    public int avgHr; ///< Mean Heart Rate
    public int avgSpo2; ///< Average blood oxygen saturation
    public int maxSpo2; ///< Maximum Blood Oxygen Saturation
    public int minSpo2; ///< Minimum Blood Oxygen Saturation
    public int apneaCount; ///< number of apneic events

    public int getApneaCount() {
        return apneaCount;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public int getMaxSpo2() {
        return maxSpo2;
    }

    public int getMinHr() {
        return minHr;
    }

    public int getMinSpo2() {
        return minSpo2;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * True only when sleepStatus equals SLEEP_AWAKE exactly; a fresh object holds 0, which matches
     * none of the ApneaNightStatus constants, so it reports not awake until a status is set.
     */
    public boolean isAwake() {
        return sleepStatus == ApneaNightStatus.SLEEP_AWAKE;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.maxSpo2 = maxSpo2;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Only timeStamp is printed; the heart-rate, blood-oxygen and apnea fields are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "ApneaAlgResult1min{" +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
