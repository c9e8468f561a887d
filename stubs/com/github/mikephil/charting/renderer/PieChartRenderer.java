// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// draws pie data: one slice per entry (angle from its share of the sum, colour from the data set,
// gaps of the slice space), the hole and transparent circle, and value and entry label texts.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mEntryLabelsPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || !set.isVisible() || set.getEntryCount() == 0) {
            return;
        }
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float radius = mChart.getRadius();
        float angle = mChart.getRotationAngle();
        float phaseY = mAnimator.getPhaseY();
        float spaceAngle = radius > 0f ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = set.getEntryForIndex(j).getY() / sum * 360f * phaseY;
            if (Math.abs(sweep) > 0f) {
                mRenderPaint.setColor(set.getColor(j));
                // A lone slice still loses the gap here, while the library drops the slice space
                // when only one slice is visible.
                float gap = sweep > spaceAngle ? spaceAngle : 0f;
                // Whole wedges from the centre are drawn straight onto the canvas here, while the
                // library draws ring-shaped slice paths into its own bitmap, leaving the hole out
                // of each slice.
                c.drawArc(box, angle + gap / 2f, sweep - gap, true, mRenderPaint);
            }
            angle += sweep;
        }
    }

    /**
     * The transparent circle, then the hole over it.
     */
    @Override
    public void drawExtras(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        MPPointF center = mChart.getCenterOffsets();
        float radius = mChart.getRadius();
        float holeRadius = radius * mChart.getHoleRadius() / 100f;
        float transparentRadius = radius * mChart.getTransparentCircleRadius() / 100f;
        if (transparentRadius > holeRadius) {
            int color = mChart.getTransparentCircleColor();
            mTransparentCirclePaint.setColor(color);
            mTransparentCirclePaint.setAlpha(mChart.getTransparentCircleAlpha());
            c.drawCircle(center.x, center.y, transparentRadius, mTransparentCirclePaint);
        }
        // The hole is the last thing drawn here, while the library also draws the chart's centre
        // text after the hole.
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
    }

    /**
     * Each slice's value (and label when entry labels are on) at the middle of the ring.
     */
    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || (!set.isDrawValuesEnabled() && !mChart.isDrawEntryLabelsEnabled())) {
            return;
        }
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        MPPointF center = mChart.getCenterOffsets();
        float radius = mChart.getRadius();
        float labelRadius = mChart.isDrawHoleEnabled()
                ? (radius + radius * mChart.getHoleRadius() / 100f) / 2f : radius * 2f / 3f;
        applyValueTextStyle(set);
        float angle = mChart.getRotationAngle();
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry entry = set.getEntryForIndex(j);
            float sweep = entry.getY() / sum * 360f * mAnimator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = (float) (center.x + labelRadius * Math.cos(middle));
            float y = (float) (center.y + labelRadius * Math.sin(middle));
            if (set.isDrawValuesEnabled()) {
                // The raw y always goes to the formatter here, while the library passes the
                // slice's percent of the sum when percent values are enabled, and can also place
                // values outside the slice with lines.
                drawValue(c, set.getValueFormatter().getPieLabel(entry.getY(), entry), x, y, set.getValueTextColor(j));
                y += Utils.getLineHeight(mValuePaint);
            }
            if (mChart.isDrawEntryLabelsEnabled() && entry.getLabel() != null) {
                c.drawText(entry.getLabel(), x, y, mEntryLabelsPaint);
            }
            angle += sweep;
        }
    }

    /**
     * The highlighted slice again, pushed out by the selection shift.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        IPieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        for (Highlight h : indices) {
            int index = (int) h.getX();
            if (index < 0 || index >= set.getEntryCount()) {
                continue;
            }
            float angle = mChart.getRotationAngle();
            for (int j = 0; j < index; j++) {
                angle += set.getEntryForIndex(j).getY() / sum * 360f;
            }
            float sweep = set.getEntryForIndex(index).getY() / sum * 360f;
            RectF box = new RectF(mChart.getCircleBox());
            float shift = set.getSelectionShift();
            box.inset(-shift, -shift);
            mRenderPaint.setColor(set.getColor(index));
            c.drawArc(box, angle, sweep, true, mRenderPaint);
        }
    }
}
