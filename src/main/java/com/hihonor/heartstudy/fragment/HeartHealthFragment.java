/*
 * Runs the heart-health home card: the start-detection button, today's detection summary and the
 * measurement statistics shown by hrvMeasureMainBlock. Pressing start goes through a Health
 * upgrade check, then a check that all devices are connected, then a permission check, and finally
 * launches AtrialDetectActivity through activityResultLauncher. An OK result, or a CLOUD_SYNC
 * local broadcast, triggers refreshAllData, which reloads the block, today's count and the
 * user-visit hint. The host NewHomeFragment receives dialog-showing flags and questionnaire
 * requests. The launcher is registered in onAttach and homeActivity is captured in onCreate, and
 * the detection callbacks later rely on both.
 */
package com.hihonor.heartstudy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.AtrialDetectActivity;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.home.HeartTipInfoActivity;
import com.hihonor.heartstudy.activity.measure.AllDataOrExceptionDataListActivity;
import com.hihonor.heartstudy.activity.measure.MeasureDetailActivity;
import com.hihonor.heartstudy.activity.setting.PrivacyManageActivity;
import com.hihonor.dralenor.bean.RiskHintBean;
import com.hihonor.heartstudy.components.receiver.HomeDataMeasureReceiver;
import com.hihonor.heartstudy.databinding.FragmentHeartHealthBinding;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.home.AtrialDetectDataPresenter;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.dralenor.viewmodel.home.NewHomeViewModel;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;

import app.util2.DateUtil;
import app.util2.Logger2;
import bean.measure.MeasureBean;
import listener.picker.GenericValueListener;
import app.core.heart.track.event.AnalyticsHelper;
import app.ui.callback.HeartHealthDialogListener;
import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.DialogHelper;
import dralenor.util.FoldScreenUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.RiskHintManager;
import app.core.heart.util.TimeFormatUtil;
import dralenor.util.VersionMismatchUtil;
import dralenor.util.ViewUtils;
import dralenor.util.attention.AttentionRelationHelper;
import app.atrial.view.ViewActionListener;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

/**
 * Fragment for displaying heart health data and providing user interactions.
 */
public class HeartHealthFragment extends BaseMvvmFragment<FragmentHeartHealthBinding, NewHomeViewModel> {
    /**
     * Log tag for every Logger2 call in this class.
     */
    public static final String TAG = "HeartHealthFragment";
    /**
     * Bundle key for the selected statistics tab; onSaveInstanceState writes it and onCreate reads
     * it back.
     */
    public static final String KEY_CURRENT_TAB = "current_tab";
    /**
     * Marks that no tab was saved, so initView leaves the block's own default selection in place.
     */
    public static final int DEFAULT_TAB = -1;
    /**
     * Besides its name, MAX_TABS / 2 (that is 2) is the threshold updateMeasureData uses to choose
     * the day and month bottom texts.
     */
    public static final int MAX_TABS = 4;
    /**
     * Size applied to both count views once the measure count text grows past four characters.
     */
    public static final int TEXT_SIZE_SP = 24;

    /**
     * Source of today's detection records and of the most recent record; both queries answer
     * through a DbCallback.
     */
    public AtrialDetectDataPresenter dataPresenter = new AtrialDetectDataPresenter();

    /**
     * Created in onCreateView only when a context exists, and unregistered in onDestroyView.
     */
    public HomeDataMeasureReceiver measureReceiver;
    public String mode = "mc";
    /**
     * Registered in onAttach, launched by startDetect and unregistered in onDestroy; its callback
     * refreshes data on RESULT_OK.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Set only when the receiver was registered, so onDestroyView uses it as the sign that there
     * is something to unregister.
     */
    public LocalBroadcastManager broadcastManager;
    /**
     * Host fragment for questionnaire and dialog flags; stays null when the one-argument or
     * default constructor is used until setNewHomeFragment is called, and callers check for null
     * before using it.
     */
    public NewHomeFragment newHomeFragment;
    public ViewActionListener viewActionListener;
    /**
     * Built lazily by loadDailyRateData and reused across reloads; onDetach and onDestroy clear
     * it, so the next load builds a fresh one.
     */
    public DbCallback<AtrialDetectData> detectCallback;
    /**
     * Set to false when the user closes the questionnaire card, which stops onResume from querying
     * it again.
     */
    public boolean questionnaireVisible = true;
    /**
     * Assigned in onCreate only when the host is a HomeActivity; the detection and network-dialog
     * paths post to or open from it.
     */
    public HomeActivity homeActivity;
    /**
     * The first onResume skips refreshOnShow because initView has just loaded the daily data;
     * every later resume refreshes.
     */
    public boolean firstResume = true;
    public int currentTab = DEFAULT_TAB;
    /**
     * Holds the dialog returned by the appointment click so that onDestroy can dismiss it.
     */
    public CommonBottomDialog commonDialog;
    /**
     * Created on the first start click that needs a Health upgrade, then reused; onDetach
     * dismisses its dialog.
     */
    public VersionMismatchUtil versionUtil;
    /**
     * Created in initView; a configuration change makes it reload, and onDestroy dismisses its
     * dialog.
     */
    public AttentionRelationHelper attentionHelper;

