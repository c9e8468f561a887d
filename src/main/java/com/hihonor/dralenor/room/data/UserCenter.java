/*
 * Holds one process-wide set of session values (tokens, the current user id string, a numeric user
 * id and a sex code) in a lazily created singleton. Callers read and write it through plain
 * accessors or through the public fields directly.
 */
package com.hihonor.dralenor.room.data;

public class UserCenter {
    public String refreshToken;
    public static volatile UserCenter userCenter;
    public String accessToken;
    public String curUserId;
    public int sexInt;
    public int userId;

    /**
     * Double-checked creation: the unlocked null test skips locking once an instance exists, and
     * the second test inside the lock stops two racing threads from each creating one.
     */
    public static UserCenter getInstance() {
        if (userCenter == null) {
            synchronized (UserCenter.class) {
                if (userCenter == null) {
                    userCenter = new UserCenter();
                }
            }
        }
        return userCenter;
    }

    public void clearUserHeartProjectData() {

    }

    public void clearUserSleepProjectData() {

    }

    /**
     * Sex code 0 maps to true; since an int field starts at 0, an instance whose setSexInt was
     * never called also reports true.
     */
    public boolean isMan() {
        return sexInt == 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(final String curUserId) {
        this.curUserId = curUserId;
    }

    public void setSexInt(final int sexInt) {
        this.sexInt = sexInt;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
