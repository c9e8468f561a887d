/*
 * Normalises member card page URLs by trimming them and checking their scheme with Uri.parse, and
 * loads a URL into a WebView with or without extra headers.
 */
package web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Map;

/**
 * URL handling of the member card web pages.
 */
public class UrlParser {
    /**
     * The URL trimmed, or null when it is empty or names no scheme.
     */
    public static String parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        if (TextUtils.isEmpty(Uri.parse(trimmed).getScheme())) {
            return null;
        }
        return trimmed;
    }

    /**
     * The URL trimmed, with https:// put in front when it names no scheme; null stays null.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (TextUtils.isEmpty(Uri.parse(trimmed).getScheme())) {
            trimmed = "https://" + trimmed;
        }
        return trimmed;
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An empty map goes to the one-argument loadUrl, so no empty header set is passed.
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }
}
