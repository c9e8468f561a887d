// Stand-in for the Honor account SDK (com.hihonor.honorid), not served by any registry here; the account
// service is not rebuilt. One account bound to the signed-in user (phone, e-mail...), as
// app/login/LoginUtils reads them from the "userAccountInfo" entry of a reply bundle: o() account type,
// n() validated flag ("1" when validated), q() the account itself.
package com.hihonor.honorid.core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAccountInfo implements Parcelable {
    private final String accountType;
    private final String accountValidStatus;
    private final String userAccount;

    public UserAccountInfo(String accountType, String accountValidStatus, String userAccount) {
        this.accountType = accountType;
        this.accountValidStatus = accountValidStatus;
        this.userAccount = userAccount;
    }

    public String o() {
        return accountType;
    }

    public String n() {
        return accountValidStatus;
    }

    public String q() {
        return userAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountValidStatus);
        dest.writeString(userAccount);
    }

    public static final Creator<UserAccountInfo> CREATOR = new Creator<UserAccountInfo>() {
        @Override
        public UserAccountInfo createFromParcel(Parcel in) {
            return new UserAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserAccountInfo[] newArray(int size) {
            return new UserAccountInfo[size];
        }
    };
}
