/*
 * Keeps one row per known device in t_device, with its name, last connection time, two
 * automatic-study switches, sync progress for heart and sleep data, and its model id. The row id
 * is generated and the device id is unique. Both setDeviceId and toString keep the raw device id
 * out of logs.
 */
package com.hihonor.dralenor.room.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import dralenor.util.MaskUtils;
import app.util2.Logger2;

/**
 * 保存设备实体
 */
@Entity(tableName = "t_device", indices = {@Index(value = { "device_id" }, unique = true)})
public class HistoryDevices {
    // Assigned by SQLite on insert when left at 0, because autoGenerate is set.
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public int id;

    // Unique across rows through the index on device_id, so inserting a second row for the same
    // device conflicts with the existing one.
    @ColumnInfo(name = "device_id")
    public String deviceId;

    @ColumnInfo(name = "device_name")
    public String deviceName;

    @ColumnInfo(name = "last_connect_time")
    public long lastConnectTime;

    // Stored as 0 or 1 in auto_heart_study. The setter drops the is prefix to pair with the
    // isHeartSwitchOn getter.
    @ColumnInfo(name = "auto_heart_study")
    public boolean isHeartSwitchOn;

    @ColumnInfo(name = "auto_sleep_study")
    public boolean isSleepSwitchOn;

    // syncTime, syncSleepTime and updateAt are int, unlike the long lastConnectTime, so they
    // cannot hold values wider than 32 bits.
    @ColumnInfo(name = "sync_time")
    public int syncTime;

    @ColumnInfo(name = "sync_sleep_time")
    public int syncSleepTime;

    @ColumnInfo(name = "update_at")
    public int updateAt;

    @ColumnInfo(name = "model_id")
    public String modelId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getId() {
        return id;
    }

    public long getLastConnectTime() {
        return lastConnectTime;
    }

    public String getModelId() {
        return modelId;
    }

    public int getSyncSleepTime() {
        return syncSleepTime;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public int getUpdateAt() {
        return updateAt;
    }

    public boolean isHeartSwitchOn() {
        return isHeartSwitchOn;
    }

    public boolean isSleepSwitchOn() {
        return isSleepSwitchOn;
    }

    public void setDeviceId(String deviceId) {
        // Logs only whether the new id is null or empty, via TextUtils.isEmpty, and never the id
        // itself.
        Logger2.info("HistoryDevice", "deviceId empty?" + TextUtils.isEmpty(deviceId));
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHeartSwitchOn(boolean heartSwitchOn) {
        isHeartSwitchOn = heartSwitchOn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastConnectTime(long lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setSleepSwitchOn(boolean sleepSwitchOn) {
        isSleepSwitchOn = sleepSwitchOn;
    }

    public void setSyncSleepTime(int syncSleepTime) {
        this.syncSleepTime = syncSleepTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    public void setUpdateAt(int updateAt) {
        this.updateAt = updateAt;
    }

    @Override
    public String toString() {
        // Masks deviceId through MaskUtils. Every other field is printed as is.
        return "HistoryDevices{" + "id=" + id + ", deviceId='" +
            MaskUtils.maskSensitiveText(deviceId) + '\'' + ", deviceName='" + deviceName + '\''
            + ", lastConnectTime=" + lastConnectTime + ", isHeartSwitchOn=" + isHeartSwitchOn
            + ", isSleepSwitchOn=" + isSleepSwitchOn + ", syncTime=" + syncTime
            + ", syncSleepTime=" + syncSleepTime + ", updateAt=" + updateAt + ", modelId='" + modelId + '\'' + '}';
    }
}
