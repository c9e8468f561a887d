/*
 * Shows one week or month page of nightly blood-oxygen readings as a stacked bar chart, with a
 * date and range readout, a reference-range caption, a drag indicator and an info icon that opens
 * a tip screen. Callers first pass a pending jump time to setNeedJumpTime if needed, then call
 * setMeasureData. setMeasureData sets up the x axis for the page type, and updateChart builds the
 * bars and places the indicator. Tapping a bar goes through the chart listener into showEntryInfo,
 * which reads the day's record from dataList by the bar's x index. jumpTime is shared state, used
 * once and then reset to -1.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.BloodOxygenTipInfoActivity;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.DateUtil;
import com.hihonor.heartstudykit.utils.LogUtil;
import bean.measure.SleepMeasureBean;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * 睡眠体征-血氧-周、月统计 item View
 *
 */
public class SleepWeekMeasureOxygenBlock extends LinearLayout {
    /**
     * 日志标签
     */
    public static final String TAG = SleepWeekMeasureOxygenBlock.class.getSimpleName();
    /**
     * 条目起始位置空余值
     */
    public static final float AXIS_MIN_OFFSET = 0.5f;
    /**
     * 条目末尾位置控制空余值
     */
    public static final float AXIS_MAX_OFFSET = 6.5f;
    /**
     * 条形图偏移值
     */
    public static final float BAR_OFFSET = -0.02f;
    /**
     * 一周天数
     */
    public static final int WEEK_DAY_COUNT = 7;
    /**
     * 触摸移动偏移值
     */
    public static final float TOUCH_OFFSET = -0.02f;
    /**
     * 指示文字的位置 （例如 ：2月/04日）
     */
    public HwTextView dateText;
    /**
     * 血氧数值
     */
    public HwTextView valueText;
    /**
     * 血氧正常范围
     */
    public HwTextView referenceRangeText;
    /**
     * 无数据转态文字
     */
    public HwTextView noDataText;
    /**
     * 血氧详情入口
     */
    public HwImageView infoIcon;
    /**
     * 时间格式
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(UiUtils.getString(R.string.time_format_m_dd));

    /**
     * Set by every constructor and used for string lookups and for starting the tip activity.
     */
    public Context context;
    /**
     * 公共barChart控件
     */
    public SleepCommonBarChart barChart;
    /**
     * 滑动操作view
     */
    public HnLineTouchView touchView;
    /**
     * 周一二三四五六日
     */
    public String[] weekNames = new String[0];
    /**
     * 指定的跳转时间，-1 表示无效
     */
    public long jumpTime = -1L;
    /**
     * 当前页的每日统计数据
     */
    public List<SleepDayStatisticsData> dataList;
    /**
     * 统计类型 1：周 2：月
     */
    public int dataType;

