/*
 * Turns WebView navigation events into Handler messages. A load failure sends what=-1 with an
 * error bundle. A navigation to the session's redirect host with the matching state sends what=0
 * with the authorization code and stops the load. The session is captured from WebViewPool when
 * the client is built, so later setSession calls do not reach an existing client.
 */
package lite.auth;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import honor.id.config.AuthConfiguration;
import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LiteWebViewClient extends WebViewClient {

    /**
     * Receives every message this client sends, on the handler's own thread.
     */
    public Handler handler;
    public AuthConfiguration session;

    public LiteWebViewClient(Handler handler) {
        this.handler = handler;
        this.session = WebViewPool.getInstance().getSession();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger2.info("LiteWebViewClient", "onPageStarted", true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.info("LiteWebViewClient", "errorCode=" + errorCode + " description=" + description, true);
        Logger2.debug("LiteWebViewClient", " failingUrl=" + failingUrl, true);
        // Every load error produces exactly one message with what=-1.
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        msg.what = -1;
        // The bundle is attached before it is filled. Message keeps the same Bundle reference, so
        // the entries added below still travel with it.
        msg.setData(bundle);
        // The test is on the decimal text, so 404 or 500 is stored as the String "404" or "500".
        // Negative WebView codes such as -2 start with "-" and go to the JSON branch, where
        // "errorCode" is stored as an int instead.
        if (String.valueOf(errorCode).startsWith("4") || String.valueOf(errorCode).startsWith("5")) {
            bundle.putString("errorCode", String.valueOf(errorCode));
        } else {
            try {
                JSONObject errorResult = new JSONObject(description);
                bundle.putInt("errorCode", Integer.parseInt(errorResult.getString("sub_error")));
                bundle.putString("errorDescription", errorResult.getString("error_description"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A description that is not JSON, such as plain WebView error text, yields the
                // fallback int code -100.
                bundle.putInt("errorCode", -100);
            }
        }
        handler.sendMessage(msg);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger2.debug("LiteWebViewClient", "shouldOverrideUrlLoading url = " + url, true);
        try {
            // Backslashes and "#" become "/", so parameters placed after a fragment marker parse
            // as ordinary query parameters. Backslash-based paths also get a normal host.
            url = url.replaceAll("[\\\\#]", "/");
            Uri pageUri = Uri.parse(url);
            String pageUriHost = pageUri.getHost();

            Uri callbackUri = Uri.parse(session.getParam("redirect_uri"));
            String callbackHost = callbackUri.getHost();

            Logger2.debug("LiteWebViewClient", "url=" + url + " callbackUri="
                + callbackUri, true);
            // Only the hosts are compared; scheme, path and port are not. A URL without a host
            // throws NullPointerException here, which the catch logs before deferring to the
            // default handling.
            if (pageUriHost.equals(callbackHost)) {
                String pageState = pageUri.getQueryParameter("state");
                // Both state values must match. TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(pageState, session.getParam("state"))) {
                    String authEntity = pageUri.getQueryParameter("code");
                    Message msg = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", authEntity);
                    msg.setData(bundle);
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // Returning true stops the WebView from loading the redirect page itself.
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error("LiteWebViewClient", "shouldOverrideUrlLoading : " + e.getMessage(), true);
        }

        // The rewritten URL, not the original one, is what the default handling receives.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
