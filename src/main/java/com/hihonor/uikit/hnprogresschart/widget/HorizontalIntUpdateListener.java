/*
 * Forwards each frame's value, cast to int, to applyIntValue, so the animator must be built with
 * ofInt. No redraw is requested here.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class HorizontalIntUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public HorizontalIntUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        HnHorizontalProgressChart.applyIntValue(chart, (int) valueAnimator.getAnimatedValue());
    }
}
