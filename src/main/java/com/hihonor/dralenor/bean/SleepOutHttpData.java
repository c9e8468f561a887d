/*
 * Carries one sleep record for transfer: mostly day-statistics values, with the numbers kept as
 * Strings, plus hour and minute lists and a link time. fromDayStatisticsData copies a
 * SleepDayStatisticsData into this object, turning values into text with String.valueOf.
 * toDayStatisticsData builds a new SleepDayStatisticsData from it, parsing that text with
 * Integer.parseInt. The Parcelable pair writes and reads eighteen fields in one fixed order that
 * differs from the declaration order, so both methods must change together.
 */
package com.hihonor.dralenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;

import dralenor.util.DateUtils2;

import java.util.List;

public class SleepOutHttpData implements Parcelable {
    /**
     * Counts and readings such as this one are held as decimal text. toDayStatisticsData parses
     * them, so each must hold an integer string when that method runs.
     */
    public String apneaCount;
    public long date;
    public long sleepTime;
    public long wakeTime;
    public String deviceId;
    public String maxBloodOxygen;
    public String minBloodOxygen;
    public String maxHeartRate;
    public String minHeartRate;
    public String riskLevel;
    public String uuid;
    /**
     * linkTime, hourData and minuteData are parceled, but fromDayStatisticsData does not set them
     * and toDayStatisticsData does not pass them on, so callers set them directly.
     */
    public String linkTime;
    public List<SleepHourData> hourData;
    public List<SleepDayMinuteData> minuteData;
    public int sleepMinutes;
    public int randomIndex;
    public int normalRandomIndex;
    public String ahi;

    /**
     * Passes a null Parcel, which returns before reading and leaves Strings and lists null and
     * numbers 0. Such an instance fails in toDayStatisticsData until the numeric strings are set,
     * because Integer.parseInt(null) throws NumberFormatException.
     */
    public SleepOutHttpData() {
        this(null);
    }

    public SleepOutHttpData(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        // Reads in the exact order that writeToParcel writes; any mismatch shifts values into the
        // wrong fields.
        apneaCount = parcel.readString();
        date = parcel.readLong();
        sleepTime = parcel.readLong();
        wakeTime = parcel.readLong();
        deviceId = parcel.readString();
        maxBloodOxygen = parcel.readString();
        minBloodOxygen = parcel.readString();
        maxHeartRate = parcel.readString();
        minHeartRate = parcel.readString();
        riskLevel = parcel.readString();
        uuid = parcel.readString();
        // Element classes are resolved with this class's loader, and the lists come back as
        // ArrayList instances.
        hourData = parcel.readArrayList(SleepOutHttpData.class.getClassLoader());
        minuteData = parcel.readArrayList(SleepOutHttpData.class.getClassLoader());
        sleepMinutes = parcel.readInt();
        randomIndex = parcel.readInt();
        normalRandomIndex = parcel.readInt();
        linkTime = parcel.readString();
        ahi = parcel.readString();
    }

    public static final Creator<SleepOutHttpData> CREATOR = new Creator<SleepOutHttpData>() {
        @Override
        public SleepOutHttpData createFromParcel(Parcel in) {
            return new SleepOutHttpData(in);
        }

        @Override
        public SleepOutHttpData[] newArray(int size) {
            return new SleepOutHttpData[size];
        }
    };

    /**
     * Overwrites the fifteen shared fields from data, which must be non-null, while hourData,
     * minuteData and linkTime keep their current values. Example: an apnea count of 12 becomes
     * "12" here and returns to 12 through toDayStatisticsData.
     */
    public void fromDayStatisticsData(SleepDayStatisticsData data) {
        setApneaCount(String.valueOf(data.getApneaCount()));
        setDate(data.getDate());
        setDeviceId(data.getDeviceId());
        setSleepTime(data.getSleepTime());
        setWakeTime(data.getWakeTime());
        setRiskLevel(String.valueOf(data.getRiskLevel()));
        setMaxBloodOxygen(String.valueOf(data.getMaxBloodOxygen()));
        setMinBloodOxygen(String.valueOf(data.getMinBloodOxygen()));
        setMaxHeartRate(String.valueOf(data.getMaxHeartRate()));
        setMinHeartRate(String.valueOf(data.getMinHeartRate()));
        setUuid(data.getUuid());
        setSleepMinutes(data.getSleepMinutes());
        setRandomIndex(data.getRandomIndex());
        setNormalRandomIndex(data.getNormalRandomIndex());
        // ahi is copied as it is, without String.valueOf, and toDayStatisticsData also passes it
        // back unparsed.
        setAhi(data.getAhi());
    }

