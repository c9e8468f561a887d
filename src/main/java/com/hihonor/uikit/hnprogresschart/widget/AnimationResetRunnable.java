/*
 * Puts the chart's highlight back to idle. It ends any running primary and secondary animator
 * sets, then clears the draw state, the showing flags, the indices, the painters and the animator
 * sets. Last, it redraws and calls onResetFinished. As a Runnable it can be posted or run at once,
 * as the popup dismiss listener does.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.AnimatorSet;

public class AnimationResetRunnable implements Runnable {
    public final HnHorizontalProgressChart chart;

    public AnimationResetRunnable(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        // end() rather than cancel() jumps each set to its final values and fires its end
        // listeners before the fields below are nulled.
        if (HnHorizontalProgressChart.getPrimaryAnimatorSet(chart) != null
                && HnHorizontalProgressChart.getPrimaryAnimatorSet(chart).isRunning()) {
            HnHorizontalProgressChart.getPrimaryAnimatorSet(chart).end();
        }
        if (HnHorizontalProgressChart.getSecondaryAnimatorSet(chart) != null
                && HnHorizontalProgressChart.getSecondaryAnimatorSet(chart).isRunning()) {
            HnHorizontalProgressChart.getSecondaryAnimatorSet(chart).end();
        }
        HnHorizontalProgressChart.resetDrawState(chart);
        HnHorizontalProgressChart.setPrimaryShowing(chart, false);
        HnHorizontalProgressChart.setSecondaryShowing(chart, false);
        HnHorizontalProgressChart.setPrimaryIndex(chart, -1);
        HnHorizontalProgressChart.setSecondaryIndex(chart, -1);
        HnHorizontalProgressChart.setPrimaryPainter(chart, (RectPainter) null);
        HnHorizontalProgressChart.setSecondaryPainter(chart, (RectPainter) null);
        HnHorizontalProgressChart.setPrimaryAnimatorSet(chart, (AnimatorSet) null);
        HnHorizontalProgressChart.setSecondaryAnimatorSet(chart, (AnimatorSet) null);
        chart.invalidate();
        HnHorizontalProgressChart.onResetFinished(chart);
    }
}
