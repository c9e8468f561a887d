/*
 * Describes one available app upgrade (version name and code, package size, release notes, upgrade
 * type, download link and a flag for showing a local update badge) and passes it between
 * components as a Parcelable. writeToParcel and the Parcel constructor read and write the seven
 * fields in the same fixed order, since a Parcel is read by position. The no-argument constructor
 * passes a null Parcel, so a fresh instance has nulls, zeros and false until the setters fill it.
 */
package com.hihonor.dralenor.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.lib.data.api.Keep;

/**
 * 应用升级信息
 */
public class UpdateInfo implements Parcelable, Keep {
    /**
     * 升级版本的版本名称
     */
    public String versionName;

    /**
     * 升级版本的版本号
     */
    public long versionCode;
    /**
     * 升级版本的版本大小
     */
    public long size;
    /**
     * 升级版本的升级说明
     */
    public String updateMsg;

    /**
     * 升级类型
     */
    public int updateType;

    /**
     * 升级文件下载地址
     */
    public String updateLink;

    /**
     * 用于标识本地是否需要出现更新标记
     */
    public boolean isNeedUpdate;

    public long getSize() {
        return size;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getUpdateType() {
        return updateType;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The getter and setter drop the "is" prefix of the field name, so setNeedUpdate(true) makes
     * isNeedUpdate() return true.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // updateLink is not included, so logged text never shows the download address.
        return "UpdateInfo{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", size=" + size +
                ", updateMsg='" + updateMsg + '\'' +
                ", updateType=" + updateType +
                ", isNeedUpdate=" + isNeedUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one: string,
        // long, long, string, int, string, byte.
        dest.writeString(this.versionName);
        dest.writeLong(this.versionCode);
        dest.writeLong(this.size);
        dest.writeString(this.updateMsg);
        dest.writeInt(this.updateType);
        dest.writeString(this.updateLink);
        // The boolean goes out as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isNeedUpdate ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public UpdateInfo(){
        // Passing null skips every read, leaving versionName, updateMsg and updateLink null, the
        // numbers 0 and isNeedUpdate false.
        this(null);
    }
    public UpdateInfo(Parcel in) {
        // Null is the no-argument constructor's path, so it returns quietly instead of failing.
        if (null == in) {
            return;
        }
        this.versionName = in.readString();
        this.versionCode = in.readLong();
        this.size = in.readLong();
        this.updateMsg = in.readString();
        this.updateType = in.readInt();
        this.updateLink = in.readString();
        this.isNeedUpdate = in.readByte() != 0;
    }
}
