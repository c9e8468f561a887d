/*
 * Holds one minute-level sleep apnea sample with apnea count, heart rate, blood oxygen range and
 * an awake flag. It maps to a row of t_sleep_apnea_data_minute and also to JSON. Each field has a
 * snake-case Room column name and a camel-case Gson name without the Min suffix, so an object
 * parsed from JSON can be stored unchanged. Samples are keyed by a caller-supplied uuid.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import dralenor.util.MaskUtils;

@Entity(tableName = "t_sleep_apnea_data_minute")
public class SleepDayMinuteData {
    /**
     * The uuid is the primary key and is not generated, so it must be set before insert. A second
     * sample with the same uuid collides with the stored one.
     */
    @PrimaryKey
    @NonNull
    public String uuid;
    
    /**
     * Gson reads and writes the key apneaCount because of SerializedName. Renaming the Java field
     * keeps the JSON format, while changing the annotation value changes it.
     */
    @ColumnInfo(name = "apnea_count")
    @SerializedName("apneaCount")
    public int apneaCountMin;
    
    @ColumnInfo(name = "detect_time")
    @SerializedName("detectTime")
    public long detectTimeMin;
    
    /**
     * The JSON key dateId maps to column date_time_stamp and is held as a String, not a number.
     */
    @ColumnInfo(name = "date_time_stamp")
    @SerializedName("dateId")
    public String dateIdMin;
    
    @ColumnInfo(name = "heart_rate")
    @SerializedName("heartRate")
    public int heartRateMin;
    
    /**
     * Gson writes this as the JSON boolean isAwake, while Room stores it as 0 or 1.
     */
    @ColumnInfo(name = "is_awake")
    @SerializedName("isAwake")
    public boolean isAwakeMin;
    
    @ColumnInfo(name = "max_blood_oxygen")
    @SerializedName("maxBloodOxygen")
    public int maxBloodOxygenMin;
    
    @ColumnInfo(name = "min_blood_oxygen")
    @SerializedName("minBloodOxygen")
    public int minBloodOxygenMin;
    
    @ColumnInfo(name = "update_at")
    @SerializedName("updateAt")
    public long updateAtMin;
    
    /**
     * The upload flag is an int rather than a boolean, so its stored values are not limited to 0
     * and 1 by type.
     */
    @ColumnInfo(name = "is_upload")
    @SerializedName("isUpload")
    public int isUploadMin;

    /**
     * The device id arrives under JSON key deviceId and is masked in toString.
     */
    @ColumnInfo(name = "device_id")
    @SerializedName("deviceId")
    public String deviceIdMin;
    
    public int getApneaCountMin() {
        return apneaCountMin;
    }
    
    public String getDateIdMin() {
        return dateIdMin;
    }
    
    public long getDetectTimeMin() {
        return detectTimeMin;
    }
    
    public String getDeviceIdMin() {
        return deviceIdMin;
    }
    
    public int getHeartRateMin() {
        return heartRateMin;
    }
    
    public int getIsUploadMin() {
        return isUploadMin;
    }
    
    public int getMaxBloodOxygenMin() {
        return maxBloodOxygenMin;
    }
    
    public int getMinBloodOxygenMin() {
        return minBloodOxygenMin;
    }
    
    public long getUpdateAtMin() {
        return updateAtMin;
    }
    
    @NonNull
    public String getUuid() {
        return uuid;
    }
    
    public boolean isAwakeMin() {
        return isAwakeMin;
    }
    
    public void setApneaCountMin(int apneaCountMin) {
        this.apneaCountMin = apneaCountMin;
    }
    
    /**
     * Named without the is prefix so it pairs with the isAwakeMin getter.
     */
    public void setAwakeMin(boolean awakeMin) {
        isAwakeMin = awakeMin;
    }
    
    public void setDateIdMin(String dateIdMin) {
        this.dateIdMin = dateIdMin;
    }
    
    public void setDetectTimeMin(long detectTimeMin) {
        this.detectTimeMin = detectTimeMin;
    }
    
    public void setDeviceIdMin(String deviceIdMin) {
        this.deviceIdMin = deviceIdMin;
    }
    
    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }
    
    public void setIsUploadMin(int isUploadMin) {
        this.isUploadMin = isUploadMin;
    }
    
    public void setMaxBloodOxygenMin(int maxBloodOxygenMin) {
        this.maxBloodOxygenMin = maxBloodOxygenMin;
    }
    
    public void setMinBloodOxygenMin(int minBloodOxygenMin) {
        this.minBloodOxygenMin = minBloodOxygenMin;
    }
    
    public void setUpdateAtMin(long updateAtMin) {
        this.updateAtMin = updateAtMin;
    }
    
    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }
    
    @Override
    public String toString() {
        // Masks both uuid and deviceIdMin through MaskUtils and leaves out heart rate, blood
        // oxygen, apnea count and the awake flag.
        return "SleepDayMinuteData{" + "uuid='" + MaskUtils.maskSensitiveText(uuid) + '\'' + ", detectTimeMin=" + detectTimeMin
            + ", dateIdMin='" + dateIdMin + '\'' + ", updateAtMin=" + updateAtMin + ", isUploadMin="
            + isUploadMin + ", deviceIdMin='" + MaskUtils.maskSensitiveText(deviceIdMin) + '\'' + '}';
    }
}
