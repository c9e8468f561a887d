/*
 * Callback pair delivering a string ResultResponse or a failure Throwable.
 */
package app.atrial.view;

import com.hihonor.lib.base.model.response.ResultResponse;

public interface ResultCallback {
    void onSuccess(ResultResponse<String> response);

    void onError(Throwable throwable);
}
