/*
 * Holds an access token and a refresh token with plain getters and setters. The access-token
 * setter writes to the log only whether the value is empty.
 */
package com.hihonor.heartstudy.bean;

import android.text.TextUtils;

import app.util2.Logger2;

/**
 * Access TokenBean
 */
public class AccessTokenBean {
    public static final String TAG = "AccessTokenBean";

    public String accessToken;

    public String refreshToken;

    /**
     * getAccessToken
     *
     * @return String
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * refreshToken
     *
     * @return refreshToken
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        // Only the empty/non-empty flag reaches the log, so the token text itself is never logged.
        Logger2.debug(TAG, "accessToken empty?" + TextUtils.isEmpty(accessToken));
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
