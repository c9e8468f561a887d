/*
 * Static entry points that start each web-based account flow. Password check, account management,
 * QR-code login and sign-in all follow the same steps: build a configuration from the caller's
 * arguments, validate it, store it as the shared session in the WebViewPool singleton, then start
 * the matching activity in a new task. LiteWebViewClient reads that pool session when it is
 * constructed, so setSession has to run before the started screen builds its client. signOut
 * undoes this by clearing the session, the web view's history, form data and cache, and all
 * cookies, then reports success. The startAuth overloads forward to IdAuthInitializer instead.
 */
package lite.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.hihonor.honorid.lite.activity.ChkUserPwdActivity;
import com.hihonor.honorid.lite.activity.OpenAccountActivity;
import com.hihonor.honorid.lite.activity.SignInActivity;

import honor.id.config.AccountConfiguration;
import honor.id.config.AuthConfiguration;
import honor.id.config.ChkUserPwdConfiguration;
import honor.id.config.QrCodeConfiguration;
import honor.id.config.SignInConfiguration;
import honor.id.auth.IdAuthInitializer;
import account.sdk.lite.auth.provider.ConfigProvider;
import account.sdk.lite.auth.provider.ConfigProviderImpl;
import honor.id.result.AccountResult;
import app.core.account.auth.callback.AuthCallback2;
import account.sdk.lite.auth.result.AuthResult;
import app.core.account.auth.callback.AuthResultImpl;
import honor.id.result.CheckPasswordResult;
import honor.id.result.QrCodeResult;
import app.util2.Logger2;

import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

public class AuthService {
  public static final ConfigProvider configProvider = new ConfigProviderImpl();

  /**
   * Process-wide mode flag that is written only by setSdkMode and read by getSdkMode. It is 0
   * until someone sets it.
   */
  public static int sdkMode;

  @SneakyThrows
  public static void checkUserPassword(final Context context, final String clientInfo, final String lang,
                                       final String countrycode, final AuthCallback2<CheckPasswordResult> callback) {
    // A null context is only logged. The method returns without calling the callback, so the
    // caller never hears back.
    if (context == null) {
      Log.i("DraveTiaAuthService", "chkUserPassword fail context is null ");
      return;
    }
    Logger2.info("DraveTiaAuthService", "chkUserPassword start", true);
    Logger2.init(context);

    ChkUserPwdConfiguration configuration = new ChkUserPwdConfiguration(context);
    configuration
        .setCountryCode(countrycode)
        .setClientInfo(clientInfo)
        .setLang(lang)
        .setCallback(callback);

    // An invalid configuration is thrown as an Exception carrying getError's text, and the
    // callback is not called. @SneakyThrows lets this checked exception escape without a throws
    // clause.
    if (!configuration.isValid()) {
      throw new Exception(configuration.getError());
    }

    // Replaces any earlier session. Only one flow's configuration is held at a time, so starting a
    // second flow overwrites the first.
    WebViewPool.getInstance().setSession(configuration);

    Intent intent = new Intent(context, ChkUserPwdActivity.class);
    // The context may be an application context, and Android refuses to start an activity from a
    // non-Activity context unless this flag is set.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static int getSdkMode() {
    return sdkMode;
  }

  /**
   * All three startAuth overloads end in dispatchAuth with a null loginChannel. The missing
   * account name and token are passed on as null.
   */
  public static void startAuth(Context context) {
    AuthService.startAuthWith(context, null, null);
  }

  public static void startAuthWithAccount(Context context, String accountName) {
    AuthService.startAuthWith(context, accountName, null);
  }

  public static void startAuthWith(Context context, String accountName, String accessTokenId) {
    dispatchAuth(context, accountName, accessTokenId, null);
  }

  public static void dispatchAuth(Context context, String accountName, String accessTokenId, String loginChannel) {
    IdAuthInitializer.getInstance().init(context, accountName, accessTokenId, loginChannel);
  }

