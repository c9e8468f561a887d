/*
 * Configures an MPAndroidChart LineChart with a fixed Y range of 0 to 160 labelled only on the
 * right, five forced X labels, and custom renderers for the X axis and the line. Only the
 * constructor used for XML inflation applies this setup. The library calls init while
 * constructing, which swaps in a MeasureLineRenderer. setLabel and setPointX store their value and
 * rebuild the X-axis renderer. calculateOffsets keeps the library layout in the two landscape
 * activities and uses fixed padding everywhere else.
 */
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

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import dralenor.util.UiUtils;

import app.util2.Logger2;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;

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
    /**
     * Stored by setPointX, which also rebuilds the X-axis renderer.
     */
    public double pointX;
    /**
     * Passed to each new HeartLineRenderer; it is null until setLabel runs, so the renderer built
     * in the constructor receives null.
     */
    public String label;

    public MeasureLineChart(Context context) {
        super(context);
    }

    public MeasureLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart(this);
        // Builds the X-axis renderer with label still null; setLabel later replaces it with one
        // that has the label.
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
        chart.getDescription().setEnabled(false);
        //隐藏图例
        chart.getLegend().setEnabled(false);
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

    private void setXChartData(LineChart mCharts) {
        //获取X轴对象，可以设置相应属性
        XAxis xAxis = mCharts.getXAxis();
        xAxis.setTypeface(Typeface.DEFAULT);
        //字体大小
        xAxis.setTextSize(10.0F);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//在底部
        //设置X轴坐标之间的最小间隔
        xAxis.setSpaceMin(1f);
        //X轴标签字体颜色
        xAxis.setTextColor(getContext().getColor(R.color.grey_38));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.setDrawAxisLine(false);
        //设置X轴刻度数量
        xAxis.setLabelCount(X_LABEL_COUNT, true);
        xAxis.enableGridDashedLine(8f, 8f, 0f);
        //设置X 轴的绘制在最后
        xAxis.setDrawLabels(true);
        //设置X轴坐标的最小值
        xAxis.setAxisMinimum(0);
        // Keeps the first and last X labels inside the chart rather than centered past its edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A new renderer is built on every call so that it picks up the current label.
        mCharts.setXAxisRenderer(new HeartLineRenderer(
                mCharts.getViewPortHandler(),
                xAxis,
                mCharts.getTransformer(YAxis.AxisDependency.LEFT),
                label));
    }

    private void setY(LineChart mCharts) {
        //获取左边Y轴对象
        YAxis mLeftAxis = mCharts.getAxisLeft();
        // The left axis is disabled but still holds the 0 to 160 range used by the left-axis
        // transformer, which the X-axis renderer maps through.
        mLeftAxis.setTypeface(Typeface.DEFAULT);
        //设置Y 坐标轴 绘制的边框色
        mLeftAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        //设置左Y轴值的绘制颜色
        mLeftAxis.setTextColor(ColorTemplate.getHoloBlue());
        //设置Y轴坐标最大值
        mLeftAxis.setAxisMaximum(MAX_Y_VALUE);
        //设置Y轴坐标最小值
        mLeftAxis.setAxisMinimum(0f);
        mLeftAxis.setDrawGridLines(false);//是否有横向坐标轴
        mLeftAxis.setGranularityEnabled(false);
        mLeftAxis.setLabelCount(1);
        //左Y轴不显示
        mLeftAxis.setEnabled(false);
        mLeftAxis.setDrawLabels(true);

        YAxis mRightAxis = mCharts.getAxisRight();
        //设置 Y 坐标 轴绘制的边框色
        mRightAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        mRightAxis.setTypeface(Typeface.DEFAULT);
        //设置Y轴值的绘制颜色
        mRightAxis.setTextColor(getContext().getColor(R.color.grey_38));
        //字体大小
        mRightAxis.setTextSize(DEFAULT_TEXT_SIZE);
        //设置Y轴坐标最大值
        mRightAxis.setAxisMaximum(MAX_Y_VALUE);
        //设置根据坐标轴最小值
        mRightAxis.setAxisMinimum(0f);
        //设置Y轴刻度数量 展示y轴个数
        mRightAxis.setLabelCount(Y_LABEL_COUNT, true);
        //是否网格线
        mRightAxis.setDrawGridLines(true);
        //是否绘制右侧分割线
        mRightAxis.setDrawAxisLine(false);
        mRightAxis.setDrawZeroLine(false);
        mRightAxis.setGranularityEnabled(false);
        // With five forced labels over 0 to 160, the values are 0, 40, 80, 120 and 160; this
        // formatter logs each one, blanks zero and negatives, and drops any fraction.
        mRightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                Logger2.info("rightAxis FormattedValue", "value " + value);
                if (value > 0) {
                    return "" + (int) value;
                } else {
                    return "";
                }
            }
        });
    }

    @Override
    public void init() { // chart initializing
        super.init();
        // Called from the library's constructor, so the custom line renderer is in place before
        // any data is drawn.
        setRenderer(new MeasureLineRenderer(
                this,
                mAnimator,
                mViewPortHandler,
                this.getContext()));
    }

    @Override
    public void calculateOffsets() {
        // In either landscape activity the library computes offsets itself; any other host gets
        // fixed padding of 12 dp left, top and bottom and 32 dp right, followed by the matrix
        // updates that map values into that area.
        if (getContext() instanceof HeartDayLandscapeActivity
                || getContext() instanceof com.hihonor.heartstudy.activity.attention.HeartDayLandscapeActivity) {
            super.calculateOffsets();
        } else {
            calculateLegendOffsets(viewPortRect);
            mViewPortHandler.restrainViewPort(
                    UiUtils.dpToPx(12),
                    UiUtils.dpToPx(12),
                    UiUtils.dpToPx(32),
                    UiUtils.dpToPx(12));
            prepareOffsetMatrix();
            prepareValuePxMatrix();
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
