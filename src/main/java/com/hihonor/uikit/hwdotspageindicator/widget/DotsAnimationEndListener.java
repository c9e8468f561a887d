/*
 * Listens for the end of the dot fade animation, clearing the page-turn flag and redrawing so the
 * selected dot is drawn again as one full-opacity circle.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

/**
 * 圆点指示器动画结束监听
 */
public class DotsAnimationEndListener extends AnimatorListenerAdapter {
    public final HwDotsIndicator indicator;

    public DotsAnimationEndListener(HwDotsIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        indicator.mIsTurnedPages = false;
        indicator.invalidate();
        Log.d(HwDotsIndicator.TAG, "onAnimationEnd. ");
    }
}
