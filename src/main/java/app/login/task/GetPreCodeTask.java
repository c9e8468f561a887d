/*
 * Requests a pre-login code from the remote account service over AIDL and hands either the code or
 * an error to a ResultHandler. execute sends the task's package name, request code and extras
 * through checkAccount, along with a new callback stub. Only that stub's onSuccess acts: it
 * ignores replies that come after timedOut is set, otherwise stops the timeout and maps the return
 * code in dealPreLoginCodeResult. Results, errors and timeouts all reach the handler through
 * finishWithCode or onError, on the UI thread when the context is an Activity.
 */
package app.login.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import cloud.melberio.ipc.IAccountCallback;
import cloud.melberio.ipc.ICloudAccount;
import app.util2.Logger2;

import framework.account.core.callback.handler.ResultHandler;
import base.core.client.service.aidl.AidlClientManager;
import base.core.client.service.aidl.BaseTask;

public class GetPreCodeTask extends BaseTask {

    private static final String TAG = "GetPreCodeTask";

    /**
     * May be null, in which case onError and finishWithCode only log and the outcome is dropped.
     */
    public final ResultHandler callback;

    public final Bundle extras;

    public final int requestCode;

    public GetPreCodeTask(Context context, int requestCode, Bundle options, ResultHandler callback) {
        super(context);
        this.requestCode = requestCode;
        this.extras = options;
        this.callback = callback;
    }

    /**
     * A fresh stub is built for each call; all methods but onSuccess have empty bodies, so a reply
     * through any other method is ignored.
     */
    private IAccountCallback createCallback() {
        return new IAccountCallback.Stub(){
            @Override
            public void onSuccess(int retCode, Bundle result) {
                Logger2.info(TAG, "getCallback retCode:" + retCode);
                // Checking the flag first keeps a late reply from delivering a result after
                // onTimeout has already reported an error.
                if (timedOut.get()) {
                    Logger2.info(TAG, "has cancelled by timeout, return directly");
                    return;
                }
                // The timeout is stopped before the result is mapped and dispatched.
                stopTimeout();
                dealPreLoginCodeResult(retCode, result);
            }

            @Override
            public void onFailure(int errorStatus) {

            }

            @Override
            public void onIntentResult(int retCode, Intent intent) {

            }

            @Override
            public void onData(int retCode, Bundle result) {

            }

            @Override
            public void onComplete(int retCode, Bundle result) {

            }

            @Override
            public void onMessage(int retCode, String message) {

            }

            @Override
            public void onTokenReceived(int retCode, String token) {

            }
        };
    }

    @Override
    public void execute() {
        Logger2.info(TAG, "GetPreCodeTask execute");
        AidlClientManager manager = AidlClientManager.getInstance(taskContext);
        if (manager == null) {
            Logger2.error(TAG, "aidlClientManager is null");
            return;
        }
        if (taskContext == null) {
            Logger2.error(TAG, "context is null");
            return;
        }
        // The caller's own package name is sent; a return code of 8 later reports that it did not
        // match.
        String packageName = taskContext.getPackageName();
        ICloudAccount account = manager.getCloudAccount();
        try {
            // A failing remote call is only logged, so no error reaches the handler from this
            // path.
            account.checkAccount(packageName, requestCode, extras, createCallback());
        } catch (Exception e) {
            Logger2.info(TAG, "remote exception");
        }
    }



    /**
     * Maps the service's return code: 666 with a bundle passes its "preLoginCode" string to
     * finishWithCode, which may be null if the key is absent. 666 without a bundle gives status 5.
     * 8 gives 44, -1 gives 70 and 1 gives 29, while any other code, such as 0, gives 5.
     */
    private void dealPreLoginCodeResult(int retCode, Bundle bundle) {
        if (666 == retCode) {
            // A success with a null bundle is reported as a service error.
            if (bundle == null) {
                Logger2.info(TAG, "dealPreLoginCodeResult request success but result bundle is null");
                onError(new ErrorStatus(5, "service error"));
                return;
            }
            Logger2.info(TAG, "dealPreLoginCodeResult request success");
            finishWithCode(bundle.getString("preLoginCode"));
        } else if (8 == retCode) {
            Logger2.info(TAG, "dealPreLoginCodeResult: call package no match");
            onError(new ErrorStatus(44, "the calling app package name was not matched"));
        } else if (-1 == retCode) {
            Logger2.info(TAG, "dealPreLoginCodeResult honor id has logged in");
            onError(new ErrorStatus(70, "HonorAccount has login"));
        } else if (1 == retCode) {
            Logger2.info(TAG, "dealPreLoginCodeResult signature invalid");
            onError(new ErrorStatus(29, "Signature invalid"));
        } else {
            onError(new ErrorStatus(5, "service error"));
        }
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
        if (callback == null) {
            Logger2.info(TAG, "onError : handler is null!");
            return;
        }
        // With an Activity context, delivery is posted to the UI thread; otherwise the handler
        // runs on the calling thread.
        if (taskContext instanceof Activity) {
            ((Activity) taskContext).runOnUiThread(() -> deliverError(errorStatus));
        } else {
            callback.onError(errorStatus);
        }
    }

    private void deliverError(ErrorStatus errorStatus) {
        callback.onError(errorStatus);
    }

    @Override
    public void onTimeout(ErrorStatus errorStatus) {
        // A null status is replaced by a default with code 39, then sent through onError so the
        // null-handler and thread rules still apply.
        if (errorStatus == null) {
            errorStatus = new ErrorStatus(39, "timeout. retry again");
        }
        Logger2.info(TAG, "timeout. retry again");
        onError(errorStatus);
    }

    /**
     * Public entry for success delivery; it uses the same null-handler check and thread choice as
     * onError.
     */
    public void finishWithCode(final String result) {
        if (callback == null) {
            Logger2.info(TAG, "onFinish : handler is null!");
            return;
        }
        if (taskContext instanceof Activity) {
            ((Activity) taskContext).runOnUiThread(() -> deliverResult(result));
        } else {
            callback.onFinish(result);
        }
    }

    private void deliverResult(String result) {
        callback.onFinish(result);
    }
}
