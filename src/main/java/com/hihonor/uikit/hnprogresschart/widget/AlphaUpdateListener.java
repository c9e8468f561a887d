/*
 * Drives the chart's fade from an animator: each frame stores the animated value as the fade
 * alpha, applies it to the fade paint, then redraws. The animator must emit Integer values for the
 * cast to work.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public AlphaUpdateListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        HnHorizontalProgressChart.setFadeAlpha(chart, (int) animation.getAnimatedValue());
        HnHorizontalProgressChart.getFadePaint(chart).setAlpha(HnHorizontalProgressChart.getFadeAlpha(chart));
        chart.invalidate();
    }
}
