/*
 * Runs a home screen that hosts two child fragments in one container, shows one of two overflow
 * menus, keeps a device hint bar in step with the connection state, and reports data sync
 * progress. Device events come from DeviceManager listener callbacks and from local broadcasts
 * handled by the inner receiver. Both sources funnel into refreshConnectStatus and
 * checkDeviceDialogs, which switch the hints and may lead to the connect dialog. Sync progress is
 * split into two halves: automatic sync drives the circular bar through DeviceManager's refresh
 * callback, while pull-to-refresh drives header text through a SyncCallback and ends with a short
 * result dialog. The lifecycle order matters: onCreate keeps the saved bundle and registers the
 * receiver, initView binds views and then restores or creates the children, and onDestroy
 * unregisters everything.
 */
package com.hihonor.heartstudy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.activity.measure.AllDataOrExceptionDataListActivity;
import com.hihonor.heartstudy.activity.questionnaire.ConfirmAgeActivity;
import com.hihonor.heartstudy.activity.questionnaire.QuestionnaireScoreActivity;
import com.hihonor.heartstudy.activity.questionnaire.SleepQuestionnaireActivity;
import com.hihonor.heartstudy.activity.questionnaire.SleepScoreActivity;
import com.hihonor.heartstudy.activity.questionnaire.SupplementInfoActivity;
import com.hihonor.heartstudy.activity.weekly.WeeklyActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.heartstudy.dialog.SyncResultDialog;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.view.CircleProgress;
import com.hihonor.heartstudy.view.ObservableScrollView;
import com.hihonor.heartstudy.view.TabTitleLinearLayout;
import com.hihonor.heartstudy.view.component.PullRefreshView;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.KvStore;
import app.util2.Logger2;
import app.atrial.view.ViewActionListener;
import app.ui.callback.NewHomeDeviceCallback;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import app.sync.cloud.DataSyncManagerImpl;
import app.sync.callback.SyncCallback;
import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import dralenor.util.CommonUtil;
import dralenor.util.DialogUtils;
import dralenor.util.FoldScreenUtils;
import dralenor.util.HealthPermissions;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import dralenor.util.VersionMismatchUtil;
import dralenor.util.ViewUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives device connect and disconnect callbacks from DeviceManager once initView registers it;
 * onDestroy removes it again.
 */
public class NewHomeFragment extends BaseFragment implements DeviceManager.OnDeviceConnectListener {
    public static final String TAG = NewHomeFragment.class.getSimpleName();
    public static final int DELAY_LONG_MS = 1000;
    /**
     * Children are tagged with this prefix plus their list index, and restoreHomeFragments finds
     * them again by the same tag, so both methods must keep using this scheme.
     */
    public static final String FRAGMENT_TAG_PREFIX = "New_HomeFragment_";
    /**
     * Bundle keys written in onSaveInstanceState and read back in restoreHomeFragments; changing
     * one side alone loses the restored tab and child count.
     */
    public static final String KEY_FRAGMENT_COUNT = "new_fragment_count";
    public static final String KEY_CURRENT_POSITION = "new_current_position";
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 1;
    public static final int STATE_ZERO = 0;
    public static final int MAX_PROGRESS = 100;
    /**
     * Saved hint visibility; on restore the upgrade hint takes priority when both flags were saved
     * as visible.
     */
    public static final String KEY_DEVICE_HINT_VISIBILITY  = "device_hint_visibility";
    public static final String KEY_VERSION_HINT_VISIBILITY = "version_hint_visibility";
    /**
     * Delay before syncProgress runs its completion work; 130 ms delays the result dialog, and 300
     * ms delays the failed-sync tip and showHintAndDialog.
     */
    public static final int REFRESH_DELAY_MS = 500;
    public static final int HINT_DELAY_MS    = 130;
    public static final int DIALOG_DELAY_MS  = 300;
    /**
     * Tab indices double as positions in homeFragments: 0 is the first child added by
     * initHomeFragments and 1 is the second.
     */
    public static final int TAB_LEFT = STATE_NONE;
    public static final int TAB_RIGHT = STATE_ONE;
    /**
     * Child fragments in tab order; only one is shown at a time, and the others stay hidden in the
     * same container rather than being removed.
     */
    public List<Fragment> homeFragments = new ArrayList<>();
    /**
     * Index of the visible child; it also decides which menu layout openFocusMenu inflates and is
     * saved across recreation.
     */
    public int currentPosition = STATE_NONE;
    public FragmentTransaction fragmentTransaction;
    /**
     * Bundle passed to onCreate, kept until initView so that restoreHomeFragments can read it once
     * the views exist.
     */
    public Bundle savedState;
    public HwImageView menuButton;
    public HwTextView syncProgressText;
    public HomeActivity homeActivity;
    public CircleProgress syncProgressBar;
    public PullRefreshView pullRefreshView;
    public ObservableScrollView scrollView;
    /**
     * Gate for the sync result dialog: a user pull sets it to true, and opening the menu or a
     * device disconnect clears it, so only a pull that is still current gets a result dialog.
     */
    public boolean dialogShowing;
    /**
     * Mirrors the last onHiddenChanged value; no result dialog is shown while the fragment is
     * hidden.
     */
    public boolean hidden;
    public SyncResultDialog syncResultDialog;
    public LinearLayout deviceDisconnectHint;
    public LinearLayout healthUpgradeHint;
    public HwTextView upgradeButton;
    public VersionMismatchUtil upgradePresenter;
    public PopupWindow menuPopup;
    /**
     * True only while the disconnected layout is shown; the hint bar ignores taps otherwise, and
     * no result dialog appears while it is true.
     */
    public boolean deviceDisconnected = false;
    public LinearLayout disconnectedView;
    public ConstraintLayout connectLayout;
    public LinearLayout connectingView;
    /**
     * Set from outside through setNoDeviceDialogShowing; while it is true the connect dialog is
     * neither checked for nor shown.
     */
    public boolean noDeviceDialogShowing = false;
    public EquipmentReceiverHelper receiverHelper = new EquipmentReceiverHelper();
    public WithButtonBottomDialog connectDialog;
    public SyncCallback progressCallback;
    /**
     * Becomes true once the connect dialog has been shown or dismissed with its left button, and
     * checkDeviceDialogs then returns early; only a status 2 broadcast in the receiver clears it.
     */
    public boolean userCancelDialog = false;
    /**
     * Each half holds half of one sync type's 0 to 100 progress, so the sum runs from 0 to 100;
     * for example, type 1 at 80 and type 2 at 50 give 40 + 25 = 65.
     */
    public int firstHalfProgress;
    public int secondHalfProgress;
    public TabTitleLinearLayout tabTitleLayout;
    /**
     * True from a pull-to-refresh until its result dialog is dismissed; while it is true the
     * automatic-sync bar stays hidden and the failed tip is skipped.
     */
    public boolean userPulling = false;
    /**
     * When true, the next connected status hides the hints after 300 ms instead of at once; it is
     * set to false after that use and set again on disconnect, on reconnect and when permission is
     * granted.
     */
    public boolean shouldDelayHint = true;
    /**
     * Last record loaded by queryHeartQuestionnaire; it stays null until a query returns a record,
     * which makes openQuestionnaire start age confirmation.
     */
    public HeartQuestionnaire heartQuestionnaire;

