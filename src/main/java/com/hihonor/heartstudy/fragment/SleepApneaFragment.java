/*
 * Drives the sleep apnea home tab: it keeps the apnea result card, the measurement block and
 * several hint banners up to date when the fragment resumes, is shown again, a device connects or
 * a local sleep-sync broadcast arrives. refreshData is the hub: it asks WearDeviceManager whether
 * devices are connected, then chains database, device-history and health-kit queries whose
 * outcomes are written into SleepHintManager as OPEN, CLOSE or INIT statuses. Separately, the
 * fragment observes SleepHintManager and RiskHintManager streams and changes banner visibility
 * only while it is resumed. Daily dismissals are kept as click timestamps in KvStore and compared
 * by calendar day. The result launcher is registered in onCreate, the device listener and sync
 * receiver in initView, and all three are released in onDestroy.
 */
package com.hihonor.heartstudy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.home.SleepApneaDetectionInfoActivity;
import com.hihonor.heartstudy.activity.home.SleepApneaEventInfoActivity;
import com.hihonor.heartstudy.activity.measure.HealthSleepDetailActivity;
import com.hihonor.heartstudy.activity.measure.MeasureNoticeActivity;
import com.hihonor.heartstudy.activity.measure.SleepDetailActivity;
import com.hihonor.heartstudy.activity.setting.PrivacyManageActivity;
import com.hihonor.heartstudy.databinding.FragmentSleepApneaBinding;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.heartstudy.dialog.SyncResultDialog;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.home.SleepDayPresenter;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.dralenor.viewmodel.home.HeartHomeViewModel;
import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.api.healthdata.SleepData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;

