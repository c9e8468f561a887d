/*
 * Grows one rectangle on enter. Each listener is bound to one RectPainter and scales that
 * painter's right edge by the animated fraction, then redraws the chart.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for one rectangle growing to its width on enter
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public final RectPainter painter;

    public ProgressUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart, RectPainter rectPainter) {
        chart = hnHorizontalProgressChart;
        painter = rectPainter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs 0 to 1 with a spring; drawRects spans each rectangle up to its progress edge.
        painter.setProgressRight(painter.getRectRight() * (float) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
