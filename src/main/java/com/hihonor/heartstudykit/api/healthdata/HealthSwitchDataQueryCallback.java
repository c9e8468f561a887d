package com.hihonor.heartstudykit.api.healthdata;

/**
 * Receive the interface callback for health science sleep analysis.
 */

public interface HealthSwitchDataQueryCallback {
    /**
     * On query success.
     *
     * @param code query success code
     */
    void onSuccess(int code);

    /**
     * On query fail.
     *
     * @param code query fail code
     * @param message query fail message
     */
    void onFail(int code, String message);
}