    /**
     * new home fragment
     */
    public NewHomeFragment() {
        // Delegates with a null callback; the first child receives whatever value mHealthCallback
        // holds when initHomeFragments or restoreHomeFragments runs.
        this(null);
    }

    /**
     * new home fragment
     *
     * @param healthCallback health callback
     */
    public NewHomeFragment(ViewActionListener healthCallback) {
        mHealthCallback = healthCallback;
    }

    private void selectTab(int index) {
        // The position is stored before the children are swapped, so that onSaveInstanceState and
        // openFocusMenu see the new tab even though the committed transaction runs asynchronously.
        currentPosition = index;
        tabTitleLayout.setTabClick(index);
        replaceHomeFragment(index);
    }

    /**
     * Handed to the first child at creation and again when it is recovered on restore.
     */
    public ViewActionListener mHealthCallback;

    public void setHealthCallback(ViewActionListener healthCallback) {
        mHealthCallback = healthCallback;
    }

    /**
     * Shared throttled listener for the menu button, the tab title layout and the upgrade button;
     * it dispatches on view id, and the upgrade branch creates VersionMismatchUtil lazily, the
     * same instance the hint bar and connect dialog reuse.
     */
    public ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            switch (v.getId()) {
                case R.id.menu_home_fragment:
                    openFocusMenu();
                    break;
                case R.id.tv_left_tab_title:
                    selectTab(TAB_LEFT);
                    break;
                case R.id.tv_right_tab_title:
                    selectTab(TAB_RIGHT);
                    break;
                case R.id.tv_to_upgrade:
                    if (upgradePresenter == null) {
                        upgradePresenter = new VersionMismatchUtil();
                    }
                    upgradePresenter.openHealthUpgradePage(homeActivity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides every child and then shows the one at position, all in one transaction; an
     * out-of-range position leaves every child hidden and only logs, and an empty list skips the
     * transaction.
     */
    private void replaceHomeFragment(int position) {
        if (!homeFragments.isEmpty()) {
            fragmentTransaction = homeActivity.getSupportFragmentManager().beginTransaction();
            for (int index = 0; index < homeFragments.size(); index++) {
                fragmentTransaction.hide(homeFragments.get(index));
            }
            if (position >= 0 && position < homeFragments.size()) {
                fragmentTransaction.show(homeFragments.get(position));
            } else {
                Logger2.info(TAG, "replaceHomeFragment position is :" + position + ",mHomeFragments size is:"
                        + homeFragments.size());
            }
            fragmentTransaction.commit();
        } else {
            Logger2.info(TAG, "replaceHomeFragment mHomeFragments isEmpty");
        }
    }

    /**
     * Runs from initView after binding because it touches the hint views and the tab layout;
     * without a saved bundle it leaves the list empty, so initView creates fresh children.
     */
    private void restoreHomeFragments() {
        if (savedState != null) {
            boolean showDeviceHint = savedState.getBoolean(KEY_DEVICE_HINT_VISIBILITY, false);
            boolean showHealthUpgradeHint = savedState.getBoolean(KEY_VERSION_HINT_VISIBILITY, false);
            if (showHealthUpgradeHint) {
                deviceDisconnectHint.setVisibility(View.GONE);
                healthUpgradeHint.setVisibility(View.VISIBLE);
            } else if (showDeviceHint) {
                showDisconnectedState();
            } else {
                deviceDisconnectHint.setVisibility(View.GONE);
            }
            int savedFragmentsCount = savedState.getInt(KEY_FRAGMENT_COUNT);
            currentPosition = savedState.getInt(KEY_CURRENT_POSITION);
            tabTitleLayout.setTabClick(currentPosition);
            FragmentManager fragmentManager = (homeActivity).getSupportFragmentManager();
            int index = STATE_NONE;
            // Children survive recreation inside the activity's FragmentManager, so they are
            // recovered by tag instead of recreated; their back references are pointed at this new
            // instance and its callback because the old ones belonged to the destroyed fragment.
            while (index < savedFragmentsCount) {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + index);
                if (fragment != null) {
                    if (fragment instanceof HeartHealthFragment) {
                        HeartHealthFragment heartHealthFragment = (HeartHealthFragment) fragment;
                        heartHealthFragment.setNewHomeFragment(this);
                        heartHealthFragment.setViewActionListener(mHealthCallback);
                    }
                    if (fragment instanceof SleepApneaFragment) {
                        SleepApneaFragment sleepApneaFragment = (SleepApneaFragment) fragment;
                        sleepApneaFragment.setHomeFragment(this);
                    }
                    homeFragments.add(index, fragment);
                    Logger2.info(TAG, "findFragmentByTag:" + fragment);
                }
                index++;
            }
        }
        Logger2.info(TAG, "mHomeFragments size:" + homeFragments.size());
    }

    /**
     * Local broadcast for a finished sync; it is sent from the refresh callback's onFinish and
     * from syncProgress when a completion runnable is supplied.
     */
    private void sendFinishBroadcast() {
        Logger2.info(TAG, "sendFinishBroadCast...");
        Intent intent = new Intent("com.hihonor.heartstudy.sleep_sync_finish");
        intent.putExtra("sync_type", "sleep_sync_finish");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
        CommonUtil.logSleep("sendFinishBroadCast...", false);
    }

    private void initHintListeners() {
        // Taps do nothing unless the disconnected layout is showing. Otherwise the handler first
        // offers the upgrade or install dialog, then stops if checkDevicePermission showed a
        // blocking dialog, and only then switches the activity to its device tab.
        deviceDisconnectHint.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (!deviceDisconnected) {
                    Logger2.info(TAG, "tab check device unClickable");
                    return;
                }
                if (WearDeviceManager.getInstance().isUninstallHealth()) {
                    if (upgradePresenter == null) {
                        upgradePresenter = new VersionMismatchUtil();
                    }
                    VersionMismatchUtil presenter = upgradePresenter;
                    Context activity = requireContext();
                    presenter.showUpgradeOrInstallHealthDialog(activity, 2);
                    return;
                }
                if (checkDevicePermission()) {
                    return;
                }
                homeActivity.getTabRadioGroup().check(R.id.radio_device);
                Logger2.info(TAG, "tab check device");
            }
        });
        upgradeButton.setOnClickListener(clickListener);
        tabTitleLayout.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
    }

    /**
     * Builds the four-entry menu for tab 0; each entry ignores repeated clicks and dismisses the
     * popup before acting. Unlike the other menu, the weekly entry here starts the weekly screen
     * directly (or the network settings dialog when offline) and skips openWeekly's profile check.
     */
    private void showHeartMenu() {
        View menuView = LayoutInflater.from(homeActivity).inflate(R.layout.menu_new_home, null);
        menuPopup = new PopupWindow(menuView);
        HwTextView friendList = menuView.findViewById(R.id.btn_friend_list);
        ViewUtils.applyClickListener(friendList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setClass(context, RelationAttentionListActivity.class);
                startActivity(intent);
            }
        });
        HwTextView weeklyReport = menuView.findViewById(R.id.btn_weekly);
        ViewUtils.applyClickListener(weeklyReport, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(requireActivity());
                    return;
                }
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setClass(context, WeeklyActivity.class);
                startActivity(intent);
            }
        });
        HwTextView heartQuestionnaire = menuView.findViewById(R.id.btn_heart_questionnaire);
        ViewUtils.applyClickListener(heartQuestionnaire, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                NewHomeFragment.this.openQuestionnaire();
            }
        });
        HwTextView heartAllData = menuView.findViewById(R.id.btn_heart_all_data);
        ViewUtils.applyClickListener(heartAllData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                NewHomeFragment.this.openAllData();
            }
        });
        // Size and offsets come from getPopupWidth, getPopupX and getPopupY, which anchor the
        // popup below the menu button, measured from the right edge of the screen.
        menuPopup.setWidth(getPopupWidth(menuView));
        menuPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        menuPopup.setContentView(menuView);
        menuPopup.setOutsideTouchable(false);
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setBackgroundDrawable(getContext().getDrawable(R.drawable.bg_hui));
        menuPopup.setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.margin_l));
        menuPopup.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT, getPopupX(), getPopupY());
    }

    private void openFocusMenu() {
        // Clearing dialogShowing first means a pull that is still syncing will not open its result
        // dialog over the menu. Tab 0 gets the heart menu; any other tab gets a two-entry menu
        // whose weekly entry goes through openWeekly.
        setDialogShowing(false);
        if (currentPosition == STATE_NONE) {
            showHeartMenu();
            return;
        }
        View menuView = LayoutInflater.from(homeActivity).inflate(R.layout.menu_focus_sleep, null);
        menuPopup = new PopupWindow(menuView);
        HwTextView friendList = menuView.findViewById(R.id.btn_friend_list);
        ViewUtils.applyClickListener(friendList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setClass(context, RelationAttentionListActivity.class);
                startActivity(intent);
            }
        });
        HwTextView weeklyReport = menuView.findViewById(R.id.btn_weekly);
        ViewUtils.applyClickListener(weeklyReport, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                menuPopup.dismiss();
                NewHomeFragment.this.openWeekly();
            }
        });

        menuPopup.setWidth(getPopupWidth(menuView));
        menuPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        menuPopup.setContentView(menuView);
        menuPopup.setOutsideTouchable(false);
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setBackgroundDrawable(getContext().getDrawable(R.drawable.bg_hui));
        menuPopup.setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.margin_l));
        menuPopup.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT, getPopupX(), getPopupY());
    }

    /**
     * Starts tracking a user-initiated sync. Halves are zeroed only for types not already running,
     * and the shared callback is registered only for those types, so a type already in progress
     * keeps the half it has accumulated.
     */
    private void onUserPullRefresh() {
        Logger2.info(TAG, "user pull refresh");
        dialogShowing = true;
        userPulling = true;
        // The circular bar is hidden because a pull reports its progress as header text through
        // progressCallback instead.
        syncProgressBar.setVisibility(View.INVISIBLE);
        syncProgressBar.setCurrent(0);
        initSyncCallback();

        boolean isDeviceSyncProcessRunning = DeviceSyncImpl.getInstance(context).isRunning();
        boolean isSleepSyncProcessRunning = SleepSyncImpl.getInstance(context).isRunning();
        if (!isDeviceSyncProcessRunning && !isSleepSyncProcessRunning) {
            syncWithoutCallback(true);
        }

        if (!isDeviceSyncProcessRunning) {
            firstHalfProgress = STATE_NONE;
            // Registration ids 1 and 2 match the type values that the callback branches on, so
            // each registration feeds one half.
            DataSyncManagerImpl.getInstance().registerCallback(1, progressCallback);
        }
        if (!isSleepSyncProcessRunning) {
            secondHalfProgress = STATE_NONE;
            DataSyncManagerImpl.getInstance().registerCallback(2, progressCallback);
        }
    }

    /**
     * Switches the hint bar to the gray connecting layout and clears deviceDisconnected, so the
     * bar ignores taps until showDisconnectedState runs again.
     */
    private void showConnectingState() {
        Logger2.info(TAG, "show connecting view");
        deviceDisconnectHint.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        connectingView.setVisibility(View.VISIBLE);
        disconnectedView.setVisibility(View.GONE);
        connectLayout.setVisibility(View.GONE);
        deviceDisconnected = false;
    }

    private void displayConnectDialog(String url) {
        // Shows the dialog built by ensureConnectDialog only when a current device exists, the
        // dialog is not already up, the home tab is selected and no no-device dialog is open;
        // afterwards it sets userCancelDialog so checkDeviceDialogs does not offer the dialog
        // again until the receiver clears the flag.
        Device equipment = WearDeviceManager.getInstance().getCurrentConnectDevice();
        if (equipment == null) {
            Logger2.info(TAG, "device is null just before show");
            return;
        }
        if (!connectDialog.isShowing() && homeActivity.getTabRadioGroup().getCheckedRadioButtonId() == R.id.radio_home && !noDeviceDialogShowing) {
            connectDialog.show();
            connectDialog.setCanceledOnTouchOutside(true);
            connectDialog.loadEquipmentIcon(url);
            connectDialog.setTitleText(getResources().getString(R.string.device_connect_notify));
            // The message is the device name placed between two localized strings, separated by
            // single spaces.
            connectDialog.setMessageText(getResources().getString(R.string.device_connected_is) +
                    " " + equipment.getName() + " " + getResources().getString(R.string.device_connected_is_q));
            connectDialog.setButtonTexts(getResources().getString(R.string.device_cancel),
                    getResources().getString(R.string.device_connect));
            this.userCancelDialog = true;
        }
    }

    private void showDisconnectedState() {
        Logger2.info(TAG, "show disconnected");
        // Returns early when detached, since getResources needs an attached context. Otherwise it
        // hides and zeroes the sync bar, shows the disconnected layout with its connect area, and
        // sets deviceDisconnected, which enables hint taps and suppresses result dialogs.
        if (getContext() == null) {
            Logger2.info(TAG, "context is null");
            return;
        }
        syncProgressBar.setVisibility(View.INVISIBLE);
        syncProgressBar.setCurrent(0);
        deviceDisconnectHint.setBackground(getResources().getDrawable(R.drawable.bg_f3dfdf_r12));
        connectingView.setVisibility(View.GONE);
        disconnectedView.setVisibility(View.VISIBLE);
        connectLayout.setVisibility(View.VISIBLE);
        deviceDisconnected = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onLocalDeviceStatusChange(String devId, boolean oldConnectStatus) {
    }

    @Override
    public void initView(View view) {
        // The listener registered here is removed again in onDestroy.
        DeviceManager.getInstance().addDeviceConnectListener(this);
        EquipmentManager.getInstance().updateSupport();
        menuButton = view.findViewById(R.id.menu_home_fragment);
        syncProgressBar = view.findViewById(R.id.progress_bar_setting);
        pullRefreshView = view.findViewById(R.id.refresh);
        scrollView = view.findViewById(R.id.hw_scrollview);
        syncProgressText = view.findViewById(R.id.tip);
        deviceDisconnectHint = view.findViewById(R.id.device_disconnect_hint);
        healthUpgradeHint = view.findViewById(R.id.health_upgrade_hint);
        upgradeButton = view.findViewById(R.id.tv_to_upgrade);
        connectLayout = view.findViewById(R.id.connect);
        connectingView = view.findViewById(R.id.connecting_view);
        disconnectedView = view.findViewById(R.id.disconnected_view);
        tabTitleLayout = view.findViewById(R.id.ll_tab_home_title);
        deviceDisconnectHint.setVisibility(KvStore.getBool("has_show_guide") ? View.VISIBLE :
                View.GONE);
        if (deviceDisconnectHint.getVisibility() == View.GONE) {
            // wait for the guide to finish before showing the device hint
            IntentFilter guideFilter = new IntentFilter("guide_done");
            // This is the same receiver instance registered in onCreate, so the single unregister
            // in onDestroy drops this filter too.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiverHelper, guideFilter);
        }
        initHintListeners();
        // Restore runs before the emptiness check, so recovered children are reused and fresh ones
        // are created only when none were found; otherwise a second set would be added under the
        // same tags.
        restoreHomeFragments();
        if (homeFragments.size() <= 0) {
            initHomeFragments();
        }
        // When the tab layout's own position differs from the stored one (for example, after
        // restoring position 1), it is corrected through post, after layout.
        if (tabTitleLayout.getCurrentPosition() != currentPosition) {
            tabTitleLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabTitleLayout.setTabClick(currentPosition);
                }
            });
        }
    }

    /**
     * Returns the menu button's on-screen x for index 0 and y for index 1, taken from a fresh
     * getLocationOnScreen call each time.
     */
    private int getTabLocation(int index) {
        int[] location = new int[2];
        menuButton.getLocationOnScreen(location);
        return location[index];
    }

    private int getPopupX() {
        // Distance from the right screen edge to the button's horizontal centre, used as the x
        // offset of a right-gravity popup; for a 1080 px screen, a button at x 960 and width 96,
        // this gives 1080 - 960 - 48 = 72.
        return Resources.getSystem().getDisplayMetrics().widthPixels - getTabLocation(0) - menuButton.getWidth() / 2;
    }

    private int getPopupY() {
        // Places the popup UiUtils.dpToPx(8) below the button's bottom edge; with the button at y
        // 120, height 96 and dpToPx(8) returning 24, the offset is 240.
        return getTabLocation(1) + menuButton.getHeight() + UiUtils.dpToPx(8);
    }

    /**
     * Measures the menu with unspecified specs (0 encodes an unspecified spec of size 0) and caps
     * the width so both sides keep the right offset as margin. With a 1080 px screen and an offset
     * of 72 the cap is 936, so a measured 1000 returns 936 and a measured 800 returns
     * WRAP_CONTENT.
     */
    private int getPopupWidth(View menuView) {
        int parentWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        menuView.measure(STATE_NONE, STATE_NONE);
        int itemMaxWidth = parentWidth - getPopupX() * 2;
        int measureWidth = menuView.getMeasuredWidth();
        if (measureWidth > itemMaxWidth) {
            return itemMaxWidth;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Creates both children and adds them to the container in one transaction under the indexed
     * tags; every child except currentPosition is hidden, so only the selected tab is visible
     * after the commit.
     */
    private void initHomeFragments() {
        homeFragments.add(new HeartHealthFragment(mHealthCallback, this));
        homeFragments.add(new SleepApneaFragment(this));
        fragmentTransaction = homeActivity.getSupportFragmentManager().beginTransaction();
        for (int index = STATE_NONE; index < homeFragments.size(); index++) {
            fragmentTransaction.add(R.id.home_fragment_container, homeFragments.get(index),
                    FRAGMENT_TAG_PREFIX + index);
            if (index != currentPosition) {
                fragmentTransaction.hide(homeFragments.get(index));
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a fold-mode change, the connect dialog's buttons are laid out again, but only when
        // that dialog exists and is showing.
        FoldScreenUtils.notifyFoldScreenMode(context, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean value) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.adjustButtonOrientation();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept for restoreHomeFragments, and homeActivity stays null when another
        // activity hosts this fragment. A single receiver is registered for the device-state and
        // permission actions, and both halves are zeroed before any callback can report progress.
        savedState = savedInstanceState;
        Activity mainActivity = getActivity();
        if (mainActivity instanceof HomeActivity) {
            homeActivity = ((HomeActivity) mainActivity);
        }
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiverHelper,
                        new IntentFilter("com.hihonor.heartstudy.devicestate.change"));
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiverHelper, new IntentFilter("permission_changed"));
        syncWithoutCallback(true);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the one receiver removes every filter it was registered with, including
        // the guide filter from initView. Clearing the refresh callback stops DeviceManager from
        // reporting into this destroyed fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiverHelper);
        DeviceManager.getInstance().removeDeviceConnectListener(this);
        DeviceManager.getInstance().setRefreshCallBack(null);
        if (upgradePresenter != null) {
            upgradePresenter.dismissDialog();
        }
        if (connectDialog != null) {
            connectDialog.dismissDialog();
        }
    }

    /**
     * device connect
     */
    @Override
    public void onDeviceConnect() {
        // The callback is moved onto the UI thread. While isUpgradedOfHealth is true the connect
        // path is skipped; otherwise the hint is refreshed, the connect dialog is considered, and
        // a fresh progress callback is installed.
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            Logger2.info(TAG, "onDeviceConnect: ");
            if (!WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                refreshConnectStatus();
                checkDeviceDialogs();
                initProgressBarCallback();
            }
        });
    }

    /**
     * refreshConnect
     */
    public void refreshConnectStatus() {
        // Guarded by isAdded because every branch touches views and resources. While the guide is
        // showing, both hints stay hidden and the connection is not queried.
        if (!isAdded()) {
            Logger2.error(TAG, "HomeFragment is not added!");
            return;
        }
        if (homeActivity != null && homeActivity.isGuideShowingNow()) {
            deviceDisconnectHint.setVisibility(View.GONE);
            healthUpgradeHint.setVisibility(View.GONE);
            Logger2.info(TAG, "homeActivity show meng !");
            return;
        }
        // The isAllConnect result is posted back to the UI thread before any view changes. A
        // disconnect shows the disconnected layout and stops all device sync; a connect hides both
        // hints, after 300 ms when shouldDelayHint was set and at once otherwise.
        WearDeviceManager.getInstance().isAllConnect((isDeviceConnected) -> {
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                if (!isDeviceConnected) {
                    Logger2.info(TAG, "device disconnected");
                    deviceDisconnectHint.setVisibility(View.VISIBLE);
                    healthUpgradeHint.setVisibility(View.GONE);
                    showDisconnectedState();
                    DataSyncManagerImpl.getInstance().stopAllDeviceSync();
                } else {
                    Logger2.info(TAG, "device connected");
                    UiUtils.postDelayed2(() -> {
                        deviceDisconnectHint.setVisibility(View.GONE);
                        healthUpgradeHint.setVisibility(View.GONE);
                        deviceDisconnected = false;
                    }, this.shouldDelayHint ? 300 : 0);
                    this.shouldDelayHint = false;
                }
            });
        });
    }

    /**
     * checkDeviceDialogs
     */
    public void checkDeviceDialogs() {
        Logger2.info(TAG, "isUserCancelDialog " + userCancelDialog + " mNoDeviceDialogShow " + noDeviceDialogShowing);
        // Each guard below ends the check: the activity is in the background, another tab is
        // selected, the user already handled the dialog, there is no context, a no-device, guide,
        // cloud tip or agreement dialog is showing, the application is not ready, or
        // checkDevicePermission showed a dialog.
        if (!CommonUtil.isActivityRunningForeground(homeActivity)) {
            Logger2.warn(TAG, "activity running background");
            return;
        }
        if (homeActivity.getTabRadioGroup().getCheckedRadioButtonId() != R.id.radio_home || userCancelDialog
                || getContext() == null || noDeviceDialogShowing || homeActivity.isGuideShowingNow() || homeActivity.isCloudTipShown() || homeActivity.isAgreementDialogShowing()) {
            return;
        }
        if (!BaseApplication.getInstance().isReady()) {
            Logger2.info(TAG, "has new version");
            return;
        }
        if (checkDevicePermission()) {
            return;
        }
        Logger2.debug(TAG, "isSdkConnect() = " + WearDeviceManager.getInstance().isSdkConnect());
        // The model lookup runs only when the device is not connected, connect permission does not
        // block, and the SDK is connected; a connected device ends here without further work. The
        // detail result goes to a NewHomeDeviceCallback that holds this fragment.
        WearDeviceManager.getInstance().isAllConnect((isDeviceConnected) -> {
            // Short-circuit evaluation means checkConnectPermission, and any dialog it posts, runs
            // only when the device is not connected.
            if (isDeviceConnected || !checkConnectPermission()) {
                if (!isDeviceConnected && WearDeviceManager.getInstance().isSdkConnect()) {
                    WearDeviceManager.getInstance().getDeviceModel((model) -> EquipmentManager.getInstance()
                            .getDetailDevicePresenter()
                            .getDetailByModelId(model, new NewHomeDeviceCallback(this)));
                }
            }
        });
    }

    /**
     * Returns true when the caller must stop: the activity is missing or destroyed, the package
     * named in the call is not installed, or isNoDevicePermission holds, in which case a
     * permission dialog is posted to the UI thread first. false lets the flow continue.
     */
    private boolean checkDevicePermission() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (!DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(),
                    "com.hihonor.health")) {
                Logger2.warn(TAG, "isShowDevicePermission Health app not install");
                return true;
            }
            boolean isShowDevicePermission =
                    (HealthPermissions.isNoDevicePermission());
            Logger2.info(TAG, "isShowDevicePermission:" + isShowDevicePermission);
            if (isShowDevicePermission) {
                CommonUtil.runOnUiThreadSafely(getActivity(), () ->
                        DeviceManager.getInstance().showNeedPermissionDialog(getActivity()));
                return true;
            }
            return false;
        } else {
            Logger2.info(TAG, "isShowDevicePermission activity is destroy");
            return true;
        }
    }

    /**
     * Same contract as checkDevicePermission, but it tests needDevicePermission instead; true
     * stops the caller after any dialog has been posted.
     */
    private boolean checkConnectPermission() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (!DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(),
                    "com.hihonor.health")) {
                Logger2.warn(TAG, "isShowConnectDevicePermission Health app not install");
                return true;
            }
            if (HealthPermissions.needDevicePermission()) {
                Logger2.info(TAG, "isShowConnectDevicePermission is no device permission");
                CommonUtil.runOnUiThreadSafely(getActivity(), () ->
                        DeviceManager.getInstance().showNeedPermissionDialog(getActivity()));
                return true;
            }
            return false;
        } else {
            Logger2.info(TAG, "isShowConnectDevicePermission activity is destroy");
            return true;
        }
    }

    /**
     * Replaces DeviceManager's refresh callback, which feeds the circular bar for syncs not
     * started by a pull; onDestroy clears it again. An update that arrives after the fragment is
     * detached zeroes the halves and is dropped.
     */
    private void initProgressBarCallback() {
        Logger2.info(TAG, "initProgressBar: ");
        syncProgressBar.setCurrent(STATE_NONE);
        DeviceManager.getInstance().setRefreshCallBack(new DeviceManager.RefreshCallBack() {
            @Override
            public void onRefresh(int progress, int code, int type) {
                if (!isAdded()) {
                    syncWithoutCallback(true);
                    Logger2.error(TAG, "home fragment is not added! ");
                    return;
                }
                // each sync type contributes half of the total progress
                if (type == 1) {
                    firstHalfProgress = progress / 2;
                } else if (type == 2) {
                    secondHalfProgress = progress / 2;
                } else {
                    Logger2.info(TAG, "undefine type " + type);
                }
                int temp = firstHalfProgress + secondHalfProgress;
                Logger2.info(TAG, "type= " + type + " progress = " + temp + ", code = " + code);
                // The bar takes the sum before the failure branch changes temp, so it still shows
                // the reported progress.
                syncProgressBar.setCurrent(temp);
                // On code -3 the failure is recorded and temp becomes 60. That value lies in the 0
                // to 99 range tested below, so the 100 branch cannot run for this update, and the
                // bar stays visible unless a pull is in progress.
                if (code == -3) {
                    syncFailed = true;
                    temp = 60;
                    syncProgressBar.setVisibility(View.VISIBLE);
                    deviceDisconnectHint.setVisibility(View.GONE);
                    showSyncFailedTip();
                }
                // During automatic sync the bar shows only while no pull is running and the
                // disconnect hint is hidden. At exactly 100 with no recorded failure, syncProgress
                // waits 500 ms, hides and zeroes the bar, sends the finish broadcast, and zeroes
                // the halves if no sync is still running.
                if (temp >= 0 && temp < MAX_PROGRESS &&
                        !userPulling &&
                        deviceDisconnectHint.getVisibility() == View.GONE) {
                    syncProgressBar.setVisibility(View.VISIBLE);
                } else if (temp == MAX_PROGRESS && !syncFailed) {
                    syncProgress(false, new Runnable() {
                        @Override
                        public void run() {
                            syncProgressBar.setVisibility(View.INVISIBLE);
                            syncProgressBar.setCurrent(STATE_NONE);
                        }
                    });
                } else {
                    Logger2.info(TAG, "onRefresh  default");
                }
            }

            @Override
            public void onFinish() {
                Logger2.info(TAG, "onFinish Info");
                sendFinishBroadcast();
            }
        });
    }

    public void showHintAndDialog() {
        Logger2.info(TAG, "showHintAndDialog: ");
        // Waits 300 ms and then refreshes the hint before running the connect-dialog checks; the
        // receiver calls it once the guide finishes.
        UiUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                refreshConnectStatus();
                checkDeviceDialogs();
            }
        }, DIALOG_DELAY_MS);
    }

    /**
     * updateUpgradeHint
     */
    public void updateUpgradeHint() {
        // Keeps the two hints mutually exclusive: the upgrade hint is shown when
        // isUpgradedOfHealth is true and the disconnect hint otherwise. While the guide is
        // showing, only the upgrade hint is hidden.
        if (!isAdded()) {
            Logger2.error(TAG, "HomeFragment is not added!");
            return;
        }
        if (homeActivity != null && homeActivity.isGuideShowingNow()) {
            healthUpgradeHint.setVisibility(View.GONE);
            return;
        }
        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            deviceDisconnectHint.setVisibility(View.GONE);
            healthUpgradeHint.setVisibility(View.VISIBLE);
        } else {
            deviceDisconnectHint.setVisibility(View.VISIBLE);
            healthUpgradeHint.setVisibility(View.GONE);
        }
    }

    /**
     * device disconnect
     */
    @Override
    public void onDeviceDisConnect() {
        Logger2.info(TAG, "onDeviceDisConnect: ");
        // Runs on the UI thread. Clearing both running flags makes the next pull treat both syncs
        // as idle, so it zeroes and re-registers both halves. Clearing dialogShowing prevents a
        // stale result dialog, and setting shouldDelayHint delays the hide on the next connect.
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            if (!WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                refreshConnectStatus();
                if (connectDialog != null) {
                    connectDialog.dismissDialog();
                }
            }
            pullRefreshView.resetHeader();
            dialogShowing = false;
            DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).setRunning(false);
            SleepSyncImpl.getInstance(BaseApplication.getAppContext()).setRunning(false);
            ConnectReporter.reportDisconnect(KvStore.getString("connected_device_id"));
            this.shouldDelayHint = true;
        });
    }

    /**
     * Shorthand for syncProgress with no completion runnable; with true it only zeroes both
     * halves.
     */
    private void syncWithoutCallback(boolean resetProgress) {
        syncProgress(resetProgress, null);
    }

    /**
     * With resetProgress true, both halves are zeroed at once and runnable is ignored. With false,
     * after 500 ms the runnable runs and the finish broadcast follows (both only when runnable is
     * non-null); the halves are zeroed only if neither sync is still running, so a type still in
     * progress keeps its half.
     */
    private void syncProgress(boolean resetProgress, Runnable runnable) {
        if (resetProgress) {
            firstHalfProgress = 0;
            secondHalfProgress = 0;
        } else {
            UiUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (runnable != null) {
                        runnable.run();

                        sendFinishBroadcast();
                    }
                    boolean isDeviceSy =
                            DeviceSyncImpl.getInstance(context).isRunning();
                    boolean isSleepSy =
                            SleepSyncImpl.getInstance(context).isRunning();
                    if (!isDeviceSy && !isSleepSy) {
                        firstHalfProgress = STATE_NONE;
                        secondHalfProgress = STATE_NONE;
                    }
                }
            }, REFRESH_DELAY_MS);
        }
    }

    private void scheduleHintDialog(int result) {
        // Opens the result dialog 130 ms later; 0 comes from a pull reaching 100 and 1 from code
        // -3.
        UiUtils.postDelayed2(() -> showSyncResultToast(result), HINT_DELAY_MS);
    }

    private void showSyncResultToast(final int result) {
        // Shows at most one result dialog at a time, and only for a current pull while the
        // fragment is visible and connected. It attaches to BaseActivity's top activity rather
        // than homeActivity, so it can appear over another screen; a destroyed or finishing top
        // activity, or a detached fragment, cancels it.
        if (!dialogShowing || syncResultDialog != null || hidden || deviceDisconnected) {
            Logger2.info(TAG, "isDialogShow:" + dialogShowing + ",isHidden:" + hidden);
            return;
        }
        Activity activity = BaseActivity.getTopActivity();
        if (activity instanceof HomeActivity) {
            Logger2.error(TAG, "toastDialog: HomeActivity");
        }
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Logger2.info(TAG, "current activity is bad");
            return;
        }
        if (!isAdded()) {
            return;
        }
        syncResultDialog = new SyncResultDialog(activity);
        syncResultDialog.show();
        // Result 0 sets the success text and color and result 1 the failure text and color; any
        // other value shows the dialog without setting either.
        if (result == 0) {
            syncResultDialog.setMessage(getString(R.string.home_sync_success));
            syncResultDialog.setBackgroundColor(getResources().getColor(R.color.blue_bc3fff));
        } else if (result == 1) {
            syncResultDialog.setMessage(getString(R.string.home_sync_failed));
            syncResultDialog.setBackgroundColor(getResources().getColor(R.color.pink));
        } else {
            Logger2.info(TAG, "toastDialog syncResult ");
        }
        // After 1000 ms the dialog is dismissed and the reference dropped, userPulling is cleared
        // so the automatic bar can show again, and a failure goes on to
        // syncFailedNoPermissionDialog.
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userPulling = false;
                DialogUtils.dismissDialogSafely(activity, syncResultDialog);
                syncResultDialog = null;
                if (result == 1) {
                    DeviceManager.getInstance().syncFailedNoPermissionDialog(homeActivity);
                }
            }
        }, DELAY_LONG_MS);
    }

    @SuppressLint("StringFormatMatches")
    private void updateProgressText(int progress) {
        // Formats a value from 0 to 100 as a locale percentage: 65 becomes 0.65, which shows as
        // 65% in locales that use that style.
        NumberFormat formatter = NumberFormat.getPercentInstance();
        syncProgressText.setText(
                getString(R.string.home_sync_progress, formatter.format(progress / 100d)));
    }

    /**
     * Builds the pull callback once and reuses it on later pulls. Unlike the refresh callback, it
     * drives the header text rather than the circular bar and reports the outcome through
     * scheduleHintDialog.
     */
    private void initSyncCallback() {
        if (progressCallback == null) {
            progressCallback = new SyncCallback() {
                    @Override
                    public void callback(int code, int progress, int type) {
                        if (!isAdded()) {
                            Logger2.error(TAG, "home fragment is not added! ");
                            syncWithoutCallback(true);
                            return;
                        }
                        // sync cancelled: reset the header and report failure
                        if (code == -3) {
                            pullRefreshView.resetHeader();
                            scheduleHintDialog(1);
                            return;
                        }
                        // each sync type contributes half of the total progress
                        if (type == 1) {
                            firstHalfProgress = progress / 2;
                        } else if (type == 2) {
                            secondHalfProgress = progress / 2;
                        } else {
                            Logger2.info(TAG, "undefine type " + type);
                        }
                        int temp = firstHalfProgress + secondHalfProgress;
                        Logger2.info(TAG, "callback: type= " + type + " progress = " + temp + ", code = " + code);
                        // Below 100 only the text changes. At exactly 100 the text shows 100%,
                        // setPolicy(0) runs at once, and after 500 ms the header is reset and the
                        // success dialog scheduled. A sum above 100 is only logged.
                        if (temp < MAX_PROGRESS) {
                            updateProgressText(temp);
                        } else if (temp == MAX_PROGRESS) {
                            updateProgressText(MAX_PROGRESS);
                            syncProgress(false, new Runnable() {
                                @Override
                                public void run() {
                                    pullRefreshView.resetHeader();
                                    scheduleHintDialog(0);
                                }
                            });
                            DataSyncManagerImpl.getInstance().setPolicy(0);
                        } else {
                            Logger2.info(TAG, "progress error ");
                        }
                    }
                };
        }
       DataSyncManagerImpl.getInstance().stopDeviceSync(0, progressCallback);
    }

    private void ensureConnectDialog(String imageUrl) {
        // Creates the dialog once and reuses it; every call then reaches displayConnectDialog,
        // which decides whether the dialog actually appears.
        if (connectDialog == null) {
            connectDialog = new WithButtonBottomDialog(requireContext(), true, new WithButtonBottomDialog.ButtonClickListener() {
                @Override
                public void onLeftClick(WithButtonBottomDialog dialog) {
                    // The left button also refreshes the hint and sets userCancelDialog, so
                    // checkDeviceDialogs stops offering the dialog.
                    dialog.dismiss();
                    NewHomeFragment.this.refreshConnectStatus();
                    userCancelDialog = true;
                }

                @Override
                public void onRightClick(WithButtonBottomDialog dialog) {
                    dialog.dismiss();
                    Device currentConnectDevice =
                            WearDeviceManager.getInstance().getCurrentConnectDevice();
                    if (currentConnectDevice != null) {
                        String currentDeviceId = currentConnectDevice.getId();
                        String currentDeviceModel = currentConnectDevice.getModel();
                        if (upgradePresenter == null) {
                            upgradePresenter = new VersionMismatchUtil();
                        }
                        // The right button first looks up stored settings by device id. When none
                        // come back, it loads support info for the model and lets
                        // checkWearableVersion end the flow; in every other outcome, including no
                        // current device, openHomeTab runs.
                        upgradePresenter.getDeviceBean(currentDeviceId,
                                (success, setings) -> {
                                    if (setings == null || setings.size() == 0) {
                                        upgradePresenter.getSupportDevice(currentDeviceModel,
                                                (map, detailDeviceInfos) -> {
                                                    if (upgradePresenter
                                                            .checkWearableVersion(NewHomeFragment.this.requireContext(),
                                                                    currentDeviceId, currentDeviceModel,
                                                                    detailDeviceInfos)) {
                                                        Logger2.info(TAG, "upgrade wearable version");
                                                        return;
                                                    }
                                                    openHomeTab();
                                                });
                                    } else {
                                        openHomeTab();
                                    }
                                });
                    } else {
                        openHomeTab();
                    }
                }
            });
        }
        displayConnectDialog(imageUrl);
    }


    /**
     * Final step of the right button in every path that checkWearableVersion does not stop.
     */
    private void openHomeTab() {
        ConnectReporter.reportEvent(1);
        Bundle mBundle = new Bundle();
        homeActivity.onEvent(4, mBundle);
    }

    /**
     * Sets whether the sync result dialog may be shown.
     */
    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    /**
     * Sets whether the no-device dialog is showing.
     */
    public void setNoDeviceDialogShowing(boolean isShowing) {
        this.noDeviceDialogShowing = isShowing;
    }

    /**
     * onSaveInstanceState
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the count, position and hint flags that restoreHomeFragments reads; on restore,
        // the count bounds the tag lookups.
        outState.putInt(KEY_FRAGMENT_COUNT, homeFragments.size());
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
        outState.putBoolean(KEY_DEVICE_HINT_VISIBILITY, deviceDisconnectHint.getVisibility() == View.VISIBLE);
        outState.putBoolean(KEY_VERSION_HINT_VISIBILITY, healthUpgradeHint.getVisibility() == View.VISIBLE);
        Logger2.info(TAG, "onSaveInstanceState，fragment count:" + homeFragments.size() + ",currentPosition:" + currentPosition);
    }

    /**
     * Set by refresh code -3 and cleared only when the failed tip actually shows its dialog or
     * sleep scopes are present, so onHiddenChanged can retry the tip later.
     */
    public boolean syncFailed = false;

    private void showSyncFailedTip() {
        // After 300 ms, the tip is skipped entirely during a pull; otherwise the bar is hidden and
        // zeroed, and the dialog appears only on the home tab. syncFailed is cleared only on that
        // last path.
        UiUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (userPulling) {
                    Logger2.info(TAG, "user pull");
                    return;
                }
                syncProgressBar.setVisibility(View.INVISIBLE);
                syncProgressBar.setCurrent(STATE_NONE);
                if (homeActivity.getTabRadioGroup().getCheckedRadioButtonId() !=
                        R.id.radio_home) {
                    Logger2.info(TAG, "syncFailedTip: not home ");
                    return;
                }
                Logger2.info(TAG, "sync filed show");
                syncFailed = false;
                DeviceManager.getInstance().syncFailedNoPermissionDialog(homeActivity);
            }
        }, DIALOG_DELAY_MS);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        this.hidden = isHidden;
        // Child fragments are not told when this parent's hidden state changes, so the change is
        // forwarded to the visible child; an empty list or an invalid position is only logged.
        if (homeFragments.isEmpty()) {
            Logger2.info(TAG, "onHiddenChanged mHomeFragments isEmpty");
        } else if (currentPosition < 0 || currentPosition >= homeFragments.size()) {
            Logger2.info(TAG, "onHiddenChanged position is :" + currentPosition + ",mHomeFragments size is:" + homeFragments.size());
        } else {
            Fragment fragment = homeFragments.get(currentPosition);
            if (fragment != null) {
                fragment.onHiddenChanged(isHidden);
            }
        }
        // The upgrade path updates its hint in both directions, while the connection check runs
        // only when the fragment becomes visible.
        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            updateUpgradeHint();
        } else if (!isHidden) {
            refreshConnectStatus();
        }
        // The reference is dropped as well as the dialog dismissed, which lets showSyncResultToast
        // create a new dialog later.
        if (isHidden && syncResultDialog != null && syncResultDialog.isShowing()) {
            syncResultDialog.dismiss();
            syncResultDialog = null;
        }
        // With sleep scopes granted, any pending failure is cleared; without them, a pending
        // failure shows the bar again and retries the failed tip.
        if (HealthPermissions.hasSleepScopes()) {
            syncFailed = false;
            Logger2.info(TAG, "already has download permission");
        } else {
            if (syncFailed) {
                syncProgressBar.setVisibility(View.VISIBLE);
                showSyncFailedTip();
            } else {
                Logger2.info(TAG, "onHiddenChanged " + hidden);
            }
        }
        // Any menu popup is closed and discarded on every visibility change, so the next menu tap
        // inflates a new one.
        PopupWindow popupWindow = menuPopup;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
    }

    /**
     * onResume
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onResume() {
        super.onResume();
        // Both listeners are set again on every resume. While the refresh view reports state 4,
        // each vertical scroll position is passed to it; a pull calls onUserPullRefresh.
        scrollView.setScrollViewListener(new ObservableScrollView.OnScrollViewListener() {
            @Override
            public void onScrollPositionChanged(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (pullRefreshView.getState() == 4) {
                    pullRefreshView.setScY(scrollY);
                }
            }

            @Override
            public void onScrolled(int scrollState) {
            }
        });
        pullRefreshView.setOnRefreshListener(() -> onUserPullRefresh());
    }

    /**
     * One receiver handles the guide-done, device-state and permission actions. The guide action
     * returns early, while the permission action falls through to the status and device-id
     * handling below, where it sees the default status 0.
     */
    public class EquipmentReceiverHelper extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info(TAG, "onReceive device status changed");
            if ("guide_done".equals(intent.getAction())) {
                deviceDisconnectHint.setVisibility(View.VISIBLE);
                if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                    updateUpgradeHint();
                } else {
                    showHintAndDialog();
                }
                Logger2.info(TAG, "action guide done");
                return;
            }
            if ("permission_changed".equals(intent.getAction())) {
                if (!homeActivity.isGuideShowingNow()) {
                    Logger2.info(TAG, "ACTION_PERMISSION_CHANGED");
                    // With permission granted, the bar switches to connecting, becomes visible and
                    // auto-connect starts; without it, the device is disconnected.
                    if (intent.getBooleanExtra("hasDevicePermission", false)) {
                        shouldDelayHint = true;
                        showConnectingState();
                        deviceDisconnectHint.setVisibility(View.VISIBLE);
                        DeviceManager.getInstance().autoConnect();
                    } else {
                        DeviceManager.getInstance().callDisConnect();
                    }
                }
            }
            int status = intent.getIntExtra("status", STATE_NONE);
            String currentDeviceId = intent.getStringExtra("device_id");
            // Status 2 re-enables the connect-dialog checks; status 3 for the current device
            // dismisses the dialog and clears the current device.
            if (status == 2) {
                userCancelDialog = false;
            }
            if (status == 3
                    && WearDeviceManager.getInstance().getCurrentConnectDevice() != null
                    && TextUtils.equals(WearDeviceManager.getInstance()
                    .getCurrentConnectDevice().getId(), currentDeviceId)) {
                if (connectDialog != null) {
                    connectDialog.dismissDialog();
                }
                WearDeviceManager.getInstance().setCurrentConnectDeviceNull();
            }
            // A broadcast about the stored connected device puts the bar back into connecting and
            // re-arms the delayed hide.
            if (KvStore.getStringOr("connected_device_id", "").equals(currentDeviceId)) {
                Logger2.info(TAG, "device reconnected");
                shouldDelayHint = true;
                showConnectingState();
            }
        }
    }

    /**
     * openAllData
     */
    public void openAllData() {
        // Does nothing when detached; otherwise it opens the list screen with argument 0.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = AllDataOrExceptionDataListActivity.createIntent(context, 0);
        startActivity(intent);
    }

    /**
     * openWeekly
     */
    @SuppressLint("CheckResult")
    public void openWeekly() {
        // Loads users off the main thread and checks only the first one. A height below 50 or a
        // weight below 10 opens the profile supplement screen; otherwise
        // querySleepQuestionnaire(null) picks between the questionnaire and its score. A null or
        // empty list does nothing.
        HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao().loadUsers()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> users) {
                        if (users != null && users.size() > 0) {
                            User user = users.get(0);
                            if (user.getHeightDouble() < 50 || user.getWeightDouble() < 10) {
                                Intent intent = new Intent(getContext(), SupplementInfoActivity.class);
                                startActivity(intent);
                            } else {
                                NewHomeFragment.this.querySleepQuestionnaire(null);
                            }
                            Logger2.info(TAG, "get user");
                        }
                    }
                });
    }

    /**
     * querySleepQuestionnaire
     *
     * @param sleepQuestionnaireTipTv sleepQuestionnaireTipTv
     */
    @SuppressLint("CheckResult")
    public void querySleepQuestionnaire(final View sleepQuestionnaireTipTv) {
        // Serves two callers: given a view, it only sets the tip's visibility (visible when there
        // is no record); given null, it opens the questionnaire or the score screen. An error is
        // treated like a missing record in both modes.
        HealthDatabase.getInstance(getContext()).sleepQuestionnaireDao().queryQuestionNaire(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SleepQuestionnaire>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(SleepQuestionnaire sleepQuestionnaire) {
                        if (sleepQuestionnaireTipTv != null) {
                            sleepQuestionnaireTipTv.setVisibility(
                                    sleepQuestionnaire == null ? View.VISIBLE : View.GONE);
                            return;
                        }
                        Intent intent = sleepQuestionnaire == null ? new Intent(getContext(),
                                SleepQuestionnaireActivity.class) : new Intent(getContext(),
                                SleepScoreActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sleepQuestionnaireTipTv != null) {
                            sleepQuestionnaireTipTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        Intent intent = new Intent(getContext(), SleepQuestionnaireActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * openQuestionnaire
     */
    public void openQuestionnaire() {
        // Depends on an earlier queryHeartQuestionnaire; with nothing cached it starts age
        // confirmation, and otherwise it opens the score screen.
        if (hasHeartQuestionnaire()) {
            Intent intent = new Intent(getActivity(), QuestionnaireScoreActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ConfirmAgeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * queryHeartQuestionnaire
     *
     * @param heartQuestionnaireTipTv heartQuestionnaireTipTv
     */
    @SuppressLint("CheckResult")
    public void queryHeartQuestionnaire(final View heartQuestionnaireTipTv) {
        // Caches the record for openQuestionnaire and then shows the tip only when nothing was
        // loaded; an error also shows the tip and leaves the cache unchanged. Unlike the sleep
        // query, the view here must be non-null.
        HealthDatabase.getInstance(getActivity()).questionNaireDao().queryQuestionNaire(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HeartQuestionnaire>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger2.info(TAG, "onSubscribe");
                    }

                    @Override
                    public void onSuccess(HeartQuestionnaire questionnaire) {
                        heartQuestionnaire = questionnaire;
                        heartQuestionnaireTipTv.setVisibility(NewHomeFragment.this.hasHeartQuestionnaire() ?
                                View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.info(TAG, "onError: " + e.getMessage());
                        heartQuestionnaireTipTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Whether a heart questionnaire has been loaded.
     */
    public boolean hasHeartQuestionnaire() {
        // Reads only the cached field, so it reflects the last successful query rather than the
        // current database content.
        Logger2.info(TAG, "mQuestionNaire : " + (heartQuestionnaire != null));
        if (heartQuestionnaire == null) {
            return false;
        }
        return true;
    }

    /**
     * For the device detail callback (app/ui/callback/NewHomeDeviceCallback).
     */
    public static void showConnectDialog(NewHomeFragment fragment, String imageUrl) {
        // Static entry point that lets outside code reach the private ensureConnectDialog for a
        // given fragment.
        fragment.ensureConnectDialog(imageUrl);
    }
}
