/*
 * Tracks whether the page indicator is attached to a window and, when auto-play is on, starts
 * auto-play on attach and stops it on detach so no delayed page switches stay posted.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.view.View;

/**
 * 圆点指示器添加到view的监听对象
 */
public class DotsAttachStateListener implements View.OnAttachStateChangeListener {
    public final HwDotsPageIndicator indicator;

    public DotsAttachStateListener(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        indicator.mIsAttached = true;
        if (indicator.mIsAutoPlay) {
            indicator.startAutoPlay();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        indicator.mIsAttached = false;
        if (indicator.mIsAutoPlay) {
            indicator.stopAutoPlay();
        }
    }
}
