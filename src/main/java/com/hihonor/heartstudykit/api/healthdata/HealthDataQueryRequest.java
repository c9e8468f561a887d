/*
 * Holds a query's start time, end time and device id, set by the constructor, by the public fields
 * or by the setters.
 */
package com.hihonor.heartstudykit.api.healthdata;

/**
 * Health data request entity.
 */

public class HealthDataQueryRequest {
    public long startTime;
    public long endTime;
    public String deviceId;

    public HealthDataQueryRequest(long startTime, long endTime, String deviceId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Each setter overwrites its field and returns this, so calls chain, e.g. new
     * HealthDataQueryRequest(a, b, id).setEndTime(c).setDeviceId(other).
     */
    public HealthDataQueryRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public HealthDataQueryRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public HealthDataQueryRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
