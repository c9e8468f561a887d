/*
 * Hosts the app's four-tab main screen and drives the startup sequence of one-time guide, update
 * check, agreement-version check, cloud-switch prompt and home-fragment dialogs. The tab fragments
 * live in one container and are switched by hiding and showing them, never by replacing them. The
 * radio group is the single entry point for tab changes: clicks, events and new intents all call
 * check, and its listener updates currentTab and the visible fragment. Startup steps chain through
 * callbacks, so each dialog opens only after the previous step finishes or fails. The fragment
 * count, current tab and cloud-switch status go into the saved state so a recreated activity can
 * re-find its fragments by tag.
 */
package com.hihonor.heartstudy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.hihonor.cloudservice.ui.SafeIntent;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.base.BaseStartupActivity;
import com.hihonor.heartstudy.bean.welcome.WelcomeAgreeBean;
import com.hihonor.heartstudy.dialog.ChangeAgreementDialog;
import com.hihonor.heartstudy.dialog.CloudSwitchTipDialog;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.EquipmentFragment;
import com.hihonor.heartstudy.fragment.MineFragment;
import com.hihonor.heartstudy.fragment.NewHomeFragment;
import com.hihonor.heartstudy.fragment.find.FindFragment;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.service.recevier.AttentionBroadcastReceiver;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.heartstudy.view.component.HealthRadioGroup;
import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.login.LoginUtils;
import app.core.heartstudy.tracking.TabTracker;
import app.core.heartstudy.analytics.page.PageTracker;
import app.update.UpdateManager;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.sync.cloud.DataSyncManagerImpl;
import app.atrial.view.ViewActionListener;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.HealthPermissions;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ListUtils;
import listener.picker.GenericValueListener;
import app.util2.KvStore;
import lib.core.platform.common.log.Logger;
import app.util2.NetworkChangeUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseStartupActivity implements ViewActionListener,
        NetworkChangeUtil.NetworkChangeListener {

    public static final String TAG = HomeActivity.class.getSimpleName();

    public static final String EXTRA_CHANGE_PAGE = "change_page";

    /**
     * Value of the EXTRA_CHANGE_PAGE extra that onNewIntent maps to the find tab.
     */
    public static final int FIND_TAB_PAGE = 10;

    /**
     * Value of the EXTRA_CHANGE_PAGE extra that onNewIntent maps to the device tab.
     */
    public static final int DEVICE_TAB_PAGE = 20;

    public static final int DELAY_MILLIS = 1500;

    /**
     * This key and the next two are written in onSaveInstanceState and read back in
     * restoreFragments, so each key must match on both sides.
     */
    public static final String KEY_CURRENT_POSITION = "current_position";

    public static final String KEY_FRAGMENT_COUNT = "fragment_count";

    public static final String KEY_CLOUD_SWITCH_STATUS = "key_cloud_switch_status";

    /**
     * Fragments are added with this prefix plus their list index, and restoreFragments looks them
     * up by the same tag. The index must therefore equal the TAB_ constant of that tab.
     */
    public static final String FRAGMENT_TAG_PREFIX = "HomeActivityFragment_";

    /**
     * The TAB_ values are indexes into fragments, tabIds, tabDrawables and the tracker codes, so
     * all four must keep the same order.
     */
    public static final int TAB_HOME = 0;

    public static final int TAB_FIND = 1;

    public static final int TAB_DEVICE = 2;

    public static final int TAB_MINE = 3;

    public static final int PROTOCOL_TYPE_PRIVACY = 1;

    public static final int PROTOCOL_TYPE_THIRD = 2;

    public static final int PROTOCOL_TYPE_FOURTH = 3;

    /**
     * Two back presses must fall within this many milliseconds to close the screen.
     */
    public static final int EXIT_CONFIRM_INTERVAL_MS = 2000;

    public HealthRadioGroup radioGroup;

    /**
     * Holds one fragment per tab, indexed by the TAB_ constants. It is filled either by
     * initFragments or by restoreFragments.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public int currentTab = TAB_HOME;

    /**
     * Tracks the guide page. It is incremented before each page switch, so the first "next" click
     * shows page 2.
     */
    public int guideStep = 1;

    public boolean isGuideShowing;

    public AuthClient authClient;

    public List<Permission> permissions = new ArrayList<>();

    public FragmentTransaction fragmentTransaction;

    public int[] tabIds = {
            R.id.radio_home,
            R.id.radio_find,
            R.id.radio_device,
            R.id.radio_mine
    };

    public int[] tabDrawables = {
            R.drawable.hwbottomtab_selector_1,
            R.drawable.hwbottomtab_selector_2,
            R.drawable.hwbottomtab_selector_3,
            R.drawable.hwbottomtab_selector_4
    };

    public ChangeAgreementDialog agreementDialog;

    /**
     * Agreement and privacy versions from the latest server response; both stay 0 if no entry of
     * that type arrived.
     */
    public int agreementVersion = 0;

    public int privacyVersion = 0;

    public TabTracker tabTracker = new TabTracker(new String[]{
            "1000",
            "2000",
            "3000",
            "4000"
    });

    public LocalBroadcastManager localBroadcastManager;

    public AttentionBroadcastReceiver attentionReceiver = new AttentionBroadcastReceiver();

    public WithButtonBottomDialog bottomDialog;

    /**
     * Set when the activity is rebuilt from saved state, so startup skips the update and agreement
     * checks and goes straight to the cloud-switch tip.
     */
    public boolean isRestored = false;

    /**
     * True only while the cloud-switch tip dialog is open; read by other code through
     * isCloudTipShown.
     */
    public boolean isCloudTipShowing = false;

    /**
     * Starting at -1 makes the first back press always at least EXIT_CONFIRM_INTERVAL_MS after it,
     * so that press only shows the toast.
     */
    public long lastBackPressTime = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Transparent status bar drawn behind the content.
        Window window = getWindow();
        // The window flags and status bar color are set before super.onCreate, so the layout it
        // inflates already draws edge to edge.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // In dark mode the light status- and navigation-bar flags are left off, so the system
        // icons stay light on the dark background.
        if (CommonUtil.isDarkMode()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        // A hierarchical deep link with title=health skips the home UI entirely. The screen
        // reroutes by login state and finishes, so views, receivers and the listener in
        // initHomeViews are never set up on this path.
        Uri uri = new SafeIntent(getIntent()).getData();
        if (uri != null && !uri.isOpaque()) {
            Logger.d(TAG, "onCreate: uri = " + uri);
            String title = uri.getQueryParameter("title");
            if ("health".equals(title)) {
                jumpByLoginState();
                return;
            }
        }
        // Clears the flag that onResume checks, so a value left from an earlier run cannot
        // re-trigger the cloud tip on first resume.
        KvStore.putBool("cloud_switch_to_set_net", false);

        window.setNavigationBarColor(getResources().getColor(R.color.background_color));
        initHomeViews();

        // Keeps the root layout above the navigation bar, because the window is laid out
        // fullscreen behind the system bars.
        ViewCompat.setOnApplyWindowInsetsListener((LinearLayout) findViewById(R.id.root_layout),
                HomeActivity::applyBottomInset);
        // Loads users off the main thread and copies the first user's sex into the shared
        // UserCenter. An empty list leaves UserCenter untouched.
        HealthDatabase.getInstance(this).userDao()
            .loadUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userList -> {
                    if (userList.size() > 0) {
                        User user = userList.get(0);
                        UserCenter.getInstance().setSexInt(user.getSexInt());
                    }
                });
        registerBroadcastReceivers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isLoginReceiverEnabled() {
        return true;
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * Registered only on the normal onCreate path; the matching unregister runs from onDestroy.
     */
    private void registerBroadcastReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.draleNor.ACTION_NEW_MSG");
        intentFilter.addAction("com.hihonor.draleNor.ACTION_REFRESH_DATA");
        localBroadcastManager.registerReceiver(attentionReceiver, intentFilter);
    }

    private void unregisterBroadcastReceivers() {
        // This is null when onCreate returned early for the deep link, so the guard avoids
        // unregistering a receiver that was never registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(attentionReceiver);
        }
    }

    /**
     * Restore runs before creation, so a recreated activity reuses the fragments the
     * FragmentManager kept instead of stacking a second set in the container.
     */
    private void initHomeViews() {
        radioGroup = findViewById(R.id.radio_group);

        restoreFragments();
        if (fragments.size() <= 0) {
            initFragments();
        }
        Logger.i(TAG, "tab check:" + currentTab);
        // Select the initial tab before the change listener is attached, so this check does not
        // run showFragment. Visibility comes from the hide calls in initFragments or from the
        // restored fragment state.
        tabTracker.selectTab(currentTab);
        updateTabDrawables(null);
        radioGroup.check(tabIds[currentTab]);

        int count = radioGroup.getChildCount();
        // Each tab's child view is routed through check via a throttled listener, so fast repeated
        // taps do not fire repeated tab switches.
        for (int i = 0; i < count; i++) {
            final int finalIndex = i;
            radioGroup.getChildAt(i).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    radioGroup.check(tabIds[finalIndex]);
                }
            });
        }

        setupTabListeners();

        NetworkChangeUtil.getInstance(this).register(this);
        // Startup order: the guide comes first if it was never shown and calls the update check
        // itself when it finishes. A fresh start runs the update check and then the agreement
        // check. A restored start goes straight to the cloud-switch tip.
        boolean hasShowGuide = KvStore.getBool("has_show_guide");
        if (!hasShowGuide) {
            showGuide();
        } else if (!isRestored) {
            UpdateManager.getInstance().startCheck(this::fetchAgreementVersions);
        } else {
            checkCloudSwitchTip();
            Logger.i(TAG, "initViews else");
        }
    }

    /**
     * The add order must match TAB_HOME to TAB_MINE, because tags, showFragment and other methods
     * find fragments by list index.
     */
    private void initFragments() {
        fragments.add(new NewHomeFragment(this));
        fragments.add(new FindFragment());
        fragments.add(new EquipmentFragment());
        fragments.add(new MineFragment());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            fragmentTransaction.add(R.id.home_container, fragments.get(i), FRAGMENT_TAG_PREFIX + i);
            // Every fragment except the current tab is hidden in the same transaction, so only one
            // shows on first draw.
            if (i != currentTab) {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Reads savedBundle from the base class. When it is non-null, this re-finds up to
     * KEY_FRAGMENT_COUNT fragments by tag and restores the tab and cloud-switch status. A missing
     * tag is skipped, and the list may then end up shorter than four.
     */
    private void restoreFragments() {
        Bundle bundle = savedBundle;
        if (bundle != null) {
            isRestored = true;
            int fragmentSize = bundle.getInt(KEY_FRAGMENT_COUNT);
            currentTab = bundle.getInt(KEY_CURRENT_POSITION);
            int value = bundle.getInt(KEY_CLOUD_SWITCH_STATUS);
            CloudSwitchStatusHelper.getInstance().setSwitchStatus(value);
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = 0; i < fragmentSize; i++) {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
                if (fragment != null) {
                    // A restored home fragment was not built by initFragments with this activity,
                    // so its callback is set again here.
                    if (fragment instanceof NewHomeFragment) {
                        ((NewHomeFragment) fragment).setHealthCallback(this);
                    }
                    fragments.add(i, fragment);
                    Logger.i(TAG, "findFragmentByTag:" + fragment);
                }
            }
        }
        Logger.i(TAG, "mHomeFragments size:"+ fragments.size());
    }

    @Override
    public void initData() {
    }

    private void setupTabListeners() {
        // Every tab change goes through here, whether it comes from a click, an event or a new
        // intent. showFragment updates currentTab first, then the tracker and radio state follow
        // it.
        radioGroup.setOnCheckedChangeListener(new HealthRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HealthRadioGroup group, int resId) {
                initData();
                showFragment(resId);
                invalidateOptionsMenu();
                Logger.i(TAG, "tab check onCheckedChanged " + currentTab);
                tabTracker.selectTab(currentTab);
                radioGroup.check(tabIds[currentTab]);
            }
        });

        findViewById(R.id.ll_home).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                radioGroup.check(R.id.radio_home);
            }
        });

        findViewById(R.id.ll_find).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                radioGroup.check(R.id.radio_find);
            }
        });

        findViewById(R.id.ll_device).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                radioGroup.check(R.id.radio_device);
            }
        });

        findViewById(R.id.ll_mine).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                radioGroup.check(R.id.radio_mine);
            }
        });
    }

    /**
     * Hides every fragment and shows the one matching resId, setting currentTab to match. An
     * unknown id leaves currentTab unchanged and ends with all fragments hidden.
     */
    private void showFragment(int resId) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            fragmentTransaction.hide(fragments.get(i));
        switch (resId) {
            case R.id.radio_home:
                currentTab = TAB_HOME;
                    fragmentTransaction.show(fragments.get(TAB_HOME));
                break;
                case R.id.radio_find:
                    currentTab = TAB_FIND;
                    fragmentTransaction.show(fragments.get(TAB_FIND));
                break;
                case R.id.radio_device:
                    currentTab = TAB_DEVICE;
                    fragmentTransaction.show(fragments.get(TAB_DEVICE));
                break;
            case R.id.radio_mine:
                currentTab = TAB_MINE;
                    fragmentTransaction.show(fragments.get(TAB_MINE));
                    break;
            default:
                break;
            }
        }
        // Commits while allowing state loss, so a tab switch that arrives after state is saved
        // does not throw.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Clears the back-view and splash flags. It opens the splash screen when logged out, or
     * LoginUtils' target page when logged in, and always finishes this activity.
     */
    private void jumpByLoginState() {
        Logger.i(TAG, "autoJump isLogin:" + AccountHelper.getInstance().isLoggedIn());
        KvStore.putBool("show_back_view", false);
        if (!AccountHelper.getInstance().isLoggedIn()) {
            KvStore.putBool("from_splash", false);
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            KvStore.putBool("from_splash", false);
            KvStore.putBool("from_health_flag_permission", false);
            LoginUtils loginUtils = new LoginUtils();
            loginUtils.jumpToPage(true);
        }
        finish();
    }

    public boolean isGuideShowingNow() {
        return isGuideShowing;
    }

    /**
     * Fetches the current agreement and privacy versions, then decides whether the user must
     * re-accept. Every outcome, including failure or an empty list, still reaches
     * checkCloudSwitchTip so the startup chain continues.
     */
    private void fetchAgreementVersions() {
        HttpService.request("signature/v1/exhibit", new HashMap<>(),
                new HttpCallback<WelcomeAgreeBean>() {
                    @Override
                    public void onCallback(boolean isSuccess, int errorCode, WelcomeAgreeBean welcomeAgreeBean) {
                        Logger.i(TAG, "version response success is " + isSuccess + ", errorCode is " + errorCode);
                        if (isSuccess && welcomeAgreeBean != null) {
                            List<WelcomeAgreeBean.HtmlUrlDto> htmlUrlList = welcomeAgreeBean.getHtmlUrl();
                            if (htmlUrlList == null || htmlUrlList.size() == 0) {
                                checkCloudSwitchTip();
                                return;
                            }
                            // Protocol type 0 feeds agreementVersion and type 1 feeds
                            // privacyVersion. When an entry type repeats, the last one in the list
                            // wins.
                            for (int i = 0; i < htmlUrlList.size(); i++) {
                                if (htmlUrlList.get(i).getProtocolType() == 0) {
                                    agreementVersion = htmlUrlList.get(i).getVersion();
                                }
                                if (htmlUrlList.get(i).getProtocolType() == 1) {
                                    privacyVersion = htmlUrlList.get(i).getVersion();
                                }
                            }
                            // A stored version of 0 means nothing was ever recorded. That case
                            // saves the server values without a prompt. Otherwise, stored 3/2 and
                            // server 4/2 raise the dialog because 4 > 3.
                            if (KvStore.getInt("agreement_version") != 0 && KvStore.getInt("privacy_version") != 0) {
                                if (agreementVersion > KvStore.getInt("agreement_version") ||
                                        privacyVersion > KvStore.getInt("privacy_version")) {
                                    // This branch skips checkCloudSwitchTip here; the dialog's
                                    // positive button runs it once the user accepts.
                                    showAgreementDialog(htmlUrlList);
                                    checkHealthUpgrade();
                                } else {
                                    checkCloudSwitchTip();
                                    checkHealthUpgrade();
                                }
                            } else {
                                KvStore.putInt("agreement_version", agreementVersion);
                                KvStore.putInt("privacy_version", privacyVersion);
                                checkCloudSwitchTip();
                                checkHealthUpgrade();
                            }
                        } else {
                            Logger.i(TAG, "request version failed !!");
                            checkCloudSwitchTip();
                            checkHealthUpgrade();
                        }
                    }
                }, new TypeToken<WelcomeAgreeBean>(){}.getType());
    }

    private int getProtocolVersion(int protocolType, List<WelcomeAgreeBean.HtmlUrlDto> htmlUrlList) {
        WelcomeAgreeBean.HtmlUrlDto htmlUrlDto = ListUtils.safeGet(htmlUrlList, protocolType);
        if (htmlUrlDto == null) {
            return 0;
        } else {
            return htmlUrlDto.getVersion();
        }
    }

    /**
     * Builds at most one dialog at a time, because the dismiss listener clears the field. The
     * dialog cannot be cancelled, so the user must either accept or exit.
     */
    private void showAgreementDialog(List<WelcomeAgreeBean.HtmlUrlDto> mHtmlUrl) {
        if (agreementDialog == null) {
            agreementDialog = new ChangeAgreementDialog(this).setUrlDtos(mHtmlUrl);
            agreementDialog.setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // Declining the changed terms exits the whole app.
                        BaseActivity.exitApp();
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Saving the accepted versions means the same server versions will not
                        // prompt again on the next start.
                        KvStore.putInt("agreement_version", agreementVersion);
                        KvStore.putInt("privacy_version", privacyVersion);
                        dialog.dismiss();
                        checkHealthUpgrade();
                        checkCloudSwitchTip();
                    } else {
                        Logger.i(TAG, "showUpdateDialog");
                    }
                }
            }).show();
            agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    agreementDialog = null;
                }
            });
            agreementDialog.setCanceledOnTouchOutside(false);
            agreementDialog.setCancelable(false);
        }
    }

    /**
     * Decides whether enough time has passed since the last refusal. No recorded time means due.
     * With one refusal the tip waits over 604800000 ms (seven days), and with more it waits over
     * 2592000000 ms (thirty days). A count of 0 with a recorded time is never due.
     */
    private boolean isCloudTipDue(int count) {
        long showTime = KvStore.getLongOr("user_deny_cloud_switch_open_time", 0);

        if (showTime == 0) {
            return true;
        }

        if (count == 1) {
            return System.currentTimeMillis() - showTime > 604800000L;
        } else if (count > 1) {
            return System.currentTimeMillis() - showTime > 2592000000L;
        }

        return false;
    }

    /**
     * Shows the tip only when switch 1 is off and isCloudTipDue allows it. Whichever path runs, it
     * ends in showDeviceConnectIfNeeded, so the home fragment's device dialogs follow the tip.
     */
    private void checkCloudSwitchTip() {
        int count = KvStore.getIntOr("user_deny_cloud_switch_open_count", 0);
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)
                && isCloudTipDue(count)) {
            isCloudTipShowing = true;
            CloudSwitchTipDialog switchTipDialog = new CloudSwitchTipDialog(this,
                    new CloudSwitchTipDialog.SwitchTipListener() {
                    @Override
                    public void onCancel() {
                        // Refusing records the time and bumps the count read when the dialog was
                        // built, which lengthens the next wait. For example, a second refusal
                        // moves from the seven-day wait to the thirty-day wait.
                        KvStore.putLong("user_deny_cloud_switch_open_time",
                                System.currentTimeMillis());
                        KvStore.putInt("user_deny_cloud_switch_open_count",
                                count + 1);
                        isCloudTipShowing = false;
                        showDeviceConnectIfNeeded();
                    }

                    @Override
                    public void onConfirm() {
                        // clear the rejection records
                        KvStore.putInt("user_deny_cloud_switch_open_count", 0);
                        KvStore.putInt("user_deny_cloud_switch_open_time", 0);
                        isCloudTipShowing = false;

                        updateUserCloudSwitch();
                        showDeviceConnectIfNeeded();
                    }
                });
                switchTipDialog.show();
            } else {
                showDeviceConnectIfNeeded();
            }
    }

    /**
     * Turns switch 1 on locally first and writes the resulting status into the first stored user,
     * then sends that user to the server. With no stored user nothing happens and the switch stays
     * as it was.
     */
    private void updateUserCloudSwitch() {
        HealthDatabase.getInstance(this).userDao()
                .loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userList -> {
                    if (!ListUtils.isEmpty(userList)) {

                        CloudSwitchStatusHelper.getInstance().openSwitch(1);
                        User user = userList.get(0);
                        user.setIsUploadCloud(CloudSwitchStatusHelper.getInstance().getSwitchStatus());

                        AccountHttpDataSourceImpl httpDataSource = new AccountHttpDataSourceImpl();
                        httpDataSource.updateUser(user, 512,
                                (isSuccess, errorCode, result) -> {
                                    // On success, data sync is told about the change. On failure,
                                    // the local switch is closed again so it matches the server.
                                    if (isSuccess) {
                                        notifyCloudSwitchChanged();
                                        Logger.i(TAG, "updateUser cloud switch: success");
                                    } else {
                                        CloudSwitchStatusHelper.getInstance().closeSwitch(1);
                                        Logger.i(TAG, "updateUser cloud switch : fail");
                                    }
                        });
                    }
                });
    }

    private void notifyCloudSwitchChanged() {
        DataSyncManagerImpl dataSyncManager = DataSyncManagerImpl.getInstance();
        dataSyncManager.setPolicy(0);
    }

    /**
     * Marks the application ready, then lets the home tab check its device dialogs. This only runs
     * if index TAB_HOME holds a NewHomeFragment.
     */
    private void showDeviceConnectIfNeeded() {
        BaseApplication.getInstance().setReady(true);
        Fragment fragment = fragments.get(TAB_HOME);
        if (fragment instanceof NewHomeFragment) {
            Logger.i(TAG, "showDeviceConnectIfNeed popDialog");
            ((NewHomeFragment) fragment).checkDeviceDialogs();
        }
    }

    /**
     * Marks the application ready, then has the home fragment show either the upgrade hint or its
     * regular hint and dialog, depending on the health upgrade state.
     */
    private void checkHealthUpgrade() {
        BaseApplication.getInstance().setReady(true);
            Fragment fragment = fragments.get(TAB_HOME);
            if (fragment instanceof NewHomeFragment) {
                NewHomeFragment newHomeFragment = (NewHomeFragment) fragment;
             if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                // Upgrade flow.
                newHomeFragment.updateUpgradeHint();
            } else {
                 newHomeFragment.showHintAndDialog();
            }
        }
    }

    /**
     * Shows the full-screen, non-cancelable guide overlay. Each "next" click changes the image,
     * text, margins and button label in the same dialog.
     */
    private void showGuide() {
        isGuideShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this, R.style.full_screen).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_mengceng, null);
        ImageView imageIv = contentView.findViewById(R.id.iv_image);
        HwTextView messageTv = contentView.findViewById(R.id.tv_desc);
        Button nextBtn = contentView.findViewById(R.id.tv_next);
        nextBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                guideStep++;
                // Completion is detected by the button text equalling the done string, which is
                // set on page 3, so the click after page 3 ends the guide.
                String item = nextBtn.getText().toString().trim();
                if (getString(R.string.mc_done).equals(item)) {
                    // Finishing saves the shown flag so the guide never returns, and it starts the
                    // update check that a normal start would have run. It also broadcasts
                    // "guide_done" for any listeners.
                    KvStore.putBool("has_show_guide", true);
                    dialog.dismiss();
                    isGuideShowing = false;
                    UpdateManager.getInstance().startCheck(() -> fetchAgreementVersions());
                    Intent intent = new Intent("guide_done");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return;
                } else {
                    switch (guideStep) {
                        case 1:
                            setViewMargins(imageIv, 0, 24, 0, 0);
                            break;
                        case 2:
                            imageIv.setImageResource(R.mipmap.two_step);
                            messageTv.setText(getString(R.string.mc_second));
                            setViewMargins(imageIv, 0, 0, 12, 12);
                            nextBtn.setText(getString(R.string.login_next));
                            break;
                        case 3:
                            imageIv.setImageResource(R.mipmap.new_produce);
                            // The right-alignment rule and page-3 content apply only with
                            // RelativeLayout params; with other params, page 3 changes just the
                            // image.
                            if (imageIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageIv.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                setViewMargins(imageIv, 0, 0, 24, 0);
                                messageTv.setText(getString(R.string.mc_third));
                                nextBtn.setText(getString(R.string.mc_done));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        dialog.setView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_70);
        dialog.show();
        dialog.setCancelable(false);
    }

    private void requestPermissionIfNeeded() {
        if (!isGuideShowingNow()) {
            if (!HealthPermissions.hasDeviceInfoScope()) {
                boolean isAutoShow = KvStore.getBoolOr("is_auto_show_permission_request", false);
                boolean isFail = KvStore.getBoolOr("SCOPE_DEVICE_INFO_PERMISSION_FAILED_FROM_BINDED_SERVICE", false);
                if (isAutoShow || isFail || isFinishing()) {
                    return;
                }
                CommonUtil.runOnUiThreadSafely(this, () -> {
                    if (!WearDeviceManager.getInstance().isUpgradedOfHealth()
                            && !WearDeviceManager.getInstance().isUninstallHealth()) {
                        DeviceManager.getInstance().showNeedPermissionDialog(this);
                    }
                });
            }
        }
    }

    /**
     * Converts dp margins to pixels and applies them. Views whose params are not
     * RelativeLayout.LayoutParams are left unchanged.
     */
    private void setViewMargins(ImageView imageView, int left, int top, int right, int bottom) {
        if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(
                    CommonUtil.dpToPx(this, left),
                    CommonUtil.dpToPx(this, top),
                    CommonUtil.dpToPx(this, right),
                    CommonUtil.dpToPx(this, bottom)
            );
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission state is captured before the async check, so the callback can tell
        // whether the check changed it.
        boolean isFirstHave = HealthPermissions.hasDeviceInfoScope();
        WearDeviceManager.getInstance().checkHealthPermissions((isSuccess) -> {
            boolean isHavePermission = HealthPermissions.hasDeviceInfoScope();
            // onAppCreated runs on every start where the permission is present after the check,
            // not only when it changes.
            if (isHavePermission) {
                BaseApplication.getInstance().onAppCreated();
            }

            // A pending "to_request" flag is consumed once and suppresses the change broadcast for
            // this check.
            boolean fromDraleNor = KvStore.getBoolOr("to_request", false);
            if (fromDraleNor) {
                KvStore.remove("to_request");
                Logger.i(TAG, "has request permission from dralenor");
                return;
            }

            if (isHavePermission == isFirstHave) {
                Logger.i(TAG, "permission no change");
                return;
            }

            // Tells other components the device-info permission flipped, carrying the new value.
            Intent intent = new Intent("permission_changed");
            intent.putExtra("hasDevicePermission", isHavePermission);
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
        });
    }

    @Override
    public void onNetworkChanged(boolean isAvailable, boolean isTraffic, boolean isDeviceTraffic) {
        Logger.i(TAG, "onAvailable isAvailable = " + isAvailable);
        if (isAvailable) {
            // When the network comes back, the data sync policy is reset to 0.
            DataSyncManagerImpl.getInstance().setPolicy(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag set to true elsewhere before this resume triggers a fresh cloud-switch check,
        // then is cleared so it runs once.
        if (KvStore.getBoolOr("cloud_switch_to_set_net", false)) {
            KvStore.putBool("cloud_switch_to_set_net", false);
            checkCloudSwitchTip();
        }
        CommonUtil.sendRefreshBroadcast(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown closes the permission dialog, tracker and page tracking, network listener,
        // local receivers and update dialogs.
        DeviceManager.getInstance().closeNeedPermissionDialog();
        tabTracker.clear();
        PageTracker.release();
        NetworkChangeUtil.getInstance(this).unregister(this);
        unregisterBroadcastReceivers();
        UpdateManager.getInstance().dismissDialogs();
    }

    @Override
    public void backToHome() {
        super.backToHome();
        PageTracker.release();
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMessage(String actionCode) {

    }

    @Override
    public void onEvent(int event, Bundle mParams) {
        // Event 5 switches to the device tab. Event 4 first puts the equipment fragment into
        // connecting mode, then switches. Any other event only logs, but the tracker below still
        // records the device tab.
        switch (event) {
            case 5:
                radioGroup.check(tabIds[TAB_DEVICE]);
                break;
            case 4:
                Fragment fragment = fragments.get(TAB_DEVICE);
                if (fragment instanceof EquipmentFragment) {
                    EquipmentFragment eq = (EquipmentFragment) fragment;
                    eq.setConnecting(true);
                    eq.toConnect();
                    eq.hideAllDeviceViews();
                }
                radioGroup.check(tabIds[TAB_DEVICE]);
                break;
            default:
                Logger.e(TAG, "showFragment: error fragment type!");
                break;
        }
        Logger.i(TAG, "tab check:" + event);
        tabTracker.selectTab(TAB_DEVICE);
    }

    public HealthRadioGroup getTabRadioGroup() {
        return radioGroup;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            Logger.w(TAG, "onNewIntent invalid intent");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // An extra of 20 selects the device tab and 10 selects the find tab; a missing extra reads
        // as 0 and changes nothing.
        if (safeIntent.getIntExtra(EXTRA_CHANGE_PAGE, 0) == DEVICE_TAB_PAGE) {
            Logger.i(TAG, "tab check:" + 2);
            tabTracker.selectTab(TAB_DEVICE);
            radioGroup.check(tabIds[TAB_DEVICE]);
        } else if (safeIntent.getIntExtra(EXTRA_CHANGE_PAGE, 0) == FIND_TAB_PAGE) {
            Logger.i(TAG, "tab check:" + 1);
            tabTracker.selectTab(TAB_FIND);
            radioGroup.check(tabIds[TAB_FIND]);
        } else {
            Logger.i(TAG, "onNewIntent else ");
        }
        Uri uri = safeIntent.getData();
        if (uri != null && !uri.isOpaque()) {
            Logger.d(TAG, "onCreate: uri = " + uri);
            String title = uri.getQueryParameter("title");
            // The activity is already running, so a title=health link only sets flags here instead
            // of rerouting as onCreate does.
            if ("health".equals(title)) {
                KvStore.putBool("from_health_flag", false);
                KvStore.putBool("from_health_flag_permission", true);
            }
        }
    }

    /**
     * Sets the root's bottom margin to the bottom system-window inset, only when it sits in a
     * FrameLayout. For example, a 48 px navigation bar gives a 48 px margin. The insets are
     * returned unconsumed so children still receive them.
     */
    public static WindowInsetsCompat applyBottomInset(View root, WindowInsetsCompat windowInsets) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.bottomMargin = windowInsets.getSystemWindowInsetBottom();
            root.setLayoutParams(layoutParams);
        }
        return windowInsets;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN. A press at time t shows the toast; another at t+1500
        // finishes the activity, while one at t+2500 shows the toast again and restarts the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime >= EXIT_CONFIRM_INTERVAL_MS) {
                    ToastUtil.showToast(getResources().getString(R.string.press_again_to_exit));
                    lastBackPressTime = currentTime;
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called with null at startup and with the new configuration on changes. The callback puts
     * each tab icon on the left when its value is true and on top when false, pairing tabIds and
     * tabDrawables by index.
     */
    private void updateTabDrawables(Configuration newConfig) {
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean value) {
                for (int i = 0; i < tabIds.length; i++) {
                    RadioButton button = (RadioButton) radioGroup.findViewById(tabIds[i]);
                    Drawable drawable = getResources().getDrawable(tabDrawables[i]);
                    if (value) {
                        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTabDrawables(newConfig);
    }

    public boolean isCloudTipShown() {
        return isCloudTipShowing;
    }

    public boolean isAgreementDialogShowing() {
        return agreementDialog != null && agreementDialog.isShowing();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values are read back by restoreFragments on recreation; the count bounds how many
        // tags it searches.
        outState.putInt(KEY_FRAGMENT_COUNT, fragments.size());
        outState.putInt(KEY_CURRENT_POSITION, currentTab);
        outState.putInt(KEY_CLOUD_SWITCH_STATUS, CloudSwitchStatusHelper.getInstance().getSwitchStatus());
        Logger.i(TAG, "onSaveInstanceState");
    }
}
