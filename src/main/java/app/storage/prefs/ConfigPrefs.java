/*
 * Caches a downloaded AppInfo config as JSON in shared preferences, together with its last-update
 * time and per-app server URLs. Callers check isConfigExpired to decide whether to refetch, then
 * pass the fetched and cached configs to mergeAndSaveConfig, which picks the one to keep.
 * getConfig reads back whatever was saved last.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import app.time.StringUtils2;
import support.help.model.AppInfo;

public class ConfigPrefs {
    /**
     * One hour in milliseconds, the same value isConfigExpired compares against as a literal.
     */
    public static final long EXPIRE_MILLIS = 3600000;
    public static final long UNIT = 1;
    public static final String TAG = "ConfigSPUtils";
    public static final String EMPTY = "";
    public static final String SP_NAME = "support_sdk_config";
    public static final String KEY_SEPARATOR = ":";
    public static final String CONFIG_KEY = "config";
    public static final String UPDATE_TIME_KEY = "support_sdk_config_update_time";
    public static final String SERVER_URL_KEY_PREFIX = "support_sdk_config_knowledge_server_url";
    public static final Gson GSON = new Gson();

    public static boolean isConfigExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        long lastUpdateTime = sp.getLong(UPDATE_TIME_KEY, 0L);
        // A stored time of 0 means no successful save has happened yet, so the config counts as
        // expired. Otherwise it is expired once more than an hour has passed, for example a save
        // 3,700,000 ms ago.
        return System.currentTimeMillis() - lastUpdateTime > 3600000 || lastUpdateTime == 0;
    }

    public static AppInfo getConfig(Context context) {
        Log.i(TAG, "get config from sp");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        // The literal "config" is the same key as CONFIG_KEY, and mergeAndSaveConfig writes under
        // that key.
        String sdkConfigJson = sp.getString("config", "");
        if ("".equals(sdkConfigJson)) {
            Log.i(TAG, "Sp config is empty");
            return null;
        }
        AppInfo sdkConfigFromSp = GSON.fromJson(sdkConfigJson, AppInfo.class);
        return sdkConfigFromSp;
    }

    public static String getServerUrl(Context context, String appCode) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        // Each appCode gets its own key, made of the prefix, ":" and the code, so "A1" maps to
        // "support_sdk_config_knowledge_server_url:A1". Returns null when nothing is stored for
        // that code.
        return sp.getString(SERVER_URL_KEY_PREFIX + KEY_SEPARATOR + appCode, null);
    }

    // Stores the new config only if it has functions and a higher version, or a different country code.
    public static AppInfo mergeAndSaveConfig(Context context, AppInfo newAppInfo, AppInfo oldAppInfo, boolean updateTime) {
        // If there is no usable new config, the old one is returned and nothing is written, not
        // even the update time.
        if (newAppInfo == null || newAppInfo.getVersion() == null || context == null) {
            return oldAppInfo;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // The time stamp is written even when the old config is kept, so an unchanged config still
        // resets the one-hour expiry.
        if (updateTime) {
            editor.putLong(UPDATE_TIME_KEY, System.currentTimeMillis());
            editor.apply();
        }
        // For example, if the old version is 3 and the new version is 5 with a non-empty function
        // list, the new config is saved. If the new version is 5 with no functions and the same
        // country code, the old config is kept.
        if (oldAppInfo == null || ((newAppInfo.getFunctions() != null && !newAppInfo.getFunctions().isEmpty() && (oldAppInfo.getVersion() == null || newAppInfo.getVersion().intValue() > oldAppInfo.getVersion().intValue())) || (!StringUtils2.isEmpty(newAppInfo.getCountryCode()) && !newAppInfo.getCountryCode().equals(oldAppInfo.getCountryCode())))) {
            editor.putString("config", GSON.toJson(newAppInfo));
            editor.apply();
            Log.i(TAG, "return and save newConfig to sp");
            return newAppInfo;
        }
        Log.i(TAG, "return and save oldConfig to sp");
        return oldAppInfo;
    }

    public static void saveServerUrl(Context context, String appCode, String serverUrl) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SERVER_URL_KEY_PREFIX + KEY_SEPARATOR + appCode, serverUrl);
        editor.apply();
    }
}
