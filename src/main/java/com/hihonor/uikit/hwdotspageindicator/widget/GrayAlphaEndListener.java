/*
 * Observer on a pager adapter that keeps the dots indicator in step with the adapter's data. On
 * each change it resets the dot count to the adapter's page count and re-reads the current page
 * through setCurrentPageImmediate.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.database.DataSetObserver;

import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * 圆点指示器监听ViewPager数据变化
 */
public class GrayAlphaEndListener extends DataSetObserver {
    public final HwDotsPageIndicator indicator;

    public GrayAlphaEndListener(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        // The adapter's page count may have changed; the dots follow it and the selection is read
        // again from the pager.
        HwViewPager viewPager = HwDotsPageIndicator.getViewPager(indicator);
        // Returns quietly when the indicator has no pager or the pager has no adapter.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        indicator.setPageCount(viewPager.getAdapter().getCount());
        indicator.setCurrentPageImmediate();
    }
}
