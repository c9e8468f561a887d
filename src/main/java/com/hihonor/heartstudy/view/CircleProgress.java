/*
 * Draws a full ring as the track, then an arc over it whose sweep is current out of MAX, starting
 * at the top and running clockwise. setCurrent clamps the value and invalidates the view. onDraw
 * recomputes the ring's bounds from the current size and padding on every pass.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Ring showing the home screen's data sync progress, 0 to 100 (the sum of the device and sleep
 * sync halves).
 */
public class CircleProgress extends View {
    public static final int MAX = 100;
    public static final float STROKE_DP = 2f;
    public static final float START_ANGLE = -90f;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public int current;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 2 dp wide, converted to pixels with the screen density, for example 6
        // px at density 3.
        float stroke = STROKE_DP * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#256FFF"));
    }

    /**
     * Sets the progress, kept within 0..100.
     */
    public void setCurrent(int current) {
        // Out-of-range values are clamped, not rejected: 130 becomes 100 and -5 becomes 0.
        this.current = Math.max(0, Math.min(MAX, current));
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by half the stroke width because a stroke is centred on its path.
        // Without the inset, the ring's outer edge would be cut off at the padding bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
                getHeight() - getPaddingBottom() - half);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // -90 degrees is twelve o'clock. For example, current 40 sweeps 360 * 40 / 100 = 144
        // degrees.
        canvas.drawArc(arcRect, START_ANGLE, 360f * current / MAX, false, progressPaint);
    }
}
