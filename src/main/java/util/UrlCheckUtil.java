/*
 * Turns the white list's unsafe-URL verdict into the two answers a WebView needs: whether a link
 * may be loaded, and its opposite for shouldOverrideUrlLoading.
 */
package util;

import dralenor.util.UrlWhiteListUtil;

/**
 * Decides which links the research pages' WebViews may open, by the app's URL white list.
 */
public class UrlCheckUtil {
    /**
     * A link may be loaded when it is on a trusted host or starts with a white-listed prefix.
     */
    public static boolean canLoad(String url) {
        // Every decision rests on UrlWhiteListUtil.isUnsafeUrl; this class only negates it.
        return !UrlWhiteListUtil.isUnsafeUrl(url);
    }

    /**
     * For WebViewClient.shouldOverrideUrlLoading: true (the WebView does not load it) for a link that
     * is not allowed, false lets the page follow an allowed link.
     */
    public static boolean shouldOverrideUrl(String url) {
        return !canLoad(url);
    }
}
