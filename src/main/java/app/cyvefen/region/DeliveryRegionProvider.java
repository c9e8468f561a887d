/*
 * Determines the device's delivery region by checking, in order, the default locale's country, the
 * system region property, the system locale property, and finally a remote query through the
 * invoker. getRegion wraps this work in a callable handed to PendingResults, so resolution runs
 * when that pending result runs the callable, not during getRegion. China matches and successful
 * remote answers are stored in cachedRegion and returned on later calls. Failure results are not
 * stored, so later calls try again. Each RegionResult carries a flag naming the branch that
 * produced it.
 */
package app.cyvefen.region;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.hmf.annotation.ApiDefine;

import app.cyvefen.CyveFen;
import app.cyvefen.api.RegionInvoker;
import app.cyvefen.api.RegionProvider;
import app.cyvefen.api.RegionRequest;
import app.cyvefen.api.RegionResponse;
import app.framework.base.cyvefen.api.RegionResult;
import device.identity.SystemPropertyReader;
import telephony.operator.OperatorUtil;

import app.framework.support.task.PendingResult;
import app.framework.support.task.PendingResults;
import app.framework.tools.common.core.text.StringUtil;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves the delivery region from the default locale, the system locale properties,
 * or a remote query through the invoker; results found as China or from the remote query are cached.
 */
@ApiDefine(uri = RegionProvider.class)
public class DeliveryRegionProvider implements RegionProvider {

    public static final String EMPTY = "";
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String DEFAULT_COUNTRY = "US";
    public static final String CHINA_REGION_CODE = "CN";
    public static final String VERSION = "9.0.1";
    public static final String TAG = "DeliveryRegion";

    /**
     * While null, requestRegion returns flag 5 without any network check or remote call;
     * setInvoker fills it.
     */
    public RegionInvoker invoker;

    /**
     * Once set, resolveRegion returns this directly and skips the locale, property and network
     * checks.
     */
    public RegionResult cachedRegion;

    @Override
    public PendingResult<RegionResult> getRegion(final Context context) {
        // Checked before the callable is built, so a missing context fails at the call site rather
        // than later inside the pending result.
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }

