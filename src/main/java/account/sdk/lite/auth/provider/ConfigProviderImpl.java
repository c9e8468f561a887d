/*
 * Resolves a URL by looking up string resources by name at runtime, trying a country-specific
 * resource before the plain key. serviceName is used only in the log line.
 */
package account.sdk.lite.auth.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Takes the service URLs from the app's string resources: the resource named after the key with
 * the country appended ("CASAuthUrlHONOR_RU") when the app has one, else the one named after the
 * key alone ("CASAuthUrlHONOR"). The routing service itself is not reached.
 */
public class ConfigProviderImpl implements ConfigProvider {
    private static final String TAG = "ConfigProviderImpl";

    @Override
    public String getServiceUrl(Context context, String countryCode, String serviceName, String key) {
        // Without a context no resources can be read, and an empty key names no resource, so both
        // give the empty string.
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String url = "";
        if (!TextUtils.isEmpty(countryCode)) {
            url = readString(context, key + "_" + countryCode);
        }
        // Covers both an empty country and a country that has no resource of its own.
        if (TextUtils.isEmpty(url)) {
            url = readString(context, key);
        }
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "no url for " + serviceName + "/" + key + " country " + countryCode);
        }
        return url;
    }

    private static String readString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when the package has no string of that name, and that turns into
        // the empty string.
        return id == 0 ? "" : context.getString(id);
    }
}