    /**
     * One listener shared by several views; it dispatches on the clicked view's id, and unknown
     * ids fall to the empty default.
     */
    public final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            switch (v.getId()) {
                case R.id.lottie_start_check:
                    // The click is reported before branching, so both the upgrade path and the
                    // connect path are counted.
                    AnalyticsHelper.reportCheckClick();
                    // When isUpgradedOfHealth is true, the upgrade or install dialog is shown
                    // instead of starting detection.
                    if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                        if (versionUtil == null) {
                            versionUtil = new VersionMismatchUtil();
                        }
                        versionUtil.showUpgradeOrInstallHealthDialog(requireContext(), 1);
                    } else {
                        // Otherwise detection proceeds through the connection check and then the
                        // permission check.
                        checkConnectAndDetect();
                    }
                    break;
                case R.id.iv_hv_switch:
                    Context context = getContext();
                    // Each of the three info views opens HeartTipInfoActivity with its own index:
                    // 0 here, 1 and 2 in the next two cases.
                    startActivity(HeartTipInfoActivity.createIntent(context, 0));
                    break;
                case R.id.hw_measure_img:
                    Context context1 = getContext();
                    startActivity(HeartTipInfoActivity.createIntent(context1, 1));
                    break;
                case R.id.hwImageView:
                    Context context2 = getContext();
                    startActivity(HeartTipInfoActivity.createIntent(context2, 2));
                    break;
                case R.id.cl_heart_questionnaire_root:
                    // The host fragment opens the questionnaire; this fragment only forwards the
                    // tap.
                    newHomeFragment.openQuestionnaire();
                    break;
                case R.id.iv_heart_questionnaire_close:
                    // Clearing the flag before hiding keeps the card gone on later resumes,
                    // because onResume checks this flag.
                    questionnaireVisible = false;
                    binding.clHeartQuestionnaireRoot.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Default constructor.
     */
    public HeartHealthFragment() {
        // Delegates with a null listener; newHomeFragment is also left null.
        this(null);
    }

    /**
     * Constructor with view action listener.
     *
     * @param viewActionListener Listener for view actions
     */
    public HeartHealthFragment(ViewActionListener viewActionListener) {
        this.viewActionListener = viewActionListener;
    }

    /**
     * Constructor with view action listener and new home fragment.
     *
     * @param viewActionListener Listener for view actions
     * @param newHomeFragment    Reference to the new home fragment
     */
    public HeartHealthFragment(ViewActionListener viewActionListener,
                               NewHomeFragment newHomeFragment) {
        // Lets the host pass itself in, so questionnaire and dialog-flag calls reach it without a
        // later setter.
        this.viewActionListener = viewActionListener;
        this.newHomeFragment = newHomeFragment;
    }

    /**
     * Sets the view action listener.
     *
     * @param viewActionListener Listener for view actions
     */
    public void setViewActionListener(ViewActionListener viewActionListener) {
        this.viewActionListener = viewActionListener;
    }

    /**
     * Sets whether a dialog is showing in the home fragment.
     *
     * @param isShowing True if a dialog is showing
     */
    public void setHomeDialogShowing(boolean isShowing) {
        // A missing host is logged, and the flag is then simply not forwarded.
        if (newHomeFragment == null) {
            Logger2.error(TAG, "mNewHomeFragment is null !");
        }
        if (newHomeFragment != null) {
            newHomeFragment.setDialogShowing(isShowing);
        }
    }

