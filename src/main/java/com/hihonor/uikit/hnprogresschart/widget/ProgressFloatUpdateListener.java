/*
 * Advances the chart's progress animation from a float animator. Each frame stores the fraction,
 * stores its complement as the remaining progress, and scales an offset by the fraction, then
 * redraws.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public class ProgressFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    /**
     * ProgressFloatUpdateListener
     *
     * @param chart HnHorizontalProgressChart
     */
    public ProgressFloatUpdateListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        HnHorizontalProgressChart.setAnimationProgress(chart, (float) animation.getAnimatedValue());
        // Reads back the fraction just stored, so at 0.3 the remaining progress becomes 0.7.
        HnHorizontalProgressChart.setRemainingProgress(chart, 1 - HnHorizontalProgressChart.getAnimationProgress(chart));
        // The offset rises linearly from 0 to computeOffset(chart, 2, base) as the fraction goes
        // from 0 to 1. At 0.5 it is half that value.
        HnHorizontalProgressChart.setProgressOffset(chart, HnHorizontalProgressChart.computeOffset(chart, 2,
                HnHorizontalProgressChart.getOffsetBase(chart)) * HnHorizontalProgressChart.getAnimationProgress(chart));
        chart.invalidate();
    }
}
