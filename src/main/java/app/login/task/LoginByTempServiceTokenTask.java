/*
 * Fetches account details from the cloud account service with getAccountInfo and turns a
 * successful reply into a single LoginResult passed to notifyResults. The reply comes back on a
 * callback stub built for each call. Its onSuccess ignores replies that arrive after a timeout,
 * stops the timer and hands the code to dealLoginResult. A success code then runs through three
 * steps. parseLoginBundle copies the token and account fields into this task's public fields,
 * loginIfValid chooses which bundle to read, and handleLoginBundle builds the HonorAccount.
 * Failures found in the reply are reported through onError with an ErrorStatus.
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
import cloud.melberio.ipc.ICloudAccount;
import cloud.melberio.ipc.login.LoginAccount;
import cloud.melberio.ipc.util.UuidUtil;
import app.util2.Logger2;

import base.core.client.api.handler.FlashingEndListener;
import base.core.client.api.handler.LoginResult;
import base.core.client.common.code.ResultCodes;
import base.core.client.service.aidl.AidlClientManager;
import base.core.client.service.aidl.BaseTask;
import base.core.support.util.BubbleTouchInterceptor;
import base.core.support.util.DeviceUtils;
import base.core.tools.data.safe.bundle.BundleReader;

public class LoginByTempServiceTokenTask extends BaseTask {

    /**
     * parseLoginBundle sets these from the success reply, and loginIfValid and handleLoginBundle
     * read them afterwards, so the fields carry the reply from one step to the next.
     */
    public String authAccount;
    public boolean useSelfAccount;
    public String authToken;
    public String loginUserName;
    public String countryIsoCode;

    public final int serviceType;
    public final Bundle extras;
    /**
     * Set in execute from the context and copied into the account by handleLoginBundle, so execute
     * must run before a reply is handled.
     */
    public String packageName;

    public LoginByTempServiceTokenTask(Context context, int serviceType, Bundle extras,
        FlashingEndListener loginListener) {
        // No listener is kept in this class; the one given here goes to the BaseTask constructor.
        super(context, loginListener);
        this.serviceType = serviceType;
        this.extras = extras;
    }

    private IAccountCallback createCallback() {
        return new IAccountCallback.AccountCallbackStub() {
            @Override
            public void onSuccess(int retCode, Bundle result) {
                Logger2.info("LoginByTempServiceTokenTask", "getCallback retCode:" + retCode);
                // The timeout path has already reported an error
                if (cancelledFlag.get()) {
                    Logger2.info("LoginByTempServiceTokenTask",
                        "has cancelled by timeout, return directly");
                    return;
                }

                stopTimer();

                dealLoginResult(retCode, result);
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
        Logger2.info("LoginByTempServiceTokenTask", "LoginByTempServiceTokenTask execute");
        AidlClientManager manager = AidlClientManager.getInstance(context);
        if (manager == null) {
            Logger2.error("LoginByTempServiceTokenTask", "aidlClientManager is null");
            return;
        }

        if (context == null) {
            Logger2.error("LoginByTempServiceTokenTask", "context is null");
            return;
        }

        packageName = context.getPackageName();

        ICloudAccount cloudAccount = manager.getCloudAccount();
        try {
            // The reply arrives later on the stub from createCallback. Nothing is returned from
            // this call.
            cloudAccount.getAccountInfo(packageName, serviceType, extras, createCallback());
        } catch (Exception e) {
            // Any exception from the remote call is only logged; no error is reported from here.
            Logger2.info("LoginByTempServiceTokenTask", "remote exception");
        }
    }

    @Override
    public void onTimeout(ErrorStatus e) {
        if (null == e) {
            e = new ErrorStatus(39, "timeout. retry again");
        }
        Logger2.info("LoginByTempServiceTokenTask", "timeout. retry again");
        onError(e);
    }

    /**
     * Example: retCode 8 and ResultCodes.Response.RESP_PARAM_INVALID both map to ErrorStatus 44,
     * each with its own message. -1 maps to 70, 1 maps to 29, and every other non-success code
     * maps to 5. The checks run in order, so if RESP_PARAM_INVALID equals one of the earlier
     * literal codes, the earlier branch wins.
     */
    private void dealLoginResult(int retCode, Bundle b) {
        if (666 == retCode) {
            if (null == b) {
                ErrorStatus errorStatus = new ErrorStatus(5, "service error, retInfo is null");
                onError(errorStatus);
                return;
            }
            parseLoginBundle(b);
        } else if (8 == retCode) {
            Logger2.info("LoginByTempServiceTokenTask",
                "dealLoginResult: call package no match");
            onError(new ErrorStatus(44,
                "the calling app package name was not matched"));
        } else if (-1 == retCode) {
            Logger2.info("LoginByTempServiceTokenTask",
                "dealLoginResult honor id has logged in");
            onError(new ErrorStatus(70,
                "HonorAccount has login"));
        } else if (1 == retCode) {
            Logger2.info("LoginByTempServiceTokenTask", "dealLoginResult signature invalid");
            onError(new ErrorStatus(29, "Signature invalid"));
        } else if (ResultCodes.Response.RESP_PARAM_INVALID == retCode) {
            Logger2.info("LoginByTempServiceTokenTask", "dealLoginResult invalid ");
            onError(new ErrorStatus(44,
                "Params invalid"));
        } else {
            onError(new ErrorStatus(5, "service error"));
        }
    }

    /**
     * getObject results are cast to String, so a non-string value under authAccount or authtoken
     * throws ClassCastException, which is reported as error 5.
     */
    private void parseLoginBundle(Bundle retInfo) {
        BundleReader rd = new BundleReader(retInfo);
        try {
            authAccount = (String) rd.getObject("authAccount");
            authToken = (String) rd.getObject("authtoken");
            // When the key is absent useSelfAccount is false, and loginIfValid then reads the
            // whole reply instead of its nested bundle.
            useSelfAccount =
                rd.getBoolean("useSelfAccount", false);
            // Optional keys are read only when present. If a key is absent, its field keeps its
            // previous value, which is null on a new task.
            if(rd.contains("loginUserName")) {
                loginUserName = rd.getString("loginUserName");
            }
            if(rd.contains("countryIsoCode")) {
                countryIsoCode = rd.getString("countryIsoCode");
            }
        } catch (ClassCastException exception) {
            ErrorStatus errorStatus =
                new ErrorStatus(5, "service error, classCastException");
            this.onError(errorStatus);
        }

        loginIfValid(authToken, authAccount, rd);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or empty token or account name
     * yields error 5 and no login result.
     */
    private void loginIfValid(String authToken, String authAccount, BundleReader rd) {
        if (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(authAccount)) {
            // With useSelfAccount the account data is the nested "bundle" entry, with the
            // top-level "envExtra" copied into it. Otherwise the whole reply is used. A missing
            // nested bundle is reported as error 5 by the null check in handleLoginBundle.
            if (useSelfAccount) {
                if (rd != null) {
                    Bundle bundle = rd.getBundle("bundle");
                    if(bundle != null) {
                        bundle.putBundle("envExtra", rd.getBundle("envExtra"));
                    }
                    this.handleLoginBundle(bundle);
                }
            } else {
                Bundle bundle = rd.toBundle();
                this.handleLoginBundle(bundle);
            }
        } else {
            Logger2.warn("LoginByTempServiceTokenTask", "authToken or accountName is null.");
            ErrorStatus errorStatus = new ErrorStatus(5, "authToken or accountName is null.");
            onError(errorStatus);
        }
    }

    /**
     * The account is left as it is when u0 returns text that is neither empty nor "null" in any
     * letter case. Otherwise t0 is given the value from UuidUtil.getUuid(context, 0), or "" when
     * that value is null.
     */
    private void fillDeviceIdIfMissing(HonorAccount account) {
        String deviceId = account.u0();
        if (!TextUtils.isEmpty(deviceId) && !"null".equalsIgnoreCase(deviceId)) {
            return;
        }

        String imei = UuidUtil.getUuid(context, 0);
        account.t0(imei != null ? imei : "");
    }

    /**
     * A null bundle is reported as error 5. Otherwise string entries that are absent read as null,
     * and siteId and homeZone default to 0.
     */
    private void handleLoginBundle(Bundle bundle) {
        if (bundle == null) {
            Logger2.info("LoginByTempServiceTokenTask", "bundle is null");
            onError(new ErrorStatus(5, "service error, bundle is null"));
            return;
        }

        String userId = (String) bundle.get("userId");
        int siteId = bundle.getInt("siteId", 0);
        String deviceId = (String) bundle.get("deviceId");
        String subDeviceId = (String) bundle.get("subDeviceId");
        String deviceType = (String) bundle.get("deviceType");
        String accountType = (String) bundle.get("accountType");
        String stValidStatus = bundle.getString("STValidStatus");

        String uuid = bundle.getString("uuid");

        Logger2.info("LoginByTempServiceTokenTask", "sendSuccess");
        String as_server_domain = bundle.getString("as_server_domain");
        String cas_server_domain = bundle.getString("cas_server_domain");
        String siteDomain =
            bundle.getString("siteDomain");
        int homeZone =
            bundle.getInt("homeZone", 0);

        // For account types that DeviceUtils.isSpecialAccountType accepts, the name is reformatted
        // by formatAccountName. The result overwrites the authAccount field itself, so the later
        // copy into the account uses the new form.
        if (DeviceUtils.isSpecialAccountType(accountType) && !TextUtils.isEmpty(authAccount)) {
            authAccount =
                BubbleTouchInterceptor
                    .formatAccountName(authAccount, accountType);
        }

        HonorAccount account = new HonorAccount();

        // The account is filled only when useSelfAccount is set or either named package is
        // installed. If neither holds, an empty HonorAccount still goes through
        // fillDeviceIdIfMissing and is reported as a login result.
        if ((authAccount != null) && (authToken != null)) {
            boolean isSetAcc = useSelfAccount
                || DeviceUtils.isPackageInstalled(context, "com.hihonor.id.ICloudService")
                || DeviceUtils.isPackageInstalled(context, "com.hihonor.id.HnICloudService");
            if(isSetAcc) {
                account.o(authAccount);
                account.A(deviceId);
                account.k0(subDeviceId);
                account.D(deviceType);
                account.k(siteId);
                account.n0(authToken);
                account.y0(userId);
                account.q0(packageName);
                account.r(accountType);
                account.P(loginUserName);
                account.J(countryIsoCode);
                account.V(stValidStatus);
                account.t0(uuid);
                account.f(as_server_domain);
                account.u(cas_server_domain);
                account.h0(siteDomain);
                account.e(homeZone);
            }
        }

        fillDeviceIdIfMissing(account);

        LoginAccount loginAccount = new LoginAccount();
        loginAccount.setAccount(account);
        LoginResult loginResult = new LoginResult(loginAccount);
        // notifyResults takes an array and an index; there is exactly one result here, so index 0
        // selects it.
        LoginResult[] loginResults = new LoginResult[] {loginResult};
        Logger2.info("LoginByTempServiceTokenTask", "loginResult");
        notifyResults(loginResults, 0);
    }
}
