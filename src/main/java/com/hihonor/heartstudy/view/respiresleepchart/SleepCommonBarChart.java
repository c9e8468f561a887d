/*
 * Draws a bar chart whose renderer, value range and bar colours follow chartType. chartType comes
 * from the layout attributes, or is TYPE_ONE with the plain constructor. configureByType installs
 * the renderer before setColors, because setColors and setBarEntry forward only to the three known
 * renderer classes. It then builds both axes from labelCount, maxValue, minValue, dataType and
 * allLabels. The label and data-type setters rebuild the x-axis label renderer. The range setters
 * round the bounds and rebuild the y axes.
 */
package com.hihonor.heartstudy.view.respiresleepchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import dralenor.util.UiUtils;
import app.chart.oxygen.DayWeekMonthBarRenderer;
import app.chart.oxygen.DayBarRenderer;
import app.chart.oxygen.WeekBarRenderer;
import app.chart.oxygen.DayAxisLabelRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准的柱状图，提供柱状图的配置和封装显示，数据从外部提供
 */
public class SleepCommonBarChart extends BarChart {
    /**
     * chartType values; anything other than TYPE_ONE or TYPE_TWO is configured like TYPE_THREE.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final float BORDER_WIDTH = 0.5f;

    public int labelCount = 5;
    public float maxValue = 100;
    public float minValue = 0;

    public RectF contentRect = new RectF();

    public List<String> allLabels = new ArrayList<>();
    public int dataType = -2;
    public int chartType ;

    private int resolveColor(int colorId) {
        return BaseApplication.getAppContext().getColor(colorId);
    }

    public SleepCommonBarChart(Context context) {
        super(context);
        chartType = TYPE_ONE;
        configureByType();
    }

    public SleepCommonBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepCommonBarChart);
        // Reads the first attribute of the SleepCommonBarChart styleable, with 1 (TYPE_ONE) when
        // it is unset. The array is recycled before configuration.
        this.chartType = typedArray.getInt(0, 1);
        typedArray.recycle();
        configureByType();
    }

    private void configureChart() {
        setDrawBorders(true);
        setBorderColor(getContext().getColor(R.color.chart_board_E5E5E5));
        setBorderWidth(BORDER_WIDTH);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setDrawGridBackground(false);
        setDragEnabled(true);
        setExtraBottomOffset(1f);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(false);
        setDrawBarShadow(false);
        setHighlightFullBarEnabled(false);
        setScaleEnabled(false);
        setNoDataText("");
    }

    private void configureByType() {
        configureChart();
        if (chartType == TYPE_ONE) {
            // Each branch replaces the bar renderer the library installed, sets the range, and
            // passes normal and highlight colour arrays of equal length.
            this.mRenderer = new DayBarRenderer(this, mAnimator, mViewPortHandler);
            // Range 0 to 200 with five labels, so steps of 50.
            maxValue = 200;
            minValue = 0;
            labelCount = 5;
            setColors(new int[]{resolveColor(R.color.orange_f46629_60), resolveColor(R.color.blue_256fff_60p), resolveColor(R.color.orange_f46629_60)},
                    new int[]{resolveColor(R.color.orange_f46629), resolveColor(R.color.blue_256fff), resolveColor(R.color.orange_f46629)});
        } else if (chartType == TYPE_TWO) {
            this.mRenderer = new WeekBarRenderer(this, mAnimator, mViewPortHandler);
            maxValue = 100;
            // Range 80 to 100, so steps of 5.
            minValue = 80;
            labelCount = 5;
            setColors(new int[]{resolveColor(R.color.orange_f46629_60), resolveColor(R.color.colorBarChartBase_60)},
                    new int[]{resolveColor(R.color.orange_f46629), resolveColor(R.color.colorBarChartBase)});
        } else {
            this.mRenderer = new DayWeekMonthBarRenderer(this, mAnimator, mViewPortHandler);
            // Range 0 to 40, so steps of 10.
            maxValue = 40;
            minValue = 0;
            labelCount = 5;
            setColors(new int[]{resolveColor(R.color.colorBarChartBase_60), resolveColor(R.color.sleep_light_danger_60),
                            resolveColor(R.color.bisque_FF9700_60), resolveColor(R.color.orange_f46629_60), resolveColor(R.color.color_cc_60)},
                    new int[]{resolveColor(R.color.colorBarChartBase), resolveColor(R.color.sleep_light_danger),
                            resolveColor(R.color.bisque_FF9700), resolveColor(R.color.orange_f46629), resolveColor(R.color.color_cc)});
        }

        configureXAxis();
        configureYAxis();
    }

    private void configureXAxis() {
        XAxis xAxis = getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getContext().getColor(R.color.chart_grid_color_cc));
        xAxis.setDrawAxisLine(false);
        xAxis.enableGridDashedLine(8f, 8f, 0f);
        xAxis.setTextColor(getContext().getColor(R.color.grey_38));
        xAxis.setDrawGridLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // A new label renderer is built on every call and receives the current dataType and the
        // allLabels list.
        DayAxisLabelRenderer mRendererXAxis = new DayAxisLabelRenderer(getViewPortHandler(), xAxis, getTransformer(YAxis.AxisDependency.LEFT),
                dataType, allLabels);

        setXAxisRenderer(mRendererXAxis);

    }

    private void configureYAxis() {
        YAxis rightAxis = getAxisRight();
        rightAxis.setTextColor(getContext().getColor(R.color.grey_38));
        rightAxis.setGridColor(getContext().getColor(R.color.chart_board_E5E5E5));
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMaximum(maxValue);
        rightAxis.setAxisMinimum(minValue);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setLabelCount(labelCount, true);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);

        YAxis leftAxis = getAxisLeft();
        // The left axis is hidden but gets the same range, because bar data plots against it by
        // default and must line up with the right axis grid.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(labelCount, true);
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Zero gets no label, so the bottom line is blank when minValue is 0. Other values
                // are truncated to whole numbers.
                if (value == 0) {
                    return "";
                } else {
                    return "" + (int) value;
                }
            }
        });
    }

    /**
     * 将普通颜色和高亮颜色传给当前的柱状图渲染器
     *
     * @param barNormalColors 普通颜色
     * @param barHighColors 高亮颜色
     */
    public void setColors(int[] barNormalColors, int[] barHighColors) {
        // Any other renderer, or none, ignores the colours.
        if (mRenderer != null && mRenderer instanceof DayBarRenderer) {
            ((DayBarRenderer) mRenderer).setColors(barNormalColors, barHighColors);
        } else if (mRenderer != null && mRenderer instanceof WeekBarRenderer) {
            ((WeekBarRenderer) mRenderer).setColors(barNormalColors, barHighColors);
        } else if (mRenderer != null && mRenderer instanceof  DayWeekMonthBarRenderer) {
            ((DayWeekMonthBarRenderer) mRenderer).setColors(barNormalColors, barHighColors);
        }
    }

