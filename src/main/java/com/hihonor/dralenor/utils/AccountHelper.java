/*
 * Singleton broadcast receiver that turns account events into local actions. A head-picture change
 * updates the stored user record and the member card, and an account removal runs logout. A login
 * success restarts the app when libraries need no init. Account removal clears device and data,
 * then checks the account state and may call removeLiteLogin, which wipes data, restores two
 * KvStore flags and restarts the app. The registered and loggedIn flags are shared state. register
 * and unregister both choose between an exported system receiver and LocalBroadcastManager,
 * depending on whether the account app is installed.
 */
package com.hihonor.dralenor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.cloudservice.ui.SafeIntent;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.retrofit.OkHttp3Utils;
import com.hihonor.membercard.MemberCardManager;

import app.login.LoginUtils;
import app.core.account.sdk.api.LoginNavigator;
import app.navigator.callback.LoginCheckCallback;
import app.session.LoginStateUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import health.sync.manager.DataManager;
import health.sync.task.SyncState;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.UiUtils;
import lite.auth.AuthService;
import app.core.account.auth.callback.AuthCallback2;
import app.core.account.auth.callback.AuthResultImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 帐号服务变更广播接收器
 */
public class AccountHelper extends BroadcastReceiver {
    public static final String TAG = "AccountHelper";

    /**
     * Only changed inside the synchronized register and unregister; volatile lets unsynchronized
     * readers see the latest value.
     */
    public volatile boolean registered = false;

    /**
     * Written only through setLoggedIn; removeLiteLogin sets it to false.
     */
    public volatile boolean loggedIn = false;
    public static final String LOGIN_SUCCESS_ACTION = "com.hihonor.id.loginSuccess.anonymous";
    public static final String ACTION_REMOVE_ACCOUNT = "com.hihonor.id.ACTION_REMOVE_ACCOUNT";
    public static final String ACTION_HEAD_PIC_CHANGE = "com.hihonor.id.ACTION_HEAD_PIC_CHANGE";
    public static final String ACTION_USERINFO_CHANGE = "com.hihonor.id.ACTION_USERINFO_CHANGE";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_FILE_URL_B = "fileUrlB";
    public static final String KEY_AVATAR_URL = "avatarUrl";

    /**
     * 单例持有类
     */
    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call.
         */
        public static final AccountHelper INSTANCE = new AccountHelper();

