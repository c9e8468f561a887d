/*
 * Handle for a started operation: success flag, code, and cancellation.
 */
package com.hihonor.heartstudykit.service;

public interface AsyncTask {
    boolean isSuccess();

    int getErrCode();

    int cancel();
}
