/*
 * Signs the user in through one of two account paths, then syncs the user's profile and opens the
 * next screen. login uses the system path when NetworkCheckUtil reports the account app installed;
 * LoginNavigator then reports back to AccountCallback. Otherwise it uses the lite path through
 * AuthService and liteLogin. A successful authorisation on either path reaches loginJudge, which
 * swaps the auth code for a server token and hands off to syncUserInfo on a pool thread. That
 * thread queries the profile, may wipe local data while keeping session keys, saves the user, and
 * calls onUserIdSet to navigate and report STATUS_OK. The caller's listener hears one outcome
 * through notifyResult; static helpers refresh the access token and push user details to
 * MemberCardManager.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.login.IntroduceActivity;
import com.hihonor.heartstudy.activity.login.SelectGenderActivity;
import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.AccessTokenBean;
import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.heartstudy.dialog.MinorProtectDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.SleepAhiData;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.UserPresenter;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.honorid.core.data.UserAccountInfo;
import com.hihonor.honorid.core.data.UserInfo;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.secure.AesCryptor;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.log.MyLogUtil;

import app.core.account.client.callback.AccountCheckCallback;
import app.core.account.client.model.AuthAccount;
import app.core.account.client.model.AuthListener;
import app.core.account.sdk.api.LoginNavigator;
import base.config.AppConfig;
import app.util2.KvStore;
import app.util2.Logger2;
import app.core.base.common.util.SessionCleaner;
import listener.picker.GenericValueListener;
import health.sync.manager.DataManager;
import app.sync.cloud.DataSyncManagerImpl;
import app.core.heart.analytics.tracking.HealthRecorder;
import app.cloud.switches.CloudSwitchStatusHelper;
import dralenor.util.CommonUtil;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.RiskHintManager;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewModelUtils;
import com.google.gson.reflect.TypeToken;
import lite.auth.AuthService;
import app.core.account.auth.callback.AuthCallback2;
import app.core.account.auth.callback.AuthResultImpl;

import io.reactivex.rxjava3.functions.Action;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 登录授权及用户数据同步
 */
public class LoginUtils {
    public static final String TAG = "LoginUtils";
    /**
     * Scope names shared by scopeList and the instance scopes array.
     */
    public static final String OPENID_SCOPE = "openid";
    public static final String PROFILE_SCOPE = "profile";
    /**
     * Written as the row id of every User built for a login (liteLogin, handleLoginAccount,
     * onAuthSuccess), not as the account's user id.
     */
    public static final String LOGIN_FLAG = "1";
    /**
     * Put into both the login bundle and the logout bundle as "reqClientType".
     */
    public static final int REQ_CLIENT_TYPE = 5601;
    /**
     * Read from AppConfig once, when the class loads. Passed to newAuthBundle and to startSignIn.
     */
    public static final int authType = AppConfig.getLoginChannel();
    /**
     * Built when the class loads, through BaseApplication.getInstance(), so the application object
     * must exist before LoginUtils is first touched. These four scopes feed the system path; the
     * lite path uses the five-entry scopes array, which also asks for the country scope.
     */
    public static final List<String> scopeList = Arrays.asList(OPENID_SCOPE, PROFILE_SCOPE, BaseApplication.getInstance()
                                                               .getString(R.string.scope_account_mobile_number), BaseApplication.getInstance()
                                                                                                                                 .getString(
                                                                                                                                     R.string.scope_account_age_range));
    /**
     * Status code that liteLogin, liteLogout and checkPassword treat as success; any other code is
     * handled as failure.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Channel value written as "loginChannel" into both login bundles.
     */
    public static final int loginChannel = AppConfig.getLoginChannelSecondary();
    // 错误码
    public static final int ERROR_CODE = -1;
    /**
     * Scope set sent by liteLogin to AuthService.signIn; it holds one more entry than scopeList,
     * the account country scope.
     */
    public String[] scopes = new String[]{
        OPENID_SCOPE,
        PROFILE_SCOPE,
        BaseApplication.getInstance().getString(R.string.scope_account_country),
        BaseApplication.getInstance().getString(R.string.scope_account_mobile_number),
        BaseApplication.getInstance().getString(R.string.scope_account_age_range),
    };
    /**
     * Client id from AppConfig. Passed as the authorize argument to signIn and dispatchAuth, and
     * returned by getAppId for startSignIn.
     */
    public String authorizeUrl = AppConfig.getClientId();
    // app_id
    public String appId = AppConfig.getLiteChannelId();
    /**
     * Redirect URI that liteLogin passes to AuthService.signIn.
     */
    public String redirectUrl = "dravetia://redirect_url";
    /**
     * countryCode and serviceCode are empty here and are passed unchanged to signIn, dispatchAuth
     * and openAccountManager.
     */
    public String countryCode = "";
    public String serviceCode = "";

    /**
     * Set by login() to the application context, so liteLogin and the static getters read null if
     * login() has not run.
     */
    public Context appContext;
    /**
     * Cleared by notifyResult after its first use, so a second result for the same login is
     * dropped.
     */
    public LoginResultListener resultListener;
    /**
     * Created by initLoginBundle on the system path. onError mutates it in place before retrying
     * startAuth.
     */
    public Bundle loginBundle;
    /**
     * Not assigned anywhere in this class; getAuthBundle builds a fresh bundle on each call
     * instead.
     */
    public Bundle authBundle;
    /**
     * Created in login() on the system path and handed to every LoginNavigator call as the result
     * listener.
     */
    public AccountCallback accountCallback;
    /**
     * Shared with syncUserInfo through getUserPresenter, so loads and saves go through the same
     * presenter.
     */
    public UserPresenter userPresenter = new UserPresenter();

    /**
     * 刷新access_token并同步会员卡用户信息
     *
     * @param user 用户信息
     */
    public static void refreshAccessToken(User user) {
        // Non-forced request that also pushes picture, phone and nickname to the member card after
        // the token arrives.
        requestAccessToken(false, true, user);
    }

