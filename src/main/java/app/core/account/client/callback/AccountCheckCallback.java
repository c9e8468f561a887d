package app.core.account.client.callback;

/**
 * Answer to the question whether an account is signed in on the account app.
 */
public interface AccountCheckCallback {
    /**
     * @param isLogin true when an account is signed in
     * @param statusCode the account app's status code of the check
     */
    void onResult(boolean isLogin, int statusCode);
}
