/*
 * Ends the press cycle by resetting the chart's new-selection flag and redrawing.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for the end of the press animation
 */
public class ClickEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public ClickEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Cancelling an animator also calls onAnimationEnd, so a cancelled press animation clears the
     * flag too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Once the press animation has run, pressing the same rectangle again changes nothing.
        HnHorizontalProgressChart.setNewSelection(chart, false);
        chart.invalidate();
    }
}
