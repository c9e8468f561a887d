/*
 * Shows one day of per-minute heart-rate measurements as a line chart with a draggable touch-bar
 * indicator, a summary header and a date bar, in either an embedded layout (fromType 2) or a
 * landscape layout (fromType MODE_LANDSCAPE) that adds zooming and a calendar dialog. A chosen
 * date sets startTime and endTime, loadData asks the view model for that range, and two LiveData
 * observers feed the results back in. onDataListChanged spreads the detect records over 1440
 * minute slots in dayData, then fillChartData turns them into chart entries. Touch-bar and chart
 * gesture callbacks then rewrite the header text from dayData, entries and headerInfo.
 * onConfigurationChanged saves the scroll position on fold screens, and the global layout listener
 * puts it back.
 */
package com.hihonor.heartstudy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.HeartDayDataListActivity;
import com.hihonor.heartstudy.activity.attention.HeartDayLandscapeActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.FragmentMeasureDayBinding;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.chart.MeasureLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.dralenor.viewmodel.home.BaseHeartDayViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import bean.measure.MeasureBean;
import listener.callback.SelectionListener;
import listener.picker.GenericValueListener;
import listener.picker.DateListener;
import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import app.core.heart.util.DayPercentUtils;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import dralenor.calendar.model.CalendarMarkModel;
import app.dralenor.chart.MarkedValue;
import app.dralenor.chart.HeartLineDataSet;
import app.dralenor.chart.MeasureLineRenderer;
import app.util2.KvStore;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base for day-view fragments whose view model type is fixed by the subclass. Subclasses are built
 * through newInstance so that onCreate can read the launch parameters from the arguments bundle.
 */
