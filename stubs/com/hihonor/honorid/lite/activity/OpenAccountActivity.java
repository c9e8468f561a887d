// Stand-in for the Honor account SDK's lite part (com.hihonor.honorid.lite), not served by any registry
// here; the account centre is not rebuilt. lite/auth/AuthService.openAccountManager and qrCodeLogin store
// the request (AccountConfiguration or QrCodeConfiguration) in WebViewPool and start this activity. It
// shows the pooled WebView with the project's OpenAccountWebViewClient and opens the request's page (a
// GET for a URL ending in '?', else a POST of the query), with the project's LiteJs attached as the page's
// script bridge. As no account page is reached, the page's "Sign out" is a button here: it calls
// LiteJs.onLogout as the page would, and the signed-out account ends the request as succeeded (200).
// A page error reported by that client, or Back (-100, as LiteJs.backToShop does), ends the request as
// failed through the request's callback.
package com.hihonor.honorid.lite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import honor.id.config.AuthConfiguration;
import honor.id.config.QrCodeConfiguration;
import honor.id.result.AccountResult;
import honor.id.result.AuthCallback;
import honor.id.result.QrCodeResult;
import lite.auth.WebViewPool;
import login.webview.LiteJs;
import login.webview.OpenAccountWebViewClient;

import java.nio.charset.StandardCharsets;

public class OpenAccountActivity extends Activity {
    private AuthConfiguration session;
    private WebView webView;
    private boolean delivered;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Object code = data.get(data.containsKey("error") ? "error" : "errorCode");
            // Page load errors come as "errorCode", a String for HTTP codes; page-reported ones as "error".
            int errorCode = code instanceof Integer ? (Integer) code
                    : code instanceof String ? Integer.parseInt((String) code) : -1;
            finishWith(false, errorCode, data.getString("errorDescription"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = WebViewPool.getInstance().getSession();
        if (session == null) {
            finish();
            return;
        }
        webView = WebViewPool.getInstance().resumeWebView(this, session.getConfigName());
        LiteJs liteJs = new LiteJs(this, session, new AccountResult());
        liteJs.setListener(() -> finishWith(true, 200, null));
        webView.addJavascriptInterface(liteJs, "LiteJs");
        Button signOut = new Button(this);
        signOut.setText("Sign out");
        signOut.setOnClickListener(view -> liteJs.onLogout());
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(signOut);
        page.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        webView.setWebViewClient(new OpenAccountWebViewClient(this, handler));
        String url = session.getUrl();
        if (url.endsWith("?")) {
            webView.loadUrl(url + session.toQueryString());
        } else {
            webView.postUrl(url, session.toQueryString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(false, -100, "cancel");
    }

    @SuppressWarnings("unchecked")
    private void finishWith(boolean success, int code, String description) {
        if (delivered) {
            return;
        }
        delivered = true;
        AuthCallback callback = session == null ? null : session.getCallback();
        if (callback != null && session instanceof QrCodeConfiguration) {
            QrCodeResult result = new QrCodeResult();
            result.setSuccess(success);
            result.setCode(code);
            result.setDescription(description);
            callback.onResult(result);
        } else if (callback != null) {
            AccountResult result = new AccountResult();
            result.setSuccess(success);
            result.setCode(code);
            result.setDescription(description);
            callback.onResult(result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            WebViewPool.getInstance().releaseWebView(webView);
        }
        super.onDestroy();
    }
}
