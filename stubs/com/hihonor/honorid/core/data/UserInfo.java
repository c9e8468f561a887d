// Stand-in for the Honor account SDK (com.hihonor.honorid), not served by any registry here; the account
// service is not rebuilt. The profile of the signed-in account, as app/login/LoginUtils reads it from the
// "userInfo" entry of a reply bundle: R() head picture URL, a0() nick name, X() login user name.
package com.hihonor.honorid.core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    private final String headPictureUrl;
    private final String nickName;
    private final String loginUserName;

    public UserInfo(String headPictureUrl, String nickName, String loginUserName) {
        this.headPictureUrl = headPictureUrl;
        this.nickName = nickName;
        this.loginUserName = loginUserName;
    }

    public String R() {
        return headPictureUrl;
    }

    public String a0() {
        return nickName;
    }

    public String X() {
        return loginUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headPictureUrl);
        dest.writeString(nickName);
        dest.writeString(loginUserName);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
