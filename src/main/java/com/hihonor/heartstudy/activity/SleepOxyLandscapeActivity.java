/*
 * Shows one night's per-minute blood oxygen as a landscape chart, with an upper line for each
 * minute's maximum and a lower line for its minimum. initViews takes the minutes handed over in
 * AppConstants.SLEEP_DAY_MINUTE_LIST and adds them to any minutes restored from saved state.
 * processDataList then finds runs of zero readings, interpolateEntries fills their entry data,
 * applyChartMinNum sets the chart floor, and renderChart builds the two data sets and the
 * touch-bar range. Selecting a point, or dragging the touch bar onto a minute without data,
 * updates the date and value texts. dataList is the shared state that every listener reads and
 * that is saved as JSON across recreation.
 */
package com.hihonor.heartstudy.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.heartstudy.view.respiresleepchart.OxygenLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.JsonUtils;
import app.util2.Logger2;
import app.chart.oxygen.ChartEntryProvider;
import app.chart.oxygen.OxygenLineChartRenderer;
import app.dralenor.chart.MeasureLineRenderer;
import dralenor.util.AppConstants;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠血氧横屏界面
 */
public class SleepOxyLandscapeActivity extends BaseActivity {
    public static final String TAG22 = "SleepOxyLandscapeActivity";
    public static final String SLEEP_DATA_KEY = "sleep_data";
    public HwTextView dateText;
    public HwTextView valueText;
    public HwTextView referenceRangeText;
    public HwTextView noDataText;
    public OxygenLineChart chart;
    public HnLineTouchView touchView;

    /**
     * Minute records in chart order; each entry's x value is an index into this list, so the
     * listeners rely on it matching the list last passed to processDataList.
     */
    public List<SleepDayMinuteData> dataList = new ArrayList<>();

    /**
     * Epoch times read from the intent extras; used only for the first and last x-axis labels.
     */
    public long sleepTime;

