// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// works out an axis's label values for the visible range and holds its paints.
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    /**
     * Unlike the library's AxisRenderer, this stub creates no limit-line paint, and it declares no
     * limit-line rendering for subclasses to supply.
     */
    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        this.mTrans = trans;
        this.mAxis = axis;
        if (mViewPortHandler != null) {
            mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mGridPaint = new Paint();
            mGridPaint.setColor(Color.GRAY);
            mGridPaint.setStrokeWidth(1f);
            mGridPaint.setStyle(Paint.Style.STROKE);
            mGridPaint.setAlpha(90);
            mAxisLinePaint = new Paint();
            mAxisLinePaint.setColor(Color.BLACK);
            mAxisLinePaint.setStrokeWidth(1f);
            mAxisLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    public Paint getPaintGrid() {
        return mGridPaint;
    }

    public Paint getPaintAxisLine() {
        return mAxisLinePaint;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /**
     * Takes the range shown after zoom or drag (or min..max) and computes the label values.
     */
    public void computeAxis(float min, float max, boolean inverted) {
        if (mViewPortHandler != null && mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutY()) {
            MPPointD p1 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            MPPointD p2 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            if (!inverted) {
                min = (float) p2.y;
                max = (float) p1.y;
            } else {
                min = (float) p1.y;
                max = (float) p2.y;
            }
        }
        computeAxisValues(min, max);
    }

    /**
     * Label values between min and max: with forced labels exactly the label count, evenly
     * spread; otherwise round steps of about range / label count (at least the granularity when
     * it is enabled).
     */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[] {};
            mAxis.mCenteredEntries = new float[] {};
            mAxis.mEntryCount = 0;
            return;
        }
        double interval = Utils.roundToNextSignificant(range / labelCount);
        if (mAxis.isGranularityEnabled()) {
            interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;
        }
        double magnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if (magnitude > 0 && (int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        boolean centering = mAxis.isCenterAxisLabelsEnabled();
        int count;
        if (mAxis.isForceLabelsEnabled()) {
            interval = range / (double) (labelCount - 1);
            count = labelCount;
            mAxis.mEntries = new float[count];
            float v = min;
            for (int i = 0; i < count; i++) {
                mAxis.mEntries[i] = v;
                v += (float) interval;
            }
        } else {
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centering) {
                first -= interval;
            }
            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);
            // With centred labels the library starts this count at one, so it yields one more
            // label than this stub does. For example, with min 0, max 10 and interval 5, first
            // becomes -5 and the steps -5, 0, 5 and 10 give four labels here but five in the
            // library.
            count = 0;
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    count++;
                }
            }
            mAxis.mEntries = new float[count];
            double f = first;
            for (int i = 0; i < count; i++) {
                // -0.0 + 0.0 is 0.0, so a label never reads "-0"
                mAxis.mEntries[i] = (float) (f + 0.0);
                f += interval;
            }
        }
        mAxis.mEntryCount = count;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        if (centering) {
            mAxis.mCenteredEntries = new float[count];
            float offset = (float) interval / 2f;
            for (int i = 0; i < count; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    public abstract void renderAxisLabels(android.graphics.Canvas c);

    public abstract void renderGridLines(android.graphics.Canvas c);

    public abstract void renderAxisLine(android.graphics.Canvas c);
}
