/*
 * Shows one month of sleep statistics as a bar chart with a touch indicator and summary blocks,
 * and keeps the selected day and month range in step with a date switcher and a calendar dialog.
 * initView works out the range from the saved month offset and calls loadData, which asks the view
 * model for data. Results arrive through two LiveData observers: daily rows go to showDailyList
 * and updateBarChart (axis, bars, indicator, selection listener), and month totals go to
 * showMonthData. startTime, endTime, daysInMonth and labels are shared by all of these steps.
 * Switcher moves, calendar picks and restored state each set jump fields that decide where the
 * indicator lands on the next redraw.
 */
package com.hihonor.heartstudy.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureMonthBinding;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.dralenor.viewmodel.home.SleepMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import bean.measure.SleepMeasureBean;
import listener.callback.SelectionListener;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;
import app.chart.oxygen.DayWeekMonthBarRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.github.mikephil.charting.data.BaseDataSet;

public class SleepMonthFragment extends BaseCalendarFragment<FragmentSleepMeasureMonthBinding, SleepMeasureViewModel>
        implements DeviceManager.OnDeviceConnectListener {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate. The four keys must
     * stay the same in both places.
     */
    public static final String START_TIME_KEY = "start_time";

    public static final String END_TIME_KEY = "end_time";

    public static final String CURRENT_INDEX_KEY = "current_index";

    public static final String JUMP_INDEX_KEY = "jump_index";

    public static final String TAG = "SleepMonthFragment";

    // 指示器的偏移量
    public static final float OFFSET_DEFAULT = -0.02f;

    /**
     * Bar width in x-axis units, one unit per day. It also sets the left edge of the axis in
     * updateAxis and the rounding offset in the label formatter.
     */
    public static final float BAR_WIDTH = 0.62f;

    public static final float AXIS_OFFSET = 6.5f;

    public static final int DAYS_PER_WEEK = 7;

    public SleepCommonBarChart barChart;

    // 触摸事件view
    public HnLineTouchView touchView;

    /**
     * Container passed to initSleepBottomBlock, only when fromType is 2 or 3.
     */
    public LinearLayout contentLayout;

    /**
     * Read from the "homeParams" argument in onCreate. It stays null if that argument is absent.
     */
    public HomeParams homeParams;

    /**
     * Summary object created in initView, filled by showDailyList and showMonthData, and returned
     * by getSummary.
     */
    public SleepMeasureBean sleepMeasureBean;

    /**
     * Start of the displayed range in milliseconds. updateAxis takes the chart's month from this
     * value.
     */
    public long startTime;

    public long endTime;

    // 本月天数
    public int daysInMonth = 30;

    // 横坐标显示的内容
    public List<String> labels = new ArrayList();

    // 每周第一天日期
    public List<String> dayLabels = Arrays.asList("01", "08", "15", "22", "29");

    // 选中的日期
    public Date selectedDate;

    // 跳转时间戳
    public long jumpTime = -1;

    /**
     * Last daily list delivered by the LiveData observer, stored after the chart has been drawn
     * from it.
     */
    public List<SleepDayStatisticsData> dayStatistics = new ArrayList<SleepDayStatisticsData>();

    /**
     * Zero-based bar index restored after recreation. It is recorded on bar selection only while
     * the fragment is visible, and -1 means none.
     */
    public int jumpIndex = -1;

    /**
     * Set only when saved state is restored. Switcher changes and calendar picks clear it, and so
     * does the fourth applyJumpStep call.
     */
    public boolean jumpPending = false;

    /**
     * Counts how many redraws have used the pending jump, from 1 to 4.
     */
    public int jumpStep = 0;

    /**
     * Wraps the detections in a HeartMeasureDataBean with the careful title shown and hands it to
     * listBlock.
     */
    private void showAtrialList(List<AtrialDetectData> atrialDetectDataList) {
        HeartMeasureDataBean data = new HeartMeasureDataBean();
        data.setShowCarefulTitle(true);
        data.setAllList(atrialDetectDataList);
        listBlock.setData(data);
    }

    /**
     * Returns the two-digit day strings from 1 to itemCount that appear in dayLabels, for a month
     * given as "yyyy-MM". For example, itemCount 30 gives 01, 08, 15, 22 and 29, and itemCount 28
     * gives the first four. Parsing is strict, so a day past the real month end throws
     * ParseException and is logged and skipped, not rolled into the next month.
     */
    private List<String> getDayLabels(int itemCount, String currentyears) {
        List<String> dayInMonth = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        SimpleDateFormat format2 = new SimpleDateFormat("dd");

        try {
            Date date = format.parse(currentyears + "-01");
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.set(Calendar.DATE, 1);
            now.add(Calendar.MONTH, 1);
            now.add(Calendar.DATE, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days are one-based. The pattern's single-digit day such as "-1" still parses, because
        // SimpleDateFormat ignores pattern width when parsing.
        for (int i = 1; i < itemCount + 1; i++) {
            try {
                Date date = format.parse(currentyears + "-" + i);
                if (dayLabels.contains(format2.format(date))) {
                    dayInMonth.add(format2.format(date));
                }
            } catch (ParseException e) {
                Logger2.debug(TAG, "ParseException");
            }
        }
        return dayInMonth;
    }

    /**
     * Stores the params under "homeParams", the key onCreate reads.
     */
    public static SleepMonthFragment newInstance(HomeParams homeParams) {
        SleepMonthFragment homeFragment = new SleepMonthFragment();
        Bundle args = new Bundle();
        args.putParcelable("homeParams", homeParams);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * First axis setup, based on today's month, before any range is known. updateAxis redoes it
     * for startTime's month and also sets the axis bounds.
     */
    private void initAxis() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        labels.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        labels.addAll(getDayLabels(daysInMonth, format.format(new Date())));
        barChart.setAllLabel(labels);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(daysInMonth, false);
        xAxis.setAvoidFirstLastClipping(true);
        setupAxisFormatter(xAxis);
    }

    /**
     * Both switcher callbacks drop any pending restore jump, move index by one and reload the new
     * range. onRangeChanged adds one and onRangeConfirmed subtracts one.
     */
    private void initSelectionListener() {
        binding.simpleDate.setConfig(dateType, null, new SelectionListener() {
            @Override
            public void onRangeChanged(long startTimeMillis, long endTimeMillis, String strParam) {
                jumpPending = false;
                index = index + 1;
                requestMonthData(startTimeMillis, endTimeMillis);
            }

            @Override
            public void onRangeConfirmed(long startTimeMillis, long endTimeMillis, String strParam) {
                jumpPending = false;
                index = index - 1;
                requestMonthData(startTimeMillis, endTimeMillis);
            }

            @Override
            public void onViewClicked(View view) {
                if (dateListener != null) {
                    dateListener.onCancel();
                }
            }
        });
    }

    /**
     * barChart must be assigned before initAxis, which configures it. Tap and drag highlighting on
     * the chart are turned off.
     */
    private void initViews() {
        contentLayout = binding.llContent;
        // fromType 2 or 3 builds the bottom block. Other sources instead zero the top block's side
        // margins.
        if (fromType == 2 || fromType == 3) {
            initSleepBottomBlock(contentLayout, 2);
        } else {
            if (binding.sleepMeasureMonthTop.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) binding.sleepMeasureMonthTop.getLayoutParams();
                params.leftMargin = UiUtils.dpToPx(0);
                params.rightMargin = UiUtils.dpToPx(0);
                binding.sleepMeasureMonthTop.requestLayout();
            }
        }
        barChart = binding.barChart;
        barChart.setDataType(2);
        barChart.setNoDataText("");
        barChart.setHighlightPerDragEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        touchView = binding.chartTouchView;
        initAxis();
        initSelectionListener();
        if (fromType == 2 || fromType == 3) {
            binding.llSleepApneaResult.setVisibility(View.GONE);
        }
    }

    /**
     * Places the indicator on the calendar-picked day. A one-based day d maps to (d + 1) /
     * daysInMonth plus an offset; for day 15 of 30 that is 16/30 - 0.02 ≈ 0.513. The offset is
     * -0.04 in fold-screen mode.
     */
    private void scrollToJumpDay(List<SleepDayStatisticsData> dayStatisticsList) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(jumpTime));
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (dateType == 2) {
            float offset = OFFSET_DEFAULT;

            if (FoldScreenUtils.isFoldScreenMode(null, getContext())) {
                // 折叠屏模式下偏移为 -0.04
                offset = -0.04f;
            }
            double percent = (double) (day + 1) / daysInMonth + offset;
            touchView.setIndicatorPercent(percent);
        }
        // Clears the jump so later redraws fall back to the default selection.
        jumpTime = -1;
        // Converts the day to a zero-based index. The size check skips binding when the list has
        // no row for that day.
        day--;
        if (day < dayStatisticsList.size()) {
            SleepDayStatisticsData data = dayStatisticsList.get(day);
            bindSleepApneaInfo(data, binding.time, binding.count);
        }
    }

    /**
     * Always redraws the chart. Only for fromType 2 or 3 does it also fill the summary bean from
     * countRiskLevel counts for levels 1 to 4 and 0, with level -1 added into the same field as
     * level 0.
     */
    private void showDailyList(List<SleepDayStatisticsData> dayStatisticsDataList) {
        updateBarChart(dayStatisticsDataList);
        if (fromType == 2 || fromType == 3) {
            sleepMeasureBean.setStatistics(dayStatisticsDataList);
            sleepMeasureBean.setSleepScore(countRiskLevel(dayStatisticsDataList, 1));
            sleepMeasureBean.setLightSleep(countRiskLevel(dayStatisticsDataList, 2));
            sleepMeasureBean.setDeepSleep(countRiskLevel(dayStatisticsDataList, 3));
            sleepMeasureBean.setRemSleep(countRiskLevel(dayStatisticsDataList, 4));
            sleepMeasureBean.setAwakeMinutes(countRiskLevel(dayStatisticsDataList, 0));
            sleepMeasureBean.setAwakeMinutes(
                    sleepMeasureBean.getAwakeMinutes() + countRiskLevel(dayStatisticsDataList, -1));
            // With no rows, that field becomes a day count: today's day of month when the
            // switcher's next arrow is hidden, otherwise the whole month.
            if (dayStatisticsDataList.size() == 0) {
                if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    sleepMeasureBean.setAwakeMinutes(day);
                } else {
                    sleepMeasureBean.setAwakeMinutes(daysInMonth);
                }
            }
            sleepMeasureBean.setLabels(labels);
            sleepMeasureBean.setTitle(binding.simpleDate.getLabel(-1));
            sleepMeasureBean.setPageSize(daysInMonth);
            sleepMeasureBean.setExpanded(binding.simpleDate.getNextImgVisible() != View.VISIBLE);
            bindWeekBlocks(sleepMeasureBean, dateType);
        }
        Logger2.debug(TAG, "showDailyList===" + dayStatisticsDataList.size());
    }

    /**
     * Null totals switch to the no-data views, build the status text with quantity 0 and zero the
     * bean offsets. Otherwise the totals and measured-day count drive the text and the offsets.
     * The risk blocks and the touch view's data flag are updated in both cases.
     */
    private void showMonthData(SleepMonthData monthData) {
        Logger2.debug(TAG, "monthData===" + monthData);
        if (monthData == null) {
            // 总次数0
            binding.monthTotalCount.setVisibility(View.GONE);
            binding.clMeasureData2.setVisibility(View.GONE);
            binding.clMeasureNoData.setVisibility(View.VISIBLE);
            String contentText = getResources().getQuantityString(R.plurals.sleep_apnea_detail_total_status_zero,
                    0, getString(R.string.heart_month), 0);
            binding.sleepApneaStatus.setText(contentText);
            sleepMeasureBean.setOffsetX(0);
            sleepMeasureBean.setOffsetY(0);
        } else {
            // 总次数
            binding.monthTotalCount.setVisibility(View.VISIBLE);
            binding.clMeasureData2.setVisibility(View.VISIBLE);
            binding.clMeasureNoData.setVisibility(View.GONE);
            binding.monthTotalCount.setText(getString(R.string.sleep_apnea_month_count, monthData.getTotalNum()));
            String contentText = getResources().getQuantityString(R.plurals.sleep_apnea_detail_total_status_zero,
                    monthData.getMeasureDayNum(), getString(R.string.heart_month), monthData.getMeasureDayNum());
            binding.sleepApneaStatus.setText(contentText);

            sleepMeasureBean.setOffsetY(monthData.getTotalNum());
            sleepMeasureBean.setOffsetX(monthData.getMeasureDayNum());
        }
        bindRiskBlocks(sleepMeasureBean, dateType);
        touchView.setHasData(monthData != null);
    }

    /**
     * updateAxis runs first so daysInMonth matches startTime's month before bars and indicator use
     * it. Each row becomes a bar at x = row index, with apnea count as height. The entry data is
     * the risk level for past dates and Boolean.FALSE for dates not yet reached. max tracks the
     * tallest bar.
     */
    private void updateBarChart(List<SleepDayStatisticsData> dayStatisticsDataList) {
        DataRenderer renderer = barChart.getRenderer();
        if (renderer instanceof DayWeekMonthBarRenderer) {
            ((DayWeekMonthBarRenderer) renderer)
                    .setShowEmptyBars(dayStatisticsDataList.size() == 0);
        }
        updateAxis();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        int max = 0;
        int[] modeArr = new int[dayStatisticsDataList.size()];
        for (int i = 0; i < dayStatisticsDataList.size(); i++) {
            BarEntry entity = new BarEntry(i, new float[]{dayStatisticsDataList.get(i).getApneaCount()});
            if (dayStatisticsDataList.get(i).getDate() < System.currentTimeMillis()) {
                entity.setData(dayStatisticsDataList.get(i).getRiskLevel());
            } else {
                entity.setData(Boolean.FALSE);
            }
            yVals.add(entity);
            if (dayStatisticsDataList.get(i).getApneaCount() > max) {
                max = dayStatisticsDataList.get(i).getApneaCount();
            }
            // Risk levels in row order are handed to the renderer as per-bar modes.
            modeArr[i] = dayStatisticsDataList.get(i).getRiskLevel();
        }
        renderer = barChart.getRenderer();
        if (renderer instanceof DayWeekMonthBarRenderer) {
            ((DayWeekMonthBarRenderer) renderer).setModes(modeArr);
        }
        // An empty month still draws daysInMonth zero-height bars with a fixed scale of 10, so the
        // axis and indicator have a full month to work on.
        if (dayStatisticsDataList.size() == 0) {
            max = 10;
            for (int i = 0; i < daysInMonth; i++) {
                BarEntry entity = new BarEntry(i, new float[]{0F});
                yVals.add(entity);
            }
        }
        barChart.setMaxNum(max);
        BaseDataSet<BarEntry> set = new BarDataSet(yVals, "");
        set.setDrawValues(false);
        ArrayList dataSets = new ArrayList();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        data.setBarWidth(BAR_WIDTH);
        barChart.setData(data);
        barChart.invalidate();
        // The indicator and the selection listener get the same entry list that was just drawn.
        updateIndicator(yVals, dayStatisticsDataList);
        updateValueSelection(yVals, dayStatisticsDataList);
    }

    /**
     * The axis runs from -BAR_WIDTH to daysInMonth so the first bar is not clipped. A 31-day month
     * gives -0.62 to 31.
     */
    private void updateAxis() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(startTime));
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        labels.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        labels.addAll(getDayLabels(daysInMonth, format.format(new Date(startTime))));
        barChart.setAllLabel(labels);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setAxisMinimum(-BAR_WIDTH);
        xAxis.setAxisMaximum(daysInMonth);
        xAxis.setLabelCount(daysInMonth, false);
        xAxis.setAvoidFirstLastClipping(true);
        setupAxisFormatter(xAxis);
    }

    /**
     * Stores the range before loading so refreshData, updateAxis and saved state use the new
     * month.
     */
    private void requestMonthData(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        loadData(startTime, endTime);
    }

    /**
     * Replaces the listener on every redraw so it holds the current entries and rows. The entry's
     * x is the zero-based day index, and selectedDate is the range start plus that many 86400000
     * ms days; index 3 gives start plus three days.
     */
    private void updateValueSelection(final ArrayList<BarEntry> barEntries,
            List<SleepDayStatisticsData> dayStatisticsDataList) {
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entity, Highlight highlight) {
                Logger2.info(TAG, "onValueSelected===");
                int dataIndex = (int) entity.getX();
                Logger2.info(TAG, "tmpIndex===" + dataIndex);
                if (dataIndex >= 0 && dataIndex < barEntries.size()) {
                    BarEntry maxEntity = barEntries.get(dataIndex);
                    barChart.setBarEntry(maxEntity);
                    selectedDate = new Date(
                            getTimeRange()[0] + dataIndex * 86400000L);
                    if (dayStatisticsDataList != null && dayStatisticsDataList.size() > 0) {
                        SleepDayStatisticsData data = dayStatisticsDataList.get(dataIndex);
                        if (isVisible()) {
                            jumpIndex = dataIndex;
                        }
                        bindSleepApneaInfo(data, binding.time, binding.count);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Priority order: a pending restore jump, then a calendar jump, then the default placement.
     */
    private void updateIndicator(List<BarEntry> barEntries, List<SleepDayStatisticsData> dayStatisticsDataList) {
        if (jumpPending && jumpIndex != -1 && barEntries.size() > 0 && dayStatisticsDataList.size() > 0) {
            applyJumpStep();
            return;
        }
        if (jumpTime != -1) {
            scrollToJumpDay(dayStatisticsDataList);
            return;
        }
        // With no data the indicator goes to the day after today (next arrow hidden) or to the
        // month end. Today the 10th of a 30-day month gives 11/30 - 0.02 ≈ 0.347.
        if (barEntries.size() == 0 || dayStatisticsDataList.size() == 0) {
            int day = daysInMonth;
            if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
            day += 1;
            if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                selectedDate = DateUtils2.getNowCalendar().getTime();
            } else {
                selectedDate = new Date(endTime);
            }
            touchView.setIndicatorPercent((double) day / daysInMonth + OFFSET_DEFAULT);
        } else {
            // defaultSelected ends as the last bar with a height above 0, or 0 if none.
            int defaultSelected = 0;
            for (int i = 0; i < barEntries.size(); i++) {
                if (barEntries.get(i).getY() > 0) {
                    defaultSelected = i;
                }
            }
            // With the next arrow hidden, the indicator and details follow today's date, binding
            // row day - 1 only if it exists.
            if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                double percent = (double) (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1) / daysInMonth
                        + OFFSET_DEFAULT;
                touchView.setIndicatorPercent(percent);
                day--;
                if (dayStatisticsDataList.size() > day) {
                    SleepDayStatisticsData data = dayStatisticsDataList.get(day);
                    bindSleepApneaInfo(data, binding.time, binding.count);
                }
            } else {
                // Index i maps to (i + 2) / daysInMonth, the same spot as one-based day i + 1.
                // Index 4 of 30 gives 6/30 - 0.02 = 0.18.
                double percent = (double) (defaultSelected + 2) / daysInMonth + OFFSET_DEFAULT;
                touchView.setIndicatorPercent(percent);
                SleepDayStatisticsData data = dayStatisticsDataList.get(defaultSelected);
                bindSleepApneaInfo(data, binding.time, binding.count);
            }
        }
    }

    /**
     * Only the first call moves the indicator, to the restored index. Calls two and three only
     * count. The fourth ends the jump, so four data redraws go through here while it is pending,
     * and calendar and default placement are skipped during that time.
     */
    private void applyJumpStep() {
        jumpStep++;
        if (jumpStep == 1) {
            float offset = OFFSET_DEFAULT;

            if (FoldScreenUtils.isFoldScreenMode(null, getContext())) {
                // 折叠屏模式下偏移为 -0.04
                offset = -0.04f;
            }
            double percent = (double) (jumpIndex + 2) / daysInMonth + offset;
            touchView.setIndicatorPercent(percent);
        }
        if (jumpStep == 4) {
            jumpPending = false;
            jumpStep = 0;
        }
    }

    /**
     * Turns an axis value into a one-based day: (int)(value + 0.62) + 1. The value 7.0 gives 7 and
     * then 8, shown as "<switcher label>/08" only if "08" is in labels. Other values, and any
     * dateType other than 2, get no text.
     */
    private void setupAxisFormatter(XAxis xAxis) {
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (dateType == 2) {
                    int tmpValue = (int) (value + BAR_WIDTH) + 1;
                    String unit = binding.simpleDate.getLabel(-1) + "/";
                    String tmpValueStr = "" + tmpValue;
                    if (tmpValue < 10) {
                        tmpValueStr = "0" + tmpValue;
                    }

                    if (labels.contains(tmpValueStr)) {
                        return unit + tmpValueStr;
                    }
                    return "";
                }
                return "";
            }
        });
    }

    @Override
    public void refreshData() {
        loadData(startTime, endTime);
    }

    /**
     * Results are not returned here; they arrive through the LiveData observed in initView. If
     * both bounds are negative, the stored range is used. fromType 3 loads the attention data.
     */
    @Override
    public void loadData(long begin, long end) {
        Logger2.info(TAG, "refreshData ====" + ",startTime===" + begin + ",endTime===" + end);
        if (viewModel == null) {
            Logger2.info(TAG, "viewModel is null");
            return;
        }
        if (begin < 0 && end < 0) {
            begin = startTime;
            end = endTime;
        }
        if (fromType == 3) {
            viewModel.loadAttentionMonth(begin, end);
        } else {
            viewModel.loadMonthData(begin, end);
        }
    }

    /**
     * Records jumpTime so the next chart update runs scrollToJumpDay, and passes it to the week
     * blocks.
     */
    @Override
    public void onCalendarItemSelected(int position, HealthCalendarDialog bloodCalendarDialog, Calendar calendarDateTime) {
        jumpPending = false;
        jumpTime = calendarDateTime.getTime().getTime();
        if (weekOxygenBlock != null) {
            weekOxygenBlock.setNeedJumpTime(jumpTime);
        }
        if (weekHeartRateBlock != null) {
            weekHeartRateBlock.setNeedJumpTime(jumpTime);
        }
        // Month offset from now, with Calendar months zero-based. Picking November of last year in
        // January gives -12 + (10 - 0) = -2.
        index = (calendarDateTime.get(Calendar.YEAR) - DateUtils2.getNowCalendar().get(Calendar.YEAR)) * 12;
        index += calendarDateTime.get(Calendar.MONTH) - DateUtils2.getNowCalendar().get(Calendar.MONTH);
        long[] arrayTime = binding.simpleDate.setDateAndGetRange(position, calendarDateTime);
        startTime = arrayTime[0];
        endTime = arrayTime[1];
        refreshData();
        Logger2.info(TAG, "selectItemClick===");
    }

    /**
     * The application object is the store owner, so the same instance is returned to every caller
     * using that owner and class key. The factory, with this fragment's dateType and fromType, is
     * used only when no instance exists yet.
     */
    @Override
    public SleepMeasureViewModel createViewModel() {
        return new ViewModelProvider(BaseApplication.getInstance(),
                new SleepMeasureViewModel.SleepMeasureViewModelFactory(dateType, fromType))
                .get(SleepMeasureViewModel.class);
    }

    @Override
    public SleepMeasureBean getSummary() {
        return sleepMeasureBean;
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    @Override
    public void queryDailyData(long begin, long end, DbCallback<AtrialDailyData> dbCallback) {
        Logger2.info(TAG, "getDailyDetectList===");
    }

    /**
     * Range of the date switcher for dateType. The selection listener uses element 0 as day zero.
     */
    @Override
    public long[] getTimeRange() {
        return binding.simpleDate.getRange(dateType);
    }

    /**
     * fromType 3 queries attention data; the callback is passed through unchanged.
     */
    @Override
    public void queryStatistics(long begin, long end, DbCallback<SleepDayStatisticsData> dbCallback) {
        if (fromType == 3) {
            viewModel.queryAttentionWeekRange(begin, end, dbCallback);
        } else {
            viewModel.queryWeekRange(begin, end, dbCallback);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_measure_month;
    }

    @Override
    public void refreshPage(int currentStatus) {
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ratio is read before the fold change. It is reapplied 200 ms after the fold-mode
        // callback, by posting to the chart.
        double ratio = touchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, isFoldScreen -> {
                barChart.postDelayed(() -> {
                    touchView.moveIndicatorByPercent(ratio);
                }, 200L);
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set the type, range and index. A missing homeParams returns early, which also
        // skips the saved-state restore below.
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
        // Saved state overrides the arguments. With jumpIndex at -1, updateIndicator never takes
        // the pending-jump branch even though jumpPending is set.
        if (savedInstanceState != null) {
            startTime = savedInstanceState.getLong(START_TIME_KEY, 0);
            endTime = savedInstanceState.getLong(END_TIME_KEY, 0);
            index = savedInstanceState.getInt(CURRENT_INDEX_KEY, 0);
            jumpIndex = savedInstanceState.getInt(JUMP_INDEX_KEY, -1);
            jumpPending = true; // 标记需要跳转
        }
    }

    /**
     * 界面销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initView registered.
        DeviceManager.getInstance().removeDeviceConnectListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(START_TIME_KEY, startTime);
        outState.putLong(END_TIME_KEY, endTime);
        outState.putInt(CURRENT_INDEX_KEY, index);
        outState.putInt(JUMP_INDEX_KEY, jumpIndex);
    }

    /**
     * Registers the device listener, builds the views, then creates the summary bean before any
     * observer can write to it.
     */
    @Override
    public void initView() {
        DeviceManager.getInstance().addDeviceConnectListener(this);
        initViews();
        sleepMeasureBean = SleepMeasureBean.create2(dateType);
        // Index 0 means the current month; otherwise the date switcher is stepped |index|
        // times backwards or forwards to reach the saved month.
        if (index == 0) {
            startTime = DateUtils2.getMonthStart(DateUtils2.getNowCalendar()).getTimeInMillis();
            endTime = DateUtils2.getMonthEnd(DateUtils2.getNowCalendar()).getTimeInMillis();
        } else {
            for (int i = 0; i < Math.abs(index); i++) {
                binding.simpleDate.shiftDate(index < 0);
            }
            // Read after shifting so the range matches the month the switcher now shows.
            startTime = binding.simpleDate.getRange(dateType)[0];
            endTime = binding.simpleDate.getRange(dateType)[1];
        }
        loadData(startTime, endTime);
        setDataScale(sleepMeasureBean, true, 2);
        // Observed after loadData. LiveData passes the latest value to a new observer, so a result
        // that arrives early is still delivered. setDataScale runs again after each daily update.
        viewModel.getMonthDaysLiveData().observe(getViewLifecycleOwner(),
                (Observer<List<SleepDayStatisticsData>>) dayStatisticsDataList -> {
                    showDailyList(dayStatisticsDataList);
                    dayStatistics = dayStatisticsDataList;
                    setDataScale(sleepMeasureBean, true, 2);
                });
        viewModel.getMonthLiveData()
                .observe(getViewLifecycleOwner(), (Observer<SleepMonthData>) monthData -> showMonthData(monthData));
        // Every source other than 1 gets the alternate top background.
        if (fromType != 1) {
            binding.sleepMeasureMonthTop.setBackgroundResource(R.drawable.bg_hui_bottom);
        }
    }

    @Override
    public void onDeviceDisConnect() {

    }

    @Override
    public void onDeviceConnect() {

    }

    @Override
    public void onLocalDeviceStatusChange(String address, boolean isConnect) {

    }
}
