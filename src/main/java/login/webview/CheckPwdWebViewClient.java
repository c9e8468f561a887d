/*
 * Watches a password-check page in a WebView and turns errors into Handler messages with what set
 * to -1 and the details in the message Bundle. The constructor takes the shared session from
 * WebViewPool, which must exist before any page event because both callbacks read it for logging.
 * onPageFinished re-fetches the loaded URL on a new thread and reports an error found in its JSON
 * body, while onReceivedError reports WebView load failures directly.
 */
package login.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lite.auth.WebViewPool;
import honor.id.config.AuthConfiguration;
import lite.sdk.account.auth.util.HttpCallback2;
import lite.sdk.account.auth.util.HttpClient;
import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPwdWebViewClient extends WebViewClient {

    /**
     * Receives every error message; sendMessage may be called from the fetch thread, and the
     * Handler delivers the message on its own looper.
     */
    public Handler handler;

    public AuthConfiguration config;

    public CheckPwdWebViewClient(Handler handler) {
        this.handler = handler;
        config = WebViewPool.getInstance().getSession();
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Logger2.debug(TAG, "onPageFinished url = " + url + " configuration url = " + config.getUrl(), true);

        // Fetches the finished page and reports a JSON error it may return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.get(url, new HttpCallback2<String>() {
                    @Override
                    public void onResult(String result) {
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

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.info(TAG, "errorCode=" + errorCode + " description=" + description, true);
        Logger2.debug(TAG, "failingUrl=" + failingUrl, true);
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.what = -1;
        msg.setData(data);
        // The first character of the code's decimal text picks the branch: 404 gives "404" and is
        // stored as a String, while -2 gives "-2" and falls to the JSON branch, where "errorCode"
        // is stored as an int, so receivers must read both types.
        if (String.valueOf(errorCode).startsWith("4") || String.valueOf(errorCode).startsWith("5")) {
            data.putString("errorCode", String.valueOf(errorCode));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(description);
                data.putInt("errorCode", Integer.parseInt(jsonObject.getString("sub_error")));
                data.putString("errorDescription", jsonObject.getString("error_description"));
            } catch (JSONException e) {
                e.printStackTrace();
                // -100 marks a description that is not JSON; no description is sent with it.
                data.putInt("errorCode", -100);
            }
        }
        handler.sendMessage(msg);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private static final String TAG = "ChkUserPwdWebViewClient";
}
