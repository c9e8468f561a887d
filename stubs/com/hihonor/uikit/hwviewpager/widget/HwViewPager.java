// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the kit's
// ViewPager, a thin subclass of androidx ViewPager that takes the kit's HwPagerAdapter and does
// not loop (HwViewPager.OnPageChangeListener is the inherited ViewPager.OnPageChangeListener).
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    /**
     * Share of a page a drag has to pass to count as a page turn.
     */
    public static final float DEFAULT_PAGE_THRESHOLD = 0.5F;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager takes no default style, so defStyleAttr is not used.
     */
    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * The adapter set through setAdapter, which for this pager is a HwPagerAdapter.
     */
    @Override
    public HwPagerAdapter getAdapter() {
        return (HwPagerAdapter) super.getAdapter();
    }

    public float getPageThreshold() {
        return DEFAULT_PAGE_THRESHOLD;
    }

    /**
     * Whether paging on from the last page wraps to the first; this pager stops at the ends.
     */
    public boolean isSupportLoop() {
        return false;
    }
}