    /**
     * Sets the reference to the new home fragment.
     *
     * @param newHomeFragment The new home fragment reference
     */
    public void setNewHomeFragment(NewHomeFragment newHomeFragment) {
        this.newHomeFragment = newHomeFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // AndroidX requires activity-result registration before the fragment is started, so it is
        // done in onAttach; every attach registers a new launcher.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result from AtrialDetectActivity refreshes; a cancelled
                        // result leaves the current display unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            refreshAllData();
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-picks the start-button background for the new fold state or dark mode.
        updateStartButtonImage(newConfig);

        // Let the attention helper reload for the new configuration
        if (attentionHelper != null) {
            attentionHelper.loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the state if there is one
        if (savedInstanceState != null) {
            // The restored tab is only stored here and is applied to hrvMeasureMainBlock in
            // initView, where binding is used.
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, DEFAULT_TAB);
            Logger2.info(TAG, "savedInstanceState: -------> " + currentTab);
        }

        FragmentActivity activity = getActivity();
        // With any other host activity, homeActivity stays null.
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base fragment creates the view; the receiver and observer below are attached to that
        // view's lifetime.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Register the measurement data refresh broadcast
        if (getContext() != null) {
            // The listener ignores its value and refreshes everything, but only while the fragment
            // is still added, so a late broadcast cannot touch a detached fragment.
            measureReceiver = new HomeDataMeasureReceiver(new GenericValueListener<Boolean>() {
                @Override
                public void onValueChanged(Boolean value) {
                    if (HeartHealthFragment.this.isAdded()) {
                        refreshAllData();
                    } else {
                        Logger2.info(TAG, "measure receiver not add ");
                    }
                }
            }, 1);
            broadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter intentFilter = new IntentFilter();
            // The filter has exactly this one action, so only broadcasts sent with this exact
            // string reach the receiver.
            intentFilter.addAction("com.hihonor.heartstduy.receiver.CLOUD_SYNC");
            broadcastManager.registerReceiver(measureReceiver, intentFilter);
        }

        // Observing with the view lifecycle owner stops delivery once the view is destroyed, which
        // pairs with the receiver cleanup in onDestroyView.
        RiskHintManager.getInstance().getHintData().observe(getViewLifecycleOwner(), new Observer<RiskHintBean>() {
            @Override
            public void onChanged(RiskHintBean riskHintBean) {
                Logger2.info(TAG, "isResumed:" + isResumed());
                // Only update when resumed to prevent updating entity when fragment is not active
                if (isResumed()) {
                    // Changes skipped while paused are not lost, because onResume calls
                    // refreshHintVisibility itself.
                    refreshHintVisibility();
                }
            }
        });

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_heart_health;
    }

