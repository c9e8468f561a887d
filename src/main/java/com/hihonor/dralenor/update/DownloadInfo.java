/*
 * Holds one download record (id, source url, expected size, received length, local path and a
 * status) and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order (long, string, long, long, string), because a Parcel is
 * read back by position, not by name. status is written by neither, so a copy rebuilt from a
 * Parcel always has status 0. The no-argument constructor passes a null Parcel, which leaves every
 * field at its Java default.
 */
package com.hihonor.dralenor.update;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hihonor.lib.data.api.Keep;

/**
 * 下载记录信息DownloadInfo
 */
public class DownloadInfo implements Parcelable, Keep {
    /**
     * 下载记录id
     */
    public long downloadId;

    /**
     * 下载地址
     */
    public String url;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 下载实际长度
     */
    public long len;

    /**
     * 下载文件存储路径
     */
    public String filePath;

    /**
     * 下载任务状态，不参与序列化
     */
    public transient int status;

    public long getDownloadId() {
        return downloadId;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLen() {
        return len;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLen(long len) {
        this.len = len;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public String toString() {
        // url is left out of this text, so log lines show size, length, path and status but not
        // the source address.
        return "DownloadInfo{" +
                "downloadId=" + downloadId +
                ", size=" + size +
                ", len=" + len +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor exactly; adding a field
        // means adding it at the same position in both places.
        dest.writeLong(downloadId);
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeLong(len);
        dest.writeString(filePath);
    }

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public DownloadInfo(){
        // Delegating with null makes the Parcel constructor return at once, giving 0 for the longs
        // and null for url and filePath.
        this(null);
    }
    public DownloadInfo(Parcel in) {
        // A null Parcel is the path the no-argument constructor takes, not an error.
        if (in == null) {
            return;
        }
        this.downloadId = in.readLong();
        this.url = in.readString();
        this.size = in.readLong();
        this.len = in.readLong();
        this.filePath = in.readString();
    }

}