        return PendingResults.fromCallable(new Callable<RegionResult>() {
            @Override
            public RegionResult call() {
                RegionResult region = regionOf(DeliveryRegionProvider.this, context);
                CyveFen.INSTANCE.info(TAG, "Delivery region, flag: " + region.getFlag()
                        + ", region: " + region.getRegion());
                return region;
            }
        });
    }

    @Override
    public void setInvoker(RegionInvoker invoker) {
        if (invoker == null) {
            throw new NullPointerException("invoker must not be null.");
        }

        this.invoker = invoker;
    }

    public static RegionResult regionOf(DeliveryRegionProvider provider, Context context) {
        return provider.resolveRegion(context);
    }

    public static String nonNull(String s) {
        return s == null ? EMPTY : s;
    }

    public static String toUpperCaseSafe(String s) {
        return s == null ? EMPTY : s.toUpperCase(Locale.US);
    }

    /**
     * Returns an empty string when the default locale or its country is null.
     */
    public static String getDeviceCountry() {
        String country = EMPTY;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            country = nonNull(locale.getCountry());
        }

        return country;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = null;
            try {
                // A SecurityException while reading network state is treated as not connected, the
                // same as a missing ConnectivityManager.
                info = cm.getActiveNetworkInfo();
            } catch (SecurityException ex) {
                /* Ignored; treated as not connected. */
            }

            return info != null && info.isConnected();
        }

        return false;
    }

    /**
     * The comparison ignores case, so "cn" matches too; a null argument gives false.
     */
    public static boolean isChina(String country) {
        return CHINA_REGION_CODE.equalsIgnoreCase(country);
    }

    /**
     * Cheap local checks run first, and each China match is cached with its own flag: 1 for the
     * default locale, 2 for the region property, 3 for the locale property.
     */
    private RegionResult resolveRegion(Context context) {
        if (cachedRegion != null) {
            return cachedRegion;
        }

        String country = getDeviceCountry();
        if (isChina(country)) {
            cachedRegion = new RegionResult(CHINA_REGION_CODE, 1);

            return cachedRegion;
        }

        String systemRegion = getSystemRegion();
        if (isChina(systemRegion)) {
            cachedRegion = new RegionResult(CHINA_REGION_CODE, 2);

            return cachedRegion;
        }

        // The locale property is consulted only when the region property is empty. For example,
        // "zh-CN" uppercases to "ZH-CN", which contains "CN" and gives flag 3. A non-empty region
        // other than China skips this check.
        if (TextUtils.isEmpty(systemRegion) && toUpperCaseSafe(getSystemLocale()).contains(CHINA_REGION_CODE)) {
            cachedRegion = new RegionResult(CHINA_REGION_CODE, 3);

            return cachedRegion;
        }

        return requestRegion(context);
    }

    public static String getSystemRegion() {
        return nonNull(SystemPropertyReader.getString("ro.product.locale.region", EMPTY));
    }

    public static String getSystemLocale() {
        return nonNull(SystemPropertyReader.getString("ro.product.locale", EMPTY));
    }

    private RegionResult requestRegion(Context context) {
        // Flags 5 (no invoker) and 6 (offline) are returned uncached before any request is built.
        if (invoker == null) {
            return new RegionResult(EMPTY, 5);
        }

        if (!isNetworkConnected(context)) {
            return new RegionResult(EMPTY, 6);
        }

        // The request's country comes from the region property, or else from the tail of the
        // locale property; for example, "zh-CN" gives "CN".
        String region = getSystemRegion();
        if (TextUtils.isEmpty(region)) {
            region = lastLocaleSegment(getSystemLocale());
        }
        RegionRequest inputParam = new InvokerParams.Builder()
                .deliverCountry(region)
                .locale(buildLocaleString(Locale.getDefault()))
                .mcc(OperatorUtil.getMcc())
                .mnc(OperatorUtil.getMnc())
                .version(VERSION)
                .build();

        return fetchRegion(inputParam);
    }

    /**
     * Cuts after the last dash, falling back to the last underscore only when there is no dash.
     * For example, "en_US" gives "US", and "de" comes back whole. Callers pass values already made
     * non-null by getSystemLocale.
     */
    public static String lastLocaleSegment(String locale) {
        int lastDash = locale.lastIndexOf("-");
        if (lastDash == -1) {
            lastDash = locale.lastIndexOf("_");
        }

        if (lastDash != -1) {
            locale = StringUtil.substring(locale, lastDash + 1);
        }

        return locale;
    }

    /**
     * Both language and country must be non-empty to join them; otherwise the language alone is
     * returned. ("zh", "Hans", "CN") gives "zh_Hans_CN", and ("en", "", "US") gives "en_US".
     */
    public static String joinLocaleParts(String language, String script, String country) {
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            if (TextUtils.isEmpty(script)) {
                return language + "_" + country;
            }

            return language + "_" + script + "_" + country;
        }

        return language;
    }

    /**
     * Missing parts fall back to "en" and "US", so a null locale yields "en_US". The script is
     * read only on API 21 and above, where Locale.getScript exists.
     */
    public static String buildLocaleString(Locale locale) {
        String language = DEFAULT_LANGUAGE, script = EMPTY, country = DEFAULT_COUNTRY;
        if (locale != null) {
            language = locale.getLanguage();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                script = locale.getScript();
            }
            country = locale.getCountry();
        }

        return joinLocaleParts(
                TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language,
                TextUtils.isEmpty(script) ? EMPTY : script,
                TextUtils.isEmpty(country) ? DEFAULT_COUNTRY : country);
    }

    /**
     * Each failure gets its own uncached flag: 7 for an exception from the invoker or parser, 8
     * for a null or unparsable reply, and 9 for a non-zero rtnCode or an empty country. Only a
     * success is cached, with flag 4.
     */
    private RegionResult fetchRegion(RegionRequest request) {
        String result;

        RegionResponse response;
        try {
            result = invoker.invoke(request);
            response = parseResponse(result);
        } catch (Exception e) {
            CyveFen.INSTANCE.error(TAG, "Exception when calling 'invoker'.");
            return new RegionResult(EMPTY, 7);
        }

        if (response == null) {
            CyveFen.INSTANCE.error(TAG, "Null-result when calling 'invoker'.");
            return new RegionResult(EMPTY, 8);
        }

        CyveFen.INSTANCE.info(TAG, "Response of 'client.https.getDeliverCountry', rtnCode: "
                + response.getRtnCode() + ", : " + response.getDeliverCountry());

        if (response.getRtnCode() != RegionResponse.SUCCESS_CODE
                || TextUtils.isEmpty(response.getDeliverCountry())) {
            return new RegionResult(EMPTY, 9);
        }

        cachedRegion = new RegionResult(response.getDeliverCountry(), 4);

        return cachedRegion;
    }

    private RegionResponse parseResponse(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // getInt requires rtnCode, so a reply without it throws JSONException and this
                // method returns null. A missing deliverCountry becomes an empty string through
                // optString.
                int rtnCode = json.getInt("rtnCode");
                String deliverCountry = json.optString("deliverCountry");

                return new RegionResponse(rtnCode, deliverCountry);
            } catch (JSONException e) {
                CyveFen.INSTANCE.error(TAG, "JSONException when parsing response.");
            }
        }

        return null;
    }
}
