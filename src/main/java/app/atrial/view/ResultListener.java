/*
 * Listener pair delivering a string ResultResponse or a failure cause.
 */
package app.atrial.view;

import com.hihonor.lib.base.model.response.ResultResponse;

public interface ResultListener {
    void onResponse(ResultResponse<String> response);

    void onError(Throwable cause);
}
