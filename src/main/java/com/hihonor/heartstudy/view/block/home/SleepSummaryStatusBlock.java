/*
 * Shows a title and a one-line summary for a week or month period. updateData picks the period
 * word, joins two plural-aware strings counted by the bean's offsetX and offsetY, and writes both
 * text views.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import bean.measure.SleepMeasureBean;
import app.util2.Logger2;

/**
 * 睡眠呼吸暂停统计摘要的组件块
 */
public class SleepSummaryStatusBlock extends LinearLayout {

    public static final String TAG = SleepSummaryStatusBlock.class.getSimpleName();

    public HwTextView titleView;

    public HwTextView statusView;

    public Context context;

    /**
     * 带参数的构造函数，适用于 block 直接定义 在xml布局文件中
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    public SleepSummaryStatusBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 带参数构造函数
     *
     * @param defStyleAttr 样式
     */
    public SleepSummaryStatusBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     *
     * @param context 上下文对象
     */
    public SleepSummaryStatusBlock(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = inflate(getContext(),
            R.layout.layout_sleep_week_status_detail, this);
        titleView = view.findViewById(R.id.tv_title_one);
        statusView = view.findViewById(R.id.tv_summary_status);
        setOrientation(VERTICAL);
    }

    public void updateData(SleepMeasureBean homeMeasureBean, int type) {
        Logger2.info(TAG, "homeMeasureBean===" + homeMeasureBean);
        String timeUnit = "";
        // Type 1 means week; any other value is treated as month.
        if (type == 1) {
            timeUnit = context.getString(R.string.heart_week);
        } else {
            timeUnit = context.getString(R.string.heart_month);
        }
        // getQuantityString uses offsetX to pick the plural form and also passes it, after the
        // period word, as a format argument. The second string does the same with offsetY, and a
        // space joins the two.
        String summary = getResources().getQuantityString(R.plurals.sleep_apnea_detail_mid_day, homeMeasureBean.getOffsetX(),
            timeUnit, homeMeasureBean.getOffsetX()) + " "
            + getResources().getQuantityString(R.plurals.sleep_apnea_detail_total_status,
            homeMeasureBean.getOffsetY(), homeMeasureBean.getOffsetY());
        statusView.setText(summary);
        // The title reuses the same period word as the summary.
        titleView.setText(context.getString(R.string.heart_measure_total_count, timeUnit));
    }
}
