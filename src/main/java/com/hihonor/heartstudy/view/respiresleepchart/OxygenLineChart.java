package com.hihonor.heartstudy.view.respiresleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.hihonor.heartstudy.R;

import e.d.a.a.e.i;
import e.d.a.a.e.j;
import e.d.a.a.h.l_2;
import image.zoom.a_2;
import app.chart.oxygen.DayAxisLabelRenderer;
import app.chart.oxygen.OxygenLineChartRenderer;
import dralenor.util.UiUtils;

import java.util.ArrayList;

/**
 * Line chart whose Y range defaults to 80 to 100. Only the constructors that take attributes apply
 * the configuration.
 */
public class OxygenLineChart extends LineChart {
    public RectF contentRect = new RectF();
    public float maxValue = 100;
    public float minValue = 80;

    public OxygenLineChart(Context context) {
        // No configure methods run here, so the chart keeps the library defaults.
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
        getDescription().g(false);

        getLegend().g(false);
        setPinchZoom(false);
        setScaleEnabled(false);


        setDrawGridBackground(false);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(false);
        setDoubleTapToZoomEnabled(false);

    }

    private void configureXAxis() {
        i xAxis = getXAxis();
        xAxis.j(Typeface.DEFAULT);
        xAxis.i(10f);
        xAxis.A0(i.a_2.BOTTOM);
        xAxis.t0(1f);
        xAxis.h(getContext().getColor(R.color.grey_38));
        xAxis.h0(true);
        xAxis.n0(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.g0(false);
        xAxis.r0(5, true);
        xAxis.r(8f, 8f, 0f);
        xAxis.j0(true);
        xAxis.e0(0f);
        xAxis.y0(true);
        xAxis.A0(i.a_2.BOTTOM);
        DayAxisLabelRenderer renderer = new DayAxisLabelRenderer(t, xAxis, b(j.a_2.LEFT), -1, new ArrayList<>());
        setXAxisRenderer(renderer);
    }

    private void configureYAxis() {
        j leftAxis = getAxisLeft();
        leftAxis.j(Typeface.DEFAULT);
        leftAxis.n0(getContext().getColor(R.color.chart_board_E5E5E5));
        leftAxis.h(a_2.d());
        leftAxis.c0(maxValue);
        leftAxis.e0(minValue);
        leftAxis.h0(false);
        leftAxis.m0(false);
        leftAxis.r0(5, true);
        leftAxis.g(false);
        leftAxis.j0(true);

        j rightAxis = getAxisRight();
        rightAxis.n0(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.j(Typeface.DEFAULT);
        rightAxis.h(getContext().getColor(R.color.grey_38));
        rightAxis.i(10f);
        rightAxis.c0(maxValue);
        rightAxis.e0(minValue);
        rightAxis.r0(5, true);
        rightAxis.h0(true);
        rightAxis.g0(false);
        rightAxis.N0(false);
        rightAxis.m0(false);
        // Labels are truncated, not rounded: 97.6 shows as "97%". Values at or below zero get no
        // label.
        rightAxis.u0(new l_2() {
            @Override
            public String c(float value, e.d.a.a.e.a_2 axis) {
                if (value > 0) {
                    return (int) value + "%";
                } else {
                    return "";
                }

            }
        });
    }

    @Override
    public void I() {
        super.I();
        // This runs after super.I(), so the assignment replaces whatever super.I() left in r.
        this.r = new OxygenLineChartRenderer(this, this.u, this.t, getContext());
    }

    @Override
    public void q() {
        // super.q() is not called. The offsets below are fixed dp values and do not depend on
        // content.
        b0(contentRect);
        this.t.U(UiUtils.dpToPx(12), UiUtils.dpToPx(12), UiUtils.dpToPx(40), UiUtils.dpToPx(18));
        G0();
        H0();
    }

    /**
     * Steps minValue down until the span is a multiple of 20. For example, max 100 and min 87 give
     * a span of 13, so min ends at 80. If minNum is above maxValue, the span is negative and
     * minValue stays at or above maxValue.
     */
    public void setMinNum(int minNum) {
        this.minValue = minNum;
        // 下调最小值，直到区间能被 5 和 4 整除
        while ((maxValue - minValue) % 5 != 0 ||
                (maxValue - minValue) % 4 != 0) {
            minValue = minValue - 1;
        }
        // Rebuilds both Y axes so the new minimum takes effect. This also installs a new label
        // formatter.
        configureYAxis();
    }
}
