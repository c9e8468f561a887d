/*
 * Drives the sign-in WebView and turns its navigation into Handler messages: what 0 carries the
 * authorization code, and what -1 carries an error. Each URL the WebView would load is first
 * checked for an error in its fragment, then compared with the redirect_uri and state kept in the
 * pooled session; a match is handled here and the load is stopped. onPageFinished also re-fetches
 * each finished page on a new thread and reports a JSON error body.
 */
package login.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorbebex.openSdk.R;

import lite.auth.WebViewPool;
import honor.id.config.AuthConfiguration;
import lite.sdk.account.auth.util.HttpCallback2;
import lite.sdk.account.auth.util.HttpClient;
import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInWebViewClient extends WebViewClient {
    public Context context;
    public Handler handler;
    public AuthConfiguration config;

    public SignInWebViewClient(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        config = WebViewPool.getInstance().getSession();
    }

    // Reports an error passed in the URL fragment as "#error=...&...=description".
    private boolean handleFragmentError(String newUrl) {
        // The substring test looks anywhere in the URL; parsing takes fragment pieces by position,
        // so "x#error=1101&error_description=bad" gives error "1101" and description "bad", while
        // a second piece without "=" gives an empty description.
        if (!newUrl.contains("error")) {
            return false;
        }
        String[] splitUrl = newUrl.split("#");
        if (splitUrl.length < 2) {
            return false;
        }
        String[] fragment = splitUrl[1].split("&");
        if (fragment.length < 2) {
            return false;
        }
        if (fragment[0].split("=").length < 2) {
            return false;
        }

        String error = fragment[0].split("=")[1];
        String errorDescription = fragment[1].split("=").length >= 2 ? fragment[1].split("=")[1] : "";
        Logger2.info(TAG, "onPageFinished error = " + error + " errorDescription = " + errorDescription, true);

        if (error == null || error.length() <= 0) {
            return false;
        }
        int errorCode;
        try {
            // A non-numeric error returns false, so shouldOverrideUrlLoading goes on to the
            // redirect check.
            errorCode = Integer.parseInt(error);
        } catch (NumberFormatException e) {
            return false;
        }

        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = -1;
        data.putInt("error", errorCode);
        data.putString("errorDescription", errorDescription);
        // Only error and errorDescription are sent on this path; no sub_error key is set.
        handler.sendMessage(msg);
        return true;
    }

    // Delivers the authorization code or the error once the configured redirect URI is reached.
    private boolean checkRedirectUrl(String url) {
        // With no redirect_uri in the session nothing is intercepted here, so results come only
        // from fragment errors or page bodies.
        String redirectUrl = config.getParam(REDIRECT_URI);
        if (TextUtils.isEmpty(redirectUrl)) {
            return false;
        }

        // URLs containing the login_url string resource are never treated as the redirect, even if
        // the hosts match.
        if (url.contains(context.getString(R.string.login_url))) {
            return false;
        }

        try {
            // Backslashes and '#' become '/' before parsing, so a URL written with "\" separators
            // is read with the same host as its "/" form.
            String normalizedUrl = url.replaceAll("[\\\\#]", "/");
            Uri uri = Uri.parse(normalizedUrl);
            String urlHost = uri.getHost();

            Uri callbackUri = Uri.parse(redirectUrl);
            String callbackHost = callbackUri.getHost();

            Logger2.debug(TAG, "url=" + normalizedUrl + " callbackUri=" + callbackUri, true);

            // Both host and state must match; TextUtils.equals counts two nulls as equal, so a URL
            // without state matches a session without a state param.
            if (TextUtils.equals(urlHost, callbackHost)
                    && TextUtils.equals(uri.getQueryParameter("state"), config.getParam(STATE))) {
                String code = uri.getQueryParameter("code");
                Bundle data = new Bundle();
                final Message msg = handler.obtainMessage();
                // A non-empty code wins even if error parameters are also present; region_code and
                // sL are passed along and may be null.
                if (!TextUtils.isEmpty(code)) {
                    String regionCode = uri.getQueryParameter("region_code");
                    data.putString("code", code);
                    data.putString("regionCode", regionCode);
                    String securityLevel = uri.getQueryParameter("sL");
                    data.putString("securityLevel", securityLevel);
                    msg.setData(data);
                    msg.what = 0;
                } else {
                    String error = uri.getQueryParameter("error");
                    String subError = uri.getQueryParameter("sub_error");
                    String errorDescription = uri.getQueryParameter("error_description");
                    // A missing error or sub_error becomes -1; a non-numeric one throws
                    // NumberFormatException, which the outer catch logs, and the method returns
                    // false so the WebView loads the URL normally.
                    int errorCode = TextUtils.isEmpty(error) ? -1 : Integer.parseInt(error);
                    int subErrorCode = TextUtils.isEmpty(subError) ? -1 : Integer.parseInt(subError);

                    data.putInt("error", errorCode);
                    data.putInt("sub_error", subErrorCode);
                    data.putString("errorDescription", TextUtils.isEmpty(errorDescription) ? "other errors" : errorDescription);
                    msg.setData(data);
                    msg.what = -1;
                }
                handler.sendMessage(msg);

                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "checkRedirectUrl : " + e.getMessage(), true);
        }

        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.debug(TAG, "shouldOverrideUrlLoading url = " + url, true);

        // Order matters: a fragment error is reported before the redirect check, and returning
        // true stops the WebView from loading the URL.
        if (handleFragmentError(url)) {
            return true;
        }

        if (checkRedirectUrl(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Logger2.debug(TAG, "onPageFinished url = " + url, true);

        // Fetches the finished page and reports a JSON error it may return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.get(url, new HttpCallback2<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger2.debug(TAG, "result = " + result, false);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String error = jsonObject.getString("error");
                            if (error == null || error.length() <= 0) {
                                return;
                            }
                            Message msg = handler.obtainMessage();
                            Bundle data = new Bundle();
                            msg.setData(data);
                            msg.what = -1;
                            data.putInt("error", Integer.parseInt(error));
                            data.putInt("sub_error", Integer.parseInt(jsonObject.getString("sub_error")));
                            data.putString("errorDescription", jsonObject.getString("error_description"));
                            handler.sendMessage(msg);
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

        super.onPageFinished(view, url);
    }

    private static final String TAG = "SignInWebViewClient";
    private static final String REDIRECT_URI = "redirect_uri";
    private static final String STATE = "state";
}
