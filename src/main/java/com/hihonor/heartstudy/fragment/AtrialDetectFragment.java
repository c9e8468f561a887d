/*
 * Drives a timed detection page: it checks that wearables are connected and permitted, starts
 * detection through the presenter, and guides the user through a timed sequence on a circular
 * progress view while filtered PPG samples stream onto a line chart. Timer ticks from
 * CircleProgressView move the page from a wait phase, through a fixed preparation count-down, into
 * the running detection. Two Lottie views take turns, so one plays while the hidden one preloads
 * the next animation. Presenter callbacks either stash the final result, which is uploaded and
 * passed on when the timer reaches zero, or switch to one of several error screens. The page
 * status is saved, and so is the progress state when dark mode changes mid-detection, so a
 * recreated page can restore them.
 */
package com.hihonor.heartstudy.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartOnceTask;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.home.CircleRestoreData;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialJni;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialSingleDetectPresenter;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.AtrialFibRecordTool;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialOriginalData;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.view.component.CircleProgressView;
import com.hihonor.heartstudykit.notify.AtrialData;
import com.hihonor.heartstudykit.notify.AtrialSingleData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.apnea.service.ApneaServiceLocator;
import app.modules.dralenor.statistics.report.StatisticsReporter;
import app.cloud.switches.OriginalDataSaveHelper;
import health.sync.task.SyncException;
import health.sync.manager.DataManager;
import dralenor.util.CommonUtil;
import dralenor.util.DialogHelper;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import app.atrial.view.ViewActionListener;
import app.atrial.chart.DetectChartHelper;
import app.util2.JsonUtils;
import app.util2.Logger2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 房颤检测页
 */
public class AtrialDetectFragment extends BaseDetectFragment {
    public static final String TAG = "AtrialDetectTask";

    /**
     * Timer phase types passed to and reported by CircleProgressView; a run goes through
     * STATE_WAIT_WEAR, then STATE_TIMER_STOP for the preparation count-down, then
     * STATE_TIMER_RUNNING.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WAIT_WEAR = 2;
    public static final int STATE_TIMER_RUNNING = 4;
    public static final int STATE_TIMER_STOP = 8;

    /**
     * Lottie asset base names; playLottie appends ".json". The count-down names are copied per
     * user into countDownTexts in onCreate.
     */
    public static final String ARMS_ANIM = "check_arms";
    public static final String RESULT_ANIM = "check_result";
    public static final String THREE_WATCH_ANIM = "check_three_watch";
    public static final String BOY_SIT_ANIM = "count_down_boy_sit";
    public static final String BOY_SHUTUP_ANIM = "count_down_boy_shutup";
    public static final String BOY_BREATH_ANIM = "count_down_boy_breath";
    public static final String DOCTOR_REPORT_ANIM = "count_down_doctor_report";
    public static final String GIRL_SIT_ANIM = "count_down_girl_sit";
    public static final String GIRL_SHUTUP_ANIM = "count_down_girl_shutup";
    public static final String GIRL_BREATH_ANIM = "count_down_gril_breath";

    /**
     * Bundle keys: KEY_RESTORE_DATA carries mid-detection progress and KEY_PAGE_STATUS the last
     * error screen code. NO_PAGE_STATUS is the fallback that matches no restore case.
     */
    public static final String KEY_RESTORE_DATA = "check_fragment_store";
    public static final String KEY_PAGE_STATUS = "page_status";
    public static final int NO_PAGE_STATUS = -1;
    public static final int ONE_SECOND_MS = 1000;
    public static final int STEP_ONE = 1;
    public static final int STEP_FOUR = 4;
    public static final int STEP_FIVE = 5;
    public static final int STEP_EIGHT = 8;

    /**
     * Number of filtered samples that are counted but not drawn before DetectHandler starts
     * appending points to the chart.
     */
    public static final int PLOT_LIMIT = 41;
    public static final float TITLE_TEXT_SIZE_SP = 18f;
    public static final float TIME_TEXT_SIZE_SP = 30f;
    // whether need to set parameter, default: yes
    public static boolean needAlgInit = true;
    public static final int STATE_PREJUDGE = 2;
    public static final int STATE_PROCESS_ARMS = 3;
    public static final int STATE_DETECT_START = 1;
    /**
     * Timer lengths handed to CircleProgressView: PREPARE_DELAY_MS for the preparation count-down
     * and DETECT_TIMEOUT_MS for the running detection.
     */
    public static final int COUNT_DOWN_MS = 45000;
    public static final int PREPARE_DELAY_MS = 3000;
    public static final int DETECT_TIMEOUT_MS = 47000;
    public static final int STEP_SHORT = 1;
    public static final int DEFAULT_SAMPLE_TARGET = 100;
    /**
     * Upper bounds on leftTime minus 2 that refreshDetecting uses to pick the hint text and the
     * animation swaps.
     */
    public static final int PHASE_ONE_END_S = 15;
    public static final int PHASE_TWO_END_S = 25;
    public static final int PHASE_THREE_END_S = 35;
    public static final int PHASE_FOUR_END_S = 45;
    /**
     * Error codes that are also stored as pageStatus values; ERROR_OVERTIME is also the wait-phase
     * leftTime that ends in the time-out screen.
     */
    public static final int ERROR_OVERTIME = 21;
    public static final int ERROR_DEVICE_LOST = 3;
    public static final int ERROR_PROCESS_FAIL = 4;

