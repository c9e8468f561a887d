/*
 * Result of the token exchange. It carries the token and public key that TokenBean exposes, plus
 * the user ID and a user profile bean, each with plain getters and setters.
 */
package com.hihonor.heartstudy.account.http.impl;

import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.lib.data.api.Keep;
import com.hihonor.lib.data.api.TokenBean;

public class GetTokenResponse implements Keep, TokenBean {
    public String publicKey;
    public String token;
    public UserBean user;
    public String userID;

    /**
     * These two overrides are the only members TokenBean code reaches; user and userID are read
     * only through the class itself.
     */
    @Override // com.hihonor.lib.data.api.TokenBean
    public String getPublicKey() {
        return this.publicKey;
    }

    @Override // com.hihonor.lib.data.api.TokenBean
    public String getToken() {
        return this.token;
    }

    public UserBean getUser() {
        return this.user;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean userBean) {
        this.user = userBean;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
