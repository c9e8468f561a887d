package com.hihonor.dralenor.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectResultInfo implements Parcelable{

    public String title;
    public String titleDesc;
    public String analyseDesc;
    public String suggestDesc;

    /**
     * Delegates to the Parcel constructor with null, which returns at once, so all four strings
     * start as null.
     */
    public DetectResultInfo() {
        this(null);
    }
    public String getAnalyseDesc() {
        return analyseDesc;
    }

    public String getSuggestDesc() {
        return suggestDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setAnalyseDesc(String mAnalyseDesc) {
        this.analyseDesc = mAnalyseDesc;
    }

    public void setSuggestDesc(String mSuggestDesc) {
        this.suggestDesc = mSuggestDesc;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setTitleDesc(String mTitleDesc) {
        this.titleDesc = mTitleDesc;
    }

    /**
     * Needed by Parcel.readParcelable and createTypedArrayList. Each element rebuilt through it
     * goes through the Parcel constructor below.
     */
    public static final Parcelable.Creator<DetectResultInfo> CREATOR
            = new Parcelable.Creator<DetectResultInfo>() {
        @Override
        public DetectResultInfo createFromParcel(Parcel in) {
            return new DetectResultInfo(in);
        }

        @Override
        public DetectResultInfo[] newArray(int size) {
            return new DetectResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fixed write order: title, titleDesc, analyseDesc, suggestDesc. The constructor reads
        // them back in this same order.
        parcel.writeString(title);
        parcel.writeString(titleDesc);
        parcel.writeString(analyseDesc);
        parcel.writeString(suggestDesc);
    }

    public DetectResultInfo(Parcel in) {
        // A null Parcel is how the no-arg constructor gets here, and it leaves every field null.
        if (in == null) {
            return;
        }
        title = in.readString();
        titleDesc = in.readString();
        analyseDesc = in.readString();
        suggestDesc = in.readString();
    }
}
