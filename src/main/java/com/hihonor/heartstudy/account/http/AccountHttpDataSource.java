/*
 * Declares one asynchronous call that trades an auth code and push token for a token response.
 */
package com.hihonor.heartstudy.account.http;

import com.hihonor.heartstudy.account.http.impl.GetTokenResponse;
import com.hihonor.lib.data.api.HttpCallback;

public interface AccountHttpDataSource {
    void getToken(String authCode, String pushToken, HttpCallback<GetTokenResponse> callback);
}
