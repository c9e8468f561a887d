/*
 * Marks the enter animation finished by clearing the chart's enter set, then redraws.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for the end of the enter animation
 */
public class EnterEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public EnterEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Also reached after a cancel, since cancel calls onAnimationEnd, so a cancelled enter still
     * leaves the chart in the resting layout.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the set switches onDraw to the resting layout and lets touches through again.
        HnHorizontalProgressChart.setEnterAnimatorSet(chart, null);
        chart.invalidate();
    }
}
