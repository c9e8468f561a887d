/*
 * Holds one day's sleep apnea summary as a row of t_sleep_apnea_data_day keyed by uuid. It is also
 * Parcelable: writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. compareSleepTime tests whether one
 * night's sleep window covers another's. isEqualSleepDay compares the measured values and ignores
 * bookkeeping fields.
 */
package com.hihonor.dralenor.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import dralenor.util.MaskUtils;

import java.util.Objects;

/**
 * 睡觉呼吸暂停按天统计的数据
 */
@Entity(tableName = "t_sleep_apnea_data_day")
public class SleepDayStatisticsData implements Parcelable {
    /**
     * Android uses CREATOR to rebuild objects from a Parcel. newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<SleepDayStatisticsData> CREATOR = new Creator<SleepDayStatisticsData>() {
        @Override
        public SleepDayStatisticsData createFromParcel(Parcel parcel) {
            return new SleepDayStatisticsData(parcel);
        }
        
        @Override
        public SleepDayStatisticsData[] newArray(int size) {
            return new SleepDayStatisticsData[size];
        }
    };
    
    /**
     * The uuid is the primary key and is not generated, so it must be non-null and unique before
     * insert.
     */
    @PrimaryKey
    @NonNull
    public String uuid;
    
    /**
     * The date as a long, stored in date_time_stamp beside its string form in date_time_string.
     * isEqualSleepDay compares only this long.
     */
    @ColumnInfo(name = "date_time_stamp")
    public long date;
    
    @ColumnInfo(name = "date_time_string")
    public String dateString;
    
    @ColumnInfo(name = "apnea_count_day")
    public int apneaCount;
    
    @ColumnInfo(name = "max_blood_oxygen_day")
    public int maxBloodOxygen;
    
    @ColumnInfo(name = "min_blood_oxygen_day")
    public int minBloodOxygen;
    
    @ColumnInfo(name = "max_heart_rate_day")
    public int maxHeartRate;
    
    @ColumnInfo(name = "min_heart_rate_day")
    public int minHeartRate;
    
    @ColumnInfo(name = "sleep_time")
    public long sleepTime;
    
    @ColumnInfo(name = "wake_time")
    public long wakeTime;
    
    @ColumnInfo(name = "level")
    public int riskLevel;
    
    @ColumnInfo(name = "update_at")
    public long updateAt;
    
    @ColumnInfo(name = "is_upload")
    public int isUpload;
    
    @ColumnInfo(name = "device_id")
    public String deviceId;
    
    @ColumnInfo(name = "sleep_minutes")
    public int sleepMinutes;
    
    @ColumnInfo(name = "random_index")
    public int randomIndex;
    
    @ColumnInfo(name = "normal_random_index")
    public int normalRandomIndex;
    
    /**
     * AHI is kept as a String. It passes through the parcel as text and is not compared by
     * isEqualSleepDay.
     */
    @ColumnInfo(name = "ahi")
    public String ahi;
    
    /**
     * Delegates to the Parcel constructor with null, which returns at once. Every field keeps its
     * Java default: null for strings, 0 for numbers.
     */
    public SleepDayStatisticsData() {
        this(null);
    }
    
    /**
     * Returns 0 when both sleep and wake times match, 1 when this window covers the other, and -1
     * otherwise. With this at 100 to 500 and item at 200 to 400, the result is 1, and swapping
     * them gives -1. Windows that only partly overlap, such as 100 to 300 and 200 to 400, give -1
     * both ways, so the result is not symmetric like a compareTo.
     */
    public int compareSleepTime(SleepDayStatisticsData item) {
        if (sleepTime == item.getSleepTime() && wakeTime == item.getWakeTime()) {
            return 0;
        }
        // Reached only when the windows differ, so 1 here means containment with at least one
        // boundary strictly wider.
        if (sleepTime <= item.getSleepTime() && wakeTime >= item.getWakeTime()) {
            return 1;
        }
        return -1;
    }
    
    public String getAhi() {
        return ahi;
    }
    
    public int getApneaCount() {
        return apneaCount;
    }
    
    public long getDate() {
        return date;
    }
    
