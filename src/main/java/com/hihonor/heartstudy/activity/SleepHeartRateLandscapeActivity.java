/*
 * Shows one night's per-minute sleep heart-rate data full-screen as a line chart, with a touch
 * indicator that reports the time and value at its position. initViews reads the sleep and wake
 * times and the no-data flag from the intent extras. It takes the minute list out of the shared
 * static AppConstants.SLEEP_DAY_MINUTE_LIST, binds the views and configures the chart. It then
 * calls bindChartData, which builds the entries, registers the selection and no-data listeners,
 * and calls renderLineChart. The minute list survives recreation as JSON in the saved-state
 * bundle, and on fold-screen devices the indicator is moved back to its old percentage after a
 * configuration change.
 */
package com.hihonor.heartstudy.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.heartstudy.view.respiresleepchart.SleepRateLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import dralenor.util.CommonUtil;
import dralenor.util.AppConstants;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import app.dralenor.chart.SleepHeartRateRenderer;
import app.dralenor.chart.HeartLineDataSet;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * 打开放大模式下的心率使用的Activity
 *
 */
public class SleepHeartRateLandscapeActivity extends BaseActivity {
    public static final String TAG = "SleepHeartRateLandscapeActivity";

    public static final float DEFAULT_ZOOM = 1.0f;
    /**
     * Bundle key under which dataList is stored as a JSON string and read back in onCreate.
     */
    public static final String SLEEP_DATA_KEY = "sleep_data";
    public int fromType;
    public long sleepTime;
    public long wakeTime;
    public HwTextView dateText;
    public HwTextView valueText;
    public HwTextView noDataText;
    public HwTextView referenceRangeText;
    public HwTextView greenRangeText;
    public HwTextView rateExceptionText;
    public HwTextView highExceptionText;
    /**
     * Per-minute records plotted on the chart. Chart x positions and indicator ratios are mapped
     * back into this list by index.
     */
    public List<SleepDayMinuteData> dataList = new ArrayList<>();

