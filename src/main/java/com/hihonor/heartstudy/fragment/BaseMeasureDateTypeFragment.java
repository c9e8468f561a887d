/*
 * Draws a week, month or year chart of measurement counts as stacked bars, with the normal count
 * below and the exception count on top, plus a line for each bar's exception share on the right
 * axis; `dateType` picks the mode (1 week, 2 month, anything else year). `onCreate` reads the
 * range, mode and period offset from the `HomeParams` arguments, and saved instance state then
 * overrides them. `initView` builds the chart, axes and date bar, creates `summaryData`, and
 * registers the view-model observer for the mode. Each observer turns its list into bar and line
 * entries, fills `summaryData` totals and calls `renderChart`, which decides whether to move the
 * touch indicator. Date-bar navigation and calendar picks update `currentIndex` and the range,
 * rebuild month labels, then reload through `loadData`; empty hook methods let subclasses react to
 * year loads and label counts.
 */
package com.hihonor.heartstudy.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.databinding.FragmentMeasureWeekBinding;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.chart.MeasureCombinedChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.dralenor.viewmodel.home.BaseHeartDayViewModel;

import bean.measure.MeasureBean;
import listener.callback.SelectionListener;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;
import app.util2.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Generic over the day view model so subclasses supply the concrete loader; the binding is always
 * the week-measure layout, whatever the mode.
 */
public abstract class BaseMeasureDateTypeFragment<VM extends BaseHeartDayViewModel<?>> extends BaseCalendarFragment<FragmentMeasureWeekBinding, VM> {

    //===============================常量区===============================================
    public static final int MONTH_MODE = 2;
    /**
     * Number of bars and axis labels in week mode, one per weekday.
     */
    public static final int WEEK_DAY_COUNT = 7;
    public static final int MAX_PERCENT = 100;
    /**
     * Used as the bar width in x units, as the negative left bound of the x axis and as the touch
     * view's board width; the month label formatter adds it back to recover a day number.
     */
    public static final float BOARD_WIDTH = 0.62F;
    /**
     * Default tag returned by `getLogTag`, which subclasses may override.
     */
    public static final String LOG_TAG = "Attention_BaseMeasureDateTypeFragment";
    /**
     * Keys under which `onSaveInstanceState` stores the range, period offset and jump index, read
     * back in `onCreate`.
     */
    public static final String START_TIME_KEY = "start_time";
    public static final String END_TIME_KEY = "end_time";
    public static final String CURRENT_INDEX_KEY = "current_index";
    public static final String JUMP_INDEX_KEY = "jump_index";
    /**
     * Joins the date bar's label and a two-digit day, e.g. a prefix plus "/08", in month axis
     * labels and the selected-bar label.
     */
    public static final String LABEL_SEPARATOR = "/";
    public static final int MONTH_LABEL_COUNT = 5;
    /**
     * Same value `configureXAxis` uses for the week axis maximum: bars at x 0..6 plus half a slot.
     */
    public static final float WEEK_AXIS_MAXIMUM = 6.5F;
    /**
     * Same value `configureXAxis` uses for the year axis maximum: bars at x 0..11 plus half a
     * slot.
     */
    public static final float YEAR_AXIS_MAXIMUM = 11.5F;
    public static final int MONTH_COUNT = 12;
    public static final float MONTH_AXIS_MAXIMUM = 30.0F;
    public static final int LINE_WIDTH = 2;
    public static final int VALUE_TEXT_SIZE = 12;
    /**
     * Offsets added to the indicator ratio so the indicator lines up with a bar; week positions
     * shift left by 0.02 and year positions right by 0.005.
     */
    public static final float WEEK_INDICATOR_OFFSET = -0.02F;
    public static final float HALF_WEEK_INDICATOR_OFFSET = -0.01F;
    public static final float YEAR_INDICATOR_OFFSET = 0.005F;
    /**
     * Same threshold as the literal in `fillWeekEntries`: a past day with fewer measurements than
     * this counts as a warning day.
     */
    public static final int MIN_DAILY_MEASURE_COUNT = 15;

    /**
     * `Calendar.DAY_OF_WEEK` gives Sunday as 1, so value minus 1 gives 0 for Sunday; that 0 is
     * remapped to 7, making Monday 1 through Sunday 7 to match `weekDayNames` order.
     */
    private static final int SUNDAY = 7;

    //===============================参数区===============================================
    public CombinedChart chart;
    /**
     * Bounds of the displayed period in epoch milliseconds; replaced on navigation and on calendar
     * picks, and saved across recreation.
     */
    public long startTimeMillis;
    public long endTimeMillis;
    /**
     * 1 selects week, 2 month; other values, such as 3, take the year branches.
     */
    public int dateType;
    /**
     * Created in `initView`; holds the period totals, the selected-bar text and flags, and is
     * passed to `measureCallback` and `bindMeasureInfo`.
     */
    public MeasureBean summaryData;
    /**
     * Filled Monday-first in `onCreate`; its length of 7 is the divisor for week indicator ratios,
     * and it is indexed by axis value and by bar data minus 1.
     */
    public String[] weekDayNames = new String[0];
    /**
     * Two-digit day labels for the displayed month, as built by `buildDayLabels`; the month axis
     * formatter and `updateLabelForDay` show a day only when it is in this list.
     */
    public List<String> allLabels = new ArrayList<>();
    /**
     * Days of the month that get an axis label; "29" only appears when the month has at least 29
     * days.
     */
    public List<String> validDayLabels = Arrays.asList(new String[]{"01", "08", "15", "22", "29"});

    /**
     * Year-mode axis labels, indexed by axis value 0..11 or by bar data minus 1.
     */
    public String[] monthNames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    public HomeParams homeParams;

    public int lastIndex = 0;
    /**
     * Offset of the displayed period from the current one (0 = current, negative = earlier); the
     * observe methods replay it on the date bar with `shiftDate`.
     */
    public int currentIndex = 0;
    /**
     * Mirrors `onHiddenChanged`; the value-selected listener ignores taps while this is true
     * unless `isFromSaveState` is set.
     */
    public boolean hidden = false;
    /**
     * Days in the displayed month; the month axis maximum, label count and indicator ratio
     * divisor.
     */
    public int maxDayCount = 30;

    // 选中项
    public long pokeTime = -1L;

    /**
     * Where `refreshPage` puts the bottom detail block; it defaults to the binding's own
     * container.
     */
    public LinearLayout detailContent;

    /**
     * Set on restore and after the first handled selection; once true, selections are processed
     * even while hidden.
     */
    public boolean isFromSaveState = false;

    /**
     * Last lists delivered by the week, month-daily and year observers; `refreshPage` hands them
     * to `scaleBlock` and each is null until its observer has run.
     */
    public List<AtrialDailyData> weekDailyList;

    public List<AtrialDailyData> monthDailyList;

    public List<AtrialMonthData> monthDataList;

    /**
     * Same view as `binding.chartTouchView`; the highlight methods move its indicator by a ratio
     * of the axis width.
     */
    public HnLineTouchView touchView;

    // 跳转项
    public long jumpIndex = -1L;

    /**
     * Set when state is restored, so the next `restoreHighlight` moves to the saved `jumpIndex`
     * once and then clears the flag.
     */
    public boolean isNeedResume = false;

