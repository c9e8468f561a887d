/*
 * On each frame, stores the animated int as the chart's click alpha, passes the setter's result to
 * setUnfocusedAlpha and redraws.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for the other rectangles fading on a press
 */
public class ClickAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public ClickAlphaUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * Expects an int-valued animator; the cast throws ClassCastException on a float one.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // An ofInt animator from 255 to 97. The click alpha is also the alpha the unselected
        // rectangles are drawn with while touching.
        HnHorizontalProgressChart.setUnfocusedAlpha(chart,
            HnHorizontalProgressChart.setClickAlpha(chart, (int) valueAnimator.getAnimatedValue()));
        chart.invalidate();
    }
}
