/*
 * Classifies URLs before they are opened. A URL passes if its host matches the vendor-domain
 * pattern, or if it starts with one of the prefixes loaded from string resources into a shared
 * list.
 */
package dralenor.util;

import android.net.Uri;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import app.util2.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public final class UrlWhiteListUtil {

    public static final String TAG = "UrlWhiteListUtil";

    /**
     * 网站后缀校验
     */
    public static final String TRUSTED_HOST_REGEX = ".*\\.(alt)?vendor\\.example";

    /**
     * URL white list
     */
    public static final List<String> URL_WHITE_LIST = new ArrayList<>();

    static {
        // Runs once when the class is first used, so the application instance must already exist;
        // the prefixes stay fixed for the process after that.
        URL_WHITE_LIST.add(BaseApplication.getInstance().getString(R.string.hihonor_path));
        URL_WHITE_LIST.add(BaseApplication.getInstance().getString(R.string.agreement_path));
        URL_WHITE_LIST.add(BaseApplication.getInstance().getString(R.string.hospital_path));
        URL_WHITE_LIST.add(BaseApplication.getInstance().getString(R.string.privace_path));
        URL_WHITE_LIST.add(BaseApplication.getInstance().getString(R.string.hw_developer_path));
    }

    /**
     * 带有参数的路由地址
     *
     * @param sourceUrl 待校验的URL
     * @return 是否危险
     */
    public static boolean isUnsafeUrl(String sourceUrl) {
        if (StringUtil2.isEmpty(sourceUrl)) {
            return true;
        }

        if (!isTrustedHostUrl(sourceUrl)) {
            for (String url : URL_WHITE_LIST) {
                if (sourceUrl.startsWith(url)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    public static boolean isTrustedHostUrl(String sURL) {
        if (StringUtil2.isEmpty(sURL)) {
            return false;
        }
        Uri uri = Uri.parse(sURL);
        String host = uri.getHost();
        if (StringUtil2.isEmpty(host)) {
            return false;
        }

        // matches must cover the whole host, and the pattern needs a dot before the domain, so
        // "m.vendor.example" and "x.altvendor.example" match but "vendor.example" does not.
        if (host.matches(TRUSTED_HOST_REGEX)) {
            Logger2.info(TAG, "This URL is safe and trusted");
            return true;
        } else {
            Logger2.info(TAG, "This URL is not safe and trusted");
            return false;
        }
    }
}