    @Override
    public NewHomeViewModel createViewModel() {
        // Scoping the provider to this fragment gives it its own NewHomeViewModel instance, kept
        // across configuration changes.
        return new ViewModelProvider(this).get(NewHomeViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityResultLauncher != null) {
            // Releases the launcher registered in onAttach so it no longer holds this fragment.
            activityResultLauncher.unregister();
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        // Dropping the callback lets a fresh one be built if this instance is used again.
        detectCallback = null;
        if (attentionHelper != null) {
            attentionHelper.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastManager != null) {
            // Mirrors the registration in onCreateView; the receiver is registered per view, so it
            // is removed per view.
            broadcastManager.unregisterReceiver(measureReceiver);
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so a new callback is built on the next load after
        // reattaching.
        detectCallback = null;
        super.onDetach();
        if (versionUtil != null) {
            versionUtil.dismissDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden-then-shown fragment gets no onResume, so showing it again must trigger the
        // refresh here.
        if (!hidden) {
            refreshOnShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();
        // The questionnaire card is re-queried on every resume until the user closes it.
        if (questionnaireVisible && newHomeFragment != null) {
            newHomeFragment.queryHeartQuestionnaire(binding.clHeartQuestionnaireRoot);
        }

        if (!firstResume) {
            refreshOnShow();
        }
        firstResume = false;
        // Runs on every resume, including the first, to catch hint changes the observer ignored
        // while the fragment was not resumed.
        refreshHintVisibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save Tab ID
        outState.putInt(KEY_CURRENT_TAB, binding.hrvMeasureMainBlock.getSelectType());
        Logger2.info(TAG, "onSaveInstanceState: -------> " + binding.hrvMeasureMainBlock.getSelectType());
    }

    @Override
    public void initView() {
        // The view model goes into the data binding before listeners are attached, so bound
        // expressions have it from the start.
        binding.setViewModel(viewModel);
        setupClickListeners();

        // If there is a saved Tab, set it to the current selected Tab
        if (currentTab != DEFAULT_TAB) {
            // Set before attach so that the block starts on the restored tab.
            binding.hrvMeasureMainBlock.setSelectType(currentTab);
        }

        // attach wires updateMeasureData as the callback that receives each MeasureBean from the
        // block.
        binding.hrvMeasureMainBlock.attach(getActivity(), new HomeParams(1), (this::updateMeasureData));
        // A null configuration lets the fold helper use the current state.
        updateStartButtonImage(null);
        binding.ivDes.setOnClickListener(clickListener);
        binding.lottieStartCheck.setOnClickListener(clickListener);
        binding.measureImage.setOnClickListener(clickListener);
        binding.headerImage.setOnClickListener(clickListener);
        binding.ivHeartQuestionnaireClose.setOnClickListener(clickListener);
        binding.clHeartQuestionnaireRoot.setOnClickListener(clickListener);
        binding.appointText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // openAppointmentApp may return a dialog; if it does, it is kept so onDestroy can
                // dismiss it.
                AppRouteUtils.openAppointmentApp(getActivity()).ifPresent(dialog -> commonDialog = dialog);
            }
        });
        binding.ivHvSwitch.setOnClickListener(clickListener);
        // Fills the detection summary card when the view is first built.
        loadDailyRateData();

        // Bind customized attention relation view
        attentionHelper = new AttentionRelationHelper();
        // Binds the helper to this fragment's root view, so the helper needs initView to run after
        // the view exists.
        attentionHelper.bindFragment(this, getView(), 0);

        // Setup user visit hint click listeners
        binding.hitLayout.userVisitNo.setOnClickListener(this::onCloseHintClick);
        binding.hitLayout.userVisitOpen.setOnClickListener(this::onUserVisitOpenClick);
    }

    private void setupClickListeners() {
        // Opens the detail page for the selected tab; only the day tab (type 0) passes its
        // selected date range, and other tabs send {0, 0}.
        ThrottledClickListener detailClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                int viewType = binding.hrvMeasureMainBlock.getSelectType();
                long[] selectDate = {0, 0};
                if (viewType == 0) {
                    selectDate = binding.hrvMeasureMainBlock.getSelectDate();
                }
                Context context = getContext();
                // The context is checked after the tab is read, so a detached fragment starts
                // nothing.
                if (context == null) {
                    return;
                }
                HomeParams params = new HomeParams(viewType, 2, selectDate[0], selectDate[1]);
                // Passes the selected index so the detail page can open at the same entry.
                params.setIndex(binding.hrvMeasureMainBlock.getSelectIndex());
                Intent intent = MeasureDetailActivity.createIntent(context, params);
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            }
        };

        binding.tvMeasureCheckDetail.setOnClickListener(detailClickListener);

