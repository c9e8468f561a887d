/*
 * Same shape as NapSegment: the getters and setters touch the public fields directly. Nothing
 * enforces an order on the two times, and status is stored exactly as given.
 */
package com.hihonor.heartstudykit.api.healthdata;

import androidx.annotation.Keep;

/**
 * One segment of a night's sleep: a sleep state (8 is awake) from startTime to endTime, in ms.
 */
@Keep
public class NightSegment {
    public int status;

    public long startTime;

    public long endTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
