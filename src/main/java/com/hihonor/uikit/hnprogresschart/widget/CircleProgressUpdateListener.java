/*
 * Forwards each value of a circle progress chart's animator into the chart's current progress and
 * requests a redraw. When a progress callback is registered, it also reports a value to it. Which
 * value is reported depends on two chart flags read through static accessors: counterclockwise
 * charts below full progress get a value rescaled against mThreshold and capped at 100, and the
 * others get the raw progress.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class CircleProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnCircleProgressChart chart;

    /**
     * Construct method
     *
     * @param viewer hn circle progress chart class
     */
    public CircleProgressUpdateListener(HnCircleProgressChart viewer) {
        chart = viewer;
    }

    /**
     * On animation update
     *
     * @param valueAnimator value animator
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        chart.mCurrentProgress = (float) valueAnimator.getAnimatedValue();
        chart.invalidate();
        if (HnCircleProgressChart.getProgressCallBack(chart) != null) {
            // Negative progress is clamped to 0 only in this callback branch; without a callback
            // the raw value stays in place.
            if (chart.mCurrentProgress < 0.0F) {
                chart.mCurrentProgress = 0.0F;
            }
            // Rescales so that progress equal to the threshold maps to 99; for example, threshold
            // 50 and progress 25 give 25 / 50 * 99 = 49.5.
            float showProgress = (chart.mCurrentProgress / chart.mThreshold)
                * 99.0F;
            if (!HnCircleProgressChart.isClockwiseOf(chart)
                && HnCircleProgressChart.isBelowFullProgressOf(chart)
                && (showProgress > 100.0F)) {
                HnCircleProgressChart.getProgressCallBack(chart).onProgressAnimCallBack(
                    100.0F);
            } else {
                if (!HnCircleProgressChart.isClockwiseOf(chart)
                    && HnCircleProgressChart.isBelowFullProgressOf(chart)
                    && !(showProgress > 100.0F)) {
                    HnCircleProgressChart.getProgressCallBack(chart)
                        .onProgressAnimCallBack(showProgress);
                } else {
                    HnCircleProgressChart.getProgressCallBack(chart)
                        .onProgressAnimCallBack(chart.mCurrentProgress);
                }
            }
            // This runs after the callback, so the callback sees the unscaled value. The stored
            // progress, which the pending redraw reads later, is multiplied by threshold / 99.
            if (HnCircleProgressChart.isBelowFullProgressOf(chart)
                && HnCircleProgressChart.isClockwiseOf(chart)) {
                chart.mCurrentProgress = (chart.mCurrentProgress * chart.mThreshold
                    / 99.0F);
            }
        }
    }
}
