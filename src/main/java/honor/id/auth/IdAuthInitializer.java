/*
 * Sets the SDK's shared settings in SdkConfig: the app id, channel id, country code, and the auth
 * and domain hosts. An empty id falls back to the configured app id. A configured channel id
 * overrides the argument, and an empty channel becomes "long". An empty country falls back to the
 * device locale's country. Channel "1" picks a host from string resources by country, and channel
 * "2" uses one fixed resource host. Any other channel looks both hosts up on background threads,
 * so they may still be unset when init returns. The configuration classes read these hosts and the
 * country later.
 */
package honor.id.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorbebex.openSdk.R;

import lite.auth.AuthService;
import honor.id.sdk.SdkConfig;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IdAuthInitializer {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile IdAuthInitializer instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static IdAuthInitializer getInstance() {
        if (instance == null) {
            synchronized (IdAuthInitializer.class) {
                if (instance == null) {
                    instance = new IdAuthInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * @param countryCode ISO 3166-1 two-letter code, can be null
     */
    public void init(final Context context,String id, String channelId, String countryCode) {
        // Without a context neither the logger nor the resources can be used, so init returns and
        // SdkConfig keeps whatever it held before.
        if(context==null){
            Log.i("DraveTiaAuthInit","init fail context is null");
            return;
        }
        Logger2.init(context);
        Logger2.info("DraveTiaAuthInit","id = " + id + " channelId = " + channelId + " countryCode = " + countryCode,true);
        if (id == null || TextUtils.isEmpty(id)) {
            id = SdkConfig.getAppId(context);
        }
        // The configured channel id wins even over a non-empty argument: configured "2" with
        // argument "1" gives "2".
        if (!TextUtils.isEmpty(SdkConfig.getConfiguredChannelId(context))) {
            channelId = SdkConfig.getConfiguredChannelId(context);
        } else if (channelId == null || TextUtils.isEmpty(channelId)) {
            channelId = "long";
        }
        // The locale's country can itself be empty; in channel "1" no list then matches and both
        // hosts become "".
        if (TextUtils.isEmpty(countryCode)) {
            String config = context.getResources().getConfiguration().locale.getCountry();
            countryCode = config;
        }
        // A final copy is needed because the anonymous Runnables below capture it, and countryCode
        // was reassigned above.
        final String country = countryCode;
        String info;
        // Countries are compared upper-cased, so "cn" and "CN" pick the same host. The
        // comma-separated asian_domain list is checked before europe_domain, so a code in both
        // gets the Asian host.
        if (TextUtils.equals(channelId, "1")) {
            if (TextUtils.equals(countryCode.toUpperCase(), "CN")) {
                info = context.getString(R.string.default_test_host);
            } else if(TextUtils.equals(countryCode.toUpperCase(), "RU")){
                info = context.getString(R.string.default_test_host_drru);
            } else  if (Arrays.asList(context.getString(R.string.asian_domain).split(",")).contains(countryCode.toUpperCase())) {
                info = context.getString(R.string.default_test_host_dra);
            } else if (Arrays.asList(context.getString(R.string.europe_domain).split(",")).contains(countryCode.toUpperCase())) {
                info = context.getString(R.string.default_test_host_dre);
            } else {
                info = "";
            }
            //test host part
            SdkConfig.setAuthHost(info);
            SdkConfig.setDomainHost(info);
        } else if (TextUtils.equals(channelId, "2")){
            info = context.getString(R.string.default_per_test_host_drru);
            SdkConfig.setAuthHost(info);
            SdkConfig.setDomainHost(info);
        }else {
            // Resolve the auth and domain hosts for the country in the background
            ExecutorService threadPool = Executors.newCachedThreadPool();
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    SdkConfig.setAuthHost(AuthService.configProvider.getServiceUrl(context, country.toUpperCase(), "com.dorbebex.cloud.id", "CASAuthUrlHONOR"));
                }
            });
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    SdkConfig.setDomainHost(AuthService.configProvider.getServiceUrl(context, country.toUpperCase(), "com.dorbebex.cloud.id", "CASDomainUrlHONOR"));
                }
            });
        }

        // These are stored at once, even while the background lookups are still running, so the
        // country is already recorded before the hosts arrive.
        SdkConfig.saveAppId(context, id);
        SdkConfig.saveChannelId(context,channelId);
        SdkConfig.setCountryCode(countryCode);
    }
}
