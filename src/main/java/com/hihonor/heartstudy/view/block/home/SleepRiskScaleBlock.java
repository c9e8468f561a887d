/*
 * Draws a five-slice donut chart of day counts with a matching text label for each slice, titled
 * for a week or a month. updateData stores riskType and calls bindData, which sets the title and
 * passes five values from the bean to setPieData and to the labels. setPieData turns the counts
 * into percentages of their sum and rebuilds the chart data each time. When all five counts are
 * zero, it shows one full slice in a placeholder colour.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import bean.measure.SleepMeasureBean;
import app.util2.Logger2;

import java.util.ArrayList;

/**
 * 睡眠首页风险等级占比图
 */
public class SleepRiskScaleBlock extends LinearLayout {
    /**
     * MPAndroidChart reads the hole and transparent-circle radii as percentages of the chart
     * radius.
     */
    public static final float HOLE_RADIUS = 70f;

    public static final float TRANSPARENT_CIRCLE_RADIUS = 61f;

    public static final float SLICE_BORDER_WIDTH = 3f;

    public static final float SLICE_SPACE = 5f;

    public static final float VALUE_TEXT_SIZE = 11f;

    public static final float PERCENT_SCALE = 100f;

    public HwTextView titleView;

    public PieChart pieChart;

    public HwTextView normalValueView;

    public HwTextView lightDangerView;

    public HwTextView midDangerView;

    public HwTextView highDangerView;

    public HwTextView noDataView;

    /**
     * 1:周，其余按月
     */
    public int riskType;

    public Context context;

    /**
     * Five ARGB slice colours in slice order. setPieData overwrites index 0 on every call with
     * either the placeholder or the data colour.
     */
    public int[] sliceColors = {Color.parseColor("#9915C252"), Color.parseColor("#99FFC803"), Color.parseColor("#99FF9700"), Color.parseColor("#99F46629"), Color.parseColor("#99CCCCCC")};

    public static final String TAG = SleepRiskScaleBlock.class.getSimpleName();

    /**
     * 初始化布局和饼状图
     *
     * @param context 上下文对象
     */
    public SleepRiskScaleBlock(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 带参数的构造函数，适用于 block 直接定义 在xml布局文件中
     */
    public SleepRiskScaleBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 带参数构造函数
     *
     * @param defStyleAttr 样式
     */
    public SleepRiskScaleBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.sleep_breath_day_detail_block, this);
        titleView = view.findViewById(R.id.tv_block_title);
        pieChart = view.findViewById(R.id.cp_circle_progress);
        normalValueView = view.findViewById(R.id.tv_normal_value);
        lightDangerView = view.findViewById(R.id.tv_light_danger_value);
        midDangerView = view.findViewById(R.id.tv_mid_danger_value);
        highDangerView = view.findViewById(R.id.tv_high_danger_value);
        noDataView = view.findViewById(R.id.tv_no_data_value);
        setupChart(); // 设置饼状图样式
    }

    private void setupChart() {
        // 显示圆中间的洞
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        pieChart.getDescription().setEnabled(false);
        pieChart.setHoleRadius(HOLE_RADIUS);
        pieChart.setTransparentCircleRadius(TRANSPARENT_CIRCLE_RADIUS);
        pieChart.setTransparentCircleColor(BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        // 禁止旋转
        pieChart.setRotationEnabled(false);
        // 设置最外侧圆文字点击是否可选
        pieChart.setHighlightPerTapEnabled(false);
        // 获取PieChart图列
        Legend legend = pieChart.getLegend();
        // 设置PieChart图例上侧显示
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // 设置PieChart图例右侧显示
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        // 设置图例的显示位置，HORIZONTAL为横向，VERTICAL为垂直
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // 设置 是否显示 图例
        legend.setEnabled(false);
        // 设置初始数据
        setPieData(1, 0, 0, 0, 0);
    }

    private void bindData(SleepMeasureBean bean) {
        // riskType 1 selects the week wording; any other value selects month.
        if (riskType == 1) {
            titleView.setText(context.getString(R.string.sleep_apnea_risk_ratio, context.getString(R.string.heart_week)));
        } else {
            titleView.setText(context.getString(R.string.sleep_apnea_risk_ratio, context.getString(R.string.heart_month)));
        }
        // The bean's sleep score, light, deep, REM and awake values feed the five slices and
        // labels in the same order.
        setPieData(bean.getSleepScore(), bean.getLightSleep(), bean.getDeepSleep(), bean.getRemSleep(), bean.getAwakeMinutes());
        normalValueView.setText(context.getString(R.string.day_count, bean.getSleepScore()));
        lightDangerView.setText(context.getString(R.string.day_count, bean.getLightSleep()));
        midDangerView.setText(context.getString(R.string.day_count, bean.getDeepSleep()));
        highDangerView.setText(context.getString(R.string.day_count, bean.getRemSleep()));
        noDataView.setText(context.getString(R.string.day_count, bean.getAwakeMinutes()));
    }

    private void setPieData(int normal, int light, int mid, int danger, int invalid) {
        // With all counts zero, normal becomes 1 so the total below is 1 instead of 0, which
        // avoids 0/0 NaN slices and draws one grey full circle.
        if (normal == 0 && light == 0 && mid == 0 && danger == 0 && invalid == 0) { // 设置初始加载状态效果
            normal = 1;
            sliceColors[0] = Color.parseColor("#99E5E5E5");
        } else {
            sliceColors[0] = Color.parseColor("#9915C252");
        }

        ArrayList<PieEntry> values = new ArrayList<>();
        // Summing into a float makes each division floating point. Example: 3,1,0,0,1 gives a
        // total of 5 and slices of 60, 20, 0, 0 and 20.
        float total = normal + light + mid + danger + invalid;
        values.add(new PieEntry(normal / total * PERCENT_SCALE, "normal"));
        values.add(new PieEntry(light / total * PERCENT_SCALE, "low"));
        values.add(new PieEntry(mid / total * PERCENT_SCALE, "mid"));
        values.add(new PieEntry(danger / total * PERCENT_SCALE, "high"));
        values.add(new PieEntry(invalid / total * PERCENT_SCALE, "noData"));

        PieDataSet pieDataSet = new PieDataSet(values, "");
        // Slice space is the gap between slices; selection shift is how far a highlighted slice
        // moves outward.
        pieDataSet.setSliceSpace(SLICE_BORDER_WIDTH);
        pieDataSet.setSelectionShift(SLICE_SPACE);
        // 设置饼的颜色，可以自定义
        pieDataSet.setColors(sliceColors);
        pieDataSet.setDrawValues(false);
        pieDataSet.setDrawIcons(false);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(VALUE_TEXT_SIZE);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        // 不绘制饼图每块的条目标签
        pieChart.setDrawEntryLabels(false);
        // 刷新图饼
        pieChart.invalidate();
    }

    /**
     * 设置风险等级占比数据
     *
     * @param homeMeasureBean 指标数据对象
     * @param riskType 1:周，其余按月
     */
    public void updateData(SleepMeasureBean homeMeasureBean, int riskType) {
        // Stored before binding because bindData reads riskType to choose the title.
        this.riskType = riskType;
        Logger2.info(TAG, "homeMeasureBean===" + homeMeasureBean);
        bindData(homeMeasureBean);
    }
}
