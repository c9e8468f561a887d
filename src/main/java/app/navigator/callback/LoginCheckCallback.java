package app.navigator.callback;

/**
 * Answer to the check whether the account app still has the account signed in.
 */
public interface LoginCheckCallback {
    /**
     * @param isLogin true when an account is signed in
     * @param code the account app's status code of the check
     */
    void onResult(boolean isLogin, int code);
}
