package com.hihonor.heartstudy.view.chart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayLandscapeActivity;

import app.dralenor.chart.HeartLineRenderer;
import app.dralenor.chart.MeasureLineRenderer;

import e.d.a.a.e.i;
import e.d.a.a.h.l_2;
import image.zoom.a_2;
import dralenor.util.UiUtils;

import app.util2.Logger2;

/**
 * Line chart whose Y range is fixed at 0..MAX_Y_VALUE.
 */
public class MeasureLineChart extends LineChart {

    /**
     * 绘制边框的宽度 DP
     */
    public static final float BORDER_WIDTH = 0.5f;
    /**
     * 最大值
     */
    public static final float MAX_Y_VALUE = 160f;
    /**
     * DRAG_FRICTION 拖动摩擦系数
     */
    public static final float DRAG_FRICTION = .9f;
    /**
     * X 轴label 数量
     */
    public static final int X_LABEL_COUNT = 5;
    /**
     * Y 轴label 数量
     */
    public static final int Y_LABEL_COUNT = 5;
    /**
     * DEFAULT_TEXT_SIZE
     */
    public static final int DEFAULT_TEXT_SIZE = 10;
    /**
     * X 轴字体大小
     */
    public static final float X_TEXT_SIZE = 10.0F;

    /**
     * RectF
     */
    public RectF viewPortRect = new RectF();
    public double pointX;
    public String label;

    public MeasureLineChart(Context context) {
        super(context);
    }

    /**
     * Only this constructor configures the chart; the other two leave library defaults.
     */
    public MeasureLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart(this);
        // label is still null here; setLabel rebuilds the X renderer with the real value.
        setXChartData(this);
        setY(this);
    }

    public MeasureLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void configureChart(LineChart chart) {
        //是否在折线图上添加边框(默认false)
        chart.setDrawBorders(true);
        //边框颜色
        chart.setBorderColor(getResources().getColor(R.color.chart_board_E5E5E5));
        //边框宽度dp
        chart.setBorderWidth(BORDER_WIDTH);
        //隐藏描述
        chart.getDescription().g(false);
        //隐藏图例
        chart.getLegend().g(false);
        //允许同时缩放XY轴
        chart.setPinchZoom(true);
        //不绘制网格背景
        chart.setDrawGridBackground(false);
        //是否可以拖动
        chart.setDragEnabled(true);

        chart.setExtraBottomOffset(1);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(DRAG_FRICTION);
    }

    /**
     * Installs a new HeartLineRenderer each call with the current label.
     */
    private void setXChartData(LineChart mCharts) {
        //获取X轴对象，可以设置相应属性
        i xAxis = mCharts.getXAxis();
        xAxis.j(Typeface.DEFAULT);
        //字体大小
        xAxis.i(10.0F);
        xAxis.A0(i.a_2.BOTTOM);//在底部
        //设置X轴坐标之间的最小间隔
        xAxis.t0(1f);
        //X轴标签字体颜色
        xAxis.h(getContext().getColor(R.color.grey_38));
        xAxis.h0(true);
        xAxis.n0(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.g0(false);
        //设置X轴刻度数量
        xAxis.r0(X_LABEL_COUNT, true);
        xAxis.r(8f, 8f, 0f);
        //设置X 轴的绘制在最后
        xAxis.j0(true);
        //设置X轴坐标的最小值
        xAxis.e0(0);
        xAxis.y0(true);
        xAxis.A0(i.a_2.BOTTOM);
        mCharts.setXAxisRenderer(new HeartLineRenderer(
                mCharts.getViewPortHandler(),
                xAxis,
                mCharts.b(e.d.a.a.e.j.a_2.LEFT),
                label));
    }

    private void setY(LineChart mCharts) {
        //获取左边Y轴对象
        e.d.a.a.e.j mLeftAxis = mCharts.getAxisLeft();
        mLeftAxis.j(Typeface.DEFAULT);
        //设置Y 坐标轴 绘制的边框色
        mLeftAxis.n0(getContext().getColor(R.color.chart_board_E5E5E5));
        //设置左Y轴值的绘制颜色
        mLeftAxis.h(a_2.d());
        //设置Y轴坐标最大值
        mLeftAxis.c0(MAX_Y_VALUE);
        //设置Y轴坐标最小值
        mLeftAxis.e0(0f);
        mLeftAxis.h0(false);//是否有横向坐标轴
        mLeftAxis.m0(false);
        mLeftAxis.q0(1);
        //左Y轴不显示
        mLeftAxis.g(false);
        mLeftAxis.j0(true);

        e.d.a.a.e.j mRightAxis = mCharts.getAxisRight();
        //设置 Y 坐标 轴绘制的边框色
        mRightAxis.n0(getContext().getColor(R.color.chart_board_E5E5E5));
        mRightAxis.j(Typeface.DEFAULT);
        //设置Y轴值的绘制颜色
        mRightAxis.h(getContext().getColor(R.color.grey_38));
        //字体大小
        mRightAxis.i(DEFAULT_TEXT_SIZE);
        //设置Y轴坐标最大值
        mRightAxis.c0(MAX_Y_VALUE);
        //设置根据坐标轴最小值
        mRightAxis.e0(0f);
        //设置Y轴刻度数量 展示y轴个数
        mRightAxis.r0(Y_LABEL_COUNT, true);
        //是否网格线
        mRightAxis.h0(true);
        //是否绘制右侧分割线
        mRightAxis.g0(false);
        mRightAxis.N0(false);
        mRightAxis.m0(false);
        mRightAxis.u0(new l_2() {
            @Override
            public String c(float value, e.d.a.a.e.a_2 axis) {
                // Logs every value the axis formats at info level.
                Logger2.info("rightAxis FormattedValue", "value " + value);
                // Non-positive values get no label; others are truncated to an int.
                if (value > 0) {
                    return "" + (int) value;
                } else {
                    return "";
                }
            }
        });
    }

    @Override
    public void I() { // chart initializing
        super.I();
        // Replaces the default renderer with MeasureLineRenderer once base setup is done.
        setRenderer(new MeasureLineRenderer(
                this,
                u,
                t,
                this.getContext()));
    }

    @Override
    public void q() {
        // Matches only when the view's context is one of the two landscape activities itself;
        // those keep the base offset calculation, and a wrapped context gets the fixed offsets.
        if (getContext() instanceof HeartDayLandscapeActivity
                || getContext() instanceof com.hihonor.heartstudy.activity.attention.HeartDayLandscapeActivity) {
            super.q();
        } else {
            b0(viewPortRect);
            // Same fixed offsets as MeasureCombinedChart except a 12dp bottom instead of 18dp.
            t.U(
                    UiUtils.dpToPx(12),
                    UiUtils.dpToPx(12),
                    UiUtils.dpToPx(32),
                    UiUtils.dpToPx(12));
            G0();
            H0();
        }
    }

    public void setPointX(double tempX) {
        this.pointX = tempX;
        setXChartData(this);
    }

    /**
     * 设置X轴标签
     */
    public void setLabel(String label) {
        this.label = label;
        setXChartData(this);
    }
}
