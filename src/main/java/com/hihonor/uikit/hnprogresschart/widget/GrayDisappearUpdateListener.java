/*
 * Writes each frame's animated float into the chart's gray disappear fraction and redraws.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the gray placeholder shrinking on the first enter
 */
public class GrayDisappearUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public GrayDisappearUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Expects a float-valued animator; an invalidate follows every store, so each value reaches
     * the next onDraw.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs 1 to 0; drawGrayRect narrows the placeholder by this fraction.
        HnHorizontalProgressChart.setGrayDisappearFraction(chart, (float) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