    /**
     * Range in place at the last highlight reset; `renderChart` compares against it to tell a new
     * period from a redraw of the same one.
     */
    public long lastStartTime = 0L;
    public long lastEndTime = 0L;

    /**
     * 创建Fragment
     *
     * @param params params
     * @param fragmentClass fragment类型
     * @return fragment
     */
    public static <T extends BaseMeasureDateTypeFragment> T createFragment(HomeParams params, Class<T> fragmentClass) {
        // `newInstance` needs a public no-argument constructor; on failure this logs and returns
        // null, so callers must check the result.
        try {
            T fragment = fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            // `onCreate` reads this key back to get the mode, range and index.
            bundle.putParcelable("homeParams", params);
            fragment.setArguments(bundle);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger2.warn(LOG_TAG, "create object error");
            return null;
        }
    }

    @Override
    public void refreshData() {
        // Reloads the stored range; both fields are normally non-negative, so `loadData` uses the
        // arguments branch.
        loadData(startTimeMillis, endTimeMillis);
    }

    @Override
    public void loadData(long startTimeMillis, long endTimeMillis) {
        // Only when both bounds are negative does it fall back to the fields; a single negative
        // bound is passed through as given.
        if (startTimeMillis < 0 && endTimeMillis < 0) {
            if (dateType == 1) {
                viewModel.loadWeekData(BaseMeasureDateTypeFragment.this.startTimeMillis, BaseMeasureDateTypeFragment.this.endTimeMillis);
            } else if (dateType == 2) {
                viewModel.loadMonthData(BaseMeasureDateTypeFragment.this.startTimeMillis, BaseMeasureDateTypeFragment.this.endTimeMillis);
            } else {
                viewModel.loadYearData(BaseMeasureDateTypeFragment.this.startTimeMillis, BaseMeasureDateTypeFragment.this.endTimeMillis);
                // Only the year path calls the hooks here, right after the load request; week and
                // month results reach the chart through the observers registered in
                // `observeWeekData` and `observeMonthData`.
                onDataChanged();
                onYearDataChanged();
            }
        } else {
            if (dateType == 1) {
                viewModel.loadWeekData(startTimeMillis, endTimeMillis);
            } else if (dateType == 2) {
                viewModel.loadMonthData(startTimeMillis, endTimeMillis);
            } else {
                viewModel.loadYearData(startTimeMillis, endTimeMillis);
                onDataChanged();
                onYearDataChanged();
            }
        }
    }

    /**
     * hook 无数据时标签数量变化
     */
    public void onLabelCountChanged(int count) {

    }

    /**
     * hook 年数据加载后
     */
    public void onPostDataLoad() {

    }

    /**
     * hook 更新年
     */
    public void onYearDataChanged() {

    }

    /**
     * hook 年数据加载
     */
    public void onDataChanged() {

    }

