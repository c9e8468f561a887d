package account.sdk.lite.auth.provider;

import android.content.Context;

/**
 * Resolves the account service's URLs (the auth and CAS domain hosts) for a country.
 */
public interface ConfigProvider {
    /**
     * @param countryCode upper-case ISO 3166-1 country code
     * @param serviceName the service whose URLs are asked for, e.g. "com.dorbebex.cloud.id"
     * @param key the URL's key within the service, e.g. "CASAuthUrlHONOR"
     * @return the URL, or an empty string when none is known
     */
    String getServiceUrl(Context context, String countryCode, String serviceName, String key);
}
