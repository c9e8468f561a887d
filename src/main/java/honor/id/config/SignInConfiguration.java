/*
 * Builds an OAuth2 authorize request on the auth host, the only configuration here that uses it.
 * The constructor seeds fixed parameters plus a random state and nonce. Setters add the client id,
 * scopes, redirect URI, offline access and extra parameters. setCountryCode may block up to five
 * seconds resolving the auth host. toQueryString percent-encodes every value.
 */
package honor.id.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import lite.auth.AuthService;
import honor.id.result.AuthCallback;
import honor.id.sdk.SdkConfig;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public  class SignInConfiguration extends ConfigurationBase implements AuthConfiguration {

    public Map<String, String> params;
    public AuthCallback callback;
    public String error;
    public Context context;

    public SignInConfiguration(Context context) {
        this.params = new HashMap<>();
        this.context = context;
        params.put("display", "touch");
        params.put("response_type", "code");
        // Each instance gets a fresh 16-character state and nonce. clear() removes them along with
        // the other defaults, and nothing sets them again.
        params.put("state", SdkConfig.randomString(16));
        params.put("nonce", SdkConfig.randomString(16));
        params.put("reqClientType", "7");
        params.put("loginChannel", "7000000");
        params.put("sdkVersionCode", String.valueOf(101201));
    }

    private Context getContext() {
        return context;
    }
    @Override
    public AuthConfiguration setLang(String lang) {
        lang = TextUtils.isEmpty(lang) ? SdkConfig.getDefaultLang(context) : lang;
        return putParam("lang", lang);
    }

    @Override
    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public  AuthConfiguration setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            this.error = "app id is null";
        }
        return putParam("client_id", clientId);
    }

    @Override
    public void clear() {
        if (params != null) {
            params.clear();
        }
    }

    @Override
    public String getUrl() {
        return SdkConfig.getAuthHost() + "/oauth2/v3/authorize?";
    }

    @Override
    public String getClientInfo() {
        return null;
    }

    @Override
    public AuthCallback getCallback() {
        return callback;
    }

    @Override
    public void fetchDomain(String countryCode) {
        // Waits at most 5000 ms for the auth-host lookup. SdkConfig keeps one country for both
        // hosts, so after a success here, a domain-host configuration with the same country and an
        // already set domain host skips its own lookup.
        ExecutorService threadPool = Executors.newCachedThreadPool();
        final String country = countryCode;
        String result = "";
        Future f = threadPool.submit(new Callable<String>() {
            @Override
            public String call() {
                return AuthService.configProvider.getServiceUrl(getContext(), country.toUpperCase(), "com.dorbebex.cloud.id", "CASAuthUrlHONOR");
            }
        });
        try {
            result = (String) f.get(5000L, TimeUnit.MILLISECONDS);
            Logger2.debug("SignInConfiguration","grs result = " + result + " countryCode = " + countryCode.toUpperCase(),true);
        } catch (Exception e) {
            Logger2.info("SignInConfiguration", e.getMessage(), true);
        }
        // A failed or timed-out lookup leaves result "", so the auth host and country stay as they
        // were.
        if (!TextUtils.isEmpty(result)) {
            SdkConfig.setAuthHost(result);
            SdkConfig.setCountryCode(countryCode);
        }
    }

    public AuthConfiguration putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public AuthConfiguration setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Later values overwrite existing keys, including the defaults such as state or response_type;
     * a null or empty map is ignored.
     */
    public SignInConfiguration putAllParams(Map<String, String> strings) {
        if (strings != null && strings.size() > 0) {
            params.putAll(strings);
        }
        return this;
    }

    /**
     * Passing false does not remove an access_type set by an earlier call.
     */
    public SignInConfiguration setOfflineAccess(boolean flag) {
        if (flag) {
            putParam("access_type", "offline");
        }
        return this;
    }

    /**
     * Example: {"openid", "profile"} gives scope "openid profile". A null or empty array sets
     * error and stores scope as "". The openid check searches the joined string.
     */
    public SignInConfiguration setScopes(String[] scopes) {
        String scopeString = "";
        if (scopes == null || scopes.length == 0) {
            this.error = "scopes is null";
        } else {
            StringBuffer scopesStr = new StringBuffer();
            for (String scope : scopes) {
                scopesStr.append(scope + " ");
            }
            scopeString = scopesStr.toString().trim();
            if (!scopeString.contains("openid")) {
                this.error = "scopes must contains openid";
            }
        }
        putParam("scope", scopeString);
        return this;
    }

    /**
     * Passes authServer true, so the auth host is checked and, outside the test channel, resolved
     * by this class's fetchDomain.
     */
    public SignInConfiguration setCountryCode(String countryCode) {
        Logger2.info("SignInConfiguration", "addCountryCode : " + countryCode, true);
        countryCode = TextUtils.isEmpty(countryCode) ? context.getResources().getConfiguration().locale.getCountry() : countryCode;
        countryCode = countryCode.toUpperCase();
        putParam("countryCode", countryCode);
        applyCountryHost(context, true, countryCode);
        return this;
    }

    public  String getError() {
        return error;
    }

    /**
     * Stored even when empty, after error is set.
     */
    public  SignInConfiguration setRedirectUri(String redirectUri) {
        if (TextUtils.isEmpty(redirectUri)) {
            this.error = "redirectUri is null";
        }
        putParam("redirect_uri", redirectUri);
        return this;
    }

    public boolean isValid() {
        return TextUtils.isEmpty(error);
    }

    @Override
    public String toQueryString() {
        StringBuffer paramStr = new StringBuffer();
        // Values are appended percent-encoded, in HashMap order. The constructor's defaults keep params
        // non-empty. If clear() emptied it and nothing was added, deleteCharAt(-1) throws.
        for (String key : params.keySet()) {
            paramStr.append(key);
            paramStr.append("=");
            // Uri.encode turns "openid profile" into "openid%20profile", so this query needs no
            // values pre-encoded by the setters.
            paramStr.append(Uri.encode(params.get(key)));
            paramStr.append("&");
        }
        return paramStr.deleteCharAt(paramStr.length() - 1).toString();
    }

    @Override
    public String getConfigName() {
        return "SignInConfiguration";
    }
}
