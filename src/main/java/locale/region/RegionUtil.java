/*
 * Resolves a region code from device presets with fallbacks: the ro.product.locale.region property
 * first, then the part after the last hyphen of ro.product.locale, then the default Locale's
 * country; isChina compares that result with CN.
 */
package locale.region;

import android.text.TextUtils;

import device.identity.SystemPropertyReader;
import util.text.SafeString;

import java.util.Locale;

@Deprecated
public abstract class RegionUtil {
    /**
     * 返回当前所使用的国家.<br>
     * 1. 如果{@link Locale}有国家信息则返回国家信息.<br>
     * 2. 如果本地{@link Locale}无国家信息则返回""<br>
     *
     * @return 当前所使用的国家, 未知情况可能会返回空字符串
     */
    public static String getCountry() {
        // Starts empty, so a missing default Locale or country yields an empty string rather than
        // null.
        String country = "";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String str = locale.getCountry();
            if (str != null) {
                country = str;
            }
        }
        return country;
    }

    /**
     * 返回当前所使用的地区.<br>
     * 1. 根据预置值{@code ro.product.locale.region}来返回当前所使用的地区,<br>
     * 2. 根据预置值{@code ro.product.locale}来返回当前所使用的地区,<br>
     * 3. 如果1与2没有国家信息返回{@link Locale}国家信息,<br>
     *
     * @return 当前所使用的地区, 未知情况可能会返回空字符串
     */
    @Deprecated
    public static String getRegion() {
        String str = "";
        String region = SystemPropertyReader.getString("ro.product.locale.region", "");
        if (!TextUtils.isEmpty(region)) {
            return region;
        }

        String locale = SystemPropertyReader.getString("ro.product.locale", "");
        if (!TextUtils.isEmpty(locale)) {
            // Takes the text after the last hyphen, so a preset such as zh-Hans-CN yields CN; a
            // preset without a hyphen falls through to the Locale country.
            int i = locale.lastIndexOf("-");
            if (i != -1) return SafeString.substringFrom(locale, i + 1);
        }

        region = getCountry();
        if (!TextUtils.isEmpty(region)) {
            str = region;
        }
        return str;
    }

    /**
     * 当前地区是否是中国.
     *
     * @return 当前地区是否是中国
     */
    @Deprecated
    public static boolean isChina() {
        // The comparison ignores case, so cn also counts, and an empty region never matches.
        return "CN".equalsIgnoreCase(getRegion());
    }
}
