/*
 * Carries the parameters of a delivery-country request and renders them as a URL and an encoded
 * query string. The Builder fills country, locale, MCC, MNC and version on one instance and build
 * returns that same instance. The timestamp is fixed at construction. The builder never sets the
 * base URL, so getBaseUrl and getFullUrl log a warning and return an empty string until setBaseUrl
 * supplies one.
 */
package app.cyvefen.region;

import android.text.TextUtils;

import app.cyvefen.CyveFen;
import app.cyvefen.api.RegionRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InvokerParams implements RegionRequest {

    public String baseUrl;
    public String apiGroup = "tlsApis";
    public String methodName = "client.https.getDeliverCountry";
    public String deliverCountry, locale, mcc, mnc, version, timestamp;

    public static final String TAG = "InvokerParams";

    public InvokerParams() {
        // Epoch milliseconds taken at construction, so the ts query value records when the object
        // was built, not when it is sent.
        timestamp = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            CyveFen.INSTANCE.warn(TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        }

        return baseUrl;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("url must not be null or empty.");
        }
        this.baseUrl = baseUrl;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

    @Override
    public String getApiGroup() {
        return apiGroup;
    }

    @Override
    public String getFullUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            CyveFen.INSTANCE.warn(
                    TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        }

        // A slash is added only when missing: "base" and "base/" both give "base/tlsApis" with the
        // default group.
        return (baseUrl.endsWith("/") ? baseUrl : baseUrl + '/') + apiGroup;
    }

    @Override
    public String getQueryString() {
        // Every value goes through urlEncode, so a null field appears as an empty value, such as
        // "mcc=", rather than the text null.
        return "method=" + urlEncode(methodName)
                + "&ts=" + urlEncode(timestamp)
                + "&deliverCountry=" + urlEncode(deliverCountry)
                + "&locale=" + urlEncode(locale)
                + "&mcc=" + urlEncode(mcc)
                + "&mnc=" + urlEncode(mnc)
                + "&version=" + urlEncode(version);
    }

    @Override
    public String getDeliverCountry() {
        return deliverCountry;
    }

    /**
     * Converts URLEncoder's form encoding into percent encoding. Spaces become %20 instead of "+",
     * and "*" and "~" are escaped, so "a b*" gives "a%20b%2A". A literal "+" is already "%2B"
     * before the replace, so it is unaffected.
     */
    public static String urlEncode(String data) {
        if (data == null) {
            return "";
        }

        String result;

        try {
            result = URLEncoder.encode(data, "UTF-8");
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("~", "%7E");
        } catch (UnsupportedEncodingException e) {
            CyveFen.INSTANCE.warn(TAG, "Exception when URL-encoding the request data.");
            result = "";
        }

        return result;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getMcc() {
        return mcc;
    }

    @Override
    public String getMnc() {
        return mnc;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Every setter mutates one InvokerParams, so calling build twice returns the same object, and
     * setters called after build still change it.
     */
    public static class Builder {
        public InvokerParams data;

        public Builder() {
            data = new InvokerParams();
        }

        public Builder deliverCountry(String deliverCountry) {
            data.deliverCountry = deliverCountry;
            return this;
        }

        public Builder locale(String locale) {
            data.locale = locale;
            return this;
        }

        public Builder mcc(String mcc) {
            data.mcc = mcc;
            return this;
        }

        public Builder mnc(String mnc) {
            data.mnc = mnc;
            return this;
        }

        public Builder version(String version) {
            data.version = version;
            return this;
        }

        public RegionRequest build() {
            return data;
        }
    }
}
