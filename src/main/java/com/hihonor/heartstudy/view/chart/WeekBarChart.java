package com.hihonor.heartstudy.view.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import app.dralenor.chart.ChartStatsSource;
import app.util2.Logger2;
import dralenor.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周检测次数柱状图
 *
 */
public class WeekBarChart extends View {
    public static final String TAG = "WeekBarChart";
    /**
     * Y of the top grid line, recomputed by drawGrid on every draw from the Y label height; the
     * plot spans baseline to baseline + 100dp.
     */
    public float baseline;

    /**
     * Shared by every drawing step; each step sets only the color, size or style it needs, so
     * anything it does not set is inherited from the step before until the next reset.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<ChartStatsSource> items = new ArrayList<>();
    /**
     * Count that maps to the top grid line, while zero maps to the bottom; set from XML or setMax.
     */
    public float max = 300;
    /**
     * When true, every bar and error segment except the last uses the _60p/_60 color resources,
     * their count labels turn grey, and only the last X label uses black_e60_90p.
     */
    public boolean highlightLast = false;

    public WeekBarChart(Context context) {
        super(context);
    }

    public WeekBarChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the WeekBarChart attributes (index 1 as max, index 2 as
        // highlightLast); the other constructors keep the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekBarChart);
        max = typedArray.getInteger(1, 300);
        highlightLast = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    public WeekBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeekBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置柱状图数据
     *
     */
    public void setList(List<? extends ChartStatsSource> list) {
        if (list == null) {
            return;
        }
        // Replaces the current items, so each call shows only the given list. A null list is
        // ignored.
        items.clear();
        items.addAll(list);
        invalidate();
    }

    /**
     * 用于设置测量值范围的最大值（最小值是0）
     *
     */
    public void setMax(int value) {
        // Stored as a float so valueToY divides without truncation, e.g. 150 / 300 gives 0.5.
        max = value;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        paint.reset();

        // Reused: it first holds the bounds of the max Y label, which the plot width and right
        // border need, then each X label's bounds overwrite it inside the loop, after stride is
        // already computed.
        Rect rect = new Rect();

        drawYAxisLabels(canvas, rect);
        // Clears the label text settings; the grid color and 0.5dp stroke set in drawGrid then
        // also serve the two border lines below.
        paint.reset();

        drawGrid(canvas, rect);

        // Left border at 0.25dp, so the 0.5dp stroke centered on it covers 0 to 0.5dp and is not
        // cut off at the view edge.
        canvas.drawLine(CommonUtil.dpToPxFloat(getContext(), (float) 0.25),
            baseline,
            CommonUtil.dpToPxFloat(getContext(), (float) 0.25),
            baseline + CommonUtil.dpToPx(getContext(), 100),
            paint);

        // Right border sits 5dp left of the x where the Y labels start (getMeasuredWidth() -
        // rect.right).
        canvas.drawLine(getMeasuredWidth() - CommonUtil.dpToPx(getContext(), 5) - rect.right,
            baseline,
            getMeasuredWidth() - CommonUtil.dpToPx(getContext(), 5) - rect.right,
            baseline + CommonUtil.dpToPx(getContext(), 100),
            paint);

        // stride splits the plot width (view width minus label width minus 5.5dp) evenly among the
        // items, and offset centers a bar in its slot, e.g. stride 40px and bar 25px give offset
        // 7.5px. With no items the loop draws nothing.
        float barWidth = getBarWidth(items.size());
        float stride = (getMeasuredWidth() - rect.width()
            - CommonUtil.dpToPxFloat(getContext(), 5.5f)) / items.size();
        float offset = (stride - barWidth) / 2;
        Logger2.info(TAG, "list.size() = " + items.size());
        for (int i = 0; i < items.size(); i++) {
            // Resetting per item clears the dashed STROKE style that drawDividerLine left from the
            // previous item, so the bars are filled.
            paint.reset();
            ChartStatsSource item = items.get(i);
            boolean hasError = item.getError() > 0;

            int topRadius;
            float left = stride * i + offset;
            float right = left + barWidth;

            // With errors the orange segment covers total down to total - error and the blue bar
            // below gets a flat top to join it; without errors the blue bar takes the 3dp rounded
            // top.
            if (hasError) {
                drawErrorBar(canvas, i, item, left, right);
                topRadius = 0;
            } else {
                topRadius = CommonUtil.dpToPx(getContext(), 3);
            }
            Path path = buildBarPath(topRadius, i, item, left, right);
            canvas.drawPath(path, paint);

            drawBarLabel(canvas, i, item, left, right);

            String label = item.getLabel();
            paint.setTextSize(CommonUtil.dpToPx(getContext(), 8));
            paint.getTextBounds(label, 0, label.length(), rect);
            paint.setTextAlign(Paint.Align.CENTER);
            if (i == items.size() - 1 && highlightLast) {
                paint.setColor(getContext().getColor(R.color.black_e60_90p));
            } else {
                paint.setColor(getContext().getColor(R.color.black_61_38p));
            }
            // The X label is centered in the slot, its baseline its own height plus 7.5dp below
            // the bottom grid line.
            canvas.drawText(label,
                stride * i + stride / 2,
                baseline + CommonUtil.dpToPx(getContext(), 100) + rect.height() + CommonUtil
                    .dpToPxFloat(getContext(), 7.5f),
                paint);
            // Dashed dividers mark the left edge of every slot except the first.
            if (i > 0) {
                drawDividerLine(canvas, CommonUtil.dpToPx(getContext(), 100), stride, i);
            }
        }
    }

    /**
     *绘制仪表盘刻度线逻辑
     */
    private void drawGrid(Canvas canvas, Rect rect) {
        paint.setColor(getContext().getColor(R.color.chart_board_E5E5E5));
        paint.setStrokeWidth(CommonUtil.dpToPxFloat(getContext(), (float) 0.5));
        /**
         *最高横线
         */
        baseline = rect.height() / 2f;
        canvas.drawLine(0,
                baseline,
                getMeasuredWidth() - rect.width() - CommonUtil.dpToPxFloat(getContext(), 5.5f),
                baseline,
                paint);
        // j = 0 redraws the top line; j = 1 to 4 add a line every 25dp down to baseline + 100dp,
        // the bottom of the plot.
        for (int j = 0; j < 5; j++) {
            float y = baseline + CommonUtil.dpToPx(getContext(), 25) * j;
            canvas.drawLine(0,
                    y,
                    getMeasuredWidth() - rect.width()
                            - CommonUtil.dpToPxFloat(getContext(), 5.5f),
                    y,
                    paint);
        }
    }

    /**
     *绘制仪表条长度逻辑
     */
    private Path buildBarPath(int topRadius, int i, ChartStatsSource item, float left, float right) {
        // The bar runs from the y of total - error down to 0.25dp above the bottom grid line,
        // which equals valueToY(0), so a value of zero gives a bar of zero height.
        int value = CommonUtil.dpToPx(getContext(), 100);
        RectF barRect = new RectF(left,
            valueToY(item.getTotal() - item.getError()),
            right,
            baseline + value - CommonUtil.dpToPxFloat(getContext(), (float) 0.25));

        Path path = new Path();
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        path.addRoundRect(barRect,
            new float[] {topRadius, topRadius, topRadius, topRadius, 0, 0, 0, 0},
            Path.Direction.CCW);

        // The color set here stays in the shared paint for the drawPath call that onDraw makes
        // with the returned path.
        if (i != items.size() - 1 && highlightLast) {
            paint.setColor(getContext().getColor(R.color.blue_256fff_60p));
        } else {
            paint.setColor(getContext().getColor(R.color.blue_256fff));
        }
        return path;
    }

    /**
     *绘制Y轴刻度
     */
    private void drawYAxisLabels(Canvas canvas, Rect rect) {
        paint.setColor(getContext().getColor(R.color.black_61_38p));
        paint.setTextSize(CommonUtil.dpToPx(getContext(), 10));
        paint.setTextAlign(Paint.Align.LEFT);
        // step uses integer division: max 300 gives labels 300, 225, 150, 75, and max 10 gives
        // step 2 and labels 10, 8, 6, 4; zero gets no label.
        int step = (int) max / 4;
        String maxStr = String.valueOf((int) max);
        // All labels are left-aligned at the x that makes the max label end at the right edge.
        paint.getTextBounds(maxStr, 0, maxStr.length(), rect);
        for (int i = 0; i < 4; i++) {
            // Each label's baseline sits 25dp below the one before it, matching the grid line
            // spacing.
            canvas.drawText(String.valueOf((int) (max - step * i)),
                getMeasuredWidth() - rect.right,
                CommonUtil.dpToPx(getContext(), 25) * i + rect.height(),
                paint);
        }
    }

    /**
     *绘制错误检测&总检测次数
     */
    private void drawBarLabel(Canvas canvas, int i, ChartStatsSource item, float left, float right) {
        /**
         *总检测次数
         * 0? -> do not draw
         */
        if (item.getTotal() <= 0) {
            return;
        }
        // Shows error over total, e.g. error 2 and total 10 give "2/10", 3dp above the top of the
        // whole bar, error segment included.
        String countAndErrorInfo = item.getError() + "/" + item.getTotal();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtil.dpToPx(getContext(), 10));
        // Any error turns the label orange; with highlightLast only the last label gets orange or
        // the dark color and the rest stay grey.
        if (highlightLast) {
            paint.setColor(getContext().getColor(R.color.black_61_38p));
            if (i == items.size() - 1) {
                paint.setColor(getContext().getColor(
                    item.getError() != 0 ? R.color.orange_f46629 : R.color.black_e60_90p));
            }
        } else {
            paint.setColor(getContext()
                .getColor(item.getError() != 0 ? R.color.orange_f46629 : R.color.black_e60_90p));
        }
        canvas.drawText(countAndErrorInfo,
            (left + right) / 2,
            valueToY(item.getTotal()) - CommonUtil.dpToPx(getContext(), 3),
            paint);
    }

