/*
 * Shows one week of sleep data as a seven-bar chart, with a touch indicator, a week summary and
 * bottom blocks. onCreate fills the Monday-first day labels and reads the arguments and any saved
 * state. initView sets up the chart and the date selector, works out the week range and calls
 * loadData, which asks the view model for the week. The view model's two LiveData streams feed
 * showWeekData (week totals) and showDayStatistics (per-day bars). updateBarChart then uses
 * selectInitialBar to choose where the indicator starts: a restored selection, a calendar jump, or
 * a default. startTime/endTime, index and the jump fields are shared across these paths and
 * survive recreation through the saved-state bundle.
 */
package com.hihonor.heartstudy.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.measure.SleepDetailActivity;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureWeekBinding;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepWeekData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.dralenor.viewmodel.home.SleepMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.DataRenderer;
import app.chart.oxygen.DayWeekMonthBarRenderer;
import bean.measure.SleepMeasureBean;
import listener.callback.SelectionListener;
import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import dralenor.util.FoldScreenUtils;
import app.util2.DateUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;

/**
 * 睡眠 周
 */
public class SleepWeekFragment extends
    BaseCalendarFragment<FragmentSleepMeasureWeekBinding, SleepMeasureViewModel> implements
    DeviceManager.OnDeviceConnectListener {
    /**
     * Modes compared against fromType. MODE_THIRD and the literal 3 both pick the layout with the
     * bottom sleep block and the extra bean fields.
     */
    public static final int MODE_NORMAL = 0;

    /**
     * Only MODE_SECOND keeps the top area's default background in initView.
     */
    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;
    /**
     * Bars sit at whole x values one unit apart, so a width of 0.5 leaves an equal gap between
     * neighbours.
     */
    public static final float BAR_WIDTH = 0.5f;

    public static final int DAYS_PER_WEEK = 7;
    /**
     * Stays empty until onCreate fills seven labels. Its length is the denominator of every
     * indicator fraction, so the labels must be set before any data is shown.
     */
    public String[] weekNames = new String[0];

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_CURRENT_INDEX = "current_index";
    public static final String KEY_JUMP_INDEX = "jump_index";

    public static final String TAG = "SleepWeekFragment";

    public HnLineTouchView touchView;
    /**
     * With the minimum at -0.5, this maximum gives each of the seven bars at x = 0..6 half a unit
     * of margin on either side.
     */
    public static final float AXIS_MAX = 6.5f;
    /**
     * Added to every indicator fraction. For example, the third slot gives 3/7 - 0.02 ≈ 0.409.
     */
    public static final float INDICATOR_OFFSET = -0.02f;

    public SleepCommonBarChart barChart;

    /**
     * Set when a bar is selected or when an empty week falls back to a default day; returned by
     * getSelectedDate.
     */
    public Date selectedDate;

    public long startTime;
    public long endTime;
    public LinearLayout contentLayout;

    public HomeParams homeParams;
    /**
     * -1 means no calendar jump is waiting. onCalendarItemSelected sets it and applyJumpDay clears
     * it after use.
     */
    public long jumpTime = -1;
    /**
     * Bar index last picked while the fragment was visible. It is saved across recreation and
     * replayed by applyPendingJump.
     */
    public int jumpIndex = -1;

    /**
     * True only after state is restored. It is cleared by a range change, a calendar pick, or once
     * jumpCount reaches its limit.
     */
    public boolean pendingJump = false;
    public int jumpCount = 0;

    /**
     * Created in initView from dateType. It collects the summary values handed to the risk and
     * week blocks and returned by getSummary.
     */
    public SleepMeasureBean measureBean;

    /**
     * The HomeParams go into the arguments under "homeParams", the same key onCreate reads them
     * from.
     */
    public static SleepWeekFragment newInstance(HomeParams homeParams) {
        SleepWeekFragment sleepWeekFragment = new SleepWeekFragment();
        Bundle args = new Bundle();
        args.putParcelable("homeParams", homeParams);
        sleepWeekFragment.setArguments(args);
        return sleepWeekFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_measure_week;
    }

    /**
     * 初始化x轴
     */
    private void initXAxis() {
        AxisBase xAxis = barChart.getXAxis();
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(AXIS_MAX);
        xAxis.setLabelCount(DAYS_PER_WEEK);
        // Turns each x value into its weekday label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The cast truncates toward zero, so the axis minimum -0.5 maps to label 0. Values
                // of 7 or more get an empty label.
                int day = (int) value;
                if (day >= DAYS_PER_WEEK) {
                    return "";
                }
                return weekNames[day];
            }
        });
    }

    /**
     * 设置 simpleDate 监听
     */
    private void initSelectionListener() {
        // Both range callbacks clear pendingJump so a restored selection is not replayed on a
        // different week. onRangeChanged increments index and onRangeConfirmed decrements it, then
        // both store the new range and reload.
        binding.simpleDate.setConfig(dateType, null, new SelectionListener() {
            @Override
            public void onRangeChanged(long minimum, long maximum, String unit) {
                pendingJump = false;
                index++;
                applyRange(minimum, maximum);
            }

            @Override
            public void onRangeConfirmed(long minimum, long maximum, String unit) {
                pendingJump = false;
                index--;
                applyRange(minimum, maximum);
            }

            @Override
            public void onViewClicked(View view) {
                // A click only forwards a cancel to dateListener, when one is set.
                if (dateListener != null) {
                    dateListener.onCancel();
                }
            }
        });
    }

    /**
     * 初始化图表控件
     */
    private void initChartViews() {
        contentLayout = binding.llContent;
        // Modes MODE_THIRD and 3 add the bottom sleep block with argument 1. Every other mode
        // instead zeroes the top view's side margins.
        if (fromType == MODE_THIRD || fromType == 3) {
            initSleepBottomBlock(contentLayout, 1);
        } else {
            if (binding.sleepMeasureWeekTop.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lay =
                    (ConstraintLayout.LayoutParams) binding.sleepMeasureWeekTop.getLayoutParams();
                lay.leftMargin = UiUtils.dpToPx(0);
                lay.rightMargin = UiUtils.dpToPx(0);
                binding.sleepMeasureWeekTop.requestLayout();
            }
        }
        barChart = binding.barChart;
        barChart.setNoDataText("");
        // The chart's own tap and drag highlighting is switched off.
        barChart.setHighlightPerDragEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        touchView = binding.chartTouchView;
        initXAxis();
        // The apnea result section is hidden in the same two modes that add the bottom block.
        if (fromType == MODE_THIRD || fromType == 3) {
            binding.llSleepApneaResult.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转并选中指定日期
     */
    private void applyJumpDay(List<SleepDayStatisticsData> dayStatistics) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(jumpTime));
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 for Sunday. The week
        // here starts on Monday, so Sunday is then treated as day 7. Jumping to a Sunday gives
        // ratio 7/7 - 0.02 = 0.98 and data index 6.
        int autoSelectIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // 根据选中的日期对touchView的阴影位置进行重新定位 autoSelectIndex = 0 表示是周日
        double ratio = (autoSelectIndex == 0 ? 7.0 : autoSelectIndex) / weekNames.length + INDICATOR_OFFSET;
        touchView.setIndicatorPercent(ratio);
        // Cleared right away so later data deliveries fall back to the default selection.
        jumpTime = -1;// 用完直接置为-1
        int realChooseIndex = (autoSelectIndex == 0 ? DAYS_PER_WEEK : autoSelectIndex) - 1;
        // The day's details are bound only when the list reaches that weekday; a shorter list
        // leaves them unchanged.
        if (realChooseIndex < dayStatistics.size()) {
            int realIndex = (autoSelectIndex == 0 ? DAYS_PER_WEEK : autoSelectIndex) - 1;
            SleepDayStatisticsData item = dayStatistics.get(realIndex);
            bindSleepApneaInfo(item, binding.time, binding.count);
        }
    }

    /**
     * 显示本周的统计数据
     */
    private void showWeekData(SleepWeekData data) {
        // 更新本周数据到Bean
        if (data != null) {
            // With week data, the totals and counts are shown. The bean records the total count as
            // offsetY and the measured-day count as offsetX.
            binding.weekTotalCount.setVisibility(View.VISIBLE);
            binding.clMeasureData2.setVisibility(View.VISIBLE);
            binding.weekNoData.setVisibility(View.GONE);
            binding.weekTotalCount.setText(getString(R.string.sleep_apnea_week_count, data.getTotalNumWeek()));
            // The plural form is chosen by the number of measured days.
            String sleepApneaStatus = getResources().getQuantityString(R.plurals.sleep_apnea_detail_total_status_zero,
                data.getMeasureDayNumWeek(), getString(R.string.heart_week), data.getMeasureDayNumWeek());
            binding.sleepApneaStatus.setText(sleepApneaStatus);
            measureBean.setOffsetY(data.getTotalNumWeek());
            measureBean.setOffsetX(data.getMeasureDayNumWeek());
        } else {
            // With no week data, the no-data view is shown and both bean values are reset to 0.
            binding.weekTotalCount.setVisibility(View.GONE);
            binding.clMeasureData2.setVisibility(View.GONE);
            binding.weekNoData.setVisibility(View.VISIBLE);
            binding.sleepApneaStatus.setText(getString(R.string.sleep_apnea_result_no_data));
            measureBean.setOffsetX(0);
            String sleepApneaStatus = getResources().getQuantityString(R.plurals.sleep_apnea_detail_total_status_zero, 0,
                getString(R.string.heart_week), 0);
            binding.sleepApneaStatus.setText(sleepApneaStatus);
            measureBean.setOffsetY(0);
        }
        Logger2.info(TAG, "onDataChanged showData===" + data);
        CommonUtil.logSleep(TAG + "_onDataChanged showData = " + JsonUtils.toJson(data), true);
        Logger2.info(TAG, "onDataChanged dateType===" + dateType);
        // 更新屏幕显示数据
        bindRiskBlocks(measureBean, dateType);
        touchView.setHasData(data != null);
    }

    /**
     * 显示每天的概要数据
     */
    private void showDayStatistics(List<SleepDayStatisticsData> dayStatistics) {
        // The chart is updated in every mode; the bean fields below are filled only in modes
        // MODE_THIRD and 3.
        updateBarChart(dayStatistics);

        if (fromType == MODE_THIRD || fromType == 3) {
            measureBean.setStatistics(dayStatistics);
            // Each field holds countRiskLevel for one level, 1 to 4. awakeMinutes adds the counts
            // for levels 0 and -1 together.
            measureBean.setSleepScore(countRiskLevel(dayStatistics, 1));
            measureBean.setLightSleep(countRiskLevel(dayStatistics, 2));
            measureBean.setDeepSleep(countRiskLevel(dayStatistics, 3));
            measureBean.setRemSleep(countRiskLevel(dayStatistics, 4));
            measureBean.setAwakeMinutes(countRiskLevel(dayStatistics, 0));
            measureBean.setAwakeMinutes(measureBean.getAwakeMinutes() + countRiskLevel(dayStatistics, -1));
            // An empty week replaces awakeMinutes with a day count. When the next arrow is hidden,
            // it is today's Monday-first position (Wednesday gives 3, Sunday gives 7); otherwise
            // it is 7.
            if (dayStatistics.size() == 0) {
                if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                    Calendar calendar = Calendar.getInstance();
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    measureBean.setAwakeMinutes(dayOfWeek == Calendar.SUNDAY ? DAYS_PER_WEEK : (dayOfWeek - 1));
                } else {
                    measureBean.setAwakeMinutes(DAYS_PER_WEEK);
                }
            }
            // The selector range start and end are stored as sleepTime and timestamp, and expanded
            // records whether the next arrow is hidden.
            measureBean.setSleepTime(getTimeRange()[0]);
            measureBean.setTimestamp(getTimeRange()[1]);
            measureBean.setExpanded((binding.simpleDate.getNextImgVisible() != View.VISIBLE));
            bindWeekBlocks(measureBean, dateType);
            Logger2.debug(TAG, "showData====" + dayStatistics.size());
        }
    }

    /**
     * 更新睡眠风险图表
     */
    private void updateBarChart(List<SleepDayStatisticsData> dayStatistics) {
        // Renderer flags are set only when the chart uses DayWeekMonthBarRenderer. Empty bars are
        // drawn only for an empty week.
        DataRenderer chartRenderer = barChart.getRenderer();
        if (chartRenderer instanceof DayWeekMonthBarRenderer) {
            DayWeekMonthBarRenderer rendererDayWeekMoth = (DayWeekMonthBarRenderer) chartRenderer;
            rendererDayWeekMoth.setShowEmptyBars(dayStatistics.size() == 0);
        }

        ArrayList<BarEntry> fiveEntries = new ArrayList<>();
        int maxNum = 0;

        int[] riskLevelArray = new int[dayStatistics.size()];
        for (int i = 0; i < dayStatistics.size(); i++) {
            // Each day becomes one entry at x = i whose single stack value is its apnea count.
            // Days dated before now carry their risk level as entry data; later days carry false.
            BarEntry fiveBarEntry = new BarEntry(i, new float[]{dayStatistics.get(i).getApneaCount()});
            if (dayStatistics.get(i).getDate() < System.currentTimeMillis()) {
                fiveBarEntry.setData(dayStatistics.get(i).getRiskLevel());
            } else {
                fiveBarEntry.setData(false);
            }
            fiveEntries.add(fiveBarEntry);
            // Tracks the largest daily count, which is passed to setMaxNum to scale the chart.
            if (dayStatistics.get(i).getApneaCount() > maxNum) {
                maxNum = dayStatistics.get(i).getApneaCount();
            }
            riskLevelArray[i] = dayStatistics.get(i).getRiskLevel();
        }
        Logger2.debug(TAG, "riskLevelArray====" + riskLevelArray);
        // 更新柱状图数据
        if (chartRenderer instanceof DayWeekMonthBarRenderer) {
            DayWeekMonthBarRenderer rendererDayWeekMoth = (DayWeekMonthBarRenderer) chartRenderer;
            // The renderer receives one risk level per day, in the same order as the bars.
            rendererDayWeekMoth.setModes(riskLevelArray);
        }

        // 无数据时填充默认数据
        if (dayStatistics.size() == 0) {
            // An empty week still draws seven zero bars, with 10 as the scale maximum.
            maxNum = 10;
            for (int i = 0; i < DAYS_PER_WEEK; i++) {
                fiveEntries.add(new BarEntry(i, new float[]{0.0f}));
            }
        }

        barChart.setMaxNum(maxNum);

        // A single data set with value labels hidden holds all the bars.
        BaseDataSet<BarEntry> fiveBarDataSet = new BarDataSet(fiveEntries, "");
        fiveBarDataSet.setDrawValues(false);
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(fiveBarDataSet);
        BarData barData = new BarData(dataSets);
        barData.setBarWidth(BAR_WIDTH);
        barChart.setData(barData);
        barChart.invalidate();

        // The initial selection is applied before the listener is bound. Both use the same entry
        // list, so indices match the day list.
        selectInitialBar(fiveEntries, dayStatistics);
        bindChartSelection(fiveEntries, dayStatistics);
    }

    /**
     * 应用选择的时间段
     */
    private void applyRange(long min, long max) {
        // The range is stored first so refreshData and the saved state use it.
        startTime = min;
        endTime = max;
        loadData(min, max);
    }

    /**
     * 绑定图表选择监听
     */
    private void bindChartSelection(ArrayList<BarEntry> entries, List<SleepDayStatisticsData> dayStatistics) {
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // The entry's x value is the bar index; indices outside the list are ignored. The
                // selected date is the range start plus that many days, so index 2 is two days
                // after the start.
                int selectedIndex = (int) entry.getX();
                if (selectedIndex < 0 || selectedIndex >= entries.size()) {
                    return;
                }
                BarEntry selectedEntry = entries.get(selectedIndex);
                barChart.setBarEntry(selectedEntry);
                selectedDate = new Date(getTimeRange()[0] + selectedIndex * DateUtils.DAY_IN_MILLIS);
                if (dayStatistics != null && dayStatistics.size() > 0) {
                    // jumpIndex is recorded only while visible, so a hidden page does not
                    // overwrite the selection that will be saved.
                    if (isVisible()) {
                        jumpIndex = selectedIndex;
                    }
                    bindSleepApneaInfo(dayStatistics.get(selectedIndex), binding.time, binding.count);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * 选中初始柱状图
     */
    private void selectInitialBar(List<BarEntry> entries, List<SleepDayStatisticsData> dayStatistics) {
        // Priority order: a restored selection, then a calendar jump, then the empty-week default,
        // then the normal default.
        if (pendingJump && jumpIndex != -1 && entries.size() > 0 && dayStatistics.size() > 0) {
            applyPendingJump();
        } else if (jumpTime != -1) {
            applyJumpDay(dayStatistics);
        } else if (entries.size() == 0 || dayStatistics.size() == 0) {
            // For an empty week, a hidden next arrow puts the indicator on today (Sunday, index 0,
            // becomes 7) and sets selectedDate to now. Otherwise it uses the last slot and
            // endTime.
            int currentIndex = binding.simpleDate.getNextImgVisible() != View.VISIBLE
                ? Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 : DAYS_PER_WEEK;
            selectedDate = binding.simpleDate.getNextImgVisible() != View.VISIBLE
                ? DateUtils2.getNowCalendar().getTime() : new Date(endTime);
            touchView.setIndicatorPercent(
                (double) (currentIndex != 0 ? currentIndex : DAYS_PER_WEEK) / weekNames.length
                    + INDICATOR_OFFSET);
        } else {
            int selectIndex = 0;
            // Ends on the last bar with a positive count, or stays 0 when every count is zero.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getY() > 0) {
                    selectIndex = i;
                }
            }
            int currentIndex;
            // A hidden next arrow selects today. Tuesday gives DAY_OF_WEEK 3, currentIndex 2,
            // ratio 2/7 - 0.02 ≈ 0.266 and data index 1. This reads dayStatistics at today's
            // position, so the list must reach it.
            if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                Calendar calendar = Calendar.getInstance();
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                currentIndex = dayOfWeek - 1;
                double ratio = (currentIndex == 0 ? 7.0 : currentIndex)
                    / weekNames.length + INDICATOR_OFFSET;
                touchView.setIndicatorPercent(ratio);
                currentIndex = (currentIndex != 0 ? currentIndex : DAYS_PER_WEEK) - 1;
                bindSleepApneaInfo(dayStatistics.get(currentIndex), binding.time, binding.count);
            } else {
                // Otherwise the last non-zero bar is used: selectIndex 4 gives 5/7 - 0.02 ≈ 0.694.
                double fraction = (selectIndex + 1.0) / weekNames.length + INDICATOR_OFFSET;
                touchView.setIndicatorPercent(fraction);
                bindSleepApneaInfo(dayStatistics.get(selectIndex), binding.time, binding.count);
            }
        }
    }

    /**
     * 执行待跳转逻辑
     */
    private void applyPendingJump() {
        Context context = getContext();
        // Without a context the call returns before counting, so it does not use up the pending
        // jump.
        if (context == null) {
            Logger2.info(TAG, "finished");
            return;
        }
        jumpCount++;
        // Only the first call moves the indicator: jumpIndex 2 gives 3/7 - 0.02 ≈ 0.409. Later
        // calls only count toward the limit below.
        if (jumpCount == 1) {
            double fraction2 = (jumpIndex + 1.0) / weekNames.length + INDICATOR_OFFSET;
            touchView.setIndicatorPercent(fraction2);
        }
        // The pending state is dropped after 2 calls when the host is SleepDetailActivity and
        // after 4 otherwise; later deliveries then use the normal selection.
        if (jumpCount == (context instanceof SleepDetailActivity ? 2 : 4)) {
            pendingJump = false;
            jumpCount = 0;
        }
    }

    @Override
    public void initView() {
        // Registers as a device listener; onDestroy removes it.
        DeviceManager.getInstance().addDeviceConnectListener(this);
        binding.setLifecycleOwner(this);
        // The bean is created before the observers are attached, because showWeekData writes into
        // it.
        measureBean = SleepMeasureBean.create2(dateType);
        initChartViews();
        Logger2.info(TAG, "fromType====" + fromType);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getWeekLiveData().observe(getViewLifecycleOwner(), this::showWeekData);
        viewModel.getWeekDaysLiveData().observe(getViewLifecycleOwner(), this::showDayStatistics);
        initSelectionListener();
        // For index 0, the range runs from the start of this week's first day to the end of its
        // last day. Otherwise the selector is shifted |index| times (backward when negative) and
        // its range is used.
        if (index == 0) {
            // index为0时展示本周
            Date weekStartDate = DateUtils2.getWeekStartDate(DateUtils2.getNowCalendar().getTime(), true);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(weekStartDate);
            Date weekEndDate = DateUtils2.getWeekEndDate(DateUtils2.getNowCalendar().getTime(), true);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(weekEndDate);
            startTime = DateUtils2.toStartOfDay(startCal).getTimeInMillis();
            endTime = DateUtils2.toEndOfDay(endCal).getTimeInMillis();
        } else {
            for (int i = 0; i < Math.abs(index); i++) {
                binding.simpleDate.shiftDate(index < 0);
            }
            startTime = binding.simpleDate.getRange(dateType)[0];
            endTime = binding.simpleDate.getRange(dateType)[1];
        }
        loadData(startTime, endTime);
        // Every mode except MODE_SECOND gets the bottom-rounded background.
        if (fromType != MODE_SECOND) {
            binding.sleepMeasureWeekTop.setBackgroundResource(R.drawable.bg_hui_bottom);
        }
    }

    /**
     * 跳转到日历选择的日期
     */
    @Override
    public void onCalendarItemSelected(int fragmentIndex, HealthCalendarDialog dialog, Calendar dateTime) {
        pendingJump = false;
        // jumpTime is passed on to the oxygen and heart-rate blocks when they exist.
        jumpTime = dateTime.getTime().getTime();
        // 设置跳转时间
        if (weekOxygenBlock != null) {
            weekOxygenBlock.setNeedJumpTime(jumpTime);
        }
        if (weekHeartRateBlock != null) {
            weekHeartRateBlock.setNeedJumpTime(jumpTime);
        }
        Date nowDate = DateUtils2.getWeekStartDate(DateUtils2.getNowCalendar().getTime(), true);
        // A non-negative diff sets index to 0. Otherwise weeks are counted with long division,
        // which truncates toward zero. For a date 10 days before the week start: (-10 + 1) days /
        // 7 days = -1, minus 1 gives -2.
        int diff = DateUtils2.diffDays(new Date(nowDate.getTime()), new Date(jumpTime));
        if (diff >= 0) {
            index = 0;
        } else {
            // 计算相差的周数
            index = (int) ((jumpTime - nowDate.getTime() + DateUtils.DAY_IN_MILLIS)
                / DateUtils.WEEK_IN_MILLIS - 1);
        }
        // The selector moves to the picked date and its range is stored. refreshData then reloads,
        // and applyJumpDay runs when the per-day data arrives.
        long[] range = binding.simpleDate.setDateAndGetRange(fragmentIndex, dateTime);
        startTime = range[0];
        endTime = range[1];
        refreshData();
    }

    /**
     * 初始化viewModel
     */
    @Override
    public SleepMeasureViewModel createViewModel() {
        // The view model is obtained with the application object as its store owner. The factory
        // receives 1 and fromType.
        return new ViewModelProvider(BaseApplication.getInstance(),
            new SleepMeasureViewModel.SleepMeasureViewModelFactory(1, fromType))
            .get(SleepMeasureViewModel.class);
    }

    @Override
    public void refreshPage(int fragmentIndex) {
    }

    @Override
    public void onDeviceConnect() {
    }

    @Override
    public void onDeviceDisConnect() {
    }

    @Override
    public void onLocalDeviceStatusChange(String type, boolean isShow) {
    }

    /**
     * 刷新数据
     */
    @Override
    public void loadData(long start, long end) {
        if (viewModel == null) {
            Logger2.info(TAG, "viewModel is null");
            return;
        }
        // Passing both values as negative reuses the stored range.
        if (start < 0 && end < 0) {
            start = startTime;
            end = endTime;
        }

        Logger2.info(TAG, "refreshData fromType===" + fromType);
        // fromType 3 uses the attention query; both branches format the range bounds with
        // DateUtil.DATE_FORMAT.
        if (fromType == 3) {
            viewModel.queryAttentionWeekRangeDays(DateUtil.DATE_FORMAT.format(start), DateUtil.DATE_FORMAT.format(end));
        } else {
            viewModel.queryWeekRangeDays(DateUtil.DATE_FORMAT.format(start), DateUtil.DATE_FORMAT.format(end));
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void refreshData() {
        loadData(startTime, endTime);
    }

    /**
     * 获取当前页
     */
    @Override
    public int getCurrentIndex() {
        return index;
    }

    /**
     * 获取 PageRange
     */
    @Override
    public long[] getTimeRange() {
        // Read from the selector on each call, so it always reflects the page currently shown.
        return binding.simpleDate.getRange(dateType);
    }

    /**
     * 查询某个区间的数据
     */
    @Override
    public void queryStatistics(long startTime, long endTime,
        DbCallback<SleepDayStatisticsData> callback) {
        // Same split as loadData: fromType 3 queries the attention range.
        if (fromType == 3) {
            viewModel.queryAttentionWeekRange(startTime, endTime, callback);
        } else {
            viewModel.queryWeekRange(startTime, endTime, callback);
        }
    }

    @Override
    public void queryDailyData(long startTime, long endTime,
        DbCallback<AtrialDailyData> callback) {
    }

    /**
     * 配置变换
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The indicator position is captured before the fold change. It is reapplied 200 ms later,
        // once the chart has laid out again.
        double currIndicatorRatio = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig,
                changed -> barChart.postDelayed(() -> touchView.moveIndicatorByPercent(currIndicatorRatio), 200));
        }
    }

    /**
     * 获取选择的日期
     */
    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * 获取测量值Bean
     */
    @Override
    public SleepMeasureBean getSummary() {
        return measureBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are Monday-first, matching the index mapping where Sunday becomes the seventh
        // slot.
        weekNames = new String[]{
            getContext().getString(R.string.monday),
            getContext().getString(R.string.tuesday),
            getContext().getString(R.string.wednesday),
            getContext().getString(R.string.thursday),
            getContext().getString(R.string.friday),
            getContext().getString(R.string.saturday),
            getContext().getString(R.string.sunday)
        };
        // Arguments are read first. If homeParams is missing, onCreate returns before any saved
        // state is read.
        if (getArguments() != null) {
            homeParams = getArguments().getParcelable("homeParams");
            if (homeParams == null) {
                Logger2.warn(TAG, "invalid param homeParams");
                return;
            }
            dateType = homeParams.getDateType();
            fromType = homeParams.getFrom();
            startTime = homeParams.getStartTime();
            endTime = homeParams.getEndTime();
            index = homeParams.getIndex();
        }
        // Restored state overrides the arguments. pendingJump makes the first data deliveries
        // replay the saved bar index.
        if (savedInstanceState != null) {
            startTime = savedInstanceState.getLong(KEY_START_TIME, 0L);
            endTime = savedInstanceState.getLong(KEY_END_TIME, 0L);
            index = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0);
            jumpIndex = savedInstanceState.getInt(KEY_JUMP_INDEX, -1);
            pendingJump = true;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView.
        DeviceManager.getInstance().removeDeviceConnectListener(this);
    }

    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four values are what onCreate restores; jumpTime and the bean are not saved.
        outState.putLong(KEY_START_TIME, startTime);
        outState.putLong(KEY_END_TIME, endTime);
        outState.putInt(KEY_CURRENT_INDEX, index);
        outState.putInt(KEY_JUMP_INDEX, jumpIndex);
    }
}
