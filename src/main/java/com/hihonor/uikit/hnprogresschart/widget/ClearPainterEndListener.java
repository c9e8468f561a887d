/*
 * When an animation ends, or is cancelled (Android reports end after cancel), clears the chart's
 * current-painter reference so a finished painter is no longer held as current.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearPainterEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public ClearPainterEndListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HnHorizontalProgressChart.setCurrentPainter(chart, null);
    }
}
