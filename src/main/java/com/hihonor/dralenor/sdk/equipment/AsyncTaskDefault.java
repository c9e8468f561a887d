/*
 * An AsyncTask whose status methods return fixed values (error code 0, never successful, cancel
 * result 0), and whose onFail reports that fixed code to a listener.
 */
package com.hihonor.dralenor.sdk.equipment;

import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.service.AsyncTask;

/**
 * AsyncTaskDefault
 */
public class AsyncTaskDefault implements AsyncTask {

    @Override
    public int getErrCode() {
        return 0;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public int cancel() {
        return 0;
    }

    /**
     * onFail
     *
     * @param listener FileRequestListener
     */
    public void onFail(FileRequestListener listener) {
        // A null listener is skipped silently; any other listener gets the error code 0 from
        // getErrCode with a fixed tag and message.
        if (listener != null) {
            listener.onFail("FileRequestListener", getErrCode(), "AsyncTaskDefault onFail");
        }
    }
}
