/*
 * Feeds each frame's animated float to the chart as its zoom fraction and redraws so the change
 * shows.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the selected rectangle growing on a press
 */
public class ClickSelectedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ClickSelectedUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Expects a float-valued animator; the cast throws ClassCastException on an int one.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs 0 to 1; onDraw grows the selected rectangle and its corners by this fraction.
        HnHorizontalProgressChart.setZoomFraction(chart, (float) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
