/*
 * Shows one night's blood-oxygen readings as a per-minute chart with a max line and a filled min
 * line, a draggable indicator, and a text readout of the time and value under that indicator. A
 * caller passes a SleepMeasureBean to setHomeMeasureBean, which stores the sleep and wake times
 * and the no-data flag and then calls bindData. bindData builds chart entries from the minute
 * list, writes interpolated values into the entries' data objects across runs of zero readings,
 * and hands the entries to setChartData. The stored dataList is then shared by the chart selection
 * callback, the indicator's no-data callback and the landscape button, which copies it into
 * AppConstants.SLEEP_DAY_MINUTE_LIST before opening SleepOxyLandscapeActivity.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.SleepOxyLandscapeActivity;
import com.hihonor.heartstudy.activity.home.BloodOxygenTipInfoActivity;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.heartstudy.view.respiresleepchart.OxygenLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import bean.measure.SleepMeasureBean;
import dralenor.util.AppConstants;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ListUtils;
import dralenor.util.ThrottledClickListener;
import app.chart.oxygen.ChartEntryProvider;
import app.chart.oxygen.OxygenLineChartRenderer;
import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class SleepDayMeasureOxygenBlock extends LinearLayout {
    private static final String TAG = SleepDayMeasureOxygenBlock.class.getSimpleName();
    private OxygenLineChart chart;
    private HnLineTouchView touchView;
    private HwImageView switchButton;
    private HwImageView infoButton;
    private HwTextView referenceRangeText;
    private HwTextView valueText;
    private HwTextView noDataText;
    private HwTextView dateText;
    /**
     * Start and end of the sleep session from the bean; they label the two ends of the x axis and
     * are passed to the landscape screen.
     */
    private long sleepTime;
    private long wakeTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * When true, bindData treats the day as empty, and showEntryDetail and onNoData return without
     * updating the readout; it is set from homeMeasureBean.isHasData().
     */
    private boolean isNoDayData = false;
    /**
     * Stays null until the first bindData call, which the callbacks check; after that it is the
     * bound list or an empty list, never null.
     */
    private List<SleepDayMinuteData> dataList;
    private Context context;

    public SleepDayMeasureOxygenBlock(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SleepDayMeasureOxygenBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SleepDayMeasureOxygenBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.layout_day_oxy_bar_count, this);
        infoButton = view.findViewById(R.id.iv_measure_oxy_info);
        switchButton = view.findViewById(R.id.iv_hv_switch);
        dateText = view.findViewById(R.id.tv_oxy_date);
        valueText = view.findViewById(R.id.tv_oxy_value_data);
        referenceRangeText = view.findViewById(R.id.tv_reference_range);
        noDataText = view.findViewById(R.id.tv_oxy_no_data);
        chart = view.findViewById(R.id.oxy_chart);
        touchView = view.findViewById(R.id.chart_oxy_touch_view);
        // Placeholder indicator position; setChartData later replaces it with one ratio per
        // minute.
        touchView.setInitPercent(0.5);

        setOrientation(VERTICAL);
        infoButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (context != null) {
                    context.startActivity(BloodOxygenTipInfoActivity.createIntent(context));
                }
            }
        });

        switchButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (getContext() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("sleepTime", sleepTime);
                bundle.putLong("wakeTime", wakeTime);
                bundle.putBoolean("isNoDayData", isNoDayData);
                // The landscape activity gets the minutes through this static list, not the
                // bundle, so it is cleared first to keep minutes from an earlier bind from leaking
                // into the new screen.
                AppConstants.SLEEP_DAY_MINUTE_LIST.clear();
                if (dataList != null) {
                    AppConstants.SLEEP_DAY_MINUTE_LIST.addAll(dataList);
                }

                Intent intent = new Intent(getContext(), SleepOxyLandscapeActivity.class);
                intent.putExtras(bundle);
                intent.setPackage(getContext().getPackageName());
                getContext().startActivity(intent);
            }
        });

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (getContext() == null) {
                    Logger2.warn(TAG, "context is null");
                    return;
                }
                showEntryDetail(entry, highlight);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        touchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double ratio) {
                // Runs when the indicator sits on a spot with no chart value; the readout then
                // shows the minute's time and either the awake text or "--".
                if (isNoDayData || context == null) {
                    return;
                }
                if (ListUtils.isEmpty(dataList)) {
                    return;
                }
                // The x axis maximum equals dataList.size() here, so the ratio maps straight to a
                // minute index: with 480 minutes, ratio 0.5 gives index 240.
                int index = (int) (ratio * chart.getXAxis().getAxisMaximum());
                // A ratio of 1.0 yields index equal to the size, so it is clamped to the last
                // minute.
                if (index >= dataList.size()) {
                    index = dataList.size() - 1;
                }
                dateText.setText(timeFormat.format(dataList.get(index).getDetectTimeMin()));
                if (dataList.get(index).isAwakeMin()) {
                    valueText.setText(context.getString(R.string.sleep_apnea_result_awake));
                } else {
                    valueText.setText(context.getString(R.string.blood_oxygen_value, "--"));
                }
                // Clears any chart highlight so the readout is not overwritten by a previously
                // selected point.
                chart.highlightValue(null, true);
            }

            @Override
            public void onHighlight(double percent, float noDataPosition) {

            }
        });

        // 参考范围
        String rangeText = context.getString(R.string.sleep_reference_range, 90, 100);
        referenceRangeText.setText(rangeText);
    }

    private void showEntryDetail(Entry entry, Highlight highlight) {
        // Entries are created with x equal to the minute index, so entry.getX() indexes dataList
        // directly.
        SleepDayMinuteData data = (null == dataList || isNoDayData) ? null : dataList.get((int) entry.getX());
        if (null == data) {
            return;
        }
        // 展示该点的时间；有血氧值时展示最小值到最大值的范围
        dateText.setText(timeFormat.format(data.getDetectTimeMin()));
        // A y of 0 is a minute with no reading, shown as "--"; otherwise the minute's min-to-max
        // range is shown.
        if (entry.getY() == 0) {
            valueText.setText(context.getString(R.string.blood_oxygen_value, "--"));
        } else {
            valueText.setText(context.getString(R.string.blood_oxygen_value,
                    context.getString(R.string.value_to_value, data.getMinBloodOxygenMin(), data.getMaxBloodOxygenMin())));
        }
    }

    private void bindData(List<SleepDayMinuteData> data) {
        // Visibility depends on emptiness, while the stored list below only replaces null or
        // flagged input, so an empty non-null list is stored as is.
        if (isNoDayData || CommonUtil.isEmptyList(data)) {
            noDataText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            valueText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        if (isNoDayData || null == data) {
            dataList = new ArrayList<>();
        } else {
            dataList = data;
        }

        ArrayList<Entry> entries1 = new ArrayList<>();
        ArrayList<Entry> entries2 = new ArrayList<>();
        List<Double> mRatioList = new ArrayList<>();
        List<Integer> mIndexList = new ArrayList<>();

        List<Integer> valueStartIndex = new ArrayList<>();
        List<Integer> valueList = new ArrayList<>();
        // Starts at 80 and only drops for positive minimums below 80, so the chart never receives
        // a value above 80.
        int minValue = 80;
        int startIndex = -1;
        int tempStartIndex = -1;
        int startMaxValue = 0;
        int startMinValue = 0;
        for (int i = 0; i < dataList.size(); i++) {
            int max = dataList.get(i).getMaxBloodOxygenMin();
            int min = dataList.get(i).getMinBloodOxygenMin();
            // A zero first minute opens a gap at index 0; the 98 and 95 set here are not used when
            // that gap closes, because the branch below uses the closing minute's values instead.
            if (i == 0 && max == 0) {
                // 第一个分钟值没有数据，即睡眠开始那一刻没有数据
                startIndex = i;
                startMaxValue = 98;
                startMinValue = 95;
            }
            // 数据中间的缺失点
            if (i > 0) {
                // A zero after a positive minute opens a gap and remembers the last readings
                // before it.
                if (max == 0 && dataList.get(i - 1).getMaxBloodOxygenMin() > 0) {
                    startMaxValue = dataList.get(i - 1).getMaxBloodOxygenMin();
                    startMinValue = dataList.get(i - 1).getMinBloodOxygenMin();
                    startIndex = i;
                }
                // A positive minute after a zero closes the gap; i - 1 is the last zero index.
                if (max > 0 && dataList.get(i - 1).getMaxBloodOxygenMin() == 0) {
                    tempStartIndex = i - 1;
                }
            }
            // Each closed gap adds a start and end index pair and four values: max and min before
            // the gap, then max and min after it. A gap still open at the last minute is never
            // recorded.
            if (startIndex != -1 && tempStartIndex != -1) {
                valueStartIndex.add(startIndex);
                valueStartIndex.add(tempStartIndex);
                // A gap at the very start has no earlier reading, so the closing values are used
                // on both sides and the fill is flat.
                if (startIndex == 0) {
                    // 第一个分钟值没有数据，使用当前数据
                    valueList.add(max);
                    valueList.add(min);
                } else {
                    valueList.add(startMaxValue);
                    valueList.add(startMinValue);
                }
                valueList.add(max);
                valueList.add(min);
                startIndex = -1;
                tempStartIndex = -1;
            }

            if (min < minValue && min > 0) {
                minValue = min;
            }

            Entry e2 = new Entry(i, max);
            e2.setData(dataList.get(i).getMaxBloodOxygenMin());
            entries1.add(e2);
            Entry e3 = new Entry(i, min);
            e3.setData(dataList.get(i).getMinBloodOxygenMin());
            entries2.add(e3);

            // Ratio of each minute's right edge: with 4 minutes this gives 0.25, 0.5, 0.75 and
            // 1.0.
            mRatioList.add(Double.valueOf((double) (i + 1) / dataList.size()));
            mIndexList.add(i);
        }
        // When no minute has a reading, one gap spanning the whole list is added with equal fixed
        // values at both ends, so its step is 0.
        boolean isAllZero = true;
        for (Entry entry : entries1) {
            if (entry.getY() > 0) {
                isAllZero = false;
                break;
            }
        }
        if (isAllZero) {
            valueStartIndex.add(0);
            valueStartIndex.add(entries1.size() - 1);

            valueList.add(98);
            valueList.add(95);
            valueList.add(98);
            valueList.add(95);
        }
        // Linear fill across each gap, stored only in each entry's data and not its y. For a gap
        // from index 3 to 5 with max 96 before and 99 after, n is 3 and step is 1, so indices 3
        // and 4 get 97 and 98; the loop stops before the end index.
        for(int i = 0; i < valueStartIndex.size(); i = i + 2) {
            int n = valueStartIndex.get(i + 1) - valueStartIndex.get(i) + 1;
            // valueList holds four values per pair, so pair i (stepping by 2) starts at valueList
            // index i * 2.
            int summit = (valueList.get(i * 2 + 2) - valueList.get(i * 2));
            float step = 1.0f * summit / n;
            for(int j = valueStartIndex.get(i); j < valueStartIndex.get(i + 1);j++) {
                entries1.get(j).setData(valueList.get(i * 2) + (j - valueStartIndex.get(i) + 1) * step);
            }
            int summit2 = (valueList.get(i * 2 + 3) - valueList.get(i * 2 + 1));
            float step2 = 1.0f * summit2 / n;
            for(int j = valueStartIndex.get(i); j < valueStartIndex.get(i + 1);j++) {
                entries2.get(j).setData(valueList.get(i * 2 + 1) + (j - valueStartIndex.get(i) + 1) * step2);
            }
        }

        // Passes the lowest positive minimum (capped at 80) to the chart.
        chart.setMinNum(minValue);
        // Gradient stops at 89.9 and 100 with three colors; it is applied only when the chart uses
        // OxygenLineChartRenderer.
        if (chart.getRenderer() instanceof OxygenLineChartRenderer) {
            ((OxygenLineChartRenderer) chart.getRenderer()).setGradient(true, new float[]{
                    89.9F, 100.0F}, new int[]{
                    BaseApplication.getAppContext().getColor(R.color.colorBarChartBase),
                    BaseApplication.getAppContext().getColor(R.color.colorBarChartBase),
                    BaseApplication.getAppContext().getColor(R.color.bisque_f46629)});
        }
        setChartData(entries1, entries2, mRatioList, mIndexList);
    }

    private void setChartData(ArrayList<Entry> entries1, ArrayList<Entry> entries2, List<Double> ratioList, List<Integer> indexList) {
        // The max line is the only data set that can be highlighted, so selections always report
        // max-line entries.
        LineDataSet set = new LineDataSet(entries1, "");
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setColor(getResources().getColor(R.color.green_15c252));

        LineDataSet set2 = new LineDataSet(entries2, "");
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        set2.setHighlightEnabled(false);
        set2.setColor(getResources().getColor(R.color.green_15c252));
        // The min line is filled, and its fill formatter is built from the max data set.
        set2.setDrawFilled(true);
        set2.setFillDrawable(getResources().getDrawable(R.drawable.shape_green_bg));
        set2.setFillFormatter(new ChartEntryProvider(set));

        LineData data_line = new LineData(set);
        data_line.addDataSet(set2);

        chart.setData(data_line);

        chart.getXAxis().setAxisMinimum(0);
        // Axis maximum equals the minute count, which the no-data index mapping relies on; 5 is
        // used when the list is empty.
        chart.getXAxis().setAxisMaximum(dataList.size() <= 0 ? 5.0F : dataList.size());
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Only the first and last axis positions get labels: the sleep time at 0 and the
                // wake time at the axis maximum.
                if ((int) value == 0) {
                    return context.getString(R.string.sleep_time, DateUtil.formatTime(sleepTime));
                } else if ((int) value == (int) axis.getAxisMaximum()) {
                    return context.getString(R.string.wake_time, DateUtil.formatTime(wakeTime));
                } else {
                    return "";
                }
            }
        });

        chart.invalidate();
        touchView.setInitPercent(ratioList);
        // Posted with a 15 ms delay so the range is set after the data and axis bounds above are
        // in place; the range runs from the last minute's ratio to the first (0).
        chart.postDelayed(() -> {
            if(indexList.size() > 0) {
                touchView.setPercentRange(
                        indexList.get(indexList.size() - 1) / (double) dataList.size(),
                        indexList.get(0) / (double) dataList.size());
            } else {
                // With no minutes the indicator is positioned without a range.
                touchView.positionIndicator(true);
            }
        }, 15);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indicator ratio is read before the layout changes, so it can be restored afterward.
        double chartRatio = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            // On fold-screen devices the saved ratio is re-applied 200 ms after a fold-mode
            // notification; other devices keep whatever position the view gets.
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, state -> chart.postDelayed(() -> {
                touchView.moveIndicatorByPercent(chartRatio);
            }, 200));
        }
    }

    /**
     * 绑定数据
     *
     * @param homeMeasureBean 首页睡眠监测数据
     */
    public void setHomeMeasureBean(SleepMeasureBean homeMeasureBean, int columnNum) {
        // Times and the flag are stored before bindData, which reads isNoDayData and whose axis
        // labels read the times.
        this.sleepTime = homeMeasureBean.getStartTime();
        this.wakeTime = homeMeasureBean.getEndTime();
        this.isNoDayData = homeMeasureBean.isHasData();
        Logger2.info(TAG, "homeMeasureBean===" + homeMeasureBean);
        bindData(homeMeasureBean.getMinuteDataList());
    }
}
