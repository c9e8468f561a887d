/*
 * Animates the selection moving between rectangles. One animator fraction is written into two
 * chart fields, the growth of the new selection and the shrink of the previous one, and the chart
 * is then redrawn.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the selection moving to another rectangle
 */
public class MovingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public MovingUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The new selection grows by animFraction while the previous one shrinks back by
        // moveFraction, so the two fractions always add up to 1.
        float fraction = (float) valueAnimator.getAnimatedValue();
        HnHorizontalProgressChart.setAnimFraction(chart, fraction);
        HnHorizontalProgressChart.setMoveFraction(chart, 1.0F - fraction);
        chart.invalidate();
    }
}
