/*
 * Copies each frame's Integer value from a value animator into the chart's primary animated value.
 * It requests no redraw, and the animator must emit Integer values for the cast.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public class ProgressIntUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ProgressIntUpdateListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        HnHorizontalProgressChart.setPrimaryAnimatedValue(chart, (int) (animation.getAnimatedValue()));
    }
}