  @SneakyThrows
  public static void openAccountManager(final Context context,
                                        final String clientInfo,
                                        final String lang,
                                        final String countrycode,
                                        final AuthCallback2<AuthResultImpl> callback) {
    if (context == null) {
      Log.i("DraveTiaAuthService", "openAccountManager fail context is null ");
      return;
    }
    Logger2.init(context);
    Logger2.info("DraveTiaAuthService", "openAccountManager start", true);

    AccountConfiguration configuration = new AccountConfiguration(context);
    // The mobile-page variant. It builds only the service URL from lang and carries clientInfo
    // rather than a client id and access token.
    configuration
        .setClientInfo(clientInfo)
        .setCountryCode(countrycode)
        .buildServiceUrl(lang)
        .setMobilePage(true)
        .setLang(lang)
        .setCallback(callback);

    if (!configuration.isValid()) {
      throw new Exception(configuration.getError());
    }

    WebViewPool.getInstance().setSession(configuration);

    Intent intent = new Intent(context, OpenAccountActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * @deprecated see method {@link #openAccountManager}
   */
  @Deprecated
  @SneakyThrows
  public static void openAccountManagerLegacy(final Context context,
                                              final String accessToken,
                                              final String clientId,
                                              final String lang,
                                              final String countrycode,
                                              final AuthCallback2<AuthResultImpl> callback) {
    if (context == null) {
      Log.e("DraveTiaAuthService", "openAccountManager fail context is null ");
      return;
    }
    Logger2.init(context);
    Logger2.info("DraveTiaAuthService", "openAccountManager old start", true);

    AccountConfiguration configuration = new AccountConfiguration(context);
    // Unlike openAccountManager, this variant also builds a login URL from clientId, passes the
    // caller's access token and turns the mobile page off. It opens the same OpenAccountActivity.
    configuration
        .setCountryCode(countrycode)
        .buildLoginUrl(clientId, lang)
        .buildServiceUrl(lang)
        .setAccessToken(accessToken)
        .setClientId(clientId)
        .setMobilePage(false)
        .setLang(lang)
        .setCallback(callback);

    if (!configuration.isValid()) {
      throw new Exception(configuration.getError());
    }

    WebViewPool.getInstance().setSession(configuration);

    Intent intent = new Intent(context, OpenAccountActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void qrCodeLogin(final Context context, final String qrCodeUri, final String clientInfo,
                                 final String lang, final String countrycode, final int loginChannel,
                                 final AuthCallback2<QrCodeResult> listener) {
    if (context == null) {
      Log.i("DraveTiaAuthService", "qrCodeLoginAuth fail context is null ");
      return;
    }

    Logger2.init(context);
    Logger2.info("DraveTiaAuthService", "qrCodeLoginAuth start", true);

    QrCodeConfiguration configuration = new QrCodeConfiguration(context);
    // The QR URI is parsed into the configuration, and the int channel is stored as its decimal
    // text, for example 3 becomes "3".
    configuration
        .setCountryCode(countrycode)
        .parseQrUrl(qrCodeUri)
        .setClientInfo(clientInfo)
        .setLoginChannel(String.valueOf(loginChannel))
        .setLang(lang)
        .setCallback(listener);

    if (!configuration.isValid()) {
      // Throws an unchecked RuntimeException here, because this method has no @SneakyThrows. It
      // shares OpenAccountActivity with the account-manager flows.
      throw new RuntimeException(configuration.getError());
    }

    WebViewPool.getInstance().setSession(configuration);

    Intent intent = new Intent(context, OpenAccountActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void setSdkMode(int sdkMode) {
    AuthService.sdkMode = sdkMode;
  }

  @SneakyThrows
  public static void signIn(Context context, String clientId, String[] scopeList, String callbackUri, boolean offLine,
                            String lang, String countrycode, Map<String, String> params,
                            final AuthCallback2<AccountResult> callback) {
    if (context == null) {
      Log.i("DraveTiaAuthService", "signIn fail context is null ");
      return;
    }
    Logger2.init(context);
    Logger2.info("DraveTiaAuthService", "signIn start", true);

    // A null map is replaced with a fresh one. A map supplied by the caller is modified in place
    // by the put and remove calls below.
    if (params == null) {
      params = new HashMap<>();
    }

    // Added to every sign-in request, overwriting any value the caller put under this key.
    params.put("LiteSDKVer", "1.0.1.201");

    String cid = params.get("cid");
    String wi = params.get("wi");
    // cid and wi are kept only as a pair. For example, cid "a" with an empty wi removes both keys,
    // while two non-empty values keep both.
    if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(wi)) {
      params.remove("cid");
      params.remove("wi");
    }

    SignInConfiguration configuration = new SignInConfiguration(context);
    configuration
        .setCountryCode(countrycode)
        .setScopes(scopeList)
        .setRedirectUri(callbackUri)
        .setOfflineAccess(offLine)
        .putAllParams(params)
        .setLang(lang)
        .setClientId(clientId)
        .setCallback(callback);

    if (!configuration.isValid()) {
      throw new Exception(configuration.getError());
    }

    WebViewPool.getInstance().setSession(configuration);

    Intent intent = new Intent(context, SignInActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void signOut(final Context context, final AuthCallback2<AuthResultImpl> callback) {
    if (context == null) {
      Log.i("DraveTiaAuthService", "signOut fail context is null ");
      return;
    }
    Logger2.init(context);
    Logger2.info("DraveTiaAuthService", "signOut", true);
    // The session object is cleared but stays registered in the pool, so getSession still returns
    // it afterwards.
    AuthConfiguration authConfiguration = WebViewPool.getInstance().getSession();
    if (authConfiguration != null) {
      authConfiguration.clear();
    }

    // peek leaves the idle view in the pool. If the pool is empty, a throwaway WebView on the
    // caller's context is built only to run the clearing calls.
    WebView webView = WebViewPool.getInstance().peekWebView();
    if (webView == null) {
      webView = new WebView(context);
    }
    try {
      webView.clearHistory();
      webView.clearFormData();
      // clearCache(true) empties the application's shared WebView cache, including disk files, not
      // just this view's cache. clearHistory and clearFormData act on this view.
      webView.clearCache(true);

      // Creates the legacy CookieSyncManager before CookieManager is used, which older platform
      // versions need.
      CookieSyncManager.createInstance(webView.getContext());
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.removeSessionCookie();
      cookieManager.removeAllCookie();
    } catch (Exception e) {
      Logger2.info("DraveTiaAuthService", "signOut error = " + e.getClass().getSimpleName(), true);
    }

    // The callback is called with code 200 whatever happened above. The raw cast lets the
    // AuthResult-typed value reach the AuthResultImpl-typed callback.
    AuthResult result = new AuthResultImpl();
    result.setSuccess(true);
    result.setResultCode(200);
    ((AuthCallback2) callback).onResult(result);
  }
}
