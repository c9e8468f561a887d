/*
 * Asks the cloud account service, over AIDL, for a temporary service token for the calling package
 * and reports the outcome to a GrayAlphaUpdateListener. execute passes the package name, service
 * type, token scope and extras to requestPermission along with a new callback stub, and only that
 * stub's onSuccess does any work. It drops the reply when cancelledFlag shows the timeout already
 * fired. Otherwise it stops the timer and lets dealResult map the return code to deliverResult or
 * onError. Both delivery paths post to the UI thread when the context is an Activity and call the
 * listener directly for any other context.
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

import base.core.client.api.handler.GrayAlphaUpdateListener;
import base.core.client.service.aidl.AidlClientManager;
import base.core.client.service.aidl.BaseTask;

public class GetTemporaryServiceTokenTask extends BaseTask {

    /**
     * serviceType, tokenScope and extras are passed unchanged to requestPermission, together with
     * the caller's package name.
     */
    public final int serviceType;
    public final Bundle extras;
    public final String tokenScope;
    /**
     * Receives the final outcome; when it is null, onError and deliverResult only log and return,
     * so the result goes nowhere.
     */
    public final GrayAlphaUpdateListener callback;

    public GetTemporaryServiceTokenTask(Context context, int serviceType, String tokenScope,
        Bundle extras, GrayAlphaUpdateListener callback) {
        super(context);
        this.serviceType = serviceType;
        this.tokenScope = tokenScope;
        this.extras = extras;
        this.callback = callback;
    }

    /**
     * A new stub is built for each call. Only onSuccess is implemented, so a reply that arrives
     * through any other method of the interface is not handled.
     */
    private IAccountCallback createCallback() {
        return new IAccountCallback.AccountCallbackStub() {
            @Override
            public void onSuccess(int retCode, Bundle result) {
                Logger2.info("GetTemporaryServiceTokenTask", "getCallback retCode:" + retCode);
                // The timeout path has already reported an error
                if (cancelledFlag.get()) {
                    Logger2.info("GetTemporaryServiceTokenTask",
                        "has cancelled by timeout, return directly");
                    return;
                }

                stopTimer();

                dealResult(retCode, result);
            }

            @Override
            public void onFailure(int i) {

            }

            @Override
            public void onIntentResult(int i, Intent intent) {

            }

            @Override
            public void onData(int i, Bundle bundle) {

            }

            @Override
            public void onComplete(int i, Bundle bundle) {

            }

            @Override
            public void onMessage(int i, String s) {

            }

            @Override
            public void onTokenReceived(int i, String s) {

            }
        };
    }

    @Override
    public void execute() {
        Logger2.info("GetTemporaryServiceTokenTask", "GetPreCodeTask execute");
        AidlClientManager manager = AidlClientManager.getInstance(context);
        // A missing manager or context ends the call with only a log entry, and no listener method
        // runs.
        if (manager == null) {
            Logger2.error("GetTemporaryServiceTokenTask", "aidlClientManager is null");
            return;
        }

        if (context == null) {
            Logger2.error("GetTemporaryServiceTokenTask", "context is null");
            return;
        }

        String packageName = context.getPackageName();

        ICloudAccount cloudAccount = manager.getCloudAccount();

        try {
            // The package name identifies the caller to the remote service; dealResult treats
            // retCode 8 as that name not matching.
            cloudAccount.requestPermission(packageName, serviceType, tokenScope, extras, createCallback());
        } catch (Exception e) {
            Logger2.info("GetTemporaryServiceTokenTask", "remote exception");
        }
    }

    @Override
    public void onError(ErrorStatus error) {
        if (callback == null) {
            Logger2.info("GetTemporaryServiceTokenTask", "onError : handler is null!");
            return;
        }
        Context mhandlerContext = context;
        // For an Activity the error is posted with runOnUiThread, so the listener runs on the main
        // thread; for any other context it runs on the thread that called onError.
        if (mhandlerContext instanceof Activity) {
            ((Activity) mhandlerContext).runOnUiThread(() -> deliverError(error));
        } else {
            callback.onError(error);
        }
    }

    @Override
    public void onTimeout(ErrorStatus e) {
        if (null == e) {
            // A null status becomes error 39 before going through onError, so a timeout never
            // hands the listener a null ErrorStatus.
            e = new ErrorStatus(39, "timeout. retry again");
        }
        Logger2.info("GetTemporaryServiceTokenTask", "timeout. retry again");
        onError(e);
    }

    /**
     * Success path used by dealResult; the bundle reaches the listener as it was received, on the
     * same thread rules as onError.
     */
    public void deliverResult(Bundle dummyResult) {
        if (callback == null) {
            Logger2.info("GetTemporaryServiceTokenTask", "onFinish : handler is null!");
            return;
        }
        Context contextHandle = context;
        if (contextHandle instanceof Activity) {
            ((Activity) contextHandle).runOnUiThread(() -> deliverSuccess(dummyResult));
        } else {
            callback.onSuccess(dummyResult);
        }
    }

    private void deliverError(ErrorStatus error) {
        callback.onError(error);
    }

    private void deliverSuccess(Bundle dummyResult) {
        callback.onSuccess(dummyResult);
    }

    /**
     * Example: retCode 8 becomes ErrorStatus 44, 0 becomes 31, 1 becomes 29 and 2 becomes 30. Any
     * other non-success code, such as 3 or -1, becomes 5 with "service error".
     */
    private void dealResult(int retCode, Bundle b) {
        // 666 is the success code here. A success with a null bundle is logged and reported to
        // callback as a service error.
        if (666 == retCode) {
            if (null == b) {
                Logger2.info("GetTemporaryServiceTokenTask",
                    "dealGetTemporarySTResult request success but result bundle is null");
                onError(new ErrorStatus(5, "service error"));
                return;
            }
            Logger2.info("GetTemporaryServiceTokenTask",
                "dealGetTemporarySTResult request success");
            deliverResult(b);
        } else if (8 == retCode) {
            Logger2.info("GetTemporaryServiceTokenTask",
                "dealGetTemporarySTResult call package no match");
            onError(new ErrorStatus(44, "the calling app "
                + "package name was not matched"));
        } else if (0 == retCode) {
            Logger2.info("GetTemporaryServiceTokenTask",
                "dealPreLoginCodeResult Account has not login");
            onError(new ErrorStatus(31, "Account has not login"));
        } else if (1 == retCode) {
            Logger2.info("GetTemporaryServiceTokenTask",
                "dealPreLoginCodeResult signature invalid");
            onError(new ErrorStatus(29, "Signature invalid"));
        } else if (2 == retCode) {
            onError(new ErrorStatus(30, "serviceToken invalid"));
        } else {
            onError(new ErrorStatus(5, "service error"));
        }
    }
}
