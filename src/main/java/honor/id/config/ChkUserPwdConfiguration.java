/*
 * Builds the request for the password-check page on the domain host. Setters store values in
 * params and record failures in error. Unlike AccountConfiguration, setClientId and setClientInfo
 * still store the value when it is empty. setCountryCode may block up to five seconds on
 * fetchDomain, which updates the domain host and country in SdkConfig. toQueryString adds fixed
 * parameters to params itself, then writes every key except client_id and access_token.
 */
package honor.id.config;

import android.content.Context;
import android.text.TextUtils;

import lite.auth.AuthService;
import honor.id.result.AuthCallback;
import honor.id.result.CheckPasswordResult;
import honor.id.sdk.SdkConfig;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public  class ChkUserPwdConfiguration extends ConfigurationBase implements AuthConfiguration {

    public Map<String, String> params;
    /**
     * Holds the last failure message; nothing here resets it, so isValid stays false once any
     * setter fails.
     */
    public String error;
    public AuthCallback<CheckPasswordResult> callback;
    public Context context;

    public ChkUserPwdConfiguration(Context context) {
        this.params = new HashMap<>();
        this.context = context;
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

    /**
     * Stored even when empty, with error set. toQueryString leaves client_id out, so only getParam
     * readers see it.
     */
    @Override
    public AuthConfiguration setClientId(String clientId) {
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
        // Ends in "?" so the string from toQueryString can be appended directly.
        return SdkConfig.getDomainHost() + "/CAS/mobile/chkUserPwd.html?";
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
        // Waits at most 5000 ms for the domain-host lookup. Any exception is only logged and
        // leaves result as "", so SdkConfig keeps its previous host and country.
        ExecutorService threadPool = Executors.newCachedThreadPool();
        final String country = countryCode;
        String result = "";
        Future f = threadPool.submit((new Callable<String>() {
                @Override
                public String call() {
                    return AuthService.configProvider.getServiceUrl(getContext(), country.toUpperCase(), "com.dorbebex.cloud.id", "CASDomainUrlHONOR");
                }
            }));
        try {
            result = (String) f.get(5000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger2.info("ChkUserPwdConfiguration", e.getMessage(), true);
        }
        if (!TextUtils.isEmpty(result)) {
            SdkConfig.setDomainHost(result);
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
     * Stored under ext_clientInfo even when empty; toQueryString writes it like any other key.
     */
    public AuthConfiguration setClientInfo(String clientInfo) {
        if (TextUtils.isEmpty(clientInfo)) {
            this.error = "clientInfo is null";
        }
        return putParam("ext_clientInfo", clientInfo);
    }

    public String getError() {
        return error;
    }

    /**
     * Example: "ru" becomes "RU", is stored as countryCode, and is passed to applyCountryHost for
     * the domain host.
     */
    public  ChkUserPwdConfiguration setCountryCode(String countryCode) {
        Logger2.info("ChkUserPwdConfiguration", "addCountryCode : " + countryCode, true);
        countryCode = TextUtils.isEmpty(countryCode) ? context.getResources().getConfiguration().locale.getCountry() : countryCode;
        countryCode = countryCode.toUpperCase();
        putParam("countryCode", countryCode);
        applyCountryHost(context, false, countryCode);
        return this;
    }

    public boolean isValid() {
        return TextUtils.isEmpty(error);
    }

    @Override
    public String toQueryString() {
        // These puts change params itself, so the fixed keys stay afterwards and are visible
        // through getParam. Repeated calls overwrite the same keys instead of adding duplicates.
        params.put("reqClientType", "7");
        params.put("chkType", "0");
        params.put("sdkVersionCode", String.valueOf(101201));
        StringBuffer paramStr = new StringBuffer();
        for (String key : params.keySet()) {
            // access_token and client_id are left out of the query
            if (!TextUtils.equals(key, "access_token") && !TextUtils.equals(key, "client_id")) {
                paramStr.append(key);
                paramStr.append("=");
                paramStr.append(params.get(key));
                paramStr.append("&");
            }
        }
        // The three fixed keys are never excluded, so at least one "&" exists to drop. Example:
        // {client_id=x, lang=en} gives lang, reqClientType, chkType and sdkVersionCode pairs in
        // HashMap order, with values unencoded.
        return paramStr.deleteCharAt(paramStr.length() - 1).toString();
    }

    @Override
    public String getConfigName() {
        return "ChkUserPwdConfiguration";
    }
}