    /**
     * Builds a fresh record on each call. Six strings are parsed with Integer.parseInt:
     * apneaCount, riskLevel, and the max and min blood oxygen and heart rate. Integer.parseInt
     * throws NumberFormatException on null, empty or non-integer text such as "12.5", so the whole
     * conversion fails at the first bad value.
     */
    public SleepDayStatisticsData toDayStatisticsData() {
        SleepDayStatisticsData data = new SleepDayStatisticsData();
        data.setApneaCount(Integer.parseInt(getApneaCount()));
        data.setDate(getDate());
        // dateString has no field here. It is derived from the same date through
        // DateUtils2.formatIsoDate, so the two stay consistent in the returned record.
        data.setDateString(DateUtils2.formatIsoDate(getDate()));
        data.setDeviceId(getDeviceId());
        data.setSleepTime(getSleepTime());
        data.setWakeTime(getWakeTime());
        data.setRiskLevel(Integer.parseInt(getRiskLevel()));
        data.setMaxBloodOxygen(Integer.parseInt(getMaxBloodOxygen()));
        data.setMinBloodOxygen(Integer.parseInt(getMinBloodOxygen()));
        data.setMaxHeartRate(Integer.parseInt(getMaxHeartRate()));
        data.setMinHeartRate(Integer.parseInt(getMinHeartRate()));
        data.setUuid(getUuid());
        data.setSleepMinutes(getSleepMinutes());
        data.setRandomIndex(getRandomIndex());
        data.setNormalRandomIndex(getNormalRandomIndex());
        data.setAhi(getAhi());
        return data;
    }

    public String getApneaCount() {
        return apneaCount;
    }

    public long getDate() {
        return date;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getMaxBloodOxygen() {
        return maxBloodOxygen;
    }

    public String getMinBloodOxygen() {
        return minBloodOxygen;
    }

    public String getMaxHeartRate() {
        return maxHeartRate;
    }

    public String getMinHeartRate() {
        return minHeartRate;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public int getRandomIndex() {
        return randomIndex;
    }

    public int getNormalRandomIndex() {
        return normalRandomIndex;
    }

    public void setApneaCount(String apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public void setRandomIndex(int randomIndex) {
        this.randomIndex = randomIndex;
    }

    public void setNormalRandomIndex(int normalRandomIndex) {
        this.normalRandomIndex = normalRandomIndex;
    }

    public List<SleepHourData> getHourData() {
        return hourData;
    }

    public void setHourData(List<SleepHourData> hourData) {
        this.hourData = hourData;
    }

    public List<SleepDayMinuteData> getMinuteData() {
        return minuteData;
    }

    public void setMinuteData(List<SleepDayMinuteData> minuteData) {
        this.minuteData = minuteData;
    }

    public String getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(String linkTime) {
        this.linkTime = linkTime;
    }

    public String getAhi() {
        return ahi;
    }

    public void setAhi(String ahi) {
        this.ahi = ahi;
    }

    public void setMaxBloodOxygen(String maxBloodOxygen) {
        this.maxBloodOxygen = maxBloodOxygen;
    }

    public void setMinBloodOxygen(String minBloodOxygen) {
        this.minBloodOxygen = minBloodOxygen;
    }

    public void setMaxHeartRate(String maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinHeartRate(String minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eighteen values in this order, and the Parcel constructor reads the same
        // sequence. linkTime is written after normalRandomIndex even though it is declared after
        // uuid, so keep write and read order in step with each other, not with the declarations.
        dest.writeString(apneaCount);
        dest.writeLong(date);
        dest.writeLong(sleepTime);
        dest.writeLong(wakeTime);
        dest.writeString(deviceId);
        dest.writeString(maxBloodOxygen);
        dest.writeString(minBloodOxygen);
        dest.writeString(maxHeartRate);
        dest.writeString(minHeartRate);
        dest.writeString(riskLevel);
        dest.writeString(uuid);
        dest.writeList(hourData);
        dest.writeList(minuteData);
        dest.writeInt(sleepMinutes);
        dest.writeInt(randomIndex);
        dest.writeInt(normalRandomIndex);
        dest.writeString(linkTime);
        dest.writeString(ahi);
    }
}
