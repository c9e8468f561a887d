/*
 * Uses the same ErrorStatus type as FlashingEndListener, so one error handler can serve both kinds
 * of request.
 */
package base.core.client.api.handler;

import android.os.Bundle;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * Told the outcome of a request for a temporary service token: the reply bundle, or the error.
 */
public interface GrayAlphaUpdateListener {
    void onSuccess(Bundle result);

    void onError(ErrorStatus error);
}
