// Stand-in for the Honor account SDK's lite part (com.hihonor.honorid.lite), not served by any registry
// here; the account service is not rebuilt. lite/auth/AuthService.checkUserPassword stores the request in
// WebViewPool and starts this activity. It shows the pooled WebView with the project's
// CheckPwdWebViewClient and loads the account's password page, with the project's LiteJs attached as the
// page's script bridge. As no account page is reached, the page's password field and button are shown here:
// the password is checked against that of the account the sign-in stand-in signs in
// (SignInActivity.setAccountPassword), and the answer goes through LiteJs.verifyResult as the page's would:
// an ID token when it is right, none (refused) when it is wrong. A page error reported by that client, or
// Back (-100, as LiteJs.backToShop does), ends the check as failed through the request's callback.
package com.hihonor.honorid.lite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import honor.id.config.AuthConfiguration;
import honor.id.result.AuthCallback;
import honor.id.result.CheckPasswordResult;
import lite.auth.WebViewPool;
import login.webview.CheckPwdWebViewClient;
import login.webview.LiteJs;

import java.util.UUID;

public class ChkUserPwdActivity extends Activity {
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
            fail(errorCode, data.getString("errorDescription"));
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
        LiteJs liteJs = new LiteJs(this, session, new CheckPasswordResult());
        webView.addJavascriptInterface(liteJs, "LiteJs");
        EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Password");
        Button confirm = new Button(this);
        confirm.setText("OK");
        confirm.setOnClickListener(view -> {
            delivered = true;
            boolean right = SignInActivity.isAccountPassword(password.getText().toString());
            liteJs.verifyResult(null, right ? UUID.randomUUID().toString() : "");
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(password);
        page.addView(confirm);
        page.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        webView.setWebViewClient(new CheckPwdWebViewClient(handler));
        webView.loadUrl(session.getUrl() + session.toQueryString());
    }

    @Override
    public void onBackPressed() {
        fail(-100, "cancel");
    }

    @SuppressWarnings("unchecked")
    private void fail(int code, String description) {
        if (delivered) {
            return;
        }
        delivered = true;
        CheckPasswordResult result = new CheckPasswordResult();
        result.setSuccess(false);
        result.setCode(code);
        result.setDescription(description);
        AuthCallback callback = session == null ? null : session.getCallback();
        if (callback != null) {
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