    /**
     * Each constructor stores the context before calling initViews, because initViews reads it at
     * once to load the week names and the reference-range text.
     */
    public SleepWeekMeasureOxygenBlock(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SleepWeekMeasureOxygenBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SleepWeekMeasureOxygenBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Monday comes first, so index 0 of the week axis is Monday; the array length of 7 is also
        // the divisor for every week indicator ratio.
        weekNames = new String[]{
            context.getString(R.string.monday),
            context.getString(R.string.tuesday),
            context.getString(R.string.wednesday),
            context.getString(R.string.thursday),
            context.getString(R.string.friday),
            context.getString(R.string.saturday),
            context.getString(R.string.sunday)};
        View rootView = inflate(getContext(), R.layout.layout_week_oxy_bar_count, this);
        infoIcon = rootView.findViewById(R.id.iv_measure_oxy_info);
        dateText = rootView.findViewById(R.id.tv_oxy_date);
        valueText = rootView.findViewById(R.id.tv_oxy_value);
        referenceRangeText = rootView.findViewById(R.id.tv_reference_range);
        noDataText = rootView.findViewById(R.id.tv_value_no_data);
        barChart = rootView.findViewById(R.id.oxy_chart);
        touchView = rootView.findViewById(R.id.chart_oxy_touch_view);
        setOrientation(VERTICAL);

        // Tapping the icon starts BloodOxygenTipInfoActivity through its createIntent helper, but
        // only when the stored context is not null.
        infoIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (context != null) {
                    context.startActivity(BloodOxygenTipInfoActivity.createIntent(context));
                }
            }
        });

        // Both callbacks are empty, so highlight and no-data events from the touch view change
        // nothing in this block.
        touchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onHighlight(double percent, float x) {

            }

            @Override
            public void onNoData(double percent) {
            }
        });

        // Fills the caption with 90 and 100; 90 is also the threshold at which updateChart splits
        // each bar.
        referenceRangeText.setText(context.getString(R.string.sleep_reference_range, 90, 100));
    }

    /**
     * Turns jumpTime into an indicator ratio. For a week, DAY_OF_WEEK minus 1 gives Sunday 0,
     * which is mapped to 7 so Sunday is last: Wednesday (4) gives 3/7 - 0.02 ≈ 0.409. For a month,
     * day 15 on a 30-slot axis gives 16/30 - 0.02 ≈ 0.513.
     */
    private void scrollToJumpDate() {
        Calendar calendarYmd = Calendar.getInstance();
        calendarYmd.setTime(new Date(jumpTime));
        if (dataType == 1) {
            int weekDay = calendarYmd.get(Calendar.DAY_OF_WEEK) - 1;
            touchView.setIndicatorPercent(
                ((double) (weekDay == 0 ? WEEK_DAY_COUNT : weekDay) / weekNames.length) + TOUCH_OFFSET);
        } else {
            int daysOfMonth = calendarYmd.get(Calendar.DAY_OF_MONTH);
            touchView.setIndicatorPercent(
                (double) (daysOfMonth + 1) / barChart.getXAxis().getAxisMaximum() + TOUCH_OFFSET);
        }
        // Clears the jump so later chart updates fall back to the normal placement.
        jumpTime = -1;
    }

    /**
     * Takes the day record whose list index equals the entry's x value; returns without changing
     * any text when dataList is null or empty.
     */
    private void showEntryInfo(Entry entry, Highlight highlight) {
        LogUtil.debug(TAG, "onChartValueSelected====");
        SleepDayStatisticsData sleepDayStatistics = null;
        if (null != dataList && dataList.size() > 0) {
            sleepDayStatistics = dataList.get((int) entry.getX());
        }
        if (null == sleepDayStatistics) {
            return;
        }

        try {
            // Reads the stored date string with DateUtil.DATE_FORMAT and rewrites it in the short
            // month/day format; on a ParseException it only logs, so dateText keeps its earlier
            // text.
            String formatDate = dateFormat.format(DateUtil.DATE_FORMAT.parse(sleepDayStatistics.getDateString()));
            dateText.setText(formatDate);
        } catch (ParseException e) {
            LogUtil.debug(TAG, "onChartValueSelected ParseException====");
        }

        LogUtil.debug(TAG, "entry.getY()====" + entry.getY());
        // 当天为0时,显示横杠
        if (entry.getY() == 0.0f) {
            // For a stacked BarEntry, MPAndroidChart sets y to the sum of its segments, which
            // updateChart makes equal to the day's maximum, so y is zero only for days with no
            // reading.
            valueText.setText(this.context.getString(R.string.blood_oxygen_value, "- - "));
        } else {
            valueText.setText(this.context.getString(R.string.blood_oxygen_value, this.context.getString(R.string.value_to_value,
                sleepDayStatistics.getMinBloodOxygen(), sleepDayStatistics.getMaxBloodOxygen())));
        }
    }

    /**
     * A null list only marks the touch view as having no data and returns, leaving the chart,
     * texts and indicator as they were.
     */
    private void updateChart(final List<SleepDayStatisticsData> list, final SleepMeasureBean sleepMeasureBean) {
        if (list == null) {
            touchView.setHasData(false);
            return;
        }
        touchView.setHasData(list.size() > 0);
        if (list.size() == 0) {
            noDataText.setVisibility(VISIBLE);
            valueText.setVisibility(GONE);
            dateText.setVisibility(GONE);
        } else {
            noDataText.setVisibility(GONE);
            valueText.setVisibility(VISIBLE);
            dateText.setVisibility(VISIBLE);
        }
        // Stored for showEntryInfo, which indexes this list by the bar's x position.
        dataList = list;
        // yVals
        final List<BarEntry> entries = new ArrayList<>();
        int minBloodOxygen;
        int maxBloodOxygen;
        // Starts at 80 and drops to the smallest positive daily minimum below 80 to set the y-axis
        // floor. For example, minimums of 85, 78 and 0 give 78; zeros are ignored.
        int minRangeBloodOxygen = 80;
        for (int i = 0; i < list.size(); i++) {
            maxBloodOxygen = list.get(i).getMaxBloodOxygen();
            minBloodOxygen = list.get(i).getMinBloodOxygen();
            if (minBloodOxygen < minRangeBloodOxygen && minBloodOxygen > 0) {
                minRangeBloodOxygen = minBloodOxygen;
            }
            // A day with no maximum still gets a zero bar at its own index, so bar x values stay
            // equal to list positions; its data tag is set to FALSE.
            if (maxBloodOxygen == 0) {
                BarEntry barEntry = new BarEntry(i, new float[]{0, 0, 0});
                barEntry.setData(Boolean.FALSE);
                entries.add(barEntry);
                continue;
            }
            float[] floats;
            // The segments are the base up to the minimum, the part below 90 and the part from 90
            // up. Min 85 and max 96 give {85, 5, 6}; min 92 and max 97 give {92, 0, 5}; min 84 and
            // max 88 give {84, 4, 0}.
            if (minBloodOxygen >= 90) {
                floats = new float[]{minBloodOxygen, 0, maxBloodOxygen - minBloodOxygen};
                entries.add(new BarEntry(i, floats));
            } else {
                floats = new float[]{minBloodOxygen, Math.min(maxBloodOxygen, 90) - minBloodOxygen,
                        Math.max(maxBloodOxygen - 90, 0)};
                entries.add(new BarEntry(i, floats));
            }
        }
        // 动态计算柱状图的Y轴最小值
        barChart.setMinNum(minRangeBloodOxygen);
        // This is reached only when the list is empty, since the loop adds one entry per record;
        // zero bars, 7 for a week or pageSize for a month, keep the axis filled.
        if (entries.size() == 0) {
            if (dataType == 1) {
                for (int i = 0; i < WEEK_DAY_COUNT; i++) {
                    entries.add(new BarEntry(i, new float[]{0.0f, 0.0f, 0.0f}));
                }
            } else {
                for (int i = 0; i < sleepMeasureBean.getPageSize(); i++) {
                    entries.add(new BarEntry(i, new float[]{0f, 0f, 0f}));
                }
            }
        }

        BaseDataSet<BarEntry> dataSet = new BarDataSet(entries, "");
        dataSet.setDrawValues(false);

        // 创建集合
        ArrayList sets = new ArrayList<>();
        sets.add(dataSet);
        // 创建 BarData 并设置控制柱状图的宽度
        BarData data = new BarData(sets);
        // Week bars are 0.35 wide and month bars 0.45 wide, in x-axis units.
        data.setBarWidth(dataType == 1 ? 0.35f : 0.45f);
        data.setHighlightEnabled(true);
        // 使用 ChartView 设置 BarData
        barChart.setData(data);
        // A new listener is set on each update, capturing this update's entries. It bound-checks
        // the tapped x, passes that BarEntry to the chart, then forwards the selection to
        // showEntryInfo through the static helper.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (getContext() == null) {
                    LogUtil.warn(getLogTag(), "context is null");
                    return;
                }
                int position = (int) e.getX();
                if (position >= 0 && position < entries.size()) {
                    BarEntry currentEntry = entries.get(position);
                    getBarChart(SleepWeekMeasureOxygenBlock.this).setBarEntry(currentEntry);
                    forwardValueSelected(SleepWeekMeasureOxygenBlock.this, e, h);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // The chart is redrawn with the new data before the indicator is placed against its x-axis
        // maximum.
        barChart.invalidate();
        updateTouchPosition(entries, sleepMeasureBean);
    }

    /**
     * Picks where the indicator goes. A pending jump wins first, then a zero offsetX selects the
     * no-data position. Otherwise the expanded state uses today's date, and the collapsed state
     * uses the last bar holding data.
     */
    private void updateTouchPosition(List<BarEntry> entries, SleepMeasureBean sleepMeasureBean) {
        // 处理数据都为0显示,有指定日期按指定日期处理
        if (jumpTime != -1) {
            scrollToJumpDate();

        } else if (sleepMeasureBean.getOffsetX() == 0) {
            setNoDataPos(sleepMeasureBean);
        } else {
            int currentPosition = 0;
            // No break: the loop keeps the last index with a positive value, or 0 when every bar
            // is empty.
            for (int u = 0; u < entries.size(); u++) {
                if (entries.get(u).getY() > 0) {
                    currentPosition = u;
                }
            }
            if (dataType == 2) {
                if (sleepMeasureBean.isExpanded()) {
                    Calendar calendar = Calendar.getInstance();
                    touchView.setIndicatorPercent(
                        (double) (calendar.get(Calendar.DAY_OF_MONTH) + 1) / barChart.getXAxis().getAxisMaximum() + TOUCH_OFFSET);
                } else {
                    // Last data at index 9 on a 30-slot axis gives 11/30 - 0.02 ≈ 0.347.
                    touchView.setIndicatorPercent((double) (currentPosition + 2) / barChart.getXAxis().getAxisMaximum() + TOUCH_OFFSET);
                }
            } else {
                if (sleepMeasureBean.isExpanded()) {
                    Calendar calendar = Calendar.getInstance();
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    touchView.setIndicatorPercent(
                        ((double) (weekDay == 0 ? WEEK_DAY_COUNT : weekDay) / weekNames.length) + TOUCH_OFFSET);
                } else {
                    // Last data on Friday (index 4) gives 5/7 - 0.02 ≈ 0.694.
                    touchView.setIndicatorPercent((currentPosition + 1) / (double) weekNames.length + TOUCH_OFFSET);
                }
            }
        }
    }

    /**
     * For a week, the expanded state uses today's weekday and the collapsed state uses 7, giving
     * 7/7 - 0.02 = 0.98. For a month, the collapsed default is axis maximum plus 1: on a 30-slot
     * axis that is 31/30 - 0.02 ≈ 1.013.
     */
    private void setNoDataPos(SleepMeasureBean measureBean) {
        // 无数据
        if (dataType == 1) {
            int weekDay;
            if (measureBean.isExpanded()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            } else {
                weekDay = weekNames.length;
            }
            touchView.setIndicatorPercent(
                ((double) (weekDay == 0 ? WEEK_DAY_COUNT : weekDay) / weekNames.length) + TOUCH_OFFSET);
        } else {
            // 第一屏，item最后一个为当前日期
            int daysOfMonth = (int) (barChart.getXAxis().getAxisMaximum() + 1);
            if (measureBean.isExpanded()) {
                Calendar calendar = Calendar.getInstance();
                daysOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + 1;
            }
            touchView.setIndicatorPercent((double) daysOfMonth / barChart.getXAxis().getAxisMaximum() + TOUCH_OFFSET);
        }
    }

    /**
     * setMeasureData
     *
     * @param measureBean item数据
     * @param dataType 类型
     */
    public void setMeasureData(final SleepMeasureBean measureBean, int dataType) {
        // measureBean must not be null; it is dereferenced here for logging.
        LogUtil.info(TAG, "homeMeasureBean===" + measureBean + "dataType===" + dataType);
        LogUtil.info(TAG, "getStartDate===" + measureBean.getSleepTime());
        LogUtil.info(TAG, "getEndDate===" + measureBean.getTimestamp());
        this.dataType = dataType;
        List<SleepDayStatisticsData> dataList = measureBean.getStatistics();
        LogUtil.info(TAG, "dataList===" + dataList);
        // Type 1 gets a fixed seven-slot axis; any other value takes the month setup below.
        if (dataType == 1) {
            AxisBase xAxis = barChart.getXAxis();
            // The range -0.5 to 6.5 centres bars 0 to 6, leaving half a slot of margin on each
            // side.
            xAxis.setAxisMinimum(-AXIS_MIN_OFFSET);
            xAxis.setAxisMaximum(AXIS_MAX_OFFSET);
            xAxis.setLabelCount(WEEK_DAY_COUNT);
            // 设置X轴坐标显示格式
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    int index = (int) value;
                    // Values past Sunday get no label, which keeps weekNames from being indexed
                    // out of range.
                    if (index >= WEEK_DAY_COUNT) {
                        return "";
                    }
                    return weekNames[index];
                }
            });
        } else {
            AxisBase xAxis = barChart.getXAxis();
            // 设置X轴最小值为-0.5，最大值为页面条目数,让X轴两侧预留更多空间
            xAxis.setAxisMinimum(-AXIS_MIN_OFFSET);
            // The month axis spans pageSize slots, and its label count matches.
            xAxis.setAxisMaximum(measureBean.getPageSize());
            xAxis.setLabelCount(measureBean.getPageSize());
            barChart.setAllLabel(measureBean.getLabels());
            barChart.setDataType(2);
            // 设置X轴坐标显示格式
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // 因为X轴最小值是-0.5，偏移0.5个距离,所以需要+0.5表示偏移了
                    int index = (int) (value + 0.5f);
                    // 需要+1表示从1计数
                    index++;
                    // A value of 8.0 gives (int) 8.5 = 8, then 9, so the label is the title, a
                    // slash and 09.
                    String str = measureBean.getTitle() + "/";
                    if (index < 10) {
                        str = str + "0" + index;
                    } else {
                        str = str + index;
                    }
                    // A label appears only for days whose two-digit form is in the bean's label
                    // list; all other slots stay blank.
                    if (measureBean.getLabels().contains(index < 10 ? "0" + index : "" + index)) {
                        return str;
                    }
                    return "";
                }
            });
        }
        // Any jump time must be set before this call, because updateChart consumes and clears it
        // while placing the indicator.
        updateChart(dataList, measureBean);
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ratio is saved before the layout changes, so it can be restored after a fold-mode
        // change.
        final double viewPointPercent = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            // On fold-screen devices, the indicator is moved back to the saved ratio 200 ms after
            // a fold-mode change. Other devices only get the superclass handling.
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, changeMode -> barChart.postDelayed(
                () -> touchView.moveIndicatorByPercent(viewPointPercent), 200));
        }
    }

    /**
     * 设置需要跳转到的指定时间
     *
     * @param jumpTime time
     */
    public void setNeedJumpTime(long jumpTime) {
        // A value of -1 means no jump. The value is used and cleared by the next updateChart run.
        this.jumpTime = jumpTime;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getBlockContext(SleepWeekMeasureOxygenBlock block) {
        return block.context;
    }

    /**
     * Lets the anonymous chart listener reach the block's chart.
     */
    public static SleepCommonBarChart getBarChart(SleepWeekMeasureOxygenBlock block) {
        return block.barChart;
    }

    /**
     * Lets the chart listener call the private showEntryInfo of the given block.
     */
    public static void forwardValueSelected(SleepWeekMeasureOxygenBlock block, Entry e, Highlight h) {
        block.showEntryInfo(e, h);
    }

    public static String[] getWeekNames(SleepWeekMeasureOxygenBlock block) {
        return block.weekNames;
    }
}
