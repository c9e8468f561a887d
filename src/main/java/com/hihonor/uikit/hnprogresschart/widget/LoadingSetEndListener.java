/*
 * Hands over from loading to entering: when the gray loading animator set ends, the chart's
 * reference to it is cleared and the rectangles' enter animation starts.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for the end of the loading set, which starts the enter animation
 */
public class LoadingSetEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public LoadingSetEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // completeLoading ends the set; the rectangles then enter.
        HnHorizontalProgressChart.setGrayAnimatorSet(chart, null);
        HnHorizontalProgressChart.playEnterAnimation(chart);
    }
}
