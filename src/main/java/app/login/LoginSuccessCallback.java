package app.login;

import com.hihonor.dralenor.utils.AccountHelper;

import app.core.account.auth.callback.AuthCallback2;
import app.core.account.auth.callback.AuthResultImpl;
import app.util2.KvStore;

/**
 * Lambda替代：登录授权成功回调。
 */
public class LoginSuccessCallback implements AuthCallback2<AuthResultImpl> {
    public final LoginUtils loginUtils;

    public LoginSuccessCallback(LoginUtils loginUtils) {
        this.loginUtils = loginUtils;
    }

    /**
     * Runs once the account is signed out after the minor protection dialog closed: the app is
     * left signed out.
     */
    @Override
    public void onResult(AuthResultImpl authResult) {
        AccountHelper.getInstance().setLoggedIn(false);
        KvStore.putBool("login_success", false);
    }
}
