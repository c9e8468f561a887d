/*
 * Mutable result bean adding two strings to AuthResultImpl; both stay null until they are set.
 */
package honor.id.result;

import app.core.account.auth.callback.AuthResultImpl;

/**
 * Result of the sign-in flow: on success it carries the authorization code and the region code
 * from the redirect.
 */
public class AccountResult extends AuthResultImpl {
    public String authCode;

    public String regionCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
