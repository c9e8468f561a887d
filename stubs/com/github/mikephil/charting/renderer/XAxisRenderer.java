// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// draws the x axis: labels above or below the content, vertical grid lines, the axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * computeAxis switches to the visible x range when zoomed in, computeAxisValues then fills the
 * entries and measures the label sizes, and the label, axis-line and grid passes read those sizes
 * and map the entries to pixels through the transformer.
 */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;
    protected Path mRenderGridLinesPath = new Path();
    protected float[] mRenderGridLinesBuffer = new float[2];
    protected RectF mGridClippingRect = new RectF();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        this.mXAxis = xAxis;
        mAxisLabelPaint.setColor(android.graphics.Color.BLACK);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    protected void setupGridPaint() {
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
    }

    /**
     * Uses the x range shown after zoom or drag when the content is wide enough.
     */
    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        if (mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutX()) {
            MPPointD p1 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            MPPointD p2 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            if (inverted) {
                min = (float) p2.x;
                max = (float) p1.x;
            } else {
                min = (float) p1.x;
                max = (float) p2.x;
            }
        }
        computeAxisValues(min, max);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    /**
     * Measures the longest label into the axis's label width and height.
     */
    protected void computeSize() {
        String longest = mXAxis.getLongestLabel();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        int width = Utils.calcTextWidth(mAxisLabelPaint, longest);
        // The label height here is the font's line height, descent minus ascent, whereas
        // MPAndroidChart takes the text-bounds height of a single letter, so the label sizes,
        // rotated ones included, differ from the library's.
        int height = (int) Utils.getLineHeight(mAxisLabelPaint);
        mXAxis.mLabelWidth = width;
        mXAxis.mLabelHeight = height;
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        mXAxis.mLabelRotatedWidth = (int) Math.round(Math.abs(width * Math.cos(angle)) + Math.abs(height * Math.sin(angle)));
        mXAxis.mLabelRotatedHeight = (int) Math.round(Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        float yoffset = mXAxis.getYOffset();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        XAxis.XAxisPosition position = mXAxis.getPosition();
        if (position == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - yoffset, MPPointF.getInstance(0.5f, 1.0f));
        } else if (position == XAxis.XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() + yoffset + mXAxis.mLabelRotatedHeight,
                    MPPointF.getInstance(0.5f, 1.0f));
        } else if (position == XAxis.XAxisPosition.BOTTOM) {
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, MPPointF.getInstance(0.5f, 0.0f));
        } else if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() - yoffset - mXAxis.mLabelRotatedHeight,
                    MPPointF.getInstance(0.5f, 0.0f));
        } else {
            drawLabels(c, mViewPortHandler.contentTop() - yoffset, MPPointF.getInstance(0.5f, 1.0f));
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, MPPointF.getInstance(0.5f, 0.0f));
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());
        XAxis.XAxisPosition position = mXAxis.getPosition();
        if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /**
     * Draws the label of every axis value inside the content's x range at height pos.
     */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float angle = mXAxis.getLabelRotationAngle();
        boolean centering = mXAxis.isCenterAxisLabelsEnabled();
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = centering ? mXAxis.mCenteredEntries[i / 2] : mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i / 2], mXAxis);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                    if (x + width / 2 > mViewPortHandler.getChartWidth()) {
                        x = mViewPortHandler.getChartWidth() - width / 2;
                    }
                } else if (i == 0) {
                    if (x - width / 2 < 0) {
                        x = width / 2;
                    }
                }
            }
            drawLabel(c, label, x, pos, anchor, angle);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        int clipRestoreCount = c.save();
        c.clipRect(getGridClippingRect());
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }
        float[] positions = mRenderGridLinesBuffer;
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        setupGridPaint();
        Path gridLinePath = mRenderGridLinesPath;
        gridLinePath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
        }
        c.restoreToCount(clipRestoreCount);
    }

    /**
     * The content rect, widened by the grid line width so lines on the border show.
     */
    public RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        mGridClippingRect.inset(-mAxis.getGridLineWidth(), 0.f);
        return mGridClippingRect;
    }

    /**
     * A vertical line at x across the content.
     */
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }
}
