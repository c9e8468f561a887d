/*
 * Maps one row of the t_sleep_apnea_data_hour table, which holds one hour of apnea data: a risk
 * level and an apnea count, both kept as text, start and end timestamps, an upload flag and an
 * update time. Room reads and writes the public fields by their column names, the getters and
 * setters only pass values through, and toString builds a short log line.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dralenor.util.DateUtils2;
import dralenor.util.MaskUtils;

/**
 * 睡眠指征数据实体
 */
@Entity(tableName = "t_sleep_apnea_data_hour")
public class SleepHourData {
    /**
     * 唯一索引(id)
     */
    @PrimaryKey
    @NonNull
    public String uuid;

    /**
     * 日期
     */
    @ColumnInfo(name = "date_time_stamp")
    public String dateId;

    /**
     * 风险等级
     */
    @ColumnInfo(name = "level")
    public String riskLevel;

    /**
     * 此小时发生呼吸暂停的次数
     */
    @ColumnInfo(name = "apnea_count_hour")
    public String apneaCount;

    /**
     * 是否上传
     */
    @ColumnInfo(name = "is_upload")
    public int isUpload;

    /**
     * 开始时间戳
     */
    @ColumnInfo(name = "start_time")
    public long startTime;

    /**
     * 结束时间戳
     */
    @ColumnInfo(name = "end_time")
    public long endTime;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_at")
    public long updateAt;

    public String getApneaCount() {
        return apneaCount;
    }

    public String getDateId() {
        return dateId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The count is held as a String, so callers must convert it before doing arithmetic; nothing
     * here checks that it parses as a number.
     */
    public void setApneaCount(String apneaCount) {
        this.apneaCount = apneaCount;
    }

    /**
     * dateId is stored as text under the column date_time_stamp, so SQL queries must use that
     * column name, not the field name.
     */
    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only uuid, dateId, the two times and isUpload. uuid and dateId go through
        // MaskUtils.maskSensitiveText and both timestamps through DateUtils2.formatIsoDateTime,
        // while riskLevel, apneaCount and updateAt are left out.
        return "SleepHourData{" + "uuid='" + MaskUtils.maskSensitiveText(uuid) + '\'' + ", dateId='" + MaskUtils.maskSensitiveText(dateId) + '\'' + ", startTime='" + DateUtils2.formatIsoDateTime(startTime) + '\'' + ", endTime='" + DateUtils2.formatIsoDateTime(endTime) + '\'' + ", isUpload=" + isUpload + '}';
    }
}
