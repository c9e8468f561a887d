/*
 * On each frame, passes the animator's float value to setAnimatedProgress and requests a redraw;
 * the animator must be built with float values or the cast fails.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class HorizontalFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public HorizontalFloatUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        HnHorizontalProgressChart.setAnimatedProgress(chart, (float) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