    public String getDateString() {
        return dateString;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public int getIsUpload() {
        return isUpload;
    }
    
    public int getMaxBloodOxygen() {
        return maxBloodOxygen;
    }
    
    public int getMaxHeartRate() {
        return maxHeartRate;
    }
    
    public int getMinBloodOxygen() {
        return minBloodOxygen;
    }
    
    public int getMinHeartRate() {
        return minHeartRate;
    }
    
    public int getNormalRandomIndex() {
        return normalRandomIndex;
    }
    
    public int getRandomIndex() {
        return randomIndex;
    }
    
    public int getRiskLevel() {
        return riskLevel;
    }
    
    public int getSleepMinutes() {
        return sleepMinutes;
    }
    
    public long getSleepTime() {
        return sleepTime;
    }
    
    public long getUpdateAt() {
        return updateAt;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public long getWakeTime() {
        return wakeTime;
    }
    
    /**
     * Treats two records as the same sleep day when date, apnea count, sleep and wake times,
     * device id and both blood oxygen and heart rate ranges match. The uuid, dateString,
     * riskLevel, updateAt, isUpload, sleepMinutes, both random indices and ahi are ignored, so
     * rows with different uuids can match.
     */
    public boolean isEqualSleepDay(SleepDayStatisticsData sleepDayStatisticsData) {
        if (sleepDayStatisticsData == null) {
            return false;
        }
        // Objects.equals makes the device id check null-safe: two null ids match, but one null and
        // one set id do not.
        return date == sleepDayStatisticsData.getDate()
            && apneaCount == sleepDayStatisticsData.getApneaCount()
            && sleepTime == sleepDayStatisticsData.getSleepTime()
            && getWakeTime() == sleepDayStatisticsData.getWakeTime()
            && Objects.equals(deviceId, sleepDayStatisticsData.getDeviceId())
            && maxBloodOxygen == sleepDayStatisticsData.getMaxBloodOxygen()
            && minBloodOxygen == sleepDayStatisticsData.getMinBloodOxygen()
            && maxHeartRate == sleepDayStatisticsData.getMaxHeartRate()
            && minHeartRate == sleepDayStatisticsData.getMinHeartRate();
    }
    
    public void setAhi(String ahi) {
        this.ahi = ahi;
    }
    
    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }
    
    public void setDate(long date) {
        this.date = date;
    }
    
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
    
    public void setMaxBloodOxygen(int maxBloodOxygen) {
        this.maxBloodOxygen = maxBloodOxygen;
    }
    
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
    
    public void setMinBloodOxygen(int minBloodOxygen) {
        this.minBloodOxygen = minBloodOxygen;
    }
    
    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }
    
    public void setNormalRandomIndex(int normalRandomIndex) {
        this.normalRandomIndex = normalRandomIndex;
    }
    
    public void setRandomIndex(int randomIndex) {
        this.randomIndex = randomIndex;
    }
    
    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }
    
    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }
    
    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }
    
    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
    
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }
    
    @Override
    public String toString() {
        // Masks uuid and deviceId through MaskUtils and prints only identifying and upload fields,
        // not the measurements.
        return "SleepDayStatisticsData{" + "uuid='" + MaskUtils.maskSensitiveText(uuid) + '\'' + ", date='" + date
            + '\'' + ", dateString='" + dateString + '\'' + ", isUpload=" + isUpload + ", deviceId='"
            + MaskUtils.maskSensitiveText(deviceId) + '\'' + '}';
    }
    
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes 18 values in the order the Parcel constructor reads them back. Adding, removing or
     * reordering a field means changing both places together, or every later value is read into
     * the wrong field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeLong(date);
        parcel.writeString(dateString);
        parcel.writeInt(apneaCount);
        parcel.writeInt(maxBloodOxygen);
        parcel.writeInt(minBloodOxygen);
        parcel.writeInt(maxHeartRate);
        parcel.writeInt(minHeartRate);
        parcel.writeLong(sleepTime);
        parcel.writeLong(wakeTime);
        parcel.writeInt(riskLevel);
        parcel.writeLong(updateAt);
        parcel.writeInt(isUpload);
        parcel.writeString(deviceId);
        parcel.writeInt(sleepMinutes);
        parcel.writeInt(randomIndex);
        parcel.writeInt(normalRandomIndex);
        parcel.writeString(ahi);
    }
    
    /**
     * Rebuilds an object from a parcel written by writeToParcel, mirroring its write order
     * exactly. Reading an int where a long was written shifts every following field.
     */
    public SleepDayStatisticsData(Parcel parcel) {
        // A null parcel leaves all fields at their defaults, which the no-argument constructor
        // relies on.
        if (parcel == null) {
            return;
        }
        uuid = parcel.readString();
        date = parcel.readLong();
        dateString = parcel.readString();
        apneaCount = parcel.readInt();
        maxBloodOxygen = parcel.readInt();
        minBloodOxygen = parcel.readInt();
        maxHeartRate = parcel.readInt();
        minHeartRate = parcel.readInt();
        sleepTime = parcel.readLong();
        wakeTime = parcel.readLong();
        riskLevel = parcel.readInt();
        updateAt = parcel.readLong();
        isUpload = parcel.readInt();
        deviceId = parcel.readString();
        sleepMinutes = parcel.readInt();
        randomIndex = parcel.readInt();
        normalRandomIndex = parcel.readInt();
        ahi = parcel.readString();
    }
}
