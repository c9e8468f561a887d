/*
 * Hands over from the gray flashing set to the enter animation once the flashing ends.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for the end of the flashing set, which starts the enter animation
 */
public class FlashingEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public FlashingEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * A cancelled flashing set also calls onAnimationEnd, so the gray set is cleared and the enter
     * animation still starts.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // The flashes ran for the flashing time; the rectangles then enter.
        HnHorizontalProgressChart.setGrayAnimatorSet(chart, null);
        HnHorizontalProgressChart.playEnterAnimation(chart);
    }
}
