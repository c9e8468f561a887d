/*
 * Static holder for the lite account SDK's settings. Hosts and country code live only in volatile
 * fields, while app ID and channel are written both to a field and to a private SharedPreferences
 * file. getAppId falls back to that file when its field is empty, so an ID saved in an earlier
 * process is found after a restart; the channel is read only from its field.
 * getConfiguredChannelId reads the manifest meta-data on its own, and randomString draws from one
 * shared SecureRandom.
 */
package honor.id.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Process-wide settings of the lite account SDK: the auth and domain hosts resolved for the
 * current country, the app ID and the channel. App ID and channel are also kept in the SDK's
 * preferences so later starts find them.
 */
public final class SdkConfig {
    /**
     * Name of the private SharedPreferences file that holds the app ID and channel keys below.
     */
    private static final String PREFS = "honor_id_lite_sdk";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    /**
     * Manifest meta-data of the application that fixes the channel ("1" test hosts by country, "2"
     * the pre-test host); without it the channel passed to IdAuthInitializer.init is used.
     */
    public static final String META_CHANNEL_ID = "honorid_lite_channel_id";

    /**
     * 62 symbols, so each random character carries about 5.95 bits.
     */
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Volatile so a value set on one thread is seen by readers on other threads; there is no lock,
     * so values set by separate calls are not updated together.
     */
    private static volatile String authHost;
    private static volatile String domainHost;
    private static volatile String countryCode;
    private static volatile String channelId;
    private static volatile String appId;

    private SdkConfig() {
    }

    public static String getAuthHost() {
        return authHost;
    }

    public static void setAuthHost(String host) {
        authHost = host;
    }

    public static String getDomainHost() {
        return domainHost;
    }

    public static void setDomainHost(String host) {
        domainHost = host;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getChannelId() {
        return channelId;
    }

    /**
     * Channels "1" and "2" use the test hosts from resources instead of resolving them.
     */
    public static boolean isTestChannel() {
        // Reads only the in-memory field, so the answer reflects the last saveChannelId made in
        // this process.
        return TextUtils.equals("1", channelId) || TextUtils.equals("2", channelId);
    }

    public static String getAppId(Context context) {
        // Only a null or empty field triggers the preferences read; when the stored value is also
        // "", every call reads the file again and returns "".
        if (TextUtils.isEmpty(appId) && context != null) {
            appId = prefs(context).getString(KEY_APP_ID, "");
        }
        return appId;
    }

    public static void saveAppId(Context context, String id) {
        // The field is set even when context is null, and then the ID lasts for this process only;
        // apply() writes the file asynchronously.
        appId = id;
        if (context != null) {
            prefs(context).edit().putString(KEY_APP_ID, id).apply();
        }
    }

    public static void saveChannelId(Context context, String id) {
        channelId = id;
        if (context != null) {
            prefs(context).edit().putString(KEY_CHANNEL_ID, id).apply();
        }
    }

    /**
     * The channel fixed in the application's meta-data, or "" when none is.
     */
    public static String getConfiguredChannelId(Context context) {
        // A null context gives the same "" as missing meta-data.
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the stored type; a numeric manifest value such as 1 comes back as
            // an Integer, and String.valueOf turns it into "1" so it can match isTestChannel.
            Object value = metaData == null ? null : metaData.get(META_CHANNEL_ID);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device language as a language tag, e.g. "zh-CN".
     */
    public static String getDefaultLang(Context context) {
        // With a context, the resources' configured locale is used; without one, the JVM default
        // is used. toLanguageTag joins parts with a hyphen, not the underscore that toString uses.
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().locale;
        return locale.toLanguageTag();
    }

    /**
     * A random string of letters and digits, used for the OAuth state and nonce.
     */
    public static String randomString(int length) {
        // Each character is an independent uniform pick, so length 16 gives about 16 × 5.95 ≈ 95
        // bits; length 0 returns "", and a negative length throws from StringBuilder.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