        // The left card opens list type 1 and the right card opens type 0; isRepeatedClick drops
        // repeated taps on the same view.
        ViewUtils.applyClickListener(binding.clLeft, v -> {
            if (CommonUtil.isRepeatedClick(v.getId())) {
                return;
            }
            openDataListPage(1);
        });
        ViewUtils.applyClickListener(binding.clRight, v -> {
            if (CommonUtil.isRepeatedClick(v.getId())) {
                return;
            }
            openDataListPage(0);
        });
    }

    private void checkConnectAndDetect() {
        // Detection needs all devices to be connected
        WearDeviceManager.getInstance().isAllConnect(isConnect -> homeActivity.runOnUiThread(() -> {
            if (isConnect) {
                startDetect();
            } else {
                // The host is told about the no-device dialog before it opens; the dialog listener
                // can clear the flag through the static setDialogShowing.
                setNoDeviceDialogShowing(true);
                DialogHelper.showNoDeviceDialog(getContext(), new HeartHealthDialogListener(this));
                AnalyticsHelper.reportEvent(2, null);
            }
        }));
    }

    private void startDetect() {
        // Runs through CommonUtil.runOnUiThreadSafely with homeActivity, so the result is handled
        // on the UI thread.
        WearDeviceManager.getInstance().checkDetectPermissions(hasPermission ->
                CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
                    if (!hasPermission) {
                        DeviceManager.getInstance().showNeedPermissionDialog(homeActivity);
                        AnalyticsHelper.reportEvent(1, null);
                    } else {
                        // Clears the host's dialog flag before leaving for the detection screen.
                        setHomeDialogShowing(false);
                        // The result returns to the callback registered in onAttach, which
                        // refreshes on success.
                        activityResultLauncher.launch(new Intent(getContext(), AtrialDetectActivity.class));
                    }
                })
        );
    }

    /**
     * Opens the data list page.
     *
     * @param type the type of list to open
     */
    public void openDataListPage(int type) {
        Context context = getContext();
        // Returns silently when detached, because building the intent needs a context.
        if (context == null) {
            return;
        }
        startActivity(AllDataOrExceptionDataListActivity.createIntent(context, type));
    }

    private void loadDailyRateData() {
        // Reusing the callback means repeated loads share one object until it is cleared on detach
        // or destroy.
        if (detectCallback == null) {
            detectCallback = new DbCallback<AtrialDetectData>() {
                @Override
                public void call(boolean success, List<AtrialDetectData> dataList) {
                    // The presenter may answer after the fragment has left its host; with no
                    // context, resources are unavailable and the result is dropped.
                    if (getContext() == null) {
                        return;
                    }
                    // A null list means no data, while an empty list falls through to
                    // loadLastDetail to show the most recent earlier record.
                    if (dataList == null) {
                        showNoDataState();
                        return;
                    }
                    int total = dataList.size();
                    // With three records today the plural resource is filled with 3, and the first
                    // list entry supplies the time and result text.
                    if (total > 0) {
                        String checkDaily = getResources().getQuantityString(R.plurals.check_count_4_today,
                                total, total);
                        binding.tvDetectReport.setText(checkDaily);
                        AtrialDetectData detectData = dataList.get(0);
                        // A null first entry or a non-positive timestamp is treated as no data.
                        if (detectData != null && detectData.getTimeStamp() > 0) {
                            binding.tvTip.setText(getResources().getString(R.string.check_tips));
                            binding.tvDetectDetail.setText(DateUtils2.formatDateTime(detectData.getTimeStamp()) + " "
                                    + CommonUtil.getExceptionText(detectData.getPredictResult()));
                        } else {
                            showNoDataState();
                        }
                    } else {
                        loadLastDetail();
                    }
                }
            };
        }
        // The query window runs from today's start to today's end, so only today's records count.
        dataPresenter.getDailyRateData(DateUtils2.getTodayStartMillis(), DateUtils2.getTodayEndMillis(),
                1, detectCallback);
    }

    private void loadLastDetail() {
        dataPresenter.getLastDetailData(1, 1, new DbCallback<AtrialDetectData>() {
            @Override
            public void call(boolean success, List<AtrialDetectData> dataList) {
                // DbCallback may be executed asynchronously, so we need to check if the Activity is still alive before updating the UI
                if (success && getActivity() != null && !getActivity().isDestroyed()) {
                    if (CommonUtil.isEmptyList(dataList)) {
                        showNoDataState();
                        return;
                    }
                    AtrialDetectData detectData = dataList.get(0);
                    if (detectData != null && detectData.getTimeStamp() > 0) {
                        Logger2.info(TAG, "measure manual after day -----> " + detectData.getTimeStamp());
                        // daysBetween returns the gap between now and the record's date as text;
                        // it is parsed to an int that picks the plural form and fills the count.
                        int interval = Integer.parseInt(DateUtil.daysBetween(
                                TimeFormatUtil.formatDate(DateUtils2.getNowCalendar().getTimeInMillis()),
                                TimeFormatUtil.formatDate(detectData.getTimeStamp())));
                        String checkLast = getResources().getQuantityString(R.plurals.check_last_day, interval,
                                interval);
                        binding.tvDetectReport.setText(checkLast);
                        binding.tvTip.setText(getResources().getString(R.string.check_tips));
                        binding.tvDetectDetail.setText(DateUtils2.formatDateTime(detectData.getTimeStamp())
                                + " " + CommonUtil.getExceptionText(detectData.getPredictResult()));
                    } else {
                        showNoDataState();
                    }
                }
            }
        });
    }

    private void refreshOnShow() {
        if (binding != null) {
            // Only refreshes the block's child fragments, a lighter step than the full refreshData
            // used by refreshAllData.
            binding.hrvMeasureMainBlock.refreshFragments();
        }
        loadDailyRateData();
        refreshHintVisibility();
    }

    private void refreshAllData() {
        // Refresh the top card information and measurement data
        if (binding != null) {
            Logger2.info(TAG, "refreshHomeData all ----");
            // Forces a full reload of the block; the -1 arguments are passed as they stand.
            binding.hrvMeasureMainBlock.refreshData(true, -1, -1);
        }
        loadDailyRateData();
        refreshHintVisibility();
    }

    private void updateStartButtonImage(Configuration newConfig) {
        // On fold devices the image is chosen in a callback that reports the fold state; other
        // devices always use the regular background, light or dark.
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, new GenericValueListener<Boolean>() {
                @Override
                public void onValueChanged(Boolean isFold) {
                    if (isFold) {
                        binding.btnBg.setImageResource(CommonUtil.isDarkMode() ? R.drawable.ic_start_detect_bg_dark_fold
                                : R.drawable.ic_start_detect_light_bg_fold);
                    } else {
                        binding.btnBg.setImageResource(CommonUtil.isDarkMode() ? R.drawable.ic_start_detect_dark_bg
                                : R.drawable.ic_start_detect_light_bg);
                    }
                }
            });

        } else {
            binding.btnBg.setImageResource(CommonUtil.isDarkMode() ? R.drawable.ic_start_detect_dark_bg
                    : R.drawable.ic_start_detect_light_bg);
        }
    }

    private void setNoDeviceDialogShowing(boolean isShowing) {
        if (newHomeFragment == null) {
            // A missing host is logged and the flag dropped; nothing else depends on it here.
            Logger2.error(TAG, "mNewHomeFragment is null !");
            return;
        }
        newHomeFragment.setNoDeviceDialogShowing(isShowing);
    }

    private void refreshHintVisibility() {
        // The manager decides visibility, and this class only mirrors that decision onto the hint
        // layout.
        if (RiskHintManager.getInstance().shouldShowHint(1)) {
            showUserVisitHint();
        } else {
            hideUserVisitHint();
        }
    }

    private void showUserVisitHint() {
        // The visibility check avoids setting the same state again on every refresh.
        if (binding.hitLayout.rootLayout.getVisibility() == View.GONE) {
            binding.hitLayout.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideUserVisitHint() {
        if (binding.hitLayout.rootLayout.getVisibility() == View.VISIBLE) {
            binding.hitLayout.rootLayout.setVisibility(View.GONE);
        }
    }

    private void onCloseHintClick(View view) {
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        hideUserVisitHint();
        // The refusal is recorded after hiding, so later shouldShowHint checks can take the user's
        // denial into account.
        RiskHintManager.getInstance().recordDeny();
    }

    private void onUserVisitOpenClick(View view) {
        if (getContext() == null) {
            Logger2.error(TAG, "onUserVisitOpenClick getContext is null");
            return;
        }
        // The checks run in order: missing context, repeated tap, then network; without a network
        // the settings dialog opens instead of the privacy page.
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        if (!NetworkCheckUtil.hasNetwork()) {
            NetworkCheckUtil.showNetSettingDialog(homeActivity);
            return;
        }
        Intent intent = new Intent(homeActivity, PrivacyManageActivity.class);
        // Asks PrivacyManageActivity to act on the user-visit switch when it opens.
        intent.putExtra("open_user_visit_switch", true);
        startActivity(intent);
    }

    /**
     * Updates the measurement data display.
     *
     * @param detectStatistics The measurement statistics data
     */
    public void updateMeasureData(MeasureBean detectStatistics) {
        // A null bean leaves the previous statistics on screen.
        if (detectStatistics == null) {
            return;
        }
        Logger2.error(TAG, "数据更新: >>>> " + DateUtils2.MILLIS_DATE_TIME_FORMAT.format(new Date(System.currentTimeMillis())));
        String[] dateArray = getResources().getStringArray(R.array.HeartDateType);
        // The view type indexes both label arrays, so it must stay within their length.
        String selectType = dateArray[detectStatistics.getViewType()];
        // Use the alternative label when the selected day is today
        if (detectStatistics.getViewType() == 0) {
            long selectedTime = binding.hrvMeasureMainBlock.getSelectDate()[0];
            // Dates are compared as formatted day strings, so any time on today's date selects the
            // HeartDateType2 label.
            String dateTime = DateUtil.formatDate(new Date(selectedTime));
            String currentDate = DateUtil.formatDate(new Date());
            if (dateTime.equals(currentDate)) {
                selectType = getResources().getStringArray(R.array.HeartDateType2)[detectStatistics.getViewType()];
            }
        }
        binding.tvRateCountTitle.setText(MessageFormat.format(getResources()
                .getString(R.string.heart_rateunit_exception_count), selectType));
        binding.tvMeasureCountTitle.setText(MessageFormat.format(getResources()
                .getString(R.string.heart_measure_count), selectType));
        // The measure count comes from getTotalWidth and the exception count from getLeftPadding.
        binding.tvMeasureCount.setText(String.valueOf(detectStatistics.getTotalWidth()));
        binding.tvRateCount.setText(String.valueOf(detectStatistics.getLeftPadding()));
        // For example, 12345 is five characters, so both counts shrink; a text of up to four
        // characters keeps the layout size.
        if (binding.tvMeasureCount.getText().toString().length() > 4) {
            binding.tvMeasureCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SP);
            binding.tvRateCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SP);
        }

        //Unify the bottom display;
        switch (detectStatistics.getViewType()) {
            // Day tab: 0 measurements gives day_desc_three, 1 or 2 gives day_desc_two, and 3 or
            // more gives day_desc_one.
            case 0:
                if (detectStatistics.getTotalWidth() == 0) {
                    binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.day_desc_three));
                } else {
                    if (detectStatistics.getTotalWidth() <= MAX_TABS / 2) {
                        binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.day_desc_two));
                    } else {
                        binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.day_desc_one));
                    }
                }
                break;
            case 1:
                // For this tab, no measurements or any exception count gives week_desc_two;
                // otherwise the text is month_desc_one.
                if (detectStatistics.getTotalWidth() == 0 || detectStatistics.getLeftPadding() > 0) {
                    binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.week_desc_two));
                } else {
                    binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.month_desc_one));
                }
                break;
            case 2:
                if (detectStatistics.getTotalWidth() == 0) {
                    binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.month_desc_three));
                } else {
                    // Month tab with measurements: an exception count of 3 or more (above 2) gives
                    // month_desc_two, and 0 to 2 gives month_desc_one.
                    if (detectStatistics.getLeftPadding() > MAX_TABS / 2) {
                        binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.month_desc_two));
                    } else {
                        binding.tvMeasureBottomInfo1.setText(getResources().getString(R.string.month_desc_one));
                    }
                }
                break;
            case 3:
                // Type 3 always shows the same text, whatever the counts.
                binding.tvMeasureBottomInfo1.setText(R.string.heart_measure_year);
                break;
            default:
                break;
        }
    }

    private void showNoDataState() {
        // Shared by both loaders for null, empty or unusable records, so the card never keeps
        // stale detection text.
        String checkNo = getResources().getString(R.string.check_no_data);
        binding.tvDetectReport.setText(checkNo);
        binding.tvDetectDetail.setText(getResources().getString(R.string.check_no_data_detail));
    }

    /**
     * For the no-device dialog's listener (app/ui/callback/HeartHealthDialogListener).
     */
    public static void setDialogShowing(HeartHealthFragment fragment, boolean isShowing) {
        // Static entry point for the no-device dialog's listener, which forwards the flag to the
        // host through this fragment.
        fragment.setNoDeviceDialogShowing(isShowing);
    }
}
