/*
 * Shows one day of sleep-apnea results: it asks the shared view model for a day's statistics,
 * hourly counts and minute data, and draws them through LiveData observers as an hourly bar chart,
 * status and advice texts, and secondary blocks. showDayStatistics stores the sleep and wake times
 * and the noData flag, and buildBarEntries, updateBarDetail and the axis labels read them later,
 * so the bars reflect the statistics delivered last. fromType picks between three layouts: 3 shows
 * an attention card, 2 shows the detail result, and any other value shows the home summary. The
 * selected day lives in startTime and endTime, which come from the arguments or the saved state.
 * initView must call initChart before initListeners, because the observers use the helper and
 * touch view that initChart creates.
 */
package com.hihonor.heartstudy.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.measure.MeasureNoticeActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureDayBinding;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.dralenor.viewmodel.home.SleepMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import bean.measure.SleepMeasureBean;
import listener.callback.SelectionListener;
import dralenor.util.CommonUtil;
import app.core.heart.util.DayPercentUtils;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.HeartResultHelper;
import dralenor.util.ThrottledClickListener;
import app.core.heart.util.TimeFormatUtil;
import dralenor.util.UiUtils;
import app.chart.oxygen.DayWeekMonthBarRenderer;
import dralenor.calendar.model.CalendarMarkModel;
import app.dralenor.chart.MeasureLineRenderer;
import app.util2.DateUtil;
import app.util2.Logger2;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Day page for the calendar base class; it also registers as a device connection listener in
 * initView and unregisters in onDestroy.
 */
