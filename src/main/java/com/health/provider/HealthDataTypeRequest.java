/*
 * A Parcelable request whose four public fields are written and read in one fixed order, so it can
 * cross a binder call and be rebuilt on the other side.
 */
package com.health.provider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request sent to the health app's simple data service (requestByType): a data type (3 sleep data,
 * 656 the scientific sleep switch), a time range in ms and the device id.
 */
public class HealthDataTypeRequest implements Parcelable {
    /**
     * The Parcel framework looks up CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<HealthDataTypeRequest> CREATOR = new Creator<HealthDataTypeRequest>() {
        @Override
        public HealthDataTypeRequest createFromParcel(Parcel in) {
            return new HealthDataTypeRequest(in);
        }

        @Override
        public HealthDataTypeRequest[] newArray(int size) {
            return new HealthDataTypeRequest[size];
        }
    };

    public int mDataType;

    public long mStartTime;

    public long mEndTime;

    public String mDeviceId;

    public HealthDataTypeRequest() {
    }

    protected HealthDataTypeRequest(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: int, long, long, String.
        // Changing one side without the other shifts every later field.
        mDataType = in.readInt();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        // A null device id written on one side comes back as null.
        mDeviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDataType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeString(mDeviceId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
