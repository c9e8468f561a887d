/*
 * Picks a supported locale tag from the default locale, falling back to DEFAULT_LOCALE, and tests
 * whether the first locale of the resources configuration is Chinese.
 */
package dralenor.util;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.Locale;

public class LocaleUtils {
    public static final String[] SUPPORTED_LOCALES = new String[]{
            "zh-cn",
            "en-au",
            "en-ca",
            "en-cn",
            "zz-zx",
    };

    public static final String DEFAULT_LOCALE = "en-cn";

    public static String getSupportedLocale() {
        String localeTag = getLocaleTag();
        // Exact match on language-country: en_AU gives "en-au" and is kept, while fr_FR gives
        // "fr-fr" and falls back, as does a tag with no country such as "en-".
        if (Arrays.asList(SUPPORTED_LOCALES).contains(localeTag)) {
            return localeTag;
        }
        return DEFAULT_LOCALE;
    }

    public static String getLocaleTag() {
        String languge = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (country.length() != 0) {
            country = country.toLowerCase();
        }
        return languge + "-" + country;
    }

    public static boolean isChineseLocale() {
        Configuration configuration = UiUtils.getResources2().getConfiguration();
        LocaleList locales = configuration.getLocales();
        // Starts true, so a null locale list or a null first locale counts as Chinese; only a
        // language not ending in "zh" clears it.
        boolean result = true;
        if (locales != null) {
            Locale locale = locales.get(0);
            if (locale != null) {
                String language = locale.getLanguage();
                if (language == null || !language.endsWith("zh")) {
                    result = false;
                }
            }
        }
        return result;
    }
}
