/*
 * Shows a sleep heart-rate card that plots each day's minimum-to-maximum heart rate as a stacked
 * bar for a week or a month, with a touch indicator and a text readout for the selected day.
 * bindMeasureData stores viewType and sets up the x axis. It then calls updateChart, which splits
 * each day into bands at 50 and 100, loads the chart and calls scrollToDataPos to place the
 * indicator. The indicator goes to a pending jump time if setNeedJumpTime was called first;
 * otherwise it goes to today's slot or to the last day with data. Selecting a bar reads the
 * matching item of dayStatisticsList to fill the date and range texts. On fold-screen devices, a
 * configuration change restores the indicator's ratio.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartRateTipInfoActivity;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import bean.measure.SleepMeasureBean;
import dralenor.util.UiUtils;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import app.dralenor.chart.MeasureLineRenderer;
import app.util2.DateUtil;
import app.util2.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepWeekMonthHeartRateBlock extends LinearLayout {
    public static final String TAG = SleepWeekMonthHeartRateBlock.class.getSimpleName();

    /**
     * Number of weekday slots, and also the value Sunday is mapped to in the indicator math.
     */
    public static final int WEEK_DAY_COUNT = 7;

    /**
     * Half a unit of axis padding, so the bar at x = 0 sits centred with room on its left; the
     * week axis runs from -0.5 to 6.5.
     */
    public static final float AXIS_MIN_OFFSET = 0.5f;

    /**
     * Added to every week-mode fraction passed to setIndicatorPercent, e.g. Wednesday gives 3/7 -
     * 0.02 ≈ 0.409.
     */
    public static final float INDICATOR_OFFSET = -0.02f;

    /**
     * The same shift, applied to month-mode fractions.
     */
    public static final float INDICATOR_OFFSET_HALF = -0.02f;

    /**
     * 7 - 0.5 = 6.5, so seven bars at x = 0..6 each get half a unit of margin.
     */
    public static final float WEEK_AXIS_MAX = WEEK_DAY_COUNT - AXIS_MIN_OFFSET;

    public HwImageView measureInfoIcon;

    public HwTextView dateText;

    public HwTextView valueText;

    public HwTextView noDataText;

    public SleepCommonBarChart heartRateChart;

    public HnLineTouchView chartTouchView;

    public HwTextView referenceText;

    public HwTextView normalCountText;

    public HwTextView highCountText;

    public HwTextView rateExceptionText;

    public Context context;

    /**
     * Monday-first labels filled in initView; index i labels the bar at x = i in week mode.
     */
    public String[] weekLabels = {};

    /**
     * The list last passed to updateChart; a selected entry's x value is used as an index into it.
     */
    public List<SleepDayStatisticsData> dayStatisticsList;

    // 1: week data, 2: month data
    public int viewType;

    /**
     * Epoch milliseconds to move the indicator to on the next update; -1 means none, and
     * scrollToNeedJumpTime resets it to -1 after one use.
     */
    public long needJumpTime = -1L;

    /**
     * The pattern comes from a string resource and reformats each day's date string for dateText.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(UiUtils.getString(R.string.time_format_m_dd));

    /**
     * Every constructor stores the context before initView, which needs it for the weekday strings
     * and the info icon click.
     */
    public SleepWeekMonthHeartRateBlock(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SleepWeekMonthHeartRateBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SleepWeekMonthHeartRateBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Resolves strings through the application context rather than this view's context.
     */
    private String getResString(int resId) {
        return BaseApplication.getAppContext().getResources().getString(resId);
    }

    /**
     * Runs once from each constructor: it inflates the layout, binds every child view and installs
     * the default chart listener.
     */
    private void initView() {
        weekLabels = new String[] {
                context.getString(R.string.monday),
                context.getString(R.string.tuesday),
                context.getString(R.string.wednesday),
                context.getString(R.string.thursday),
                context.getString(R.string.friday),
                context.getString(R.string.saturday),
                context.getString(R.string.sunday)
        };

        // Passing this as the root attaches the inflated children directly to this block.
        View view = inflate(getContext(), R.layout.layout_heart_rate_count, this);
        normalCountText = view.findViewById(R.id.tv_green_no_exception);
        rateExceptionText = view.findViewById(R.id.tv_rate_exception);
        highCountText = view.findViewById(R.id.tv_high_exception);
        // The legend thresholds 50 and 100 are the same cut points updateChart uses for the bar
        // segments.
        normalCountText.setText("50-100 " + getResString(R.string.times));
        rateExceptionText.setText("≤50 " + getResString(R.string.times));
        highCountText.setText("≥100 " + getResString(R.string.times));
        measureInfoIcon = view.findViewById(R.id.iv_measure_heart_rate_info);
        dateText = view.findViewById(R.id.tv_heart_rate_date);
        valueText = view.findViewById(R.id.tv_heart_rate_value);
        referenceText = view.findViewById(R.id.tv_reference);
        noDataText = view.findViewById(R.id.tv_heart_no_data);
        heartRateChart = view.findViewById(R.id.heart_rate_chart);

        chartTouchView = view.findViewById(R.id.chart_heart_rate_touch_view);
        setOrientation(LinearLayout.VERTICAL);
        // Opens the heart rate tip screen, and does nothing when context is null.
        measureInfoIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (context != null) {
                    context.startActivity(HeartRateTipInfoActivity.createIntent(context));
                }
            }
        });

        chartTouchView.setOnNoDataListener(new HnLineTouchView.OnNoDataListener() {
            @Override
            public void onNoData(double noDataSize) {

            }

            @Override
            public void onHighlight(double noDataSize, float unitWidth) {

            }
        });

        initChartListener();
        // The reference range reads 50 to 100, matching the legend.
        referenceText.setText(context.getString(R.string.sleep_reference_range_heart,
                50, 100));
    }

    /**
     * scroll to jump time
     */
    private void scrollToNeedJumpTime() {
        // Converts the pending jump time into an indicator fraction using the same slot formulas
        // as scrollToDataPos.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(needJumpTime));
        if (viewType == 1) {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives Sunday 0 and Monday
            // 1; Sunday is then moved to 7 because the labels start on Monday. Example: Friday is
            // 6 - 1 = 5, giving 5/7 - 0.02 ≈ 0.694.
            int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
            double indicatorPercent = index == 0 ? WEEK_DAY_COUNT * 1.0 / weekLabels.length
                    : index * 1.0 / weekLabels.length;
            chartTouchView.setIndicatorPercent(INDICATOR_OFFSET + indicatorPercent);
        } else {
            // The month slot is the day of month plus one over the axis maximum, e.g. the 15th on
            // a 30-unit axis gives 16/30 - 0.02 ≈ 0.513.
            double indicatorPercent = (double) (cal.get(Calendar.DAY_OF_MONTH) + 1)
                    / heartRateChart.getXAxis().getAxisMaximum();
            chartTouchView.setIndicatorPercent(INDICATOR_OFFSET_HALF + indicatorPercent);
        }
        // Clears the jump so that later updates fall back to the default positioning.
        needJumpTime = -1L;
    }

    /**
     * Shows the date and heart rate range of the selected entry.
     *
     * @param e Entry
     * @param h Highlight
     */
    private void showSelectedValue(Entry e, Highlight h) {
        // Nothing is shown when no list has been bound or the list is empty.
        SleepDayStatisticsData dayStatisticsData = null;
        if (dayStatisticsList != null && dayStatisticsList.size() > 0) {
            dayStatisticsData = dayStatisticsList.get((int) e.getX());
        }
        if (dayStatisticsData == null) {
            return;
        }
        // If parsing fails, the exception is only logged and dateText keeps its previous text,
        // while the value text below is still updated.
        String dateString = dayStatisticsData.getDateString();
        try {
            Date date = DateUtil.DATE_FORMAT.parse(dateString);
            String strDate = dateFormat.format(date);
            dateText.setText(strDate);
        } catch (ParseException e1) {
            Logger2.debug(TAG, "onChartValueSelected ParseException====");
        }
        // A stacked entry's y is the sum of its segments, which updateChart makes equal to the
        // day's maximum; zero therefore marks a day without data, and a dash placeholder is shown.
        if (e.getY() == 0.0f) {
            valueText.setText(context.getString(R.string.heart_rate_value_week, "- - "));
        } else {
            valueText.setText(context.getString(R.string.heart_rate_value_week,
                    context.getString(R.string.value_to_value, dayStatisticsData.getMinHeartRate(),
                            dayStatisticsData.getMaxHeartRate())));
        }
    }

    /**
     * updateChart
     *
     * @param dayStatisticsList data
     */
    private void updateChart(List<SleepDayStatisticsData> dayStatisticsList, final SleepMeasureBean homeMeasureBean) {
        // A null list only marks the touch view as having no data; the previous chart data, texts
        // and dayStatisticsList are kept.
        if (dayStatisticsList == null) {
            chartTouchView.setHasData(false);
            return;
        }

        // An empty list still goes on to draw placeholder bars further down.
        chartTouchView.setHasData(dayStatisticsList.size() > 0);

        if (dayStatisticsList.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            valueText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        this.dayStatisticsList = dayStatisticsList;
        final ArrayList<BarEntry> barEntries = new ArrayList<>();
        // Highest maximum across all days, handed to the chart through setMaxNum.
        int maxNum = 0;
        for (int i = 0; i < dayStatisticsList.size(); i++) {
            int maxHeartRate = dayStatisticsList.get(i).getMaxHeartRate();
            int minHeartRate = dayStatisticsList.get(i).getMinHeartRate();
            if (maxHeartRate > maxNum) {
                maxNum = maxHeartRate;
            }

            // stacked bar: base, part below 50, part within 50-100, part above 100
            if (maxHeartRate == 0) {
                // A day with a maximum of 0 gets an all-zero bar flagged false through setData,
                // which keeps its x position aligned with the list index.
                BarEntry barEntry = new BarEntry(i, new float[] {0, 0, 0, 0});
                barEntry.setData(false);
                barEntries.add(barEntry);
            } else {
                // Segments are base, the part up to 50, the part from 50 to 100 and the part above
                // 100, and each case sums to maxHeartRate: min 45, max 120 gives {45, 5, 50, 20};
                // min 60, max 90 gives {60, 0, 30, 0}; min 40, max 48 gives {40, 8, 0, 0}.
                if (minHeartRate <= 50) {
                    if (maxHeartRate <= 100) {
                        barEntries.add(new BarEntry(i,
                                new float[] {minHeartRate, Math.min(maxHeartRate, 50) - minHeartRate,
                                        Math.max(maxHeartRate - 50, 0), 0}));
                    } else {
                        barEntries.add(new BarEntry(i,
                                new float[] {minHeartRate, 50 - minHeartRate,
                                        100 - 50,
                                        maxHeartRate - 100}));
                    }
                } else {
                    if (maxHeartRate <= 100) {
                        barEntries.add(new BarEntry(i,
                                new float[] {minHeartRate, 0, maxHeartRate - minHeartRate, 0}));
                    } else {
                        barEntries.add(new BarEntry(i,
                                new float[] {minHeartRate, 0, 100 - minHeartRate,
                                        maxHeartRate - 100}));
                    }
                }
            }
        }
        heartRateChart.setMaxNum(maxNum);
        // True only when the list is empty; zero bars are added so the axis still shows 7 week
        // slots or getPageSize() month slots.
        if (barEntries.size() == 0) {
            if (viewType == 1) {
                for (int i = 0; i < WEEK_DAY_COUNT; i++) {
                    barEntries.add(new BarEntry(i, new float[] {0, 0, 0, 0}));
                }
            } else {
                for (int i = 0; i < homeMeasureBean.getPageSize(); i++) {
                    barEntries.add(new BarEntry(i, new float[] {0, 0, 0, 0}));
                }
            }
        }

        BaseDataSet<BarEntry> set;
        set = new BarDataSet(barEntries, "");
        set.setDrawValues(false);
        List dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData barChartData = new BarData(dataSets);
        if (viewType == 1) {
            // Width as a fraction of one x unit: 0.35 for a week, 0.45 for a month.
            barChartData.setBarWidth(0.35f);
        } else {
            barChartData.setBarWidth(0.45f);
        }
        // Set after the listener from initChartListener. It checks the x index against barEntries
        // before passing the entry to the chart and showing its text.
        heartRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (getContext() == null) {
                    Logger2.warn(TAG, "context is null");
                    return;
                }
                int index = (int) entry.getX();
                if (index < 0 || index >= barEntries.size()) {
                    return;
                }
                BarEntry barEntry = barEntries.get(index);
                heartRateChart.setBarEntry(barEntry);
                showSelectedValue(entry, highlight);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        heartRateChart.setData(barChartData);
        heartRateChart.invalidate();
        // Positions the indicator only once the new data has been set on the chart.
        scrollToDataPos(barEntries, homeMeasureBean);
    }

    /**
     * The default listener from initView keeps a MeasureLineRenderer's highlight list in step with
     * the chart's highlights and clears it when nothing is selected.
     */
    private void initChartListener() {
        heartRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (getContext() == null) {
                    Logger2.warn(TAG, "context is null");
                    return;
                }
                DataRenderer renderer = heartRateChart.getRenderer();
                if (renderer instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) renderer).setHighlights(heartRateChart.getHighlighted());
                }
                showSelectedValue(entry, highlight);
            }

            @Override
            public void onNothingSelected() {
                DataRenderer renderer = heartRateChart.getRenderer();
                if (renderer instanceof MeasureLineRenderer) {
                    ((MeasureLineRenderer) renderer).setHighlights(null);
                }
            }
        });
    }

    private void scrollToDataPos(List<BarEntry> barEntries, final SleepMeasureBean homeMeasureBean) {
        // A pending jump time takes priority over all other positioning.
        if (needJumpTime != -1) {
            scrollToNeedJumpTime();
        } else {
            // A zero offsetX goes to setNoDataPos, which does not look at the bars.
            if (homeMeasureBean.getOffsetX() == 0) {
                setNoDataPos(homeMeasureBean);
            } else {
                int index = 0;
                // Scans from the end for the last bar with a positive sum, i.e. the last day with
                // data; index stays 0 if no bar has any.
                for (int i = barEntries.size() - 1; i >= 0; i--) {
                    if (barEntries.get(i).getY() > 0.0f) {
                        index = i;
                        break;
                    }
                }
                if (viewType == 2) {
                    if (!homeMeasureBean.isExpanded()) {
                        // A collapsed month uses index + 2 over the axis maximum, e.g. last data
                        // at index 9 on a 30-unit axis gives 11/30 - 0.02 ≈ 0.347.
                        chartTouchView.setIndicatorPercent(INDICATOR_OFFSET_HALF
                                + (index + 2) * 1.0 / heartRateChart.getXAxis().getAxisMaximum());
                    } else {
                        // An expanded month points at today's date plus one, the same slot formula
                        // as a month jump.
                        int day = Calendar.getInstance().get(Calendar.DATE) + 1;
                        chartTouchView.setIndicatorPercent(INDICATOR_OFFSET_HALF
                                + (day * 1.0 / heartRateChart.getXAxis().getAxisMaximum()));
                    }
                } else {
                    if (homeMeasureBean.isExpanded()) {
                        // An expanded week points at today, using the Monday-first mapping with
                        // Sunday moved to 7.
                        int weekIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                        double indicatorPercent = (weekIndex == 0) ? WEEK_DAY_COUNT * 1.0 / weekLabels.length
                                : weekIndex * 1.0 / weekLabels.length;
                        chartTouchView.setIndicatorPercent(INDICATOR_OFFSET + indicatorPercent);
                    } else {
                        // A collapsed week uses index + 1 over 7, so last data on Wednesday (index
                        // 2) gives 3/7 - 0.02 ≈ 0.409.
                        int len = index + 1;
                        chartTouchView.setIndicatorPercent(
                                INDICATOR_OFFSET + (len * 1.0 / weekLabels.length));
                    }
                }
            }
        }
    }

    /**
     * Places the indicator without looking at the bars: at today's slot when expanded, otherwise
     * at the end of the axis.
     */
    private void setNoDataPos(final SleepMeasureBean homeMeasureBean) {
        if (viewType == 1) {
            // The default of 7 makes the collapsed week fraction 7/7 = 1.0 before the offset.
            double indicatorPercent = WEEK_DAY_COUNT;
            int temp = WEEK_DAY_COUNT;
            if (homeMeasureBean.isExpanded()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                temp = index;
                indicatorPercent = temp;
            }
            // A Sunday index of 0 becomes 7 here, so an expanded Sunday also gives 1.0; Tuesday
            // gives 2/7.
            indicatorPercent = temp == 0 ? (temp = WEEK_DAY_COUNT) * 1.0 / weekLabels.length
                    : indicatorPercent * 1.0 / weekLabels.length;
            chartTouchView.setIndicatorPercent(INDICATOR_OFFSET + indicatorPercent);
        } else {
            double indicatorPercent;
            // A collapsed month uses the axis maximum plus one, e.g. 31/30 - 0.02 ≈ 1.013 for a
            // page size of 30.
            int temp = (int) (heartRateChart.getXAxis().getAxisMaximum() + 1.0f);
            if (homeMeasureBean.isExpanded()) {
                int day = Calendar.getInstance().get(Calendar.DATE) + 1;
                temp = day;
                indicatorPercent = temp;
            } else {
                indicatorPercent = temp;
            }
            chartTouchView.setIndicatorPercent(INDICATOR_OFFSET_HALF
                    + indicatorPercent / heartRateChart.getXAxis().getAxisMaximum());
        }
    }

    /**
     * Binds the measure data to the chart.
     *
     * @param homeMeasureBean measure data
     * @param type 1 for week data, otherwise month data
     */
    public void bindMeasureData(final SleepMeasureBean homeMeasureBean, int type) {
        // Stored first because updateChart, scrollToDataPos and setNoDataPos all branch on it.
        this.viewType = type;
        Logger2.info(TAG, "homeMeasureBean===" + homeMeasureBean);
        List<SleepDayStatisticsData> data = homeMeasureBean.getStatistics();
        if (type == 1) {
            AxisBase xAxis = heartRateChart.getXAxis();
            // The week axis spans -0.5 to 6.5, with one label per day.
            xAxis.setAxisMinimum(-AXIS_MIN_OFFSET);
            xAxis.setAxisMaximum(WEEK_AXIS_MAX);
            xAxis.setLabelCount(WEEK_DAY_COUNT);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Truncation maps each slot value to its weekday; values of 7 or more get no
                    // label.
                    int index = (int) value;
                    if (index >= WEEK_DAY_COUNT) {
                        return "";
                    }
                    return weekLabels[index];
                }
            });
        } else {
            AxisBase xAxis = heartRateChart.getXAxis();
            xAxis.setAxisMinimum(-AXIS_MIN_OFFSET);
            // The month axis maximum is the page size itself, and this value is the divisor in
            // every month indicator fraction.
            xAxis.setAxisMaximum(homeMeasureBean.getPageSize());
            xAxis.setLabelCount(homeMeasureBean.getPageSize());
            heartRateChart.setAllLabel(homeMeasureBean.getLabels());
            heartRateChart.setDataType(2);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // Rounds to the nearest slot and makes it one-based, so value 8 gives "09".
                    // The label reads title + "/" + the two-digit number, and is blank unless
                    // getLabels() contains that number.
                    int index = (int) (value + 0.5f) + 1;
                    String headString = homeMeasureBean.getTitle() + "/";
                    String indexString;
                    if (index < 10) {
                        indexString = "0" + index;
                    } else {
                        indexString = index + "";
                    }
                    if (!homeMeasureBean.getLabels().contains(indexString)) {
                        return "";
                    }
                    return headString + indexString;
                }
            });
        }

        updateChart(data, homeMeasureBean);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read before the fold callback, so it reflects the indicator position under the old
        // layout.
        double currentRatio = chartTouchView.getCurrIndicatorRatio();
        if (FoldScreenUtils.isFoldScreenDevice(getContext())) {
            // Only fold-screen devices restore the ratio, 200 ms after the fold-mode callback,
            // through a post on the chart.
            FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, (isFolded) -> {
                heartRateChart.postDelayed(() -> {
                    chartTouchView.moveIndicatorByPercent(currentRatio);
                }, 200);
            });
        }
    }

    /**
     * Sets the time the indicator jumps to on the next chart update.
     *
     * @param needJumpTime needJumpTime
     */
    public void setNeedJumpTime(long needJumpTime) {
        // Takes effect only if set before bindMeasureData, because scrollToDataPos reads it during
        // updateChart.
        this.needJumpTime = needJumpTime;
    }
}
