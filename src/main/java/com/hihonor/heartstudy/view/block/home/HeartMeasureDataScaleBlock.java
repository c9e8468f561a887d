/*
 * Shows a LinearLayout block with a donut PieChart that compares normal and exception counts,
 * together with count labels. For week, month and year views it also shows summary sentences. The
 * constructors inflate the layout, find the views, and configure the chart with a hole, no
 * rotation, no tap highlight, no legend and no description. They then draw a default chart that is
 * all normal. bindScaleData is the main entry point and redraws the chart and the texts. The
 * setDaily, setWeekly and setMonthlyData methods only store the scaleDetail that the "more" button
 * passes to HeartMeasureMoreActivity.
 */
package com.hihonor.heartstudy.view.block.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartMeasureInfoActivity;
import com.hihonor.heartstudy.activity.home.HeartMeasureMoreActivity;
import com.hihonor.dralenor.home.HomeMeasureScaleDetail;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import bean.measure.MeasureBean;
import dralenor.util.ThrottledClickListener;
import app.ui.span.TextClickSpan;
import app.util2.Logger2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HeartMeasureDataScaleBlock extends LinearLayout {
    public HomeMeasureScaleDetail scaleDetail;

    public HeartMeasureDataScaleBlock(Context context) {
        super(context);
        initViews();
    }

    public HeartMeasureDataScaleBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeartMeasureDataScaleBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static final float SLICE_SPACE = 3f;

    // selection 碎片弹出
    public static final float SELECTION_SHIFT = 5f;

    public static final float VALUE_TEXT_SIZE = 11f;

    public static final float HOLE_RADIUS = 70f;

    public static final float TRANSPARENT_CIRCLE_RADIUS = 61f;

    public static final float PERCENT_MAX = 100f;

    public static final int ITEM_COUNT = 4;

    public static final int[] POINT_DRAWABLES = {
        R.drawable.shape_green_point,
        R.drawable.shape_orange_point,
    };

    public static final String TAG = "HeartMeasureDataScaleBlock";

    /**
     * Index 0 colors the normal slice and index 1 the exception slice. bindScaleData switches
     * index 0 between grey and green before each redraw.
     */
    public int[] sliceColors = new int[]{
        Color.parseColor("#9915C252"),
        Color.parseColor("#99F46629"),
    };

    public HwTextView normalValueText;

    public HwTextView errorValueText;

    public HwTextView totalCountText;

    public HwTextView exceptionPercentText;

    public HwTextView weekCountText;

    public HwTextView tipsPercentText;

    public PieChart pieChart;

    public ConstraintLayout infoLayout;

    public TextClickSpan scaleHelper;

    private void initViews() {
        inflate(getContext(), R.layout.heart_day_detail_block, this);
        setOrientation(VERTICAL);
        infoLayout = findViewById(R.id.ll_measure_info);
        pieChart = findViewById(R.id.cp_circle_progress);
        normalValueText = findViewById(R.id.tv_normal_value);
        errorValueText = findViewById(R.id.tv_error_value);
        exceptionPercentText = findViewById(R.id.tv_title_measure_exception_percent);
        totalCountText = findViewById(R.id.tv_title_measure_total_count);
        weekCountText = findViewById(R.id.tv_measure_tips_weeek_count);
        tipsPercentText = findViewById(R.id.tv_measure_tips_precent);
        // scaleHelper is created only for an Activity context and stays null otherwise.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            scaleHelper = new TextClickSpan(activity, 2);
        }
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        Description desc = pieChart.getDescription();
        desc.setEnabled(false);
        pieChart.setHoleRadius(HOLE_RADIUS);
        pieChart.setTransparentCircleRadius(TRANSPARENT_CIRCLE_RADIUS);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        Legend lengend = pieChart.getLegend();
        lengend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        lengend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        lengend.setOrientation(Legend.LegendOrientation.VERTICAL);
        lengend.setDrawInside(false);
        lengend.setEnabled(false);
        // Counts of 1 and 0 give a full normal ring before any data is bound.
        setPieData(1, 0);
        findViewById(R.id.iv_measure_info).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                getContext().startActivity(HeartMeasureInfoActivity.createIntent(getContext(), 1));
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // If none of the set*Data methods has run yet, the more screen gets an empty
                // HomeMeasureScaleDetail instead of null.
                if(scaleDetail == null) {
                    scaleDetail = new HomeMeasureScaleDetail();
                }
                getContext().startActivity(HeartMeasureMoreActivity.createIntent(getContext(), scaleDetail));
            }
        });
    }

    /**
     * 设置PieChart内容
     *
     * @param count1 测量结果正常
     * @param count2 测量结果异常
     */
    private void setPieData(int count1, int count2) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // NOTE: The order of the entries when being added to the entries array determines their position around the
        // center of
        // the chart.
        float total = count1 + count2;
        float percent1 = (float) count1 / total * PERCENT_MAX;
        float percent2 = (float) count2 / total * PERCENT_MAX;
        // The clamp only affects the chart; the text labels keep the real counts.
        if (count2 > 0 && percent2 < 2.0F) {
            percent1 = 98.0F;
            percent2 = 2.0F;
        }
        entries.add(new PieEntry(percent1, "normal"));
        entries.add(new PieEntry(percent2, "exception"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(SLICE_SPACE);
        dataSet.setSelectionShift(SELECTION_SHIFT);
        dataSet.setColors(sliceColors);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        PieData data = new PieData(dataSet);
        data.setValueTextSize(VALUE_TEXT_SIZE);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        pieChart.setDrawEntryLabels(false);
        pieChart.invalidate();
    }

    /**
     * The exception percentage uses getLeftPadding over getTotalWidth with one decimal place. For
     * example, 3 of 40 gives 7.5%, and a zero on either side leaves "0.0%".
     */
    private void updateSummaryText(MeasureBean measureBean, int viewModel) {
        int total = measureBean.getTotalWidth();
        int exception = measureBean.getLeftPadding();
        String percentage = "0.0%";
        if (total > 0 && exception > 0) {
            float percent = (float) exception / total;
            DecimalFormat df = new DecimalFormat("0.0");
            percentage = df.format(percent * PERCENT_MAX) + "%";
        }
        // viewModel 1, 2 and 3 choose the week, month and year strings; any other value keeps the
        // week string and logs a debug line.
        String duration = getResources().getString(R.string.heart_week);
        if (viewModel == 1) {
            duration = getResources().getString(R.string.heart_week);
        } else if (viewModel == 2) {
            duration = getResources().getString(R.string.heart_month);
        } else if (viewModel == 3) {
            duration = getResources().getString(R.string.heart_year);
        } else {
            Logger2.debug(TAG, "setData");
        }
        totalCountText.setText(getResources().getString(R.string.heart_measure_total_count, duration));
        exceptionPercentText.setText(getResources().getString(R.string.heart_measure_exception_percent, duration));
        int topHeight = measureBean.getTopHeight();
        // Each fragment picks its plural form from its own count (total, exception, getTopHeight),
        // and the three are joined into one sentence.
        String frontSpan = getResources().
            getQuantityString(R.plurals.front_measure_tips_count, total, duration, total);
        String midSpan = getResources().
            getQuantityString(R.plurals.mid_measure_tips_count, exception, exception);
        String endSpan =
            getResources().getQuantityString(R.plurals.last_measure_tips_count, topHeight, topHeight);
        String span = frontSpan + midSpan + endSpan;
        // LinkMovementMethod lets any clickable spans in this text respond to taps.
        weekCountText.setMovementMethod(LinkMovementMethod.getInstance());
        weekCountText.setText(span);
        tipsPercentText.setText(getResources().getString(R.string.measure_tips_faild_percent, duration, percentage));
    }

    /**
     * The pie's first count comes from getContentWidth and the exception count from
     * getLeftPadding. viewModel 0 updates only the chart and counts and skips the summary texts.
     */
    public void bindScaleData(boolean showCareTips, MeasureBean measureBean, int viewModel) {
        infoLayout.setVisibility(showCareTips ? VISIBLE : GONE);
        int total = measureBean.getContentWidth();
        int exception = measureBean.getLeftPadding();
        int normal = 0;
        // With no data at all, the chart draws counts of 1 and 0 in grey so the ring is still
        // visible without dividing by zero. The normal flag then resets total so the label shows
        // 0.
        if (total == 0 && exception == 0) {
            sliceColors[0] = Color.parseColor("#99E5E5E5");
            exception = 0;
            total = 1;
            normal = 1;
        } else {
            // Green has to be restored here, because the grey from an earlier empty bind would
            // otherwise remain in the shared array.
            sliceColors[0] = Color.parseColor("#9915C252");
        }
        setPieData(total, exception);
        if (normal == 1) {
            // The placeholder count of 1 was only for the chart; the label must show the real 0.
            total = 0;
        }
        normalValueText.setText(
            getResources().getQuantityString(R.plurals.heart_measure_num_count, total, total));
        errorValueText.setText(
            getResources().getQuantityString(R.plurals.heart_measure_num_count, exception, exception));
        if (viewModel == 0) {
            return;
        }
        updateSummaryText(measureBean, viewModel);
    }

    public void setDailyData(AtrialDailyData atrialData, long[]dates) {
        // Only stores the detail for the more screen; nothing on screen is redrawn.
        this.scaleDetail = HomeMeasureScaleDetail.createFromDailyData(atrialData, dates);
    }

    public void setWeeklyData(List<AtrialDailyData> atrialDatas, long[]dates) {
        this.scaleDetail = HomeMeasureScaleDetail.createFromDailyList(atrialDatas, dates);
    }

    public void setMonthlyData(List<AtrialMonthData> atrialDatas, long[]dates) {
        this.scaleDetail = HomeMeasureScaleDetail.createFromMonthList(atrialDatas, dates);
    }

}
