/*
 * Holds a start and end time as Integer, null until the chainable setters box an int, so unboxing
 * an unset getter result throws.
 */
package com.hihonor.heartstudykit.api.rri;

/**
 * rri files query request.
 */

public class RriFileRequest {
    public Integer endTime;
    public Integer startTime;

    public Integer getEndTime() {
        return endTime;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public RriFileRequest setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public RriFileRequest setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }
}
