/*
 * Holds the token exchange values as public fields with matching getters; the uid is not passed in
 * but read from AccountUtils while the constructor runs.
 */
package com.hihonor.membercard.request;

import com.hihonor.membercard.AccountUtils;

/**
 * Form of the accessTokenLogin request that exchanges the account access token of the signed-in
 * user (uid) for an euid.
 */
public class EuidRequest {
    public String accessToken;

    public String lang;

    public String country;

    public String uid;

    public EuidRequest(String accessToken, String lang, String country) {
        this.accessToken = accessToken;
        this.lang = lang;
        this.country = country;
        // Read once here, so a request built before the signed-in account changes keeps the
        // earlier uid.
        this.uid = AccountUtils.INSTANCE.getUserId();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    public String getUid() {
        return uid;
    }
}
