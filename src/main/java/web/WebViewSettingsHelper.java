/*
 * Gathers the WebView rules the member card pages share: the settings applied to each WebView,
 * refusing pages with certificate errors, and telling which links must be handled outside the
 * WebView.
 */
package web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hihonor.membercard.log.MyLogUtil;

/**
 * WebView settings and checks shared by the member card web pages.
 */
public class WebViewSettingsHelper {
    /**
     * Scripts and DOM storage on, no file or content access from pages, no mixed content, and
     * text at 100% whatever the system font scale.
     */
    public static void applySettings(Activity activity, WebView webView) {
        // The activity is used only in this null check; a null activity or WebView leaves the
        // settings unchanged.
        if (activity == null || webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        // MIXED_CONTENT_NEVER_ALLOW blocks http resources inside an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // A fixed zoom of 100 keeps the page layout from growing with the system font size.
        settings.setTextZoom(100);
        // A wide viewport together with overview mode sizes the page by its viewport meta tag and
        // fits it to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * A page with a certificate error is never loaded.
     */
    public static void handleSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        MyLogUtil.e("ssl error: " + (sslError == null ? "" : sslError.getPrimaryError()));
        if (handler != null) {
            // cancel stops the load; the page would only be shown if proceed were called instead.
            handler.cancel();
        }
    }

    /**
     * A URL the WebView does not load itself: one that is not http(s), such as tel:, mailto:,
     * sms: or an app scheme.
     */
    public static boolean isSpecialUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
