package com.hihonor.heartstudy.view.respiresleepchart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayLandscapeActivity;

import e.d.a.a.e.i;
import e.d.a.a.e.j;
import e.d.a.a.h.l_2;
import image.zoom.a_2;
import app.chart.oxygen.DayAxisLabelRenderer;
import app.dralenor.chart.SleepHeartRateRenderer;
import app.util2.Logger2;
import dralenor.util.UiUtils;

import java.util.ArrayList;

/**
 * Line chart with a fixed Y range up to 120. It is configured only by the two-argument
 * constructor.
 */
public class SleepRateLineChart extends LineChart {
    public static final String TAG = "SleepRateLineChart";
    public RectF contentRect = new RectF();


    public SleepRateLineChart(Context context) {
        // No configure methods run here or in the three-argument constructor, so those charts keep
        // the library defaults.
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
        getDescription().g(false);
        getLegend().g(false);
        setPinchZoom(true);
        setDrawGridBackground(false);
        setDragEnabled(true);
        setExtraBottomOffset(1f);
        setTouchEnabled(true);
        setDragDecelerationFrictionCoef(0.9f);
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
        leftAxis.n0(getContext().getColor(R.color.chart_grid_color_cc));
        leftAxis.h(a_2.d());
        leftAxis.c0(120);
        leftAxis.e0(1);
        leftAxis.h0(false);
        leftAxis.m0(false);
        leftAxis.q0(1);
        leftAxis.g(false);
        leftAxis.j0(true);

        j rightAxis = getAxisRight();
        rightAxis.n0(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.j(Typeface.DEFAULT);
        rightAxis.h(getContext().getColor(R.color.grey_38));
        rightAxis.i(10f);
        rightAxis.c0(120);
        rightAxis.e0(0);
        rightAxis.r0(5, true);
        rightAxis.h0(true);
        rightAxis.g0(false);
        rightAxis.N0(false);
        rightAxis.m0(false);
        // With the right axis starting at 0, the bottom label is blank. Other values are truncated
        // to whole numbers.
        rightAxis.u0(new l_2() {
            @Override
            public String c(float value, e.d.a.a.e.a_2 axis) {
                // Logs once per label each time the axis labels are formatted.
                Logger2.info(TAG, "value " + value);
                if (value > 0) {
                    return (int)value+"";
                } else {
                    return "";
                }

            }
        });
    }

    @Override
    public void I() {
        super.I();
        // This runs after super.I(), so this renderer replaces whatever super.I() installed.
        setRenderer(new SleepHeartRateRenderer(this, this.u, this.t, getContext()));
    }

    @Override
    public void q() {
        // Only a chart whose own context is HeartDayLandscapeActivity uses the base offset
        // calculation. A context that merely wraps that activity takes the fixed-offset branch.
        if(getContext() instanceof HeartDayLandscapeActivity){
            super.q();
        }else {
            // This branch skips super.q() and applies fixed dp offsets.
            b0(contentRect);
            this.t.U(UiUtils.dpToPx(12), UiUtils.dpToPx(12), UiUtils.dpToPx(32), UiUtils.dpToPx(18));
            G0();
            H0();
        }


    }
}
