/*
 * Copies each frame's float into the chart's push fraction and redraws, once per frame.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the other rectangles moving away from a pressed one
 */
public class ClickUnselectedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ClickUnselectedUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Expects a float-valued animator; redrawing after the store lets the next onDraw read the new
     * fraction.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs 0 to 1 with a spring; the unselected rectangles are pushed by pushGap times this.
        HnHorizontalProgressChart.setPushFraction(chart, (float) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
