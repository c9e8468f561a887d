/*
 * Groups minute-level and hour-level sleep record lists with one day statistics record into a
 * single Parcelable. Both constructors share one path: the no-argument form passes a null Parcel,
 * which returns before any read and leaves all three fields null. writeToParcel writes minute,
 * hour and day in the same order that the Parcel constructor reads them, so the two must change
 * together.
 */
package com.hihonor.dralenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;

import java.util.List;

public class SleepHttpData implements Parcelable {
    public List<SleepDayMinuteData> minute;
    public List<SleepHourData> hour;
    public SleepDayStatisticsData day;

    public SleepHttpData() {
        this(null);
    }

    public SleepHttpData(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        // readArrayList uses this class's loader to resolve the element classes of both lists, and
        // the lists come back as ArrayList instances.
        minute = parcel.readArrayList(SleepHttpData.class.getClassLoader());
        hour = parcel.readArrayList(SleepHttpData.class.getClassLoader());
        day = (SleepDayStatisticsData) parcel.readParcelable(SleepHttpData.class.getClassLoader());
    }

    public static final Creator<SleepHttpData> CREATOR = new Creator<SleepHttpData>() {
        @Override
        public SleepHttpData createFromParcel(Parcel in) {
            return new SleepHttpData(in);
        }

        @Override
        public SleepHttpData[] newArray(int size) {
            return new SleepHttpData[size];
        }
    };

    public List<SleepDayMinuteData> getMinuteDataList() {
        return minute;
    }

    public List<SleepHourData> getHourDataList() {
        return hour;
    }

    public void setDay(SleepDayStatisticsData day) {
        this.day = day;
    }

    public void setHourDataList(List<SleepHourData> hourDataList) {
        this.hour = hourDataList;
    }

    public void setMinuteDataList(List<SleepDayMinuteData> minuteDataList) {
        this.minute = minuteDataList;
    }

    public SleepDayStatisticsData getDay() {
        return day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(minute);
        dest.writeList(hour);
        // A null day is written as a null marker and read back as null.
        dest.writeParcelable(day, 0);
    }

    @Override
    public String toString() {
        return "SleepHttpData{" + "minute=" + minute + ", hour=" + hour + ", day=" + day + '}';
    }
}
