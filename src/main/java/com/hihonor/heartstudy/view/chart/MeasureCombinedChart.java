/*
 * Configures an MPAndroidChart CombinedChart with fixed content padding, a hidden left axis and a
 * right axis running from zero to maxYValue. Only the constructor used for XML inflation applies
 * this setup; the other two keep library defaults. The library calls init during construction,
 * which installs a CombinedChartRenderer that reports highlights back here. onValueSelected turns
 * a highlighted value into a percentage of the right-axis maximum, which the right-axis renderer
 * then shows. setLabel, setDateType and setAllLabel each store their value and rebuild the X-axis
 * renderer, while setMaxNum rounds the maximum and reapplies the Y setup.
 */
package com.hihonor.heartstudy.view.chart;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.hihonor.heartstudy.R;

import app.dralenor.chart.CombinedChartRenderer;
import app.dralenor.chart.LineHighlightRenderer;
import app.dralenor.chart.ValueLabelRenderer;
import app.dralenor.chart.WeekAxisRenderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.github.mikephil.charting.components.AxisBase;

/**
 * <br>combinedChart 组合图</br>
 */
public class MeasureCombinedChart extends CombinedChart
        implements LineHighlightRenderer.HighlightListener {
    /**
     * BORDER_WIDTH
     */
    public static final float BORDER_WIDTH = 0.5f;
    public static final int Y_LABEL_COUNT = 5;
    /**
     * Upper bound of both Y axes; setMaxNum replaces it, and it takes effect only when setY runs.
     */
    public float maxYValue = 20f;
    /**
     * dateType, label and allLabels are read only when setChartDataX builds a new
     * WeekAxisRenderer, so changes take effect through their setters.
     */
    public int dateType = 1;
    public String label = "";
    public RectF viewPortRect = new RectF();
    /**
     * Created in setY and used by onValueSelected to draw the percentage label; null until setY
     * has run.
     */
    public ValueLabelRenderer rightAxisRenderer;
    public List<String> allLabels = new ArrayList<>();

    public MeasureCombinedChart(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; the X-axis renderer is built only once a label,
     * date type or label list is set.
     */
    public MeasureCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart(this);
        setY(this);
    }

    public MeasureCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void configureChart(CombinedChart chart) {
        //是否在折线图上添加边框(默认false)
        chart.setDrawBorders(true);
        //边框颜色
        chart.setBorderColor(getContext().getColor(R.color.chart_board_E5E5E5));
        //边框宽度(dp)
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
        chart.setDrawBarShadow(false);
        // False - draw highlight indicator on top of each bar entry inside a stack
        // (if applicable).
        chart.setHighlightFullBarEnabled(false);
        //是否可以缩放
        chart.setScaleEnabled(false);
    }

    private void setChartDataX(CombinedChart chart) {
        //获取X轴对象，可以设置相应属性
        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        //设置X轴坐标之间的最小间隔
        xAxis.setGranularity(1f);


        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.setDrawAxisLine(false);

        xAxis.enableGridDashedLine(8f, 8f, 0f);

        xAxis.setTextColor(getContext().getColor(R.color.grey_38));//color
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A new renderer is created on each call because it captures the current dateType, label
        // and allLabels when built; it maps positions through the left-axis transformer.
        chart.setXAxisRenderer(
                new WeekAxisRenderer(
                        chart.getViewPortHandler(),
                        xAxis,
                        chart.getTransformer(YAxis.AxisDependency.LEFT),
                        dateType,
                        label,
                        allLabels));
    }

    private void setY(CombinedChart chart) {
        //获取右边Y轴 对象
        YAxis rightAxis = chart.getAxisRight();
        //设置右Y轴值的绘制颜色
        rightAxis.setTextColor(getContext().getColor(R.color.grey_38));
        rightAxis.setTypeface(Typeface.DEFAULT);
        //设置图表 右边的y轴网格线的颜色
        rightAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.setDrawGridLines(true);
        //设置Y轴坐标最大值
        rightAxis.setAxisMaximum(maxYValue);
        //设置Y轴坐标最小值
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawZeroLine(false);
        //设置Y轴刻度数量
        rightAxis.setLabelCount(Y_LABEL_COUNT, true);
        rightAxis.setEnabled(true);//显示右侧坐标轴
        //不画右侧分割线
        rightAxis.setDrawAxisLine(false);

        //获取左边Y轴对象
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis stays hidden but gets the same 0 to maxYValue range, because the
        // right-axis renderer maps values through the left-axis transformer.
        leftAxis.setTypeface(Typeface.DEFAULT);
        //设置Y轴坐标最大值
        leftAxis.setAxisMaximum(maxYValue);
        //设置Y轴坐标最小值
        leftAxis.setAxisMinimum(0f);

        //左Y轴不显示
        leftAxis.setEnabled(false);
        // 是否网格线
        leftAxis.setDrawGridLines(true);
        leftAxis.setEnabled(false);
        // 不画左侧分割线
        leftAxis.setDrawAxisLine(false);

        //设置右Y轴渲染器
        chart.setRendererRightYAxis(
                rightAxisRenderer = new ValueLabelRenderer(
                        chart.getViewPortHandler(),
                        rightAxis,
                        chart.getTransformer(YAxis.AxisDependency.LEFT)));
        //设置Y轴坐标格式，非正数不显示
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Zero and negative values get an empty label, so the baseline shows no number,
                // and any fraction is dropped by the int cast.
                if (value > 0) {
                    return "" + (int) value;
                } else {
                    return "";
                }
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // Runs from the library's constructor; passing this as the listener makes highlight
        // changes arrive in onValueSelected.
        mRenderer = new CombinedChartRenderer(
                this,
                mAnimator,
                mViewPortHandler,
                this);
    }

    @Override
    public void onValueSelected(String value, float x, float y) {
        // value must parse as a float; with value "8" and a maximum of 20, the label is 8 * 100 /
        // 20 = "40.0%", and Locale.ROOT keeps the decimal point a dot in every locale.
        if (rightAxisRenderer != null) {
            //计算占比
            String str = String.format(Locale.ROOT, "%.1f",
                    Float.valueOf(value) * 100 / this.getAxisRight().getAxisMaximum()) + "%";
            rightAxisRenderer.setLabel(str, x, y);
        }
    }

    @Override
    public void calculateOffsets() {
        // Replaces the library's offset calculation with fixed padding of 12 dp left, 12 dp top,
        // 32 dp right and 18 dp bottom; the two matrix updates must follow so that values map into
        // the new content area.
        calculateLegendOffsets(viewPortRect);
        //设置图表内容区域距离边缘的位置
        mViewPortHandler.restrainViewPort(
                UiUtils.dpToPx(12), //left
                UiUtils.dpToPx(12),
                UiUtils.dpToPx(32), //right
                UiUtils.dpToPx(18));
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    /**
     * 设置X轴标签
     */
    public void setLabel(String label) {
        this.label = label;
        setChartDataX(this);
    }

    /**
     * 设置日期类型
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
        setChartDataX(this);
    }

    /**
     * 设置所有label
     */
    public void setAllLabel(List<String> allLabels) {
        this.allLabels.clear();
        this.allLabels.addAll(allLabels);
        setChartDataX(this);
    }

    public void setNeedDraw(boolean flag) {
        if (mRenderer != null) {
            // Highlight drawing can only be switched on the custom renderer; with no renderer, or
            // a renderer of another type, the call does nothing.
            if (!(mRenderer instanceof CombinedChartRenderer)) {
                return;
            }
            CombinedChartRenderer myRenderer = (CombinedChartRenderer) mRenderer;
            myRenderer.setHighlightEnabled(flag);
        }
    }

    public void setMaxNum(int num) {
        // round up to the next multiple of ten
        this.maxYValue = (num / 10) * 10 + 10;
        // The loop stops at the first multiple of 20; from 30 it counts up to 40, and five forced
        // labels then split the axis into four whole steps: 0, 10, 20, 30 and 40.
        while (true) {
            // stop at a value divisible by both 5 and 4
            if (maxYValue % Y_LABEL_COUNT == 0 && maxYValue % 4 == 0) {
                setY(this);
                break;
            }
            maxYValue += 1;
        }
    }

    public void setBarEntry(BarEntry entry) {
        if (mRenderer != null) {
            if (!(mRenderer instanceof CombinedChartRenderer)) {
                return;
            }
            CombinedChartRenderer mRenderer = (CombinedChartRenderer) this.mRenderer;
            // Passes the chosen bar to the custom renderer; it does nothing unless that renderer
            // is installed.
            mRenderer.setSelectedEntry(entry);
        }
    }
}