public abstract class BaseDayFragment<VM extends BaseHeartDayViewModel<?>> extends
        BaseCalendarFragment<FragmentMeasureDayBinding, VM> {
    public static final String TAG = "Attention_BaseDayFragment";

    /**
     * Launch parameters read from the arguments in onCreate. They supply fromType, the initial
     * time range and userId.
     */
    public HomeParams homeParams;

    public LineChart chart;

    public HnLineTouchView touchBar;

    /**
     * Five evenly spaced axis labels, used for the touch bar marks and the portrait axis
     * formatter. Index 4 ("24:00") is only reached for an x value of exactly 1440.
     */
    public String[] xAxisLabels = {"00:00", "06:00", "12:00", "18:00", "24:00"};

    /**
     * Formats a timestamp down to the minute and is then parsed back, which drops seconds and
     * milliseconds so records in the same minute share one key in fillDayMap.
     */
    public SimpleDateFormat minDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm");

    /**
     * Written by the portrait axis formatter on each label request, so it holds only the index of
     * the last label drawn.
     */
    public int xAxisIndex = 0;

    /**
     * Used to truncate the first record's timestamp to local midnight, the origin of the minute
     * slots in onDataListChanged.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One slot per minute of the shown day (1440 after onDataListChanged), holding the chosen
     * record for that minute or null. The chart entry with x = n reads slot n - 1.
     */
    public List<AtrialDetectData> dayData = new ArrayList<>();

    /**
     * Chart points built by fillChartData, with x = minute index + 1. Many callbacks check its
     * size to tell a day with no data from a day with data.
     */
    public ArrayList<Entry> entries = new ArrayList<>();

    public HealthCalendarDialog calendarDialog;

    /**
     * Horizontal travel that onChartGestureEnd compares against touchDown minus touchUp before it
     * hands the release event to the touch bar.
     */
    public float scrollRange = 0f;

    public float touchDownX = 0f;

    public float touchUpX = 0f;

    public static final int MODE_LANDSCAPE = 3;

    public LinearLayout detailContent;

    public AtrialDailyData dailyData;

    public MeasureBean headerInfo;

    /**
     * Lowest visible x and indicator ratio saved in onConfigurationChanged, restored by
     * layoutListener once pendingFoldRestore is set.
     */
    public float savedLowestVisibleX = 0f;

    public boolean pendingFoldRestore = false;

    /**
     * Set by markResetHighlight so the next initChart refreshes the indicator even when the time
     * range did not change.
     */
    public boolean needResetHighlight = false;

    public double savedIndicatorRatio = 0f;

    public AlertDialog dialog;

    public static final int HOURS_STEP = 6;

    /**
     * Range that was last drawn, compared in initChart to decide whether the indicator must be
     * repositioned for a new day.
     */
    public long lastStartTime = 0;

    public long lastEndTime = 0;

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int MINUTES_PER_HOUR = 60;

    public static final int MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR;

    public static final float DEFAULT_SCALE = 1f;

    /**
     * Tolerance for treating a chart y value as zero, which is shown as "- -" instead of a heart
     * rate.
     */
    public static final float EPSILON = 1e-7f;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String END_TIME_KEY = "end_time";

    public static final String START_TIME_KEY = "start_time";

    public long startTime;

    public long endTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_day;
    }

    /**
     * Restores the chart position and the indicator after a fold-screen configuration change.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtil.debug(TAG, "onGlobalLayout");
            // The flag is cleared before restoring, so only the first layout pass after a fold
            // change moves the chart. Later layouts leave the user's scroll alone.
            if (pendingFoldRestore) {
                pendingFoldRestore = false;
                chart.moveViewToX(savedLowestVisibleX);
                binding.chartTouchView.moveIndicatorByPercent(savedIndicatorRatio);
            }
        }
    };


    /**
     * Instantiates the subclass by reflection, so it needs a public no-argument constructor. On
     * failure it logs and returns null, which callers must handle.
     */
    public static <T extends BaseDayFragment> T newInstance(HomeParams params, Class<T> clazz) {
        LogUtil.debug(TAG, "new fragment,set args");
        try {
            T fragment = clazz.newInstance();
            Bundle args = new Bundle();
            args.putParcelable("homeParams", params);
            fragment.setArguments(args);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            LogUtil.warn(TAG, "getInstance error");
        }
        return null;
    }

    @Override
    public void refreshData() {
        // Reloads whatever range the date bar last confirmed.
        loadData(startTime, endTime);
    }

    @Override
    public void initView() {
        // The view model is told about the viewed user before any data is loaded. When userId is
        // empty the fragment shows the current user's data.
        if (!TextUtils.isEmpty(userId)) {
            viewModel.onMessageReceived(userId);
        }
        binding.setLifecycleOwner(this);
        initViews();
        // Date bar callbacks: a step to another day is handled exactly like a confirmed range, and
        // a tap on the date text is forwarded to dateListener.onCancel, which in landscape opens
        // the calendar dialog.
        binding.simpleDate.setConfig(0, null, new SelectionListener() {
            @Override
            public void onRangeChanged(long start, long end, String descText) {
                LogUtil.info(TAG, "next");
                onRangeConfirmed(start, end, descText);
            }

            @Override
            public void onRangeConfirmed(long start, long end, String descText) {
                startTime = start;
                endTime = end;
                // Brings a zoomed chart back to its default horizontal scale before a new day is
                // drawn, so the new data is not shown at the previous day's zoom offset.
                if (chart.getScaleX() > DEFAULT_SCALE) {
                    chart.zoom(0, 1f, 0, 0);
                    chart.zoom(1f, 1f, 0, 0);
                }
                loadData(startTime, endTime);
                LogUtil.debug(TAG, "refresh data");
                Calendar calendar = Calendar.getInstance();
                Date date = new Date(start);
                calendar.setTime(date);
                // Keeps the landscape calendar dialog, or else the host's date listener, in step
                // with the day chosen on the date bar.
                if (calendarDialog != null) {
                    calendarDialog.selectDate(calendar);
                } else if (dateListener != null) {
                    dateListener.onDateSelected(calendar);
                } else {
                    LogUtil.info(TAG, "listener is null");
                }
            }

            @Override
            public void onViewClicked(View v) {
                if (dateListener != null) {
                    dateListener.onCancel();
                } else {
                    LogUtil.info(TAG, "listener is null");
                }
            }
        });
        // Runs last, because it reads chart, touchBar and the date bar that initViews and
        // setConfig have just prepared.
        loadInitialData();
    }

    @Override
    public void queryDailyData(long startDate, long endDate, DbCallback<AtrialDailyData> callback) {
        viewModel.queryDailyData(startDate, endDate, callback);
    }


    @Override
    public long[] getTimeRange() {
        return binding.simpleDate.getRange(0);
    }

    @Override
    public void refreshPage(int tabIndex) {
        LogUtil.debug(TAG, "refreshBottomBlock");
        // Rebuilds the bottom blocks for tab 0 and reapplies the current header to the scale
        // display; the daily data block is refreshed only in the embedded layout.
        initBottomBlock(detailContent, 0);
        setDataScale(headerInfo, false, 0);
        if (fromType == 2) {
            scaleBlock.setDailyData(dailyData, binding.simpleDate.getRange(0));
        }
    }

    @Override
    public MeasureBean getSummary() {
        return headerInfo;
    }

    private void loadInitialData() {
        // Both times zero means no range came from arguments or saved state, so today from local
        // midnight to end of day is used. Otherwise the date bar is moved to the given start, or
        // to the end when only the end is known.
        if (startTime == 0 && endTime == 0) {
            startTime = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
            endTime = DateUtils2.toEndOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
            LogUtil.debug(TAG, " start and end is 0");
        } else {
            long calStart = startTime == 0 ? endTime : startTime;
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(calStart);
            binding.simpleDate.setDateAndGetRange(0, start);
        }
        loadData(startTime, endTime);
        if (dateListener != null) {
            Calendar calendar = Calendar.getInstance();
            Date selectDate = new Date(startTime);
            calendar.setTime(selectDate);
            dateListener.onDateSelected(calendar);
        }
        // Observers are bound to the view lifecycle, so they stop with the view and are registered
        // again when the view is recreated.
        viewModel.getDetectList().observe(getViewLifecycleOwner(), this::onDataListChanged);
        viewModel.getDailyData().observe(getViewLifecycleOwner(), this::showDailyHeader);
        initXAxisFormatter();
        if (fromType == MODE_LANDSCAPE) {
            initCalendar();
        }
        // With no data yet, the indicator starts at the current time of day, for example about 0.5
        // at noon.
        touchBar.setMarkInfo(Arrays.asList(xAxisLabels));
        touchBar.setInitPercent(DayPercentUtils.getPercentOfDay(new Date()));
    }

    @Override
    public void loadData(long start, long end) {
        LogUtil.info(TAG, "refreshData" + fromType + " s:" + start + " e:" + end);
        binding.simpleDate.refreshToday();
        // Negative start and end mean "use the stored range". Any other pair, including a partly
        // negative one, is passed to the view model as given.
        if (start < 0 && end < 0) {
            viewModel.loadDailyRate(startTime, endTime);
        } else {
            viewModel.loadDailyRate(start, end);
        }
    }

    private void onDataListChanged(List<AtrialDetectData> list) {
        LogUtil.debug(TAG, "onDataListChanged");
        // Clears and rebuilds the per-minute slots on each LiveData update, so dayData always
        // describes only the latest list.
        dayData.clear();
        Map<Long, Integer> minsMap = new HashMap<>();
        fillDayMap(list, minsMap);
        // Slot 0 is local midnight of the first record's day. For an empty list it stays at
        // Long.MIN_VALUE, no key can match, and all 1440 slots become null.
        long startMill = Long.MIN_VALUE;
        int size = list.size();
        if (size > 0) {
            try {
                String startText = dateFormat.format(new Date(list.get(0).getTimeStamp()));
                startMill = dateFormat.parse(startText).getTime();
            } catch (ParseException e) {
                LogUtil.info(TAG, "onChanged parse error");
            }
        }
        // Walks the day one minute at a time, so a record at 06:30 lands in slot 390. Records that
        // do not fall on the first record's day get no slot.
        for (int i = 0; i < MINUTES_PER_DAY; i++) {
            if (minsMap.containsKey(startMill)) {
                AtrialDetectData item = list.get(minsMap.get(startMill));
                dayData.add(item);
            } else {
                dayData.add(null);
            }
            // 将时间增加 1 分钟
            startMill = startMill + 60 * MILLIS_PER_SECOND;
        }
        // The list block is updated before the chart, and the chart is then drawn from the freshly
        // built dayData.
        showDataList(list);
        initChart();
    }

    private void showDataList(List<AtrialDetectData> list) {
        // The record list and its "more" action exist only in the embedded layout. The list
        // activity opened depends on whether another user's data (userId set) is being viewed.
        if (fromType == 2) {
            setDetailData(list);
            if (userId != null) {
                attentionListBlock.setManualCallback(new GenericValueListener<Boolean>() {
                    @Override
                    public void onValueChanged(Boolean flag) {
                        Context context = getContext();
                        if (context == null) {
                            LogUtil.info(TAG, "context is null");
                            return;
                        }
                        Intent intent = HeartDayDataListActivity.createIntent(context, startTime,
                                endTime, flag);
                        // Restricting the intent to this app's package keeps the list screen
                        // inside the app.
                        intent.setPackage(context.getPackageName());
                        context.startActivity(intent);
                    }
                });
            } else {
                listBlock.setSwitchCallback(new GenericValueListener<Boolean>() {
                    @Override
                    public void onValueChanged(Boolean flag) {
                        Context context = getContext();
                        if (context == null) {
                            LogUtil.info(TAG, "context is null");
                            return;
                        }
                        Intent intent = com.hihonor.heartstudy.activity.home.HeartDayDataListActivity
                                .createIntent(context, startTime, endTime, flag);
                        intent.setPackage(context.getPackageName());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    private void initChart() {
        LogUtil.debug(TAG, "changeChartData");
        // Captured before fillChartData, because that call clears and refills entries. It is true
        // when the same range is drawn again after it last had no points.
        boolean needReset = lastStartTime == startTime && lastEndTime == endTime && entries.size() == 0;
        fillChartData(chart, dayData);
        // Only a change of both range ends counts as a new day. For an empty new day the indicator
        // goes to 1 (end of day) when the date bar's next arrow is visible, and otherwise to the
        // current time of day.
        if (lastStartTime != startTime && lastEndTime != endTime) {
            if (entries.size() == 0) {
                touchBar.setInitPercent(binding.simpleDate.getNextImgVisible() == View
                        .VISIBLE ? 1 : DayPercentUtils.getPercentOfDay(new Date()));
            }
            touchBar.refreshIndicator();
            lastStartTime = startTime;
            lastEndTime = endTime;
        } else if ((needReset && entries.size() > 0) || needResetHighlight) {
            needResetHighlight = false;
            touchBar.refreshIndicator();
        } else {
            LogUtil.info(TAG, "no need reset highlight");
        }
    }

    /**
     * Flags the indicator for a refresh and reloads, so the refresh happens on the next initChart
     * after the data arrives.
     */
    public void markResetHighlight() {
        this.needResetHighlight = true;
        refreshData();
    }

    private void initViews() {
        chart = binding.measureLineChart;
        Configuration configuration = BaseApplication.getAppContext().getResources()
                .getConfiguration();
        // Extra chart padding in landscape leaves room for the edge labels that are only drawn in
        // that orientation.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.debug(TAG, "configuration : horizon");
            chart.setExtraLeftOffset(24f);
            chart.setExtraRightOffset(24f);
            chart.setExtraBottomOffset(8f);
            chart.getXAxis().setYOffset(8f);
        }
        chart.setNoDataText("");
        touchBar = binding.chartTouchView;
        LogUtil.info(TAG, "set scaled enable:" + flag);
        chart.setScaleEnabled(flag);
        // The chart's own tap and drag highlighting is switched off; the touch bar drives the
        // selection instead.
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        // Landscape lets the touch bar pass touches through and allows horizontal zooming up to
        // 360x, which shows a window of about 1440 / 360 = 4 minutes.
        if (fromType == MODE_LANDSCAPE) {
            touchBar.setIntercept(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setScaleXEnabled(true);
            chart.getViewPortHandler().setMaximumScaleX(360f);
            initGesture();
        }
        // Starts with an empty summary so the header bindings have an object before daily data
        // arrives.
        headerInfo = MeasureBean.create(0);
        detailContent = binding.llContent;
        // For fromType 2, the detail area lives in the view four levels above this layout. If that
        // ancestor is not a View, the fragment's own content layout is used.
        if (fromType == 2 && (binding.getRoot().getParent().getParent().getParent()
                .getParent() instanceof View)) {
            detailContent = ((View) binding.getRoot().getParent().getParent().getParent()
                    .getParent()).findViewById(R.id.ll_detail_content);
        }
        initBottomBlock(detailContent, 0);
        chart.getXAxis().setLabelCount(xAxisLabels.length, true);
        if (fromType == 2) {
            binding.ivHvSwitch.setVisibility(View.VISIBLE);
            // Opens the landscape day screen for the same range, picking the activity by whether a
            // userId is present. The throttled listener blocks repeated taps.
            binding.ivHvSwitch.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    LogUtil.debug(TAG, "click");
                    Intent toDetail = new Intent(getContext(), HeartDayLandscapeActivity.class);
                    if (TextUtils.isEmpty(userId)) {
                        toDetail = new Intent(getContext(),
                                com.hihonor.heartstudy.activity.home.HeartDayLandscapeActivity.class);
                    }
                    toDetail.putExtra("startTime", startTime);
                    toDetail.putExtra("endTime", endTime);
                    getContext().startActivity(toDetail);
                }
            });
        } else if (fromType == MODE_LANDSCAPE) {
            chart.getXAxis().setLabelCount(xAxisLabels.length, true);
        } else {
            LogUtil.info(TAG, "hide switch button");
            binding.ivHvSwitch.setVisibility(View.INVISIBLE);
        }
        // Removed again in onDestroy, so the listener does not outlive the fragment.
        chart.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    private void initGesture() {
        LogUtil.info(TAG, "initGesture");
        // Zoom and pan gestures are only wired in landscape, where scaling is enabled.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                touchDownX = me.getX();
            }

            @Override
            public void onChartTranslate(MotionEvent me, float deltaX, float deltaY) {
                // After a pan at a zoomed scale the highlight and label are recomputed, because
                // the same indicator position now points at a different minute.
                if (chart.getScaleX() > DEFAULT_SCALE) {
                    touchBar.refreshHighlight();
                    updateLabelAt(-1f);
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me, float velocityX, float velocityY) {
                // Delayed 50 ms so the chart has applied the new scale before the visible range is
                // read.
                chart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chart.getScaleX() > DEFAULT_SCALE) {
                            touchBar.refreshHighlight();
                            LogUtil.debug(TAG, "show high");
                            updateLabelAt(-1f);
                        }
                    }
                }, 50);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                touchUpX = me.getX();
                // The release is handed to the touch bar only when the horizontal travel equals
                // scrollRange.
                if (touchDownX - touchUpX == scrollRange) {
                    touchBar.onTouchEvent(me);
                }
            }
        });
    }


    private void fillChartData(LineChart chart, List<AtrialDetectData> aiData) {
        // Entry x is the slot index + 1, so midnight is x = 1 and 23:59 is x = 1440, matching the
        // axis maximum set in renderLineChart.
        entries.clear();
        List<Integer> xAxisIndexLst = new ArrayList<>();
        List<Double> dataIndexLst = new ArrayList<>();
        for (int i = 0; i < aiData.size(); i++) {
            if (aiData.get(i) != null) {
                Entry entry = new Entry(i + 1, aiData.get(i).getAverageHeartRate());
                MarkedValue markedValue = new MarkedValue();
                // Result codes other than 0, 6 and 7 are drawn as flagged points. Codes 6 and 7
                // get the separate high/low marking, and 0 is plain.
                markedValue.setFlagged(aiData.get(i).getPredictResult() != 0 && aiData.get(i)
                        .getPredictResult() != 6 && aiData.get(i).getPredictResult() != 7);
                markedValue.setHighLow(aiData.get(i).getPredictResult() == 6 || aiData.get(i)
                        .getPredictResult() == 7);
                entry.setData(markedValue);
                entries.add(entry);
                // Each point's position is given to the touch bar as a fraction of the day. For a
                // point in slot 599, (599 + 1) / 1440 gives about 0.417.
                dataIndexLst.add((i + 1d) / aiData.size());
                xAxisIndexLst.add(i);
            }

        }
        touchBar.setInitPercent(dataIndexLst);
        if (xAxisIndexLst.size() > 0) {
            // The indicator range runs from the last data slot to the first, as fractions of 1440.
            // Data at slots 90 and 600 gives 600 / 1440 and 90 / 1440.
            touchBar.applyPercentRange((double) xAxisIndexLst.get(xAxisIndexLst.size() - 1) / aiData.size(),
                    (double) xAxisIndexLst.get(0) / aiData.size(),
                    false);
        }
        initNoDataListener();
        // headerInfo's visible flag stands for "no data" here and drives the empty state of the
        // header and the tip.
        headerInfo.setVisible(entries.size() == 0);
        bindMeasureInfo(headerInfo, binding.tvMeasureData,
                binding.tvMeasureNoException, binding.tvMeasureDataUnit, binding.tvMeasureDataTip);
        refreshTipVisibility();
        // The value listener is set again on each redraw, so the latest one replaces the last.
        initValueListener();
        renderLineChart(chart, this.entries);
    }


    private void showPredictResult(AtrialDetectData data) {
        int predictResult = data.getPredictResult();
        String text;
        // Codes 1 and 4 and codes 8 to 10 are abnormal findings, 6 and 7 are high and low rate
        // notices, and every other code reads as no exception.
        switch (predictResult) {
            case 1:
                text = getString(R.string.heart_exception_rate) + "  "
                        + getString(R.string.irregular_heart_rate);
                break;
            case 4:
                text = getString(R.string.heart_exception_rate) + "  "
                        + getString(R.string.heart_ration_exce_fangchan);
                break;
            case 6:
                text = getString(R.string.irregular_heart_rate_high);
                break;
            case 7:
                text = getString(R.string.irregular_heart_rate_low);
                break;
            case 8:
            case 9:
            case 10:
                text = getString(R.string.heart_exception_rate) + " "
                        + getString(R.string.heart_ration_exce_zaobo);
                break;
            default:
                text = getString(R.string.heart_no_exception);
                break;
        }
        binding.tvMeasureNoException.setText(text);
    }

    /**
     * Builds a single styled data set each time, so setData replaces any previous day's line.
     */
    private void renderLineChart(LineChart chart, ArrayList<Entry> entries) {
        HeartLineDataSet dataSet = new HeartLineDataSet(entries, "");
        dataSet.setColor(BaseApplication.getAppContext().getColor(R.color.blue_256fff));
        dataSet.setHighlightEnabled(true);
        dataSet.setInnerRadius(2.8f);
        dataSet.setOuterRadius(4.8f);
        dataSet.setMarkedColor(Color.RED);
        dataSet.setOuterColor(BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        dataSet.setEnabled(true);
        dataSet.setPointRadius(2.8f);
        dataSet.setSecondaryRadius(1.8f);
        dataSet.setPrimaryColor(BaseApplication.getAppContext().getColor(R.color.blue_256fff));
        dataSet.setSecondaryColor(BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(BaseApplication.getAppContext().getDrawable(R.drawable.shape_main_color_bg));
        dataSet.setLineWidth(1f);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.clear();
        sets.add(dataSet);
        // Fixes the axis at 1440 minutes, so the chart spans the whole day even when the last
        // point is earlier.
        chart.getXAxis().setAxisMaximum(1440);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
        LogUtil.debug(TAG, "reset chart");
    }


    private void setDetailData(List<AtrialDetectData> measureData) {
        HeartMeasureDataBean bean = new HeartMeasureDataBean();
        bean.setShowCarefulTitle(true);
        bean.setAllList(measureData);
        // The list block is chosen by whether another user is being viewed. A block that has not
        // been created is skipped.
        if (userId != null) {
            if (attentionListBlock != null) {
                attentionListBlock.setData(bean);
            }
        } else {
            if (listBlock != null) {
                listBlock.setData(bean);
            }
        }
    }

    private void showDailyHeader(AtrialDailyData resultBean) {
        this.dailyData = resultBean;
        MeasureBean bean = new MeasureBean();
        // A null daily result is shown as an empty day: all counts zero and the no-data flag set.
        if (resultBean != null) {
            bean.setPaddings(resultBean.getExceptionTimes(), resultBean.getTotalTimes(),
                    resultBean.getRateHighNum(),
                    resultBean.getRateLowNum());
            bean.setVisible(false);
            LogUtil.info(TAG, "data not null");
        } else {
            bean.setPaddings(0, 0, 0, 0);
            bean.setVisible(true);
        }
        // The new values are copied into the shared headerInfo instead of replacing it, because
        // other views and measureCallback hold this same instance.
        headerInfo.setViewType(0);
        headerInfo.copyFrom(bean);
        headerInfo.setVisible(bean.isVisible());
        if (measureCallback != null) {
            measureCallback.onMeasured(headerInfo);
        }
        LogUtil.debug(TAG, "setChartHeaderInfo");
        bindMeasureInfo(headerInfo, binding.tvMeasureData,
                binding.tvMeasureNoException, binding.tvMeasureDataUnit,
                binding.tvMeasureDataTip);
        refreshTipVisibility();
        setDataScale(headerInfo, false, 0);
        // In the embedded layout the daily scale block is fed the raw result together with the
        // date bar's current range.
        if (fromType == 2) {
            scaleBlock.setDailyData(resultBean, binding.simpleDate.getRange(0));
        }
    }

    private void initValueListener() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (getContext() == null) {
                    LogUtil.warn(TAG, "context is null");
                    return;
                }
                // Hands the renderer the current highlights so it can draw the selected point, and
                // clears them when nothing is selected.
                if (chart.getRenderer() instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) chart.getRenderer())
                            .setHighlights(chart.getHighlighted());
                }
                showEntryDetail(entry, highlight);
            }

            @Override
            public void onNothingSelected() {
                if (chart.getRenderer() instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) chart.getRenderer()).setHighlights(null);
                }
            }
        });
    }


    private void initXAxisFormatter() {
        // Landscape shows exact minute labels, for example x = 390 as "06:30".
        if (fromType == MODE_LANDSCAPE) {
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return formatMinute((int) value);
                }
            });
        } else {
            chart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    int intValue = (int) value;
                    String[] mLabels = xAxisLabels;
                    int countPerLabel;
                    // Within this branch fromType is never MODE_LANDSCAPE, so each label covers
                    // 360 minutes: x = 720 gives 720 / 360 = index 2, "12:00".
                    if (fromType == MODE_LANDSCAPE) {
                        mLabels = xAxisLabels;
                        countPerLabel = 180;
                    } else {
                        countPerLabel = 360;
                    }
                    if (intValue == 0) {
                        xAxisIndex = 0;
                    } else if (value == 1440) {
                        xAxisIndex = mLabels.length - 1;
                    } else {
                        xAxisIndex = intValue / countPerLabel;
                    }
                    return mLabels[xAxisIndex];
                }

            });
        }
        // Axis labels are drawn only in landscape; portrait relies on the touch bar's marks.
        chart.getXAxis().setDrawLabels(fromType == MODE_LANDSCAPE);
    }

    private void initCalendar() {
        calendarDialog = new HealthCalendarDialog(getContext());
        setCalendarDate();
        // In landscape, tapping the date bar's text reaches onCancel here and opens the calendar
        // dialog. onDateSelected needs no action because the dialog is updated directly.
        setDateListener(new DateListener() {
            @Override
            public void onDateSelected(Calendar date) {

            }

            @Override
            public void onCancel() {
                calendarDialog.show();
            }
        });
        calendarDialog.setOnDateSelectedListener(new BiConsumer<HealthCalendarDialog, Calendar>() {
            @Override
            public void accept(HealthCalendarDialog calendarDialog, Calendar calendar) {
                onCalendarItemSelected(0, calendarDialog, calendar);
            }
        });
        initCalendarCallbacks();
    }

    @Override
    public void onCalendarItemSelected(final int tabIndex, HealthCalendarDialog calendarDialog,
                                       Calendar calendar) {
        // Only tab 0 (the day tab) changes the range; other tabs are ignored.
        if (tabIndex != 0) {
            LogUtil.debug(TAG, "item click");
            return;
        }
        // The date bar turns the picked day into its start and end, which become the range used by
        // refreshData.
        long[] startAndEndTime = binding.simpleDate.setDateAndGetRange(tabIndex, calendar);
        startTime = startAndEndTime[0];
        endTime = startAndEndTime[1];
        if (chart.getScaleX() > DEFAULT_SCALE) {
            chart.zoom(0, 1f, 0, 0);
            chart.zoom(1f, 1f, 0, 0);
        }
        refreshData();
        LogUtil.debug(TAG, "item click");
    }

    /**
     * Opens the calendar on the day of the current startTime.
     */
    private void setCalendarDate() {
        Calendar selectCalendar = Calendar.getInstance();
        Date selectDate = new Date(startTime);
        selectCalendar.setTime(selectDate);
        calendarDialog.configure(true, selectCalendar);
    }

    private void initCalendarCallbacks() {
        calendarDialog.setPreLoadListener(new HealthCalendarDialog.PreLoadListener() {
            @Override
            public void onPreLoad(HealthCalendarDialog dialog, Calendar current,
                                  Calendar selectable) {
                // Loads daily summaries for the span the calendar is about to show, so it can mark
                // days by status.
                queryDailyData(current.getTimeInMillis(), selectable.getTimeInMillis(),
                        new DbCallback<AtrialDailyData>() {
                            @Override
                            public void call(boolean isSuccess,
                                             List<AtrialDailyData> atrialDailyDataList) {
                                LogUtil.info(TAG, "success:" + isSuccess);
                                List<CalendarMarkModel> modelList = new ArrayList<>();
                                // With no rows nothing is marked, and the dialog keeps its earlier
                                // marks.
                                if (CommonUtil.isEmptyList(atrialDailyDataList)) {
                                    return;
                                }
                                Map<String, CalendarMarkModel> cache = new HashMap<>();
                                for (int i = 0;i< atrialDailyDataList.size(); i++) {
                                    AtrialDailyData data = atrialDailyDataList.get(i);
                                    Calendar calTime = Calendar.getInstance();
                                    calTime.setTimeInMillis(data.getDate());
                                    int status = getStatus(data);
                                    // Rows are merged per calendar day, keeping the most severe
                                    // status. A day with statuses 1 and 2 is marked 2.
                                    String key = String.valueOf(DateUtils2.toDateInt(calTime));
                                    CalendarMarkModel value = cache.get(key);
                                    if (value != null) {
                                        value.setStatus(Math.max(value.getStatus(), status));
                                    } else {
                                        LogUtil.info(TAG, "value is null");
                                        CalendarMarkModel model = new CalendarMarkModel(
                                                calTime, status);
                                        cache.put(key, model);
                                        modelList.add(model);
                                        LogUtil.debug(TAG, "add value");
                                    }
                                }
                                calendarDialog.appendMarks(modelList);
                            }
                        });
            }
        });
    }


    /**
     * 0 means nothing was measured, 1 means measured with no exceptions, and 2 means at least one
     * exception.
     */
    private int getStatus(AtrialDailyData data) {
        if (data.getExceptionTimes() == 0) {
            return data.getTotalTimes() == 0 ? 0 : 1;
        } else {
            return 2;
        }
    }

    /**
     * Maps each minute to the index of the record shown for it, preferring abnormal and non-zero records.
     */
    private void fillDayMap(List<AtrialDetectData> allData, Map<Long, Integer> hasData) {
        // Records are keyed by their timestamp truncated to the minute, and the value is the
        // record's list index.
        for (int i = 0; i < allData.size(); i++) {
            AtrialDetectData model = allData.get(i);
            String minuteText = minDateFormat.format(new Date(model.getTimeStamp()));
            try {
                Date minuteDate = minDateFormat.parse(minuteText);
                if (minuteDate == null) {
                    continue;
                }
                long minuteStamp = minuteDate.getTime();
                // A later record replaces the kept one when its result has higher priority. For
                // example, code 4 (priority 2) replaces code 0 (priority 0).
                if (hasData.containsKey(minuteStamp) && priorityOf(model.getPredictResult()) > priorityOf(
                        allData.get(hasData.get(minuteStamp)).getPredictResult())) {
                    LogUtil.info(TAG, "need show not normal");
                    hasData.put(minuteStamp, i);
                } else if (hasData.containsKey(minuteStamp) && allData.get(
                        hasData.get(minuteStamp)).getAverageHeartRate() != 0) {
                    LogUtil.info(TAG, "need show not zero data");
                } else {
                    hasData.put(minuteStamp, i);
                }
            } catch (ParseException e) {
                LogUtil.info(TAG, "onChanged parse error");
            }
        }
    }

    /**
     * Abnormal codes 1, 4, 8, 9 and 10 rank 2, high/low codes 6 and 7 rank 1, and every other code
     * ranks 0.
     */
    private int priorityOf(int state) {
        if (state == 1 || state == 4) {
            return 2;
        }
        if (state == 8 || state == 9 || state == 10) {
            return 2;
        }
        if (state == 6 || state == 7) {
            return 1;
        }
        return 0;
    }

    /**
     * Works out which minute the indicator points at and shows either that minute's reading or a
     * "- -" state. A positive rightMoveRange also moves the indicator by that amount when the
     * minute has a point.
     */
    private void updateLabelAt(float rightMoveRange) {
        if (getContext() == null) {
            LogUtil.info(TAG, "context is null");
            return;
        }
        // The indicator's ratio is taken across the visible window. Unzoomed (lowest 0, range
        // 1440), a ratio of 0.25 points at minute 360; zoomed to minutes 600 to 660, the same
        // ratio gives 615.
        int minute = (int) (chart.getLowestVisibleX() + chart.getVisibleXRange()
                * touchBar.getCurrIndicatorRatio());
        binding.tvDateDesc.setText(formatMinute(minute));
        // On a day with no points only the time label is updated and the header stays in its empty
        // state.
        if (entries.size() == 0) {
            headerInfo.setVisible(true);
            bindMeasureInfo(headerInfo, binding.tvMeasureData, binding.tvMeasureNoException,
                    binding.tvMeasureDataUnit, binding.tvMeasureDataTip);
            LogUtil.info(TAG, "size is 0");
            return;
        }
        boolean has = false;
        for (int i = 0; i < entries.size(); i++) {
            // A point matches when its slot index equals the minute, or when its x lies within
            // half a minute of it. With x = 361, both minute 360 and minute 361 match.
            if (Math.abs(entries.get(i).getX() - 1 - minute) == 0 || Math.abs(
                    entries.get(i).getX() - minute) <= 0.5) {
                has = true;
                if (rightMoveRange > 0) {
                    binding.tvDateDesc.setText(formatMinute((int) (entries.get(i).getX() - 1)));
                    touchBar.moveIndicator((int) rightMoveRange, false);
                }
                // When the match is on x rather than on the slot, the label is shifted back one
                // minute to the slot's time.
                if (Math.abs(entries.get(i).getX() - minute) <= 0.5) {
                    binding.tvDateDesc.setText(formatMinute(minute - 1));
                }
                break;
            }
        }
        if (!has) {
            LogUtil.debug(TAG, "has=" + has);
            // No point under the indicator: the chart highlight is cleared and the header shows
            // dashes in the neutral color.
            chart.highlightValue(null, true);
            binding.tvMeasureNoException.setText("- -");
            binding.tvMeasureNoException.setVisibility(View.VISIBLE);
            binding.tvMeasureData.setText("- -");
            binding.tvMeasureData.setTextColor(
                    BaseApplication.getAppContext().getColor(R.color.black_measure_data));
            binding.tvMeasureDataUnit.setTextColor(
                    BaseApplication.getAppContext().getColor(R.color.black_measure_data));
            binding.tvMeasureNoException.setTextColor(
                    BaseApplication.getAppContext().getColor(R.color.black_measure_data));
            binding.tvMeasureDataTip.setTextColor(
                    BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        } else {
            Highlight[] hs = chart.getHighlighted();
            if (hs != null && hs.length > 0) {
                int value;
                // When zoomed, the label uses the highlighted x minus 1, which is the slot index.
                // Unzoomed it uses x as is.
                if (chart.getScaleX() > 1) {
                    value = (int) hs[0].getX() - 1;
                } else {
                    value = (int) hs[0].getX();
                }
                binding.tvDateDesc.setText(formatMinute(value));
            }
        }

        // The landscape chart also draws the time label itself, so it is given the same text as
        // tvDateDesc.
        if (chart instanceof MeasureLineChart && fromType == MODE_LANDSCAPE) {
            ((MeasureLineChart) chart).setLabel(binding.tvDateDesc.getText().toString());
        }
        refreshTipVisibility();
    }

    /**
     * Formats a minute count as HH:mm with zero padding, for example 7 as "00:07", 65 as "01:05"
     * and 1440 as "24:00".
     */
    private String formatMinute(int time) {
        int hour = time / MINUTES_PER_HOUR;
        if (hour == 0) {
            return "00:" + (time < 10 ? "0" : "") + time % MINUTES_PER_HOUR;
        } else {
            int minute = time % MINUTES_PER_HOUR;
            if (minute == 0) {
                return (hour < 10 ? ("0" + hour) : hour) + ":00";
            } else {
                return (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? "0" : "")
                        + minute;
            }
        }
    }

    private void showEntryDetail(Entry entry, Highlight highlight) {
        // The entry's x minus 1 is its slot in dayData, so x = 391 reads the record kept for
        // 06:30.
        AtrialDetectData model =
                dayData != null ? dayData.get((int) entry.getX() - 1) : null;
        if (model == null) {
            return;
        }
        // A zero average is shown as "- -" and marked selected in the header instead of showing 0.
        if(Math.abs(entry.getY() - 0f) <= EPSILON){
            headerInfo.setText("- -");
            headerInfo.setSelected(true);
        }else{
            headerInfo.setText(String.valueOf((int) entry.getY()));
            headerInfo.setSelected(false);
        }
        // The time label comes from the record's own timestamp, not from the slot index.
        String minuteText = labelFormat.format(new Date(model.getTimeStamp()));
        binding.tvDateDesc.setText(minuteText);
        bindMeasureInfo(headerInfo, binding.tvMeasureData, binding.tvMeasureNoException,
                binding.tvMeasureDataUnit, binding.tvMeasureDataTip);
        refreshTipVisibility();
        int state = model.getPredictResult();
        Resources resources = getResources();
        // The result text is colored by severity: abnormal codes in orange, high/low codes in
        // amber, and otherwise a no-exception color, or the neutral color when the value is "- -".
        if (state == 1 || state == 4 || state == 8 || state == 9 || state == 10) {
            binding.tvMeasureNoException.setTextColor(resources.getColor(R.color.orange_f46629));
        } else if (state == 6 || state == 7) {
            binding.tvMeasureNoException.setTextColor(resources.getColor(R.color.bisque_FF9700));
        } else {
            int color = "- -".equals(binding.tvMeasureData.getText().toString())
                    ? BaseApplication.getAppContext().getColor(R.color.black_measure_data)
                    : BaseApplication.getAppContext().getColor(R.color.no_exception);
            binding.tvMeasureNoException.setTextColor(color);
        }
        binding.tvMeasureData.setTextColor(
                BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        binding.tvMeasureDataUnit.setTextColor(
                BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        binding.tvMeasureDataTip.setTextColor(
                BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        showPredictResult(model);
    }

    private void initNoDataListener() {
        touchBar.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double indicatorPercent) {
                // When the day has no points, the label uses the indicator's share of the whole
                // day (0.25 gives minute 360, "06:00") and ignores zoom. Otherwise it uses the
                // visible window.
                int selectLabel = (int) (indicatorPercent * MINUTES_PER_DAY);
                int minute = (int) (chart.getLowestVisibleX()
                        + chart.getVisibleXRange() * indicatorPercent);
                if (entries.size() == 0) {
                    headerInfo.setVisible(true);
                    binding.tvDateDesc.setText(formatMinute(selectLabel));
                    bindMeasureInfo(headerInfo, binding.tvMeasureData,
                            binding.tvMeasureNoException, binding.tvMeasureDataUnit,
                            binding.tvMeasureDataTip);
                } else {
                    // The day has data but not at this position, so the header shows dashes
                    // instead of the empty-day state.
                    headerInfo.setText("- -");
                    headerInfo.setSelected(false);
                    binding.tvDateDesc.setText(formatMinute(minute));
                    binding.tvMeasureNoException.setText("- -");
                    binding.tvMeasureData.setText("- -");
                    binding.tvMeasureNoException.setVisibility(View.VISIBLE);
                    binding.tvMeasureData.setTextColor(
                            BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                    binding.tvMeasureDataUnit.setTextColor(
                            BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                    binding.tvMeasureNoException.setTextColor(
                            BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                    binding.tvMeasureDataTip.setTextColor(
                            BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                }
                refreshTipVisibility();
                if (chart instanceof MeasureLineChart && fromType == MODE_LANDSCAPE) {
                    ((MeasureLineChart) chart)
                            .setLabel(binding.tvDateDesc.getText().toString());
                }
            }

            @Override
            public void onHighlight(double indicatorPercent, float offsetDp) {
                // The touch bar's offset is passed on as the move distance, so a highlight can
                // both relabel and nudge the indicator.
                updateLabelAt(offsetDp);
            }
        });
    }

    private void refreshTipVisibility() {
        LogUtil.debug(TAG, "setVisibleTip");
        // The tip view and the result text are hidden only in landscape, when the day has no data
        // or the value reads "- -".
        if (fromType != MODE_LANDSCAPE) {
            return;
        }
        boolean needHide = headerInfo.isVisible() || ("- -".equals(
                binding.tvMeasureData.getText().toString()));
        binding.tvMeasureNoException.setVisibility(needHide ? View.GONE : View.VISIBLE);
        if (binding.view != null) {
            binding.view.setVisibility(needHide ? View.GONE : View.VISIBLE);
            LogUtil.debug(TAG, "visible:" + needHide);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fold screens other than flip devices save the scroll position and the indicator ratio
        // here. layoutListener restores them after the next layout.
        if (FoldScreenUtils.isFoldScreenDevice(getContext()) && !FoldScreenUtils.isFlipDevice(
                getContext())) {
            LogUtil.debug(TAG, "isFoldScreen");
            pendingFoldRestore = true;
            savedLowestVisibleX = chart.getLowestVisibleX();
            savedIndicatorRatio = binding.chartTouchView.getCurrIndicatorRatio();
        }
        // An open calendar dialog is laid out again to fit the new configuration.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.applyLayout();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "fragment create");
        // Arguments set the layout type, the user and the initial range. A saved state afterwards
        // overrides the range, so a recreated fragment reopens on the day last shown.
        if (getArguments() != null) {
            homeParams = getArguments().getParcelable("homeParams");
            if (homeParams != null) {
                fromType = homeParams.getFrom();
                startTime = homeParams.getStartTime();
                endTime = homeParams.getEndTime();
                userId = homeParams.getUserId();
            }
        }
        if (savedInstanceState != null) {
            startTime = savedInstanceState.getLong(START_TIME_KEY, 0);
            endTime = savedInstanceState.getLong(END_TIME_KEY, 0);
        }
        if (fromType == MODE_LANDSCAPE) {
            // The first-time landscape tip is shown until its OK button stores a marker under this
            // key. The dialog cannot be cancelled, so that button is the only way to close it.
            String saveTip = KvStore.getStringOr("show_day_land_tip", "");
            if (TextUtils.isEmpty(saveTip) && (getContext() != null) && getActivity() != null &&
                    !getActivity().isDestroyed()) {
                dialog = new AlertDialog.Builder(getContext(), R.style.full_screen).create();
                View bindingView = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_land_day_first, null);
                HwButton confirm = bindingView.findViewById(R.id.btn_ok);
                confirm.setOnClickListener(new ThrottledClickListener() {

                    @Override
                    public void onThrottledClick(View v) {
                        KvStore.putString("show_day_land_tip", "showDialog");
                        dialog.dismiss();
                    }
                });
                dialog.setView(bindingView);
                dialog.getWindow().setBackgroundDrawableResource(R.color.black_70);
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-open tip dialog is dismissed so it is not left attached to a destroyed window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (chart != null && chart.getViewTreeObserver() != null) {
            chart.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            LogUtil.info(TAG, "on destroy line char is null");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the range is saved; everything else is rebuilt from it when the fragment is
        // recreated.
        outState.putLong(START_TIME_KEY, startTime);
        outState.putLong(END_TIME_KEY, endTime);
    }
}