    /**
     * Chart points, sampleTarget long after initChart; kept as a field so they can be saved and
     * restored with the progress.
     */
    public List<Entry> entries = new ArrayList<>();

    public LottieAnimationView armsLottieView;

    public LottieAnimationView countDownLottieView;

    public ImageView lottieBgView;

    public HwTextView tipTitle;

    public HwTextView tipTitleSub;

    public HwTextView dotText;

    public HwTextView recheckButton;

    public HwTextView tipDes;

    public LineChart lineChart;

    public ImageView errorIcon;

    /**
     * Created in onCreateView; receives each filtered sample posted from the worker thread in
     * filterAndProcessPpg.
     */
    public Handler handler;

    public CircleProgressView circleProgressView;

    public AtrialSingleDetectPresenter detectPresenter;

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    public DeviceStatusChangeReceiver statusReceiver = new DeviceStatusChangeReceiver();

    public boolean isRetry = false;

    public boolean nightMode = false;

    /**
     * Four Lottie names for the count-down, chosen by the user's sex in onCreate; index 3 is the
     * same in both sets.
     */
    public String[] countDownTexts;
    /**
     * Raw data batches from the last result, serialised into the stored original-data record.
     */
    public List<AtrialData> atrialDataList;
    /**
     * Samples received so far; DetectHandler stops counting at PLOT_LIMIT.
     */
    public int plotCounter;
    /**
     * Only refreshDetecting sets this to true, on the tick with leftTime 1; every error path and
     * the type 3 draw update set it to false.
     */
    public boolean detectSuccess = false;
    /**
     * Result from a type 5 draw update; uploadDetectResult sends it on when the timer finishes.
     */
    public KeyValue<AtrialDetectData, AtrialDetectDetailData> detectResult;
    public int successCount = 0;
    /**
     * JSON of the last type 5 draw bean. An empty string means no result, and refreshDetected then
     * shows the error screen.
     */
    public String drawBeanJson = "";
    /**
     * Code of the last error screen, saved so restoreState can show it again; recheck resets it to
     * STATE_NONE.
     */
    public int pageStatus;
    /**
     * Number of chart points; onCreate doubles it to 200 in fold screen mode.
     */
    public int sampleTarget = DEFAULT_SAMPLE_TARGET;

    public AtrialDetectFragment() {
    }