    public SleepRateLineChart chart;
    public HnLineTouchView touchView;
    /**
     * Formats each record's detect time as hours and minutes for dateText.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Passed to chart.setScaleEnabled and never changed here, so pinch and drag zoom stay off.
     */
    public boolean scaleEnabled = false;
    /**
     * Reused between bindings: cleared, handed to the touch view with the data, then plotted by
     * renderLineChart.
     */
    public ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Once true it stays true, because bindChartData also sets it when the list is empty, and the
     * empty-state views are shown.
     */
    public boolean noDayData = false; // default false


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // initViews returns before finding the views when the intent has no extras, so both can
        // still be null here.
        if (touchView == null || chart == null) {
            // touchView有时候还未初始化，此时调用moveIndicator等方法会空指针
            Logger2.info(TAG, "view is not init yet");
            return;
        }
        // The indicator's ratio is read before the layout changes, so the same relative position
        // can be restored afterwards.
        double ratio = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(this)) {
            if (!FoldScreenUtils.isFlipDevice(this)) {
                FoldScreenUtils.notifyFoldScreenMode(this, newConfig, unused ->
                        chart.postDelayed(() -> {
                            touchView.moveIndicatorByPercent(ratio); // 线的百分比不变
                        }, 200));
            }
        }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState bundle for obtain sleepData to resume the state of activity
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The list is restored before super.onCreate runs. A restored null is replaced by an
            // empty list in initViews.
            dataList = (List<SleepDayMinuteData>) JsonUtils.fromJson(savedInstanceState.getString(SLEEP_DATA_KEY),
                    new TypeToken<List<SleepDayMinuteData>>() {
                    }.getType());
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * save sleepData instance
     *
     * @param outState bundle
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialising the whole list keeps the chart data after process death, because the static
        // source list is cleared once it has been read.
        outState.putString(SLEEP_DATA_KEY, JsonUtils.toJson(dataList));
    }

    private void configureChart() {
        chart.setNoDataText("");
        // Tap and drag highlighting are both off, so the chart does not select points from its own
        // gestures.
        chart.setScaleEnabled(scaleEnabled);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        // The thresholds 50, 100 and 300 go to the renderer together with the four colors from
        // getChartColors. The 50 and 100 bounds match the legend and reference-range texts set in
        // initViews.
        if (chart.getRenderer() instanceof SleepHeartRateRenderer) {
            ((SleepHeartRateRenderer) chart.getRenderer())
                    .setGradient(true, new float[]{50f, 100f, 300f}, getChartColors());
        }
    }

    private void bindChartData(LineChart chart, List<SleepDayMinuteData> dataList) {
        // The empty-state text replaces the value and date labels when the flag is set or the list
        // is empty.
        if (noDayData || CommonUtil.isEmptyList(dataList)) {
            noDayData = true;
            noDataText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            valueText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
        entries.clear();
        // When there is no data, an empty list is passed, so no entries are built even if dataList
        // holds records.
        List<SleepDayMinuteData> localDataList = noDayData ? new ArrayList<SleepDayMinuteData>() : dataList;
        touchView.setHeartRateData(localDataList, entries);
        bindNoDataListener();

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selection callbacks can arrive after the activity is destroyed, so the views are
                // not touched in that case.
                if (SleepHeartRateLandscapeActivity.this.isDestroyed()) {
                    Logger2.warn(TAG, "activity is null");
                    return;
                }
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof SleepHeartRateRenderer) {
                    ((SleepHeartRateRenderer) renderer).setHighlights(chart.getHighlighted());
                }
                selectEntry(e);
            }

            @Override
            public void onNothingSelected() {
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof SleepHeartRateRenderer) {
                    ((SleepHeartRateRenderer) renderer).setHighlights(null);
                }
            }
        });
        renderLineChart(chart, entries);
    }

    private void selectEntry(Entry e) {
        // The entry's x is treated as a 1-based minute position: x = 1 reads dataList.get(0), and
        // x = 480 reads the 480th record.
        SleepDayMinuteData data = dataList != null
                ? dataList.get((int) e.getX() - 1)
                : null;
        if (data == null) {
            return;
        }
        dateText.setText(timeFormat.format(data.getDetectTimeMin()));

        String value = getString(R.string.heart_rate_value_day, data.getHeartRateMin() + "");
        // A y of 0 marks a minute without a reading. The label shows the awake text if the minute
        // was awake, otherwise "--", and the highlight is cleared so no point is marked.
        if (e.getY() == 0f) {
            if (data.isAwakeMin()) {
                value = context.getString(R.string.sleep_apnea_result_awake);
            } else {
                value = context.getString(R.string.heart_rate_value_day, "--");
            }
            chart.highlightValue(null, false);
        }
        valueText.setText(value);
    }


    private void renderLineChart(LineChart chart, ArrayList<Entry> entries) {
        // One data set is styled with inner, outer and secondary circle radii and colors, a filled
        // background drawable, and straight segments between points.
        HeartLineDataSet set = new HeartLineDataSet(entries, "");
        set.setColor(getResources().getColor(R.color.blue_256fff));
        set.setHighlightEnabled(true);
        set.setInnerRadius(2.8f);
        set.setOuterRadius(4.8f);
        set.setMarkedColor(Color.RED);
        set.setOuterColor(Color.WHITE);
        set.setEnabled(true);
        set.setCircleRadius(2.8f);
        set.setSecondaryRadius(1.8f);
        set.setPrimaryColor(getResources().getColor(R.color.blue_256fff));
        set.setSecondaryColor(Color.WHITE);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(false);
        set.setDrawCircles(true);
        set.setDrawFilled(true);
        set.setFillDrawable(getResources().getDrawable(R.drawable.shape_main_color_bg));
        set.setLineWidth(1.0f);

        // create a data object with the data sets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.clear();
        dataSets.add(set);

        AxisBase xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(0f);
        // The axis spans one unit per minute record. An empty list still gets a span of 0 to 5, so
        // the axis has a range.
        xAxis.setAxisMaximum(dataList.size() > 0 ? dataList.size() : 5f);

        LineData data = new LineData(dataSets);
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Only the two ends are labelled. With 480 records, value 0 shows the sleep time,
                // value 480 shows the wake time, and every position between them gets an empty
                // label.
                int intValue = (int) value;
                if (intValue == 0) {
                    return SleepHeartRateLandscapeActivity.this.getString(R.string.sleep_time,
                            DateUtil.formatTime(sleepTime));
                } else if (intValue == (int) axis.getAxisMaximum()) {
                    return SleepHeartRateLandscapeActivity.this.getString(R.string.wake_time,
                            DateUtil.formatTime(wakeTime));
                }
                return "";
            }
        });
        chart.setData(data);
        chart.invalidate();
        // With no data, the indicator is placed through positionIndicator(true). Otherwise
        // refreshIndicator updates it against the new chart data.
        if (noDayData) {
            Logger2.debug(TAG, "isNoDayData");
            touchView.positionIndicator(true);
        } else {
            touchView.refreshIndicator();
        }
    }

    private void bindNoDataListener() {
        Logger2.info(TAG, "setNoDataListener");
        touchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double ratio) {
                if (dataList.size() == 0 || context == null) {
                    Logger2.info(TAG, "dataList is empty or context is null");
                    return;
                }
                // The indicator ratio is scaled by the axis maximum and clamped to the last index.
                // With 480 records, ratio 0.5 gives index 240, and ratio 1.0 gives 480, which is
                // clamped to 479.
                int index = (int) (ratio * chart.getXAxis().getAxisMaximum());
                index = index >= dataList.size() ? dataList.size() - 1 : index;
                // "--" is the default value, and the awake text replaces it for awake minutes. The
                // chart highlight is then cleared, since no point is selected.
                String value = context.getString(R.string.heart_rate_value_day, "--");
                if (dataList.get(index).isAwakeMin()) {
                    value = context.getString(R.string.sleep_apnea_result_awake);
                }
                valueText.setText(value);
                dateText.setText(timeFormat.format(dataList.get(index).getDetectTimeMin()));
                chart.highlightValue(null, false);
            }

            @Override
            public void onHighlight(double ratio, float maxX) {
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_heart_rate;
    }

    @Override
    public void initViews() {
        super.initViews();
        Logger2.debug(TAG, "init view");
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            Logger2.debug(TAG, "bundle is null");
            return;
        }

        // JSON restoration in onCreate can leave dataList null, so a fresh list is made before
        // records are added.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        fromType = bundle.getInt("fromType");
        sleepTime = bundle.getLong("sleepTime");
        wakeTime = bundle.getLong("wakeTime");
        noDayData = bundle.getBoolean("isNoDayData");

        // The shared static list is copied, then cleared, so each set of records is consumed by
        // one activity instance only.
        dataList.addAll(AppConstants.SLEEP_DAY_MINUTE_LIST);
        AppConstants.SLEEP_DAY_MINUTE_LIST.clear();

        greenRangeText = findViewById(R.id.tv_green_no_exception);
        rateExceptionText = findViewById(R.id.tv_rate_exception);
        highExceptionText = findViewById(R.id.tv_high_exception);
        // Legend labels for the normal, low and high bands, using the same 50 and 100 bounds as
        // the reference-range text below.
        greenRangeText.setText("50-100 " + getString(R.string.times));
        rateExceptionText.setText("\u226450 " + getString(R.string.times));
        highExceptionText.setText("\u2265100 " + getString(R.string.times));

        dateText = findViewById(R.id.tv_heart_rate_date);
        valueText = findViewById(R.id.tv_heart_rate_value);
        noDataText = findViewById(R.id.tv_heart_rate_no_data);
        referenceRangeText = findViewById(R.id.tv_reference_range);
        chart = findViewById(R.id.measure_line_chart);
        touchView = findViewById(R.id.chart_oxy_touch_view);
        // The touch view's starting percentage is set before configureChart and bindChartData run.
        touchView.setInitPercent(0.5);
        configureChart();
        referenceRangeText.setText(getString(R.string.sleep_reference_range_heart, 50, 100));

        // This must run after every view lookup above, because bindChartData and its listeners use
        // the text views, the chart and the touch view.
        bindChartData(chart, dataList);
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_rate_tips_title), true, R.color.shape_white_card_bg_color);
    }

    public static int[] getChartColors() {

        // Four colors for the renderer's gradient: two of the orange tone, then the blue also used
        // for the line, then orange again.
        return new int[]{BaseApplication.getAppContext().getColor(R.color.bisque_f46629),
                BaseApplication.getAppContext().getColor(R.color.bisque_f46629),
                BaseApplication.getAppContext().getColor(R.color.blue_256fff),
                BaseApplication.getAppContext().getColor(R.color.bisque_f46629),
        };
    }
}
