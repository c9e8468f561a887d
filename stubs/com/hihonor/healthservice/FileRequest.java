// Stand-in for the health-service SDK's FileRequest, not served by any registry: the parcel that
// asks the companion health app for a file (a = local file name, c = request body as JSON).
package com.hihonor.healthservice;

import android.os.Parcel;
import android.os.Parcelable;

public class FileRequest implements Parcelable {
    public static final Creator<FileRequest> CREATOR = new Creator<FileRequest>() {
        @Override
        public FileRequest createFromParcel(Parcel in) {
            return new FileRequest(in);
        }

        @Override
        public FileRequest[] newArray(int size) {
            return new FileRequest[size];
        }
    };

    public String a;

    public String c;

    public FileRequest() {
    }

    protected FileRequest(Parcel in) {
        a = in.readString();
        c = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
