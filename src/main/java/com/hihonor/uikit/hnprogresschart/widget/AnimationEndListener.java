/*
 * Passes the end of an animation to the chart's onAnimationFinished hook. Android animators also
 * report end after a cancel, so this runs in that case too.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public AnimationEndListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HnHorizontalProgressChart.onAnimationFinished(chart);
    }
}