import app.ui.callback.SleepApneaSwitchRunnable;
import app.ui.callback.SleepSwitchQueryCallback;
import app.ui.callback.SleepSwitchUpdateCallback;
import listener.picker.GenericValueListener;
import dralenor.util.DateUtils2;
import dralenor.util.AppRouteUtils;
import dralenor.util.MaskUtils;
import dralenor.util.CommonUtil;
import dralenor.util.SleepHintManager;
import dralenor.util.AppConstants;
import dralenor.util.SleepUtil;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.attention.AttentionRelationHelper;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.RiskHintManager;
import app.util2.DateUtil;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SleepApneaFragment extends BaseMvvmFragment<FragmentSleepApneaBinding, HeartHomeViewModel>
        implements DeviceManager.OnDeviceConnectListener {

    /**
     * Log tag shared by every log call in this fragment, including those in the inner receiver and
     * anonymous callbacks.
     */
    public static final String tag = "SleepApneaFragment";
    /**
     * Bundle key read in onCreate to restore the selected measurement tab.
     */
    public static final String KEY_CURRENT_TAB = "current_tab";
    /**
     * Sentinel meaning no tab was restored, so initView leaves the measurement block's own
     * selection untouched.
     */
    public static final int DEFAULT_TAB_VALUE = -1;
    /**
     * Passed as the format argument of the insufficient-data hint text, so with 4 the hint reads
     * as needing four days of data.
     */
    public static final int MIN_DATA_DAYS = 4;
    public float scrollAlpha = 0f;
    /**
     * Overwritten from KvStore or the connected device at several points; set to "" on disconnect.
     */
    public String deviceId = "";
    /**
     * Registered on the host activity's LocalBroadcastManager in initView and unregistered in
     * onDestroy.
     */
    public SleepSyncFinishHelper syncFinishReceiver = new SleepSyncFinishHelper();
    /**
     * Host activity if it is a HomeActivity, else null; UI posts and the broadcast registration go
     * through it.
     */
    public HomeActivity homeActivity;
    /**
     * Tab to restore; stays DEFAULT_TAB_VALUE unless onCreate got a saved state holding
     * KEY_CURRENT_TAB.
     */
    public int currentTab = DEFAULT_TAB_VALUE;

    public static final int SELECT_TYPE = 0;
    public static final int DELAY_TINY_MS = 100;
    public static final int TIMEOUT_MS = 10000;   // 10秒
    public static final int DELAY_MEDIUM_MS = 1500; // 1.5秒
    public static final int DELAY_SHORT_MS = 500;   // 0.5秒
    /**
     * Supplied through the constructor or setHomeFragment; used for the weekly report and
     * questionnaire query.
     */
    public NewHomeFragment homeFragment;

    /**
     * Launches the healthy-sleep detail screen; its result callback in onCreate hides the
     * healthy-sleep banner.
     */
    public ActivityResultLauncher healthSleepLauncher;

    /**
     * Reacts to local sleep-sync broadcasts by refreshing the whole tab, and on a finished sleep
     * sync also rechecks whether today's daily statistics exist.
     */
    public class SleepSyncFinishHelper extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh runs for any broadcast that passes the filter, whatever its sync_type
            // extra holds.
            refreshData();
            String type = intent.getStringExtra("sync_type");
            Logger2.info(tag, "type=============" + type);
            Logger2.info(tag, "onReceive SleepLackStatus:" + SleepHintManager.getInstance().getSleepLackStatus());
            // The constant is compared first, so a missing extra just fails the check instead of
            // throwing.
            if ("sleep_sync_finish".equals(type)) {
                // Today's date in DateUtil.DATE_FORMAT is the key into the daily statistics table.
                queryDailyStatusForDate(DateUtil.DATE_FORMAT.format(new Date()));
            }
        }
    }
    public SyncResultDialog syncResultDialog;
    public boolean isHidden;
    public boolean isLoaded;
    public LinearLayout statusLayout;
    public ConstraintLayout tipsLayout;
    public CommonBottomDialog bottomDialog;
    public AttentionRelationHelper chartController;

    /**
     * Cleared when the user closes the result card, which also stops onResume from querying the
     * questionnaire again.
     */
    public boolean enableHomeRefresh = true;

    public SleepApneaFragment() {

    }

    /**
     * Lets the parent home fragment hand itself in for weekly-report and questionnaire calls.
     */
    public SleepApneaFragment(NewHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_apnea;
    }

    @Override
    public HeartHomeViewModel createViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        return new ViewModelProvider(this).get(HeartHomeViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring here, before initView, lets initView apply the tab before the measurement
            // block is set up.
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, DEFAULT_TAB_VALUE);
            Logger2.info(tag, "savedInstanceState: -------> " + currentTab);
        }
        FragmentActivity activity = getActivity();
        // Any other host leaves homeActivity null, which turns off the receiver registration and
        // the UI posts that depend on it.
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }
        // Registered in onCreate because result launchers must be registered before the fragment
        // is started.
        healthSleepLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result counts as acknowledging the healthy-sleep banner; cancel
                    // leaves it shown.
                    if (result.getResultCode() == FragmentActivity.RESULT_OK) {
                        // The binding can be gone if the result arrives after the view is
                        // destroyed, so nothing is touched then.
                        if (null != binding && null != binding.llSecond) {
                            binding.llSecond.setVisibility(View.GONE);
                            // checkSleepClickedToday reads this timestamp to tell whether the
                            // banner was handled earlier today.
                            KvStore.putLong("healthy_sleep_click_time", System.currentTimeMillis()); //记录点击的时间
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog the chart helper still shows so it does not outlive the fragment.
        if (null != chartController) {
            chartController.dismissDialog();
        }
        // Mirrors the registration in initView, which also runs only when homeActivity is
        // non-null.
        if (syncFinishReceiver != null && null != homeActivity) {
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(syncFinishReceiver);
        }
        if (null != healthSleepLauncher) {
            healthSleepLauncher.unregister();
        }
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
        // Pairs with addDeviceConnectListener in initView so the singleton stops calling back into
        // a destroyed fragment.
        DeviceManager.getInstance().removeDeviceConnectListener(this);
    }

    @Override
    public void onLocalDeviceStatusChange(String id, boolean isConnected) {

    }

    @Override
    public void onDeviceConnect() {
        // Takes the id from KvStore rather than from the callback, so it depends on that key being
        // written before the callback.
        deviceId = KvStore.getString("connected_device_id");
        // Refreshes once right away and again on the UI thread after the device id upload
        // succeeds, so server-side results tied to the id show up too.
        SleepUtil.uploadDeviceId((isSuccess, reason) -> {
            if (isSuccess) {
                CommonUtil.runOnUiThreadSafely(homeActivity, () -> refreshData());
            }
        });
        refreshData();
        Logger2.info(tag, "onDeviceConnect deviceId====" + MaskUtils.maskSensitiveText(deviceId));
    }

    @Override
    public void onDeviceDisConnect() {
        // Clearing the id and hiding every status banner keeps stale device data off the screen.
        deviceId = "";
        resetViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so other code can tell whether the tab is currently hidden.
        isHidden = hidden;
        // Coming back into view triggers the same refresh and automatic sleep query as onResume.
        if (!hidden) {
            refreshData();
            SleepUtil.autoQuerySleepData();
        }
        // A sync result dialog is not left over a hidden tab; nulling it lets a fresh one be
        // created later.
        if (hidden && syncResultDialog != null && syncResultDialog.isShowing()) {
            syncResultDialog.dismiss();
            syncResultDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-runs the connection and data checks, since the hint observers ignore
        // values while paused.
        refreshData();
        SleepUtil.autoQuerySleepData();
        // Skipped once the user has closed the result card through ivIconTwo.
        if (enableHomeRefresh && null != homeFragment) {
            homeFragment.querySleepQuestionnaire(binding.clResult);
        }
    }

    @Override
    public void initView() {
        // Removed again in onDestroy; until then connect and disconnect events reach this
        // fragment.
        DeviceManager.getInstance().addDeviceConnectListener(this);
        observeSleepStatus();
        binding.setViewModel(viewModel);
        // Shows today's risk level on the result card before any device check finishes.
        updateLastNightStatus(DateUtil.DATE_FORMAT.format(new Date()));
        bindSleepCardClicks();
        // Applies a tab restored in onCreate; it must come before setupWithFragment so the block
        // starts on that tab.
        if (currentTab != DEFAULT_TAB_VALUE) {
            binding.measureMainBlock.setSelectType(currentTab);
        }
        binding.measureMainBlock.setupWithFragment(this, new HomeParams(1), null);

        tipsLayout = binding.headerLayout;
        // Fills MIN_DATA_DAYS into the localized insufficient-data hint.
        binding.tvDesc.setText(getString(R.string.sleep_apnea_insufficient_data_hint, MIN_DATA_DAYS));
        bindClickListeners();
        chartController = new AttentionRelationHelper();
        // The helper needs the inflated root view, so this must run after the view exists.
        chartController.bindFragment(this, getView(), 1);
        if (null != homeActivity) {
            // Only broadcasts with this exact action reach SleepSyncFinishHelper.
            LocalBroadcastManager.getInstance(homeActivity).registerReceiver(syncFinishReceiver,
                    new IntentFilter("com.hihonor.heartstudy.sleep_sync_finish"));
        }
        // Despite the name, this fetches the cloud device ids once and refreshes on success.
        observeSyncResult();
        deviceId = KvStore.getString("connected_device_id");
        Logger2.info(tag, "onViewCreated deviceId==========" + MaskUtils.maskSensitiveText(deviceId));
        binding.clResult.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                homeFragment.openWeekly();
            }
        });

        binding.ivIconTwo.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Closing the card turns off the questionnaire query in later onResume calls as
                // well as hiding the card.
                enableHomeRefresh = false;
                binding.clResult.setVisibility(View.GONE);
            }
        });

        binding.userVisitHit.userVisitNo.setOnClickListener(this::onDismissTipsClick);
        binding.userVisitHit.userVisitOpen.setOnClickListener(this::onUserVisitClick);
        binding.sciSwitchHint.lytSciSwitchDetail.setOnClickListener(this::onSciSwitchClick);
        // 观察提示变化
        RiskHintManager.getInstance().getHintData().observe(getViewLifecycleOwner(), riskHintBean -> {
            Logger2.info(tag, "isResumed:" + isResumed());
            if (isResumed()) {
                updateInsufficientView();
            }
        });
    }

    /**
     * Binds four SleepHintManager streams to four banners; each observer drops values unless the
     * fragment is resumed, and each setter posts the change to the UI thread.
     */
    private void observeSleepStatus() {
        SleepHintManager.getInstance().getSleepApneaHint().observe(getViewLifecycleOwner(),
                status -> {
                    if (!isResumed()) {
                        return;
                    }
                    // Drives llContent through statusLayout, which is assigned in
                    // bindClickListeners, so this path depends on that assignment having run.
                    setStatusLayoutVisible(status);
                });

        SleepHintManager.getInstance().getSciSleepHint().observe(getViewLifecycleOwner(),
                status -> {
                    if (!isResumed()) {
                        return;
                    }
                    setSleepCardVisible(status);
                });

        SleepHintManager.getInstance().getHealthSleepHint().observe(getViewLifecycleOwner(),
                status -> {
                    if (!isResumed()) {
                        return;
                    }
                    setOverlayVisible(status);
                });

        SleepHintManager.getInstance().getSleepLackHint().observe(getViewLifecycleOwner(),
                status -> {
                    if (!isResumed()) {
                        return;
                    }
                    setTipsVisible(status);
                });
    }

    public void setHomeFragment(NewHomeFragment fragment) {
        this.homeFragment = fragment;
    }

    /**
     * The result card takes two listeners: one opens the detection info page and one opens the
     * measurement notice with mode 1.
     */
    private void bindSleepCardClicks() {
        binding.apneaResultView.setClickListeners(
                new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        startActivity(SleepApneaDetectionInfoActivity.createIntent(homeActivity));
                    }
                },
                new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        MeasureNoticeActivity.start(getContext(), 1);
                    }
                }
        );
    }

    /**
     * Chooses whether the user-visit banner is shown from RiskHintManager's rule for hint type 2.
     */
    private void updateInsufficientView() {
        if (RiskHintManager.getInstance().shouldShowHint(2)) {
            showInsufficientView();
        } else {
            hideInsufficientView();
        }
    }

    /**
     * Wires the banner and card controls; it also sets statusLayout, so it must run before any
     * sleep-apnea status reaches setStatusLayoutVisible.
     */
    private void bindClickListeners() {

        binding.tvValue.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Only a visible insufficient-data banner is dismissed and timestamped, so repeat
                // taps do not move the stored time.
                if (tipsLayout.getVisibility() == View.VISIBLE) {
                    tipsLayout.setVisibility(View.GONE);
                    // checkInsufficientToday compares this timestamp's day with today to keep the
                    // banner closed for the rest of the day.
                    KvStore.putLong("healthy_sleep_insufficient_time", System.currentTimeMillis()); //记录点击的时间
                }
            }
        });
        statusLayout = binding.llContent;

        SleepApneaFragment sleepApneaFragment = this;
        // Tapping the unit text asks the watch to turn the apnea switch on.
        binding.tvUnit.setOnClickListener(view -> sleepApneaFragment.onSleepApneaSwitchClick(view));

        // Goes through healthSleepLauncher so the detail page's result can dismiss the
        // healthy-sleep banner.
        binding.llThird.setOnClickListener(sleepApneaFragment::onSleepDetailClick);

        binding.ivIconOne.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(SleepApneaEventInfoActivity.createIntent(homeActivity));
            }
        });

        binding.tvTitle.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The returned dialog, if any, is stored so onDestroy can dismiss it.
                AppRouteUtils.openAppointmentApp(getActivity())
                        .ifPresent( dialog -> bottomDialog = dialog);
            }
        });

        setupSleepDetailClickListener();
    }

    /**
     * Opens the sleep detail page for whatever the measurement block currently has selected.
     */
    private void setupSleepDetailClickListener() {
        View.OnClickListener sleepDetailClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
            /* 跳转睡眠呼吸暂停详情页 */
                int selectType = binding.measureMainBlock.getSelectType();
                long[] selectDate;
                // Only select type 0 carries an explicit date range; any other type sends start
                // and end as 0, from the new long array.
                if (selectType == SELECT_TYPE) {
                    selectDate = binding.measureMainBlock.getSelectDate();
                } else {
                    selectDate = new long[2];
                }
                Context context = getContext();
                // Checked after the block is read but before anything is started, so a detached
                // fragment does nothing.
                if (context == null) {
                    return;
                }
                HomeParams homeParams = new HomeParams(selectType,
                        2, selectDate[0], selectDate[1]);
                homeParams.setIndex(binding.measureMainBlock.getSelectIndex());
                Intent intent = SleepDetailActivity.createIntent(context, homeParams);
                // Pinning the package keeps the intent inside this app.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            }
        };

        binding.tvStatus.setOnClickListener(sleepDetailClickListener);
    }

    private void observeSyncResult() {
        // A successful fetch of the cloud device ids refreshes the tab; on failure nothing
        // changes.
        SleepUtil.fetchCloudDeviceIds((isSuccess, deviceIds) -> {
            if (isSuccess) {
                refreshData();
            }
        });
    }

    /**
     * Hides the apnea status, healthy-sleep, insufficient-data and sci-switch banners together;
     * called on disconnect and when not every device is connected.
     */
    private void resetViews() {
        CommonUtil.runOnUiThreadSafely(homeActivity, new Runnable() {
            @Override
            public void run() {
                binding.llContent.setVisibility(View.GONE);
                binding.llSecond.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.GONE);
                binding.sciSwitchHint.rootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Re-runs all checks: the device check and last-night card query always start, while the
     * measurement block reset and banner update need a live binding.
     */
    private void refreshData() {
        checkAllDeviceConnected();
        updateLastNightStatus(DateUtil.DATE_FORMAT.format(new Date()));
        if (null != binding) {
            Logger2.info(tag, "refreshData--------");
            binding.measureMainBlock.clearData();
            // -1 for both times asks the block to reload without a fixed time range.
            binding.measureMainBlock.refreshFragments(true, -1L, -1L);
            updateInsufficientView();  // 刷新数据后进行动态检查当前显数据不足提示
        }
    }

    private void hideInsufficientView() {
        // Changes visibility only when it differs, so calls made on every refresh are cheap
        // no-ops.
        if (binding.userVisitHit.rootLayout.getVisibility() == View.VISIBLE) {
            binding.userVisitHit.rootLayout.setVisibility(View.GONE);
        }
    }

    private void showInsufficientView() {
        if (binding.userVisitHit.rootLayout.getVisibility() == View.GONE) {
            binding.userVisitHit.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onSleepDetailClick(View view) {
        if (getContext() == null) {
            return;
        }
        // The launcher is registered in onCreate, so it is null only before that.
        if (null != healthSleepLauncher) {
            Intent intent = new Intent(getContext(), HealthSleepDetailActivity.class);
            healthSleepLauncher.launch(intent);
        }
    }

    private void onSciSwitchClick(View view) {
        if (getContext() == null) {
            Logger2.error(tag, "onSciSwitchClick context is null");
            return;
        }

        if (null == view) {
            Logger2.error(tag, "onSciSwitchClick view is null");
            return;
        }

        // Repeated taps on the same view id inside CommonUtil's window are dropped.
        if (CommonUtil.isRepeatedClick(view.getId())) {
            Logger2.error(tag, "onSciSwitchClick isFastClick");
            return;
        }

        // The deep link text comes from a string resource and DeviceManager opens it.
        Uri uri = Uri.parse(getString(R.string.jump_to_health_sci_sleep));
        DeviceManager.getInstance().startAppWithUti(uri);
        Logger2.info(tag, "jump to deeplink sport sci sleep settings");
    }

    private void onSleepApneaSwitchClick(View view) {
        // 设置睡眠呼吸暂停开关
        WearDeviceManager.getInstance().setSleepApneaSwitch(true, apneaState -> {
            CommonUtil.runOnUiThreadSafely(homeActivity, new SleepApneaSwitchRunnable(this, apneaState));
        });
    }

    private void onDismissTipsClick(View view) {
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        hideInsufficientView();
        // Records the refusal with RiskHintManager, which decides through shouldShowHint whether
        // the banner comes back.
        RiskHintManager.getInstance().recordDeny();
    }

    private void onUserVisitClick(View view) {
        if (getContext() == null) {
            Logger2.error(tag, "onUserVisitOpenClick is null context");
            return;
        }
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        // Without a network the user gets the network settings dialog and privacy management is
        // not opened.
        if (!NetworkCheckUtil.hasNetwork()) {
            NetworkCheckUtil.showNetSettingDialog(homeActivity);
            return;
        }
        Intent intent = new Intent(getContext(), PrivacyManageActivity.class);
        // The extra asks the privacy screen to open with the user-visit switch turned on.
        intent.putExtra("open_user_visit_switch", true);
        startActivity(intent);
    }

    private void setStatusLayoutVisible(boolean isVisible) {
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            if (isVisible) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gets the connected device, stores its id and loads its history record;
     * SleepSwitchUpdateCallback handles the result with isLoadDb, and a null device stops the
     * chain.
     */
    private void loadDeviceHistory(boolean isLoadDb) {
        WearDeviceManager.getInstance().getConnectedDevice(device -> {
            if (device == null) {
                return;
            }
            deviceId = device.getId();
            Logger2.info(tag, "deviceId: " + deviceId);
            EquipmentManager.getInstance().getHistoryDevicePresenter()
                    .getHistoryDeviceById(deviceId, new SleepSwitchUpdateCallback(this, isLoadDb));
        });
    }

    /**
     * Decides the sleep-lack status: if data is insufficient and the first stored user was not
     * created today, checkInsufficientToday decides; otherwise the status is CLOSE.
     */
    private void checkUserCreatedToday(boolean isInsufficientData) {
        HealthDatabase.getInstance(getContext()).userDao().loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    boolean isTodaY = false;
                    // With no stored users isTodaY stays false, so insufficient data still goes on
                    // to checkInsufficientToday.
                    if (list.size() > 0) {
                        String time = ((User) list.get(0)).getCreateTime();
                        // The create time is split at T and its date part has dashes swapped for
                        // slashes, then it is compared as text with today formatted by
                        // SLASH_DATE_FORMAT; they match only when both use the same field order.
                        String[] s = time.split("T");
                        String s2 = DateUtils2.SLASH_DATE_FORMAT.format(new Date());
                        isTodaY = s2.equals(s[0].replaceAll("-", "/"));
                    }
                    if (isInsufficientData && !isTodaY) {
                        checkInsufficientToday();
                    } else {
                        SleepHintManager.getInstance().setSleepLackStatus(AppConstants.SwitchStatus.CLOSE.getStatus());
                    }
                });
    }

    /**
     * Checks whether today's daily statistics exist, passing true to checkUserCreatedToday when
     * the list is empty; only the sync-finish broadcast calls it.
     */
    private void queryDailyStatusForDate(String date) {
        Logger2.debug(tag, "updateLastNightStatus  date ====" + date);
        CommonUtil.logSleepDataSync("updateLastNightStatus  date ====" + date, false);
        SleepDayPresenter sleepPresenter = new SleepDayPresenter();
        sleepPresenter.getDailyData(date, new DbCallback<SleepDayStatisticsData>() {
            @Override
            public void call(boolean isSuccess, List<SleepDayStatisticsData> result) {
                // A failed query leaves every status as it was.
                if (!isSuccess) {
                    return;
                }
                Logger2.error(tag, "updateLastNightStatus 查询结果size:" + result.size());
                CommonUtil.logSleepDataSync("updateLastNightStatus 查询结果size:" + result.size(), false);
                CommonUtil.logSleepDataSync("updateLastNightStatus 查询结果data:" + result, true);
                // The follow-up database query is started from the UI thread, where
                // checkUserCreatedToday also delivers its result.
                CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
                    if (CommonUtil.isEmptyList(result)) {
                        checkUserCreatedToday(true);
                    } else {
                        checkUserCreatedToday(false);
                    }
                });
            }
        });
    }

    /**
     * Loads today's daily statistics and shows the first row's risk level on the result card, or 0
     * when there are none.
     */
    private void updateLastNightStatus(String date) {
        Logger2.debug(tag, "updateLastNightStatus  date ====" + date);
        CommonUtil.logSleepDataSync("updateLastNightStatus  date ====" + date, false);
        SleepDayPresenter sleepPresenter = new SleepDayPresenter();
        sleepPresenter.getDailyData(date, new DbCallback<SleepDayStatisticsData>() {
            @Override
            public void call(boolean isSuccess, List<SleepDayStatisticsData> result) {
                if (!isSuccess) {
                    return;
                }
                Logger2.error(tag, "updateLastNightStatus 查询结果size:" + result.size());
                CommonUtil.logSleepDataSync("updateLastNightStatus 查询结果size:" + result.size(), false);
                CommonUtil.logSleepDataSync("updateLastNightStatus 查询结果data:" + result, true);
                CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
                    if (!CommonUtil.isEmptyList(result)) {
                        // 更新卡片内容
                        binding.apneaResultView.showResult(result.get(0).getRiskLevel());
                        // Data exists, so passing false makes checkUserCreatedToday set the
                        // sleep-lack status to CLOSE.
                        checkUserCreatedToday(false);
                    } else {
                        // With no rows the sleep-lack status is not touched here;
                        // queryDailyStatusForDate handles that case.
                        binding.apneaResultView.showResult(0);
                    }
                });
            }
        });
    }

    /**
     * Opens the sleep-lack hint unless the insufficient-data banner was dismissed earlier on
     * today's calendar day.
     */
    private void checkInsufficientToday() {
        // With no stored click the default -1 formats to a day at the epoch, which never matches
        // today, so the status becomes OPEN.
        long clickTime = KvStore.getLongOr("healthy_sleep_insufficient_time", -1L);
        long currentTime = System.currentTimeMillis();
        // A new formatter is built on each call, and the comparison uses the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = format.format(new Date(currentTime));
        String s2 = format.format(new Date(clickTime));
        Logger2.info(tag, "showInsufficientTips s1:" + s1 + " s2:" + s2);
        if (!s1.equals(s2)) {
            Logger2.info(tag, "checkInsufficientViewShow " + "isInsufficientData=============" + SleepHintManager.getInstance().getSleepLackStatus());
            SleepHintManager.getInstance().setSleepLackStatus(AppConstants.SwitchStatus.OPEN.getStatus());
        } else {
            SleepHintManager.getInstance().setSleepLackStatus(AppConstants.SwitchStatus.CLOSE.getStatus());
        }
    }

    private void setTipsVisible(boolean isVisible) {
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            if (isVisible) {
                binding.headerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the device-driven checks; they run only when the activity is still alive and every
     * device reports connected.
     */
    private void checkAllDeviceConnected() {
        WearDeviceManager.getInstance().isAllConnect(new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isConnected) {
                if (homeActivity == null) {
                    Logger2.warn(tag, "homeActivity is null");
                    return;
                }
                // Guards against a callback that arrives after the host activity has gone away.
                if (getActivity() == null || getActivity().isFinishing()) {
                    Logger2.warn(tag, "querySleep activity is finish");
                    return;
                }
                if (!isConnected) {   // 设备没连接的话就退出去
                    Logger2.warn(tag, "app device not connect");
                    resetViews();
                    return;
                }
                // Passes whether the sleep-lack status is OPEN right now, so an open hint is kept
                // only while the user was not created today and the banner was not dismissed
                // today.
                checkUserCreatedToday(SleepHintManager.getInstance().getSleepLackStatus() == AppConstants.SwitchStatus.OPEN.getStatus()); // 连接成功，就去判断今天是否创建用户
                checkSleepSwitchOn(); // 判断设备睡眠开关
                // When the health kit supports the sci sleep switch, only the flag is set;
                // otherwise the device's own sleep data is queried to decide the healthy-sleep
                // banner.
                checkSciSleepSwitch(new GenericValueListener<Boolean>() {
                    @Override
                    public void onValueChanged(Boolean isSupport) {
                        if (isSupport) {
                            // 支持客户端开关
                            SleepHintManager.getInstance().setSupportSciSwitchQuery(true);
                        } else {
                            SleepHintManager.getInstance().setSupportSciSwitchQuery(false);
                            queryDeviceSleepData();
                        }
                    }
                });
            }
        });
    }

    /**
     * The kit query runs on a worker thread, so the listener can be called off the main thread.
     */
    private void checkSciSleepSwitch(GenericValueListener<Boolean> listener) {
        ThreadPoolUtil.runAsync(() -> {
            // The callback object also receives the listener and can report the result itself.
            int code = DraleNorKit.getHealthDataClient(BaseApplication.getAppContext())
                    .querySciSleepSwitchStatus(new SleepSwitchQueryCallback(this, listener));
            // A return code of 2024 is handled as no support, sending false straight to the
            // listener.
            if (code == 2024) {
                Logger2.info(tag, "querySciSleepSwitch is low");
                listener.onValueChanged(false);
            }
        });
    }

    private void queryDeviceSleepData() {
        ThreadPoolUtil.runAsync(() -> {
            long currentTime = System.currentTimeMillis();
            // Reads the stored id again on the worker thread; an empty id ends the query with no
            // status change.
            deviceId = KvStore.getStringOr("connected_device_id", null);
            if (TextUtils.isEmpty(deviceId)) {
                Logger2.warn(tag, "querySleepData deviceId is null");
                return;
            }
            // Start and end are the same instant, so the request covers the current moment.
            queryDeviceSleepRange(deviceId, currentTime, currentTime);
        });
    }

    /**
     * Maps the kit's sleep record to the healthy-sleep status: failure gives INIT; an empty
     * response list, a null first record or positive quality gives OPEN; quality 0 with no night
     * segments also gives OPEN; anything else goes to checkSleepClickedToday.
     */
    private void queryDeviceSleepRange(String deviceId, long startTime, long endTime) {
        HealthDataQueryRequest request = new HealthDataQueryRequest(startTime, endTime, deviceId);
        DraleNorKit.getHealthDataClient(BaseApplication.getAppContext()).queryData(request, new HealthDataQueryCallback() {
            @Override
            public void onFail(int errorCode, String s) {
                Logger2.error(tag, "querySleepData onFail：" + errorCode + " s= " + s);
                SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.INIT.getStatus());  // 查询失败重置UI
            }

            @Override
            public void onSuccess(int errorCode, QueryResponse queryResponse) {
                // A null response returns without writing any status, unlike the empty-list case.
                if (queryResponse == null) {
                    Logger2.warn(tag, "querySleepData queryResponse is null");
                    return;
                }
                List<?> sleepDataList = queryResponse.getData();
                if (CommonUtil.isEmptyList(sleepDataList)) {
                    Logger2.warn(tag, "querySleepData sleepDataList is null");
                    SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.OPEN.getStatus());
                    return;
                }
                Logger2.info(tag, "querySleepData sleepDataList size: " + sleepDataList.size());
                // Only the first record is read, and it is cast to SleepData.
                SleepData sleepData = (SleepData) sleepDataList.get(0);
                if (sleepData == null) {
                    Logger2.warn(tag, "querySleepData sleepData is null");
                    SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.OPEN.getStatus());
                    return;
                }
                int quality = sleepData.getSleepQuality();
                Logger2.info(tag, "querySleepData quality: " + quality);
                if (quality > 0) {
                    SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.OPEN.getStatus());
                    return;
                }
                // Negative quality, or quality 0 with night segments, falls through to the daily
                // click check.
                if (quality == 0 && CommonUtil.isEmptyList(sleepData.getNightSegment())) {
                    SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.OPEN.getStatus());
                    return;
                }
                checkSleepClickedToday();
            }
        });
    }

    /**
     * Sets the healthy-sleep status to OPEN if the banner's detail page returned OK earlier today,
     * else CLOSE; the default -1 never matches today.
     */
    private void checkSleepClickedToday() {
        long clickTime = KvStore.getLongOr("healthy_sleep_click_time", -1L);
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = format.format(new Date(currentTime));
        String s2 = format.format(new Date(clickTime));
        Logger2.info(tag, "querySleepData s1:" + s1 + " s2:" + s2);
        if (s1.equals(s2)) {
            // Only the OPEN branch is posted to the UI thread; CLOSE is set on the calling thread.
            CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
                SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.OPEN.getStatus());
            });
        } else {
            SleepHintManager.getInstance().setHealthSleepStatus(AppConstants.SwitchStatus.CLOSE.getStatus());
        }
    }

    /**
     * Shows or hides the sci sleep switch banner on the UI thread, driven by the sci sleep hint
     * stream.
     */
    private void setSleepCardVisible(boolean isShow) {
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            if (isShow) {
                binding.sciSwitchHint.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.sciSwitchHint.rootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows or hides the healthy-sleep banner on the UI thread; the launcher result also hides it
     * directly.
     */
    private void setOverlayVisible(boolean isVisible) {
        CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
            if (isVisible) {
                binding.llSecond.setVisibility(View.VISIBLE);
            } else {
                binding.llSecond.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the stored device's sleep switch into the sleep-apnea status and into KvStore; it
     * needs homeActivity and a stored device id.
     */
    private void checkSleepSwitchOn() {
        if (homeActivity == null) {
            Logger2.warn(tag, "isSleepSwitchOn homeActivity is null");
            return;
        }
        deviceId = KvStore.getStringOr("connected_device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            Logger2.warn(tag, "isSleepSwitchOn deviceId is null");
            return;
        }
        EquipmentManager.getInstance().getHistoryDevicePresenter()
                .getHistoryDeviceById(deviceId, new DbCallback<HistoryDevices>() {
            @Override
            public void call(boolean isSuccess, List<HistoryDevices> result) {
                // A null or empty result leaves both the status and the stored flag unchanged.
                if (result != null && result.size() > 0) {
                    HistoryDevices historyDevices = result.get(0);
                    Logger2.info(tag, "historyDevices.isSleepSwitchOn()====" + historyDevices.isSleepSwitchOn());
                    if (historyDevices.isSleepSwitchOn()) {
                        SleepHintManager.getInstance().setSleepApneaStatus(AppConstants.SwitchStatus.OPEN.getStatus());
                        // Keeps the last known switch state under sleep_switch_status for other
                        // readers.
                        KvStore.putBool("sleep_switch_status", true);
                    } else {
                        SleepHintManager.getInstance().setSleepApneaStatus(AppConstants.SwitchStatus.CLOSE.getStatus());
                        KvStore.putBool("sleep_switch_status", false);
                    }
                }
            }
        });
    }

    /**
     * For the switch result runnable (app/ui/callback/SleepApneaSwitchRunnable).
     */
    public static void invokeLoadDeviceHistory(SleepApneaFragment fragment, boolean isLoadDb) {
        // The runnable lives in another package and cannot reach the private method, so this
        // static method passes the call on.
        fragment.loadDeviceHistory(isLoadDb);
    }
}
