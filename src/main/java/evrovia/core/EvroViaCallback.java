/*
 * Receives the outcome of an asynchronous info query: onSuccess with the info, or onFailure when
 * the query task cannot be scheduled.
 */
package evrovia.core;

import app.cloud.sdk.network.evrovia.info.EvroViaInfo;

public interface EvroViaCallback {
    void onSuccess(EvroViaInfo signal);
    void onFailure();
}
