/*
 * Describes what one device supports for research studies: its id, whether it supports study
 * checks, whether it accepts issued configuration, and whether the capability query itself
 * succeeded. It implements Parcelable so it can be passed through Android Parcels. writeToParcel
 * and the Parcel constructor must keep the same field order: devId as a string, then the three
 * flags as one byte each.
 */
package com.hihonor.heartstudy.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 设备是否支持
 */
public class DeviceStudyAbility implements Parcelable {
    public static final int ABILITY_SUPPORT = 1;
    /**
     * 是否支持检测项目
     */
    private boolean isSupportCheckStudy;

    /**
     * 是否支持下发配置
     */
    private boolean isSupportIssuedStudy;

    /**
     * 是否接口调用成功
     */
    private boolean isStudyInterfaceSuccess;

    /**
     * Carried through the parcel but left out of toString.
     */
    private String devId;

    /**
     * 构造方法
     */
    public DeviceStudyAbility() {
        // Passing a null Parcel takes the early return. A default instance therefore has a null
        // devId and all three flags false.
        this(null);
    }

    public String getDevId() {
        return devId;
    }

    public boolean isStudyInterfaceSuccess() {
        return isStudyInterfaceSuccess;
    }

    public boolean isSupportCheckStudy() {
        return isSupportCheckStudy;
    }

    public boolean isSupportIssuedStudy() {
        return isSupportIssuedStudy;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setStudyInterfaceSuccess(boolean studyInterfaceSuccess) {
        isStudyInterfaceSuccess = studyInterfaceSuccess;
    }

    public void setSupportCheckStudy(boolean supportCheckStudy) {
        isSupportCheckStudy = supportCheckStudy;
    }

    public void setSupportIssuedStudy(boolean supportIssuedStudy) {
        isSupportIssuedStudy = supportIssuedStudy;
    }

    @Override
    public String toString() {
        // Prints only the three flags, so log lines don't show which device they refer to.
        return "DeviceStudyAbility{" +
                "isSupportCheckStudy=" + isSupportCheckStudy +
                ", isSupportIssuedStudy=" + isSupportIssuedStudy +
                ", isStudyInterfaceSuccess=" + isStudyInterfaceSuccess +
                '}';
    }

    /**
     * 构造方法，填充属性
     *
     * @param parcel       序列化属性
     */
    public DeviceStudyAbility(Parcel parcel) {
        // Guards the no-arg constructor path, which calls this constructor with null.
        if (parcel == null) {
            return;
        }
        // Reads must follow the write order exactly; swapping two reads would silently give each
        // flag the other's value. Any non-zero byte reads as true.
        devId = parcel.readString();
        isSupportCheckStudy = parcel.readByte() != 0;
        isSupportIssuedStudy = parcel.readByte() != 0;
        isStudyInterfaceSuccess = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Each boolean becomes one byte, 1 for true and 0 for false. For example, check=true,
        // issued=false, success=true is written as the string followed by bytes 1, 0, 1.
        parcel.writeString(devId);
        parcel.writeByte((byte) (isSupportCheckStudy ? 1 : 0));
        parcel.writeByte((byte) (isSupportIssuedStudy ? 1 : 0));
        parcel.writeByte((byte) (isStudyInterfaceSuccess ? 1 : 0));
    }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild single instances and sized
     * arrays from a Parcel.
     */
    public static final Creator<DeviceStudyAbility> CREATOR = new Creator<DeviceStudyAbility>() {
        @Override
        public DeviceStudyAbility createFromParcel(Parcel parcel) {
            return new DeviceStudyAbility(parcel);
        }

        @Override
        public DeviceStudyAbility[] newArray(int i) {
            return new DeviceStudyAbility[i];
        }
    };

}
