/*
 * Calls the chart's static finishAnimation when the attached animation ends. An animator also ends
 * after cancel, so a cancelled animation triggers it too.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for running start value to end
 */
public class HorizontalEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public HorizontalEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HnHorizontalProgressChart.finishAnimation(chart);
    }
}
