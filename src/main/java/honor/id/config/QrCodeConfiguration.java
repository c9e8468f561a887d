/*
 * Builds the request for the QR-code login page on the domain host. parseQrUrl decodes a login URL
 * taken from a QR code and copies its query pairs into params. Setters add the client id, login
 * channel and client info, and setCountryCode may block on fetchDomain for the domain host.
 * toQueryString begins with a loginUrl built from the domain host and appends every param except
 * ext_clientInfo, which getClientInfo returns instead. Failure messages are appended to error
 * instead of replacing it.
 */
package honor.id.config;

import android.content.Context;
import android.text.TextUtils;

import lite.auth.AuthService;
import honor.id.result.AuthCallback;
import honor.id.result.QrCodeResult;
import honor.id.sdk.SdkConfig;
import app.util2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class QrCodeConfiguration extends ConfigurationBase implements AuthConfiguration {

    public Map<String, String> params;

    public AuthCallback<QrCodeResult> callback;

    /**
     * Setters append their failure text here, so several failures can accumulate; isValid is true
     * only while it is empty.
     */
    public String error;

    public Context context;

    public QrCodeConfiguration(Context context) {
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

    @Override
    public AuthConfiguration setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            this.error = this.error + " clientId is null";
        } else {
            // Stored under "clientID". parseQrUrl can write the same key, and whichever call comes
            // later wins.
            params.put("clientID", clientId);
        }
        return this;
    }

    @Override
    public void clear() {
        if (params != null) {
            params.clear();
        }
    }

    @Override
    public String getUrl() {
        return SdkConfig.getDomainHost() + "/CAS/mobile/qrLogin.html?";
    }

    @Override
    public String getClientInfo() {
        // Client info is handed out here because toQueryString skips it.
        return params.get("ext_clientInfo");
    }

    @Override
    public AuthCallback getCallback() {
        return callback;
    }

    @Override
    public void fetchDomain(String countryCode) {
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
            Logger2.info("QrCodeConfiguration", e.getMessage(), true);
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
     * Sets the login channel parameter.
     * @param loginChannel the login channel
     * @return this
     */
    public QrCodeConfiguration setLoginChannel(String loginChannel) {
        // Not validated; a later parseQrUrl carrying loginChannel overwrites it, and toQueryString
        // writes it unencoded.
        params.put("loginChannel", loginChannel);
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
    public QrCodeConfiguration setClientInfo(String clientInfo) {
        if (TextUtils.isEmpty(clientInfo)) {
            this.error = this.error + " clientInfo is null";
        } else {
            params.put("ext_clientInfo", clientInfo);
        }
        return this;
    }

    /**
     * The same domain host that getUrl uses, read fresh on each call.
     */
    public String getBaseUrl() {
        return SdkConfig.getDomainHost();
    }

    public QrCodeConfiguration setCountryCode(String countryCode) {
        Logger2.info("QrCodeConfiguration", "addCountryCode : " + countryCode, true);
        countryCode = TextUtils.isEmpty(countryCode) ? context.getResources().getConfiguration().locale.getCountry() : countryCode;
        countryCode = countryCode.toUpperCase();
        putParam("countryCode", countryCode);
        applyCountryHost(context, false, countryCode);
        return this;
    }

    public boolean isValid() {
        return TextUtils.isEmpty(error);
    }

    public QrCodeConfiguration parseQrUrl(String qrCodeLoginUrl) {
        if (TextUtils.isEmpty(qrCodeLoginUrl)) {
            this.error = this.error + " qrCodeLoginURL is null";
        } else {
            try {
                String qrLoginUrl = URLDecoder.decode(qrCodeLoginUrl, "UTF-8");
                if (qrLoginUrl.indexOf("?") != -1) {
                    String paramUrl = qrLoginUrl.substring(qrLoginUrl.indexOf("?") + 1);
                    String[] paramUrlArray = paramUrl.split("&");
                    for (int i = 0; i < paramUrlArray.length; i++) {
                        // Each pair must contain '='; a pair without one is skipped. Only the
                        // first '=' splits, so "k=a=b" gives key k and value
                        // "a=b".
                        if (paramUrlArray[i].indexOf("=") == -1) {
                            continue;
                        }
                        String key = paramUrlArray[i].substring(0, paramUrlArray[i].indexOf("="));
                        String value = paramUrlArray[i].substring(paramUrlArray[i].indexOf("=") + 1);
                        params.put(key, value);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // A decoding failure is only logged; error is untouched, so isValid stays true.
                Logger2.info("QrCodeConfiguration", "QrCodeLoginURL UnsupportedEncodingException", true);
            }
        }
        return this;
    }

    @Override
    public String toQueryString() {
        // The fixed keys overwrite any parsed pairs with the same names.
        params.put("reqClientType", "7");

        params.put("displayType", "2");

        params.put("sdkVersionCode", String.valueOf(101201));

        StringBuffer paramStr = new StringBuffer();
        // Example with host H:
        // "loginUrl=H/CAS/mobile/standard/wapLogin.html?&service=H/CAS/mobile/loginSuccess.html&",
        // then the params. The fixed keys guarantee a trailing "&" for deleteCharAt to drop.
        paramStr.append("loginUrl=" + getBaseUrl() + "/CAS/mobile/standard/wapLogin.html?&service=" + getBaseUrl() + "/CAS/mobile/loginSuccess.html&");
        for (String key : params.keySet()) {
            if (key.equals("ext_clientInfo")) {
                continue;
            }
            paramStr.append(key);
            paramStr.append("=");
            paramStr.append(params.get(key));
            paramStr.append("&");
        }
        return paramStr.deleteCharAt(paramStr.length() - 1).toString();
    }

    @Override
    public String getConfigName() {
        return "QrCodeConfiguration";
    }
}