        public static AccountHelper getInstance() {
            return INSTANCE;
        }
    }

    public static AccountHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public AccountHelper() {
    }

    /**
     * 清除帐号信息，含登出操作和清除本地数据
     */
    public static void clearAccount() {
        removeLiteLogin();
    }

    /**
     * 帐号移除，清除本地数据并重启应用
     */
    public static void removeLiteLogin() {
        Logger2.info(TAG, "remove_liteLogin");
        AccountHelper.getInstance().setLoggedIn(false);
        LoginStateUtils.saveLoginData(false, true, "");
        // 移除用户时，停掉所有请求
        OkHttp3Utils.cancelAll();
        // 保存状态，清除数据后恢复
        boolean isConfirm = KvStore.getBool("agreement_confirm");
        boolean hasShowGuide = KvStore.getBool("has_show_guide");
        // Runs before clearAll starts, so the member card and cookies are reset even if the clear
        // callback is slow or never arrives.
        notifyLoginFinished();
        DataManager.getInstance().clearAll(isSuccess -> {
            Logger2.info(TAG, "clear isSuccess = " + isSuccess);
            // Unlike has_show_guide, which is always written back with its saved value, this flag
            // is only written back when it was true; a saved false is not rewritten.
            if (isConfirm) {
                // 设置同意过监测协议的状态
                KvStore.putBool("agreement_confirm", true);
            }
            // 重置登录标识
            KvStore.remove("login_success");
            // 保存用户是否播放过引导页状态
            KvStore.putBool("has_show_guide", hasShowGuide);
            // 清除数据后退出应用重新打开
            BaseActivity.exitApp();
            // The restart happens whether or not isSuccess is true.
            BaseApplication.restartApp();
        });
    }

    /**
     * The picture comes from fileUrlB when the account app is installed and from avatarUrl
     * otherwise. Each database write and the user load is a separate Rx chain subscribed on the io
     * scheduler. The chains are started from a runnable posted to the main looper.
     */
    private void updateUserInfo(Intent action) {

        final String nickName = action.getStringExtra(KEY_NICK_NAME);

        String picUrl ;
        if(NetworkCheckUtil.isAccountAppInstalled(BaseApplication.getAppContext())) {
            picUrl = action.getStringExtra(KEY_FILE_URL_B);
        } else {
            picUrl = action.getStringExtra(KEY_AVATAR_URL);
        }

        Logger2.debug(TAG, "Info： " + nickName + ",fileUrlB:" + picUrl);

        final String finalPicUrl = picUrl;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The picture is written whenever it is non-null, even if empty. The nickname is
                // skipped when it is null or empty.
                if (null != finalPicUrl) {
                    HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao()
                            .updateUserPic(finalPicUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }

                if (!TextUtils.isEmpty(nickName)) {
                    HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao()
                            .updateUserName(nickName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }

                // Only the first user in the list feeds the member card; an empty or null list
                // leaves the card untouched.
                HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao()
                        .loadUsers()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(users -> {
                            Logger2.info(TAG, "initData getUsers:");
                            if (null != users && users.size() > 0) {
                                User user = users.get(0);
                                if (null == user) {
                                    Logger2.warn(TAG, "initData user is null");
                                    return;
                                }
                                Logger2.info(TAG, "initData getUsers");
                                // Absent extras fall back to the stored user. Example: finalPicUrl
                                // null and nickName "A" pass user.getPic(), user.getPhone() and
                                // "A".
                                LoginUtils.setMemberCardInfo(null == finalPicUrl ?
                                                user.getPic() : finalPicUrl,
                                        user.getPhone(), TextUtils.isEmpty(nickName) ?
                                                user.getNickName() : nickName);
                            }
                        });
            }
        });
    }

    /**
     * 登录完成时通知各模块
     */
    public static void notifyLoginFinished() {
        MemberCardManager.getInstance().onLoginFinished(null, 37002);
        clearCookies();
    }

    /**
     * On API 22 and later, removeAllCookies runs with no callback and flush persists the result.
     * Older versions wrap removeAllCookie and removeSessionCookie between startSync and stopSync,
     * then call sync.
     */
    public static void clearCookies() {
        // 清空cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (CookieManager.getInstance() != null) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            }
        } else {
            CookieSyncManager mCookieSyncManager = CookieSyncManager.createInstance(
                    BaseApplication.getAppContext());
            if (mCookieSyncManager != null) {
                mCookieSyncManager.startSync();
            }
            CookieManager mCookieManager = CookieManager.getInstance();
            if (mCookieManager != null) {
                mCookieManager.removeAllCookie();
                mCookieManager.removeSessionCookie();
            }

            if (mCookieSyncManager != null) {
                mCookieSyncManager.stopSync();
                mCookieSyncManager.sync();
            }

        }
    }

    /**
     * Despite its name, this signs out through AuthService. Only a result code of 200 leads to
     * clearAccount, which restarts the app; any other code leaves local data as it is.
     */
    public static void checkAccountStatus() {
        AuthService.signOut(BaseApplication.getAppContext(), new AuthCallback2<AuthResultImpl>() {
            @Override
            public void onResult(AuthResultImpl authResultImpl) {
                if (authResultImpl.getCode() == 200) {
                    AccountHelper.clearAccount();
                }
            }
        });
    }


    /**
     * 帐号登出操作，清除本地数据
     */
    private void logout() {

        // Marks syncing as active; the login-success branch of onReceive sets it back to false.
        SyncState.setSyncing(true);
        Logger2.info(TAG, "logout ----");
        EquipmentManager equipmentManager = EquipmentManager.getInstance();
        equipmentManager.clearDetailDevice();
        // After 500 ms the two flags are read, and they are restored with those values once
        // clearAll calls back, regardless of its result.
        UiUtils.postDelayed2(() -> {
            boolean readConfirm = KvStore.getBool("agreement_confirm");
            boolean readGuide = KvStore.getBool("has_show_guide");
            DataManager.getInstance().clearAll(b -> {
                KvStore.putBool("agreement_confirm", readConfirm);
                KvStore.putBool("has_show_guide", readGuide);
                Logger2.info(TAG, "clear data logout -------->");
            });
        }, 500);


        // Without the account app, the account is signed out and cleared on a 200 result. With it,
        // the login state is checked and the account is cleared only when no login remains.
        if(!NetworkCheckUtil.isAccountAppInstalled(BaseApplication.getAppContext())) {
            checkAccountStatus();
        } else {
            LoginNavigator.checkLogin(BaseApplication.getAppContext(), new LoginCheckCallback() {
                @Override
                public void onResult(boolean isLogin, int code) {
                    // A user still logged in keeps the account, and only the delayed data clear
                    // above takes effect.
                    if(isLogin) {
                        Logger2.info(TAG, "isLogin");
                        return;
                    }

                    AccountHelper.clearAccount();
                }
            });
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Together with the registered flag, synchronized makes repeated calls a no-op instead of
     * registering the same receiver twice.
     */
    public synchronized void register() {
        if (registered) {
            Logger2.info(TAG, "has registered");
            return;
        }
        Logger2.info(TAG, "register");
        registered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGIN_SUCCESS_ACTION);
        intentFilter.addAction(ACTION_REMOVE_ACCOUNT);
        intentFilter.addAction(ACTION_HEAD_PIC_CHANGE);
        Context context = BaseApplication.getAppContext();
        // When the account app is absent, events arrive as in-process local broadcasts, so a local
        // registration is enough.
        if (NetworkCheckUtil.isAccountAppInstalled(context)) {
            // 帐号应用是另一个应用，其广播须能送达
            ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Calling this without a prior register only logs and returns.
     */
    public synchronized void unregister() {
        if (!registered) {
            Logger2.info(TAG, "not registered");
            return;
        }
        Logger2.info(TAG, "unregister");
        Context context = BaseApplication.getAppContext();
        // 与注册方式保持一致
        if (NetworkCheckUtil.isAccountAppInstalled(context)) {
            // Uses the same installed-app check as register to choose the matching manager.
            context.unregisterReceiver(this);
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
        // Cleared after unregistering, so a later register call registers again.
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent action) {
        SafeIntent safeIntent = new SafeIntent(action);
        String curAction = safeIntent.getAction();
        Logger2.info(TAG, "onReceive：");
        // Intents without an action are ignored; every branch below compares against a non-null
        // action.
        if (curAction == null) {
            Logger2.info(TAG, "onReceive invalid action");
            return;
        }
        // The head-picture and remove-account branches return early. The login-success branch
        // falls through to the ACTION_USERINFO_CHANGE check below, which does not match its
        // action.
        if(safeIntent.getAction().equals(ACTION_HEAD_PIC_CHANGE)) {
            updateUserInfo(safeIntent);
            return;
        } else if(safeIntent.getAction().equals(ACTION_REMOVE_ACCOUNT)) {
            logout();
            return;
        }else if(safeIntent.getAction().equals(LOGIN_SUCCESS_ACTION)){
            // When shouldInitLibs is false, the running process is exited and restarted. The
            // syncing flag is still reset and logged afterwards in this call.
            if(!BaseApplication.getInstance().shouldInitLibs()) {
                //登录后重启app
                BaseActivity.exitApp();
                BaseApplication.restartApp();
                Logger2.info(TAG, "isAppRunning");
            }
            SyncState.setSyncing(false);
            Logger2.info(TAG, "login ----");
        }
        if (safeIntent.getAction().equals(ACTION_USERINFO_CHANGE)) {
            // notifyLoginFinished and restartApp are posted to the main looper instead of running
            // directly inside onReceive.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyLoginFinished();
                    BaseApplication.restartApp();
                }
            });
        }
    }
}
