package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class HorizontalAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    /**
     * Construct method
     *
     * @param hnHorizontalProgressChart hn horizontal progress chart class
     */
    public HorizontalAlphaUpdateListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    /**
     * On animation update
     *
     * @param valueAnimator value animator
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The int cast needs an animator built with ofInt, such as the alpha animators in
        // HnProgressAnimatorManager.
        HnHorizontalProgressChart.setAlphaValue(chart, (int) valueAnimator.getAnimatedValue());
        // The value is stored first so the paint's alpha matches the chart's alpha value.
        HnHorizontalProgressChart.getAlphaPaint(chart).setAlpha(HnHorizontalProgressChart.getAlphaValue(chart));
        chart.invalidate();
    }
}
