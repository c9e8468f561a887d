/*
 * Shows one night's per-minute heart rate as a line chart with a draggable indicator, a readout of
 * the selected minute's time and value, and legends for the 50 and 100 bounds. bindData stores the
 * sleep and wake times and the no-data flag, then setDataList hands the minute list to showData,
 * which toggles the empty-state views, lets touchView fill the shared entries list and installs
 * listeners before configureLineData builds the dataset and axis. Chart selections and indicator
 * stops over gaps both map back to a list index to update the readout. The landscape button passes
 * the same list through the static AppConstants.SLEEP_DAY_MINUTE_LIST.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.SleepHeartRateLandscapeActivity;
import com.hihonor.heartstudy.activity.home.HeartRateTipInfoActivity;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.heartstudy.view.respiresleepchart.SleepRateLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import com.github.mikephil.charting.formatter.ValueFormatter;
import bean.measure.SleepMeasureBean;
import dralenor.util.AppConstants;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import app.dralenor.chart.HeartLineDataSet;
import app.dralenor.chart.SleepHeartRateRenderer;
import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠日心率Block
 *
 */
public class SleepDayHeartRateBlock extends LinearLayout {
    public static final String TAG = SleepDayHeartRateBlock.class.getSimpleName();

    public static final float DEFAULT_SCALE = 1f;

    public HwImageView infoIcon;
    public HwImageView hvSwitchIcon;
    public HwTextView dateText;
    public HwTextView valueText;
    public HwTextView noDataText;
    public HwTextView referenceRangeText;
    public HwTextView normalRangeText;
    public HwTextView highExceptionText;
    public HwTextView exceptionText;
    public SleepRateLineChart rateChart;
    public HnLineTouchView touchView;
    /**
     * Minute records behind the chart; the selection and no-data callbacks index straight into it,
     * so it must stay in the same order as the chart entries.
     */
    public List<SleepDayMinuteData> dataList;

    /**
     * Formats each minute's detect time for dateText, using the device's default time zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Read only by setupChart during initViews, so changing it after construction does not affect
     * the chart.
     */
    public boolean scaleEnabled = false;

    /**
     * Chart points, cleared at the start of each showData and filled by
     * touchView.setHeartRateData; the same list object then backs the dataset built in
     * configureLineData.
     */
    public ArrayList<Entry> entries = new ArrayList<>();
    /**
     * True when the block shows its empty state; showData also sets it when the list is empty, and
     * bindData overwrites it on every bind.
     */
    public boolean isNoDayData = false;
    public Context context;//当前的上下文
    public int fromType;
    public long sleepTime;//入睡时间
    public long wakeTime;//醒来时间