    /**
     * 请求access_token
     *
     * @param isForce 是否强制刷新token
     */
    public static void requestAccessToken(boolean isForce, boolean isRefreshUser, User user) {
        // Returns at once; the request and the member-card updates run on a ThreadPoolUtil worker.
        // user must be non-null because its id is read inside the task.
        Logger2.warn(TAG, "getAccessToken isRefresh is " + isForce + ", isRefreshUser is " + isRefreshUser);
        ThreadPoolUtil.runAsync(() -> {
            // params stays null unless isForce is set, so the normal request sends no body fields
            // and a forced one sends only forceRefresh=true.
            Map<String, Object> params = null;
            if (isForce) {
                params = new HashMap<>(1);
                params.put("forceRefresh", true);
            }
            Type type = new TypeToken<AccessTokenBean>() {}.getType();
            // The blocking encrypted call is safe here only because this lambda runs off the main
            // thread.
            HttpCallBean callBean1 = HttpService.exeEncryptRequest("auth/v1/getAccessToken", params, type);
            // A missing response or missing data ends the task quietly; the member card is not
            // told about the login in that case.
            if (callBean1 == null) {
                Logger2.warn(TAG, "getAccessToken callBean is null");
                return;
            }
            AccessTokenBean token = (AccessTokenBean) callBean1.getData();
            if (token == null) {
                Logger2.warn(TAG, "getAccessToken token is null");
                return;
            }
            // Login is reported to the member card before personal info, so setMemberCardInfo
            // always follows a successful onLoginFinished call.
            setMemberLoginSuccess(user.getUserId(), token.getAccessToken());
            if (isRefreshUser) {
                setMemberCardInfo(user.getPic(), user.getPhone(), user.getNickName());
            }
        });
    }

