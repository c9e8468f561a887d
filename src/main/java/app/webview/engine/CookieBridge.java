/*
 * Cookies are keyed by URL and passed as one string value each way.
 */
package app.webview.engine;

/**
 * The cookie store the web resource cache reads and writes, shared with the WebViews.
 */
public interface CookieBridge {
    String getCookie(String url);

    void setCookie(String url, String value);
}
