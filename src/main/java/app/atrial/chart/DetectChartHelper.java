/*
 * Draws a scrolling single-line chart on an MPAndroidChart LineChart through one shared instance.
 * setupChart runs first: it turns off touch, axes, legend and description, fixes the x range to
 * 0..startIndex, sorts the entries by x and installs the first data set. appendPoint then shifts
 * every stored entry one unit left, drops the head once it passes below zero and adds the new
 * value at nextX, rebuilding the whole data set on each call. appendPoint returns without drawing
 * while the chart has no data set, so it depends on setupChart having run.
 */
package app.atrial.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import java.util.Collections;
import java.util.List;

/**
 * 检测折线图绘制
 */
public class DetectChartHelper {
    /**
     * Passed to the hidden left axis as its label count.
     */
    public static final int LABEL_COUNT = 50;
    /**
     * Fill level for the area under the curve: the gradient fill runs from the line down to this y
     * value.
     */
    public static final int MIN_VALUE = -300 * 1000;
    public static final int MAX_TIME_GAP = 30 * 1000;
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DetectChartHelper instance;
    /**
     * X coordinate that every appended point receives; setupChart overwrites it with startIndex,
     * which is also the right edge of the x axis.
     */
    public int nextX = 100;

    public static DetectChartHelper getInstance() {
        if (instance == null) {
            synchronized (DetectChartHelper.class) {
                if (instance == null) {
                    instance = new DetectChartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new styled data set over the given list on every redraw: line and value text in the
     * resource colour, gradient fill, no point circles, and a cubic Bezier curve.
     */
    private LineDataSet createDataSet(List<Entry> entryList) {
        int lineColor = BaseApplication.getAppContext().getColor(R.color.detect_chart_line_color);
        LineDataSet dataSet = new LineDataSet(entryList, "");
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.gradual_color_bg));
        dataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return MIN_VALUE;
            }
        });
        dataSet.setColor(lineColor);
        dataSet.setLineWidth(1F);
        dataSet.setValueTextColor(lineColor);
        dataSet.setDrawCircles(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        return dataSet;
    }

    /**
     * The list is edited in place, so the caller's list always holds the points currently drawn.
     */
    public void appendPoint(List<Entry> entryList, LineChart detectChart, float value) {
        if (detectChart == null || detectChart.getData() == null
            || detectChart.getData().getDataSetCount() <= 0) {
            return;
        }
        // With no points yet, the first value goes straight to nextX and nothing is shifted.
        if (entryList.size() == 0) {
            entryList.add(new Entry(nextX, value));
        } else {
            boolean removeFirst = false;
            // Moves each point one unit left. With nextX = 100 and points at 0..100, they end at
            // -1..99, and the one at -1 sets removeFirst.
            for (Entry entry : entryList) {
                float x = entry.getX() - 1f;
                if (x < 0) {
                    removeFirst = true;
                }
                entry.setX(x);
            }
            // Only index 0 is removed, which relies on the list being in ascending x order. Each
            // call shifts by exactly one unit, so at most one point can turn negative per call.
            if (removeFirst) {
                entryList.remove(0);
            }
            entryList.add(new Entry(this.nextX, value));
        }
        // A new LineData replaces the old one on each point, and invalidate triggers the redraw.
        LineData data = new LineData(createDataSet(entryList));
        data.setDrawValues(false);
        detectChart.setData(data);
        detectChart.invalidate();
    }

    /**
     * 首次初始化
     *
     * @param entryList 存储点信息
     * @param detectChart 图表
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public void setupChart(List<Entry> entryList, LineChart detectChart, int startIndex) {
        // New points from appendPoint will enter at startIndex, the rightmost x value.
        nextX = startIndex;
        detectChart.setDragEnabled(false);
        detectChart.setScaleEnabled(false);
        detectChart.getDescription().setEnabled(false);
        detectChart.getLegend().setEnabled(false);
        detectChart.getAxisRight().setEnabled(false);
        detectChart.getAxisLeft().setEnabled(false);
        detectChart.getXAxis().setEnabled(false);
        detectChart.setDrawGridBackground(false);
        detectChart.setHighlightPerTapEnabled(false);
        // set Y axis
        YAxis leftAxis = detectChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setLabelCount(LABEL_COUNT);
        int detectChartColor = Color.parseColor("#ebebeb");
        int detectTextColor = Color.parseColor("#999999");
        leftAxis.setGridColor(detectChartColor);
        leftAxis.setTextColor(detectTextColor);
        leftAxis.setAxisLineColor(detectChartColor);
        // set x axis
        XAxis xAxis = detectChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x window is fixed to 0..startIndex, so points scroll from the right edge and leave
        // once their x drops below 0.
        float gapTime = 0f;
        xAxis.setAxisMinimum(gapTime);
        xAxis.setAxisMaximum(startIndex);
        xAxis.setLabelCount(startIndex);
        // Sorting keeps the ascending order that appendPoint's removal of index 0 depends on.
        Collections.sort(entryList, new EntryXComparator());
        LineData data = new LineData(createDataSet(entryList));
        data.setDrawValues(false);
        detectChart.setData(data);
        detectChart.invalidate();
    }
}