    @Override
    public void calculateOffsets() {
        calculateLegendOffsets(contentRect);
        // Fixed margins replace the computed offsets: 12 dp left and top, 32 dp right, 18 dp
        // bottom. The matrices are rebuilt so that values map onto the new area.
        this.mViewPortHandler.restrainViewPort(UiUtils.dpToPx(12), UiUtils.dpToPx(12), UiUtils.dpToPx(32), UiUtils.dpToPx(18));
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    public void setAllLabel(List<String> allLabels) {
        // The labels are copied into this chart's own list, which is the list the label renderer
        // receives. A null argument throws from addAll.
        this.allLabels.clear();
        this.allLabels.addAll(allLabels);
        configureXAxis();
    }

    public void setBarEntry(BarEntry barEntry) {
        // The entry goes to whichever known renderer is installed; otherwise the call does
        // nothing.
        if (mRenderer != null && mRenderer instanceof DayBarRenderer) {
            ((DayBarRenderer) mRenderer).setHighlightEntry(barEntry);
        } else if (mRenderer != null && mRenderer instanceof WeekBarRenderer) {
            ((WeekBarRenderer) mRenderer).setHighlightEntry(barEntry);
        } else if (mRenderer != null && mRenderer instanceof  DayWeekMonthBarRenderer) {
            ((DayWeekMonthBarRenderer) mRenderer).setHighlightEntry(barEntry);
        }
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        configureXAxis();
    }

    public void setMaxNum(int maxNum) {
        // Integer division adds headroom and rounds to tens, then the loop lifts the value to a
        // multiple of 20. Example: maxNum 123 gives 173 / 10 * 10 = 170, then steps up to 180.
        maxValue = ((maxNum + 50) / 10) * 10;
        // 上调最大值，直到能被 5 和 4 整除
        while (maxValue % 5 != 0 || maxValue % 4 != 0) {
            maxValue = maxValue + 1;
        }
        configureYAxis();
    }

    /**
     * The span is measured from the current maxValue, so call setMaxNum first when setting both
     * bounds.
     */
    public void setMinNum(int minNum) {
        this.minValue = minNum;
        // 下调最小值，直到区间能被 5 和 4 整除
        while ((maxValue - minValue) % 5 != 0 ||
                (maxValue - minValue) % 4 != 0) {
            // Example: maxValue 180 and minNum 50 give a span of 130. Lowering the minimum to 40
            // makes it 140, a multiple of 20.
            minValue = minValue - 1;
        }
        configureYAxis();
    }
}
