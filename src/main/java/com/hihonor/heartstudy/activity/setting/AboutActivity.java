package com.hihonor.heartstudy.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.InfoBean;
import com.hihonor.heartstudy.activity.UserProtocolActivity;
import com.hihonor.heartstudy.activity.WebViewActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.account.sdk.api.LoginNavigator;
import app.login.LoginUtils;
import health.sync.manager.DataManager;
import app.ui.callback.HelpCenterHelper;
import app.core.heart.analytics.tracking.HealthRecorder;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.AppMarketUtils;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AboutActivity";

    public static final int REQUEST_LIMIT = 200;

    public static final int COPYRIGHT_YEAR = 2022;

    public RelativeLayout openSourceLayout;

    public RelativeLayout agreementLayout;

    public RelativeLayout privacyLayout;

    public RelativeLayout stopServiceLayout;

    public HwTextView copyrightText;

    public HwTextView versionText;

    public ActivityResultLauncher<Intent> accountLauncher;

    /**
     * Kept as a field so onDestroy can dismiss it; the confirm dialog is local to
     * showStopConfirmDialog.
     */
    public CommonBottomDialog stopDialog;

    public PageTracker pageTracker = new PageTracker("4010");

    /**
     * URL last chosen by openAgreement or openPrivacy, shared by both.
     */
    public String currentUrl = "";

    /**
     * Shows the text from the server and asks for a password; the stop-service dialog opens only
     * when that check calls back.
     */
    private void showInfoDialog(String message) {
        LoginUtils.checkPassword(this, message, view -> showStopServiceDialog());
    }

    private void registerAccountLauncher() {
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, which
        // is why this runs from initViews rather than when the stop row is clicked.
        accountLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Logger2.info(TAG, "account" + result.getResultCode());
                        // On success, the soft keyboard left by sign-in is hidden using the decor
                        // view's window token; the instanceof check also covers a null service.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Logger2.info(TAG, "success");
                            View view = AboutActivity.this.getWindow().peekDecorView();
                            if (view != null) {
                                if (AboutActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)
                                        instanceof InputMethodManager) {
                                    ((InputMethodManager) AboutActivity.this.getSystemService(
                                            Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }

                            // A successful sign-in is the identity check on the account-app path;
                            // RESULT_CANCELED only logs.
                            showStopServiceDialog();
                        }
                        if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            Logger2.info(TAG, "cancel");
                        }
                    }
                });
    }

    private void openAgreement(View view) {
        // The protocol index depends on the locale; if checkNetworkAndUrl rejects the URL or the
        // network state, nothing opens.
        if (LocaleUtils.isChineseLocale()) {
            currentUrl = NetworkCheckUtil.getProtocolUrl(0);
        } else {
            currentUrl = NetworkCheckUtil.getProtocolUrl(8);
        }
        Logger2.info(TAG, "this url is = " + LocaleUtils.isChineseLocale());
        if (!NetworkCheckUtil.checkNetworkAndUrl(this, view.getId(), currentUrl)) {
            Logger2.info(TAG, "this url is illegal");
            return;
        }
        // The agreement opens in UserProtocolActivity, while privacy and open source use
        // WebViewActivity.
        Intent intent = new Intent(this, UserProtocolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.dorbebex.hear.webView.url", currentUrl);
        startActivity(intent);
    }

    private void openOpenSource(View view) {
        String url = NetworkCheckUtil.getProtocolUrl(2);
        if (!NetworkCheckUtil.checkNetworkAndUrl(this, view.getId(), url)) {
            return;
        }

        Intent openSourcePermitIntent = new Intent(this, WebViewActivity.class);
        openSourcePermitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openSourcePermitIntent.putExtra("com.dorbebex.hear.webView.url", url);
        openSourcePermitIntent.putExtra("toolbar.title", getString(R.string.opensource_permit));
        // Pins the intent to this app's own package.
        openSourcePermitIntent.setPackage(getPackageName());
        startActivity(openSourcePermitIntent);
    }

    private void openPrivacy(View view) {
        if (LocaleUtils.isChineseLocale()) {
            currentUrl = NetworkCheckUtil.getProtocolUrl(1);
        } else {
            currentUrl = NetworkCheckUtil.getProtocolUrl(7);
        }
        Logger2.info(TAG, "this url is = " + LocaleUtils.isChineseLocale());
        if (!NetworkCheckUtil.checkNetworkAndUrl(this, view.getId(), currentUrl)) {
            Logger2.info(TAG, "this url is illegal");
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.dorbebex.hear.webView.url", currentUrl);
        intent.putExtra("pageId", "4012");
        startActivity(intent);
    }

    private void loadExtClientInfo() {
        // With the account app installed, a still-valid account is confirmed by launching its
        // sign-in intent, and the flow continues in accountLauncher's result; an invalid account
        // only shows a toast.
        if (NetworkCheckUtil.isAccountAppInstalled(context)) {
            if (LoginNavigator.isAccountValid(this, "")) {
                Intent intent = LoginNavigator.getSignInIntent(this);
                accountLauncher.launch(intent);
            } else {
                ToastUtil.showToast(R.string.account_logout);
            }
        } else {
            // Without the account app, the client-info request runs on a pool thread; a failure
            // shows nothing, and on success the dialog chain continues from that thread.
            ThreadPoolUtil.runAsync(new Runnable() {
                @Override
                public void run() {
                    HttpCallBean bean = HttpService.exeEncryptRequest("auth/v1/ext/client/info", null,
                            new TypeToken<InfoBean>() {
                            }.getType());
                    if (bean.isSuccess()) {
                        Logger2.info(TAG, "isSuccess");
                        // The cast matches the InfoBean TypeToken the request was built with.
                        InfoBean infoBean = (InfoBean) bean.getData();
                        Logger2.info(TAG, "Ext_client_info");
                        showInfoDialog(infoBean.getExtClientInfo());
                    }
                }
            });
        }
    }

    private void showStopServiceDialog() {
        // Wrapped in runOnUiThreadSafely because callers include the pool thread in
        // loadExtClientInfo as well as the main-thread launcher callback.
        CommonUtil.runOnUiThreadSafely(this, new Runnable() {
            @Override
            public void run() {
                stopDialog = new CommonBottomDialog(AboutActivity.this).setLayoutRes(
                        R.layout.dialog_stop_health_service);
                stopDialog.show();
                HwTextView textview = (HwTextView) stopDialog.findViewById(R.id.stop_service_content);
                textview.setText(getString(R.string.stop_service_tips));
                TextView btnStop = (HwTextView) stopDialog.findViewById(R.id.btn_stop_heart);
                TextView btnCancel = (HwTextView) stopDialog.findViewById(R.id.btn_cancel);
                // Stop does not act yet: it swaps this dialog for the confirm dialog, and the
                // isFinishing checks keep both buttons from acting on a finishing activity.
                btnStop.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        if (!isFinishing()) {
                            stopDialog.dismiss();
                            showStopConfirmDialog();
                        }
                    }
                });
                btnCancel.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        if (!isFinishing()) {
                            stopDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * flags is a one-element array so the callback can both read and clear it, which limits the
     * stop-service report to one per confirm tap even if the callback runs more than once.
     */
    private void stopServer(boolean[] flags, CommonBottomDialog dialog) {
        // Sends an empty parameter map; the result is read as a Boolean through the TypeToken
        // passed last.
        HttpService.encryptRequest("user/v1/stopServer", new HashMap<>(), new HttpCallback<Boolean>() {
            @Override
            public void onCallback(boolean success, int resultCode, Boolean response) {
                Logger2.info(TAG, "stopService success:" + success);
                if (success) {
                    if (flags[0]) {
                        flags[0] = false;
                        HealthRecorder.reportStopService(true);
                    }
                    ThreadPoolUtil.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            // Help-center release is handed to the thread pool.
                            HelpCenterHelper.release();
                        }
                    });

                    // 获取引导页已看状态
                    boolean hasShowGuide = KvStore.getBool("has_show_guide");

                    // clearAll reports through a callback, and exitApp runs inside it, so the app
                    // exits only after clearing reports back, whatever isSuccess is.
                    DataManager.getInstance().clearAll(isSuccess -> {
                        Logger2.info(TAG, "clear isSuccess = " + isSuccess);
                        BaseActivity.exitApp();
                        // restore states
                        KvStore.putBool("has_show_guide", hasShowGuide);
                        KvStore.putBool("auth_success", true);
                    });
                    // Device-side atrial and sleep apnea data are cleared and both detection
                    // switches turned off; the empty callbacks ignore their results.
                    WearDeviceManager.getInstance().clearAtrialDetectData();
                    WearDeviceManager.getInstance().setAtrialCycleDetectSwitch(false, result -> {
                    });
                    WearDeviceManager.getInstance().clearSleepApneaData();
                    WearDeviceManager.getInstance().setSleepApneaSwitch(false, result -> {
                    });
                    UiUtils.showToast(getString(R.string.heart_oper_success));
                    // Marks the account logged out without waiting for clearAll's callback.
                    AccountHelper.getInstance().setLoggedIn(false);
                } else {
                    UiUtils.showToast(getString(R.string.heart_oper_fail));
                    if (flags[0]) {
                        flags[0] = false;
                        HealthRecorder.reportStopService(false);
                    }
                }
                // The confirm dialog closes on both outcomes; its buttons stay disabled from the
                // tap.
                dialog.dismiss();
            }
        }, new TypeToken<Boolean>() {
        }.getType());
    }

    private void showStopConfirmDialog() {
        CommonBottomDialog stopConfirmDialog =
                new CommonBottomDialog(this).setLayoutRes(R.layout.dialog_stop_health_confirm);
        stopConfirmDialog.show();
        HwTextView clear = stopConfirmDialog.findViewById(R.id.tv_clear);
        HwTextView cancel = stopConfirmDialog.findViewById(R.id.tv_cancel);
        clear.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Both buttons are disabled first so repeated taps cannot send a second request;
                // they are re-enabled only on the no-network path, where the dialog is dismissed
                // and the settings dialog shown.
                clear.setEnabled(false);
                cancel.setEnabled(false);
                if (!isFinishing()) {
                    if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Logger2.info(TAG, "network is not available");
                        stopConfirmDialog.dismiss();
                        NetworkCheckUtil.showNetSettingDialog(AboutActivity.this);
                        clear.setEnabled(true);
                        cancel.setEnabled(true);
                        return;
                    }
                    // A fresh flag per tap, starting true, lets stopServer report its outcome
                    // once.
                    boolean[] flags = new boolean[1];
                    flags[0] = true;
                    Logger2.info(TAG, "stopService");
                    stopServer(flags, stopConfirmDialog);
                }
            }
        });
        cancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (!isFinishing()) {
                    stopConfirmDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            Logger2.warn(TAG, "onClick view is null");
            return;
        }
        int id = view.getId();
        if (id == R.id.copy_right_filing_layout) {
            AppMarketUtils.openLink(getString(R.string.honor_copy_right_filing));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stop();
        // Dismisses the stop dialog if it is still showing so it does not outlive the activity
        // window, then drops the reference.
        if (stopDialog != null) {
            if (stopDialog.isShowing()) {
                stopDialog.dismiss();
            }
            stopDialog = null;
        }
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        openSourceLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "open source click");
                openOpenSource(view);
            }
        });
        agreementLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "agreement click");
                openAgreement(view);
            }
        });
        privacyLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "privacy click");
                openPrivacy(view);
            }
        });
        // The stop-service row only starts the identity check; the stop dialogs follow from its
        // result.
        stopServiceLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                loadExtClientInfo();
            }
        });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.mine_about), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();

        versionText = findViewById(R.id.version);
        versionText.setText(getString(R.string.version_formatter, "1.0.2.346"));
        openSourceLayout = findViewById(R.id.opensource_permit);
        agreementLayout = findViewById(R.id.agreement);
        privacyLayout = findViewById(R.id.privacy);
        stopServiceLayout = findViewById(R.id.stop_heart_service);
        copyrightText = findViewById(R.id.copy_right);
        copyrightText.setText(
                UiUtils.getStringFormatted(R.string.splash_honor_copyright, COPYRIGHT_YEAR, DateUtils2.currentYear()));
        LinearLayout copyrightFilingLayout = findViewById(R.id.copy_right_filing_layout);
        copyrightFilingLayout.setOnClickListener(this);
        NetworkCheckUtil.fetchProtocolUrls();
        pageTracker.start();
        registerAccountLauncher();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
