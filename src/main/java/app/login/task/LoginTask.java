/*
 * Starts an account login through whichever AIDL interface AidlClientManager reports as in use,
 * and turns the reply into LoginResult notifications or an ErrorStatus, recording each stage
 * through EventReporter. execute picks the cloud or the legacy interface with isCloudAidl and
 * passes a matching callback stub. In both stubs only onComplete does work, and it forwards
 * through the static dispatchCallback to onCallback. onCallback measures the time since startTime
 * and drops the reply, with a report, when the timeout already fired. Otherwise it stops the timer
 * and calls handleLoginResult. On success that method saves and announces the account, and it maps
 * every other code to an error plus a report.
 */
package app.login.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.honorid.core.data.HonorAccount;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import cloud.melberio.ipc.IAccountCallback;
import cloud.melberio.ipc.login.LoginAccount;
import cloud.melberio.ipc.util.UuidUtil;
import app.util2.Logger2;
import cloud.legacy.ipc.ILegacyAccountCallback;

import base.core.client.api.handler.FlashingEndListener;
import base.core.client.api.handler.LoginResult;
import base.core.client.service.aidl.AidlClientManager;
import base.core.client.service.aidl.BaseTask;
import base.core.support.notify.AccountNotifier;
import base.core.support.storage.AccountStore;
import base.core.support.util.report.EventReporter;
import base.core.support.util.report.LogMessageBuilder;

public class LoginTask extends BaseTask {

    public String serviceType;
    public Bundle requestParams;
    /**
     * Taken when the task object is created, not when execute runs, so reported times include any
     * wait before execution.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Sent with every report. It stays null when the constructor gets null params and defaults to
     * "" when the params lack the key.
     */
    public String transId;

    /**
     * The code attached to every report; silent sign-in requests get one value and all other
     * requests get the other.
     */
    public int requestCode;


    public LoginTask(Context handlerContext, String serviceType, Bundle params,
        FlashingEndListener listener) {
        super(handlerContext, listener);
        // silentSignIn is read only from a non-null bundle, so a null bundle counts as non-silent.
        boolean isSilent = params != null && params.getBoolean("silentSignIn", false);
        requestCode = isSilent ? 907114521 : 907114505;
        this.serviceType = serviceType;
        requestParams = params;
        if (requestParams != null) {
            transId = params
                .getString("bundle_key_transid", "");
        }

    }

    /**
     * Example: if startTime was 1,000 ms and the reply arrives at 4,500 ms, time is 3,500, and
     * that value goes into every message reported for this reply.
     */
    private void onCallback(int retCode, Bundle bundle) {
        Logger2.info("LoginTask", "getCallback retCode:" + retCode);
        long time = System.currentTimeMillis() - startTime;
        // The timeout path has already reported an error
        if (cancelledFlag.get()) {
            // A late reply is still reported with code 4000 and the elapsed time, even though it
            // is otherwise dropped.
            String message =
                LogMessageBuilder.getInstance().buildMessage("has cancelled by timeout, return directly", requestParams, time);
            EventReporter.report(context, requestParams,
                requestCode, 4000, message, serviceType, transId,
                "api_ret");
            Logger2.info("LoginTask",
                "has cancelled by timeout, return directly");
            return;
        }

        stopTimer();


        handleLoginResult(retCode, bundle, time);
    }


    /**
     * Only onComplete carries the login reply. onSuccess and onTokenReceived are empty and the
     * other methods only log, so replies sent through them are not handled.
     */
    private IAccountCallback createIntentCallback() {
        return new IAccountCallback.AccountCallbackStub() {

            @Override
            public void onIntentResult(int m, Intent intent) {
                Logger2.info("LoginTask", "getIntentResult");
            }

            @Override
            public void onData(int i, Bundle data) {
                Logger2.info("LoginTask", "getRealNameInfoResult");
            }

            @Override
            public void onComplete(int retCode, Bundle bundle) {
                dispatchCallback(LoginTask.this, retCode, bundle);
            }

            @Override
            public void onFailure(int i) {
                Logger2.info("LoginTask", "logoutResult");
            }

            @Override
            public void onMessage(int i, String message) {
                Logger2.info("LoginTask", "getQrContentResult");
            }

            @Override
            public void onSuccess(int i, Bundle bundle) {
            }

            @Override
            public void onTokenReceived(int i, String s) {

            }

        };
    }

