/*
 * Passes the animator's current fraction rather than its value to applyFraction each frame, so the
 * value type does not matter; any redraw is left to applyFraction.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class HorizontalFractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public HorizontalFractionUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        HnHorizontalProgressChart.applyFraction(chart, valueAnimator.getAnimatedFraction());
    }
}