    /**
     * Overridable so subclasses can log under their own tag.
     */
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_week;
    }

    @Override
    public void onCalendarItemSelected(int selectedType, HealthCalendarDialog dialog, Calendar date) {
        Logger2.info(getLogTag(), "selectItemClick time：" + DateUtils2.formatCalendarDateTime(date));
        // Remembered so the next `restoreHighlight` places the indicator on the picked date;
        // `highlightClickedDate` then sets it back to -1.
        pokeTime = date.getTime().getTime();
        if (dateType == 1) {
            // With no user id the offset is counted from the week start of today (flag true). When
            // the pick is not before that start the index is 0; otherwise one day is added and
            // whole weeks are counted with truncating division. Example: a pick 3 days earlier
            // gives (-3+1)/7 = 0, minus 1 = -1; a pick 10 days earlier gives (-10+1)/7 = -1, minus
            // 1 = -2.
            if (TextUtils.isEmpty(userId)) {
                Date selectedSunday = DateUtils2.getWeekStartDate(DateUtils2.getNowCalendar().getTime(), true);
                long diffDays = DateUtils2.diffDays(new Date(selectedSunday.getTime()), new Date(pokeTime));
                if (diffDays >= 0) {
                    currentIndex = 0;
                } else {
                    currentIndex = (int) ((pokeTime - selectedSunday.getTime() + 24 * 60 * 60 * 1000L) / (24 * 60 * 60 * 1000L * 7) - 1);
                }
            } else {
                // With a user id the offset is counted back from the week start with flag false.
                // Example: a pick 3 days before it gives -1 - 0 = -1, and 10 days before gives -1
                // - 1 = -2.
                Date nextSunday = DateUtils2.getWeekStartDate(DateUtils2.getNowCalendar().getTime(), false);
                if (pokeTime >= nextSunday.getTime()) {
                    currentIndex = 0;
                } else {
                    currentIndex = (int) (-1 - (nextSunday.getTime() - pokeTime) / (24 * 60 * 60 * 1000L * 7));
                }
            }
        } else if (dateType == 2) {
            if (TextUtils.isEmpty(userId)) {
                // Example: picking March 2023 when now is January 2024 gives (2023-2024)*12 + 2 -
                // 0 = -10.
                currentIndex = (date.get(Calendar.YEAR) - DateUtils2.getNowCalendar().get(Calendar.YEAR)) * 12
                        + date.get(Calendar.MONTH) - DateUtils2.getNowCalendar().get(Calendar.MONTH);
            } else {
                // The offset counts whole months, including the year difference.
                currentIndex = (date.get(Calendar.YEAR) - DateUtils2.getNowCalendar().get(Calendar.YEAR)) * 12
                        + date.get(Calendar.MONTH) - DateUtils2.getNowCalendar().get(Calendar.MONTH);
            }
        } else {
            // Year mode uses the plain year difference, e.g. a 2022 pick in 2024 gives -2.
            currentIndex = date.get(Calendar.YEAR) - DateUtils2.getNowCalendar().get(Calendar.YEAR);
        }
        // The date bar jumps to the picked date and returns its period as {start, end} in
        // milliseconds.
        long[] arr = binding.simpleDate.setDateAndGetRange(selectedType, date);
        this.startTimeMillis = arr[0];
        this.endTimeMillis = arr[1];
        // Month labels must be rebuilt for the new month before reloading, or the axis would keep
        // the previous month's day count.
        if (dateType == 2) {
            refreshMonthLabels();
        }
        refreshData();
    }

    /**
     * 调整布局
     */
    private void adjustLayout(Configuration newConfig) {
        // Ratio read before the fold change so the indicator can be put back at the same place
        // after relayout; the 200 ms delay lets the new layout settle first.
        double percent = binding.chartTouchView.getCurrIndicatorRatio();
        if (newConfig != null && FoldScreenUtils.isFoldScreenDevice(getContext())) {
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, config -> {
                chart.postDelayed(() -> {
                    binding.chartTouchView.moveIndicatorByPercent(percent);
                }, 200L);
            });
        }
        // Fold devices outside fold mode center `tvCurveException` under `tv_green_no_exception`;
        // every other case places it beside `tv_rate_exception`, top-aligned with a 17 dp start
        // margin. Constraints not used by a layout are reset to UNSET so the two layouts never
        // mix.
        if (binding.tvCurveException.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams cLP = (ConstraintLayout.LayoutParams) binding.tvCurveException.getLayoutParams();
            if (FoldScreenUtils.isFoldScreenDevice(getContext()) && !FoldScreenUtils.isFoldScreenMode(newConfig, getContext())) {
                cLP.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                cLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                cLP.topToBottom = R.id.tv_green_no_exception;
                cLP.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                cLP.topToTop = ConstraintLayout.LayoutParams.UNSET;
                cLP.leftMargin = 0;
            } else {
                cLP.startToStart = ConstraintLayout.LayoutParams.UNSET;
                cLP.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                cLP.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                cLP.startToEnd = R.id.tv_rate_exception;
                cLP.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                cLP.leftMargin = UiUtils.dpToPx(17);
            }
            binding.tvCurveException.setLayoutParams(cLP);
            binding.tvCurveException.requestLayout();
        }
    }

    /**
     * Builds the exception-share line on the right axis. `needDraw` turns fill and value text on
     * or off and is also passed to the chart when it is a `MeasureCombinedChart`; line
     * highlighting is off, so taps are handled through the bars.
     */
    public LineData createCombinedData(List<Entry> entries, boolean needDraw) {
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setNeedDraw(needDraw);
        }
        int colorTop = getContext().getColor(R.color.colorBarChartTop);
        LineDataSet set = new LineDataSet(entries, "");
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setColor(colorTop);
        set.setCircleColor(colorTop);
        set.setDrawFilled(needDraw);
        set.setFillColor(colorTop);
        set.setLineWidth(2f);
        set.setCircleRadius(1f);
        if (!needDraw) {
            set.setCubicIntensity(0f);
        } else {
            set.setCubicIntensity(2f);
        }
        set.setMode(LineDataSet.Mode.LINEAR);

        set.setValueTextSize(12f);
        set.setValueTextColor(colorTop);

        set.setDrawValues(needDraw);

        LineData d = new LineData();
        d.addDataSet(set);

        d.setHighlightEnabled(false);
        return d;
    }

    private void initViews() {
        // A null configuration skips the fold callback and only applies the initial constraint
        // placement.
        adjustLayout(null);
        detailContent = binding.llContent;
        // In fromType 2 the detail container is looked up four ancestors above the binding root.
        // If that ancestor is not a View, binding.llContent stays in use.
        if (fromType == 2) {
            ViewParent firstChild = binding.getRoot().getParent();
            ViewParent secondChild = firstChild.getParent();
            ViewParent thirdChild = secondChild.getParent();
            ViewParent forthChild = thirdChild.getParent();

            if (forthChild instanceof View) {
                detailContent = ((View) forthChild).findViewById(R.id.ll_detail_content);
            }
        }
        // `chart` must be set here because `setupAxisLabels`, `configureXAxis` and the renderers
        // all read it.
        chart = binding.combinedChart;
        // 设置chart无数据时的显示文本
        chart.setNoDataText("");
        // 设置chart是否可以通过“在图表上上下拖动手指来突出显示值”。默认值：是的
        chart.setHighlightPerDragEnabled(false);
        // 设置每次tap的highlight事件。默认值：是的
        chart.setHighlightPerTapEnabled(false);
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setDateType(dateType);
        }
        touchView = binding.chartTouchView;

        // Runs after `touchView` is assigned, so `configureXAxis` can pass it the board width.
        setupAxisLabels();

        // 日月年选择栏
        registerDateCallback();
    }


    /**
     * Both range callbacks store the new range through `setTimeRange`, which reloads;
     * `onRangeChanged` raises `currentIndex` by one and `onRangeConfirmed` lowers it by one, so
     * the index follows each step of the date bar. A click only forwards a cancel to
     * `dateListener` when one is set.
     */
    private void registerDateCallback() {
        binding.simpleDate.setConfig(dateType, null, new SelectionListener() {
            @Override
            public void onRangeChanged(long startTime, long endTime, String desc) {
                currentIndex++;
                setTimeRange(startTime, endTime);
            }

            @Override
            public void onRangeConfirmed(long startTime, long endTime, String desc) {
                currentIndex--;
                setTimeRange(startTime, endTime);
            }

            @Override
            public void onViewClicked(View from) {
                if (dateListener != null) {
                    dateListener.onCancel();
                }
            }
        });
    }

    private void setupAxisLabels() {
        // Uses today's month for the first labels; `refreshMonthLabels` rebuilds them later from
        // `startTimeMillis` when a different month is shown.
        if (dateType == MONTH_MODE) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            maxDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            allLabels.clear();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            allLabels.addAll(buildDayLabels(maxDayCount, format.format(new Date())));
            if (chart instanceof MeasureCombinedChart) {
                ((MeasureCombinedChart) chart).setAllLabel(allLabels);
            }
        }

        XAxis xAxis = configureXAxis();

        // Week uses 7 labels. Month asks for one per day without forcing the count, and centers
        // labels between values. Year uses 12.
        if (dateType == 1) {
            xAxis.setLabelCount(WEEK_DAY_COUNT);
        } else if (dateType == MONTH_MODE) {
            // false 不强制标签数量
            xAxis.setLabelCount(maxDayCount, false);
            // 仅对BarChart的X轴有效。如果为真，标签将居中绘制而不是在值之间。
            xAxis.setCenterAxisLabels(true);
        } else {
            xAxis.setLabelCount(12);
        }

        setValueFormatter(xAxis);

    }


    /**
     * Shared by week and month modes to turn a day list into chart entries; `labelCount` is the
     * number of placeholder bars when the list is null or empty.
     */
    private void applyDailyData(List<AtrialDailyData> dailyList, int labelCount, String unit) {
        List<BarEntry> barEntries = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();

        if (dailyList != null && dailyList.size() > 0) {
            // In these paths the summary's visible flag marks the empty state: false once real
            // entries exist, true with zeroed totals when there are none.
            summaryData.setVisible(false);
            // chart entries
            fillWeekEntries(barEntries, entries, dailyList);
            summaryData.setVisible(false);
            summaryData.setSelected(false);
        } else {
            // Empty period: totals are zeroed and placeholder bars are made. Example with
            // `labelCount` 7: bars at x 0..6 with data 1..7 and zero stacks, plus line points at y
            // 0 flagged false, so `hasExceptionEntries` is false and the line draws without fill
            // or values.
            summaryData.setPaddings(0, 0, 0, 0);
            summaryData.setTopHeight(0);
            summaryData.setVisible(true);
            summaryData.setSelected(true);
            // Hook runs before the placeholders are built, so a subclass can react to the bar
            // count.
            onLabelCountChanged(labelCount);
            for (int i = 0; i < labelCount; i++) {
                BarEntry barEntry = new BarEntry(i, new float[]{0, 0});
                barEntry.setData(i + 1);
                barEntries.add(barEntry);

                Entry entry = new Entry(i, 0);
                entry.setData(false);
                entries.add(entry);
            }
        }

        // The labels are bound and `measureCallback` is told before the chart is rendered.
        bindMeasureInfo(summaryData, binding.tvMeasureData, binding.tvMeasureNoException, binding.tvMeasureDataUnit, null);

        if (measureCallback != null) {
            measureCallback.onMeasured(summaryData);
        }

        renderChart(barEntries, entries);
    }

    /**
     * 月 绑定 日 对应的 position
     *
     * */
    private List<String> buildDayLabels(int maxDayCount, String date) {
        // For each day 1..`maxDayCount`, parses "yyyy-MM-d" and keeps its two-digit form if it is
        // in `validDayLabels`. Example: a 28-day month gives 01, 08, 15, 22; a 31-day month adds
        // 29.
        List<String> labels = new ArrayList<>();
        //使用SimpleDateFormat严格解析
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // With lenient parsing off, a day past the month's end throws `ParseException`, which the
        // loop logs and skips, rather than rolling into the next month.
        sdf.setLenient(false); //禁止日期自动校正

        SimpleDateFormat format = new SimpleDateFormat("dd");
        Date x = null;
        try {
            x = sdf.parse(date + "-01");
            //3. 设置目标日期
            Calendar cal = Calendar.getInstance();
            cal.setTime(x);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            //4. 设置下个月
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DATE, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 1; i < (maxDayCount + 1); i++) {

            try {
                Date date1 = sdf.parse(date + "-" + i);
                if (validDayLabels.contains(format.format(date1))) {
                    labels.add(format.format(date1));
                }
            } catch (ParseException e) {
                Logger2.debug(getLogTag(), "ParseException");
            }

        }

        return labels;
    }

    /**
     * 按开始时间所在月刷新月标签和X轴
     */
    private void refreshMonthLabels() {
        // Sizes the labels from the month that contains `startTimeMillis`. Example: a February
        // 2024 start gives 29 days and labels 01, 08, 15, 22, 29, and the axis maximum becomes 29.
        Calendar monthCal = Calendar.getInstance();
        monthCal.setTime(new Date(startTimeMillis));
        maxDayCount = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        allLabels.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        allLabels.addAll(buildDayLabels(maxDayCount, format.format(new Date(startTimeMillis))));
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setAllLabel(allLabels);
        }
        XAxis xAxis = configureXAxis();
        // Shown callers only reach this in month mode; the other branches keep the label counts
        // consistent if it is called in other modes.
        if (dateType == 1) {
            xAxis.setLabelCount(WEEK_DAY_COUNT);
        } else if (dateType == MONTH_MODE) {
            // false 不强制标签数量
            xAxis.setLabelCount(maxDayCount, false);
            // 仅对BarChart的X轴有效。如果为真，标签将居中绘制而不是在值之间。
            xAxis.setCenterAxisLabels(true);
        } else if (dateType == 3) {
            xAxis.setLabelCount(12);
        } else {
            xAxis.setLabelCount(WEEK_DAY_COUNT);
        }
        setValueFormatter(xAxis);
    }

    /**
     * 配置X轴显示范围（X轴左侧和右侧轴值）。
     *
     * @return XAxis
     */
    private XAxis configureXAxis() {
        // The left bound of minus the bar width leaves room for the first bar, which is centered
        // at x 0. The right bound is the day count for month, 11.5 for year, and 6.5 for week and
        // any other value.
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(-BOARD_WIDTH);
        switch (dateType) {
            case MONTH_MODE:
                xAxis.setAxisMaximum(maxDayCount);
                break;
            case 3:
                xAxis.setAxisMaximum(11.5f);
                break;
            case 1:
            default:
                xAxis.setAxisMaximum(6.5f);
                break;
        }
        // Keeps the touch view's board width in step with the bar width.
        if (touchView != null) {
            touchView.setBoardWidth(BOARD_WIDTH);
        }
        return xAxis;
    }

    /**
     * 设置轴值格式(根据周和月和年自定义)。
     *
     * @param xAxis XAxis
     */
    private void setValueFormatter(XAxis xAxis) {
        // 自定义显示轴标签
        xAxis.setValueFormatter(new ValueFormatter() {
            /**
             * 格式化轴标签。
             *
             * @param value 格式化的数值轴
             * @param axis  正在格式化的轴实例
             * @return 轴标签文本
             */
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Week labels index `weekDayNames` directly, so axis values must stay within 0..6.
                if (dateType == 1) {
                    return weekDayNames[(int) value];
                }
                if (dateType == MONTH_MODE) {
                    // Recovers the day number from an axis value. Example: value 7.0 gives
                    // int(7.62) + 1 = 8, which is "08" and is shown because 08 is in `allLabels`;
                    // value 8.0 gives 9, which is not in the list, so the label is empty.
                    int i = (int) (value + BOARD_WIDTH) + 1;
                    String date = binding.simpleDate.getLabel(-1) + LABEL_SEPARATOR;
                    String day;
                    if (i < 10) {
                        day = "0" + i;
                    } else {
                        day = "" + i;
                    }
                    if (allLabels.contains(day)) {
                        return date + day;
                    }

                    return "";
                }
                if (dateType == 3) {
                    // Year labels index `monthNames` with values 0..11.
                    return monthNames[(int) value];
                }
                return "";
            }
        });
    }

    /**
     * Picks the indicator position in priority order: a pending jump after restore, then a
     * calendar pick, then the default position when the summary's total width is 0, and otherwise
     * the last bar that has data.
     */
    private void restoreHighlight(List<BarEntry> barEntries) {
        if (isNeedResume && jumpIndex != -1) {
            isNeedResume = false;
            highlightJump();
        } else if (pokeTime != -1) {
            // 手动 选中点击的时间
            highlightClickedDate();
        } else if (summaryData.getTotalWidth() == 0) {
            // 如果当前没有数据
            highlightDefault();
        } else {
            // Keeps the last index whose stacked total is above 0, and stays 0 if none is.
            // Example: week bars with data at 1 and 4 give index 4, so the ratio is 5/7 - 0.02,
            // about 0.694.
            int maxIndex = 0;
            for (int i = 0; i < barEntries.size(); i++) {
                if (barEntries.get(i).getY() > 0) {
                    maxIndex = i;
                }
            }
            touchView.setType(dateType);
            if (dateType == MONTH_MODE) {
                // When the date bar's next arrow is hidden, today's position is used instead of
                // the last bar with data. Example: day 15 of a 30-day month gives 0.5.
                if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                    touchView.resetMonthIndicator(((double) Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) / maxDayCount,
                            Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                } else {
                    touchView.resetMonthIndicator(((double) (maxIndex + 1)) / maxDayCount,
                            maxIndex + 1);
                }
            } else if (dateType == 3) {
                if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                    // Example: March gives 3/12 + 0.005 = 0.255.
                    touchView.setIndicatorPercent((double) (Calendar.getInstance().get(Calendar.MONTH) + 1) / monthNames.length
                            + YEAR_INDICATOR_OFFSET);
                } else {
                    touchView.setIndicatorPercent((maxIndex + 1) / (double) (monthNames.length)
                            + YEAR_INDICATOR_OFFSET);
                }
            } else {
                if (binding.simpleDate.getNextImgVisible() != View.VISIBLE) {
                    // Example: Wednesday has `DAY_OF_WEEK` 4, minus 1 gives 3, so the ratio is 3/7
                    // - 0.02, about 0.409.
                    int adjustedDay = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) == 0 ? SUNDAY : Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                    touchView.setIndicatorPercent(adjustedDay / (double) weekDayNames.length + WEEK_INDICATOR_OFFSET);
                } else {
                    touchView.setIndicatorPercent((maxIndex + 1) / (double) weekDayNames.length + WEEK_INDICATOR_OFFSET);
                }
            }
        }
    }

    /**
     * 高亮跳转位置
     *
     * */
    private void highlightJump() {
        // `jumpIndex` is the 1-based bar data saved by a selection. Example: week jump 3 gives 3/7
        // - 0.02, and month day 10 of 31 gives 10/31.
        touchView.setType(dateType);
        if (dateType == 1) {
            touchView.setIndicatorPercent(jumpIndex / (double) weekDayNames.length + WEEK_INDICATOR_OFFSET);
        } else if (dateType == MONTH_MODE) {
            touchView.resetMonthIndicator(jumpIndex / (double) maxDayCount, (int) jumpIndex);
        } else {
            touchView.setIndicatorPercent(jumpIndex / (double) monthNames.length
                    + YEAR_INDICATOR_OFFSET);
        }
    }

    /**
     * 高亮默认日期（今日或周期末）
     *
     * */
    private void highlightDefault() {
        // Without data the indicator goes to today when the next arrow is hidden, and otherwise to
        // the end of the period: Sunday (7/7 - 0.02 = 0.98), the month's last day, or December.
        touchView.setType(dateType);
        if (dateType == 1) {
            int adjustedDay = binding.simpleDate.getNextImgVisible() != View.VISIBLE
                    ? (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) == 0 ? SUNDAY : Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 : SUNDAY;
            touchView.setIndicatorPercent(adjustedDay / (double) weekDayNames.length + WEEK_INDICATOR_OFFSET);
        } else if (dateType == MONTH_MODE) {
            int day = binding.simpleDate.getNextImgVisible() != View.VISIBLE ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : maxDayCount;
            touchView.resetMonthIndicator(day / (double) maxDayCount, day);
        } else {
            //处理年
            int month = binding.simpleDate.getNextImgVisible() != View.VISIBLE ? Calendar.getInstance().get(Calendar.MONTH) + 1 : monthNames.length;
            touchView.setIndicatorPercent(month / (double) monthNames.length
                    + YEAR_INDICATOR_OFFSET);
        }
    }

    /**
     * 高亮 点击日期
     *
     * */
    private void highlightClickedDate() {
        // Uses the pick's day of month, 1-based month or remapped weekday for the position.
        Calendar clickCalendar = Calendar.getInstance();
        clickCalendar.setTime(new Date(pokeTime));
        int pokeDayOfMonth = clickCalendar.get(Calendar.DAY_OF_MONTH);
        int pokeMonth = clickCalendar.get(Calendar.MONTH) + 1;
        touchView.setType(dateType);
        if (dateType == MONTH_MODE) {
            touchView.resetMonthIndicator(pokeDayOfMonth / (double) maxDayCount, pokeDayOfMonth);
        } else if (dateType == 3) {
            touchView.setIndicatorPercent(pokeMonth / (double) monthNames.length
                    + YEAR_INDICATOR_OFFSET);
        } else {
            int adjustedDay = (clickCalendar.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? SUNDAY : clickCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            touchView.setIndicatorPercent(adjustedDay / (double) weekDayNames.length + WEEK_INDICATOR_OFFSET);
        }
        // Cleared so later renders go back to the default and last-with-data positions.
        pokeTime = -1;
    }

    /**
     * 处理选中的柱状条目，更新标签和选中日期。
     *
     * @param barEntry barEntry
     */
    private void handleEntrySelect(BarEntry barEntry) {
        // The chart gets the entry first; then the label updater for the mode sets the date text
        // and `selectedDate`.
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setBarEntry(barEntry);
        }
        if (dateType == 3) {
            updateYearLabel(barEntry);
        } else if (dateType == MONTH_MODE) {
            updateMonthDayLabel(barEntry);
        } else {
            updateDayLabel(barEntry);
        }

    }

    /**
     * @param barEntry 条目
     */
    private void updateDayLabel(BarEntry barEntry) {
        // Bar data is the 1-based position set in the fill methods and placeholder loops, so index
        // 1 is Monday and maps to date bar label 0.
        if (barEntry.getData() instanceof Integer) {
            int index = (int) barEntry.getData();
            if (!isVisible()) {
                //do nothing
            } else {
                // Only a visible fragment records the jump, so a hidden one does not overwrite the
                // position saved for restore.
                jumpIndex = index;
            }

            if (chart instanceof MeasureCombinedChart) {
                ((MeasureCombinedChart) chart).setLabel(weekDayNames[index - 1]);
            }

            String time = binding.simpleDate.getLabel(index - 1);
            try {
                // If parsing fails, `selectedDate` keeps its previous value but the text is still
                // updated.
                selectedDate = DateUtils2.getMonthDayTwoDigitFormat().parse(time);
            } catch (ParseException e) {
                Logger2.info(getLogTag(), "parse time str error:" + e.getMessage());
            }
            //设置点选的时间
            binding.tvMeasureDate.setText(time);
        }

    }

    /**
     * @param barEntry 条目
     */
    private void updateMonthDayLabel(BarEntry barEntry) {
        // Sets the chart label first; then the day, padded to two digits below 10, is combined
        // with the date bar's label through a string resource and parsed.
        if (barEntry.getData() instanceof Integer) {
            updateLabelForDay(barEntry);
            int index = (int) barEntry.getData();
            if (!isVisible()) {
                //do nothing
            } else {
                jumpIndex = index;
            }

            // The padded day keeps the parsed text in the two-digit form the resource expects; an
            // empty result leaves the text and `selectedDate` unchanged.
            Optional<Date> optional = DateUtils2.parseMonthDayDate(getString(R.string.time_month_day, binding.simpleDate.getLabel(-1), index < 10 ? "0" + index : index));
            if (optional.isPresent()) {
                //设置点选的时间
                binding.tvMeasureDate.setText(DateUtils2.getMonthDayFormat().format(optional.get()));
                selectedDate = optional.get();
            }
        }

    }

    /**
     * Last date chosen by a bar selection; null until one has been parsed.
     */
    public Date getSelectedDate() {
        return selectedDate;
    }


    public Date selectedDate;

    /**
     * @param barEntry 条目
     */
    private void updateYearLabel(BarEntry barEntry) {
        // Relies on the bar data being the Integer set in `fillMonthEntries` or in the empty-year
        // loop, where position i+1 is taken as the month number.
        int index = (int) barEntry.getData();
        if (chart instanceof MeasureCombinedChart) {
            if (!isVisible()) {
                //do nothing
            } else {
                jumpIndex = index;
            }
            ((MeasureCombinedChart) chart).setLabel(monthNames[index - 1]);
        }
        // The month number goes through a string resource and is parsed; the text and
        // `selectedDate` change only when parsing succeeds.
        Optional<Date> date = DateUtils2.parseMonthDate(getString(R.string.time_month, barEntry.getData()));
        if (date.isPresent()) {
            //设置点选的时间
            binding.tvMeasureDate.setText(DateUtils2.getMonthFormat().format(date.get()));
            selectedDate = date.get();
        }
    }


    /**
     * 设置 数据和标签文本。
     */
    private void bindValueListener(List<BarEntry> barEntries) {
        // Registered again on every render so the listener reads the latest `barEntries` list
        // instead of an older one.
        binding.combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 隐藏且非恢复状态时不处理选中ui变化
                if (hidden && !isFromSaveState) {
                    return;
                }
                // After the first handled selection, later ones go through even while hidden.
                isFromSaveState = true;
                int xValue = (int) e.getX();
                boolean hasException = false;
                // Out-of-range x values, such as a point beyond the placeholder bars, are ignored.
                if (xValue < 0 || xValue > barEntries.size() - 1) {
                    return;
                }
                BarEntry barEntry = barEntries.get(xValue);
                float[] yVals = barEntry.getYVals();
                // Index 0 of the stack is the normal count (total minus exceptions) and index 1
                // the exception count, as built in the fill methods.
                int totalCount = (int) yVals[0];
                int exceptionNum = (int) yVals[1];
                handleEntrySelect(barEntry);
                if (exceptionNum != 0) {
                    hasException = true;
                }
                // Example: 18 normal and 2 exceptions give "2/20" in the highlight color. With no
                // exceptions, a zero total shows "- -" in the selected state, and otherwise
                // "0/total" in the data color.
                if (hasException) {
                    summaryData.setText(exceptionNum + "/" + (totalCount + exceptionNum));
                    summaryData.setGap(exceptionNum);
                    summaryData.setSelected(false);
                    summaryData.setColorRes(summaryData.getHighlightColor());
                } else {
                    if (totalCount == 0) {
                        summaryData.setText("- -");
                        summaryData.setSelected(true);
                        summaryData.setGap(0);
                    } else {
                        summaryData.setText(exceptionNum + "/" + totalCount);
                        summaryData.setGap(exceptionNum);
                        summaryData.setSelected(false);
                        summaryData.setColorRes(summaryData.getDataColor());
                    }
                }
                // The visible flag is set again from the total width, keeping the empty-state
                // marker in line with the period totals.
                summaryData.setVisible(summaryData.getTotalWidth() == 0);
                bindMeasureInfo(summaryData, binding.tvMeasureData, binding.tvMeasureNoException, binding.tvMeasureDataUnit, null);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Month labels are rebuilt before the load so the axis and the new data agree on the day
     * count.
     */
    private void setTimeRange(long startTime, long endTime) {
        this.startTimeMillis = startTime;
        this.endTimeMillis = endTime;
        if (dateType == 2) {
            refreshMonthLabels();
        }
        loadData(startTimeMillis, endTimeMillis);
    }

    /**
     * 清理数据，然后更新绘图(生成新的BarEntry数据，清除旧的，显示新的BarEntry)
     *
     */
    private void renderChart(List<BarEntry> barEntries, List<Entry> entries) {
        // Computed before the redraw: true when the range equals the one last highlighted and the
        // summary is in its empty state.
        boolean ifRefresh = lastStartTime == startTimeMillis && lastEndTime == endTimeMillis
            && summaryData.isVisible();
        // The first render builds the bar set with two stack colors from resource ids resolved
        // through the context; a formatter returning empty text hides values, and the bar width
        // matches `BOARD_WIDTH`.
        if (chart.getBarData() == null || chart.getBarData().getDataSetCount() <= 0) {
            BarDataSet set = new BarDataSet(barEntries, "");
            set.setColors(new int[]{R.color.colorBarChartBase_60, R.color.colorBarChartTop_60}, getContext());
            String[] labels = {"数据1", "数据2"};
            set.setStackLabels(labels);
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            CombinedData combinedData = new CombinedData();

            combinedData.setValueTextColor(Color.WHITE);

            BarData barData = new BarData(dataSets);
            barData.setBarWidth(BOARD_WIDTH);
            barData.setDrawValues(false);
            barData.setHighlightEnabled(false);
            combinedData.setData(barData);
            // The line's fill and values are drawn only when at least one point has a real
            // exception share above 0.
            combinedData.setData(createCombinedData(entries, hasExceptionEntries(entries)));
            chart.setData(combinedData);
        } else {
            // Later renders swap the bar values in place and replace the line data, then
            // `notifyDataSetChanged` recomputes the chart's ranges.
            if (chart.getBarData().getDataSetByIndex(0) instanceof BarDataSet) {
                BarDataSet barDataSet = (BarDataSet) ((BarData) chart.getBarData()).getDataSetByIndex(0);
                barDataSet.setValues(barEntries);
                CombinedData updateData = chart.getCombinedData();
                LineData lineData = createCombinedData(entries, hasExceptionEntries(entries));
                updateData.setData(lineData);
                chart.setData(updateData);

                chart.notifyDataSetChanged();
            }
        }
        bindValueListener(barEntries);
        chart.invalidate();
        // A new period, with both bounds changed, always resets the highlight and records the
        // range. Otherwise `&&` binds before `||`, so a reset happens for the empty-state redraw,
        // for a pending calendar pick, or when `requestHighlightRefresh` forced one.
        if (lastStartTime != startTimeMillis && lastEndTime != endTimeMillis) {
            restoreHighlight(barEntries);
            lastStartTime = startTimeMillis;
            lastEndTime = endTimeMillis;
        } else if (ifRefresh && !summaryData.isVisible() || pokeTime != -1 || needForceRefreshHighLightView) {
            needForceRefreshHighLightView = false;
            restoreHighlight(barEntries);
        } else {
            Logger2.debug(getLogTag(), "no need reset highlight");
        }
    }

    /**
     * 判断是否存在有异常数据且值大于0的折线点
     *
     */
    private boolean hasExceptionEntries(List<Entry> entries) {
        // Stops at the first point flagged true with a height above 0. Placeholder and zero-total
        // points carry false, and a day with 0 exceptions out of 10 has height 0, so neither
        // counts.
        boolean ifHasExceptionEntries = false;
        for (int j = 0; j < entries.size(); j++) {
            if (entries.get(j).getData() instanceof Boolean && (boolean) entries.get(j).getData()
                && entries.get(j).getY() > 0) {
                ifHasExceptionEntries = true;
                break;
            }
        }
        return ifHasExceptionEntries;
    }

    /**
     * The flag makes the next `renderChart` reset the indicator even when the range is unchanged;
     * `renderChart` clears it afterwards.
     */
    public void requestHighlightRefresh() {
        needForceRefreshHighLightView = true;
        refreshData();
    }

    public boolean needForceRefreshHighLightView = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No context means the fragment is detached, so the layout is left alone.
        if (getContext() == null) {
            return;
        }
        adjustLayout(newConfig);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Monday-first order is what the weekday index mapping (Sunday 7) and the index-minus-1
        // lookups assume.
        weekDayNames = new String[]{getContext().getString(R.string.monday), getContext().getString(R.string.tuesday),
                getContext().getString(R.string.wednesday), getContext().getString(R.string.thursday),
                getContext().getString(R.string.friday), getContext().getString(R.string.saturday),
                getContext().getString(R.string.sunday)};

        // Arguments set the mode, origin, range and offset; an empty mode keeps the default
        // `dateType` of 0, which takes the year branches.
        if (getArguments() != null) {
            homeParams = getArguments().getParcelable("homeParams");
            if (homeParams == null) {
                Logger2.warn(getLogTag(), "invalid param homeParams");
                // Returning here also skips the saved-state restore below.
                return;
            }
            dateType = homeParams.getDateType();
            fromType = homeParams.getFrom();
            startTimeMillis = homeParams.getStartTime();
            endTimeMillis = homeParams.getEndTime();
            currentIndex = homeParams.getIndex();
        }
        // Saved state overrides the range, offset and jump from the arguments, and marks the first
        // render to move to the saved jump.
        if (savedInstanceState != null) {
            this.startTimeMillis = savedInstanceState.getLong(START_TIME_KEY, 0);
            this.endTimeMillis = savedInstanceState.getLong(END_TIME_KEY, 0);
            currentIndex = savedInstanceState.getInt(CURRENT_INDEX_KEY, 0);
            jumpIndex = savedInstanceState.getLong(JUMP_INDEX_KEY, -1);
            isNeedResume = true;
            isFromSaveState = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so the value-selected listener can skip UI changes while hidden.
        this.hidden = hidden;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores what `onCreate` reads back, so the same period and jump come back after
        // recreation.
        outState.putLong(START_TIME_KEY, this.startTimeMillis);
        outState.putLong(END_TIME_KEY, this.endTimeMillis);
        outState.putInt(CURRENT_INDEX_KEY, currentIndex);
        outState.putLong(JUMP_INDEX_KEY, jumpIndex);
    }

    @Override
    public void initView() {
        // Views must exist before the observers run, and `summaryData` must exist because every
        // observer and fill method writes into it.
        initViews();
        summaryData = MeasureBean.create(dateType);

        if (dateType == 1) {
            observeWeekData();
        } else if (dateType == 2) {
            observeMonthData();
        } else {
            initYearData();
        }

    }

    private void initYearData() {
        // Replays the saved offset on the date bar, shifting back when it is negative. Example: -2
        // makes two backward shifts, and the range is then read from the bar. An offset of 0 uses
        // today's year bounds.
        if (currentIndex != 0) {
            for (int i = 0; i < Math.abs(currentIndex); i++) {
                binding.simpleDate.shiftDate(currentIndex < 0);
            }
            this.startTimeMillis = binding.simpleDate.getRange(dateType)[0];
            this.endTimeMillis = binding.simpleDate.getRange(dateType)[1];
        } else {
            this.startTimeMillis = DateUtils2.getYearStart(DateUtils2.getNowCalendar()).getTimeInMillis();
            this.endTimeMillis = DateUtils2.getYearEnd(DateUtils2.getNowCalendar()).getTimeInMillis();
        }

        // In year mode `loadData` requests the data and runs the `onDataChanged` and
        // `onYearDataChanged` hooks; the list observer and `onPostDataLoad` follow.
        loadData(startTimeMillis, endTimeMillis);
        observeMonthlyData();
        onPostDataLoad();
    }

    @Override
    public MeasureBean getSummary() {
        return summaryData;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void queryDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> queryCallback) {
        viewModel.queryDailyData(startTime, endTime, queryCallback);
    }

    @Override
    public long[] getTimeRange() {
        return binding.simpleDate.getRange(dateType);
    }

    @Override
    public void refreshPage(int page) {
        // A page refresh only runs on a live activity, and only builds the detail block for origin
        // 2.
        if (getContext() == null || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (fromType == 2) {
            initBottomBlock(detailContent, page);
            setDataScale(summaryData, true, page);
            // Page 1 uses the week list, page 2 the month day list and any other page the year
            // list; each holds data only when this fragment's own observer filled it.
            if (page == 1) {
                scaleBlock.setWeeklyData(weekDailyList, binding.simpleDate.getRange(page));
            } else if (page == 2) {
                scaleBlock.setWeeklyData(monthDailyList, binding.simpleDate.getRange(page));
            } else {
                scaleBlock.setMonthlyData(monthDataList, binding.simpleDate.getRange(page));
            }
        }
    }


    private void observeMonthData() {
        // Extra month and week statistics are merged into the summary and reported to
        // `measureCallback` as they arrive.
        viewModel.getStatistics().observe(getViewLifecycleOwner(), atrialMonthData -> {
            //设置月 周 额外统计数据
            summaryData.copyFrom(atrialMonthData);
            if (measureCallback != null) {
                measureCallback.onMeasured(summaryData);
            }
        });
        // Replays the offset on the date bar, then rebuilds labels for the shifted month; the
        // current month keeps the labels from `setupAxisLabels`.
        if (currentIndex != 0) {
            for (int i = 0; i < Math.abs(currentIndex); i++) {
                binding.simpleDate.shiftDate(currentIndex < 0);
            }
            this.startTimeMillis = binding.simpleDate.getRange(dateType)[0];
            this.endTimeMillis = binding.simpleDate.getRange(dateType)[1];

            refreshMonthLabels();
        } else {
            this.startTimeMillis =
                    DateUtils2.getMonthStart(DateUtils2.getNowCalendar()).getTimeInMillis();
            this.endTimeMillis =
                    DateUtils2.getMonthEnd(DateUtils2.getNowCalendar()).getTimeInMillis();
        }
        loadData(startTimeMillis, endTimeMillis);

        // Sets the scale before data arrives and again in the observer once totals are known.
        setDataScale(summaryData, true, 2);
        viewModel.getMonthDailyList().observe(getViewLifecycleOwner(), dailyList -> {
            this.monthDailyList = dailyList;
            // An empty month shows `maxDayCount` placeholder bars.
            applyDailyData(dailyList, maxDayCount, "月");
            setDataScale(summaryData, true, 2);
            if (fromType == 2 && (scaleBlock != null)) {
                scaleBlock.setWeeklyData(dailyList, binding.simpleDate.getRange(dateType));
            }
        });
    }


    private void observeMonthlyData() {
        // Year observer: converts monthly rows into entries, or 12 placeholders when empty, then
        // binds labels, sets the scale, feeds `scaleBlock` for origin 2, notifies
        // `measureCallback` and renders.
        viewModel.getMonthDataList().observe(getViewLifecycleOwner(), dailyList -> {
            this.monthDataList = dailyList;
            List<BarEntry> barEntries = new ArrayList<>();
            List<Entry> entries = new ArrayList<>();
            if (dailyList != null && dailyList.size() > 0) {
                // chart entries
                fillMonthEntries(dailyList, barEntries, entries);
            } else {
                // Unlike `applyDailyData`, this empty path leaves the top height as it is and
                // calls no label-count hook.
                summaryData.setPaddings(0, 0, 0, 0);
                summaryData.setVisible(true);
                summaryData.setSelected(true);
                for (int i = 0; i < 12; i++) {
                    BarEntry barEntry = new BarEntry(i, new float[]{0, 0});
                    barEntry.setData(i + 1);
                    barEntries.add(barEntry);

                    Entry entry = new Entry(i, 0);
                    entry.setData(false);
                    entries.add(entry);
                }
            }
            bindMeasureInfo(summaryData, binding.tvMeasureData, binding.tvMeasureNoException, binding.tvMeasureDataUnit, null);

            setDataScale(summaryData, true, 3);
            if (fromType == 2 && (scaleBlock != null)) {
                //设置月度数据
                scaleBlock.setMonthlyData(dailyList, binding.simpleDate.getRange(dateType));
            }

            if (measureCallback != null) {
                measureCallback.onMeasured(summaryData);
            }
            renderChart(barEntries, entries);

        });
    }

    /**
     * The highest total is passed to the chart first. Each month then adds to the period sums and
     * gets a stacked bar and a line point; months with no measurements get zero stacks and a point
     * flagged false.
     */
    private void fillMonthEntries(List<AtrialMonthData> arrayList, List<BarEntry> barEntries, List<Entry> entries) {
        int maxWarningNum = 0;
        summaryData.setVisible(false);

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getTotalTimes() > maxWarningNum) {
                maxWarningNum = arrayList.get(i).getTotalTimes();
            }
        }
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setMaxNum(maxWarningNum);
        }
        int totalEcgCount = 0;
        int irregularSum = 0;

        int highSum = 0;
        int lowSum = 0;

        for (int i = 0; i < arrayList.size(); i++) {
            AtrialMonthData item = arrayList.get(i);
            // summary
            irregularSum += item.getExceptionTimes();
            totalEcgCount += item.getTotalTimes();
            lowSum += item.getRateLowNum();
            highSum += item.getRateHighNum();
            // monthly data
            float rate;
            BarEntry barEntry = null;
            Entry entry = null;
            if (item.getTotalTimes() == 0) {
                entry = new Entry(i, 0);
                entry.setData(false);

                barEntry = new BarEntry(i, new float[]{0, 0});
            } else {
                // The line height is the exception share scaled to the right axis maximum.
                // Example: with a maximum of 100, 3 exceptions out of 12 give 25.
                rate = (item.getExceptionTimes() * 1.0f) / (item.getTotalTimes());
                barEntry = new BarEntry(i, new float[]{item.getTotalTimes() - item.getExceptionTimes(), item.getExceptionTimes()});
                // 根据占比 计算高度
                float h = chart.getAxisRight().getAxisMaximum() * rate;

                entry = new Entry(i, h);
                entry.setData(true);
            }
            // 柱状条目的数据为从1开始的序号
            barEntry.setData(i + 1);
            barEntries.add(barEntry);
            entries.add(entry);
        }
        // Argument order is exceptions, total, high-rate count, low-rate count, the same as in
        // `fillWeekEntries`.
        summaryData.setPaddings(irregularSum, totalEcgCount, highSum, lowSum);
        summaryData.setVisible(false);
        summaryData.setSelected(false);
    }

    private void observeWeekData() {
        // Each delivery is cached for `refreshPage`, drawn with 7 placeholder bars when empty,
        // then reflected in the scale and in `scaleBlock` for origin 2.
        viewModel.getWeekDataList().observe(getViewLifecycleOwner(), dailyList -> {
            this.weekDailyList = dailyList;
            applyDailyData(dailyList, WEEK_DAY_COUNT, "周");
            setDataScale(summaryData, true, 1);
            if (fromType == 2 && (scaleBlock != null)) {
                //设置周数据
                scaleBlock.setWeeklyData(dailyList, binding.simpleDate.getRange(dateType));
            }
        });


        setDataScale(summaryData, true, 1);
        // A non-zero offset is replayed on the date bar; otherwise the range runs from the start
        // of the day of this week's start to the end of the day of its end, both computed with
        // flag true.
        if (currentIndex != 0) {
            for (int i = 0; i < Math.abs(currentIndex); i++) {
                binding.simpleDate.shiftDate(currentIndex < 0);
            }
            this.startTimeMillis = binding.simpleDate.getRange(dateType)[0];
            this.endTimeMillis = binding.simpleDate.getRange(dateType)[1];
        } else {
            Date mondayDate = DateUtils2.getWeekStartDate(DateUtils2.getNowCalendar().getTime(), true);
            Calendar mondayCalendar = Calendar.getInstance();
            mondayCalendar.setTime(mondayDate);
            Date sundayDate = DateUtils2.getWeekEndDate(DateUtils2.getNowCalendar().getTime(), true);
            Calendar sundayCalendar = Calendar.getInstance();
            sundayCalendar.setTime(sundayDate);
            startTimeMillis = DateUtils2.toStartOfDay(mondayCalendar).getTimeInMillis();
            endTimeMillis = DateUtils2.toEndOfDay(sundayCalendar).getTimeInMillis();
        }
        // 查询数据startTime-endTime
        loadData(startTimeMillis, endTimeMillis);

    }

    /**
     * @param barEntries 柱状条目
     * @param entries 折线条目
     * @param list 每日数据
     */
    private void fillWeekEntries(List<BarEntry> barEntries, List<Entry> entries, List<AtrialDailyData> list) {
        // Same conversion as `fillMonthEntries` but for days, and it also counts warning days into
        // the summary's top height.
        int maxWarningNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTotalTimes() > maxWarningNum) {
                maxWarningNum = list.get(i).getTotalTimes();
            }
        }
        if (chart instanceof MeasureCombinedChart) {
            ((MeasureCombinedChart) chart).setMaxNum(maxWarningNum);
        }
        int warningDays = 0;
        int totalEcgCount = 0;
        int irregularSum = 0;

        int highSum = 0;
        int lowSum = 0;
        long currentTimeStart = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        for (int i = 0; i < list.size(); i++) {
            AtrialDailyData item = list.get(i);
            // summary
            irregularSum += item.getExceptionTimes();
            totalEcgCount += item.getTotalTimes();
            highSum += item.getRateHighNum();
            lowSum += item.getRateLowNum();
            // 已过去且测量次数不足的天数
            if (item.getTotalTimes() < 15 && currentTimeStart >= item.getDate()) {
                warningDays++;
            }
            BarEntry barEntry = null;
            Entry entry = null;
            if (item.getTotalTimes() == 0) {
                entry = new Entry(i, 0);
                entry.setData(false);
                barEntry = new BarEntry(i, new float[]{0, 0});
            } else {
                // Example: 2 exceptions out of 8 with a right axis maximum of 100 give a height of
                // 25.
                float h = (item.getExceptionTimes() * 1f) / (item.getTotalTimes()) * chart.getAxisRight().getAxisMaximum();
                barEntry = new BarEntry(i, new float[]{item.getTotalTimes() - item.getExceptionTimes(), item.getExceptionTimes()});
                entry = new Entry(i, h);
                entry.setData(true);
            }
            barEntry.setData(i + 1);
            barEntries.add(barEntry);
            entries.add(entry);
        }
        // Warning days are stored before the sums, which use the same order as the month path.
        summaryData.setTopHeight(warningDays);
        summaryData.setPaddings(irregularSum, totalEcgCount, highSum, lowSum);
    }

    /**
     * Builds the date bar label plus "/" plus the two-digit day, and keeps it only when that day
     * is in `allLabels`. Example: day 8 gives the prefix plus "/08"; day 9 sets an empty label,
     * clearing the previous one.
     */
    private void updateLabelForDay(BarEntry barEntry) {
        String label = "";
        if ((chart instanceof MeasureCombinedChart)) {
            int index = (int) barEntry.getData();
            String date = binding.simpleDate.getLabel(-1);
            date = date + LABEL_SEPARATOR;
            if (index < 10) {
                date = date + "0" + index;
            } else {
                date = date + index;
            }
            if (allLabels.contains(index < 10 ? "0" + index : index + "")) {
                label = date;
            }
            ((MeasureCombinedChart) chart).setLabel(label);
        }
    }


}
