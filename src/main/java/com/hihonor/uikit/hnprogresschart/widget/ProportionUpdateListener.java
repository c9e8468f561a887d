package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

/**
 * Listener callback for running start value to end
 */
public class ProportionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnCircleProportionChart chart;

    /**
     * Construct method
     *
     * @param viewer hn circle proportion chart class
     */
    public ProportionUpdateListener(HnCircleProportionChart viewer) {
        chart = viewer;
    }

    /**
     * On animation update
     *
     * @param valueAnimator value animator
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Values run from 0 to mAllProgress; postInvalidate can be called from any thread.
        chart.mCurrentProgress = (float) valueAnimator.getAnimatedValue();
        chart.postInvalidate();
    }
}
