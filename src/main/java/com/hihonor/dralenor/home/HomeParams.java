/*
 * Bundles query settings (a date type, start and end times, an index, a user id and an int
 * recording the originating page) and carries them through an Android Parcel. copyForDateType
 * builds a new instance for another date type, keeping the times, user id and origin page. The
 * Parcel constructor and writeToParcel share one field order.
 */
package com.hihonor.dralenor.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  HomeParams
 */
public class HomeParams implements Parcelable {
    public int dateType;
    /**
     * startTime, endTime and mIndex stay 0 until set, and userId stays null.
     */
    public long startTime = 0;
    public long endTime = 0;
    public int mIndex = 0;
    public String userId;
    // 记录是哪个页面
    public int from;

    public HomeParams(int from) {
        this.from = from;
    }

    /**
     * HomeParams
     * @param dateType data type
     * @param from from
     * @param startTime start time
     * @param endTime end time
     */
    public HomeParams(int dateType, int from, long startTime, long endTime) {
        // Sets from first through the one-argument constructor, so mIndex and userId keep their
        // defaults of 0 and null.
        this(from);
        this.dateType = dateType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * copyForDateType
     * @param type type
     * @return HomeParams
     */
    public HomeParams copyForDateType(int type) {
        HomeParams params = new HomeParams(this.from);
        // 如果是和自己同一个type的，保留自己的index，否则为0
        params.setIndex(this.dateType == type ? this.mIndex : 0);
        params.setDateType(type);
        // Start and end times carry over unchanged, even when the date type changes.
        params.setStartTime(this.startTime);
        params.setEndTime(this.endTime);
        params.setUserId(this.userId);
        return params;
    }

    public int getDateType() {
        return dateType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrom() {
        return from;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public HomeParams(Parcel in) {
        // Reads dateType, startTime, endTime, from, mIndex and userId in that order, with from
        // ahead of mIndex, matching writeToParcel.
        this.dateType = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.from = in.readInt();
        this.mIndex = in.readInt();
        this.userId = in.readString();
    }

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<HomeParams> CREATOR = new Parcelable.Creator<HomeParams>() {
        @Override
        public HomeParams createFromParcel(Parcel source) {
            return new HomeParams(source);
        }

        @Override
        public HomeParams[] newArray(int size) {
            return new HomeParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeInt(dateType);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(from);
        dest.writeInt(mIndex);
        dest.writeString(userId);
    }
}
