/*
 * Records the latest connection of each watch as a row of t_lately_connect_device, keyed by watch
 * id. compareTo orders records by link time, so sorting a list puts the oldest connection first.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dralenor.util.MaskUtils;

/**
 * 最近一次连接设备的实体
 *
 */
@Entity(tableName = "t_lately_connect_device")
public class DeviceConnectData implements Comparable<DeviceConnectData>{
    /**
     * The watch id is the primary key, so storing another record for the same watch collides with
     * the existing row instead of adding one.
     */
    @ColumnInfo(name = "watch_id", defaultValue = "")
    @PrimaryKey
    @NonNull
    public String watchId;

    @ColumnInfo(name = "watch_name")
    public String watchName;

    /**
     * Link time drives compareTo, and the column defaults to 0 when a row is inserted without it.
     */
    @ColumnInfo(name = "link_time", defaultValue = "0")
    @NonNull
    public long linkTime;
    @ColumnInfo(name = "upload_status")
    public int uploadStatus;

    public long getLinkTime() {
        return linkTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setLinkTime(long linkTime) {
        this.linkTime = linkTime;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    @Override
    public String toString() {
        // Masks the watch id through MaskUtils so the raw id does not reach logs. Upload status is
        // not printed.
        return "DeviceConnectData{"
            + ", watchId='" + MaskUtils.maskSensitiveText(watchId) + '\''
            + ", watchName='" + watchName + '\''
            + ", linkTime=" + linkTime
            + '}';
    }

    /**
     * Sorts ascending by linkTime. Against a record at 200, a record with linkTime 100 returns -1,
     * the reverse returns 1, and equal times return 0. Explicit comparisons avoid the overflow
     * that subtracting two longs could cause.
     */
    @Override
    public int compareTo(DeviceConnectData entity) {
        if (this.linkTime == entity.linkTime) {
            return 0;
        }
        if (this.linkTime > entity.linkTime) {
            return 1;
        }
        return -1;
    }
}
