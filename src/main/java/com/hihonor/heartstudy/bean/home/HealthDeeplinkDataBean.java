/*
 * Carries values from a deeplink to the next page in one process-wide instance: a type, a device
 * id, a measure time, a start and end time, and two result strings. Callers get the shared object
 * from getInstance, fill it through the setters or setUriDate, read it on the next page, and call
 * clear to reset it. Every caller shares the same fields, so values from one jump stay visible
 * until clear runs.
 */
package com.hihonor.heartstudy.bean.home;

import utils.MaskUtil;

/**
 * 从deeplink跳转到下一页的数据bean
 */
public class HealthDeeplinkDataBean {
    private String healthType;

    private String healthDeviceId;
    private long healthMeasureTime;
    private long startTime;
    private long endTime;
    private String healthMeasureResults;

    private String healthStatisticalDetails;

    /**
     * 实例对象
     */
    private static volatile HealthDeeplinkDataBean instance = null;

    /**
     * 获取对象
     *
     * @return {@link HealthDeeplinkDataBean}
     */
    public static HealthDeeplinkDataBean getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, inside
        // the lock, stops two threads that both saw null from each creating an instance. Because
        // the field is volatile, other threads see the fully built object.
        if (instance == null) {
            synchronized (HealthDeeplinkDataBean.class) {
                if (instance == null) {
                    instance = new HealthDeeplinkDataBean();
                }
            }
        }
        return instance;
    }

    /**
     * 清除缓存的数据
     */
    public void clear() {
        // Resets the strings to null and the times to 0, the values a new instance starts with, so
        // nothing from an earlier deeplink carries over.
        healthType = null;
        healthDeviceId = null;
        healthMeasureTime = 0;
        startTime = 0;
        endTime = 0;
        healthMeasureResults = null;
        healthStatisticalDetails = null;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHealthDeviceId() {
        return healthDeviceId;
    }

    public String getHealthMeasureResults() {
        return healthMeasureResults;
    }

    public long getHealthMeasureTime() {
        return healthMeasureTime;
    }

    public String getHealthStatisticalDetails() {
        return healthStatisticalDetails;
    }

    public String getHealthType() {
        return healthType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHealthDeviceId(String healthDeviceId) {
        this.healthDeviceId = healthDeviceId;
    }

    public void setHealthMeasureResults(String healthMeasureResults) {
        this.healthMeasureResults = healthMeasureResults;
    }

    public void setHealthMeasureTime(long healthMeasureTime) {
        this.healthMeasureTime = healthMeasureTime;
    }

    public void setHealthStatisticalDetails(String healthStatisticalDetails) {
        this.healthStatisticalDetails = healthStatisticalDetails;
    }

    public void setHealthType(String healthType) {
        this.healthType = healthType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets only the type and device id. The times and result strings keep whatever they held
     * before.
     */
    public void setUriDate(String healthType, String healthDeviceId) {
        this.healthType = healthType;
        this.healthDeviceId = healthDeviceId;
    }

    @Override
    public String toString() {
        // Leaves out the two result strings and passes the device id through MaskUtil.mask instead
        // of printing it as stored.
        return "HealthDeeplinkDataBean{" +
            "healthType='" + healthType + '\'' +
            ", healthDeviceId='" + MaskUtil.mask(healthDeviceId) + '\'' +
            ", healthMeasureTime=" + healthMeasureTime +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            '}';
    }
}
