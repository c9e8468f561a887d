/*
 * Saves the fields of a SupportRequest to shared preferences as separate strings, and later
 * rebuilds a request from them with SupportRequestBuilder. A dark-mode flag sits in the same
 * preferences file but is stored and read on its own. Every method needs a non-null context,
 * because each one calls getSharedPreferences on it without a check.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import support.help.model.SupportRequest;

public class SupportParamsPrefs {
    public static final String EMPTY = "";
    public static final String SP_NAME = "support_sdk_params";
    public static final String TAG = "SupportSdkParamsSPUtils";
    public static final String APP_CODE = "appCode";
    public static final String APP_KEY = "appKey";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String DEFAULT_LANGUAGE_CODE = "defaultLanguageCode";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String SUPPORT_SERVER_URL = "supportServerUrl";
    public static final String LOG_PATH = "logPath";
    public static final String HA_SDK_SERVER = "haSdkServer";
    public static final String ALWAYS_IN_DARK_MODE = "alwaysInDarkMode";

    /**
     * Each field goes under its own key. A null getter value is stored with putString, and the
     * read-back side then returns "".
     */
    public static void saveSupportRequest(Context context, SupportRequest supportRequest) {
        Log.i(TAG, "saveSupportReq to sp");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(APP_CODE, supportRequest.getAppCode());
        edit.putString(APP_KEY, supportRequest.getAppKey());
        // "languageCode" is the same key as LANGUAGE_CODE, and getSupportRequest reads it back
        // under that key.
        edit.putString("languageCode", supportRequest.getLanguageCode());
        edit.putString(DEFAULT_LANGUAGE_CODE, supportRequest.getDefaultLanguageCode());
        edit.putString(COUNTRY_CODE, supportRequest.getCountryCode());
        edit.putString(SUPPORT_SERVER_URL, supportRequest.getSupportServerUrl());
        edit.putString(LOG_PATH, supportRequest.getLogPath());
        edit.putString(HA_SDK_SERVER, supportRequest.getHaSdkServer());
        // apply writes to disk in the background, and the in-memory preferences already hold the
        // new values, so a getSupportRequest call right after this sees them.
        edit.apply();
    }

    public static SupportRequest getSupportRequest(Context context) {
        Log.i(TAG, "getSupportReq from sp");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        String appCode = sp.getString(APP_CODE, "");
        String appKey = sp.getString(APP_KEY, "");
        String countryCode = sp.getString(COUNTRY_CODE, "");
        String languageCode = sp.getString("languageCode", "");
        String defaultLanguageCode = sp.getString(DEFAULT_LANGUAGE_CODE, "");
        String supportServerUrl = sp.getString(SUPPORT_SERVER_URL, "");
        String haSdkServer = sp.getString(HA_SDK_SERVER, "");
        String logPath = sp.getString(LOG_PATH, "");
        // A key that was never saved comes back as "" rather than null, so the rebuilt request has
        // empty strings for missing fields.
        return new SupportRequest.SupportRequestBuilder().setAppCode(appCode).setAppKey(appKey).setCountryCode(countryCode).setLanguageCode(languageCode).setDefaultLanguageCode(defaultLanguageCode).setSupportServerUrl(supportServerUrl).setHaSdkServer(haSdkServer).setLogPath(logPath).build();
    }

    public static void setAlwaysInDarkMode(Context context, boolean isAlwaysInDarkMode) {
        Log.i(TAG, "saveAlwaysInDarkMode to sp");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        // Kept apart from saveSupportRequest, so saving a request never changes this flag.
        edit.putBoolean(ALWAYS_IN_DARK_MODE, isAlwaysInDarkMode);
        edit.apply();
    }

    public static boolean isAlwaysInDarkMode(Context context) {
        Log.i(TAG, "saveAlwaysInDarkMode to sp");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        // Reads false until setAlwaysInDarkMode has been called.
        return sp.getBoolean(ALWAYS_IN_DARK_MODE, false);
    }
}
