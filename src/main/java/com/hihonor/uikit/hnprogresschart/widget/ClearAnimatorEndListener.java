/*
 * When an animation ends, or is cancelled (Android reports end after cancel), clears the chart's
 * current-animator reference so a finished animator is no longer held as current.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearAnimatorEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public ClearAnimatorEndListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HnHorizontalProgressChart.setCurrentAnimator(chart, null);
    }
}
