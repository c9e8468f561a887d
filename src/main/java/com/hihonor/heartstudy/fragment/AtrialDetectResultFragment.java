/*
 * Renders the result of one heart-rhythm measurement from JSON strings held in the fragment's
 * arguments bundle. When the arguments already hold drawn-chart data, refreshData styles the
 * header by the result flag, fills the min, average and max heart-rate texts and feeds the chart.
 * When they hold only the raw measurement, bindOriginData shows its summary and loadDrawData
 * builds chart data, locally when no userId is set and from the network otherwise. That load
 * replaces the arguments and calls refreshData again. Scroll position drives the host toolbar
 * colours, and two one-time guide dialogs are gated by KvStore flags.
 */
package com.hihonor.heartstudy.fragment;

import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.AtrialDetectActivity;
import com.hihonor.heartstudy.activity.DetectResultLandscapeActivity;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.measure.MeasureNoticeActivity;
import com.hihonor.heartstudy.bean.AtrialDetectHttpData;
import com.hihonor.dralenor.bean.home.DetectResultInfo;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.heartstudy.presenter.atrialdetect.AtrialDetectDataHelper;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.view.component.AtrialChartView;
import com.hihonor.heartstudy.view.component.VerticalNestedScrollView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import app.ui.callback.AtrialResultInvalidator;
import app.ui.callback.AtrialResultRefresher;
import listener.picker.GenericValueListener;
import app.atrial.view.ViewActionListener;
import app.ui.toolbar.OnColorsChangedListener;
import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.HeartResultHelper;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AtrialDetectResultFragment extends BaseDetectFragment {

    /**
     * KvStore key for the shadow guide dialog; it is written true only by that dialog's button,
     * and while it is false the dialog is shown after every successful load.
     */
    private static final String SHADOW_SHOWN_KEY = "heart_detect_shadow";

    /**
     * KvStore key for the interference guide dialog; only its OK text sets it true, after which
     * showShadowDialog shows nothing.
     */
    private static final String DISTURB_SHOWN_KEY = "heart_detect_disturb";

    private static final String TAG = "AtrialDetectResultFragment";

    /**
     * Package-private; applyResultStyle shows it only for a nonzero result flag.
     */
    ViewGroup analyzeLayout;

    private VerticalNestedScrollView scrollView;

    private HwButton moreButton;

    private HwTextView retryText;

    private Button retryButton;

    private Button appointButton;

    private AtrialChartView chartView;

    private HwTextView minRateText;

    private HwTextView averageRateText;

    private HwTextView maxRateText;

    private HwTextView titleText;

    private HwTextView titleContentText;

    private HwProgressBar progressBar;

    private HwTextView detectText;

    private HwTextView detectContentText;

    private HwTextView otherText;

    private HwTextView stateDetailText;

    private HwTextView analyseDetailText;

    private HwTextView suggestDetailText;

    private HwImageView detectIcon;

    private ConstraintLayout titleLayout;

    private LinearLayout buttonLayout;

    private OnColorsChangedListener resultCallback;

    private Toolbar toolbar;

    private String pageTitle;

    private ConstraintLayout schematicLayout;

    private AtrialDetectDrawBean atrialDetectDrawBean;

    /**
     * Passed to HeartResultHelper.buildResultInfo; it comes from the draw bean's statistics or
     * from the raw measurement, whichever was loaded last.
     */
    private int averageHeartRate;

    /**
     * Only read and cleared in onHiddenChanged; while it is true, the next show scrolls to the top
     * and reloads once.
     */
    private boolean isRetryDetect = false;

    /**
     * Starts at 1 until refreshData or bindOriginData overwrites it from loaded data.
     */
    private int isPremBeat = 1;

    /**
     * Read only on the draw-bean path of refreshData, defaulting to -1 when the argument is
     * missing; it goes to buildHeartPointBean and setPulses.
     */
    private int measureType;

    private int copyIndex;

    /**
     * Zero, used for zero margins, the scroll origin, the span start, the dim amount and the
     * notice-page argument.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Value of the "attention" argument that hides the button row in bindViews; the network load
     * path writes it into the arguments.
     */
    private static final int ATTENTION_ON = 1;

    private AlertDialog shadowDialog;

    private AlertDialog disturbDialog;

    private CommonBottomDialog bottomDialog;

    /**
     * Set true only after refreshData has rendered a draw bean, so onConfigurationChanged rebuilds
     * the shadow dialog only over real chart data.
     */
    private boolean isDataLoadSuccess = false;

    /**
     * One throttled listener serves every clickable view and dispatches on its id; ids not listed
     * only log.
     */
    private final ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view.getId() == R.id.btn_more) {
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("change_page", 10);
                getContext().startActivity(intent);
            } else if (view.getId() == R.id.btn_retry) {
                // Retry first checks the device connection, and only its callback goes on to the
                // permission check and the new measurement.
                CommonUtil.checkDeviceConnected(getContext(), new GenericValueListener() {
                    @Override
                    public void onValueChanged(Object o) {
                        checkPermissionAndStart();
                    }
                });

            } else if (view.getId() == R.id.iv_warming) {
                MeasureNoticeActivity.start(getContext(), DEFAULT_VALUE);
            } else if (view.getId() == R.id.iv_hv_switch) {
                // The landscape screen gets a copy of these same arguments, including any
                // "copy_write" info added by bindDetectInfo, so it can show the same result.
                if (getArguments() == null) {
                    Logger2.info(TAG, "onCreate: arguments == null");
                    return;
                }
                Intent intent = new Intent(getContext(), DetectResultLandscapeActivity.class);
                intent.putExtras(getArguments());
                startActivity(intent);

            } else if (view.getId() == R.id.btn_appoint) {
                // openAppointmentApp yields an optional dialog; keeping it lets onDestroy dismiss
                // it with the fragment.
                AppRouteUtils.openAppointmentApp(getActivity()).ifPresent(dialog->{
                    bottomDialog=dialog;
                });
            } else if (view.getId() == R.id.tv_retry) {
                // Shows the spinner and hides the retry text before reloading; loadDrawData
                // reverses this on each of its early-failure returns.
                progressBar.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.GONE);
                loadDrawData();
            } else {
                Logger2.debug(TAG, "arguments");
            }
        }
    };

    /**
     * A public no-argument constructor is required for Android to re-create the fragment after
     * process death or configuration change.
     */
    public AtrialDetectResultFragment() {
    }

    private void checkPermissionAndStart() {
        // The permission result can arrive off the main thread, so the UI work is moved there
        // through runOnUiThreadSafely.
        WearDeviceManager.getInstance().checkDetectPermissions(enableMeasure -> {
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                if (!enableMeasure) {
                    DeviceManager.getInstance().showNeedPermissionDialog(getActivity());
                    return;
                }
                Intent intent = new Intent("com.hihonor.heartstduy.receiver.MEASURE_DETAIL");
                // sendBroadcastSync delivers to local receivers before returning, so they have
                // handled it before the measurement activity is started.
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcastSync(intent);
                startActivity(new Intent(getContext(), AtrialDetectActivity.class));

            });
        });
    }


    /**
     * Grabs the host activity as the colour listener when it implements it; when it does not,
     * every later colour update is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof OnColorsChangedListener) {
            resultCallback = (OnColorsChangedListener) getActivity();
        }
        restoreBundleInfo(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView");
        // bindViews must run before the listeners below are attached, because it assigns the
        // button fields they use.
        final View currentView = inflater.inflate(R.layout.fragment_check_result, container, false);
        bindViews(currentView);
        HwImageView warming = currentView.findViewById(R.id.iv_warming);
        warming.setOnClickListener(throttledClickListener);
        moreButton.setOnClickListener(throttledClickListener);
        retryButton.setOnClickListener(throttledClickListener);
        retryText.setOnClickListener(throttledClickListener);
        appointButton.setOnClickListener(throttledClickListener);
        titleLayout = currentView.findViewById(R.id.cl_detect_result_title);
        detectText = currentView.findViewById(R.id.tv_detect);
        detectContentText = currentView.findViewById(R.id.tv_detect_content);
        stateDetailText = currentView.findViewById(R.id.tv_detect_state_detail);
        analyseDetailText = currentView.findViewById(R.id.tv_detect_analyze_detail);
        suggestDetailText = currentView.findViewById(R.id.tv_detect_suggest_detail);
        detectIcon = currentView.findViewById(R.id.ic_detect);
        otherText = currentView.findViewById(R.id.tv_other1);
        schematicLayout = currentView.findViewById(R.id.cl_detect_result_schematic);
        // The toolbar lives in the activity's layout rather than the inflated view, so it is
        // looked up through getActivity().
        toolbar = getActivity().findViewById(R.id.toolBar);
        updateVisibleTop();

        pageTitle = getString(R.string.check_result);
        presenter.onMessage(pageTitle);

        // Called only after every view field is bound, because refreshData and the calls it makes
        // write to them.
        refreshData();

        View heartViewSwitch = currentView.findViewById(R.id.iv_hv_switch);
        heartViewSwitch.setOnClickListener(throttledClickListener);
        View checkResultLayout = currentView.findViewById(R.id.sv_check_result_layout);
        // Touching the scroll area hides the chart cursor; returning false leaves the event to the
        // scroll view so scrolling still works.
        checkResultLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chartView.hideCursor();
                return false;
            }
        });
        scrollView = currentView.findViewById(R.id.sv_check_result_layout);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                applyScrollColors(scrollY);
            }
        });
        // Initial colours match the scrollY of 0 case of applyScrollColors: transparent
        // background, light text.
        if (null != resultCallback) {
            resultCallback.onColorsChanged(Color.TRANSPARENT, Color.WHITE);
        }
        // Posted so the reset to the top happens after layout, when restored or measured content
        // could have moved it.
        scrollView.post(() -> scrollView.scrollTo(DEFAULT_VALUE, DEFAULT_VALUE));
        // Runs after refreshData because applyResultStyle decides whether the appoint button is
        // visible, which picks the layout branch.
        adjustButtonLayout();
        return currentView;
    }

    private void bindViews(View currentView) {
        moreButton = currentView.findViewById(R.id.btn_more);
        retryButton = currentView.findViewById(R.id.btn_retry);
        appointButton = currentView.findViewById(R.id.btn_appoint);
        chartView = currentView.findViewById(R.id.iv_detail);
        minRateText = currentView.findViewById(R.id.tv_min);
        averageRateText = currentView.findViewById(R.id.tv_aver);
        maxRateText = currentView.findViewById(R.id.tv_max);
        titleText = currentView.findViewById(R.id.tv_title);
        titleContentText = currentView.findViewById(R.id.tv_title_content);
        analyzeLayout = currentView.findViewById(R.id.ll_detect_analyze);
        retryText = currentView.findViewById(R.id.tv_retry);
        progressBar = currentView.findViewById(R.id.pb_update);
        buttonLayout = currentView.findViewById(R.id.ll_btn);
        // Posted so the appoint button has its measured text size; the retry label is wrapped in a
        // pixel-size span (dip false) with that size, so both buttons show the same text size.
        appointButton.post(() -> {
            SpannableString ss = new SpannableString(retryButton.getText().toString());
            AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(Math.round(appointButton.getTextSize()), false);
            ss.setSpan(ass2, DEFAULT_VALUE, retryButton.getText().toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            retryButton.setText(ss);
        });

        // An "attention" value of 1 hides the whole button row and shows a spacer instead; when
        // the argument is absent the default of -1 leaves the row visible.
        if (null != getArguments() && getArguments().getInt("attention", -1) == ATTENTION_ON) {
            buttonLayout.setVisibility(View.GONE);
            currentView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDetecting() {
        return super.isDetecting();
    }

    /**
     * Checks run in order: context, network, arguments, then parsed raw data. Every failure after
     * the context check shows the retry text and hides the spinner. An empty userId selects local
     * chart building; otherwise the network path is used.
     */
    private void loadDrawData() {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
            retryText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            NetworkCheckUtil.showNetSettingDialog(getActivity());
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            retryText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Logger2.info(TAG, "onCreate: arguments == null");
            return;
        }
        String atrialOriginData = arguments.getString("atrialOriginData");
        String userId = arguments.getString("userId");
        String terminalId = arguments.getString("terminalId");
        AtrialDetectData atrialDetectData = JsonUtils.fromJson(atrialOriginData, AtrialDetectData.class);
        if (atrialDetectData == null) {
            retryText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Logger2.info(TAG, "AtrialDetectData is null");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            // The callback replaces the arguments wholesale with the draw-bean JSON, so the
            // following refreshData takes the draw-bean branch instead of falling back to
            // bindOriginData again.
            new AtrialDetectDataHelper().getDrawData(atrialDetectData, atrialDetectDrawBean -> {
                Bundle bundle = new Bundle();
                bundle.putString("atrialDetectDrawBean", JsonUtils.toJson(atrialDetectDrawBean));
                bundle.putString("atrialOriginData", JsonUtils.toJson(atrialDetectData));
                bundle.putInt("measureType", atrialDetectData.getMeasureType());
                bundle.putString("dataId", atrialDetectData.getId());
                arguments.clear();
                arguments.putAll(bundle);
                progressBar.setVisibility(View.GONE);
                refreshData();
                // The chart redraw is posted to run after the views updated by refreshData have
                // been laid out.
                chartView.post(new AtrialResultRefresher(this));
            });
        } else {
            fetchDrawDataFromNet(userId, terminalId, atrialDetectData);
        }
    }


    /**
     * 从网络中请求画图相关的数据信息
     *
     * @param userId           用户id
     * @param terminalId       终端设备id
     * @param atrialDetectData 原始数据
     */
    private void fetchDrawDataFromNet(String userId, String terminalId, AtrialDetectData atrialDetectData) {
        // The request carries only the summary fields of the raw measurement: heart rates,
        // predicted result, timestamp and premature-beat flag, plus the terminal id.
        AtrialDetectHttpData atrialDetectHttpData = new AtrialDetectHttpData();
        atrialDetectHttpData.setTerminalId(terminalId);
        atrialDetectHttpData.setMinHearRate(atrialDetectData.getMinHearRate());
        atrialDetectHttpData.setMaxHeartRate(atrialDetectData.getMaxHeartRate());
        atrialDetectHttpData.setAverageHeartRate(atrialDetectData.getAverageHeartRate());
        atrialDetectHttpData.setPredictResult(atrialDetectData.getPredictResult());
        atrialDetectHttpData.setTimeStamp(atrialDetectData.getTimeStamp());
        atrialDetectHttpData.setIsPremBeat(atrialDetectData.getIsPremBeat());
        new AtrialDetectDataHelper().getDrawDataFromNet(atrialDetectHttpData, userId, atrialDetectDrawBean -> {
            // A null result returns silently, leaving the spinner visible and the retry text
            // hidden.
            if (atrialDetectDrawBean == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("atrialDetectDrawBean", JsonUtils.toJson(atrialDetectDrawBean));
            bundle.putString("atrialOriginData", JsonUtils.toJson(atrialDetectData));
            bundle.putInt("measureType", atrialDetectData.getMeasureType());
            bundle.putString("dataId", atrialDetectData.getId());
            // Unlike the local path, this one keeps userId and sets attention on, so a re-created
            // view hides the button row and a later reload takes the network path again.
            bundle.putInt("attention", ATTENTION_ON);
            bundle.putString("userId", userId);
            getArguments().clear();
            getArguments().putAll(bundle);
            progressBar.setVisibility(View.GONE);
            Logger2.info(TAG, "refresh data");
            refreshData();
            chartView.post(new AtrialResultInvalidator(this));
        });
    }

    /**
     * 刷新数据信息
     */
    private void refreshData() {
        // Cleared first so that every early return below leaves the load marked as not successful.
        isDataLoadSuccess = false;
        if (!isAdded()) {
            Logger2.info(TAG, "refreshData: fragment == null");
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            Logger2.info(TAG, "onCreate: arguments == null");
            return;
        }
        String atrialDetectDrawBeanJson = arguments.getString("atrialDetectDrawBean");
        // Without draw data, the raw measurement is shown and a load is started; that load ends by
        // calling this method again.
        if (atrialDetectDrawBeanJson == null) {
            Logger2.info(TAG, "atrialDetectDrawBeanJson is null, so retry load data");
            String atrialOriginData = arguments.getString("atrialOriginData");
            if (TextUtils.isEmpty(atrialOriginData)) {
                Logger2.info(TAG, "atrialOriginData is null");
                return;
            }
            bindOriginData(atrialOriginData);
            return;
        } else {
            measureType = arguments.getInt("measureType", -1);
        }
        atrialDetectDrawBean = JsonUtils.fromJson(atrialDetectDrawBeanJson, AtrialDetectDrawBean.class);

        if (atrialDetectDrawBean == null) {
            Logger2.info(TAG, "atrialDetectDrawBean is null");
            return;
        }
        // Empty interval or filtered-pulse lists are only logged; rendering continues with
        // whatever the bean has.
        if (CommonUtil.isEmptyList(atrialDetectDrawBean.getRriData())) {
            Logger2.info(TAG, "atrialDetectDrawBean getRriData is null");
        }
        if (CommonUtil.isEmptyList(atrialDetectDrawBean.getGsFiltResult())) {
            Logger2.info(TAG, "atrialDetectDrawBean getGsFiltResult is null");
        }
        Logger2.info(TAG, "onCreate: arguments--- == " + atrialDetectDrawBean.getHeartRateRstIntS());
        HeartRateRstIntS heartRateRstIntS = atrialDetectDrawBean.getHeartRateRstIntS();
        // Without heart-rate statistics, the previous average value is kept, for example one set
        // by bindOriginData.
        if (null != heartRateRstIntS) {
            averageHeartRate = heartRateRstIntS.getMeanHr();
        }
        copyIndex = atrialDetectDrawBean.getCopyIndex();
        isPremBeat = atrialDetectDrawBean.getIsPremBeat();
        // copyIndex, isPremBeat and averageHeartRate must be set before this call, because it
        // reaches bindDetectInfo, which builds the texts from them.
        applyResultStyle(atrialDetectDrawBean.getAfibFlag());
        showHeartRateResult();
        isDataLoadSuccess = true;
        // Guide dialogs are offered only once the chart has real data to point at.
        showShadowDialog(null);

    }

    private void bindOriginData(String atrialOriginData) {
        // Its summary values fill the texts immediately, while the chart is emptied until
        // loadDrawData supplies points.
        AtrialDetectData atrialDetectData = JsonUtils.fromJson(atrialOriginData, AtrialDetectData.class);
        averageHeartRate = atrialDetectData.getAverageHeartRate();
        isPremBeat = atrialDetectData.getIsPremBeat();
        copyIndex = atrialDetectData.getCopyIndex();
        applyResultStyle(atrialDetectData.getPredictResult());
        minRateText.setText(
                UiUtils.getStringFormatted(R.string.min_heart_rate, atrialDetectData.getMinHearRate()));
        averageRateText.setText(
                UiUtils.getStringFormatted(R.string.average_heart_rate, atrialDetectData.getAverageHeartRate()));
        maxRateText.setText(
                UiUtils.getStringFormatted(R.string.max_heart_rate, atrialDetectData.getMaxHeartRate()));
        setTitleContent(atrialDetectData.getPredictResult());
        // The chart title comes from the measurement timestamp; an empty point list clears any
        // previous drawing.
        chartView.setTitle(DateUtils2.formatSlashDateTimeSeconds(atrialDetectData.getTimeStamp()));
        chartView.setHeartPoints(new ArrayList<>());
        progressBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        loadDrawData();
    }

    /**
     * 更新可视化数据
     */
    private void updateVisibleTop() {
        // The toolbar may not be laid out yet, so the read is posted. The value passed is the
        // toolbar's window y plus its bottom; for example, 80 plus 56 gives 136.
        if (toolbar == null) {
            return;
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                toolbar.getLocationInWindow(location);
                chartView.setVisibleTopInScreen(location[1] + toolbar.getBottom());
            }
        });
    }

    private void bindDetectInfo(int flag) {
        // The returned info is also stored in the arguments under "copy_write", so it travels with
        // them to the landscape screen.
        DetectResultInfo resultInfo = HeartResultHelper.buildResultInfo(
                flag, averageHeartRate, isPremBeat, copyIndex);
        setDetectTitle(resultInfo.getTitle());
        stateDetailText.setText(resultInfo.getTitleDesc());
        analyseDetailText.setText(resultInfo.getAnalyseDesc());
        suggestDetailText.setText(resultInfo.getSuggestDesc());
        if (getArguments() != null) {
            getArguments().putParcelable("copy_write", resultInfo);
        }

    }

    /**
     * 根据具体按钮数量，调整按钮布局间距
     */
    private void adjustButtonLayout() {
        // With both buttons, a posted check decides the layout after text layout exists. With only
        // retry, the row is vertical and the button wraps its content, with at least 150dp width
        // and 24dp side margins.
        if (appointButton.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams mParamsLeft1 = (LinearLayout.LayoutParams) retryButton.getLayoutParams();
            LinearLayout.LayoutParams mParamsLeft2 = (LinearLayout.LayoutParams) appointButton.getLayoutParams();
            RelativeLayout.LayoutParams mParamsRl = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
            appointButton.post(new Runnable() {
                @Override
                public void run() {
                    if (null != retryButton.getLayout() && null != appointButton.getLayout()) {
                        // getEllipsisCount on the last line counts characters cut off there; a
                        // count above 0 means that button's label is truncated.
                        int lCount = retryButton.getLayout().getEllipsisCount(retryButton.getLineCount() - 1);
                        int rCount = appointButton.getLayout().getEllipsisCount(appointButton.getLineCount() - 1);
                        // If either label is truncated, the buttons stack with a 12dp gap below
                        // retry and 24dp side margins. Otherwise they sit side by side with 6dp on
                        // each side of the gap and 12dp side margins.
                        if (lCount > DEFAULT_VALUE || rCount > DEFAULT_VALUE) {
                            buttonLayout.setOrientation(LinearLayout.VERTICAL);
                            mParamsLeft1.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE,
                                    CommonUtil.dpToPx(getContext(), MARGIN_SMALL));
                            mParamsLeft2.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
                            mParamsRl.setMarginStart(CommonUtil.dpToPx(getContext(), MARGIN_LARGE));
                            mParamsRl.setMarginEnd(CommonUtil.dpToPx(getContext(), MARGIN_LARGE));
                        } else {
                            mParamsRl.setMarginStart(CommonUtil.dpToPx(getContext(), MARGIN_SMALL));
                            mParamsRl.setMarginEnd(CommonUtil.dpToPx(getContext(), MARGIN_SMALL));
                            mParamsLeft1.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, CommonUtil.dpToPx(getContext(), MARGIN_TINY), DEFAULT_VALUE);
                            mParamsLeft2.setMargins(CommonUtil.dpToPx(getContext(), MARGIN_TINY), DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
                            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                        }
                        // Setting the params back makes the modified margins take effect and
                        // requests a new layout.
                        retryButton.setLayoutParams(mParamsLeft1);
                        appointButton.setLayoutParams(mParamsLeft2);
                    }
                }
            });
        } else {
            RelativeLayout.LayoutParams mParamsRl = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
            mParamsRl.setMarginStart(CommonUtil.dpToPx(getContext(), MARGIN_LARGE));
            mParamsRl.setMarginEnd(CommonUtil.dpToPx(getContext(), MARGIN_LARGE));
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mParamsLeft1 = (LinearLayout.LayoutParams) retryButton.getLayoutParams();
            mParamsLeft1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mParamsLeft1.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
            retryButton.setMinWidth(CommonUtil.dpToPx(getContext(), BUTTON_MIN_WIDTH));
            retryButton.setLayoutParams(mParamsLeft1);
        }
    }

    private static final int BUTTON_MIN_WIDTH = 150;

    private static final int MARGIN_LARGE = 24;

    private static final int MARGIN_SMALL = 12;

    private static final int MARGIN_TINY = 6;


    /**
     * 设置背景颜色和文本颜色
     *
     * @param scrollY y轴滚动距离
     */
    private void applyScrollColors(int scrollY) {
        // The threshold is how far the page scrolls before the schematic reaches the toolbar's
        // bottom. The division runs only when 0 < scrollY <= threshold, so it is never by zero.
        // For example, a threshold of 400 and a scrollY of 100 give 0.25: background a quarter of
        // the way from transparent to the page colour, text a quarter of the way from white to
        // black.
        int thresholdScreen = schematicLayout.getTop() - toolbar.getBottom();
        int startBackgroundColor = getResources().getColor(R.color.background_color);
        // The colour 0 is fully transparent in ARGB.
        int endBackgroundColor = 0;
        int startTextColor = getResources().getColor(R.color.text_always_white);
        int endTextColor = getResources().getColor(R.color.black);
        int bacColor;
        int textColor;
        if (scrollY > thresholdScreen) {
            bacColor = startBackgroundColor;
            textColor = endTextColor;
        } else if (scrollY <= 0) {
            bacColor = endBackgroundColor;
            textColor = startTextColor;
        } else {
            bacColor = (Integer) new ArgbEvaluator().evaluate(scrollY * 1.0F / (float) thresholdScreen,
                    endBackgroundColor, startBackgroundColor);
            textColor = (Integer) new ArgbEvaluator().evaluate(scrollY * 1.0F / (float) thresholdScreen,
                    startTextColor, endTextColor);
        }
        if (null != resultCallback) {
            resultCallback.onColorsChanged(bacColor, textColor);
        }
    }

    /**
     * Splits the title at the first "(": text before it goes to the main view, and the rest,
     * bracket included, goes to the secondary view. For example, "A (b)" becomes "A " and "(b)".
     * With no bracket, the secondary view is hidden.
     */
    private void setDetectTitle(String detectTitle) {
        int indexSeed = detectTitle.indexOf("(");
        if (indexSeed != -1) {
            detectContentText.setVisibility(View.VISIBLE);
            detectContentText.setText(detectTitle.substring(indexSeed));
            detectText.setText(detectTitle.substring(0, indexSeed));
        } else {
            detectContentText.setVisibility(View.GONE);
            detectText.setText(detectTitle);
        }
    }

    private void setTitleContent(int afibFlag) {
        // Applies the same bracket split to the header title; an empty text returns early and
        // leaves the header unchanged.
        String exceptionTextStr = CommonUtil.getExceptionText(afibFlag);
        if (TextUtils.isEmpty(exceptionTextStr)) {
            return;
        }
        int indexSeed = exceptionTextStr.indexOf("(");
        if (indexSeed != -1) {
            titleContentText.setVisibility(View.VISIBLE);
            titleContentText.setText(exceptionTextStr.substring(indexSeed));
            titleText.setText(exceptionTextStr.substring(0, indexSeed));
        } else {
            titleContentText.setVisibility(View.GONE);
            titleText.setText(exceptionTextStr);
        }
    }

    private void applyResultStyle(int afibFlag) {
        // Flag 0 hides the analysis block and uses the normal suggestion; any other value shows
        // the block and the abnormal suggestion.
        analyzeLayout.setVisibility(afibFlag != 0 ? View.VISIBLE : View.GONE);
        if (afibFlag == 0) {
            otherText.setText(getString(R.string.check_suggestion));
        } else {
            otherText.setText(getString(R.string.check_suggestion_abnormal));
        }
        // Flags 4, 8, 9 and 10 use the red style and are the only ones that show the appoint
        // button. For flags with no case, the background, icon and button visibility keep their
        // previous state and only a log entry is written.
        switch (afibFlag) {
            case 0:
                titleLayout.setBackgroundResource(R.drawable.detect_result_green_bk);
                detectIcon.setBackgroundResource(R.drawable.ic_detect_result_green_16x16);
                appointButton.setVisibility(View.GONE);
                break;
            case 1:
                titleLayout.setBackgroundResource(R.drawable.detect_result_ir);
                detectIcon.setBackgroundResource(R.drawable.ic_detect_result_ir_16x16);
                appointButton.setVisibility(View.GONE);
                break;
            case 7:
            case 6:
                titleLayout.setBackgroundResource(R.drawable.detect_result_orange);
                detectIcon.setBackgroundResource(R.drawable.ic_detect_result_orange_16x16);
                appointButton.setVisibility(View.GONE);
                break;
            case 8:
            case 9:
            case 10:
                titleLayout.setBackgroundResource(R.drawable.detect_result_red);
                detectIcon.setBackgroundResource(R.drawable.ic_detect_result_red_16x16);
                appointButton.setVisibility(View.VISIBLE);
                CommonUtil.logDetectRatePulse("\u65e9\u640f:" + afibFlag + "-" + JsonUtils.toJson(atrialDetectDrawBean), true);
                break;
            case 4:
                titleLayout.setBackgroundResource(R.drawable.detect_result_red);
                detectIcon.setBackgroundResource(R.drawable.ic_detect_result_red_16x16);
                appointButton.setVisibility(View.VISIBLE);
                CommonUtil.logDetectRatePulse("\u7591\u4f3c\u623f\u98a4:" + JsonUtils.toJson(atrialDetectDrawBean), true);
                break;
            default:
                CommonUtil.logDetectRatePulse(
                        "\u5355\u6b21\u68c0\u6d4b\u7ed3\u679c\u65b0\u7c7b\u578b\u6570\u636eafibFlag\uff1a" + afibFlag,
                        false);
                break;
        }
        // Runs for every flag, including those with no case, so the detail texts always follow the
        // current flag.
        bindDetectInfo(afibFlag);
    }

    private void showHeartRateResult() {
        if (atrialDetectDrawBean == null) {
            Logger2.info(TAG, "showResult: error");
            return;
        }
        HeartRateRstIntS heartRateRstIntS = atrialDetectDrawBean.getHeartRateRstIntS();
        // Without statistics, the three rate texts keep whatever values they had, such as those
        // set from raw data.
        if (heartRateRstIntS != null) {
            minRateText.setText(
                    UiUtils.getStringFormatted(R.string.min_heart_rate, heartRateRstIntS.getMinHr()));
            averageRateText.setText(
                    UiUtils.getStringFormatted(R.string.average_heart_rate, heartRateRstIntS.getMeanHr()));
            maxRateText.setText(
                    UiUtils.getStringFormatted(R.string.max_heart_rate, heartRateRstIntS.getMaxHr()));
        }
        setTitleContent(atrialDetectDrawBean.getAfibFlag());
        drawHeart();
    }

    /**
     * 绘制点位图
     */
    private void drawHeart() {
        if (atrialDetectDrawBean == null) {
            Logger2.info(TAG, "onSafeClick: atrialDetectDrawBean == null");
            return;
        }
        // Points are split by CommonUtil.buildHeartPointBean using measureType; the chart then
        // gets its pulses, normal points, disturbance points, early points and abnormal points.
        HeartPointBean heartPointBean = CommonUtil.buildHeartPointBean(atrialDetectDrawBean, measureType);
        List<HeartPointBean.DisturbPoint> data = heartPointBean.getDisturbPoint();
        Logger2.error(TAG, "drawHeart: disturbPoint size " + data.size());
        chartView.setAfibFlag(atrialDetectDrawBean.getAfibFlag());
        List<Float> gsFiltResult = atrialDetectDrawBean.getGsFiltResult();
        if (gsFiltResult != null) {
            chartView.setPulses(gsFiltResult, measureType);
        }
        chartView.setHeartPoints(heartPointBean.getNormalHeart());
        String timeMessage = DateUtils2.formatSlashDateTimeSeconds(atrialDetectDrawBean.getSavetime());
        chartView.setTitle(timeMessage);
        chartView.setDisturbPoints(data);
        // No normal points leaves the retry text visible, so the user can request the data again.
        if (heartPointBean.getNormalHeart() != null && heartPointBean.getNormalHeart().size() > 0) {
            retryText.setVisibility(View.GONE);
        } else {
            retryText.setVisibility(View.VISIBLE);
        }
        chartView.setEarlyPoints(heartPointBean.getDisturb4Point());
        chartView.setUnNormalPoints(heartPointBean.getDisturb2Point());
    }

    private void showDisturbDialog() {
        // Any previous instance is dismissed and dropped first, so at most one interference dialog
        // exists.
        if (disturbDialog != null) {
            if (disturbDialog.isShowing()) {
                disturbDialog.dismiss();
            }
            disturbDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.full_screen);
        disturbDialog = builder.create();

        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.interference_data_pop, null);
        TextView okTextView = dialogLayout.findViewById(R.id.tv_ok);
        okTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                KvStore.putBool(DISTURB_SHOWN_KEY,true);
                disturbDialog.dismiss();
            }
        });

        int[] location = new int[2];
        chartView.getLocationOnScreen(location);
        Window dialogWindow = disturbDialog.getWindow();
        // A dim amount of 0 keeps the chart behind fully visible.
        dialogWindow.setDimAmount(DEFAULT_VALUE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);

        LinearLayout linearLayout = (LinearLayout) dialogLayout.findViewById(R.id.ll_interference_data_pop);
        if (linearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The pop is placed from chart-reported coordinates: the left margin is the chart's
            // pop x, and the top margin is the chart's screen y plus its pop y, with the window
            // pinned to the top.
            layoutParams.leftMargin = (int) chartView.getInterferenceDataPopX();
            layoutParams.topMargin = (int) (location[1] + chartView.getInterferenceDataPopY());
            linearLayout.setLayoutParams(layoutParams);
        }
        disturbDialog.setView(dialogLayout);
        disturbDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        disturbDialog.show();
        // Made non-cancelable, so only the OK text closes it and records the acknowledgment.
        disturbDialog.setCancelable(false);
    }

    /**
     * 展示点击查看蒙版弹框
     */
    private void showShadowDialog(Configuration newConfig) {
        // Posted so the chart is laid out first. On first views the shadow guide shows a copy of
        // the chart; its button records the flag and opens the interference dialog. Later loads
        // show only the interference dialog until it is acknowledged, then nothing.
        chartView.post(new Runnable() {
            @Override
            public void run() {
                boolean isShowShadow= KvStore.getBoolOr(SHADOW_SHOWN_KEY,false);
                if (!isShowShadow) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                            R.style.full_screen);
                    shadowDialog = builder.create();

                    View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detect_result_shadow, null);
                    AtrialChartView subChartView = (AtrialChartView) dialogLayout.findViewById(R.id.iv_detail);
                    // The dialog's own chart is filled exactly as drawHeart fills the main one,
                    // from the same bean and measureType.
                    HeartPointBean lightHeartPointBean = CommonUtil.buildHeartPointBean(atrialDetectDrawBean, measureType);
                    subChartView.setAfibFlag(atrialDetectDrawBean.getAfibFlag());
                    List<HeartPointBean.DisturbPoint> data = lightHeartPointBean.getDisturbPoint();
                    List<Float> gsFiltResult = atrialDetectDrawBean.getGsFiltResult();
                    if (gsFiltResult != null) {
                        subChartView.setPulses(gsFiltResult, measureType);
                    }
                    subChartView.setHeartPoints(lightHeartPointBean.getNormalHeart());
                    String date = DateUtils2.formatSlashDateTimeSeconds(atrialDetectDrawBean.getSavetime());
                    subChartView.setTitle(date);
                    subChartView.setDisturbPoints(data);
                    subChartView.setEarlyPoints(lightHeartPointBean.getDisturb4Point());
                    subChartView.setUnNormalPoints(lightHeartPointBean.getDisturb2Point());

                    Button okButton = (Button) dialogLayout.findViewById(R.id.tv_next);
                    okButton.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            KvStore.putBool(SHADOW_SHOWN_KEY,true);
                            // The interference dialog is opened before the shadow dialog is
                            // dismissed.
                            showDisturbDialog();
                            shadowDialog.dismiss();
                        }
                    });

                    shadowDialog.setView(dialogLayout);
                    shadowDialog.getWindow().setBackgroundDrawableResource(R.color.black_70);
                    shadowDialog.show();
                    shadowDialog.setCancelable(false);
                } else {
                    boolean isShowDisturb=KvStore.getBoolOr(DISTURB_SHOWN_KEY,false);
                    if(!isShowDisturb){
                        showDisturbDialog();
                    }else{
                        Logger2.info(TAG,"nothing show");
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shadow dialog is rebuilt for the new configuration only if one was created and data
        // loaded. Once the shadow flag is stored, the rebuild may show the interference dialog
        // instead.
        if (null != shadowDialog && isDataLoadSuccess) {
            shadowDialog.dismiss();
            shadowDialog = null;
            showShadowDialog(newConfig);
        }
        // On fold or unfold, the chart rescales and the button row is laid out again, since label
        // truncation can change with width.
        FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFoldScreen) {
                if (null != chartView) {
                    chartView.zoom(isFoldScreen);
                }
                adjustButtonLayout();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any appointment dialog so its window does not outlive the fragment.
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        Logger2.debug(TAG, "onHiddenChanged: isHidden : " + isHidden + " isRetryDetect:" + isRetryDetect);
        if (!isHidden) {
            // The flag is cleared before reloading, so the refresh happens once per time it was
            // set.
            if (isRetryDetect) {
                isRetryDetect = false;
                Logger2.debug(TAG, "onHiddenChanged: 重新检测数据刷新 。。。");
                if (null != scrollView) {
                    scrollView.post(() -> scrollView.scrollTo(0, 0));
                }
                refreshData();
            }
            // The page title is re-sent every time the fragment becomes visible.
            presenter.onMessage(pageTitle);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Added after the base class has written its state.
        outState.putBoolean("key_restore_device_list", true);
    }

    public AtrialDetectResultFragment(ViewActionListener callback) {
        // Passes the action listener to the base fragment.
        super(callback);
    }

    /**
     * For the chart redraw runnables (app/ui/callback/AtrialResultRefresher, AtrialResultInvalidator).
     */
    public static AtrialChartView getChartView(AtrialDetectResultFragment fragment) {
        // Returns null until onCreateView has bound the views.
        return fragment.chartView;
    }
}
