/*
 * Fades out the rectangle that loses the selection: each animator frame is stored as the chart's
 * changed alpha, and the chart is redrawn.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the previously selected rectangle fading out
 */
public class MoveAwayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public MoveAwayUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // An ofInt animator from 255 to 97.
        HnHorizontalProgressChart.setChangedAlpha(chart, (int) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