    // Callback for the legacy AIDL interface
    private ILegacyAccountCallback createAidlCallback() {
        return new ILegacyAccountCallback.LegacyAccountCallbackStub() {
            @Override
            public void onIntentResult(int m, Intent intent) {
                Logger2.info("LoginTask", "getIntentResult");
            }

            @Override
            public void onData(int i, Bundle rn) {
                Logger2.info("LoginTask", "getRealNameInfoResult");
            }

            @Override
            public void onComplete(int i, Bundle b) {
                dispatchCallback(LoginTask.this, i, b);
            }

            @Override
            public void onFailure(int i) {
                Logger2.info("LoginTask", "logoutResult");
            }

            @Override
            public void onMessage(int rc, String mes) {
                Logger2.info("LoginTask", "getQrContentResult");
            }

            @Override
            public void onSuccess(int i, Bundle retInfo) {
            }

        };
    }

    @Override
    public void execute() {
        Logger2.info("LoginTask", "LoginTask execute");
        AidlClientManager manager = AidlClientManager.getInstance(context);
        if (manager == null) {
            Logger2.error("LoginTask", "aidlClientManager is null");
            EventReporter.report(context, requestParams,
                requestCode, 5000, "aidlClientManager is null", serviceType,
                transId, "api_ret");
            return;
        }

        // The cloud interface is used only when the manager says so. Otherwise the legacy
        // interface receives the same service type and params.
        boolean isCloudAidl = manager.isCloudAidl();
        Logger2.info("LoginTask", "execute : isHonorAIDL : " + isCloudAidl);
        try {
            // The start report is sent before the remote call, so it is recorded even if the call
            // then throws.
            EventReporter.report(context, requestParams,
                requestCode, 3000, "call dravetia apk login", serviceType,
                transId, "start_hnid_apk");
            if (isCloudAidl) {
                manager.getCloudAccount()
                    .login(serviceType, requestParams, createIntentCallback());
            } else {
                manager.getLegacyAccount()
                    .login(serviceType, requestParams, createAidlCallback());
            }
        } catch (Exception e) {
            // Any exception from either login call is caught and only logged; no error or report
            // follows.
            Logger2.info("LoginTask", "login remote exception");
        }
    }

    @Override
    public void stopTimer() {
        super.stopTimer();
    }

    /**
     * onError runs first, then a report with code 39 and the time since startTime. A null status
     * is replaced with error 39.
     */
    @Override
    public void onTimeout(ErrorStatus e) {
        if (null == e) {
            e = new ErrorStatus(39, "login timeout. retry again");
        }
        Logger2.info("LoginTask", "login timeout. retry again");
        onError(e);
        long time = System.currentTimeMillis() - startTime;
        String message = LogMessageBuilder.getInstance()
            .buildMessage("login timeout. retry again", requestParams, time);
        EventReporter
            .report(context, requestParams, requestCode, 39,
                message, serviceType, transId,
                "api_ret");
    }

    @Override
    public String toString() {
        return "LoginTask{" +
            "mServiceType='" + serviceType + '\'' +
            '}';
    }

    /**
     * The account is left as it is when u0 returns text that is neither empty nor "null" in any
     * letter case. Otherwise t0 is given the value from UuidUtil.getUuid(context, 0), or "" when
     * that value is null.
     */
    private void fillAccountName(HonorAccount account) {
        String mAccountName = account.u0();
        if (!TextUtils.isEmpty(mAccountName) && !"null".equalsIgnoreCase(mAccountName)) {
            return;
        }
        String imei = UuidUtil.getUuid(context, 0);
        account.t0(imei != null ? imei : "");
    }

