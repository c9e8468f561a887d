/*
 * Parses with java.net.URI; each method gives null, or false, for null text or text that is not
 * URI syntax. getBaseUrl and getPath read the raw parts, so percent escapes stay as written.
 * Joined at one slash, the two pieces give back the input without its fragment.
 */
package app.support.sdk.feedback.common.web;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Splits upload URLs into the base a Retrofit service is built on and the path requested on it.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Whether the text is an absolute http or https URL with a host.
     */
    public static boolean isValidUrl(String url) {
        URI uri = parse(url);
        return uri != null && uri.getHost() != null
                && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /**
     * Scheme and authority with a closing slash, e.g. "https://host:8443/".
     */
    public static String getBaseUrl(String url) {
        URI uri = parse(url);
        return uri == null ? null : uri.getScheme() + "://" + uri.getRawAuthority() + "/";
    }

    /**
     * Path and query of the URL, e.g. "/bucket/a.zip?x=1".
     */
    public static String getPath(String url) {
        URI uri = parse(url);
        if (uri == null) {
            return null;
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
    }

    private static URI parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