    /**
     *绘制错误检测次数柱条
     */
    private void drawErrorBar(
        Canvas canvas, int i, ChartStatsSource item, float left, float right) {
        // With max 300, total 10 and error 2 the segment spans valueToY(10) to valueToY(8), which
        // is 2/300 of the 100dp plot.
        RectF errorRect = new RectF(
            left,
            valueToY(item.getTotal()),
            right,
            valueToY(item.getTotal() - item.getError()));
        Path path = new Path();
        int topRadius = CommonUtil.dpToPx(getContext(), 3);
        path.addRoundRect(errorRect,
            new float[] {topRadius, topRadius, topRadius, topRadius, 0, 0, 0, 0},
            Path.Direction.CCW);
        if (i == items.size() - 1 || !highlightLast) {
            paint.setColor(getContext().getColor(R.color.orange_f46629));
        } else {
            paint.setColor(getContext().getColor(R.color.orange_f46629_60));
        }
        canvas.drawPath(path, paint);
    }

    /**
     *检测次数转换为y轴上的坐标
     */
    private float valueToY(int value) {
        // Linear map of value / max onto the 100dp height, measured up from the bottom and then
        // raised by 0.25dp; with max 300, 150 gives baseline + 50dp - 0.25dp and values above max
        // rise above the top line.
        float v = value / max;
        return baseline + CommonUtil.dpToPx(getContext(), 100) * (1 - v)
            - CommonUtil.dpToPxFloat(getContext(), (float) 0.25);
    }

    /**
     *绘制虚线分隔线
     */
    private void drawDividerLine(Canvas canvas, int height, float stride, int i) {
        Logger2.info(TAG, "drawLine = " + i);
        Path dashLine = new Path();
        // Dash and gap are 5 pixels each; STROKE and the path effect stay on the shared paint
        // until onDraw resets it.
        DashPathEffect effect = new DashPathEffect(new float[] {5, 5}, 0);
        paint.setColor(getContext().getColor(R.color.chart_grid_color_cc));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(effect);
        // stride * i is the boundary between slot i - 1 and slot i.
        float x = stride * i;
        dashLine.moveTo(x, baseline);
        dashLine.lineTo(x, baseline + height);
        canvas.drawPath(dashLine, paint);
    }

    /**
     * 获取每一行柱状条的宽度
     */
    private float getBarWidth(int size) {
        // Seven items get 25dp bars, four get 35dp and any other count 15dp, whatever the view
        // width.
        switch (size) {
            case 7:
                return CommonUtil.dpToPxFloat(getContext(), 25);
            case 4:
                return CommonUtil.dpToPxFloat(getContext(), 35);
            default:
                return CommonUtil.dpToPxFloat(getContext(), 15);
        }
    }
}
