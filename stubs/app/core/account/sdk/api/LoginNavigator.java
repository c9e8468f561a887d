// Stand-in for the sign-in API of the Honor account app (com.hihonor.id), reached through its SDK
// when the account app is installed (NetworkCheckUtil.isAccountAppInstalled); the account app is not
// rebuilt here. As the lite sign-in stand-in does (com.hihonor.honorid.lite.activity.SignInActivity),
// it signs in the one test account at once: a sign-in or auth request hands the listener that account
// with a fresh server auth code and its region (else the device's country), both from the account the lite
// stand-in signs in (SignInActivity.setAccountCodes, setAccountRegion), which the study backend's stand-in
// exchanges for the test account. The account counts as signed in from the first sign-in of the process; a
// permission check answers that all permissions are held. The intents name the account app's
// screens; they are only launched while that app is installed.
package app.core.account.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.account.client.callback.AccountCheckCallback;
import app.core.account.client.model.AuthAccount;
import app.core.account.client.model.AuthListener;
import app.lib.account.common.callback.PermissionCallback;
import app.navigator.callback.LoginCheckCallback;
import com.hihonor.honorid.lite.activity.SignInActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LoginNavigator {
    public static final String ACCOUNT_PACKAGE = "com.hihonor.id";

    public static final String ACTION_SIGN_IN = "com.hihonor.id.ACTION_SIGN_IN";

    public static final String ACTION_VERIFY_PASSWORD = "com.hihonor.id.ACTION_VERIFY_PASSWORD";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean signedIn;

    private LoginNavigator() {
    }

    /**
     * The bundle an auth request carries.
     */
    public static Bundle newAuthBundle(String clientId, int loginChannel, List<String> scopes,
        boolean needAuth, boolean needConsent) {
        Bundle bundle = new Bundle();
        bundle.putString("clientId", clientId);
        bundle.putInt("loginChannel", loginChannel);
        bundle.putStringArrayList("scopes", scopes == null ? new ArrayList<>() : new ArrayList<>(scopes));
        bundle.putBoolean("needAuth", needAuth);
        bundle.putBoolean("needConsent", needConsent);
        return bundle;
    }

    public static void checkLoginState(Context context, AccountCheckCallback callback) {
        boolean isLogin = signedIn;
        MAIN.post(() -> callback.onResult(isLogin, isLogin ? 0 : 1));
    }

    public static void checkLogin(Context context, LoginCheckCallback callback) {
        boolean isLogin = signedIn;
        MAIN.post(() -> callback.onResult(isLogin, isLogin ? 0 : 1));
    }

    public static void checkPermissions(Context context, PermissionCallback callback) {
        MAIN.post(() -> callback.onResult(true, 0));
    }

    public static void startAuth(Context context, String packageName, Bundle bundle, AuthListener listener) {
        signIn(listener);
    }

    public static void resumeAuth(Context context, String packageName, Bundle bundle, AuthListener listener) {
        signIn(listener);
    }

    public static void startSignIn(Context context, String packageName, String appId, String[] scopes,
        int loginChannel, String extra, boolean needAuth, AuthListener listener) {
        signIn(listener);
    }

    public static boolean isAccountValid(Context context, String userId) {
        return signedIn;
    }

    public static Intent getLoginIntent(Activity activity) {
        return new Intent(ACTION_SIGN_IN).setPackage(ACCOUNT_PACKAGE);
    }

    public static Intent getSignInIntent(Activity activity) {
        return new Intent(ACTION_VERIFY_PASSWORD).setPackage(ACCOUNT_PACKAGE);
    }

    private static void signIn(AuthListener listener) {
        AuthAccount account = new AuthAccount();
        account.setServerAuthCode(SignInActivity.nextAccountCode());
        String region = SignInActivity.getAccountRegion();
        account.setServiceCountryCode(region != null ? region : Locale.getDefault().getCountry());
        signedIn = true;
        MAIN.post(() -> listener.onLogin(new AuthAccount[] {account}, 0));
    }
}
