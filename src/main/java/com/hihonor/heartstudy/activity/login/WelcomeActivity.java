/*
 * Welcome screen that shows, according to the stored agreement_confirm flag, either an agreement
 * layout or a single start button. The agreement layout has a tip text whose linked names open the
 * expanded business page, the permission dialog or the agreement pages. Agreeing stores that flag,
 * prefetches the agreement list if none is cached, and then starts the same login path as the
 * start button. That path needs network: it disables the buttons, shows the spinner, and then
 * either queries the user by token on a pool thread or runs the unified login. Agreement links
 * fetch the list from signature/v1/exhibit on first use and cache it in mAgreements; later taps
 * look up URLs in that cache, and every non-empty fetch saves the agreement and privacy versions.
 * mAgreements, mHtmlUrl and mRequestAgreementing are shared by the click handlers and the HTTP
 * callbacks, partly through the static forwarding methods.
 */
package com.hihonor.heartstudy.activity.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.ExpandActivity;
import com.hihonor.heartstudy.activity.UserProtocolActivity;
import com.hihonor.heartstudy.activity.WebViewActivity;
import com.hihonor.heartstudy.base.BaseStartupActivity;
import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.heartstudy.bean.welcome.WelcomeAgreeBean;
import com.hihonor.heartstudy.dialog.PermissionDialog;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

