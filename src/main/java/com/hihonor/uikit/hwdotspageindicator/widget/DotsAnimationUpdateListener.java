/*
 * Feeds each animated value into the indicator's animatedFraction and redraws, so the fade between
 * the previous and current selected dots advances frame by frame.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;

/**
 * 圆点指示器动画事件
 */
public class DotsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HwDotsIndicator indicator;

    public DotsAnimationUpdateListener(HwDotsIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        indicator.animatedFraction = (float) animation.getAnimatedValue();
        indicator.invalidate();
    }
}
