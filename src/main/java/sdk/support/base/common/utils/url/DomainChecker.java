/*
 * Two URL helpers: getHost extracts a host through android.net.Uri, and isWhitelisted passes the
 * check to UrlHostChecker.
 */
package sdk.support.base.common.utils.url;

import android.net.Uri;
import android.text.TextUtils;

import urlsafety.UrlHostChecker;

/**
 * Host checks of links opened in the member card web pages.
 */
public class DomainChecker {
    /**
     * The URL's host, or "" when it has none.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Trimming first lets a URL with surrounding spaces parse. A string without a scheme, such
        // as "host/path", parses as relative, has no host and yields "".
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    /**
     * Whether the URL's host is on the white list (the host itself or a subdomain of it).
     */
    public static boolean isWhitelisted(String url, String[] whiteList) {
        // The decision is left entirely to UrlHostChecker.isUrlInHosts; getHost is not used here.
        return UrlHostChecker.isUrlInHosts(url, whiteList);
    }
}
