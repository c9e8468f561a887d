/*
 * Decides, when a configuration's country is set, whether the auth or domain host in SdkConfig
 * must change, and how. Outside the test channel it defers to the subclass's fetchDomain when the
 * host is empty or the country differs from the stored one. In channel "2" it always sets one
 * fixed resource host. Otherwise it picks a host from resources by country.
 */
package honor.id.config;

import android.content.Context;
import android.text.TextUtils;

import com.dorbebex.openSdk.R;

import honor.id.sdk.SdkConfig;

import java.util.Arrays;

public abstract class ConfigurationBase {
    public void applyCountryHost(Context context, boolean authServer, String countryCode) {
        // The stored country is upper-cased, but countryCode is compared as given; the
        // setCountryCode callers upper-case it first.
        String currentCountry = TextUtils.isEmpty(SdkConfig.getCountryCode()) ? "" : SdkConfig.getCountryCode().toUpperCase();
        final String currentHost;
        if (authServer) {
            currentHost = SdkConfig.getAuthHost();
        } else {
            currentHost = SdkConfig.getDomainHost();
        }
        String info = "";
        // Example outside the test channel: stored "DE" with a host already set and request "DE"
        // does nothing, while request "FR" calls fetchDomain("FR").
        if (!SdkConfig.isTestChannel()) {
            // Resolve the host again when it is missing or the country changed
            if (TextUtils.isEmpty(currentHost) || !TextUtils.equals(currentCountry, countryCode)) {
                fetchDomain(countryCode);
            }
            return;
        } else if (TextUtils.equals("2",SdkConfig.getChannelId())){
            info = context.getString(R.string.default_per_test_host_drru);
            if(authServer){
                SdkConfig.setAuthHost(info);
            }else{
                SdkConfig.setDomainHost(info);
            }
            return;
        }
        // A country in none of the lists sets the host to "". This path does not record the
        // country, so the stored one keeps differing and each later call picks the host again.
        if (TextUtils.isEmpty(currentHost) || !TextUtils.equals(currentCountry, countryCode)) {
            if (TextUtils.equals(countryCode, "CN")) {
                info = context.getString(R.string.default_test_host);
            } else if(TextUtils.equals(countryCode, "RU")){
                info = context.getString(R.string.default_test_host_drru);
            } else if (Arrays.asList(context.getString(R.string.asian_domain).split(",")).contains(countryCode)) {
                info = context.getString(R.string.default_test_host_dra);
            } else if (Arrays.asList(context.getString(R.string.europe_domain).split(",")).contains(countryCode)) {
                info = context.getString(R.string.default_test_host_dre);
            }
            if(authServer){
                SdkConfig.setAuthHost(info);
            }else{
                SdkConfig.setDomainHost(info);
            }
        }
    }

    /**
     * Implementations look up the host for this country and, on success, write it and the country
     * into SdkConfig.
     */
    public abstract void fetchDomain(String countryCode);
}
