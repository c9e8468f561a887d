/*
 * Collects the parameters for the account user-center page and turns them into a URL and a query
 * string. Each setter puts a value into params or records a failure message in error, which
 * isValid checks, and returns this for chaining. setCountryCode stores the upper-cased country
 * and, through applyCountryHost, may call fetchDomain. That call blocks up to five seconds on a
 * domain-host lookup and writes the result into SdkConfig. getUrl, buildLoginUrl and
 * buildServiceUrl read the domain host when they are called, so they should come after
 * setCountryCode.
 */
package honor.id.config;

import android.content.Context;
import android.text.TextUtils;

import lite.auth.AuthService;
import honor.id.result.AccountResult;
import honor.id.result.AuthCallback;
import honor.id.sdk.SdkConfig;
import app.util2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AccountConfiguration extends ConfigurationBase implements AuthConfiguration {

    /**
     * Keys become query names in toQueryString; being a HashMap, the order in which they are
     * written is not fixed.
     */
    public Map<String, String> params;

    public AuthCallback<AccountResult> callback;

    /**
     * Only failed setters write it, and nothing in this class resets it, not even clear(), so one
     * failure keeps isValid false for the object's life.
     */
    public String error;
    public Context context;

    /**
     * Chooses the mobile or the plain remote-login path in getUrl; false unless
     * setMobilePage(true) is called.
     */
    public boolean mobilePage;

    public AccountConfiguration(Context context) {
        this.params = new HashMap<>();
        this.mobilePage = false;
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public AuthConfiguration setLang(String lang) {
        // An empty language falls back to SdkConfig's default for this context before being stored
        // under "lang".
        lang = TextUtils.isEmpty(lang) ? SdkConfig.getDefaultLang(context) : lang;
        return putParam("lang", lang);
    }

    @Override
    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public void clear() {
        if (params != null) {
            params.clear();
        }
    }

    @Override
    public String getUrl() {
        // The host is read on each call, so the URL follows the latest host written by init or
        // fetchDomain.
        return SdkConfig.getDomainHost() + (mobilePage ? "/CAS/mobile/atRemoteLogin.html" : "/CAS/atRemoteLogin");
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
        // Submits the lookup and waits at most 5000 ms. On a timeout, interruption or lookup
        // failure, the message is logged and result stays "", so SdkConfig is left unchanged.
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
            Logger2.error("AccountConfiguration", e.getMessage(), true);
        }
        // The country is recorded only together with a host. After a failed lookup the stored
        // country still differs, so the next applyCountryHost with a non-empty host tries again.
        if (!TextUtils.isEmpty(result)) {
            SdkConfig.setDomainHost(result);
            SdkConfig.setCountryCode(countryCode);
        }
    }

    /**
     * Example: appId "123" and lang "EN" give
     * ".../index.html?...&clientID=123&sdkVersionCode=101201&lang=en". The whole URL is then
     * stored URL-encoded under loginUrl. An empty appId only sets error and adds no loginUrl.
     */
    public AccountConfiguration buildLoginUrl(String appId, String lang) {
        if (TextUtils.isEmpty(appId)) {
            this.error = "appId is null";
        } else {
            String url = SdkConfig.getDomainHost() + "/AMW/portal/userCenter/index.html" +
                "?reqClientType=7&loginChannel=7000000&displayType=2&clientID=" + appId + "&sdkVersionCode=" + 101201 + "&lang=" + langOrDefault(lang).toLowerCase(Locale.getDefault());
            try {
                // Encoded as one value so its own "?" and "&" do not split the outer query that
                // toQueryString writes unencoded.
                putParam("loginUrl", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                this.error = "LoadUrl URLEncoder Encode Error";
            }
        }
        return this;
    }

    private String langOrDefault(String lang){
        if(TextUtils.isEmpty(lang)){
            return SdkConfig.getDefaultLang(context);
        }
        return lang;
    }

    @Override
    public AuthConfiguration setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    public AccountConfiguration setMobilePage(boolean isMobilePage) {
        this.mobilePage = isMobilePage;
        return this;
    }

    /**
     * Stored under "appID"; an empty id sets error and leaves any earlier appID in place.
     */
    @Override
    public AccountConfiguration setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            this.error = "appId is null";
        } else {
            putParam("appID", clientId);
        }
        return this;
    }

    public AuthConfiguration putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Form-encoded in UTF-8 because toQueryString writes values as they are. An empty token sets
     * error and keeps any earlier value.
     */
    public AccountConfiguration setAccessToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            this.error = "accessToken is null";
        } else {
            try {
                putParam("accessToken", URLEncoder.encode(accessToken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                this.error = "accessToken encode fail";
            }
        }
        return this;
    }

    public String getError() {
        return error;
    }

    /**
     * Passes the client's own information through as ext_clientInfo.
     * @param clientInfo information identifying the client
     * @return this
     */
    public AccountConfiguration setClientInfo(String clientInfo) {
        if (TextUtils.isEmpty(clientInfo)) {
            this.error = "clientInfo is null";
        } else {
            putParam("ext_clientInfo", clientInfo);
        }
        return this;
    }

    public boolean isValid() {
        return TextUtils.isEmpty(error);
    }

    /**
     * Example: a null argument on a device with locale de_DE stores "DE". It is upper-cased
     * because applyCountryHost compares countries as exact strings, and it is applied to the
     * domain host (authServer false).
     */
    public AccountConfiguration setCountryCode(String countryCode) {
        Logger2.info("AccountConfiguration", "addCountryCode : " + countryCode, true);
        countryCode = TextUtils.isEmpty(countryCode) ? context.getResources().getConfiguration().locale.getCountry() : countryCode;
        countryCode = countryCode.toUpperCase();
        putParam("countryCode", countryCode);
        applyCountryHost(context, false, countryCode);
        return this;
    }

    /**
     * The service parameter embeds the domain host's user-center path again; the whole URL is
     * encoded once and stored under "service".
     */
    public AccountConfiguration buildServiceUrl(String lang) {
        String url = SdkConfig.getDomainHost() + "/AMW/portal/userCenter/index.html" +
            "?reqClientType=7"
            + "&loginChannel=7000000"
            + "&sdkVersionCode=" + 101201
            + "&service=" + SdkConfig.getDomainHost() + "/AMW/portal/userCenter/index.html" +
            "&displayType=2&lang=" + langOrDefault(lang).toLowerCase(Locale.getDefault())
            + "&sdkVersionCode=" + 101201;
        try {
            putParam("service", URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.error = " Service URLEncoder Encode Error";
        }
        return this;
    }


    /**
     * Starts with the fixed reqClientType=7, loginChannel=70000 and sdkVersionCode=101201, then
     * writes key=value& for each param without encoding. The trailing "&" is dropped, so empty
     * params still leave a valid string. Example: {appID=42} gives
     * "reqClientType=7&loginChannel=70000&sdkVersionCode=101201&appID=42".
     */
    @Override
    public String toQueryString() {
        StringBuffer paramStr = new StringBuffer();
        paramStr.append("reqClientType=");
        paramStr.append("7");

        paramStr.append("&loginChannel=");
        paramStr.append("70000");

        paramStr.append("&sdkVersionCode=");
        paramStr.append(101201);
        paramStr.append("&");
        for (String key : params.keySet()) {
            paramStr.append(key);
            paramStr.append("=");
            paramStr.append(params.get(key));
            paramStr.append("&");
        }
        return paramStr.deleteCharAt(paramStr.length() - 1).toString();
    }

    @Override
    public String getConfigName() {
        return "AccountConfiguration";
    }
}