public class SleepDayFragment
        extends BaseCalendarFragment<FragmentSleepMeasureDayBinding, SleepMeasureViewModel>
        implements DeviceManager.OnDeviceConnectListener {
    public static final String TAG = "SleepDayFragment";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    /**
     * Starting indicator position, as a fraction of the chart width, set before data arrives;
     * initListeners later replaces it with the current time's share of the day.
     */
    public static final float INIT_PERCENT = 0.5F;

    /**
     * Number of zero-height placeholder bars drawn when there are no hourly bars to show.
     */
    public static final int DEFAULT_BAR_COUNT = 8;
    public SleepCommonBarChart barChart;
    public HnLineTouchView touchView;
    /**
     * Hourly rows backing the bars now on screen; buildBarEntries sets it to an empty list when
     * noData is true, so bar taps then find nothing to show.
     */
    public List<SleepHourData> currentHourList = new ArrayList<>();
    /**
     * Formats epoch millis as 24-hour "HH:mm" strings for the bar time ranges.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Sleep and wake epoch millis from the latest day statistics; they are left unchanged when a
     * day has no data.
     */
    public long sleepTime, wakeTime;
    public SleepMeasureBean sleepDataHelper;
    public HomeParams homeParams;
    /**
     * Starts true and is set only by showDayStatistics, so it controls the empty bars and the
     * touch view until the first statistics arrive.
     */
    public boolean noData = true;
    /**
     * Start of the selected day range in epoch millis; 0 together with endTime at 0 means no day
     * was given, and initListeners then uses today.
     */
    public long startTime;
    public long endTime;

    public HealthCalendarDialog calendarDialog;

    public List<SleepHourData> sleepHourDataList;
    public List<SleepDayStatisticsData>  sleepDayDataList;
    public List<SleepDayMinuteData> sleepDayMinuteDataList;
    public LinearLayout contentLayout;

    /**
     * Applies one day's statistics: the status views first, then the sleep window on the shared
     * helper and the visibility of the "more" button. A null value clears the helper's window to
     * 0, which also makes the axis labels format time 0.
     */
    private void showDayStatistics(SleepDayStatisticsData data) {
        showDayStatus(data);
        if (data != null) {
            sleepTime = data.getSleepTime();
            wakeTime = data.getWakeTime();
            sleepDataHelper.setStartTime(sleepTime);
            sleepDataHelper.setEndTime(wakeTime);
            noData = false;
            binding.btnMore.setVisibility(View.VISIBLE);
        } else {
            sleepDataHelper.setStartTime(0);
            sleepDataHelper.setEndTime(0);
            noData = true;
            binding.btnMore.setVisibility(View.GONE);
        }
        sleepDataHelper.setHasData(noData);
        Logger2.info(TAG, "data===" + data);
    }

    /**
     * Hands the minute samples to the helper with view type 0 and rebinds the secondary blocks at
     * position 0, the same call refreshPage makes.
     */
    private void showMinuteData(List<SleepDayMinuteData> dataHelpList){
        sleepDataHelper.setMinuteDataList(dataHelpList);
        sleepDataHelper.setViewType(0);
        bindSecondaryBlocks(sleepDataHelper, 0);
    }
    /**
     * Wraps the given detections in a new bean with the careful title turned on and passes it to
     * the list block.
     */
    private void showAtrialDetect(List<AtrialDetectData> heartRates) {
        HeartMeasureDataBean data = new HeartMeasureDataBean();
        data.setShowCarefulTitle(true);
        data.setAllList(heartRates);
        listBlock.setData(data);
    }

    /**
     * Turns hourly rows into one stacked bar per hour at x = 0, 1, 2 … and gives the renderer a
     * matching colour mode for each bar. Each apnea count must be an integer string, because it is
     * read with both Float.parseFloat and Integer.parseInt, and a value like "3.5" makes parseInt
     * throw.
     */
    private ArrayList<BarEntry> buildBarEntries(List<SleepHourData> sleepHourData) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (noData) {
            currentHourList = new ArrayList<>();
            touchView.setHasData(false);
        } else {
            currentHourList = sleepHourData;
            touchView.setHasData(true);
        }
        // Only the DayWeekMonthBarRenderer gets the empty-bar flag and the modes; with any other
        // renderer the bars are built but no modes are set.
        DataRenderer renderer = barChart.getRenderer();
        boolean isDayMonthRenderer = renderer instanceof DayWeekMonthBarRenderer;
        if (isDayMonthRenderer) {
            DayWeekMonthBarRenderer re = (DayWeekMonthBarRenderer) renderer;
            re.setShowEmptyBars(noData);
        }
        int[] modes = new int[currentHourList.size()];

        for (int i = 0; i < currentHourList.size(); i++) {
            Logger2.info(TAG, "getApneaCount===" + currentHourList.get(i).getApneaCount());
            barEntries.add(new BarEntry(i, new float[] {Float.parseFloat(currentHourList.get(i).getApneaCount())}));
            int apneaCount = Integer.parseInt(currentHourList.get(i).getApneaCount());
            // Modes by count: 0 or less gives -1, 1 to 5 gives 1, 6 to 15 gives 2, 16 to 30 gives
            // 3, and above 30 gives 4; for example "12" fails the first two tests and lands in
            // mode 2.
            if (apneaCount <= 0) {
                modes[i] = -1;
            } else if (apneaCount <= 5) {
                modes[i] = 1;
            } else if (apneaCount <= 15) {
                modes[i] = 2;
            } else if (apneaCount <= 30) {
                modes[i] = 3;
            } else {
                modes[i] = 4;
            }
        }
        if (isDayMonthRenderer) {
            DayWeekMonthBarRenderer re = (DayWeekMonthBarRenderer) renderer;
            re.setModes(modes);
        }

        // This also covers noData with non-empty input, because currentHourList was replaced with
        // an empty list above; the modes array stays empty in that case.
        if (currentHourList.size() == 0) {
            // 初始占位：生成 8 根空柱，x 连续放置
            for (int i = 0; i < DEFAULT_BAR_COUNT; i++) {
                barEntries.add(new BarEntry(i, new float[] {0f}));
            }
        }
        return barEntries;
    }

    /**
     * Maps risk levels 2, 3 and 4 to their icons; level 1, 0, -1 and any other value fall through
     * to the green icon.
     */
    private int getRiskIcon(SleepDayStatisticsData sleepStatus) {
        int level = sleepStatus.getRiskLevel();
        switch (level) {
            case 2:
                return R.drawable.ic_detect_light_danger_16x16;
            case 3:
                return R.drawable.ic_detect_result_orange_16x16;
            case 4:
                return R.drawable.ic_detect_result_red_16x16;
            default:
                return R.drawable.ic_detect_result_green_16x16;
        }
    }

    /**
     * The Parcelable stored under "homeParams" is read back in onCreate, where it supplies
     * fromType and the starting range.
     */
    public static SleepDayFragment newInstance(HomeParams homeParams) {
        SleepDayFragment fragment = new SleepDayFragment();
        Bundle args = new Bundle();
        args.putParcelable("homeParams", homeParams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the calendar dialog and lets it fetch marks for each range it displays; the fetch
     * goes through queryStatistics, so fromType decides which query feeds the marks.
     */
    private void showCalendarDialog() {
        calendarDialog  = new HealthCalendarDialog(getContext());
        calendarDialog.setPreLoadListener(new HealthCalendarDialog.PreLoadListener() {
            @Override
            public void onPreLoad(HealthCalendarDialog dialog, Calendar displayedStart, Calendar displayedEnd) {
             // A failed query adds no marks, and so does an empty result, because appendMarks is
             // only called inside the non-empty branch.
             queryStatistics(displayedStart.getTimeInMillis(), displayedEnd.getTimeInMillis(),(success, data) -> {
                 Logger2.info(TAG,"success:"+success);
                 if (!success) {
                     return;
                 }
                 Logger2.info(TAG,"data: "+data.size());
                 List<CalendarMarkModel> marks = new ArrayList<>();
                 if (!CommonUtil.isEmptyList(data)) {
                     Map<String, CalendarMarkModel> map = new HashMap<>();

                     for (int i = 0; i < data.size(); i++) {
                         SleepDayStatisticsData item = data.get(i);

                         Calendar calendar = Calendar.getInstance();
                         Date startDate = new Date();
                         try {
                             // If the date string cannot be parsed, the calendar keeps the current
                             // time, so that item is keyed to today's date.
                             startDate = DateUtil.DATE_FORMAT.parse(item.getDateString());
                             calendar.setTimeInMillis(startDate.getTime());
                         } catch (ParseException e) {
                             Logger2.info(TAG, "initDialogLoad ParseException");
                         }
                         // Mark status: risk level 1 gives 1, level 0 gives 0, and any other
                         // level, including -1, gives 2.
                         int status = 1;
                         if (item.getRiskLevel() != 1) {
                             if (item.getRiskLevel() != 0) {
                                 status = 2;
                             } else {
                                 status = 0;
                             }
                         }

                         // 同一天只保留最高的标记状态
                         String dateKey = String.valueOf(DateUtils2.toDateInt(calendar));
                         // If a day already has a mark, the same model object keeps the larger
                         // status and is not added to the list again. For example, statuses 1 then
                         // 2 on one day leave a single mark with status 2.
                         CalendarMarkModel model = map.get(dateKey);
                         if (model != null) {
                             status = Math.max(model.getStatus(), status);
                             model.setStatus(status);
                         } else {
                             model = new CalendarMarkModel(calendar, status);
                             map.put(dateKey, model);
                             marks.add(model);
                         }
                     }

                     calendarDialog.appendMarks(marks);
                 }
             });
            }
        });
    }

    /**
     * Binds the chart and touch view and sets their starting state. It also creates the shared
     * summary helper that the observers and axis labels rely on, so it must run before
     * initListeners.
     */
    private void initChart() {
        barChart = binding.barChart;
        // Landscape gets 24 of extra space on the left and right and 8 at the bottom, and the
        // x-axis labels are moved down by 8.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏状态下，设置 sleepChart 的偏移量
            Logger2.debug(TAG, "configuration : 横屏");
            barChart.setExtraLeftOffset(24f);
            barChart.setExtraRightOffset(24f);
            barChart.setExtraBottomOffset(8f);
            barChart.getXAxis().setYOffset(8f);
        }
        barChart.setNoDataText("");
        barChart.setDataType(0);

        touchView = binding.chartTouchView;
        touchView.setInitPercent(INIT_PERCENT);
        // Pinch scaling follows the inherited flag field. Tap and drag highlighting are both off,
        // so value selection comes from outside the chart's own gestures.
        barChart.setScaleEnabled(flag);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        sleepDataHelper = SleepMeasureBean.create2(0);
        contentLayout = binding.llContent;
        // Only the detail layout (2) builds the bottom block; the other layouts, except 3, zero
        // the top card's side margins instead.
        if (fromType == 2) {
            initSleepBottomBlock(contentLayout, 0);
        } else {
            if (binding.clDayMeasureTop.getLayoutParams() instanceof ConstraintLayout.LayoutParams &&  fromType != 3){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clDayMeasureTop.getLayoutParams();
                params.leftMargin = UiUtils.dpToPx(0);
                params.rightMargin = UiUtils.dpToPx(0);
                binding.clDayMeasureTop.requestLayout();
            }
        }
        // Every layout except 1 gets the grey bottom background on the top card.
        if (fromType != 1) {
            binding.clDayMeasureTop.setBackgroundResource(R.drawable.bg_hui_bottom);
        }

    }

    private void initListeners() {
        binding.ivWarming.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                MeasureNoticeActivity.start(getContext(),1);
            }
        });
        binding.btnMore.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Opens the home activity with page extra 10, using the fragment's context, so
                // this needs the fragment to be attached.
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("change_page", 10);
                getContext().startActivity(intent);
            }
        });
        // The detail layout (2) hides the home result and shows the detail result from the start,
        // before any statistics arrive.
        if (fromType == 2) {
            binding.llSleepApneaHomeResult.setVisibility(View.GONE);
            binding.llSleepApneaDetailResult.setVisibility(View.VISIBLE);
        }
        barChart = binding.barChart;

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on each initView.
        viewModel.getHourLiveData().observe(getViewLifecycleOwner(), sleepHourData -> {
            onSleepHourData(sleepHourData);
        });
        viewModel.getDayLiveData().observe(getViewLifecycleOwner(), data -> {
            showDayStatistics(data);
        });
        viewModel.getMinuteData().observe(getViewLifecycleOwner(), dataList -> {
            showMinuteData(dataList);
        });
        // With no given range, the day runs from the start to the end of today. Otherwise the date
        // picker is moved to the given day, using startTime or, if that is 0, endTime.
        if (startTime == 0 && endTime == 0) {
            startTime = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
            endTime = DateUtils2.toEndOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        } else {
            long selectedTime = startTime == 0 ? endTime : startTime;
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(selectedTime);
            binding.simpleDate.setDateAndGetRange(0, startCalendar);
        }
        // The first load happens here, after the observers exist, so its results are not missed;
        // dateListener is then told which day is shown.
        loadData(startTime, endTime);
        if (dateListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(startTime));
            dateListener.onDateSelected(calendar);
        }
        showCalendarDialog();
        // Moves the indicator to the current time of day as a fraction of 24 hours, replacing the
        // 0.5 set in initChart.
        touchView.setInitPercent(DayPercentUtils.getPercentOfDay(new Date()));
    }

    /**
     * Resets the detail card to "none" with the green icon and hides the analysis, suggestion and
     * count rows. The no-data message says today or the given day, depending on whether the
     * picker's range starts on today's date.
     */
    private void showNoDataStatus() {
        binding.tvDetect.setText(getString(R.string.none));
        binding.icDetect.setBackgroundResource(R.drawable.ic_detect_result_green_16x16);
        String day = null;
        if (DateUtil.formatDate(new Date(getTimeRange()[0]))
                .equals(DateUtil.formatDate(new Date()))) {
            day = getString(R.string.heart_day2);
        } else {
            day = getString(R.string.heart_day);
        }
        binding.tvDetectStateDetail.setText(getString(R.string.sleep_apnea_status_no_data, day));
        binding.llDetectAnalyze.setVisibility(View.GONE);
        binding.llDetectSuggest.setVisibility(View.GONE);
        binding.tvDayTotalCount.setVisibility(View.GONE);
        binding.clMeasureData2.setVisibility(View.GONE);
        binding.clMeasureNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the time range and count labels for a tapped bar. The bar's x value is its index in
     * currentHourList, so taps on placeholder bars return early.
     */
    private void updateBarDetail(Entry value, Highlight highlight) {
        int hour = (int) value.getX();
        SleepHourData sleepHourData = null;
        if (currentHourList != null && value.getX() < currentHourList.size()) {
            sleepHourData = currentHourList.get(hour);
        }
        if (sleepHourData == null) {
            return;
        }
        String startTime = "";
        String endTime = "";
        // The first bar starts at the exact sleep time. If its formatted end equals that start
        // string, the end is pushed forward by 3,600,000 ms, one hour, so the range never reads
        // "x–x".
        if (hour == 0) {
            startTime = timeFormat.format(sleepTime);
            endTime = TimeFormatUtil.formatHour(timeFormat.format(sleepHourData.getEndTime()));
            if (startTime.equals(endTime)) {
                endTime = TimeFormatUtil.formatHour(timeFormat.format(sleepHourData.getEndTime() + 3600000L));
            }
        } else if (hour == currentHourList.size() - 1) {
            startTime = TimeFormatUtil.formatHour(timeFormat.format(sleepHourData.getStartTime()));
            if (startTime.equals(timeFormat.format(wakeTime))) {
                endTime = timeFormat.format(wakeTime + 3600000L);
            } else {
                endTime = timeFormat.format(wakeTime);
            }
        } else {
            startTime = TimeFormatUtil.formatHour(timeFormat.format(sleepHourData.getStartTime()));
            endTime = TimeFormatUtil.formatHour(timeFormat.format(sleepHourData.getEndTime()));
        }
        binding.tvTime.setText(getString(R.string.sleep_apnea_hour, startTime, endTime));
        binding.tvMeasureData.setText(sleepHourData.getApneaCount());
        String unit = BaseApplication.getAppContext().getString(R.string.times);
        // For a count of exactly "1", String.replace drops every "s" in the unit, so a unit such
        // as "times" becomes "time".
        if (String.valueOf(1).equals(sleepHourData.getApneaCount())) {
            unit = unit.replace("s", "");
        }
        binding.tvMeasureDataUnit.setText(unit);
    }

    /**
     * Null hour lists are logged and ignored, so the chart keeps its previous bars; an empty list
     * still redraws, with placeholders.
     */
    private void onSleepHourData(List<SleepHourData> sleepHourData) {
        if (sleepHourData == null) {
            Logger2.error(TAG, "sleepHourData is null");
            return;
        }
        Logger2.info(TAG, "sleepHourData:" + Arrays.toString(sleepHourData.toArray()));
        setChartData(sleepHourData);
    }

    /**
     * Rebuilds the whole bar dataset with values hidden and a bar width of 0.5 on the x scale. It
     * replaces the selection listener each time, and the listener keeps this call's entries.
     */
    private void setChartData(List<SleepHourData> sleepHourData) {

        final ArrayList<BarEntry> barEntries = buildBarEntries(sleepHourData);
        configXAxis(barEntries);
        final BaseDataSet<BarEntry> set = new BarDataSet(barEntries, "");

        set.setDrawValues(false);
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.5f);
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (getContext() == null) {
                    Logger2.warn(TAG, "context is null");
                    return;
                }
                // The entry's x value doubles as its index; indices outside this call's entries
                // are ignored before the chart is given the bar.
                int index = (int) e.getX();
                // 检查索引范围，防止数组越界
                if (index < 0 || index >= barEntries.size()) {
                    return;
                }
                BarEntry barEntry = barEntries.get(index);
                barChart.setBarEntry(barEntry);
                updateBarDetail(e, h);

            }
            @Override
            public void onNothingSelected() {
                // Highlights are cleared only when the renderer is a MeasureLineRenderer; with the
                // bar renderer this does nothing.
                DataRenderer renderer = barChart.getRenderer();
                if (renderer instanceof MeasureLineRenderer) {
                    MeasureLineRenderer re = (MeasureLineRenderer) renderer;
                    re.setHighlights(null);
                }
            }
        });
        barChart.invalidate();

        // The indicator is updated 15 ms later through the chart's handler: it is placed at its
        // empty-state position when there is no data, or at 100% of the width otherwise.
        barChart.postDelayed(() -> {
            if (noData) {
                touchView.positionIndicator(true);
            } else {
                touchView.setIndicatorPercent(1.0);
            }
        }, 15L);
    }

    /**
     * Centres each bar on its whole-number x value by padding half a unit on each side. With 8
     * bars the axis runs from -0.5 to 7.5, and there is one label slot per bar.
     */
    private void configXAxis(final ArrayList<BarEntry> yVals) {
        barChart.setMaxNum(10);
        barChart.getXAxis().setAxisMinimum(-0.5f);
        barChart.getXAxis().setAxisMaximum(yVals.size() - 0.5f);
        barChart.getXAxis().setLabelCount(yVals.size());
        barChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                // Only the end labels have text: index 0 shows the sleep time, and the index equal
                // to the cast axis maximum, (int) 7.5 = 7 for 8 bars, shows the wake time. The
                // values are read from the helper when drawn, so later statistics change them.
                if (index == 0) {
                    return getString(R.string.sleep_time, TimeFormatUtil.formatTime(sleepDataHelper.getStartTime()));
                } else if (index == (int) axis.getAxisMaximum()) {
                    return getString(R.string.wake_time, TimeFormatUtil.formatTime(sleepDataHelper.getEndTime()));
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * Shows the day total as "today" or "that day" plus the count, and swaps the no-data panel for
     * the data panel. A null value would throw, so callers pass only real statistics.
     */
    private void showApneaCount(SleepDayStatisticsData data) {
        String day = null;
        if (DateUtil.formatDate(new Date(getTimeRange()[0]))
                .equals(DateUtil.formatDate(new Date()))) {
            day = getString(R.string.heart_day2);
        } else {
            day = getString(R.string.heart_day);
        }
        String totalCount = getString(R.string.sleep_apnea_day_count, day, data.getApneaCount());

        binding.tvDayTotalCount.setVisibility(View.VISIBLE);
        binding.clMeasureData2.setVisibility(View.VISIBLE);
        binding.clMeasureNoData.setVisibility(View.GONE);
        binding.tvDayTotalCount.setText(totalCount);
    }

    private void showDayStatus(SleepDayStatisticsData data) {
        // The attention layout (3) always uses the attention card, and also fills the detail card
        // through showDetailStatus, null included.
        if (fromType == 3) {
            binding.clNotAttention.setVisibility(View.GONE);
            binding.clAttention.setVisibility(View.VISIBLE);
            binding.llSleepApneaDetailResult.setVisibility(View.VISIBLE);
            if (data == null) {
                binding.tvAttentionTotalCount.setText("- -");
                binding.tvAttentionStatus.setText(getString(R.string.attention_detection_result));
                binding.tvAttentionStatus.setTextColor(getResources().getColor(R.color.black_99_60p));
            } else {
                String day = null;
                if (DateUtil.formatDate(new Date(getTimeRange()[0]))
                        .equals(DateUtil.formatDate(new Date()))) {
                    day = getString(R.string.heart_day2);
                } else {
                    day = getString(R.string.heart_day);
                }
                String totalCount = getString(R.string.sleep_apnea_day_count, day, data.getApneaCount());
                binding.tvAttentionTotalCount.setText(totalCount);
                String[] statusArray = getResources().getStringArray(R.array.sleep_apnea_result);
                String status = "";
                // Risk levels 0 to 4 index the result text array; any other level, such as -1,
                // leaves the status blank.
                if (data.getRiskLevel() <= 4 && data.getRiskLevel() >= 0) {
                    status = statusArray[data.getRiskLevel()];
                }
                binding.tvAttentionStatus.setText(status);
                setRiskTextColor(binding.tvAttentionStatus, data);
            }
            showDetailStatus(data);
        } else {
            binding.clNotAttention.setVisibility(View.VISIBLE);
            binding.clAttention.setVisibility(View.GONE);
        // Detail layout (2): the home result is hidden and the detail card handles both null and
        // real data.
        if (fromType == 2) {
            binding.llSleepApneaHomeResult.setVisibility(View.GONE);
            binding.llSleepApneaDetailResult.setVisibility(View.VISIBLE);
            showDetailStatus(data);
        } else {
            binding.llSleepApneaHomeResult.setVisibility(View.VISIBLE);
            binding.llSleepApneaDetailResult.setVisibility(View.GONE);
            // Home summary with no data: the count rows are hidden and the message names today or
            // the given day.
            if (data == null) {
                String day = null;
                if (DateUtil.formatDate(new Date(getTimeRange()[0]))
                        .equals(DateUtil.formatDate(new Date()))) {
                    day = getString(R.string.heart_day2);
                } else {
                    day = getString(R.string.heart_day);
                }
                    binding.tvSleepApneaStatus.setText(getString(R.string.sleep_apnea_day_status_no_data, day));
                    binding.tvDayTotalCount.setVisibility(View.GONE);
                    binding.clMeasureData2.setVisibility(View.GONE);
                    binding.clMeasureNoData.setVisibility(View.VISIBLE);
                } else {
                    showApneaCount(data);
                    String[] statusArray = getResources().getStringArray(R.array.sleep_apnea_result);
                    String status = "";
                    if (data.getRiskLevel() <= 4 && data.getRiskLevel() >= 0) {
                        status = statusArray[data.getRiskLevel()];
                    }
                    Logger2.info(TAG, "setDayStatus data.getSleepMinutes()====" + data.getSleepMinutes());
                    String apneaCountString =
                            getResources()
                                    .getQuantityString(
                                            R.plurals.sleep_apnea_day_status_count,
                                            data.getApneaCount(),
                                            data.getApneaCount());
                    String detail;
                    // The duration uses sleep minutes when positive, for example 450 × 60 × 1000 =
                    // 27,000,000 ms; otherwise it falls back to the span from sleep time to wake
                    // time.
                    if (data.getSleepMinutes() > 0) {
                        detail =
                                getString(
                                        R.string.sleep_apnea_day_status,
                                        status,
                                        apneaCountString,
                                        TimeFormatUtil.formatDuration(data.getSleepMinutes() * 60 * 1000L));
                    } else {
                        detail =
                                getString(
                                        R.string.sleep_apnea_day_status,
                                        status,
                                        apneaCountString,
                                        TimeFormatUtil.formatDurationBetween(data.getSleepTime(), data.getWakeTime()));
                    }
                    binding.tvSleepApneaStatus.setText(detail);
                }
            }
        }
    }

    /**
     * Fills the detail card: the count, status text, analysis, duration sentence, advice and risk
     * icon; null goes to showNoDataStatus instead.
     */
    private void showDetailStatus(SleepDayStatisticsData data) {
        if (data == null) {

            showNoDataStatus();
        } else {
            showApneaCount(data);
            String[] statusArray = getResources().getStringArray(R.array.sleep_apnea_result);
            String status = "";
            if (data.getRiskLevel() <= 4 && data.getRiskLevel() >= 0) {
                status = statusArray[data.getRiskLevel()];
            }

            // Analysis row: risk level 1 with zero events hides it; level 1 with events picks a
            // reason by normalRandomIndex; any other level shows the fixed risk reason.
            if (data.getRiskLevel() == 1) {
                if (data.getApneaCount() == 0) {
                    binding.llDetectAnalyze.setVisibility(View.GONE);
                } else {
                    binding.llDetectAnalyze.setVisibility(View.VISIBLE);
                    String[] analyzeArray = getResources().getStringArray(R.array.sleep_apnea_normal_accident_reason);
                    binding.tvDetectAnalyzeDetail.setText(HeartResultHelper.pickString(data.getNormalRandomIndex(), analyzeArray));
                }
            } else {
                binding.llDetectAnalyze.setVisibility(View.VISIBLE);
                binding.tvDetectAnalyzeDetail.setText(R.string.sleep_apnea_risk_reason);
            }

            binding.llDetectSuggest.setVisibility(View.VISIBLE);
            Logger2.info(TAG, "setDetailStatus data.getSleepMinutes()====" + data.getSleepMinutes());
            String apneaCountString =
                    getResources()
                            .getQuantityString(
                                    R.plurals.sleep_apnea_day_status_count, data.getApneaCount(), data.getApneaCount());
            String detail;
            if (data.getSleepMinutes() > 0) {
                detail =
                        getString(
                                R.string.sleep_apnea_day_status,
                                status,
                                apneaCountString,
                                TimeFormatUtil.formatDuration(data.getSleepMinutes() * 60 * 1000L));
            } else {
                detail =
                        getString(
                                R.string.sleep_apnea_day_status,
                                status,
                                apneaCountString,
                                TimeFormatUtil.formatDurationBetween(data.getSleepTime(), data.getWakeTime()));
            }
            binding.tvDetect.setText(status);
            binding.tvDetectStateDetail.setText(detail);
            showAdvice(data.getRiskLevel(), data.getApneaCount(), data.getRandomIndex(), data.getNormalRandomIndex());
            binding.icDetect.setBackgroundResource(getRiskIcon(data));
        }
    }

    /**
     * Picks advice by level. Level 1 uses the normal list with adviceRandomIndex when there are no
     * events, and the accident list with normalRandomIndex otherwise. Levels 2 to 4 use their own
     * list. Any other level only logs, and the empty array leaves the previous advice text in
     * place.
     */
    private void showAdvice(int level, int apneaCount, int adviceRandomIndex, int normalRandomIndex) {
        String[] adviceArray = new String[] {};
        if (level == 1) {
            if (apneaCount == 0) {
                adviceArray = getResources().getStringArray(R.array.sleep_apnea_normal_advice);
                if (adviceArray.length > 0) {
                    binding.tvSleepApneaAdvice.setText(HeartResultHelper.pickString(adviceRandomIndex, adviceArray));
                }
            } else {
                adviceArray = getResources().getStringArray(R.array.sleep_apnea_normal_accident_advice);
                if (adviceArray.length > 0) {
                    binding.tvSleepApneaAdvice.setText(HeartResultHelper.pickString(normalRandomIndex, adviceArray));
                }
            }

        } else {
            if (level == 2) {
                adviceArray = getResources().getStringArray(R.array.sleep_apnea_low_advice);
            } else if (level == 3) {
                adviceArray = getResources().getStringArray(R.array.sleep_apnea_medium_advice);
            } else if (level == 4) {
                adviceArray = getResources().getStringArray(R.array.sleep_apnea_high_advice);
            } else {
                Logger2.info(TAG, "level===" + level);
            }
            if (adviceArray.length > 0) {
                binding.tvSleepApneaAdvice.setText(HeartResultHelper.pickString(adviceRandomIndex, adviceArray));
            }
        }
    }

    /**
     * Colours the attention status for levels -1 and 1 to 4; level 0 and any other value keep the
     * current text colour.
     */
    private void setRiskTextColor(HwTextView tvAttentionStatus, SleepDayStatisticsData data) {
        switch (data.getRiskLevel()) {
            case -1:
                tvAttentionStatus.setTextColor(getResources().getColor(R.color.trans_parent_60));
                break;
            case 1:
                tvAttentionStatus.setTextColor(getResources().getColor(R.color.no_exception));
                break;
            case 2:
                tvAttentionStatus.setTextColor(getResources().getColor(R.color.low_risk));
                break;
            case 3:
                tvAttentionStatus.setTextColor(getResources().getColor(R.color.medium_risk));
                break;
            case 4:
                tvAttentionStatus.setTextColor(getResources().getColor(R.color.high_risk));
                break;
        }
    }

    /**
     * Reloads the fragment's stored range; the calendar and the date picker update startTime and
     * endTime before calling it.
     */
    @Override
    public void refreshData() {
        loadData(startTime, endTime);
    }

    /**
     * Connection events are received because initView registers this fragment, but these callbacks
     * do nothing.
     */
    @Override
    public void onDeviceConnect() {
    }

    @Override
    public void onDeviceDisConnect() {
    }

    @Override
    public void onLocalDeviceStatusChange(String deviceId, boolean connected) {
    }

    @Override
    public void queryDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> mDetectDailyListener) {
    }
    /**
     * Only the start time picks the day: it is sent as a date string, and endTime is only logged.
     * Results come back through the LiveData observers, not through a return value.
     */
    @Override
    public void loadData(long startTime, long endTime) {
        Logger2.info(
            TAG,
            "refreshData=====startTime:"
                + DateUtil.DATE_FORMAT.format(startTime)
                + ", endTime:"
                + DateUtil.DATE_FORMAT.format(endTime));

    binding.simpleDate.refreshToday();
    // When both arguments are negative, the stored startTime is used instead.
    if (startTime < 0 && endTime < 0) {
      startTime = this.startTime;
    }
    if (viewModel == null) {
      Logger2.info(TAG, "viewModel is null");
      return;
    }
    Logger2.info(TAG, "fromType===" + fromType);
    // The attention layout (3) asks for day statistics only; the others ask for the daily
    // measurement with fromType passed along.
    if (fromType == 3) {
      viewModel.queryDayStatistics(DateUtil.DATE_FORMAT.format(startTime));
    } else {
      viewModel.queryDailyMeasure(DateUtil.DATE_FORMAT.format(startTime), fromType);
    }
  }

  @Override
  public void onCalendarItemSelected(int dateType, HealthCalendarDialog dialog, Calendar selectedDate) {
    // Only date type 0, a single day, is handled. The picker turns the chosen date into a start
    // and end, and a zoomed-in chart is zoomed back out before the new day loads.
    if (dateType == 0) {
      long[] times = binding.simpleDate.setDateAndGetRange(0, selectedDate);
      startTime = times[0];
      endTime = times[1];
      if (barChart.getScaleX() > 1.0f) {
        barChart.zoom(0f, 1f, 0f, 0f);
        barChart.zoom(1f, 1f, 0f, 0f);
      }
      refreshData();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sleep_measure_day;
  }

  @Override
  public void refreshPage(int position) {

    // The position argument is ignored; the secondary blocks are always rebound with the current
    // helper at position 0.
    bindSecondaryBlocks(sleepDataHelper, 0);
  }

  @Override
  public SleepMeasureViewModel createViewModel() {
    // The view model is stored in the application's store, so every fragment of this class shares
    // one instance. The factory, with 0 and this fragment's fromType, only runs when no instance
    // exists yet.
    return new ViewModelProvider(
            BaseApplication.getInstance(),
            new SleepMeasureViewModel.SleepMeasureViewModelFactory(0, fromType))
        .get(SleepMeasureViewModel.class);
  }

  @Override
  public SleepMeasureBean getSummary() {
    return sleepDataHelper;
  }

  @Override
  public void onConfigurationChanged(
      @NonNull Configuration newConfig) {
    // The indicator ratio is read before the layout changes. On foldable devices it is restored
    // 200 ms after the fold-mode change is reported, once the chart has been resized.
    super.onConfigurationChanged(newConfig);
    // 保存当前状态
    double currentIndicatorRatio = touchView.getCurrIndicatorRatio();
    if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
      FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig,
          isFolded -> barChart.postDelayed(() -> touchView.moveIndicatorByPercent(currentIndicatorRatio), 200L));
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments supply fromType and the starting range; a saved state then overrides the range,
    // and missing keys read back as 0.
    if (getArguments() != null) {
      homeParams = getArguments().getParcelable("homeParams");
      if (homeParams != null) {
        fromType = homeParams.getFrom();
        Logger2.debug(TAG, "fromType==========" + fromType);
        startTime = homeParams.getStartTime();
        endTime = homeParams.getEndTime();
      }
    }
    if (savedInstanceState != null) {
      startTime = savedInstanceState.getLong(KEY_START_TIME, 0);
      endTime = savedInstanceState.getLong(KEY_END_TIME, 0);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    DeviceManager.getInstance().removeDeviceConnectListener(this);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Logger2.info(TAG, "onHiddenChanged==========" + hidden);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Saves the range under the same keys onCreate reads, so a recreated page reopens on the same
    // day.
    super.onSaveInstanceState(outState);
    outState.putLong(KEY_START_TIME, startTime);
    outState.putLong(KEY_END_TIME, endTime);
  }

  @Override
  public void initView() {
    // Order matters: initChart creates the helper and touch view, the date picker callbacks are
    // set next, and initListeners then observes data and does the first load.
    DeviceManager.getInstance().addDeviceConnectListener(this);
    binding.setLifecycleOwner(this);
    initChart();
    binding.simpleDate.setConfig(0, null, new SelectionListener() {
      @Override
      public void onRangeChanged(long start, long end, String dateType) {
        // Every range change is treated as confirmed, so moving the picker reloads data at once.
        onRangeConfirmed(start, end,dateType);
      }
      @Override
      public void onRangeConfirmed(long start, long end, String dateType) {
        // A confirmed range is stored and loaded. The day is then passed to the calendar dialog
        // when it exists, otherwise to dateListener, never to both.
        startTime = start;
        endTime = end;
        loadData(startTime, endTime);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(start));
        if (calendarDialog != null) {
          calendarDialog.selectDate(c);
        } else if (dateListener != null) {
          dateListener.onDateSelected(c);
        }
      }
      @Override
      public void onViewClicked(View view) {
        if (dateListener != null) {
          dateListener.onCancel();
        }
      }
    });
    initListeners();
  }

  @Override
  public long[] getTimeRange() {
    // The picker's current range, index 0, is what the "today" checks compare against, not
    // startTime.
    return binding.simpleDate.getRange(0);
  }

  @Override
  public void queryStatistics(long startTime, long endTime, DbCallback<SleepDayStatisticsData> callback) {
    Logger2.info(TAG, "getSleepDetectList fromType====" + fromType + "startTime==" + startTime + "endTime==" + endTime);
    // The calendar marks use the attention range query for layout 3 and the week range query for
    // the others; both deliver through the given callback.
    if (fromType == 3) {
      viewModel.queryAttentionWeekRange(startTime, endTime, callback);
    } else {
      viewModel.queryWeekRange(startTime, endTime, callback);
    }}
}