    /**
     * Bundle for startAuth when no account is signed in (see getLogoutBundle). It differs from
     * initLoginBundle only in needAuth=true.
     */
    private Bundle buildLoginBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", loginChannel);
        bundle.putInt("reqClientType", REQ_CLIENT_TYPE);
        bundle.putBoolean("AIDL", false);
        bundle.putBoolean("needAuth", true);
        return bundle;
    }

    private Bundle buildAuthBundle() {
        // Called afresh by getAuthBundle for each resumeAuth, using authorizeUrl, authType and
        // scopeList.
        return LoginNavigator.newAuthBundle(authorizeUrl, authType, scopeList, true, true);
    }

    /**
     * Replaces loginBundle with needAuth=false. onError later flips it to true in place when it
     * retries authorisation.
     */
    private void initLoginBundle() {
        loginBundle = new Bundle();
        loginBundle.putInt("loginChannel", loginChannel);
        loginBundle.putInt("reqClientType", REQ_CLIENT_TYPE);
        loginBundle.putBoolean("AIDL", false);
        loginBundle.putBoolean("needAuth", false);
    }

    private void reportAhiOnce() {
        // When cloud switch 8 reads as on, the data counts as already reported and nothing is
        // sent.
        boolean isReported = CloudSwitchStatusHelper.getInstance().isSwitchOn(8);
        Logger2.info(TAG, "start to save data isReported:" + isReported);
        if (isReported) {
            return;
        }
        // The database read in reportAhiData must not run on the caller's thread, so it is queued
        // on the pool.
        ThreadPoolUtil.runAsync(this::reportAhiData);
    }

    private void reportAhiData() {
        // Loads every stored daily sleep row, then records each usable value through
        // HealthRecorder.
        List<SleepAhiData> reportList = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayDataDao().getAhiAllDayData();
        if (CommonUtil.isEmptyList(reportList)) {
            Logger2.warn(TAG, "reportList is null");
            return;
        }
        Logger2.info(TAG, "reportList size:" + reportList.size());
        // Rows that are null or have an empty AHI string are skipped. The others must hold a value
        // that Float.parseFloat accepts, for example "12.5" becomes 12.5f.
        for (SleepAhiData data : reportList) {
            if (data == null) {
                continue;
            }
            String ahi = data.getAhi();
            if (TextUtils.isEmpty(ahi)) {
                continue;
            }
            HealthRecorder.recordAhi(Float.parseFloat(ahi), data.getDate());
        }

    }

    /**
     * Runs after authorisation on either path. The region is saved as "country" first, so
     * clearIfCreateTimeChanged can keep it across a later wipe.
     */
    private void loginJudge(Context context, User user, String serverAuthCode, String regionCode) {
        Logger2.info(TAG, "loginJudge:" + regionCode);
        KvStore.putString("country", regionCode);
        //查询本地数据库
        userPresenter.loadUsers(new DbCallback<User>() {
            @Override
            public void call(boolean success, List<User> users) {
                // A failed local load ends the login with STATUS_FAIL before any token request is
                // made.
                Logger2.info(TAG, "success:" + success);
                if (!success) {
                    notifyResult(LoginResultListener.STATUS_FAIL);
                    return;
                }
                // Only the first stored user is compared; an empty or null list counts as no
                // previous user.
                User oldUser = users != null && users.size() > 0 ? users.get(0) : null;
                Logger2.debug(TAG, "load old user");
                AccountHttpDataSourceImpl dataSource = new AccountHttpDataSourceImpl();
                // The push token is read from "honor_push" and falls back to "" when unset.
                dataSource.getToken(serverAuthCode, KvStore.getStringOr("honor_push", ""),
                    (result, errCode, response) -> {
                        Logger2.info(TAG, "get token result:" + result);
                        boolean isDataDeleted = false;
                        if (result) {
                            // The lite path builds its User with no user id, so the id comes from
                            // the token response; the system path already carries one.
                            if (TextUtils.isEmpty(user.getUserId())) {
                                user.setUserId(response.getUserID());
                            }
                            // The current id is set before the comparison below, so the session
                            // already points at the new account when old data is marked for
                            // removal.
                            UserCenter.getInstance().setCurUserId(user.getUserId());
                            //判断userId不相同则清空本地数据
                            if (oldUser != null && oldUser.getUserId() != null &&
                                !oldUser.getUserId().equals(user.getUserId())) {
                                Logger2.debug(TAG, "new user,remove old data");
                                // When a different account signs in, its stored cloud status and
                                // deny counters are zeroed. syncUserInfo then compares the new
                                // status against 0.
                                KvStore.putInt("old_user_cloud_status", 0);
                                KvStore.putInt("user_deny_cloud_switch_open_count", 0);
                                KvStore.putInt("user_deny_cloud_switch_open_time", 0);

                                // isDataDeleted tells syncUserInfo to clear the removed user's data
                                // (keeping the new session) and not to merge its profile back in.
                                isDataDeleted = true;
                            }
                            // Sent before the profile query, so receivers hear success even when
                            // syncUserInfo later ends in STATUS_FAIL, for example for a minor.
                            LocalBroadcastManager.getInstance(context)
                                                 .sendBroadcast(new Intent("login_result_success"));
                            Logger2.info(TAG, "sendLocalBroadCast LOGIN_RESULT_SUCCESS");
                            // 切换用户时候将createTime进行覆盖
                            user.setCreateTime(oldUser != null ? oldUser.getCreateTime() : "");
                            // Login telemetry carries a SHA-256 hash of the server user id, not
                            // the raw id.
                            HealthRecorder.recordLogin(true, true,
                                AesCryptor.getSHA256Str(response.getUserID()));
                            syncUserInfo(user, isDataDeleted, oldUser);
                        } else {
                            // Token failure reports STATUS_FAIL and records a failed login with an
                            // empty account hash.
                            notifyResult(LoginResultListener.STATUS_FAIL);
                            HealthRecorder.recordLogin(true, false, "");
                        }
                    });
            }
        });
    }

    private void logAccountResult(AuthAccount authAccount) {
        String mAccountName = authAccount.getAccountName();
        String mUserId = authAccount.getUserId();
        // Several getters here are called only for their values, which are not used; only the
        // assigned values reach the log line.
        authAccount.getSessionFlag();
        String mDeviceId = authAccount.getDeviceId();
        authAccount.getRequestTime();
        authAccount.getLoginMode();
        authAccount.getSource();
        authAccount.getAppVersion();
        String mAccessToken = authAccount.getAccessToken();
        String mLoginUserName = authAccount.getLoginUserName();
        String stStatus = authAccount.getStatus();
        String serviceCountryCode = authAccount.getServiceCountryCode();
        String serverAuthCode = authAccount.getServerAuthCode();
        String openId = authAccount.getOpenId();
        // 凭证只记录是否存在，不输出明文
        String loginResult = "mAccountName:" + mAccountName + "，" + "mUserId:" + mUserId
                             + "，" + "stStatus:" + stStatus + "，" + "serviceCountryCode:" + serviceCountryCode + "，"
                             + "mLoginUserName:" + mLoginUserName + "，" + "mAccessToken:" + (TextUtils.isEmpty(mAccessToken) ? "" : "***") + "，"
                             + "mDeviceId:" + mDeviceId + "，" + "serverAuthCode:" + (TextUtils.isEmpty(serverAuthCode) ? "" : "***") + "，" + "openId:" + openId;
        Logger2.debug(TAG, "AccountResult " + loginResult);
    }

    private void syncUserInfo(final User user, final boolean isDataDeleted, final User oldUser) {
        // The whole body runs on a pool thread: the blocking queryUser call, the latch wait in
        // clearIfCreateTimeChanged and the store writes.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Type type = new TypeToken<UserBean>() {}.getType();
                HttpCallBean callBean = HttpService.exeEncryptRequest("user/v1/queryUser", null, type);
                UserBean userBean = (UserBean) callBean.getData();
                // With no profile the login fails here and no local user is saved.
                if (userBean == null) {
                    Logger2.info(TAG, "userBean is null");
                    notifyResult(LoginResultListener.STATUS_FAIL);
                } else {
                    Logger2.info(TAG, "userBean.getAgeGroupFlag()=====" + userBean.getAgeGroupFlag());
                    // Non-adult accounts fail the login and get the minor-protection dialog, whose
                    // close handler signs the account out. Nothing after this line runs for them.
                    if (!userBean.isAdult()){
                        notifyResult(LoginResultListener.STATUS_FAIL);
                        showMinorProtectDialog();
                        return;
                    }
                    // 保存用户云开关配置
                    CloudSwitchStatusHelper.getInstance().setSwitchStatus(userBean.getIsUploadCloud());
                    // Called after setSwitchStatus, so switch 8 already reflects the server value
                    // when reportAhiOnce checks it.
                    reportAhiOnce();
                    RiskHintManager.getInstance().setSuppressed(userBean.getSupportVisit());
                    // One hashed account id and one timestamp are shared by the three
                    // HealthRecorder switch records below.
                    String accountId = AesCryptor.getSHA256Str(user.getUserId());
                    long authSuccessTs = System.currentTimeMillis();
                    int cloudDataSwitchStatus = CloudSwitchStatusHelper.getInstance().isSwitchOn(1) ? 1 : 0;
                    HealthRecorder.recordCloudSwitch(cloudDataSwitchStatus, accountId, authSuccessTs);
                    HealthRecorder.recordVisit(userBean.getSupportVisit() ? 1 : 0, accountId, authSuccessTs);
                    // 测试结果优化开关配置
                    boolean testResultOptimizeStatus = CloudSwitchStatusHelper.getInstance().isSwitchOn(4);
                    Logger2.info(TAG, "  userBean.getIsUploadCloud():   " + userBean.getIsUploadCloud());
                    Logger2.info(TAG, "  isSwitchOn:   " + cloudDataSwitchStatus + " getSupportVisit()  " + (
                        userBean.getSupportVisit() ? 1 : 0) + "  testResultOptimizeStatus " + testResultOptimizeStatus);
                    HealthRecorder.recordOptimize(testResultOptimizeStatus ? 1 : 0, accountId, authSuccessTs);
                    // user.createTime was set in loginJudge from the old stored user ("" if none),
                    // so this compares the local value with the server value.
                    String oldCreateTime = user.getCreateTime();
                    String createTime = userBean.getCreateTime();
                    // Must run before the store writes that follow, because it can wipe local
                    // data; user_info_complete, login_success and old_user_cloud_status are
                    // written after it and so survive.
                    clearIfCreateTimeChanged(oldCreateTime, createTime, isDataDeleted);
                    Logger2.info("CloudSyncImpl", "startCloudSyncAll====");
                    // Overwrites the user's profile fields with server values, including
                    // createTime; mergeUserInfo may put local values back.
                    fillUserFromBean(user, userBean);
                    UserPresenter userPresenter = getUserPresenter();
                    // The profile counts as complete when nothing is missing or when
                    // getIsFirstLogin() is 1; jumpToPage reads this flag to skip
                    // SelectGenderActivity.
                    if (!userPresenter.needFillUserInfo(user) || userBean.getIsFirstLogin() == 1) {
                        KvStore.putBool("user_info_complete", true);
                    }
                    KvStore.putBool("login_success", true);
                    // Local edits win only for the same account (isDataDeleted false) when the
                    // stored user has a non-zero change status. Otherwise the server profile
                    // stands and the status resets to 0.
                    boolean needMerge = oldUser != null && !isDataDeleted &&
                                        oldUser.getChangeStatus() != 0;
                    if (needMerge) {
                        mergeUserInfo(user, oldUser);
                    } else {
                        user.setChangeStatus(0);
                    }
                    //登录成功后刷新一次access_token
                    refreshAccessToken(user);
                    //用户云上传开关和上个用户不一致时重置拒绝打开的计数和时间
                    int userCloudStatus = userBean.getIsUploadCloud() & 1;
                    // Only the low bit of getIsUploadCloud() is compared: a value of 3 gives 1.
                    // With a stored 1 and a new 1 the counters stay; with a stored 0 and a new 1
                    // they reset. The check is skipped when there was no previous user.
                    if (oldUser != null && userCloudStatus != KvStore.getIntOr(
                        "old_user_cloud_status", 0)) {
                        KvStore.putInt("user_deny_cloud_switch_open_count", 0);
                        KvStore.putInt("user_deny_cloud_switch_open_time", 0);
                    }
                    // 更新旧用户云开关记录
                    KvStore.putInt("old_user_cloud_status",
                        userBean.getIsUploadCloud() & 1);
                    // onUserIdSet, which navigates and reports STATUS_OK, runs from this
                    // completion action, so the saved user is written first.
                    userPresenter.insertOrUpdateUser(user, new Action() {
                        @Override
                        public void run() throws Throwable {
                            onUserIdSet(userBean.getUid());
                        }
                    });
                    // Policy 0 is set here, on the success branch only.
                    DataSyncManagerImpl.getInstance().setPolicy(0);
                }
            }
        });
    }

    /**
     * 存储新的access_token、用户信息
     *
     * @param user 用户信息
     */
    public static void setAccessUserInfo(UserBean user) {
        // Turns a server profile into a minimal User (id, picture, phone, nickname) just to drive
        // refreshAccessToken; nothing is stored locally.
        if (user == null) {
            Logger2.warn(TAG, "setAccessUserInfo userBean is null");
            return;
        }
        User userBean = new User();
        userBean.setUserId(user.getId());
        userBean.setPic(user.getHeadImage());
        userBean.setPhone(user.getPhone());
        userBean.setNickName(user.getNickname());
        refreshAccessToken(userBean);
    }

    public static void setMemberCardInfo(String headPicture, String phone, String nickName) {
        // Null or empty values become "", so the map never holds null for these three keys.
        Map<String, String> map = new HashMap<>();
        try {
            map.put("headPictureURL", TextUtils.isEmpty(headPicture) ? "" : headPicture);
            map.put("phoneNumber", TextUtils.isEmpty(phone) ? "" : phone);
            map.put("name", TextUtils.isEmpty(nickName) ? "" : nickName);
            // Any exception from the member-card call is caught and only logged, so callers such
            // as requestAccessToken carry on.
            MemberCardManager.getInstance().setUserPersonalInfo(map);
        } catch (Exception e) {
            Logger2.error(TAG, "setMemberCard is in error case");
        }
    }

    public static void setMemberLoginSuccess(String userId, String accessToken) {
        Map<String, String> map = new HashMap<>();
        try {
            // Same null-to-"" rule as setMemberCardInfo. The token is logged only as present (***)
            // or empty.
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
            map.put("accessToken", !TextUtils.isEmpty(accessToken) ? accessToken : "");
            MyLogUtil.d("userId:" + userId);
            // token只记录是否存在，不输出明文
            MyLogUtil.d("accessToken:" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
            Logger2.info(TAG, "setMemberSuccess");
            // 37001 is the code passed for a successful login; onError and onFinish pass 37003,
            // and onLogout passes 37002.
            MemberCardManager.getInstance().onLoginFinished(map, 37001);
        } catch (Exception e) {
            Logger2.error(TAG, "setMemberCard is in error case");
        }
    }

    /**
     * Lets the anonymous Runnable in syncUserInfo reach the instance presenter without shadowing
     * its name.
     */
    private UserPresenter getUserPresenter() {
        return this.userPresenter;
    }

    /**
     * 创建时间变化时清空本地数据，保留鉴权信息
     */
    private void clearIfCreateTimeChanged(String oldCreateTime, String newCreateTime, boolean isUserChanged) {
        Logger2.info(TAG, "old createTime:" + oldCreateTime + ",createTime:" + newCreateTime);
        // Keeps data when the account is unchanged and either there was no local createTime or it
        // matches the server value. Example: old "" and new "X" keeps data; old "A" and new "B"
        // wipes it; a changed account always wipes.
        if (!isUserChanged && (TextUtils.isEmpty(oldCreateTime) || TextUtils.equals(oldCreateTime, newCreateTime))) {
            return;
        }
        // The latch turns the callback-based clearAllData into a blocking wait. This thread is a
        // pool thread, so the main thread is never held.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Session values are read before the wipe so the user stays signed in afterwards; pushes
        // use the push token and "country" was set in loginJudge.
        String token = KvStore.getStringOr("Authorization", "");
        String publicKey = KvStore.getStringOr("publicKey", "");
        String country = KvStore.getStringOr("country", "");
        String pushToken = KvStore.getStringOr("honor_push", "");
        String curUserId = UserCenter.getInstance().getCurUserId();
        // The latch is released whatever the success flag, so a failed clear still lets the login
        // continue.
        clearAllData(aBoolean -> countDownLatch.countDown());
        try {
            // If interrupted, the wait ends early and the session values are written back anyway.
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logger2.info(TAG, "wait delete:" + e.getMessage());
        }
        // Written after the wipe, so these values replace whatever the clear left behind.
        KvStore.putString("Authorization", token);
        KvStore.putString("publicKey", publicKey);
        KvStore.putString("country", country);
        KvStore.putString("honor_push", pushToken);
        UserCenter.getInstance().setCurUserId(curUserId);
    }

    /**
     * 拉起账号内置App校验登录口令
     *
     * @param context  上下文
     * @param password 用户输入的口令
     */
    public static void checkPassword(Context context, String password, GenericValueListener<Void> listener) {
        // Failures are only logged: listener is called with null on status 200 and never on any
        // other result or on an exception.
        try {
            AuthService.checkUserPassword(context, password, "", "", result -> {
                //返回码为200时，代表口令校验通过，其余均为失败
                if (result.getStatusCode() == SUCCESS_CODE) {
                    // listener may be null; a successful check then has no effect beyond the SDK
                    // call.
                    if (listener != null) {
                        listener.onValueChanged(null);
                    }
                } else {
                    Logger2.info(TAG, "check pass word fail：" + "errCode=" + result.errCode + System.lineSeparator() + "errMsg=" + result.getErrorMessage());
                }
            });
        } catch (Exception e) {
            // Only the exception's class name is logged.
            Logger2.error(TAG, "chkUserPassword error " + e.getClass().getSimpleName());
        }
    }

    /**
     * Static accessors used by the anonymous callbacks and AccountCallback to read this LoginUtils
     * instance's state.
     */
    private static Context getContext(LoginUtils loginUtils) {
        return loginUtils.appContext;
    }

    /**
     * Builds a new auth bundle on every call rather than returning authBundle.
     */
    private static Bundle getAuthBundle(LoginUtils loginUtils) {
        return loginUtils.buildAuthBundle();
    }

    private static AccountCallback getAccountCallback(LoginUtils loginUtils) {
        return loginUtils.accountCallback;
    }

    /**
     * Returns the shared loginBundle, so onError's needAuth and AIDL edits persist for later
     * retries.
     */
    private static Bundle getLoginBundle(LoginUtils loginUtils) {
        return loginUtils.loginBundle;
    }

    private static List getScopeList() {
        return scopeList;
    }

    /**
     * Returns authorizeUrl, which onError passes to startSignIn.
     */
    private static String getAppId(LoginUtils loginUtils) {
        return loginUtils.authorizeUrl;
    }

    private static int getAuthType() {
        return authType;
    }

    /**
     * Returns a fresh needAuth=true bundle for the not-signed-in startAuth call in login().
     */
    private static Bundle getLogoutBundle(LoginUtils loginUtils) {
        return loginUtils.buildLoginBundle();
    }


    /**
     * Last step of a successful sync: stores the server uid, navigates, then reports STATUS_OK and
     * refreshes the attention view model's data.
     */
    private void onUserIdSet(String uid) {
        KvStore.putString("userid", uid);
        // Navigation comes before notifyResult, so the next screen is already starting when the
        // listener hears STATUS_OK.
        jumpAfterLogin();
        notifyResult(LoginResultListener.STATUS_OK);
        //更新登录成功后数据
        Logger2.info(TAG, "update User from server");
        // clearLiveData runs before the two queries so the new account never shows the previous
        // account's cached values.
        AttentionAppViewModel mAttentionViewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        mAttentionViewModel.clearLiveData();
        mAttentionViewModel.autoQueryUnreadMsgCount();
        mAttentionViewModel.autoQueryMyAttention();
    }

    private void clearAllData(Consumer<Boolean> consumer) {
        // The guide flag is read before the clear and written back in the callback so the wipe
        // does not reset it.
        boolean hasShowGuide = KvStore.getBool("has_show_guide");
        DataManager.getInstance().clearAll(isSuccess -> {
            Logger2.info(TAG, "clear isSuccess = " + isSuccess);
            // agreement_confirm is forced to true after every clear here, unlike liteLogout, which
            // restores it only if it was set.
            KvStore.putBool("agreement_confirm", true);
            //保留体验指南显示状态
            KvStore.putBool("has_show_guide", hasShowGuide);
            // consumer may be null. Otherwise it receives the clear's success flag, and login()
            // and clearIfCreateTimeChanged continue from it.
            if (consumer != null) {
                Logger2.info(TAG, "delete data end");
                consumer.accept(isSuccess);
            }
        });
    }

    public static void fillUserFromBean(User user, UserBean userBean) {
        user.setSex(userBean.getSex());
        String birthday = userBean.getBirthday();
        // Birthdays longer than four characters are cut to their first four, for example
        // "1990-05-12" becomes "1990"; shorter, null or empty values pass through unchanged.
        if (!TextUtils.isEmpty(birthday) && birthday.length() > 4) {
            birthday = birthday.substring(0, 4);
        }
        user.setBirthday(birthday);
        // Height and weight are stored as text via String.valueOf.
        user.setHeight(String.valueOf(userBean.getHeight()));
        user.setWeight(String.valueOf(userBean.getWeight()));
        user.setPhone(userBean.getPhone());
        user.setName(userBean.getName());
        user.setNickName(userBean.getNickname());
        user.setPic(userBean.getHeadImage());
        user.setCreateTime(userBean.getCreateTime());
        user.setCity(userBean.getCity());
        user.setSupportVisit(userBean.getSupportVisit());
    }

    private void mergeUserInfo(User currentUser, User oldUser) {
        // Status 1 keeps the merged local edits marked as changed for the next login's needMerge
        // check.
        currentUser.setChangeStatus(1);
        // Only sex, name, birthday (cut to four characters, as in fillUserFromBean), height,
        // weight and city come from the old user. Phone, nickname, picture and createTime keep the
        // server values.
        currentUser.setSex(oldUser.getSex());
        String birthday = oldUser.getBirthday();
        if (!TextUtils.isEmpty(birthday) && birthday.length() > 4) {
            birthday = birthday.substring(0, 4);
        }
        currentUser.setName(oldUser.getName());
        currentUser.setBirthday(birthday);
        currentUser.setHeight(String.valueOf(oldUser.getHeight()));
        currentUser.setWeight(String.valueOf(oldUser.getWeight()));
        currentUser.setCity(oldUser.getCity());
    }

    public void jumpAfterLogin() {
        // Marks the account logged in before navigating. jumpToPage(false) then goes to
        // HomeActivity once the intro and profile flags are set.
        AccountHelper.getInstance().setLoggedIn(true);
        jumpToPage(false);
    }

    public void jumpToPage(boolean isJumpHome) {
        Context context = BaseApplication.getAppContext();
        Intent intent;
        // Checks run in order: without start_experience the intro opens; otherwise an incomplete
        // profile opens SelectGenderActivity; otherwise isJumpHome picks SplashActivity (true) or
        // HomeActivity (false).
        if (!KvStore.getBool("start_experience")) {
            intent = new Intent(context, IntroduceActivity.class);
            Logger2.info(TAG, "jump introduce");
        } else if (!KvStore.getBool("user_info_complete")) {
            intent = new Intent(context, SelectGenderActivity.class);
            Logger2.info(TAG, "jump to fill info");
        } else {
            if (isJumpHome) {
                Logger2.info(TAG, "jump splash");
                intent = new Intent(context, SplashActivity.class);
            } else {
                Logger2.info(TAG, "jump home");
                intent = new Intent(context, HomeActivity.class);
            }
        }
        // The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void liteLogin() {
        try {
            // Needs appContext from login(). Any exception thrown by signIn itself is caught and
            // logged without notifying the listener.
            AuthService.signIn(appContext, authorizeUrl, scopes, redirectUrl, true, countryCode, serviceCode, null, authResult -> {
                int statusCode = authResult.getStatusCode();
                Logger2.info(TAG, "liteLogin statusCode:" + statusCode);
                // On status 200 the auth code must be non-empty to continue. An empty code is only
                // logged, so the listener hears nothing on that branch.
                if (statusCode == SUCCESS_CODE) {
                    // 授权成功逻辑
                    String authCode = authResult.getAuthCode();
                    String regionCode = authResult.getRegionCode();
                    if (!TextUtils.isEmpty(authCode)) {
                        User user = new User();
                        // The lite user starts with no user id; loginJudge fills it from the token
                        // response.
                        user.setId(LoginUtils.LOGIN_FLAG);
                        // The old session is cleared before loginJudge starts its token exchange.
                        SessionCleaner.clearSession(appContext);
                        loginJudge(appContext, user, authCode, authResult.getRegionCode());
                        // authCode不输出明文
                        Logger2.info(TAG, "authCode=***,regionCode=" + regionCode);
                    } else {
                        Logger2.info(TAG, "authCode is empty");
                    }
                } else {
                    int errCode = authResult.errCode;
                    String errMsg = authResult.getErrorMessage();
                    //登录回调授权失败
                    notifyResult(LoginResultListener.STATUS_CANCEL);
                    Logger2.error(TAG, "登陆授权失败：" + "errCode=" + errCode + "errMsg=" + errMsg);
                }
            });
        } catch (Exception e) {
            Logger2.error(TAG, "liteLogin signIn error");
        }
    }

    //退出登录
    public void liteLogout(String accountNickName){
        try {
            // Sets up the lite SDK the same way login() does before opening the account manager.
            AuthService.dispatchAuth(BaseApplication.getAppContext(), authorizeUrl, appId, serviceCode);
            AuthService.setSdkMode(2);

            AuthService.openAccountManager(BaseApplication.getAppContext(), accountNickName, countryCode, serviceCode, new AuthCallback2<AuthResultImpl>() {
                @Override
                public void onResult(AuthResultImpl result) {
                    int statusCode = result.getStatusCode();
                    // Only status 200 with success true clears data. Every result, including
                    // failures, is logged below.
                    if (statusCode == SUCCESS_CODE && result.success) {
                        // 退出成功后清理本地用户数据
                        AccountHelper.getInstance().setLoggedIn(false);
                        // Both flags are read before clearAll so they can be restored in its
                        // callback.
                        boolean isAgreeAgreement = KvStore.getBool("agreement_confirm");
                        boolean hasShowGuide = KvStore.getBool("has_show_guide");
                        Logger2.info(TAG,"liteLoginOut");
                        DataManager.getInstance().clearAll(isSuccess -> {
                            Logger2.info(TAG, "clear isSuccess = " + isSuccess);
                            //保存隐私协议同意状态
                            if (isAgreeAgreement) {
                                KvStore.putBool("agreement_confirm", true);
                            }
                            // login_success is set to false after the clear, and the app then
                            // exits and restarts with no signed-in user.
                            KvStore.putBool("login_success", false);
                            //保留体验指南显示状态
                            KvStore.putBool("has_show_guide", hasShowGuide);
                            BaseActivity.exitApp();
                            BaseApplication.restartApp();
                        });
                    }
                    // Runs after the clear has been started and does not wait for its callback.
                    Logger2.error(TAG, "signOutResult " + result.toString());
                }
            });
        } catch (Exception e) {
            Logger2.error(TAG,"liteLogin signIn error");
        }
    }

    public void login(LoginResultListener resultListener) {
        // Both fields must be set before either path runs, since liteLogin, AccountCallback and
        // notifyResult read them.
        this.appContext = BaseApplication.getAppContext();
        this.resultListener = resultListener;
        // The system path is taken only when the account app is installed; otherwise dispatchAuth
        // and setSdkMode(2) prepare the SDK, then liteLogin runs.
        if (NetworkCheckUtil.isAccountAppInstalled(this.appContext)) {
            // 走系统登录
            initLoginBundle();
            // 设置回调
            accountCallback = new AccountCallback(this.appContext);
            // 判断是否存在账号
            LoginNavigator.checkLoginState(appContext, new AccountCheckCallback() {
                @Override
                public void onResult(boolean isLogin, int statusCode) {
                    // A signed-in account resumes authorisation with a fresh auth bundle.
                    // Otherwise local data is cleared first, and startAuth runs only from the
                    // clear's callback.
                    if (isLogin) {
                        LoginNavigator
                            .resumeAuth(LoginUtils.getContext(LoginUtils.this), UiUtils.getPackageName2(),
                                LoginUtils.getAuthBundle(LoginUtils.this),
                                LoginUtils.getAccountCallback(LoginUtils.this));

                    } else {
                        // 删除数据
                        Logger2.info(TAG, "deleteData for not login");
                        clearAllData(isSuccess -> LoginNavigator
                            .startAuth(LoginUtils.getContext(LoginUtils.this), UiUtils.getPackageName2(),
                                LoginUtils.getLogoutBundle(LoginUtils.this),
                                LoginUtils.getAccountCallback(LoginUtils.this)));
                    }
                }
            });
        } else {
            // 走lite模式
            AuthService.dispatchAuth(appContext, authorizeUrl, appId, serviceCode);
            AuthService.setSdkMode(2);
            liteLogin();
        }
    }

    public void notifyResult(int notifyCode) {
        // Delivers at most one result per login() call: the listener is dropped after use, and
        // later calls do nothing until login() sets a new one.
        if (this.resultListener != null) {
            this.resultListener.onResult(notifyCode);
            this.resultListener = null;
        }
    }

    public interface LoginResultListener {
        /**
         * Codes passed to onResult: STATUS_FAIL for errors, STATUS_OK after onUserIdSet,
         * STATUS_CANCEL for a lite-path error or a 3002 system-path error.
         */
        int STATUS_FAIL = 0;
        int STATUS_OK = 1;
        int STATUS_CANCEL = 2;

        void onResult(int notifyCode);
    }

    /**
     * Inner (non-static) listener, so it can call loginJudge and notifyResult and read this
     * LoginUtils instance's bundles.
     */
    public class AccountCallback implements AuthListener {
        /**
         * LOGIN_EMAIL_TYPE and LOGIN_TYPE_PHONE share the value "1", so equals checks on either
         * constant match the same strings.
         */
        public static final String LOGIN_EMAIL_TYPE = "1";
        public static final String LOGIN_TYPE_PHONE = "1";
        public static final String LOGIN_PHONE_TYPE = "2";
        public static final String LOGIN_OTHER_TYPE = "5";
        public static final String LOGIN_SIM_TYPE = "6";

        public Context appContext;
        /**
         * Account strings filled by parseAccounts and parseUserInfo; each starts as "" and keeps
         * that value if no matching entry arrives.
         */
        public String phoneAccount = "";
        public String emailAccount = "";
        public String otherAccount = "";
        public String simAccount = "";
        public String accountPhotoUrl = "";
        public String accountNickName = "";

        public AccountCallback(Context context) {
            this.appContext = context;
        }

        /**
         * 解析绑定手机号邮箱等
         */
        private void parseAccounts(ArrayList<UserAccountInfo> userAccountInfos) {
            // Null or empty lists leave all four fields at their current values.
            if (userAccountInfos == null || userAccountInfos.isEmpty()) {
                return;
            }
            for (UserAccountInfo info : userAccountInfos) {
                // Only entries whose n() equals "1" are used; o() then picks one of four fields,
                // and a later matching entry overwrites an earlier one.
                if (LOGIN_SIM_TYPE.equals(info.o()) && LOGIN_TYPE_PHONE.equals(info.n())) {
                    simAccount = info.q();
                } else if (LOGIN_OTHER_TYPE.equals(info.o()) && LOGIN_TYPE_PHONE.equals(info.n())) {
                    phoneAccount = info.q();
                } else if (LOGIN_PHONE_TYPE.equals(info.o()) && LOGIN_TYPE_PHONE.equals(info.n())) {
                    emailAccount = info.q();
                } else if (LOGIN_EMAIL_TYPE.equals(info.o()) && LOGIN_TYPE_PHONE.equals(info.n())) {
                    otherAccount = info.q();
                } else {
                    Logger2.info(TAG, "other type");
                }
            }
            Logger2.debug(TAG, "getAccount");
        }

        private ArrayList<UserAccountInfo> parseUserInfo(Bundle bundle) {
            // The account list is returned as read from the bundle and may be null; photo and
            // nickname are set only when userInfo is present.
            UserInfo userInfo = bundle.getParcelable("userInfo");
            ArrayList<UserAccountInfo> userAccountInfos = bundle.getParcelableArrayList("userAccountInfo");
            if (userInfo != null) {
                accountPhotoUrl = userInfo.R();
                Logger2.debug(TAG, "LLpp: accountPhotoUrl " + accountPhotoUrl);
                accountNickName = userInfo.a0();
                // An empty a0() falls back to X() for the nickname.
                if (TextUtils.isEmpty(accountNickName)) {
                    accountNickName = userInfo.X();
                }

                Logger2.debug(TAG, "getUserAccountInfo");
            }
            return userAccountInfos;
        }

        private void handleLoginAccount(AuthAccount authAccount) {
            // The user id comes from the SDK account here, so loginJudge keeps it rather than
            // taking the server response id.
            User user = new User();
            user.setId(LoginUtils.LOGIN_FLAG);
            user.setUserId(authAccount.getUserId());
            String serverAuthCode = authAccount.getServerAuthCode();
            String regionCode = authAccount.getServiceCountryCode();
            // loginJudge runs before logging, and its work continues asynchronously after this
            // method returns.
            loginJudge(appContext, user, serverAuthCode, regionCode);
            logAccountResult(authAccount);
        }

        @Override
        public void onError(ErrorStatus error) {
            Logger2.info(TAG, "onError");
            // Stays false except for status 3002, which turns the final report into STATUS_CANCEL.
            boolean isCancel = false;
            // A null error fails the login at once, without telemetry or member-card calls.
            if (error == null) {
                Logger2.info(TAG, "error is null");
                notifyResult(LoginResultListener.STATUS_FAIL);
                return;
            }
            int statusCode = error.c();
            Logger2.info(TAG, "onError:" + statusCode + ":" + error.d());
            // Statuses 31, 30 and 68 retry startAuth with needAuth=true and AIDL=false set on the
            // shared bundle. The method then falls through and still reports STATUS_FAIL.
            if (statusCode == 31) {
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("needAuth", true);
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("AIDL", false);
                LoginNavigator
                    .startAuth(appContext, UiUtils.getPackageName2(), LoginUtils.getLoginBundle(LoginUtils.this),
                        LoginUtils.getAccountCallback(LoginUtils.this));
            } else if (statusCode == 30) {
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("needAuth", true);
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("AIDL", false);
                LoginNavigator
                    .startAuth(appContext, UiUtils.getPackageName2(), LoginUtils.getLoginBundle(LoginUtils.this),
                        LoginUtils.getAccountCallback(LoginUtils.this));
            } else if (statusCode == 68) {
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("needAuth", true);
                LoginUtils.getLoginBundle(LoginUtils.this).putBoolean("AIDL", false);
                LoginNavigator
                    .startAuth(appContext, UiUtils.getPackageName2(), LoginUtils.getLoginBundle(LoginUtils.this),
                        LoginUtils.getAccountCallback(LoginUtils.this));
            } else if (statusCode == 29) {
                // Statuses 29 and 34 are only logged before falling through to STATUS_FAIL.
                Logger2.info(TAG, "TODO 签名错误");
            } else if (statusCode == 34) {
                Logger2.info(TAG, "TODO 荣耀帐号apk不存在 需要先调用initial接口下载 调另外一个sdk");
            } else if (statusCode == 55) {
                // Status 55 starts a sign-in with authorizeUrl, scopeList as an array and
                // authType, then returns without notifying, so the listener stays set for that
                // sign-in's result.
                LoginNavigator
                    .startSignIn(appContext, UiUtils.getPackageName2(), LoginUtils.getAppId(LoginUtils.this),
                        (String[]) LoginUtils.getScopeList().toArray(new String[0]), LoginUtils.getAuthType(), "",
                        true, LoginUtils.getAccountCallback(LoginUtils.this));
                Logger2.info(TAG, "do not handle");
                return;
            } else if (statusCode == 3002) {
                // Status 3002 also broadcasts login_result_cancel, in addition to notifying
                // STATUS_CANCEL below.
                isCancel = true;
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                                     .sendBroadcast(new Intent("login_result_cancel"));
            } else {
                Logger2.info(TAG, "un know error");
            }
            // Every branch except null error and 55 reaches here: one listener report, a
            // failed-login record, and onLoginFinished with null and 37003.
            notifyResult(isCancel ? LoginResultListener.STATUS_CANCEL : LoginResultListener.STATUS_FAIL);
            HealthRecorder.recordLogin(true, false, "");
            MemberCardManager.getInstance().onLoginFinished(null, 37003);
        }

        @Override
        public void onLogin(AuthAccount[] accounts, int index) {
            Logger2.info(TAG, "onLogin");
            // Null or empty arrays end the callback with no report, so the listener stays set.
            if (accounts == null) {
                Logger2.error(TAG, "TODO accounts == null");
                return;
            }
            if (accounts.length <= 0) {
                Logger2.error(TAG, "aidl login, accounts is invalid");
                return;
            }
            Logger2.info(TAG, "onLogin: index=" + index);
            // An index of -1 is only logged. Any other index is used directly to pick the account.
            if (index != -1) {
                AuthAccount authAccount = accounts[index];
                // Without a server auth code there is nothing to exchange, so authorisation is
                // resumed with a fresh auth bundle and this callback ends.
                if (TextUtils.isEmpty(authAccount.getServerAuthCode())) {
                    LoginNavigator
                        .resumeAuth(appContext, UiUtils.getPackageName2(), LoginUtils.getAuthBundle(LoginUtils.this),
                            LoginUtils.getAccountCallback(LoginUtils.this));
                    Logger2.error(TAG, "AuthCode未赋值");
                    return;
                } else {
                    handleLoginAccount(authAccount);
                }
            } else {
                Logger2.error(TAG, "wrong index");
            }
        }

        @Override
        public void onLogout(AuthAccount[] account, int index) {
            Logger2.debug(TAG, "onLogout:" + account);
            // Logout tells the member card with code 37002 and null data; no local data is cleared
            // here.
            MemberCardManager.getInstance().onLoginFinished(null, 37002);
        }

        @Override
        public void onFinish(AuthAccount[] account) {
            Logger2.debug(TAG, "onFinish:" + account);
            // onFinish sends the same member-card code, 37003, as onError.
            MemberCardManager.getInstance().onLoginFinished(null, 37003);
        }

        @Override
        public void onAuthSuccess(AuthAccount authAccount) {
            Logger2.info(TAG, "onAuthSuccess");
            // When the stored auth_success flag is true, this callback is ignored and the login
            // then depends on onLogin instead.
            if (KvStore.getBoolOr("auth_success", false)) {
                Logger2.info(TAG, "auth_success");
                return;
            }
            // Same User setup as handleLoginAccount; a null account is ignored without notifying.
            if (authAccount != null) {
                User user = new User();
                user.setId(LoginUtils.LOGIN_FLAG);
                user.setUserId(authAccount.getUserId());
                String serverAuthCode = authAccount.getServerAuthCode();
                loginJudge(appContext, user, serverAuthCode, authAccount.getServiceCountryCode());
                logAccountResult(authAccount);
            }
        }

        @Override
        public void onRealNameResult(Bundle bundle) {
            // Only logs the isRealName flag and changes no state.
            Logger2.debug(TAG, "isRealName:" + bundle.getBoolean("isRealName"));
        }
    }

    private void showMinorProtectDialog() {
        // syncUserInfo calls this from a pool thread, so the dialog is posted to the main looper,
        // where UI work must run, 100 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // With no live top activity the dialog is skipped, and the user is left with only the
            // STATUS_FAIL already reported.
            Activity topActivity = BaseActivity.getTopActivity();
            if (topActivity == null || topActivity.isFinishing() ||
                topActivity.isDestroyed()) {
                return;
            }

            MinorProtectDialog dialog = new MinorProtectDialog(topActivity);
            // Closing the dialog dismisses it and signs the account out; this inside the lambda is
            // the enclosing LoginUtils instance.
            dialog.setCloseListener((dialog1, which) -> {
                dialog1.dismiss();
                AuthService.signOut(BaseApplication.getAppContext(),
                    new LoginSuccessCallback(this));
            });

            dialog.show();
        }, 100);
    }
}
