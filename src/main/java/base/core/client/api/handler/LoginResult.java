/*
 * Wraps one LoginAccount, fixed at construction, as an element of the array
 * FlashingEndListener.onLogin receives.
 */
package base.core.client.api.handler;

import cloud.melberio.ipc.login.LoginAccount;

/**
 * One signed-in account as a sign-in task reports it.
 */
public class LoginResult {
    private final LoginAccount loginAccount;

    public LoginResult(LoginAccount loginAccount) {
        this.loginAccount = loginAccount;
    }

    public LoginAccount getLoginAccount() {
        return loginAccount;
    }
}
