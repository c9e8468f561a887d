// Stand-in for the Honor account SDK's lite part (com.hihonor.honorid.lite), not served by any registry
// here; the account sign-in service is not rebuilt. lite/auth/AuthService.signIn stores the request in
// WebViewPool and starts this activity. It shows the pooled WebView with the project's
// SignInWebViewClient and loads the request, and, as no sign-in server is reached, signs in the one test
// account at once: it hands that client the redirect the server would send (redirect_uri with a fresh
// authorization code and the request's state), so the project's own redirect check reads the code. The
// result goes to the request's callback. The code comes from the account service the test or the start
// sets (setAccountCodes, e.g. the study backend's issueAuthCode); without one it is a random code that no
// server accepts. The region_code is the account's region when set (setAccountRegion), else the request's
// country. Back cancels with -100, as LiteJs.backToShop does. The account's password, which the password check
// (ChkUserPwdActivity) asks for, is set with it (setAccountPassword); the account app's sign-in stand-in
// (LoginNavigator) signs in the same account.
package com.hihonor.honorid.lite.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import honor.id.config.AuthConfiguration;
import honor.id.result.AccountResult;
import honor.id.result.AuthCallback;
import lite.auth.WebViewPool;
import login.webview.SignInWebViewClient;

import java.util.UUID;
import java.util.function.Supplier;

public class SignInActivity extends Activity {
    private static volatile Supplier<String> accountCodes;

    private static volatile String accountRegion;

    private static volatile String accountPassword;

    private AuthConfiguration session;
    private WebView webView;
    private boolean delivered;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            AccountResult result = new AccountResult();
            if (msg.what == 0) {
                result.setSuccess(true);
                result.setCode(200);
                result.setAuthCode(data.getString("code"));
                result.setRegionCode(data.getString("regionCode"));
            } else {
                result.setSuccess(false);
                result.setCode(data.getInt("error", -1));
                result.setDescription(data.getString("errorDescription"));
            }
            deliver(result);
        }
    };

    /**
     * For tests and the start only: where the authorization codes of the account that signs in come from.
     */
    public static void setAccountCodes(Supplier<String> codes) {
        accountCodes = codes;
    }

    /**
     * For tests and the start only: the region of the account that signs in, as the account service tells it.
     */
    public static void setAccountRegion(String region) {
        accountRegion = region;
    }

    /**
     * For tests and the start only: the password of the account that signs in.
     */
    public static void setAccountPassword(String password) {
        accountPassword = password;
    }

    /** A fresh authorization code of the account that signs in. */
    public static String nextAccountCode() {
        return accountCodes != null ? accountCodes.get() : UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAccountRegion() {
        return accountRegion;
    }

    /** Whether the password is that of the account that signs in. */
    public static boolean isAccountPassword(String password) {
        return accountPassword != null && accountPassword.equals(password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = WebViewPool.getInstance().getSession();
        if (session == null) {
            finish();
            return;
        }
        webView = WebViewPool.getInstance().resumeWebView(this, session.getConfigName());
        setContentView(webView);
        SignInWebViewClient client = new SignInWebViewClient(this, handler);
        webView.setWebViewClient(client);
        webView.loadUrl(session.getUrl() + session.toQueryString());

        String redirectUri = session.getParam("redirect_uri");
        if (TextUtils.isEmpty(redirectUri)) {
            return;
        }
        Uri.Builder redirect = Uri.parse(redirectUri).buildUpon()
                .appendQueryParameter("code", nextAccountCode());
        if (session.getParam("state") != null) {
            redirect.appendQueryParameter("state", session.getParam("state"));
        }
        String region = accountRegion != null ? accountRegion : session.getParam("countryCode");
        if (region != null) {
            redirect.appendQueryParameter("region_code", region);
        }
        client.shouldOverrideUrlLoading(webView, redirect.build().toString());
    }

    @Override
    public void onBackPressed() {
        AccountResult result = new AccountResult();
        result.setSuccess(false);
        result.setCode(-100);
        result.setDescription("cancel");
        deliver(result);
    }

    @SuppressWarnings("unchecked")
    private void deliver(AccountResult result) {
        if (delivered) {
            return;
        }
        delivered = true;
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
