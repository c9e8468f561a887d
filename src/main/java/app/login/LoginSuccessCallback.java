package app.login;

import com.hihonor.heartstudy.base.BaseActivity;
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
     * Pending is cleared and state refreshed before the flag is set and listeners are notified, so
     * notification comes last.
     */
    @Override
    public void onResult(AuthResultImpl authResult) {
        AccountHelper.getInstance().setLoginPending(false);
        AccountHelper.refreshLoginState();
        KvStore.setFlag("login_success");
        BaseActivity.notifyLoginSuccess();
    }
}
