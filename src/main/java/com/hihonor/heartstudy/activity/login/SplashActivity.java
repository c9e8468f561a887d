package com.hihonor.heartstudy.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseStartupActivity;
import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialJni;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.lib.account.common.callback.PermissionCallback;
import app.core.account.sdk.api.LoginNavigator;
import app.login.LoginUtils;
import app.core.heartstudy.analytics.page.PageTracker;
import app.sync.cloud.DataSyncManagerImpl;
import dralenor.util.DateUtils2;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewModelUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.PushTokenHelper;
import com.google.gson.reflect.TypeToken;
import app.util2.KvStore;
import app.util2.Logger2;

/**
 * 闪屏界面
 *
 */
public class SplashActivity extends BaseStartupActivity {
    public static final String TAG = "SplashActivity";

    public static final int STATE_ZERO = 0;

    /**
     * Login result code treated as success in loginAndContinue; STATE_ZERO is reused as a zero
     * delay for navigateToWelcome.
     */
    public static final int STATE_ONE = 1;

    /**
     * Delay in milliseconds before opening WelcomeActivity when agreement or permissions are
     * missing, and before the login failure toast.
     */
    public static final int SPLASH_DELAY_MS = 500;

    public static final int COPYRIGHT_YEAR = 2022;

    public boolean mIsFirst = false;

    /**
     * Started in onCreate and ended in onDestroy.
     */
    public PageTracker mPageMonitor = new PageTracker("1");