    /**
     * Keeps the presenter used to start and stop detection; the listener goes to the base class.
     * The no-arg constructor leaves detectPresenter null until setPresenter is called.
     */
    public AtrialDetectFragment(ViewActionListener listener, AtrialSingleDetectPresenter presenter) {
        super(listener);
        this.detectPresenter = presenter;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setPresenter(AtrialSingleDetectPresenter presenter) {
        this.detectPresenter = presenter;
    }

    /**
     * 播放lottie动画
     *
     * @param animView  待播放动画的view
     * @param animName  lottie名称
     * @param needRepeat 是否立即播放
     */
    private void playLottie(final LottieAnimationView animView, String animName, boolean needRepeat) {
        // A null view is ignored. The method clears any running view animation and loads animName
        // plus ".json". With needRepeat false it only preloads, and a later playAnimation call
        // starts it.
        if (animView == null) {
            return;
        }
        animView.clearAnimation();
        animView.setAnimation(animName + ".json");
        if (needRepeat) {
            animView.playAnimation();
        }
    }

    private void updateBackground() {
        // Picks the night or white background from the dark-mode setting once, when the view is
        // created.
        lottieBgView.setBackgroundResource(
                CommonUtil.isDarkMode() ? R.drawable.bg_lottie_night : R.drawable.bg_lottie_white);
    }

    /**
     * Second step of a start. It asks the device manager whether detection permissions are
     * granted, then on the UI thread either shows the permission dialog or resets per-run state
     * and starts detection. With isDetectDisturb true, a missing permission also shows the
     * interruption screen with ERROR_PROCESS_FAIL.
     */
    private void checkPermissionAndStart(boolean isDetectDisturb) {
        WearDeviceManager.getInstance().checkDetectPermissions(isOpen -> {
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                if (!isOpen) {
                    if (isDetectDisturb) {
                        showDetectDisturb(ERROR_PROCESS_FAIL);
                    }
                    DeviceManager.getInstance().showNeedPermissionDialog(getActivity());
                    StatisticsReporter.report(1, null);
                    return;
                }
                if (detectPresenter == null) {
                    Logger2.info(TAG, "toStartDetect: presenter is null");
                    return;
                }
                // Clears the previous run's result before starting; otherwise refreshDetected
                // could upload and pass on a stale result when this run's timer ends.
                dotText.setText("");
                drawBeanJson = "";
                detectResult = null;
                atrialDataList = null;
                detectSuccess = false;
                plotCounter = 0;
                // The arms view plays now. The count-down view only preloads THREE_WATCH_ANIM,
                // which the STATE_TIMER_STOP tick at 3 reveals and plays.
                armsLottieView.setVisibility(View.VISIBLE);
                countDownLottieView.setVisibility(View.GONE);
                playLottie(armsLottieView, ARMS_ANIM, true);
                playLottie(countDownLottieView, THREE_WATCH_ANIM, false);
                detectPresenter.startDetect();

                // Starts the wait phase, whose ticks go to the listener set in initTimeListener.
                circleProgressView.startPhase(STATE_WAIT_WEAR);
                showDetectingUi();
            });
        });
    }

    /**
     * First step of a start, reached from checkDevicesConnected on the UI thread. If not all
     * devices are connected, it shows either the device-lost screen (isDetectDisturb true) or a
     * dialog whose right button opens HomeActivity with a change_page extra. Otherwise it moves on
     * to the permission check.
     */
    private void handlePermissionResult(Boolean allConnect, boolean isDetectDisturb) {
        if (!allConnect) {
            if (isDetectDisturb) {
                showDeviceLost();
                return;
            }
            DialogHelper.showNoDeviceDialog(getContext(), new WithButtonBottomDialog.ButtonClickListener() {
                @Override
                public void onLeftClick(WithButtonBottomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(WithButtonBottomDialog dialog) {
                    Intent intent = new Intent(getContext(), HomeActivity.class);
                    intent.putExtra("change_page", 20);
                    getContext().startActivity(intent);
                    dialog.dismiss();
                }
            });
            StatisticsReporter.report(2, null);
        } else {
            checkPermissionAndStart(isDetectDisturb);
        }
    }

    private void initChart() {
        // Rebuilds the chart with sampleTarget zero-valued points at x 0 to sampleTarget minus 1
        // (0 to 99 by default), so the line starts flat.
        entries.clear();
        for (int i = 0; i < sampleTarget; i++) {
            entries.add(new Entry(i, 0));
        }
        DetectChartHelper.getInstance().setupChart(entries, lineChart, sampleTarget);
    }

    private void initRecheckListener() {
        // Throttled so quick repeated taps do not start several device checks. Resetting
        // pageStatus first means a save during the new run no longer restores the old error
        // screen.
        recheckButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                pageStatus = STATE_NONE;
                checkDevicesConnected(false);
            }
        });
    }

    private void initTimeListener() {
        // One dispatcher for all timer ticks; type tells which phase a tick belongs to. Ticks that
        // arrive after the fragment is detached are dropped, because getString and getResources
        // need an attached fragment.
        circleProgressView.setOnLeftTimeChangeListener((leftTime, type) -> {
            if (!isAdded()) {
                return;
            }
            switch (type) {
                case STATE_WAIT_WEAR:
                    if (leftTime == ERROR_OVERTIME) {
                        showDetectDisturb(ERROR_OVERTIME);
                    }
                    // This leftTime value ends the wait phase by starting the fixed preparation
                    // timer.
                    if (leftTime == 200) {
                        circleProgressView.startFixed(PREPARE_DELAY_MS, STATE_TIMER_STOP);
                    }
                    break;
                case STATE_TIMER_STOP:
                    // At 3 the two Lottie views swap: the count-down view, preloaded with
                    // THREE_WATCH_ANIM, is shown and plays, and the hidden arms view preloads
                    // countDownTexts[0]. Since 3 is not 0, the title below also shows 3.
                    if (leftTime == 3) {
                        armsLottieView.setVisibility(View.GONE);
                        countDownLottieView.setVisibility(View.VISIBLE);
                        countDownLottieView.playAnimation();
                        playLottie(armsLottieView, countDownTexts[0], false);
                    }
                    // Reaching 0 hands over to the running detection timer; every other tick shows
                    // the seconds left.
                    if (leftTime == 0) {
                        circleProgressView.startDetect(DETECT_TIMEOUT_MS, STATE_TIMER_RUNNING);
                    } else {
                        tipTitle.setText(getString(R.string.check_time, leftTime));
                        tipTitle.setTypeface(Typeface.DEFAULT);
                        tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIME_TEXT_SIZE_SP);
                        tipTitleSub.setVisibility(View.VISIBLE);
                        tipDes.setText(getResources().getString(R.string.detect_tips_6));
                    }
                    break;
                case STATE_TIMER_RUNNING:
                    // A tick of 0 closes the run; every other tick updates hints and animations
                    // through refreshDetecting.
                    if (leftTime == 0) {
                        refreshDetected();
                    } else {
                        refreshDetecting(leftTime);

                        if (!detectSuccess) {
                            // The title shows leftTime minus 2, clamped at 0: 10 for leftTime 12,
                            // 0 for leftTime 2. Once detectSuccess is set, the success title from
                            // refreshSuccess stays.
                            int progressTime = leftTime - 2;
                            progressTime = Math.max(progressTime, 0);
                            tipTitle.setText(getString(R.string.check_time, progressTime));
                            tipTitle.setTypeface(Typeface.DEFAULT);
                            tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIME_TEXT_SIZE_SP);
                            tipTitleSub.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    Logger2.error(TAG, "other detect...");
                    break;
            }
        });
    }

    /**
     * detection over display
     */
    private void refreshDetected() {
        Logger2.info(TAG, "refreshDetected isDetectSucess:" + detectSuccess + " mAtrialDetectDrawBeanTmp is empty:"
                + TextUtils.isEmpty(drawBeanJson));
        // Succeeds only if refreshDetecting set detectSuccess and a type 5 draw update left a
        // result JSON. The JSON then goes to the base-class presenter as event 1 after
        // uploadDetectResult is started.
        if (detectSuccess && !TextUtils.isEmpty(drawBeanJson)) { // detection successful
            uploadDetectResult();
            Bundle bundle = new Bundle();
            bundle.putString("atrialDetectDrawBean", drawBeanJson);
            presenter.onEvent(1, bundle);
            stopDetectUi(); // stop detection
        } else {
            // Failure path: shows the interruption screen, then stopDetectUi stops the timer and
            // the presenter.
            circleProgressView.cancelTimer();
            Logger2.info(TAG, "showResult: TYPE_START_FAIL");
            CommonUtil.logAtrialDetectError("refreshDetected isDetectSucess false");
            if (nightMode) {
                errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_interruption_night, null));
            } else {
                errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_interruption, null));
            }
            showErrorUi(getString(R.string.check_show_error), getString(R.string.check_show_error_tip_ing));
            tipTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
            tipTitleSub.setVisibility(View.GONE);
            stopDetectUi();
        }
    }

    /**
     * Runs on the running tick whose gap equals PHASE_FOUR_END_S. The arms view, preloaded with
     * countDownTexts[0] at the preparation tick, is shown and plays, while the count-down view
     * preloads countDownTexts[1]; the hint is des[4] and the title a fixed 45.
     */
    private void refreshCountDown() {
        armsLottieView.setVisibility(View.VISIBLE);
        tipTitle.setText(getString(R.string.check_time, 45));
        tipTitle.setTypeface(Typeface.DEFAULT);
        tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIME_TEXT_SIZE_SP);
        tipTitleSub.setVisibility(View.VISIBLE);
        String[] des = getResources().getStringArray(R.array.detect_des);
        tipDes.setText(des[4]);
        tipDes.setGravity(Gravity.CENTER);
        armsLottieView.playAnimation();
        countDownLottieView.setVisibility(View.GONE);
        playLottie(countDownLottieView, countDownTexts[1], false);
    }

    /**
     * during the detection process
     */
    private void refreshDetecting(int leftTime) {
        Logger2.info(TAG, "refreshDetecting time:" + leftTime);
        // 提示文案下标
        int status = 3;

        // Example: leftTime 30 gives gapTime 28, which falls in 26 to 35, so status stays 3 and
        // des[3] is shown. A gap above 35 uses des[4], 16 to 25 des[2], 1 to 15 des[1], and 0 or
        // less des[0].
        int gapTime = leftTime - 2;

        if (gapTime > PHASE_THREE_END_S) {
            status = status + 1;
            // Only the exact boundary values trigger each phase's one-time animation swap; gaps
            // strictly inside a range just update the text.
            if (gapTime == PHASE_FOUR_END_S) {
                refreshCountDown();
            }
        } else if (gapTime > PHASE_TWO_END_S) {
            // At 35 the count-down view shows and plays countDownTexts[1], preloaded by
            // refreshCountDown, while the arms view preloads countDownTexts[2].
            if (gapTime == PHASE_THREE_END_S) {
                armsLottieView.setVisibility(View.GONE);
                countDownLottieView.setVisibility(View.VISIBLE);
                countDownLottieView.playAnimation();
                playLottie(armsLottieView, countDownTexts[2], false);
            }
        } else if (gapTime > PHASE_ONE_END_S) {
            // At 25 the arms view plays countDownTexts[2] and the count-down view preloads
            // countDownTexts[3].
            if (gapTime == PHASE_TWO_END_S) {
                armsLottieView.setVisibility(View.VISIBLE);
                armsLottieView.playAnimation();
                countDownLottieView.setVisibility(View.GONE);
                playLottie(countDownLottieView, countDownTexts[3], false);
            }
            status = status - 1;
        } else if (gapTime > 0) {
            // At 15 the count-down view plays countDownTexts[3] and the arms view preloads
            // RESULT_ANIM, which refreshSuccess later plays.
            if (gapTime == PHASE_ONE_END_S) {
                armsLottieView.setVisibility(View.GONE);
                countDownLottieView.setVisibility(View.VISIBLE);
                countDownLottieView.playAnimation();
                playLottie(armsLottieView, RESULT_ANIM, false);
            }
            status = status - 2;
        } else {
            // Success is marked only on the tick with leftTime 1 (gapTime -1). The tick with
            // leftTime 2 gives gapTime 0 and des[0] without success.
            if (leftTime - 1 == 0) {
                detectSuccess = true;
            }
            status = status - 3;
        }

        // Each tick that finds detectSuccess set runs the success UI, which adds one to
        // successCount each time.
        if (detectSuccess) { // detection successful
            refreshSuccess();
        }

        // The detect_des array must hold at least five entries, since status ranges from 0 to 4.
        String[] des = getResources().getStringArray(R.array.detect_des);
        tipDes.setText(des[status]);
        tipDes.setGravity(Gravity.CENTER);
    }

    private void refreshSuccess() {
        // Hides the chart and shows the RESULT_ANIM preloaded into the arms view, with a bold
        // result title and a success mark on the progress view.
        Logger2.info(TAG, "refreshSuccess...");
        countDownLottieView.setVisibility(View.GONE);
        armsLottieView.setVisibility(View.VISIBLE);
        armsLottieView.playAnimation();
        lineChart.setVisibility(View.GONE);
        successCount = successCount + 1;
        dotText.setVisibility(View.GONE);
        tipTitle.setText(getString(R.string.check_results_generate));
        tipTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        tipTitleSub.setVisibility(View.GONE);
        circleProgressView.setResult(true); // success
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState 保存的状态数据
     */
    private void restoreState(Bundle savedInstanceState) {
        // Two cases match what onSaveInstanceState wrote. With progress data, the circle view
        // resumes its timer state, the sample counter and chart points come back, and whichever
        // Lottie view was visible is shown again.
        if (savedInstanceState.getParcelable(KEY_RESTORE_DATA) != null) {
            CircleRestoreData data = savedInstanceState.getParcelable(KEY_RESTORE_DATA);
            circleProgressView.restore(data);
            plotCounter = data.getPpgCount();
            List<Entry> list = data.getDataList();
            if (!CommonUtil.isEmptyList(list)) {
                entries.clear();
                entries.addAll(list);
                DetectChartHelper.getInstance().setupChart(entries, lineChart, sampleTarget);
            }
            if (data.getIsAnimRun()) {
                armsLottieView.setVisibility(View.VISIBLE);
                countDownLottieView.setVisibility(View.GONE);
            } else {
                armsLottieView.setVisibility(View.GONE);
                countDownLottieView.setVisibility(View.VISIBLE);
            }
        } else {
            // Codes 7, 6 and 9 are the pageStatus values set by showNotWearingFailed,
            // showUserCancel and showOccupiedFailed. STATE_NONE, the field's default and the value
            // recheck sets, brings back the interruption screen. Codes without a case, such as 2
            // or 8, show no error screen.
            int savedStatus = savedInstanceState.getInt(KEY_PAGE_STATUS, NO_PAGE_STATUS);
            switch (savedStatus) {
                case ERROR_DEVICE_LOST:
                    showDeviceLost();
                    break;
                case 7:
                    showNotWearingFailed();
                    break;
                case ERROR_PROCESS_FAIL:
                    showDetectDisturb(ERROR_PROCESS_FAIL);
                    break;
                case 6:
                    showUserCancel();
                    break;
                case 9:
                    showOccupiedFailed();
                    break;
                case ERROR_OVERTIME:
                    showDetectDisturb(ERROR_OVERTIME);
                    break;
                case STATE_NONE:
                    showDetectDisturb(STATE_NONE);
                    break;
                default:
                    break;
            }

            // Only this branch passes the bundle on to restoreBundleInfo; the progress-data branch
            // does not.
            restoreBundleInfo(savedInstanceState);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showUserCancel() {
        // Each error screen follows the same order: clear detectSuccess, stop timer and presenter,
        // pick the day or night icon, record pageStatus for restore, fill the error layout, and
        // report a statistics code (5 here).
        Logger2.info(TAG, "showResult: TYPE_PROCESS_FAIL_7 USER CANCEL DETECT");
        detectSuccess = false;
        stopDetectUi();
        if (nightMode) {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_canceled_night, null));
        } else {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_canceled, null));
        }
        pageStatus = 6;
        showErrorUi(getString(R.string.check_show_error_cancle), getString(R.string.check_show_error_tip_cancel));
        StatisticsReporter.report(5, null);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showDetectDisturb(int type) {
        // Shared interruption screen for many codes. The logged message has its own text for
        // ERROR_OVERTIME and STATE_NONE and otherwise uses CommonUtil's text for the code. The
        // code becomes pageStatus, so only codes with a case in restoreState come back after
        // recreation.
        String msg = " 错误码：" + type + " msg: ";
        if (type == ERROR_OVERTIME) {
            msg = msg + "showOverTime 超时";
        } else if (type == STATE_NONE) {
            msg = msg + "切换系统导航方式导致中断";
        } else {
            msg = msg + CommonUtil.getErrorCodeText(type);
        }
        msg = msg + " \n";

        CommonUtil.logAtrialDetectError(msg);
        Logger2.info(TAG, "showDetectDisturb: " + msg);
        detectSuccess = false;
        stopDetectUi();
        if (nightMode) {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_interruption_night, null));
        } else {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_interruption, null));
        }
        this.pageStatus = type;
        showErrorUi(getString(R.string.check_show_error), getString(R.string.check_show_error_tip_ing));

        StatisticsReporter.report(4, null);
    }

    private void showDetectingUi() {
        // Switches the layout from any error screen back to the in-progress view.
        lineChart.setVisibility(View.VISIBLE);
        circleProgressView.setVisibility(View.VISIBLE);
        recheckButton.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        tipTitle.setText(getString(R.string.detect_low));
        tipTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        tipTitleSub.setVisibility(View.GONE);
        tipDes.setText(getResources().getString(R.string.detect_process_tip));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showDeviceLost() {
        // Reached from the status broadcast, from a failed device check with isDetectDisturb, or
        // from restore; reports statistics code 6.
        Logger2.debug(TAG, "showDeviceLost");
        detectSuccess = false;
        stopDetectUi();
        if (nightMode) {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.device_disconnected_night, null));
        } else {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.device_disconnected, null));
        }
        pageStatus = ERROR_DEVICE_LOST;
        showErrorUi(getString(R.string.check_show_error_lost), getString(R.string.check_show_error_tip_lost));

        StatisticsReporter.report(6, null);
    }

    private void filterAndProcessPpg(List<Integer> ppgRawList) {
        // Copies the samples into an int array and runs the native filter into resFloat. It then
        // posts each filtered value to handler from a new RxJava thread. The first call in the
        // process only sets the algorithm parameters, and resFloat stays zero-filled, so that
        // batch posts zeros. Null or empty input is ignored.
        if (ppgRawList == null || ppgRawList.size() <= 0) {
            return;
        }

        int ppgRawListSize = ppgRawList.size();
        int[] ppgRaw = new int[ppgRawListSize];
        for (int i = 0; i < ppgRawList.size(); i++) {
            ppgRaw[i] = ppgRawList.get(i);
        }

        float[] resFloat = new float[ppgRawListSize];

        if (needAlgInit) {
            AtrialJni.setAfibFilterAlgPara();
            needAlgInit = false;
        } else {
            AtrialJni.getAfibFilterAlg(ppgRaw, resFloat, ppgRawListSize);
        }

        Schedulers.newThread().scheduleDirect(() -> {
            try {
                for (float ppgItem : resFloat) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = ppgItem;
                    handler.sendMessage(message);
                }
                // The pause comes after the whole batch has been posted, not between samples.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger2.error(TAG, "run: thread exception");
            }
        });
    }

    /**
     * 展示检测失败界面
     *
     * @param title 标题
     * @param des  描述
     */
    private void showErrorUi(String title, String des) {
        // Resets the progress view, hides and stops both Lottie views, shows the recheck button,
        // and flattens the chart again with initChart so the next run starts from zero values.
        lineChart.setVisibility(View.GONE);
        circleProgressView.reset();
        errorIcon.setVisibility(View.VISIBLE);
        armsLottieView.setVisibility(View.GONE);
        countDownLottieView.setVisibility(View.GONE);
        countDownLottieView.cancelAnimation();
        armsLottieView.cancelAnimation();
        recheckButton.setVisibility(View.VISIBLE);
        tipTitle.setText(title);
        tipTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        tipTitleSub.setVisibility(View.GONE);
        tipDes.setText(des);
        initChart();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showOccupiedFailed() {
        // Uses the cancel icon with the generic error title and the occupied tip; pageStatus 9,
        // statistics code 4.
        Logger2.info(TAG, "showResult: TYPE_PROCESS_FAIL_9 USER CANCEL DETECT");
        detectSuccess = false;
        stopDetectUi();
        if (nightMode) {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_canceled_night, null));
        } else {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.measurement_canceled, null));
        }
        pageStatus = 9;
        showErrorUi(getString(R.string.check_show_error), getString(R.string.check_show_error_tip_occupy));

        StatisticsReporter.report(4, null);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showNotWearingFailed() {
        // pageStatus 7 and statistics code 3, with the not-wearing icon and texts.
        Logger2.debug(TAG, "showProcessFailed");
        detectSuccess = false;
        stopDetectUi();
        if (nightMode) {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.not_wearing_device_night, null));
        } else {
            errorIcon.setImageDrawable(getResources().getDrawable(R.mipmap.not_wearing_device, null));
        }
        pageStatus = 7;
        showErrorUi(getString(R.string.check_show_error_not_wear), getString(R.string.check_show_error_tip));
        StatisticsReporter.report(3, null);
    }

    private void checkDevicesConnected(boolean isDetectDisturb) {
        // Entry point for recheck and retry: it reports a start, asks whether all devices are
        // connected, and continues in handlePermissionResult on the UI thread.
        StatisticsReporter.reportStart();
        WearDeviceManager.getInstance().isAllConnect(isAllConnect -> {
            CommonUtil.runOnUiThreadSafely(getActivity(),
                    () -> handlePermissionResult(isAllConnect, isDetectDisturb));
        });
    }

    public void stopDetectUi() {
        // Cancels the timer before the presenter null check, so the timer stops even without a
        // presenter.
        circleProgressView.cancelTimer();
        if (detectPresenter == null) {
            Logger2.error(TAG, "toStopDetect: presenter is null");
            return;
        }

        detectPresenter.stopDetect();
        if (dotText != null) {
            dotText.setText("");
            dotText.setVisibility(View.INVISIBLE);
        }
    }

    private void uploadDetectResult() {
        // Does nothing without a type 5 result. In a background task, and only when the locator
        // supplies a store, it stores the summary and details, then dispatches a HeartOnceTask
        // built from both. It also saves the original-data record and, for predict result 4,
        // records the time stamp with AtrialFibRecordTool.
        if (detectResult == null) {
            return;
        }
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                ApneaServiceLocator.getInstance().getAtrialDetectStore().ifPresent(store -> {
                    try {
                        store.storeDetectData(false, detectResult.getKey());
                    } catch (SyncException e) {
                        Logger2.info(TAG, "uploadDetectData msg:" + e.getMessage());
                        if (!TextUtils.isEmpty(e.getMessage())
                                && e.getMessage().contains("do not data because user logout")) {
                            return;
                        }
                    }
                    store.storeDetectDetails(detectResult.getValue());
                    // 上报云端
                    HeartOnceTask task = new HeartOnceTask();
                    task.setMeasureDetailBean(
                            HeartMeasureDetailBean.fromResult(detectResult.getKey(), detectResult.getValue()));
                    DataManager.getInstance().dispatchTask(1, task);

                    // 用于保存原始数据
                    AtrialOriginalData data = new AtrialOriginalData();
                    // The PPG JSON is set only when raw batches were kept; study id, heart rate
                    // and time stamp come from the result.
                    if (!CommonUtil.isEmptyList(atrialDataList)) {
                        data.setPpgAcc(JsonUtils.toJson(atrialDataList));
                    }
                    data.setStudyId(detectResult.getKey().getId());
                    data.setRri(detectResult.getValue().getHeartRate());
                    data.setTimeStamp(detectResult.getKey().getTimeStamp());
                    OriginalDataSaveHelper.getInstance().saveAtrialOriginData(data);

                    Logger2.info(TAG, "run: insert success! $$$$");

                    if (detectResult.getKey().getPredictResult() == 4) { // 房颤
                        new AtrialFibRecordTool().detectRecord(detectResult.getKey().getTimeStamp());
                    }
                });
            }
        });
    }

    @Override
    public void onAtrialData(AtrialData atrialData) {
        // Each raw batch from the device is flattened by handleSingleData and then filtered and
        // plotted by filterAndProcessPpg.
        handleSingleData(atrialData.getAtrialDataList());
    }

    private void handleSingleData(List<AtrialSingleData> atrialDataList) {
        // Example: batches holding [0, 12] and [15, 0] give [12, 15].
        List<Integer> ppgList = new ArrayList<>();
        List<Integer> fetchedPpgList = new ArrayList<>();
        // collect the ppg values and drop the zero ones

        for (AtrialSingleData singleDetectData : atrialDataList) {
            ppgList.addAll(singleDetectData.getPpgList());
        }
        for (Integer value : ppgList) {
            if (value == 0) {
                continue;
            }

            fetchedPpgList.add(value);
        }

        filterAndProcessPpg(fetchedPpgList);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Keeps nightMode current when a configuration change does not recreate the page;
        // onSaveInstanceState compares it with the live setting.
        super.onConfigurationChanged(newConfig);
        nightMode = CommonUtil.isDarkMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes this instance's animation set and chart length before the view is built.
        nightMode = CommonUtil.isDarkMode();
        if (UserCenter.getInstance().isMan()) {
            countDownTexts =
                    new String[] {BOY_SIT_ANIM, BOY_SHUTUP_ANIM, BOY_BREATH_ANIM, DOCTOR_REPORT_ANIM};
        } else {
            countDownTexts =
                    new String[] {GIRL_SIT_ANIM, GIRL_SHUTUP_ANIM, GIRL_BREATH_ANIM, DOCTOR_REPORT_ANIM};
        }
        if (FoldScreenUtils.isFoldScreenMode(null, getContext())) {
            sampleTarget = DEFAULT_SAMPLE_TARGET * 2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views, registers the device status receiver, and sets up the timer and recheck
        // listeners before any detection can start.
        if (presenter != null) {
            presenter.onMessage(getString(R.string.arrhythmia_check));
        }
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                .registerReceiver(statusReceiver, new IntentFilter("com.hihonor.heartstudy.devicestate.change"));
        View view = inflater.inflate(R.layout.fragment_atrial_detect, container, false);
        tipTitle = view.findViewById(R.id.tv_tip_title);
        tipTitleSub = view.findViewById(R.id.tv_tip_title_s);
        dotText = view.findViewById(R.id.tv_dot);
        recheckButton = view.findViewById(R.id.recheck);
        tipDes = view.findViewById(R.id.tv_tip_des);
        armsLottieView = view.findViewById(R.id.lottie_view);
        countDownLottieView = view.findViewById(R.id.lottie_count_down_view);
        armsLottieView.setImageAssetsFolder("images/");
        countDownLottieView.setImageAssetsFolder("images/");
        lineChart = view.findViewById(R.id.line_chart);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.detect_in);
        lineChart.startAnimation(animation);
        lineChart.setNoDataText("");
        errorIcon = view.findViewById(R.id.error_icon);
        lottieBgView = view.findViewById(R.id.iv_lottie_bg);
        // Built with no looper argument on the thread running onCreateView, so DetectHandler
        // handles samples on that thread's looper.
        handler = new DetectHandler();

        circleProgressView = view.findViewById(R.id.circleProgressView);
        updateBackground();
        initTimeListener();
        initRecheckListener();

        // A fresh view not opened for retry starts the wait phase and detection immediately,
        // without the device and permission checks that recheck and retry go through. A recreated
        // view restores state instead.
        if (savedInstanceState == null) {
            initChart();
            if (getArguments() == null || !getArguments().getBoolean("retry")) {
                playLottie(armsLottieView, ARMS_ANIM, true);
                playLottie(countDownLottieView, THREE_WATCH_ANIM, false);
                circleProgressView.startPhase(STATE_WAIT_WEAR);
                // detectPresenter must already be set, through the constructor or setPresenter,
                // before a fresh non-retry view is created.
                detectPresenter.startDetect();
            }
        } else {
            restoreState(savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the progress view and unregisters the receiver. Detection keeps running while the
        // activity changes configuration, matching the progress that onSaveInstanceState may save
        // for restore.
        Logger2.info(TAG, "AtrialDetectFragment onDestroy -->");
        super.onDestroy();
        circleProgressView.stop();
        if (detectPresenter != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            detectPresenter.stopDetect();
        }

        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onDrawDataUpdate(int type, AtrialDetectDrawBean drawBean,
            KeyValue<AtrialDetectData, AtrialDetectDetailData> result, List<AtrialData> list) {
        // Presenter results by type. Type 5 only stores the draw bean as JSON, plus the result and
        // raw batches, for refreshDetected. Type 3 marks success on the progress view and clears
        // detectSuccess. The other handled types open an error screen, some only while the
        // fragment is added; unknown types are ignored.
        switch (type) {
            case 3:
                circleProgressView.setResult(true);
                detectSuccess = false;
                Logger2.info(TAG, "showResult: TYPE_PREJUDGE_SUCCESS");
                break;
            case 2:
                Logger2.info(TAG, "showResult: TYPE_PREJUDGE_FAIL");

                CommonUtil.logAtrialDetectError("TYPE_PREJUDGE_FAIL showProcessFailed");
                showDetectDisturb(2);
                break;
            case 5:
                drawBeanJson = JsonUtils.toJson(drawBean);
                detectResult = result;
                atrialDataList = list;
                StatisticsReporter.report(0, drawBean);
                break;
            case 4:
                Logger2.info(TAG, "showResult: TYPE_PROCESS_FAIL");
                if (isAdded()) {
                    showDetectDisturb(4); // 处理失败
                }
                break;
            case 6:
                showUserCancel(); // 用户取消
                break;
            case 7:
                if (isAdded()) {
                    showNotWearingFailed(); // 未穿戴设备
                }
                break;
            case 8:
                showDetectDisturb(type);
                break;
            case 9:
                if (isAdded()) {
                    showOccupiedFailed(); // PPG被占用
                }
                break;
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
                showDetectDisturb(type); // 处理失败
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress is saved only when the stored nightMode differs from the live dark-mode setting
        // while the progress view is active, the theme-change recreation that restoreState
        // resumes. Otherwise only pageStatus and a device-list flag are saved.
        if (nightMode != CommonUtil.isDarkMode() && circleProgressView.isActive()) { // colour mode changed while detecting
            CircleRestoreData data = new CircleRestoreData();
            data.setMaxSignal(circleProgressView.getMaxSignal());
            data.setDuringTime(circleProgressView.getmDuringTime());
            data.setCheckType(circleProgressView.getCurCheckType());
            data.setCurAngel(circleProgressView.getCurAngel());
            data.setPpgCount(plotCounter);
            data.setDataList(entries);
            if (armsLottieView.getVisibility() == View.VISIBLE) {
                data.setIsAnimRun(Boolean.TRUE);
            } else {
                data.setIsAnimRun(Boolean.FALSE);
            }
            outState.putParcelable(KEY_RESTORE_DATA, data);
        } else {
            outState.putInt(KEY_PAGE_STATUS, pageStatus);
            outState.putBoolean("key_restore_device_list", true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start Detect when retry clicked.
        if (getArguments() != null && getArguments().getBoolean("retry")) {
            isRetry = true;
            if (savedInstanceState == null) {
                checkDevicesConnected(false);
            }
        } else {
            isRetry = false;
        }
    }

    @Override
    public void onStepChanged(int status) {
        // Passes the step status to the progress view, together with tipTitle.
        circleProgressView.setSignal(status, tipTitle);
        Logger2.debug(TAG, "" + status);
    }

    /**
     * Shows the device-lost screen when the broadcast carries status 3; a missing extra reads as 0
     * and is ignored.
     */
    public class DeviceStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug(TAG, "onReceive: sdk device status changed");
            if (intent.getIntExtra("status", 0) == 3) {
                showDeviceLost();
            }
        }
    }

    /**
     * Handles what 1 with a Float sample: the first PLOT_LIMIT samples only raise plotCounter, and
     * later ones are appended to the chart. With plotCounter at 40, a sample makes it 41 and is
     * not drawn, and the next one is drawn. Any other what throws IllegalStateException.
     */
    public class DetectHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (!(msg.obj instanceof Float)) {
                        return;
                    }

                    float value = (Float) msg.obj;

                    if (plotCounter < PLOT_LIMIT) {
                        plotCounter++;
                    } else {
                        DetectChartHelper.getInstance().appendPoint(entries, lineChart, value);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    }
}
