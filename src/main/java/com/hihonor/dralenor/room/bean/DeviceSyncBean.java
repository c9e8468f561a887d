/*
 * Stores, per device, the last sync time as a row of t_device_sync with a generated row id.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 设备同步实体
 */
@Entity(tableName = "t_device_sync",indices = @Index(value = { "device_id" }, unique = true))
public class DeviceSyncBean {
    @PrimaryKey(autoGenerate = true)
    public int id;

    // The unique index on device_id keeps one sync row per device, so a second insert for the same
    // device id conflicts instead of adding a row.
    @ColumnInfo(name = "device_id")
    public String deviceId;

    @ColumnInfo(name = "last_time")
    public int lastTime;

    public String getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
