/*
 * Drives the gray placeholder's pulse: each frame of the loading animator becomes the alpha of the
 * chart's gray paint, followed by a redraw.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the gray placeholder pulsing while loading
 */
public class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public LoadingUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // An ofInt animator running 26 to 15 and back, repeated until loading completes.
        HnHorizontalProgressChart.getGrayPaint(chart).setAlpha((int) valueAnimator.getAnimatedValue());
        chart.invalidate();
    }
}
