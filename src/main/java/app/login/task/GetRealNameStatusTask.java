/*
 * Asks the remote account service over AIDL for an account's real-name status, using its logout
 * call with the account name, and reports the outcome to a ResultHandler. execute sends the
 * request only when the client manager reports a connection. In the callback stub, onTokenReceived
 * does the work: it skips replies that come after timedOut is set, maps the return code in
 * dealRealNameResult and then stops the timeout. The other callbacks only log. Timeouts go
 * straight to the handler with a default status.
 */
package app.login.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import cloud.melberio.ipc.IAccountCallback;
import app.util2.Logger2;

import framework.account.core.callback.handler.ResultHandler;
import base.core.client.service.aidl.AidlClientManager;
import base.core.client.service.aidl.BaseTask;

public class GetRealNameStatusTask extends BaseTask {
    private static final String TAG = "GetRealNameStatusTask";
    public Context context;
    public Bundle extras;
    /**
     * Must be non-null: onTimeout and dealRealNameResult call it without a check.
     */
    public ResultHandler callback;
    public String accountName;

    public GetRealNameStatusTask(Context context, String accountName, ResultHandler callback) {
        super(context);
        this.context = context;
        this.accountName = accountName;
        this.callback = callback;
        if (extras != null) {
            extras.getString("bundle_key_transid", "");
        }
    }


    private IAccountCallback createCallback() {
        return new IAccountCallback.Stub() {
            @Override
            public void onSuccess(int retCode, Bundle result) {

            }

            @Override
            public void onFailure(int errorStatus) {
                Logger2.info(TAG, "logoutResult");
            }

            @Override
            public void onIntentResult(int retCode, Intent intent) {
                Logger2.info(TAG, "getIntentResult");
            }

            @Override
            public void onData(int retCode, Bundle result) {
                Logger2.info(TAG, "getRealNameInfoResult");
            }

            @Override
            public void onComplete(int retCode, Bundle result) {
                Logger2.info(TAG, "retCode");
            }

            @Override
            public void onMessage(int retCode, String message) {
                Logger2.info(TAG, "getQrContentResult");
            }

            @Override
            public void onTokenReceived(int retCode, final String token) {
                Logger2.info(TAG, "getCallback retCode:" + retCode);
                if (timedOut.get()) {
                    Logger2.info(TAG, "has cancelled by timeout, return directly");
                    return;
                }
                // The handler is called on whatever thread invokes the stub, with no switch to the
                // UI thread, and before stopTimeout runs.
                dealRealNameResult(retCode, token);
                stopTimeout();
            }
        };
    }

    @Override
    public void execute() {
        Logger2.info(TAG, "GetRealNameStatusTask execute");
        AidlClientManager manager = AidlClientManager.getInstance(context);
        if (manager == null) {
            Logger2.error(TAG, "aidlClientManager is null");
            return;
        }
        // When the manager is not connected, nothing is sent and nothing is reported to the
        // handler from here.
        if (manager.isConnected()) {
            try {
                manager.getCloudAccount().logout(accountName, createCallback());
            } catch (Exception e) {
                // A remote failure is only logged; the handler hears nothing from this path.
                Logger2.info(TAG, "GetRealNameStatus remote exception");
            }
        }
    }

    @Override
    public void stopTimeout() {
        super.stopTimeout();
    }

    @Override
    public void onTimeout(ErrorStatus errorStatus) {
        // A null status is replaced by a default with code 39 before it goes to the handler.
        if (errorStatus == null) {
            errorStatus = new ErrorStatus(39, "get real name timeout. retry again");
        }
        Logger2.info(TAG, "get real name timeout. retry again");
        callback.onError(errorStatus);
    }

    /**
     * Maps the return code: 19 passes the received string to onFinish as the real-name info, 0
     * gives status 31 and 1 gives 29. Any other code, such as 2, gives 12.
     */
    public void dealRealNameResult(int retCode, String realNameInfo) {
        if (19 == retCode) {
            callback.onFinish(realNameInfo);
        } else if (0 == retCode) {
            ErrorStatus error = new ErrorStatus(31, "Account hasnot login");
            callback.onError(error);
        } else if (1 == retCode) {
            ErrorStatus error = new ErrorStatus(29, "Signature invalid");
            callback.onError(error);
        } else {
            ErrorStatus error = new ErrorStatus(12, "params error");
            callback.onError(error);
        }
    }
}