import app.login.LoginUtils;
import app.login.LoginResultTask;
import text.scroll.LinkScrollMethod;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ViewModelUtils;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import app.sync.cloud.DataSyncManagerImpl;
import listener.picker.GenericValueListener;
import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseStartupActivity implements View.OnClickListener {
    public static final String TAG = "WelcomeActivity";

    /**
     * View fields are bound in initViews and are null before it runs; the layout methods and
     * setButtonsEnabled rely on them being bound.
     */
    public HwButton mLoginAgree;

    public HwButton mLoginNotAgree;

    public HwButton mStartExperience;

    public HwTextView mLoginTip;

    public LinearLayout mPrivacyLayout;

    public LinearLayout mLayoutButtons;

    public HwProgressBar mLoading;

    public ImageView mLogo;

    public final PageTracker mPageMonitor = new PageTracker("2");

    /**
     * Holds the latest permission dialog; each open replaces it, and onDestroy dismisses it if it
     * is still showing.
     */
    public PermissionDialog mPermissionsDialog;

    /**
     * Set by requestAgreementOnce while its fetch runs, so a second agree tap starts no other
     * fetch; both fetch callbacks clear it.
     */
    public boolean mRequestAgreementing;

    /**
     * Agreement entries from the last successful fetch; null until then, and replaced only by a
     * non-empty list.
     */
    public List<WelcomeAgreeBean.HtmlUrlDto> mAgreements;

    /**
     * URL of the agreement page last chosen; empty until a lookup sets it, and left unchanged when
     * a fetched list has no entry of the requested type.
     */
    public String mHtmlUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        setToolbar("", false, R.color.white);
        // 需要将标题设置为不显示，所以使用getSupportActionBar()
        getSupportActionBar().hide();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.mLoginAgree = (HwButton)this.findViewById(R.id.login_agree);
        this.mLoginNotAgree = (HwButton)this.findViewById(R.id.login_not_agree);
        this.mStartExperience = (HwButton)this.findViewById(R.id.start_experience);
        this.mLoginTip = (HwTextView)this.findViewById(R.id.login_tip);
        this.mPrivacyLayout = (LinearLayout)this.findViewById(R.id.privacy_layout);
        this.mLoading = (HwProgressBar)this.findViewById(R.id.loading);
        this.mLayoutButtons = (LinearLayout)this.findViewById(R.id.btn_layout);
        this.mStartExperience = (HwButton)this.findViewById(R.id.start_experience);
        // The stored flag picks which layout is shown and which buttons receive click listeners.
        boolean isAgree = KvStore.getBool("agreement_confirm");
        if (isAgree) {
            showExperienceLayout();
        } else {
            showAgreeLayout();
        }
        // 检查有无网络
        if (!NetworkCheckUtil.hasNetwork()) {
            // 跳转设置界面
            NetworkCheckUtil.showNetSettingDialog(this);
        }
        this.mPageMonitor.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 界面跳转方法。
     *
     * @param view 触发点击事件的控件。
     */
    @Override
    public void onClick(View view) {
        // Repeated taps on the same view are ignored before any branch runs.
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        int viewId = view.getId();
        if (viewId != R.id.login_agree) {
            if (viewId != R.id.login_not_agree) {
                if (viewId == R.id.start_experience) {
                    Logger2.info(TAG, "start experience");
                    startExperience();
                }
            } else {
                Logger2.debug(TAG, "onClick: login_not_agree");
                backToHome();
            }
        } else {
            Logger2.debug(TAG, "onClick: login_agree click ");
            // The flag is stored before login starts, so it stays set even if login later fails.
            KvStore.putBool("agreement_confirm", true);
            // 同意前请求一次协议,方便界面级跳转
            if (mAgreements == null) {
                // Fetches only when no list is cached; the result arrives later and opens no page.
                requestAgreementOnce();
            }
            // 体验健康
            startExperience();
        }
    }

    /**
     * 屏幕旋转监听.
     *
     * @param newConfig 屏幕的新的配置
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flip devices skip the fold handling entirely.
        if (FoldScreenUtils.isFlipDevice(this)) {
            return;
        }
        FoldScreenUtils.notifyFoldScreenMode(this , newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isInnerScreen) {
                // The listener resets the tip's scroll to the top; the null check covers a change
                // that arrives before initViews has bound the view.
                if (WelcomeActivity.this.mLoginTip != null) {
                    WelcomeActivity.this.mLoginTip.setScrollY(0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed here.
        if (mPermissionsDialog != null && mPermissionsDialog.isShowing()) {
            mPermissionsDialog.dismiss();
        }
        mPageMonitor.end();
    }

    /**
     * Starts the unified login; startExperience calls it, and so does fetchUserInfo from its pool
     * thread through triggerRequestLogin.
     */
    private void requestLogin() {
        new LoginUtils().login(resultCode -> {
            Logger2.info(TAG, "login result:" + resultCode);
            UiUtils.runOnUiThread(new LoginResultTask(this, resultCode));
        });
    }

    private void fetchUserInfo() {
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                HttpCallBean userBean = HttpService.exeEncryptRequest("user/v1/queryUser", null,
                    new TypeToken<UserBean>() {}.getType());
                // There are three outcomes. Error code 1000204 restarts the unified login, with
                // the buttons still disabled and the spinner still visible. Data that is null or
                // not a UserBean re-enables the buttons and hides the spinner so the user can
                // retry. A UserBean completes login.
                if (userBean.getErrorCode() == 1000204) {
                    // 请求userId接口调用重新登录
                    WelcomeActivity.this.triggerRequestLogin(WelcomeActivity.this);
                    Logger2.info(TAG, "ErrorCode: 1000204");
                } else if (!(userBean.getData() instanceof UserBean)) {
                    Logger2.info(TAG, "query user failed, ErrorCode: " + userBean.getErrorCode());
                    UiUtils.runOnUiThread(() -> {
                        WelcomeActivity.this.setButtonsEnabled(true);
                        WelcomeActivity.this.hideLoading();
                    });
                } else {
                    UserBean user = (UserBean)userBean.getData();
                    LoginUtils.setAccessUserInfo(user);
                    UiUtils.runOnUiThread(() -> {
                        new LoginUtils().jumpAfterLogin();
                        WelcomeActivity.this.finish();
                    });
                    // Sync policy and the view model preloads run on this pool thread right after
                    // the jump is posted, not after it completes.
                    DataSyncManagerImpl.getInstance().setPolicy(0);
                    // App数据预加载
                    AttentionAppViewModel viewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
                    viewModel.clearLiveData();
                    viewModel.autoQueryUnreadMsgCount();
                    viewModel.autoQueryMyAttention();
                }
            }
        });
    }

    /**
     * Static forwarders such as this one reach private members of the given activity from
     * anonymous callbacks and pool threads.
     */
    public static void triggerRequestLogin(WelcomeActivity activity) {
        activity.requestLogin();
    }

    private void startExperience() {
        // Offline, only the settings dialog is shown and the buttons stay enabled.
        if (!NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
            NetworkCheckUtil.showNetSettingDialog(this);
        } else {
            setButtonsEnabled(false);
            showLoading();
            // The token query is used only when the account app is absent and a past login
            // succeeded; any other case runs the unified login. Unlike the splash route, no stored
            // country is required here.
            if (!NetworkCheckUtil.isAccountAppInstalled(this.getApplicationContext())
                && KvStore.getBool("login_success")) {
                // 通过token 换取userId
                this.fetchUserInfo();
            } else {
                this.requestLogin();
            }
        }
    }

    /**
     * Disables all three buttons while login runs; in this file only the failed user query enables
     * them again.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.mLoginAgree.setEnabled(enabled);
        this.mLoginNotAgree.setEnabled(enabled);
        this.mStartExperience.setEnabled(enabled);
    }

    /**
     * Agreement layout: privacy block visible, start button hidden, and listeners only on the
     * agree and not-agree buttons.
     */
    private void showAgreeLayout() {
        this.mPrivacyLayout.setVisibility(View.VISIBLE);
        this.mStartExperience.setVisibility(View.GONE);
        this.setupLoginTips();
        this.mLoginAgree.setOnClickListener(this);
        this.mLoginNotAgree.setOnClickListener(this);
    }

    /**
     * Experience layout: only the start button is visible and only it gets the listener;
     * mLayoutButtons is hidden too.
     */
    private void showExperienceLayout() {
        this.mPrivacyLayout.setVisibility(View.GONE);
        this.mStartExperience.setVisibility(View.VISIBLE);
        this.mLayoutButtons.setVisibility(View.GONE);
        this.mStartExperience.setOnClickListener(this);
    }

    /**
     * Builds the tip from two strings: login_tips1 with its styled spans, then login_tips2 with
     * the four link names filled in. The link spans are then placed by searching the combined
     * text.
     */
    private void setupLoginTips() {
        SpannableStringBuilder tip = buildLoginTipText();
        String boldText = getString(R.string.honor_extended_business_description);
        String userPolicy = getString(R.string.honor_user_instructions);
        String permission = getString(R.string.honor_permission_usage_instructions);
        String privacyPolicy = getString(R.string.honor_privacy_statement);
        // A highlight color of 0 is fully transparent, so tapped links show no highlight. A
        // movement method must be set for ClickableSpan taps to reach their onClick.
        this.mLoginTip.setHighLightColor(0);
        this.mLoginTip.setMovementMethod(LinkScrollMethod.getInstance());
        tip.append(getString(R.string.login_tips2, boldText, userPolicy, permission, privacyPolicy));
        this.applyExpandAndPermissionLinks(tip);
        this.applyUserAndPrivacyLinks(tip);
        this.mLoginTip.setText(tip);
    }

    private void applyExpandAndPermissionLinks(SpannableStringBuilder tip) {
        String text = tip.toString();
        // Each link span starts at the first occurrence of its name in the whole tip, so a name
        // that also appears earlier gets the link at that earlier spot. The name must be present,
        // because a start of -1 makes setSpan throw.
        int clickStart = text.indexOf(getString(R.string.honor_extended_business_description));
        // Each link is drawn in blue_256, and updateDrawState turns off the default underline.
        tip.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.debug(WelcomeActivity.TAG, "onClick: Expands Business Description");
                WelcomeActivity.openExpandPageFrom(WelcomeActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(WelcomeActivity.this.getResources().getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }
        }, clickStart, clickStart + getString(R.string.honor_extended_business_description).length(), 0);
        int permissionStart = text.indexOf(getString(R.string.honor_permission_usage_instructions));
        tip.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.debug(WelcomeActivity.TAG, "onClick: Permission usage instructions");
                WelcomeActivity.showPermissionDialogFrom(WelcomeActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(WelcomeActivity.this.getResources().getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }
        }, permissionStart, permissionStart + getString(R.string.honor_permission_usage_instructions).length(), 0);
    }

    public static void openExpandPageFrom(WelcomeActivity activity) {
        activity.openExpandPage();
    }

    public static void showPermissionDialogFrom(WelcomeActivity activity) {
        activity.showPermissionDialog();
    }

    /**
     * Formats login_tips1 with Locale.ROOT, so the result does not follow the device locale, then
     * styles the two inserted strings at their first positions; e.g. a highlight found at index 12
     * with length 8 gets a span from 12 to 20.
     */
    private SpannableStringBuilder buildLoginTipText() {
        String text = this.getString(R.string.login_tips1);
        String highlight = this.getString(R.string.permission_internet);
        String suffix = this.getString(R.string.heart_health_information);
        String source = String.format(Locale.ROOT, text, highlight, suffix);
        int preIndex = source.indexOf(highlight);
        ColorStateList textColor = ColorStateList.valueOf(this.getColor(R.color.black));
        TextAppearanceSpan span1 = new TextAppearanceSpan((String)null, 1, 0,
            textColor, (ColorStateList)null);
        SpannableStringBuilder tip = new SpannableStringBuilder(source);
        tip.setSpan(span1, preIndex, preIndex + highlight.length(), 33);
        int preIndex2 = source.indexOf(suffix);
        // A second span object is needed, since setting one span instance again moves it instead
        // of marking another range.
        TextAppearanceSpan span2 = new TextAppearanceSpan((String)null, 1, 0,
            textColor, (ColorStateList)null);
        tip.setSpan(span2, preIndex2, preIndex2 + suffix.length(), 33);
        return tip;
    }

    private void showPermissionDialog() {
        // Each call builds a new dialog and overwrites the field; the listener dismisses whatever
        // the field holds when tapped, which is the latest dialog.
        this.mPermissionsDialog = new PermissionDialog(this, new PermissionDialog.PermissionListener() {
            @Override
            public void onKnow(PermissionDialog permissionDialog) {
                WelcomeActivity.this.mPermissionsDialog.dismiss();
            }
        });
        this.mPermissionsDialog.show();
        // Set after show, so taps outside the dialog do not close it.
        this.mPermissionsDialog.setCanceledOnTouchOutside(false);
    }

    private void showLoading() {
        this.mLoading.setVisibility(View.VISIBLE);
    }

    private void applyUserAndPrivacyLinks(SpannableStringBuilder tip) {
        String text = tip.toString();
        int clickStart = text.indexOf(getString(R.string.honor_user_instructions));
        tip.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.debug(WelcomeActivity.TAG, "onClick: User APP and Agreement");
                // Chinese locales request types 0 and 1, others 8 and 7; openAgreementByType sends
                // 0 and 8 to UserProtocolActivity and 1 and 7 to WebViewActivity.
                if (LocaleUtils.isChineseLocale()) {
                    WelcomeActivity.requestAgreementFrom(WelcomeActivity.this, 0);
                } else {
                    WelcomeActivity.requestAgreementFrom(WelcomeActivity.this, 8);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(WelcomeActivity.this.getResources().getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }
        }, clickStart, clickStart + getString(R.string.honor_user_instructions).length(), 0);
        int privacyStart = text.indexOf(getString(R.string.honor_privacy_statement));
        tip.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.debug(WelcomeActivity.TAG, "onClick: APP and Privacy");
                if (LocaleUtils.isChineseLocale()) {
                    WelcomeActivity.requestAgreementFrom(WelcomeActivity.this, 1);
                } else {
                    WelcomeActivity.requestAgreementFrom(WelcomeActivity.this, 7);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(WelcomeActivity.this.getResources().getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + getString(R.string.honor_privacy_statement).length(), 0);
    }

    public static void requestAgreementFrom(WelcomeActivity activity, int type) {
        activity.requestAgreement(type);
    }

    public static void openAgreementByTypeFrom(WelcomeActivity activity, int type) {
        activity.openAgreementByType(type);
    }

    public static void hideLoadingFrom(WelcomeActivity activity) {
        activity.hideLoading();
    }

    public static void setButtonsEnabledFrom(WelcomeActivity activity, boolean enabled) {
        activity.setButtonsEnabled(enabled);
    }

    public static void showExperienceLayoutFrom(WelcomeActivity activity) {
        activity.showExperienceLayout();
    }

    public static List<WelcomeAgreeBean.HtmlUrlDto> setAgreeDataList(WelcomeActivity activity, List<WelcomeAgreeBean.HtmlUrlDto> dataList) {
        activity.mAgreements = dataList;
        return dataList;
    }

    public static List<WelcomeAgreeBean.HtmlUrlDto> getAgreeDataList(WelcomeActivity activity) {
        return activity.mAgreements;
    }

    public static String setAgreeUrl(WelcomeActivity activity, String url) {
        activity.mHtmlUrl = url;
        return url;
    }

    public static String getAgreeUrl(WelcomeActivity activity) {
        return activity.mHtmlUrl;
    }

    public static void saveAgreementVersionsFrom(WelcomeActivity activity) {
        activity.saveAgreementVersions();
    }

    private void hideLoading() {
        this.mLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Called with false at the start of both fetch callbacks, whichever request finished.
     */
    public static boolean setRequestInProgress(WelcomeActivity activity, boolean inProgress) {
        activity.mRequestAgreementing = inProgress;
        return inProgress;
    }

    public static HwTextView getLoginTipView(WelcomeActivity activity) {
        return activity.mLoginTip;
    }

    public static PermissionDialog getPermissionDialog(WelcomeActivity activity) {
        return activity.mPermissionsDialog;
    }

    // 类型 0、8 为用户协议，1、7 为隐私声明
    private void openAgreementByType(int type) {
        // Uses mHtmlUrl as already set by the fetch callback; any type other than 0, 1, 7 or 8
        // opens nothing.
        Logger2.error(TAG, "checkType type : " + type);
        switch(type) {
        case 0:
            this.openUserProtocol(this.mHtmlUrl);
            break;
        case 1:
            this.openWebView(this.mHtmlUrl);
            break;
        case 7:
            this.openWebView(this.mHtmlUrl);
            break;
        case 8:
            this.openUserProtocol(this.mHtmlUrl);
        }

    }

    /**
     * Cached path: it looks up the URL in mAgreements, stores it in mHtmlUrl and opens it. A type
     * missing from the list gives an empty URL, which is still passed to the page.
     */
    private void openAgreementUrlByType(int type) {
        Logger2.info(TAG, "checkTypeForUrl type : " + type);
        String url;
        switch(type) {
        case 0:
            url = this.findUrlByProtocolType(0);
            this.mHtmlUrl = url;
            this.openUserProtocol(url);
            break;
        case 1:
            url = this.findUrlByProtocolType(1);
            this.mHtmlUrl = url;
            this.openWebView(url);
            break;
        case 7:
            url = this.findUrlByProtocolType(7);
            this.mHtmlUrl = url;
            this.openWebView(url);
            break;
        case 8:
            url = this.findUrlByProtocolType(8);
            this.mHtmlUrl = url;
            this.openUserProtocol(url);
        }

    }

    /**
     * Returns the URL of the first entry with the given type, or an empty string when there is no
     * list or no match; e.g. with types [0, 1, 0], type 0 returns the first entry's URL.
     */
    private String findUrlByProtocolType(int type) {
        if (this.mAgreements == null) {
            return "";
        } else {
            for(int i = 0; i < this.mAgreements.size(); ++i) {
                if (type == ((WelcomeAgreeBean.HtmlUrlDto)this.mAgreements.get(i)).getProtocolType()) {
                    return ((WelcomeAgreeBean.HtmlUrlDto)this.mAgreements.get(i)).getUrl();
                }
            }

            return "";
        }
    }

    /**
     * Stores the versions of types 0 and 1 only. A later entry of the same type overwrites an
     * earlier one, and a missing type stores 0; e.g. entries (0, v3), (8, v5), (1, v2) store
     * agreement_version 3 and privacy_version 2.
     */
    private void saveAgreementVersions() {
        if (this.mAgreements == null) {
            return;
        }
        int agreementVersion = 0;
        int privacyVersion = 0;
        for(int i = 0; i < this.mAgreements.size(); ++i) {
            if (this.mAgreements.get(i).getProtocolType() == 0) {
                agreementVersion = this.mAgreements.get(i).getVersion();
            }

            if (this.mAgreements.get(i).getProtocolType() == 1) {
                privacyVersion = this.mAgreements.get(i).getVersion();
            }
        }
        KvStore.putInt("agreement_version", agreementVersion);
        KvStore.putInt("privacy_version", privacyVersion);
    }

    private void openExpandPage() {
        Intent intent = new Intent(this, ExpandActivity.class);
        this.startActivity(intent);
    }

    /**
     * Both page openers add the same intent flag and pass the URL under the same extra key;
     * openWebView also passes a pageId.
     */
    private void openUserProtocol(String url) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("com.dorbebex.hear.webView.url", url);
        this.startActivity(intent);
    }

    private void openWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("com.dorbebex.hear.webView.url", url);
        intent.putExtra("pageId", "4012");
        this.startActivity(intent);
    }

    /**
     * 请求协议内容.
     *
     */
    private void requestAgreement(final int type) {
        // Offline taps only show a toast and do not use the cache either.
        if (!NetworkCheckUtil.hasNetwork()) {
            ToastUtil.showToast(R.string.net_not_enable);
        } else {
            // 先加载协议信息
            if (this.mAgreements == null) {
                Logger2.info(TAG, "agreeData is null go request");
                String url = "signature/v1/exhibit";
                // The first tap fetches the list; a failed or empty response leaves the cache null
                // and opens nothing, so the next tap fetches again.
                HttpService.request(url, new HashMap(), new HttpCallback<WelcomeAgreeBean>() {
                    @Override
                    public void onCallback(boolean result, int respCode, WelcomeAgreeBean welcomeAgreeBan) {
                        // Clears the in-progress flag that requestAgreementOnce checks, before the
                        // response is examined.
                        WelcomeActivity.setRequestInProgress(WelcomeActivity.this, false);
                        if (!result) {
                            Logger2.info(WelcomeActivity.TAG, "isSuccess false");
                        } else if (welcomeAgreeBan == null) {
                            Logger2.info(WelcomeActivity.TAG, "bean is null");
                        } else {
                            List<WelcomeAgreeBean.HtmlUrlDto> agreementDtoList = welcomeAgreeBan.getHtmlUrl();
                            if (agreementDtoList != null && agreementDtoList.size() != 0) {
                                WelcomeActivity.setAgreeDataList(WelcomeActivity.this, agreementDtoList);

                                // The loop does not stop at a match, so the last entry of the
                                // requested type sets mHtmlUrl; with no match, mHtmlUrl keeps its
                                // earlier value.
                                for(int i = 0; i < agreementDtoList.size(); ++i) {
                                    if (type == WelcomeActivity.getAgreeDataList(WelcomeActivity.this).get(i).getProtocolType()) {
                                        WelcomeActivity.setAgreeUrl(WelcomeActivity.this, WelcomeActivity.getAgreeDataList(WelcomeActivity.this).get(i).getUrl());
                                        Logger2.info(WelcomeActivity.TAG, "request type url is null : " + StringUtil2.isEmpty(WelcomeActivity.getAgreeUrl(WelcomeActivity.this)));
                                    }
                                }

                                // Opens the page first, then saves the versions from the new list.
                                WelcomeActivity.openAgreementByTypeFrom(WelcomeActivity.this, type);
                                WelcomeActivity.saveAgreementVersionsFrom(WelcomeActivity.this);
                            }
                        }
                    }
                }, new com.google.gson.reflect.TypeToken<WelcomeAgreeBean>() {
                }.getType());
            } else {
                // With a cached list, the URL is looked up locally and no request is made.
                this.openAgreementUrlByType(type);
            }

        }
    }

    // 请求接口加载协议内容，same to requestAgreement，但是不打开协议界面，
    private void requestAgreementOnce() {
        // Skips the call while an earlier one is in flight; the callback clears the flag first,
        // whatever the result.
        if (!this.mRequestAgreementing) {
            this.mRequestAgreementing = true;
            String url = "signature/v1/exhibit";
            HttpService.request(url, new HashMap(), new HttpCallback<WelcomeAgreeBean>() {
                @Override
                public void onCallback(boolean result, int respCode, WelcomeAgreeBean welcomeAgreeBan) {
                    WelcomeActivity.setRequestInProgress(WelcomeActivity.this, false);
                    if (!result) {
                        return;
                    }

                    if (welcomeAgreeBan == null) {
                        return;
                    }

                    List<WelcomeAgreeBean.HtmlUrlDto> agreementDtoList = welcomeAgreeBan.getHtmlUrl();
                    // Only a non-empty list replaces the cache; the versions are saved, but no
                    // page opens and mHtmlUrl is left untouched.
                    if (agreementDtoList != null && agreementDtoList.size() != 0) {
                        // 更新协议
                        WelcomeActivity.setAgreeDataList(WelcomeActivity.this, agreementDtoList);
                        WelcomeActivity.saveAgreementVersionsFrom(WelcomeActivity.this);
                    }

                }
            }, new TypeToken<WelcomeAgreeBean>() {
            }.getType());
        }
    }

    /**
     * 允许使用登录广播.
     *
     * @return True
     */
    @Override
    public boolean isLoginReceiverEnabled() {
        return true;
    }
}
