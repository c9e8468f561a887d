/*
 * Configures a line chart for percentage readings, on an 80 to 100 range by default, with dashed
 * vertical grid lines, percent labels on the right axis, and no zooming or highlighting, while
 * dragging stays on. The attribute constructors run chart, x-axis and y-axis setup in that order.
 * init, which the library's chart constructor calls, swaps in OxygenLineChartRenderer.
 * calculateOffsets replaces the computed margins with fixed ones. setMinNum widens the range
 * downward and reruns the y-axis setup.
 */
package com.hihonor.heartstudy.view.respiresleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.hihonor.heartstudy.R;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import app.chart.oxygen.DayAxisLabelRenderer;
import app.chart.oxygen.OxygenLineChartRenderer;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import com.github.mikephil.charting.components.AxisBase;

public class OxygenLineChart extends LineChart {
    public RectF contentRect = new RectF();
    /**
     * maxValue and minValue are read only by configureYAxis, so changes apply when that method
     * runs again.
     */
    public float maxValue = 100;
    public float minValue = 80;

    /**
     * This constructor skips all chart and axis setup; only the attribute constructors apply it.
     */
    public OxygenLineChart(Context context) {
        super(context);
    }

    public OxygenLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart();
        configureXAxis();
        configureYAxis();
    }

    public OxygenLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureChart();
        configureXAxis();
        configureYAxis();
    }

    private void configureChart() {
        //整个图的border
        setDrawBorders(true);
        setBorderColor(getResources().getColor(R.color.chart_board_E5E5E5));
        setBorderWidth(0.5f);
        getDescription().setEnabled(false);

        getLegend().setEnabled(false);
        setPinchZoom(false);
        setScaleEnabled(false);


        setDrawGridBackground(false);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(false);
        setDoubleTapToZoomEnabled(false);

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
        leftAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The hidden left axis gets the same range as the visible right one. Data sets plot
        // against the left axis by default, so this range places the line and keeps it aligned
        // with the right axis grid.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(false);
        leftAxis.setDrawLabels(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setTextColor(getContext().getColor(R.color.grey_38));
        rightAxis.setTextSize(10f);
        rightAxis.setAxisMaximum(maxValue);
        rightAxis.setAxisMinimum(minValue);
        // Five forced labels split the range into four steps. For 80 to 100 they fall at 80, 85,
        // 90, 95 and 100.
        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Values at or below zero get no label. Others are truncated and suffixed, so 92.7
                // shows as 92%.
                if (value > 0) {
                    return (int) value + "%";
                } else {
                    return "";
                }

            }
        });
    }

    @Override
    public void init() {
        super.init();
        // Replaces the default line renderer during construction, before any data is drawn.
        this.mRenderer = new OxygenLineChartRenderer(this, this.mAnimator, this.mViewPortHandler, getContext());
    }

    @Override
    public void calculateOffsets() {
        // Legend offsets go into contentRect. The viewport is then forced to margins of 12 dp left
        // and top, 40 dp right and 18 dp bottom. Both matrices are rebuilt afterwards so that
        // values map onto the new content area.
        calculateLegendOffsets(contentRect);
        this.mViewPortHandler.restrainViewPort(UiUtils.dpToPx(12), UiUtils.dpToPx(12), UiUtils.dpToPx(40), UiUtils.dpToPx(18));
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    public void setMinNum(int minNum) {
        this.minValue = minNum;
        // 下调最小值，直到区间能被 5 和 4 整除
        while ((maxValue - minValue) % 5 != 0 ||
                (maxValue - minValue) % 4 != 0) {
            // Example: with maxValue 100 and minNum 83 the span grows 17, 18, 19, 20 and stops at
            // a minimum of 80. The span must be a multiple of 20 to give whole-number steps
            // between five labels.
            minValue = minValue - 1;
        }
        configureYAxis();
    }
}
