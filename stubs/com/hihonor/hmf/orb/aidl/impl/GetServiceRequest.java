// Stand-in for the module framework's service request parcel (com.hihonor.hmf.orb.aidl.impl), not
// served by any registry: the intent naming the wanted service and a request flag (0 = normal).
package com.hihonor.hmf.orb.aidl.impl;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class GetServiceRequest implements Parcelable {
    public static final Creator<GetServiceRequest> CREATOR = new Creator<GetServiceRequest>() {
        @Override
        public GetServiceRequest createFromParcel(Parcel in) {
            return new GetServiceRequest(in);
        }

        @Override
        public GetServiceRequest[] newArray(int size) {
            return new GetServiceRequest[size];
        }
    };

    private final Intent intent;

    private final int flag;

    public GetServiceRequest(Intent intent, int flag) {
        this.intent = intent;
        this.flag = flag;
    }

    protected GetServiceRequest(Parcel in) {
        intent = in.readInt() != 0 ? Intent.CREATOR.createFromParcel(in) : null;
        flag = in.readInt();
    }

    /**
     * getIntent
     */
    public Intent a() {
        return intent;
    }

    /**
     * getFlag
     */
    public int b() {
        return flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (intent != null) {
            dest.writeInt(1);
            intent.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
