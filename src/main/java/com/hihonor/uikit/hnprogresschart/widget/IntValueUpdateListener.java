/*
 * Copies each frame's Integer value from a value animator into the chart's secondary animated
 * value. It requests no redraw itself, and the animator must emit Integer values.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public class IntValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public IntValueUpdateListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        HnHorizontalProgressChart.setSecondaryAnimatedValue(chart, (Integer) animation.getAnimatedValue());
    }
}