    /**
     * -1 is the success code here. Example: 0 gives ErrorStatus 31, 1 gives 29, 2 gives 30, 15
     * gives 55, 17 gives 57 and 18 gives 5. Each branch also sends a report, mostly under the same
     * code. Code 18 is reported as -1, and an unknown code such as 99 gives error 58 reported as
     * 200.
     */
    public void handleLoginResult(int retCode, Bundle bundle,long time) {
        // This return report is sent for every code, before the code is examined.
        EventReporter.report(context, requestParams,
            requestCode, 4000,
            LogMessageBuilder.getInstance().buildMessage("call dravetia apk login return", requestParams, time),
            serviceType, transId,
            "ret_hnid_apk");
        // errMsg starts empty. The success branch uses it as the fallback account name, and only
        // the code-16 branch overwrites it.
        String errMsg = "";
        if(-1 == retCode) {
            HonorAccount account = new HonorAccount().b(bundle);
            fillAccountName(account);
            // The account is saved before the login results are gathered and before the listener
            // or AccountNotifier hears of the login.
            AccountStore.getInstance(context).saveAccount(account);
            LoginResult[] loginResults = LoginAccount.getLoginResults(context);
            String accountName = !TextUtils.isEmpty(account.m()) ? account.m() : errMsg;
            Logger2.info("LoginTask", "loginResult");
            // findResultIndex gets the value from m(), or "" when m() is empty, and the index it
            // returns tells notifyResults which entry to pick.
            notifyResults(loginResults, LoginAccount.findResultIndex(loginResults, accountName));
            // AccountNotifier is called only after the listener has been given the results.
            AccountNotifier.getInstance(context).notifyLogin(context, account);

            EventReporter.report(context, requestParams,
                requestCode, 200,
                LogMessageBuilder.getInstance().buildMessage("ret onLogin", requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (0 == retCode) {
            this.onError(new ErrorStatus(31,
                "Account hasnot login"));
            EventReporter.report(context, requestParams,
                requestCode, 31,
                LogMessageBuilder.getInstance().buildMessage("Account hasnot login", requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (1 == retCode) {
            this.onError(new ErrorStatus(29,
                "Signature invalid"));
            EventReporter.report(context, requestParams,
                requestCode, 29,
                LogMessageBuilder.getInstance().buildMessage("Signature invalid",
                    requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (2 == retCode) {
            this.onError(new ErrorStatus(30,
                "serviceToken invalid"));
            EventReporter.report(context, requestParams,
                requestCode, 30,
                LogMessageBuilder.getInstance().buildMessage("serviceToken invalid",
                    requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (15 == retCode) {
            this.onError(new ErrorStatus(55,
                "scopes not authorize"));
            EventReporter.report(context, requestParams,
                requestCode, 55,
                LogMessageBuilder.getInstance().buildMessage("scopes not authorize",
                    requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (16 == retCode) {
            int errCode = 56;
            // Without a bundle, errCode stays 56 and errMsg stays empty. With one, missing keys
            // fall back to 56 and the default message.
            if (null != bundle) {
                errCode = bundle.getInt("errCode",
                    56);
                errMsg = bundle.getString("errMsg", "access server return error");
            }
            Logger2.error("LoginTask",
                "loginResult : errCode = " + errCode + " errMsg = " + errMsg);
            // Example: errCode 1101 gives ErrorStatus 67 and 1202 gives 68. Any other value, such
            // as 1300, is passed through as the status code. The report uses 56 in every case.
            if (1101 == errCode) {
                this.onError(new ErrorStatus(67,
                    errMsg));
            } else if (1202 == errCode) {
                this.onError(new ErrorStatus(68, errMsg));
            } else {
                this.onError(new ErrorStatus(errCode, errMsg));
            }
            EventReporter.report(context, requestParams,
                requestCode, 56,
                LogMessageBuilder.getInstance()
                    .buildMessage("access server return error ： " + errMsg,
                        requestParams, time), serviceType, transId,
                "ret_hnid_apk");
        } else if (17 == retCode) {
            this.onError(new ErrorStatus(57,
                "Mcp check fail"));
            EventReporter.report(context, requestParams,
                requestCode, 57,
                LogMessageBuilder.getInstance()
                    .buildMessage("mcp check fail", requestParams, time),
                serviceType, transId,
                "ret_hnid_apk");
        } else if (18 == retCode) {
            this.onError(new ErrorStatus(5,
                "network unaviable"));
            EventReporter.report(context, requestParams,
                requestCode, -1,
                LogMessageBuilder.getInstance()
                    .buildMessage("network unaviable", requestParams, time),
                serviceType, transId,
                "ret_hnid_apk");
        } else {
            Logger2.info("LoginTask", "DONT KNOW RET_CODE:");
            this.onError(new ErrorStatus(58,
                "Other errors"));
            EventReporter.report(context, requestParams,
                requestCode, 200,
                LogMessageBuilder.getInstance()
                    .buildMessage("DONT KNOW RET_CODE", requestParams, time),
                serviceType, transId,
                "ret_hnid_apk");
        }

    }

    /**
     * The callback stubs use this static entry point to reach the private onCallback of the given
     * task; both the cloud and the legacy stubs go through it.
     */
    public static void dispatchCallback(LoginTask loginTask, int retCode, Bundle bundle) {
        loginTask.onCallback(retCode, bundle);
    }



}
