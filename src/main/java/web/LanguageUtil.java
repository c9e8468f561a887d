/*
 * Reads the first locale of the system configuration on every call and splits it into language,
 * country and script for the member card requests.
 */
package web;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Language and country of the system locale, as sent to the member card server and pages.
 */
public class LanguageUtil {
    public static Locale getLocale() {
        // Resources.getSystem follows the device setting, not a locale the app may have set on its
        // own resources; get(0) is the user's top preference.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getCountry() {
        return getLocale().getCountry();
    }

    /**
     * Whether the locale names a script (e.g. zh-Hant, sr-Latn).
     */
    public static boolean isScriptLanguage() {
        // getScript gives "" when the locale has no script part, so zh-CN gives false.
        return !getLocale().getScript().isEmpty();
    }
}