    /**
     * Each constructor keeps the context for string lookups and activity launches, then inflates
     * and wires the views, so all view fields are set after construction.
     */
    public SleepDayHeartRateBlock(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private String getAppString(int resID) {
        return BaseApplication.getAppContext().getResources().getString(resID);
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.layout_day_heart_rate_block, this);
        infoIcon = view.findViewById(R.id.iv_measure_heart_rate_info);
        hvSwitchIcon = view.findViewById(R.id.iv_hv_switch);
        dateText = view.findViewById(R.id.tv_heart_rate_date);
        valueText = view.findViewById(R.id.tv_heart_rate_value);
        noDataText = view.findViewById(R.id.tv_heart_rate_no_data);
        referenceRangeText = view.findViewById(R.id.tv_reference_range);
        normalRangeText = view.findViewById(R.id.tv_green_no_exception);
        exceptionText = view.findViewById(R.id.tv_rate_exception);
        highExceptionText = view.findViewById(R.id.tv_high_exception);

        // Legend text for the same bounds, 50 and 100, that the chart gradient uses in setupChart.
        normalRangeText.setText("50-100 "+getAppString(R.string.times));
        exceptionText.setText("\u226450 "+getAppString(R.string.times));
        highExceptionText.setText("\u2265100 "+getAppString(R.string.times));
        rateChart = view.findViewById(R.id.measure_line_chart);
        touchView = view.findViewById(R.id.chart_oxy_touch_view);
        touchView.setInitPercent(0.5);

        setOrientation(VERTICAL);
        infoIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Opens the heart-rate tip screen only when a context is present.
                if(context!= null)
                    context.startActivity(HeartRateTipInfoActivity.createIntent(context));
            }
        });

        hvSwitchIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (getContext() == null) {
                    return;
                }
                // The landscape screen gets the times and flags as extras and the minute list
                // through the static list, which is cleared first so no records from an earlier
                // night remain.
                Bundle bundle =new Bundle() ;
                bundle.putInt("fromType",fromType);
                bundle.putLong("sleepTime",sleepTime);
                bundle.putLong("wakeTime",wakeTime);
                bundle.putBoolean("isNoDayData",isNoDayData);
                AppConstants.SLEEP_DAY_MINUTE_LIST.clear();
                AppConstants.SLEEP_DAY_MINUTE_LIST.addAll(dataList);
                Intent intent = new Intent(getContext(), SleepHeartRateLandscapeActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        // setupChart needs rateChart, so it runs after the views are looked up.
        setupChart();
        referenceRangeText.setText(context.getString(R.string.sleep_reference_range_heart ,50,100));
    }

    private void setupChart() {
        rateChart.setNoDataText("");
        rateChart.setScaleEnabled(scaleEnabled);
        rateChart.setHighlightPerDragEnabled(false);
        rateChart.setHighlightPerTapEnabled(false);
        DataRenderer rateRenderer = rateChart.getRenderer();
        // Gradient colouring is applied only when the chart uses SleepHeartRateRenderer; with any
        // other renderer this step is skipped.
        if (rateRenderer instanceof SleepHeartRateRenderer) {
            SleepHeartRateRenderer sleepHeartRateRenderer = (SleepHeartRateRenderer) rateRenderer;
            // Passes 50, 100 and 300 as the gradient stops, with colours taken from the landscape
            // activity so both views use the same palette.
            sleepHeartRateRenderer.setGradient(true,new float[]{50,100,300},SleepHeartRateLandscapeActivity.getChartColors());
        }
    }

    private void showData(LineChart chart, List<SleepDayMinuteData> dataList) {
        // The empty state wins if the flag is already set or the list is empty; the readout texts
        // are hidden so only noDataText shows.
        if (isNoDayData || CommonUtil.isEmptyList(dataList)) {
            isNoDayData = true;
            noDataText.setVisibility(VISIBLE);
            valueText.setVisibility(GONE);
            dateText.setVisibility(GONE);
        } else {
            noDataText.setVisibility(GONE);
            valueText.setVisibility(VISIBLE);
            dateText.setVisibility(VISIBLE);
        }
        entries.clear();
        // In the empty state touchView gets an empty list, so entries stays empty and the chart
        // draws no line even if records exist.
        List<SleepDayMinuteData> datas = isNoDayData ? new ArrayList<>() : dataList;
        //设置节点的信息并布局节点在屏幕上的位置
        touchView.setHeartRateData(datas,entries);
        setNoDataListener();
        refresh();

        // Replaced on every showData call; on selection the chart's current highlights go to the
        // renderer, and on deselection the renderer gets null.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (getContext() == null) {
                    Logger2.warn(TAG, "context is null");
                    return;
                }
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof SleepHeartRateRenderer) {
                    SleepHeartRateRenderer rateRenderer = (SleepHeartRateRenderer) renderer;
                    rateRenderer.setHighlights(chart.getHighlighted());
                }
                updateHighlightInfo(e, h);
            }

            @Override
            public void onNothingSelected() {
                DataRenderer renderer = chart.getRenderer();
                if (renderer instanceof SleepHeartRateRenderer) {
                    SleepHeartRateRenderer rateRenderer = (SleepHeartRateRenderer) renderer;
                    rateRenderer.setHighlights(null);
                }
            }
        });

        // Runs last so the dataset is built from entries after touchView has filled them.
        configureLineData(chart, entries);
    }

    /**
     * 选中曲线刷新数据
     */
    private void updateHighlightInfo(Entry e, Highlight h) {
        SleepDayMinuteData sleepDayMinuteData = null;
        if (dataList != null) {
            // Entry x values are 1-based: a point at x = 1 reads dataList index 0, and x = 60
            // reads index 59.
            sleepDayMinuteData = dataList.get((int) e.getX() - 1);
        }
        if (sleepDayMinuteData == null) {
            return;
        }
        dateText.setText(timeFormat.format(sleepDayMinuteData.getDetectTimeMin()));
        // A y of 0 marks a minute without a reading: the text shows the awake string or "--", and
        // the chart highlight is cleared so no marker sits on the gap.
        if(e.getY() == 0){
            if(sleepDayMinuteData.isAwakeMin() == true){
                valueText.setText(context.getString(R.string.sleep_apnea_result_awake));
            }else{
                //表示当前值无数据
                valueText.setText(context.getString(R.string.heart_rate_value_day, "--"));
            }
            rateChart.highlightValue(null,false);
        }else{
            // Shows the record's own heart rate rather than the entry's y value.
            valueText.setText(context.getString(R.string.heart_rate_value_day, "" + sleepDayMinuteData.getHeartRateMin()));
        }

    }

    /**
     * 设置列表数据
     *
     * @param dataList 原始数据
     */
    private void setDataList(List<SleepDayMinuteData> dataList) {
        this.dataList = dataList;
        // A null list is stored as empty so later size and index calls on the field do not fail.
        if(this.dataList == null){
            this.dataList = new ArrayList<>();
        }
        Logger2.info(TAG, "mDataList==="+this.dataList);
        showData(rateChart, dataList);
    }

    private void configureLineData(LineChart chart, ArrayList<Entry> entries) {
        // Every call builds a fresh dataset from the shared entries and replaces the chart data.
        HeartLineDataSet hrSet = new HeartLineDataSet(entries, "");
        hrSet.setColor(getResources().getColor(R.color.blue_256fff));
        hrSet.setHighlightEnabled(true);
        hrSet.setInnerRadius(2.8f);
        hrSet.setOuterRadius(4.8f);
        hrSet.setMarkedColor(Color.RED);
        hrSet.setOuterColor(Color.WHITE);
        hrSet.setEnabled(true);
        hrSet.setPointRadius(2.8f);
        hrSet.setSecondaryRadius(1.8f);
        hrSet.setPrimaryColor(getResources().getColor(R.color.blue_256fff));
        hrSet.setSecondaryColor( Color.WHITE);
        hrSet.setMode(LineDataSet.Mode.LINEAR);
        hrSet.setDrawValues(false);
        hrSet.setDrawCircles(true);
        hrSet.setDrawFilled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_main_color_bg);
        hrSet.setFillDrawable(drawable);
        hrSet.setLineWidth(1.0f);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.clear();
        sets.add(hrSet);
        AxisBase xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(0);
        // The axis spans 0 to one step per record, so 420 records give 0..420; with no records it
        // falls back to 0..5.
        xAxis.setAxisMaximum(dataList.size() <= 0 ? 5 : dataList.size());
        LineData lineData = new LineData(sets);
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                if (index == 0) {
                    return context.getString(R.string.sleep_time, DateUtil.formatTime(sleepTime));
                }
                if (index == (int) axis.getAxisMaximum()) {
                    return context.getString(R.string.wake_time, DateUtil.formatTime(wakeTime));
                }
                return "";
            }
        });
        chart.setData(lineData);
        chart.invalidate();
        // After the data is set, touchView either positions the indicator for the empty state or
        // refreshes it for the new data.
        if(isNoDayData){
            touchView.positionIndicator(true);
        }else{
            touchView.refreshIndicator();
        }
    }

    private void setNoDataListener() {
        touchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double ratio) {
                // Skips the callback when there are no records, since the clamp below would give
                // index -1.
                if(dataList.size() == 0 ||context == null){
                    return;
                }
                // Maps the indicator ratio onto the x-axis: with 420 records, ratio 0.5 gives
                // index 210, and ratio 1.0 gives 420, clamped to 419.
                int index = (int) (ratio * rateChart.getXAxis().getAxisMaximum());
                if(index >= dataList.size()){
                    index = dataList.size() - 1;
                }

                // Gap minutes show the awake string or "--" and the chart highlight is removed,
                // the same handling as the zero-value branch of updateHighlightInfo.
                if(dataList.get(index).isAwakeMin() == true){
                    valueText.setText(context.getString(R.string.sleep_apnea_result_awake));
                }else{
                    valueText.setText(context.getString(R.string.heart_rate_value_day, "--"));
                }
                dateText.setText(timeFormat.format(dataList.get(index).getDetectTimeMin()));
                rateChart.highlightValue(null,false);
                refresh();
            }

            @Override
            public void onHighlight(double ratio,float yVel) {
            }
        });
    }

    private void refresh() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ratio is read before the layout changes so the indicator can be put back at the same
        // relative position.
        double currIndicatorRatio = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            // 延时200ms后按原比例恢复指示条位置
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig,
                    foldState -> rateChart.postDelayed(() -> touchView.moveIndicatorByPercent(currIndicatorRatio), 200L));
        }
    }

    /**
     * The bean must be non-null; heartPosition is not used. Fields are set before setDataList
     * because showData, the axis labels and the landscape extras read them.
     */
    public void bindData(SleepMeasureBean dailyMeasureBean, int heartPosition) {
        fromType = dailyMeasureBean.getSleepLatency();
        sleepTime = dailyMeasureBean.getStartTime();//入睡时间
        wakeTime = dailyMeasureBean.getEndTime();//醒来时间
        isNoDayData = dailyMeasureBean.isHasData();

        Logger2.info(TAG, "homeMeasureBean==="+dailyMeasureBean);
        setDataList(dailyMeasureBean.getMinuteDataList());
    }

    /**
     * Same setup as the single-argument constructor; this form is the one used when the view is
     * inflated from an XML layout.
     */
    public SleepDayHeartRateBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to LinearLayout.
     */
    public SleepDayHeartRateBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


}
