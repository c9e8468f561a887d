package com.hihonor.dralenor.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.dralenor.room.bean.AtrialDetectData;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class HeartMeasureDataBean implements Parcelable {
    public static final String TAG = "HeartMeasureDataBean";
    /**
     * Holds every record given to setAllList, in input order, with no reordering.
     */
    public List<AtrialDetectData> mAllList;
    /**
     * Holds only records with measureType 0 and isDraw 1, with abnormal ones placed first.
     */
    public List<AtrialDetectData> mAutoList;
    public String mDesc;
    public boolean mIsShowCarefulTitle;
    /**
     * Holds records with measureType 1, with abnormal ones placed first.
     */
    public List<AtrialDetectData> mManualList;
    public String mUserId;

    /**
     * Yields three empty lists, a null desc and user id, and a false flag.
     */
    public HeartMeasureDataBean() {
        this(null);
    }

    public HeartMeasureDataBean(Parcel in) {
        // The lists are created before the null check, so a bean built without a Parcel has
        // non-null lists for setAllList to clear and append to.
        mManualList = new ArrayList<>();
        mAllList = new ArrayList<>();
        mAutoList = new ArrayList<>();
        if (in == null) {
            return;
        }
        mDesc = in.readString();
        mIsShowCarefulTitle = in.readByte() != 0;
        // Replaces the empty lists with the ones read from the Parcel, in the order writeToParcel
        // used.
        mManualList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        mAllList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        mAutoList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        this.mUserId = in.readString();
    }

    // 把异常心律的数据放在前面
    private void abnormalitiesInHeartRateList(List<AtrialDetectData> dataList) {
        // A null or empty list is left untouched.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<AtrialDetectData> abnormalArray = new ArrayList<>();
        List<AtrialDetectData> normalArray = new ArrayList<>();
        // Stable split where 0 counts as normal and any other value as abnormal. For example,
        // results [0, 2, 0, 1] end up as [2, 1, 0, 0], each group keeping its input order.
        for (int i = 0;  i < dataList.size(); i++) {
                if (dataList.get(i).getPredictResult() == 0) {
                    normalArray.add(dataList.get(i));
                } else {
                    abnormalArray.add(dataList.get(i));
                }
        }
        // Reorders the list object in place instead of replacing it, so the field still points to
        // the same list.
        dataList.clear();
        dataList.addAll(0, abnormalArray);
        // The index equals the current size after the first addAll, so this simply appends the
        // normal records.
        dataList.addAll(abnormalArray.size(), normalArray);
    }

    public static final Parcelable.Creator<HeartMeasureDataBean> CREATOR
            = new Parcelable.Creator<HeartMeasureDataBean>() {
        @Override
        public HeartMeasureDataBean createFromParcel(Parcel in) {
            return new HeartMeasureDataBean(in);
        }

        @Override
        public HeartMeasureDataBean[] newArray(int size) {
            return new HeartMeasureDataBean[size];
        }
    };

    public List<AtrialDetectData> getAllList() {
        return this.mAllList;
    }

    public List<AtrialDetectData> getAutoList() {
        return this.mAutoList;
    }

    public String getDesc() {
        return this.mDesc;
    }

    public List<AtrialDetectData> getManualList() {
        return this.mManualList;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public boolean isShowCarefulTitle() {
        return this.mIsShowCarefulTitle;
    }

    /**
     * mAllList is cleared and refilled, but mAutoList and mManualList are only appended to, so
     * records from an earlier call stay in them. A null allList throws at addAll.
     */
    public void setAllList(List<AtrialDetectData> allList) {
        mAllList.clear();
        mAllList.addAll(allList);
        for (int i = 0; i < allList.size(); i++) {
            // A measureType 0 record with any isDraw other than 1 stays only in mAllList. A type
            // other than 0 or 1 is only logged.
            if (allList.get(i).getMeasureType() == 0) {
                if (allList.get(i).getIsDraw() == 1) {
                    mAutoList.add(allList.get(i));
                }
            } else if (allList.get(i).getMeasureType() == 1) {
                mManualList.add(allList.get(i));
            } else {
                Logger2.debug(TAG, "setAllList");
            }
        }
        // Only the sub-lists are reordered, and mAllList keeps the caller's order.
        abnormalitiesInHeartRateList(mManualList);
        abnormalitiesInHeartRateList(mAutoList);
    }

    /**
     * Stores the given reference without the abnormal-first ordering that setAllList applies.
     */
    public void setAutoList(List<AtrialDetectData> autoList) {
        this.mAutoList = autoList;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setManualList(List<AtrialDetectData> manualList) {
        this.mManualList = manualList;
    }

    public void setShowCarefulTitle(boolean showCarefulTitle) {
        this.mIsShowCarefulTitle = showCarefulTitle;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match both readers, the Parcel constructor and readFromParcel.
        parcel.writeString(mDesc);
        parcel.writeByte((byte) (mIsShowCarefulTitle ? 1 : 0));
        parcel.writeTypedList(mManualList);
        parcel.writeTypedList(mAllList);
        parcel.writeTypedList(mAutoList);
        parcel.writeString(this.mUserId);
    }

    /**
     * Overwrites every field from the Parcel in the same order as the constructor, but unlike it
     * has no null check on in.
     */
    public void readFromParcel(Parcel in) {
        mDesc = in.readString();
        mIsShowCarefulTitle = in.readByte() != 0;
        mManualList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        mAllList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        mAutoList = in.createTypedArrayList(AtrialDetectData.CREATOR);
        this.mUserId = in.readString();
    }
}
