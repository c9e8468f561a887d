// Stand-in for the module framework's AIDL call buffer (com.hihonor.hmf.orb.aidl.communicate), not
// served by any registry: the parcel a cross-process call travels in (target URI, header bundle,
// body bundle and protocol version).
package com.hihonor.hmf.orb.aidl.communicate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {
    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };

    public String URI;

    public Bundle header;

    private Bundle body;

    private int protocol = 1;

    public DataBuffer(String uri, int protocol) {
        this.URI = uri;
        this.protocol = protocol;
    }

    protected DataBuffer(Parcel in) {
        protocol = in.readInt();
        URI = in.readString();
        header = in.readBundle(getClass().getClassLoader());
        body = in.readBundle(getClass().getClassLoader());
    }

    /**
     * setBody
     */
    public DataBuffer a(Bundle body) {
        this.body = body;
        return this;
    }

    /**
     * getBody
     */
    public Bundle b() {
        return body;
    }

    /**
     * getBodySize: number of entries in the body, 0 when there is none.
     */
    public int c() {
        return body == null ? 0 : body.size();
    }

    /**
     * getProtocol
     */
    public int e() {
        return protocol;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(protocol);
        dest.writeString(URI);
        dest.writeBundle(header);
        dest.writeBundle(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
