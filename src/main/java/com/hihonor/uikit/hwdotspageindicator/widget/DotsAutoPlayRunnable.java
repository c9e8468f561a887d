/*
 * Advances the indicator's view pager by one page on each run, then reposts itself through the
 * indicator's handler while auto-play is still on, which forms a repeating loop. It returns
 * without reposting when there is no pager, the pager has no adapter, or there are fewer than two
 * pages.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.util.Log;

import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;

/**
 * 圆点指示器自动滑动事件
 */
public class DotsAutoPlayRunnable implements Runnable {
    public final HwDotsPageIndicator indicator;

    public DotsAutoPlayRunnable(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * 自动执行切换
     */
    @Override
    public void run() {
        if (HwDotsPageIndicator.getViewPager(indicator) == null
                || HwDotsPageIndicator.getViewPager(indicator).getAdapter() == null) {
            Log.w(HwDotsPageIndicator.TAG64, "Runnable, mViewPager=" + HwDotsPageIndicator.getViewPager(indicator));
            return;
        }
        HwPagerAdapter adapter = HwDotsPageIndicator.getViewPager(indicator).getAdapter();
        if (adapter.getCount() < 2) {
            Log.w(HwDotsPageIndicator.TAG64, "the page count is less than two");
            return;
        }
        int currentItem = HwDotsPageIndicator.getViewPager(indicator).getCurrentItem();
        // A non-looping pager on its last page jumps back to page 0 without animation; otherwise
        // the next item is selected with a smooth scroll, e.g. item 2 of 5 moves to item 3.
        if (!HwDotsPageIndicator.getViewPager(indicator).isSupportLoop()
                && currentItem == adapter.getCount() - 1) {
            HwDotsPageIndicator.getViewPager(indicator).setCurrentItem(0, false);
        } else {
            HwDotsPageIndicator.getViewPager(indicator).setCurrentItem(currentItem + 1, true);
        }
        if (indicator.mIsAutoPlay) {
            HwDotsPageIndicator.getHandler(indicator).postDelayed(
                    HwDotsPageIndicator.getAutoPlayRunnable(indicator),
                    HwDotsPageIndicator.getAutoPlayInterval(indicator));
        }
    }
}
