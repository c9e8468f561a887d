/*
 * Fades in the rectangle that gains the selection, the mirror of MoveAwayUpdateListener: each
 * frame becomes the chart's selected alpha, then a redraw.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the newly selected rectangle fading in
 */
public class MoveOnAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public MoveOnAlphaUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // An ofInt animator from 97 to 255.
        HnHorizontalProgressChart.setSelectedAlpha(chart, (int) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
