package com.hihonor.heartstudykit.api.healthdata;

/**
 * Register UI callback while health data query operation.
 */

public interface HealthDataQueryCallback {
    /**
     * On query success.
     *
     * @param code query success code
     * @param queryResponse query response
     */
    void onSuccess(int code, QueryResponse queryResponse);

    /**
     * On query fail.
     *
     * @param code query fail code
     * @param message query fail message
     */
    void onFail(int code, String message);
}
