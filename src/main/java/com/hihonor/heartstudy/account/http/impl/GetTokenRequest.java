/*
 * Request body for the token exchange. Auth code, push token and app id are stored as given. Head
 * image, nickname and phone pass through AesCryptor with the app key before they are stored.
 * Getters return the stored values, so for those three fields they return the processed form
 * rather than the input.
 */
package com.hihonor.heartstudy.account.http.impl;

import android.text.TextUtils;

import com.hihonor.lib.data.HealthyException;
import com.hihonor.lib.data.api.Keep;
import com.hihonor.lib.data.secure.AesCryptor;

import base.config.AppConfig;

public class GetTokenRequest implements Keep {
    public String appId;
    public String authCode;
    public String headImg;
    public String nickname;
    public String phone;
    public String pushToken;

    public String getAppId() {
        return this.appId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * A null, empty or literal "null" value is stored as an empty string and skips the cryptor.
     * Any other value is processed with the app key, and a HealthyException from AesCryptor
     * propagates to the caller with the field left unchanged.
     */
    public void setHeadImg(String value) throws HealthyException {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            this.headImg = AesCryptor.doAes(value, AppConfig.getAppKey(), 1);
        } else {
            this.headImg = "";
        }
    }

    public void setNickname(String value) throws HealthyException {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            this.nickname = AesCryptor.doAes(value, AppConfig.getAppKey(), 1);
        } else {
            this.nickname = "";
        }
    }

    public void setPhone(String value) throws HealthyException {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            this.phone = AesCryptor.doAes(value, AppConfig.getAppKey(), 1);
        } else {
            this.phone = "";
        }
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
