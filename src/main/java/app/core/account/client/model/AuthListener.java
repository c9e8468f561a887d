/*
 * Callback for the outcomes of the account app: error, sign-in, sign-out, finish, authorization
 * and real-name result, each a separate method the caller implements.
 */
package app.core.account.client.model;

import android.os.Bundle;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Told the outcome of a sign-in or authorization started through the account app.
 */
public interface AuthListener {
    /**
     * The sign-in failed; error.c() is the code (3002 when the user cancelled).
     */
    void onError(ErrorStatus error);

    /**
     * Signed in; accounts[index] is the account used.
     */
    void onLogin(AuthAccount[] accounts, int index);

    /**
     * Receives the same array-and-index pair as onLogin.
     */
    void onLogout(AuthAccount[] accounts, int index);

    /**
     * Receives the accounts array with no index to pick one.
     */
    void onFinish(AuthAccount[] accounts);

    /**
     * The app was authorized for the account; it carries the server auth code.
     */
    void onAuthSuccess(AuthAccount authAccount);

    /**
     * The real-name state of the account, under "isRealName".
     */
    void onRealNameResult(Bundle bundle);
}
