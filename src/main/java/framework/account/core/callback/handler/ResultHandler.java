/*
 * Callback with one success path carrying a string and one error path carrying an ErrorStatus.
 */
package framework.account.core.callback.handler;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Told the outcome of an account request that answers with a text (a pre-login code, a real-name
 * token): the text, or the error.
 */
public interface ResultHandler {
    void onFinish(String result);

    void onError(ErrorStatus error);
}
