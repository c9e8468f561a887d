/*
 * Records the device, code and success flag fixed when a download is started. When success is true
 * the stored code is the transfer id, so cancel asks the HealthServiceProxy singleton to cancel
 * that id; when false, cancel makes no call and just returns the stored failure code.
 */
package com.hihonor.heartstudykit.service;

import android.content.Context;

public class AsyncTaskImpl implements AsyncTask {
    public static final String TAG = "AsyncTaskImpl";

    public Context context;

    public String deviceId;

    public int errCode;

    public boolean success;

    public AsyncTaskImpl(String devId, int errCode, Context context,  boolean success) {
        this.errCode = errCode;
        this.deviceId = devId;
        this.context = context;
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getErrCode() {
        return errCode;
    }

    @Override
    public int cancel() {
        int ret = errCode;

        if (success) {
            ret = HealthServiceProxy.getInstance(context).cancelFileRequest(deviceId, errCode);
        }

        return ret;
    }
}
