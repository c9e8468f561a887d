/*
 * BaseTask forwards replies to onLogin through notifyResults, and failures and timeouts to
 * onError, where the error may be null.
 */
package base.core.client.api.handler;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Told the end of a sign-in task: the signed-in accounts with the index of the one used, or the
 * error that stopped it.
 */
public interface FlashingEndListener {
    void onLogin(LoginResult[] loginResults, int index);

    void onError(ErrorStatus error);
}
