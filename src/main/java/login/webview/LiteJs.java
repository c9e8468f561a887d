/*
 * Bridge object exposed to page JavaScript: each @JavascriptInterface method turns a page event
 * into an SDK callback, a local broadcast or the finishing of the hosting Activity. The logout,
 * QR-code and user-info entry points post their work to the main looper and do it in the private
 * helpers, while backToShop and verifyResult act on the calling thread. Results go to the callback
 * held by the AuthConfiguration passed in, and the Activity is finished only when the stored
 * Context is an Activity.
 */
package login.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import honor.id.config.AuthConfiguration;
import honor.id.result.AuthCallback;
import account.sdk.lite.auth.result.AuthResult;
import honor.id.result.CheckPasswordResult;
import honor.id.result.QrCodeResult;
import app.util2.Logger2;

public class LiteJs {
    public Context context;
    public AuthConfiguration config;
    public AuthResult result;
    /**
     * Optional; set through setListener and called before the logout broadcast.
     */
    public LogoutListener listener;

    public interface LogoutListener {
        void onLogout2();
    }

    public LiteJs(Context context, AuthConfiguration config, AuthResult result) {
        Logger2.info(TAG, "LiteJs create", true);
        this.context = context;
        this.config = config;
        this.result = result;
    }

    /**
     * The listener runs first, then the broadcast is sent whether or not a listener is set; an
     * exception from either is printed and swallowed.
     */
    private void notifyLogout() {
        try {
            if (listener != null) {
                Logger2.info(TAG, "onLogout callback", true);
                listener.onLogout2();
            }
            Intent intent = new Intent(LOGIN_REMOVE_ACTION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The numeric code string becomes the QrCodeResult code; with no config the callback is
     * skipped but the Activity still finishes.
     */
    private void finishWithQrCode(String code) {
        if (context instanceof Activity) {
            if (config != null) {
                AuthCallback authCallback = config.getCallback();
                AuthResult authResult = new QrCodeResult();
                authResult.setCode(Integer.parseInt(code));
                Logger2.info(TAG, "qrCodeResult  callback", true);
                authCallback.onResult(authResult);
            }
            ((Activity) context).finish();
        }
    }

    private void broadcastUserInfo(String avatarUrl, String nickName) {
        if (context == null) {
            Logger2.info(TAG, "mContext is null ", true);
            return;
        }

        Logger2.info(TAG, "handleUserInfoChange", true);
        Intent intent = new Intent(HEAD_PIC_CHANGE);
        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("nickName", nickName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A name of "scene" sends value as the scene extra; any other name goes to broadcastUserInfo
     * with value as avatar URL and name as nickname, so userInfoChange("u1", "n1") broadcasts
     * avatarUrl "u1" and nickName "n1". Exceptions are printed and swallowed.
     */
    private void dispatchUserInfo(String name, String value) {
        try {
            if (SCENE.equals(name)) {
                Logger2.info(TAG, "scene = " + value, true);
                Intent intent = new Intent(LOGIN_USERINFO_ACTION);
                intent.putExtra("scene", value);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                broadcastUserInfo(value, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void backToShop() {
        Logger2.info(TAG, "backToShop ", true);
        if (context == null) {
            Logger2.info(TAG, "mContext is null ", true);
            return;
        }

        if (context instanceof Activity) {
            if (config != null) {
                // Reuses the AuthResult given to the constructor, marking it as a cancel with code
                // -100 before handing it to the configured callback.
                result.setCode(-100);
                result.setDescription("cancel");
                Logger2.info(TAG, "backToShop callback", true);
                config.getCallback().onResult(result);
            }
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void onLogout() {
        Logger2.info(TAG, "onLogout", true);

        if (context == null) {
            Logger2.info(TAG, "mContext is null ", true);
            return;
        }
        // JavaScript interface methods are not called on the main thread, so the listener call and
        // broadcast are posted to it.
        new Handler(Looper.getMainLooper()).post(() -> notifyLogout());
    }

    @JavascriptInterface
    public void qrCodeResult(String code) {
        Logger2.info(TAG, "qrCodeResult  code=" + code, false);
        if (context == null) {
            Logger2.info(TAG, "mContext is null ", true);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> finishWithQrCode(code));
    }

    @JavascriptInterface
    public void userInfoChange(String value, String name) {
        Logger2.info(TAG, "userInfoChange name = " + name, true);
        if (context == null) {
            Logger2.info(TAG, "mContext is null ", true);
            return;
        }
        new Handler(android.os.Looper.getMainLooper()).post(() -> dispatchUserInfo(name, value));
    }

    @JavascriptInterface
    public void verifyResult(String clientNonce, String result) {
        Logger2.info(TAG, "verifyResult", true);
        Logger2.debug(TAG, "verifyResult  clientNonce=" + clientNonce, false);
        // If the context is not an Activity, the result is dropped and nothing is reported.
        if (context instanceof Activity) {
            CheckPasswordResult checkPasswordResult = new CheckPasswordResult();
            // TextUtils.isEmpty covers both null and "", so either yields a failed result with
            // code -100; any other string is taken as the ID token with code 200.
            if (TextUtils.isEmpty(result)) {
                checkPasswordResult.setSuccess(false);

                checkPasswordResult.setCode(-100);
                checkPasswordResult.setDescription("check pwd fail , idToken is null");
            } else {
                checkPasswordResult.setSuccess(true);
                checkPasswordResult.setCode(200);
                checkPasswordResult.setIdToken(result);
            }
            Logger2.info(TAG, "verifyResult enter", true);
            // A missing config or callback only skips delivery; the Activity is still finished
            // below.
            AuthCallback authCallback = config != null ? config.getCallback() : null;
            if (authCallback != null) {
                Logger2.info(TAG, "verifyResult callback", true);
                authCallback.onResult(checkPasswordResult);
            }
            ((Activity) context).finish();
        }
    }

    /**
     * Local broadcast actions; receivers must register the same strings.
     */
    private static final String LOGIN_REMOVE_ACTION = "com.hihonor.id.ACTION_REMOVE_ACCOUNT";
    private static final String LOGIN_USERINFO_ACTION = "com.hihonor.id.ACTION_USERINFO_CHANGE";
    private static final String HEAD_PIC_CHANGE = "com.hihonor.id.ACTION_HEAD_PIC_CHANGE";
    private static final String TAG = "LiteJs";
    private static final String SCENE = "scene";
}