    /**
     * Cached copy of the stored agreement flag; it holds the current value only after
     * getAgreementState has run at the start of decideNextPage.
     */
    public boolean mIsConfirm = false;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "onCreate");
        // When the intent brings an existing task to the front, this instance finishes at once, so
        // no token fetch, tracking start or routing happens for it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger2.info(TAG, "FLAG_ACTIVITY_BROUGHT_TO_FRONT finish");
            finish();
            return;
        }
        mPageMonitor.start();
        // 首页函数
        setupView();
        AtrialJni.setLogSwitch(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestroy");
        mPageMonitor.end();
    }

    @Override
    public void initData() {
        setToolbar("", false, R.color.trans_parent);
        // 需要将标题设置为不显示，所以使用getSupportActionBar()
        getSupportActionBar().hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /*
     * 首页函数：获取推送token、显示版权信息、重置标记后决定跳转页面
     */
    private void setupView() {
        // Only devices whose Build.BRAND equals "HUAWEI" exactly (case-sensitive) take the HMS
        // token path; all others use the default one.
        if ("HUAWEI".equals(Build.BRAND)) {
            PushTokenHelper.fetchHmsPushToken(this);
        } else {
            PushTokenHelper.fetchPushToken();
        }
        // 拼接当前年份作为版权信息
        HwTextView splashCopyRightView = findViewById(R.id.tv_date);
        String reservedStr =
            UiUtils.getStringFormatted(R.string.splash_honor_copyright, COPYRIGHT_YEAR,
            DateUtils2.currentYear());
        splashCopyRightView.setText(reservedStr);

        // Moves the one-shot show_back_view flag into from_health_flag and clears it, so it
        // affects only this launch; e.g. true before launch leaves from_health_flag true and
        // show_back_view false.
        KvStore.putBool("from_health_flag", KvStore.getBoolOr("show_back_view", false));
        KvStore.putBool("show_back_view", false);

        // 设置标识是否为刚设置完权限返回主界面置为false
        KvStore.putBool("from_health_flag_permission", false);
        decideNextPage();
    }

    /**
     * 判断跳转到欢迎页还是主页
     *
     */
    private void decideNextPage() {
        // Must run first, because the branches below read mIsConfirm, which this call refreshes
        // from storage.
        getAgreementState();
        // Offline launches skip the agreement and login checks and open the welcome screen with no
        // delay.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            navigateToWelcome(true, STATE_ZERO);
            return;
        }
        if (mIsConfirm) {
            // 检查登录状态
            checkPermissionsAndLogin();
            return;
        }
        // 未同意协议
        navigateToWelcome(true, SPLASH_DELAY_MS);
    }

    /**
     * Posts the navigation rather than running it, so it happens after the given delay in
     * milliseconds; finish decides whether the splash closes after starting WelcomeActivity.
     */
    private void navigateToWelcome(boolean finish, int delay) {
        UiUtils.postDelayed2(() -> {
            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(intent);
            if (finish) {
                finish();
            }
        }, delay);
    }

    /**
     * 获取协议同意状态
     *
     */
    private void getAgreementState() {
        // Reads the flag that the welcome screen stores as true when the user taps agree.
        mIsConfirm = KvStore.getBool("agreement_confirm");
    }

    private void checkPermissionsAndLogin() {
        // With the account app present, permissions decide the route: all granted continues into
        // login, and anything missing returns to the welcome screen after the delay.
        if (NetworkCheckUtil.isAccountAppInstalled(context)) {
            LoginNavigator.checkPermissions(context, new PermissionCallback() {
                @Override
                public void onResult(boolean hasAllPermission, int flag) {
                    if (hasAllPermission) {
                        continueLogin(SplashActivity.this);
                    } else {
                        navigateToWelcomeFrom(SplashActivity.this, true, SPLASH_DELAY_MS);
                    }
                }
            });
        } else {
            // Without the account app, the user query runs only when a past login succeeded and a
            // non-empty country is stored; e.g. login_success true with an empty country still
            // goes to the unified login.
            boolean hasCountry = !TextUtils.isEmpty(KvStore.getString("country"));
            if (KvStore.getBool("login_success") && hasCountry) {
                // 清理剩下未执行完的任务
                UiUtils.getMainHandler().removeCallbacksAndMessages(null);
                // 通过token 换取userId
                fetchUserInfo();
            } else {
                // 未安装帐号服务或没有登录成功过，走统一登录
                loginAndContinue();
            }
        }
    }

    private void loginAndContinue() {
        // The result is handled in a task posted to the UI thread.
        new LoginUtils().login(resultCode -> {
            Logger2.info(TAG, "loginContinue result:" + resultCode);
            UiUtils.runOnUiThread(() -> {
                // Any code other than STATE_ONE counts as failure: the toast is posted
                // SPLASH_DELAY_MS later and WelcomeActivity opens at once without finishing there.
                // The splash finishes below in both cases.
                if (resultCode != STATE_ONE) {
                    UiUtils.postDelayed2(() -> ToastUtil.showToast(R.string.update_get_token),
                        SPLASH_DELAY_MS);
                    navigateToWelcome(false, STATE_ZERO);
                }
                finish();
            });
        });
    }

    private void fetchUserInfo() {
        // Runs the blocking encrypted user query on a pool thread instead of the UI thread.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                HttpCallBean userBean = HttpService.exeEncryptRequest("user/v1/queryUser", null,
                    new TypeToken<UserBean>() {}.getType());
                // Error code 1000204, or a response without user data, sends the user through login
                // again instead of reading the response data.
                if (userBean.getErrorCode() == 1000204 || userBean.getData() == null) {
                    // 请求userId接口调用重新登录
                    continueLogin(SplashActivity.this);
                    Logger2.info(TAG, "ErrorCode: " + userBean.getErrorCode());
                } else {
                    // The user is stored before the jump is posted to the UI thread, so the next
                    // screen can read it.
                    UserBean user = (UserBean) userBean.getData();
                    LoginUtils.setAccessUserInfo(user);
                    UiUtils.runOnUiThread(() -> {
                        new LoginUtils().jumpAfterLogin();
                        // 关闭splash界面
                        finish();
                    });
                    // Sync policy and the attention view model preloads run on this pool thread
                    // right after the jump is posted, not after it completes.
                    DataSyncManagerImpl.getInstance().setPolicy(0);
                    // App数据预加载
                    AttentionAppViewModel attentionAppViewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
                    attentionAppViewModel.clearLiveData();
                    attentionAppViewModel.autoQueryUnreadMsgCount();
                    attentionAppViewModel.autoQueryMyAttention();
                }
            }
        });
    }

    /**
     * Static forwarders to private members; fetchUserInfo calls this one from its pool thread, so
     * loginAndContinue starts the login from that thread.
     */
    public static void continueLogin(SplashActivity activity) {
        activity.loginAndContinue();
    }

    public static void navigateToWelcomeFrom(SplashActivity activity, boolean finishSplash, int delayMs) {
        activity.navigateToWelcome(finishSplash, delayMs);
    }
}