    public long wakeTime;

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Read from the isNoDayData extra; when true, the no-data text shows even if minutes exist.
     */
    public boolean noDayData = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialized so a recreated activity keeps its minutes, because the shared handover list
        // is cleared once it has been copied.
        outState.putString(SLEEP_DATA_KEY, JsonUtils.toJson(dataList));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate runs; if the JSON yields null, initViews substitutes
            // an empty list.
            dataList = (List<SleepDayMinuteData>) JsonUtils.fromJson(savedInstanceState.getString(SLEEP_DATA_KEY),
                    new TypeToken<List<SleepDayMinuteData>>() {}.getType());
            Logger2.debug(TAG22, "bundle is not null");
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.blood_oxygen_title), true, R.color.shape_white_card_bg_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before any view is looked up, leaving the view fields
        // null, which onConfigurationChanged checks for.
        if (bundle == null) {
            Logger2.debug(TAG22, "bundle is null");
            return;
        }
        if (dataList == null) {
            Logger2.debug(TAG22, "data list is null");
            dataList = new ArrayList<>();
        }
        sleepTime = bundle.getLong("sleepTime");
        wakeTime = bundle.getLong("wakeTime");
        noDayData = bundle.getBoolean("isNoDayData");
        // Appends rather than replaces, so restored minutes stay; the shared static list is
        // cleared right after so the same minutes are not appended again.
        dataList.addAll(AppConstants.SLEEP_DAY_MINUTE_LIST);
        AppConstants.SLEEP_DAY_MINUTE_LIST.clear();
        dateText = findViewById(R.id.tv_oxy_date);
        valueText = findViewById(R.id.tv_oxy_value_data);
        referenceRangeText = findViewById(R.id.tv_reference_range);
        noDataText = findViewById(R.id.tv_oxy_no_data);
        chart = findViewById(R.id.oxy_chart);
        touchView = findViewById(R.id.chart_oxy_touch_view);
        touchView.setInitPercent(0.5);
        chart.setNoDataText("");
        chart.setScaleEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        setChartListeners();
        referenceRangeText.setText(context.getString(R.string.sleep_reference_range,
            90, 100));
        // Visibility is decided before the chart is built; processDataList still runs on an empty
        // list, which gives an x axis from 0 to 5 with no entries.
        updateNoDataVisibility(dataList);
        processDataList(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_oxy;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (touchView != null && chart != null) {
            // Captured before the fold callback so the indicator can be moved back to the same
            // fraction of the chart 200 ms after the fold state changes; only foldable devices
            // that are not flip devices do this.
            double currIndicatorRatio = touchView.getCurrIndicatorRatio();
            if (FoldScreenUtils.isFoldScreenDevice(this)) {
                if (!FoldScreenUtils.isFlipDevice(this)) {
                    FoldScreenUtils.notifyFoldScreenMode(this, newConfig, isFolded -> {
                        chart.postDelayed(() -> touchView.moveIndicatorByPercent(currIndicatorRatio),
                                200);
                    });
                }
            }
        } else {
            Logger2.info(TAG22, "view is not init yet");
        }
    }

    /**
     * Adds one minute to both lines at x = index and stores the raw value as entry data, which
     * interpolateEntries may overwrite later. It also records the touch-bar percent (index + 1) /
     * size and the index. Example: index 4 of 10 minutes gives percent 0.5.
     */
    private void addEntryPair(List<SleepDayMinuteData> dataList,
        ArrayList<Entry> maxEntries, ArrayList<Entry> minEntries,
        List<Double> percents, List<Integer> indexes,
        int index, int maxVal, int minVal) {
        float xValue = (float) index;
        Entry maxEntry = new Entry(xValue, maxVal);
        maxEntry.setData(maxVal);
        maxEntries.add(maxEntry);
        Entry minEntry = new Entry(xValue, minVal);
        minEntry.setData(minVal);
        minEntries.add(minEntry);
        percents.add((index + 1.0) / dataList.size());
        indexes.add(index);
    }

    /**
     * 对无数据区间做线性插值：startIndexes 按 [起点, 终点] 成对存放，
     * endIndexes 按 [起始最大值, 起始最小值, 结束最大值, 结束最小值] 每组四个存放
     */
    private void interpolateEntries(
        ArrayList<Entry> maxEntries, ArrayList<Entry> minEntries,
        List<Integer> startIndexes, List<Integer> endIndexes) {
        // Only Y values are checked, and interpolation below changes entry data, never Y, so gap
        // points stay at 0 on the chart. An empty list also counts as all zero.
        boolean isAllZero = true;
        for (int i = 0; i < maxEntries.size(); i++) {
            if (maxEntries.get(i).getY() > 0) {
                Logger2.debug(TAG22, "isAllZero false");
                isAllZero = false;
                break;
            }
        }
        // With no positive reading, one gap spanning the whole list is added with 98 and 95 at
        // both ends; the differences are zero, so every entry's data becomes 98 (max) and 95
        // (min). For an empty list the range is 0 to -1 and the fill loops do not run.
        if (isAllZero) {
            startIndexes.add(0);
            startIndexes.add(maxEntries.size() - 1);
            endIndexes.add(98);
            endIndexes.add(95);
            endIndexes.add(98);
            endIndexes.add(95);
            Logger2.debug(TAG22, "isAllZero");
        }
        for (int i = 0; i < startIndexes.size(); i += 2) {
            // Gap length, inclusive of both ends; i * 2 selects the four-value group because i
            // steps by 2. Example: the pair at i = 2 reads endIndexes 4 to 7.
            int zeroCount = startIndexes.get(i + 1) - startIndexes.get(i) + 1;
            float maxDiff =
                endIndexes.get(i * 2 + 2) - endIndexes.get(i * 2);
            float minDiff =
                endIndexes.get(i * 2 + 3) - endIndexes.get(i * 2 + 1);
            float maxUnit = 1.0f * maxDiff / zeroCount;
            // Each index from start up to and including end becomes start value + (offset +
            // 1) * unit. Example: gap 10..13, max from 96 to 100, zeroCount 4, unit 1. Indexes 10,
            // 11, 12 and 13 get 97, 98, 99 and 100.
            for (int idx = startIndexes.get(i); idx <= startIndexes.get(i + 1); idx++) {
                maxEntries.get(idx).setData((idx - startIndexes.get(i) + 1) * maxUnit +
                    endIndexes.get(i * 2));
            }
            // The min line uses the same stepping, starting from the start-min value at i * 2 + 1.
            float minUnit = 1.0f * minDiff / zeroCount;
            for (int idx = startIndexes.get(i); idx <= startIndexes.get(i + 1); idx++) {
                minEntries.get(idx).setData((idx - startIndexes.get(i) + 1) * minUnit +
                    endIndexes.get(i * 2 + 1));
            }
        }
    }

    private void updateNoDataVisibility(List<SleepDayMinuteData> dataList) {
        if (noDayData || CommonUtil.isEmptyList(dataList)) {
            noDataText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            valueText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
    }

    private void showSelectedDetail(Entry entry, Highlight highlight) {
        SleepDayMinuteData item = null;
        // The entry's x value is used as a dataList index, and this bound check keeps it inside
        // the list.
        if (dataList != null && entry.getX() <
            dataList.size()) {
            item = dataList.get((int) entry.getX());
        }
        if (item == null) {
            Logger2.debug(TAG22, "data is null");
            return;
        }
        dateText.setText(timeFormat.format(item.getDetectTimeMin()));
        // Y stays 0 for gap minutes even after interpolation, so those minutes show a dash; other
        // minutes show the record's min-to-max range, not the entry's value.
        if (entry.getY() == 0) {
            Logger2.debug(TAG22, "entry y= 0");
            valueText.setText(context.getString(R.string.blood_oxygen_value, "--"));
        } else {
            valueText.setText(context.getString(R.string.blood_oxygen_value,
                context.getString(R.string.value_to_value,
                    item.getMinBloodOxygenMin(),
                    item.getMaxBloodOxygenMin())));
        }
    }

    /**
     * Walks the minutes once, building the entries and recording each zero-max run as a start/end
     * pair with boundary values. A run opens on a zero after a positive minute, taking its start
     * values from that minute, or at index 0. It closes when a positive minute follows a zero; a
     * run still open at the end is not recorded. Example: max 96, 0, 0, 99 gives pair [1, 2] with
     * max ends 96 and 99. The unit is 3 / 2 = 1.5, so minutes 1 and 2 get 97.5 and 99.
     */
    private void processDataList(List<SleepDayMinuteData> list) {
        // Assigned first because the loop reads previous minutes through this.dataList; initViews
        // passes dataList itself.
        dataList = list;
        ArrayList<Entry> maxOxyValues = new ArrayList<>();
        ArrayList<Entry> minOxyValues = new ArrayList<>();
        ArrayList<Double> percents = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        List<Integer> startIndexes = new ArrayList<>();
        List<Integer> endIndexes = new ArrayList<>();
        int startIdx = -1;
        int endIdx = -1;
        int firstMax = 0;
        int firstMin = 0;
        // Starts at 80 and drops only to a lower positive minimum: minimums of 92 and 85 keep it
        // at 80, while a minimum of 75 makes it 75. Zero readings are ignored.
        int lowestOxy = 80;
        for (int i = 0; i < list.size(); i++) {
            int maxValue = list.get(i).getMaxBloodOxygenMin();
            int minValue = list.get(i).getMinBloodOxygenMin();
            // firstMax and firstMin get 98 and 95 here, but a run starting at 0 is recorded with
            // the closing minute's values in their place, so that leading run is flat.
            if (i == 0 && maxValue == 0) {
                startIdx = i;
                firstMax = 98;
                firstMin = 95;
            }
            if (i > 0 && maxValue == 0 && this.dataList.get(i - 1).getMaxBloodOxygenMin() > 0) {
                startIdx = i;
                firstMax = this.dataList.get(i - 1).getMaxBloodOxygenMin();
                firstMin = this.dataList.get(i - 1).getMinBloodOxygenMin();
            }
            if (i > 0 && (maxValue > 0) && this.dataList.get(i - 1).getMaxBloodOxygenMin() == 0) {
                endIdx = i - 1;
            }
            // A pair is written only once both ends are known; both are then reset to -1 for the
            // next run.
            if (startIdx != -1 && endIdx != -1) {
                startIndexes.add(startIdx);
                startIndexes.add(endIdx);
                endIndexes.add(startIdx == 0 ? maxValue : firstMax);
                endIndexes.add(startIdx == 0 ? minValue : firstMin);
                Logger2.debug(TAG22, "firstZeroIndex  = " + startIdx);
                endIndexes.add(maxValue);
                endIndexes.add(minValue);
                startIdx = -1;
                endIdx = -1;
            }
            lowestOxy = (minValue < lowestOxy && minValue > 0) ? minValue : lowestOxy;
            addEntryPair(list, maxOxyValues, minOxyValues, percents, indexes, i, maxValue, minValue);
        }
        // Interpolation runs after every entry exists, since each gap's indexes point into the
        // finished lists.
        interpolateEntries(maxOxyValues, minOxyValues, startIndexes, endIndexes);
        applyChartMinNum(lowestOxy);
        renderChart(list, maxOxyValues, minOxyValues, percents, indexes);
    }

    private void setChartListeners() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // Drops selection callbacks that arrive after the activity is destroyed.
                if (isDestroyed()) {
                    Logger2.warn(TAG22, "activity is null");
                    return;
                }
                // When the renderer is a MeasureLineRenderer it receives the current highlights
                // here, and onNothingSelected clears them.
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) renderer).setHighlights(chart.getHighlighted());
                }
                showSelectedDetail(entry, highlight);
            }

            @Override
            public void onNothingSelected() {
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) renderer).setHighlights(null);
                }
            }
        });
        touchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double pos) {
                // Ignored while the no-data text shows or the list is empty, so the index lookups
                // below always have at least one minute.
                if (noDataText.getVisibility() == View.VISIBLE ||
                    ListUtils.isEmpty(dataList)) {
                    return;
                }
                // Maps the bar position to a minute index through the x-axis maximum, which
                // renderChart sets to the list size. Example: pos 0.5 with 120 minutes gives index
                // 60; pos 1.0 gives 120, which is clamped to 119.
                int index = (int) (pos * chart.getXAxis().getAxisMaximum());
                if (index >= dataList.size()) {
                    index = dataList.size() - 1;
                }
                dateText.setText(timeFormat.format(dataList.get(index).getDetectTimeMin()));
                String value = context.getString(R.string.blood_oxygen_value, "--");
                // Awake minutes show the awake text instead of the dash.
                if (dataList.get(index).isAwakeMin()) {
                    value = context.getString(R.string.sleep_apnea_result_awake);
                }
                valueText.setText(value);
                // Clears any chart highlight so that the chart selection matches the texts just
                // set.
                chart.highlightValue(null, true);
            }

            @Override
            public void onHighlight(double pos, float angle) {
            }
        });
    }

    private void renderChart(List<SleepDayMinuteData> dataList,
        ArrayList<Entry> maxOxyValues,
        ArrayList<Entry> minOxyValues,
        List<Double> percents, List<Integer> indexes) {
        // Only the max line can be highlighted, so selections always report max-line entries.
        LineDataSet maxLine = new LineDataSet(maxOxyValues, "");
        maxLine.setDrawCircles(false);
        maxLine.setDrawValues(false);
        maxLine.setHighlightEnabled(true);
        maxLine.setColor(getResources().getColor(R.color.green_15c252));
        LineDataSet minLine = new LineDataSet(minOxyValues, "");
        minLine.setDrawCircles(false);
        minLine.setDrawValues(false);
        minLine.setColor(getResources().getColor(R.color.green_15c252));
        minLine.setDrawFilled(true);
        minLine.setHighlightEnabled(false);
        minLine.setFillDrawable(getResources().getDrawable(R.drawable.shape_green_bg));
        // The min line's fill uses a formatter built around maxLine, so the max set must exist
        // first.
        minLine.setFillFormatter(new ChartEntryProvider(maxLine));
        LineData chartData = new LineData(maxLine);
        chartData.addDataSet(minLine);
        chart.setData(chartData);
        chart.getXAxis().setAxisMinimum(0f);
        // An empty list gets an axis from 0 to 5 so the chart still has a range; otherwise the
        // maximum equals the size, one past the last entry's x.
        chart.getXAxis().setAxisMaximum(dataList.size() <= 0 ? 5 : dataList.size());
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                if (index == 0) {
                    return context.getString(R.string.sleep_time,
                        DateUtil.formatTime(sleepTime));
                }
                // Only x = 0 and the axis maximum get labels (the sleep and wake times); every
                // other value is blank.
                if (index == (int) axis.getAxisMaximum()) {
                    return context.getString(R.string.wake_time,
                        DateUtil.formatTime(wakeTime));
                }
                return "";
            }
        });
        chart.invalidate();
        touchView.setInitPercent(percents);
        // The touch-bar range is passed as last index / size, then first index / size; with 10
        // minutes that is 0.9 and 0.0. With no minutes the indicator is positioned instead.
        if (indexes.size() > 0) {
            touchView.setPercentRange(indexes.get(indexes.size() - 1) *
                    1.0 / dataList.size(),
                indexes.get(0) * 1.0 / dataList.size());
        } else {
            touchView.positionIndicator(true);
        }
    }

    private void applyChartMinNum(int lowestOxy) {
        // Passes the lowest positive minimum (80 or below) to the chart. When the renderer is an
        // OxygenLineChartRenderer, it also sets a gradient with two stops and three colors.
        chart.setMinNum(lowestOxy);
        if (chart.getRenderer() instanceof OxygenLineChartRenderer) {
            ((OxygenLineChartRenderer) chart.getRenderer()).setGradient(true, new float[] {
                    89.9F, 100.0F},
                new int[] { getColor(R.color.colorBarChartBase),
                    getColor(R.color.colorBarChartBase),
                    getColor(R.color.bisque_f46629) });
        }
    }
}
