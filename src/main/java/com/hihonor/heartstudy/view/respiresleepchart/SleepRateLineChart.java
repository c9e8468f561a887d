/*
 * Configures a line chart on a fixed 0 to 120 scale, with whole-number labels on the right axis
 * and with pinch zoom, dragging and touch enabled. Only the two-argument constructor runs the
 * chart, x-axis and y-axis setup. init, which the library's chart constructor calls, installs
 * SleepHeartRateRenderer. calculateOffsets keeps the library's automatic margins when the chart is
 * hosted in HeartDayLandscapeActivity and forces fixed margins otherwise.
 */
package com.hihonor.heartstudy.view.respiresleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayLandscapeActivity;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import app.chart.oxygen.DayAxisLabelRenderer;
import app.dralenor.chart.SleepHeartRateRenderer;
import app.util2.Logger2;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import com.github.mikephil.charting.components.AxisBase;

public class SleepRateLineChart extends LineChart {
    public static final String TAG = "SleepRateLineChart";
    public RectF contentRect = new RectF();


    /**
     * Neither this constructor nor the three-argument one applies the chart and axis setup. Charts
     * built through them keep library defaults, apart from the renderer set in init.
     */
    public SleepRateLineChart(Context context) {
        super(context);
    }

    public SleepRateLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart();
        configureXAxis();
        configureYAxis();
    }

    public SleepRateLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void configureChart() {
        setDrawBorders(true);
        setBorderColor(getResources().getColor(R.color.chart_board_E5E5E5));
        setBorderWidth(0.5f);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setPinchZoom(true);
        setDrawGridBackground(false);
        setDragEnabled(true);
        setExtraBottomOffset(1f);
        setTouchEnabled(true);
        // A coefficient of 0.9 lets a fling keep sliding after the finger lifts. Values nearer 0
        // stop it sooner.
        setDragDecelerationFrictionCoef(0.9f);
    }

    private void configureXAxis() {
        XAxis xAxis = getXAxis();
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMin(1f);
        xAxis.setTextColor(getContext().getColor(R.color.grey_38));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(5, true);
        xAxis.enableGridDashedLine(8f, 8f, 0f);
        xAxis.setDrawLabels(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        DayAxisLabelRenderer renderer = new DayAxisLabelRenderer(mViewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT), -1, new ArrayList<>());
        setXAxisRenderer(renderer);
    }

    private void configureYAxis() {
        YAxis leftAxis = getAxisLeft();
        leftAxis.setTypeface(Typeface.DEFAULT);
        leftAxis.setGridColor(getContext().getColor(R.color.chart_grid_color_cc));
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The hidden left axis gets 1 to 120. Data sets plot against the left axis by default, so
        // this range decides where the line is drawn.
        leftAxis.setAxisMaximum(120);
        leftAxis.setAxisMinimum(1);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(1);
        leftAxis.setEnabled(false);
        leftAxis.setDrawLabels(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setTextColor(getContext().getColor(R.color.grey_38));
        rightAxis.setTextSize(10f);
        rightAxis.setAxisMaximum(120);
        rightAxis.setAxisMinimum(0);
        // Five forced labels over 0 to 120 fall at 0, 30, 60, 90 and 120.
        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Every label request is logged, so each axis draw adds one log line per label.
                Logger2.info(TAG, "value " + value);
                // Zero and negative values get no label, so the line at 0 stays blank. Others are
                // truncated, so 90.0 shows as 90.
                if (value > 0) {
                    return (int)value+"";
                } else {
                    return "";
                }

            }
        });
    }

    @Override
    public void init() {
        super.init();
        // Replaces the default line renderer while the chart is still being constructed.
        setRenderer(new SleepHeartRateRenderer(this, this.mAnimator, this.mViewPortHandler, getContext()));
    }

    @Override
    public void calculateOffsets() {
        // In HeartDayLandscapeActivity the library computes offsets from the axes and labels.
        // Elsewhere the margins are fixed at 12 dp left and top, 32 dp right and 18 dp bottom, and
        // both matrices are rebuilt so that values map onto the new content area.
        if(getContext() instanceof HeartDayLandscapeActivity){
            super.calculateOffsets();
        }else {
            calculateLegendOffsets(contentRect);
            this.mViewPortHandler.restrainViewPort(UiUtils.dpToPx(12), UiUtils.dpToPx(12), UiUtils.dpToPx(32), UiUtils.dpToPx(18));
            prepareOffsetMatrix();
            prepareValuePxMatrix();
        }


    }
}
