/*
 * Holds one change report of a device id, an int item key and an int value, filled by the
 * three-argument constructor or by the setters.
 */
package com.hihonor.heartstudykit.api.monitor;

import androidx.annotation.Keep;

/**
 * Receiving device listening response data change entity.
 */
@Keep
public class MonitorResponserEntity {
    /**
     * Device id.
     */
    public String devId;

    /**
     * Data key name.
     */
    public int item;

    /**
     * Data changed value.
     */
    public int value;

    /**
     * Leaves devId null and item and value 0 until the setters or direct field writes run.
     */
    public MonitorResponserEntity() {}

    public String getDevId() {
        return devId;
    }

    public int getItem() {
        return item;
    }

    public int getValue() {
        return value;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public MonitorResponserEntity(String devId, int item, int value) {
        this.devId = devId;
        this.item = item;
        this.value = value;
    }
}
