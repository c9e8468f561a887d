/*
 * Keeps one sync record per device in t_sync_device_date: a sync time, a sleep sync time and a
 * background sync duration. The record is keyed in practice by device id, and Room maps the public
 * fields by column name.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 设备同步时间记录
 */
@Entity(tableName = "t_sync_device_date", indices = {@Index(value = {"device_id"}, unique = true)})
public class SyncDevicesDate {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id;

    /**
     * 同步时间
     */
    @ColumnInfo(name = "sync_time")
    public long syncTime;

    /**
     * 睡眠同步时间
     */
    @ColumnInfo(name = "sync_sleep_time")
    public long syncSleepTime;

    /**
     * 后台同步时长
     */
    @ColumnInfo(name = "background_sync_time")
    public int backgroundSyncTime;

    /**
     * 设备型号
     */
    @ColumnInfo(name = "device_id")
    public String deviceId;

    public int getBackgroundSyncTime() {
        return backgroundSyncTime;
    }

    // device_id has a unique index, so each device has at most one row and lookups go by device
    // rather than by the generated id. Inserting a second row for the same device conflicts with
    // the existing one.
    public String getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    public long getSyncSleepTime() {
        return syncSleepTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    // Held as an int, unlike the two long sync times; nothing here fixes its unit.
    public void setBackgroundSyncTime(int backgroundSyncTime) {
        this.backgroundSyncTime = backgroundSyncTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSyncSleepTime(long syncSleepTime) {
        this.syncSleepTime = syncSleepTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the three time values only; id and deviceId are left out.
        return "SyncDevicesDate{" + "syncTime=" + syncTime +
                ", syncSleepTime=" + syncSleepTime +
                ", backgroundSyncTime=" + backgroundSyncTime +
                '}';
    }
}
