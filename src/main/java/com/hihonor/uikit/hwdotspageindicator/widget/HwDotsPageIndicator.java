/*
 * Binds the dot indicator to an HwViewPager: setViewPager reads the page count and scroll
 * threshold, registers this view as the pager's page change listener, and syncs the current page.
 * Scroll callbacks flag page turns and start the dot fade once the pager settles, and selection
 * updates the selected page. Each callback is then passed on to an optional extra listener.
 * Auto-play posts DotsAutoPlayRunnable on a Handler, which advances the pager and reposts itself;
 * attaching and detaching start and stop that cycle through DotsAttachStateListener.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwdotspageindicator.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * 圆点指示器特性
 */
public class HwDotsPageIndicator extends HwDotsIndicator
        implements HwViewPager.OnPageChangeListener {
    /**
     * 日志标签
     */
    public static final String TAG64 = "HwDotsPageIndicator";
    public static final int DEVICE_TYPE = 11;
    public static final int DEFAULT_AUTO_PLAY_INTERVAL = 5000;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Number of dots shown when the view is rendered in a layout editor.
     */
    public static final int EDIT_MODE_PAGE_COUNT = 3;
    // 自定义滚动监听
    public HwViewPager.OnPageChangeListener mPageChangeListener;
    // vp控件
    public HwViewPager mViewPager;
    /**
     * 自动播放的Handler
     */
    public Handler mHandler;
    /**
     * 指示点是否已经添加到窗口上
     */
    public boolean mIsAttached;
    /**
     * 自动播放的间隔时间
     */
    public int mAutoPlayInterval = DEFAULT_AUTO_PLAY_INTERVAL;
    /**
     * Copied from the pager in setViewPager; onPageScrolled compares scroll offsets against it.
     */
    public float mPageThreshold;
    public Runnable mAutoPlayRunnable = new DotsAutoPlayRunnable(this);

    /**
     * HwDotsPageIndicator
     *
     * @param context context
     */
    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwDotsPageIndicator
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * HwDotsPageIndicator
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Order matters: super wraps the context in the theme, initData reads attributes through
        // that context, and initListeners relies on mIsAutoPlay having already been read.
        super(context, attrs, defStyleAttr);
        initData(getContext(), attrs, defStyleAttr);
        initListeners();
    }

    /**
     * These static accessors are used by DotsAutoPlayRunnable to reach the pager, runnable,
     * interval and handler.
     */
    public static HwViewPager getViewPager(HwDotsPageIndicator indicator) {
        return indicator.mViewPager;
    }

    public static Runnable getAutoPlayRunnable(HwDotsPageIndicator indicator) {
        return indicator.mAutoPlayRunnable;
    }

    public static int getAutoPlayInterval(HwDotsPageIndicator indicator) {
        return indicator.mAutoPlayInterval;
    }

    public static Handler getHandler(HwDotsPageIndicator indicator) {
        return indicator.mHandler;
    }

    /**
     * 实例化HwPageIndicator
     *
     * @param context context
     * @return HwDotsPageIndicator
     */
    @Nullable
    public static HwDotsPageIndicator instantiate(@NonNull Context context) {
        // Resolves a device-specific class name and instantiates it, returning null when the
        // result is not an HwDotsPageIndicator.
        final String className =
                HwWidgetInstantiator.getDeviceClassName(
                        context,
                        HwDotsPageIndicator.class,
                        HwWidgetInstantiator.getCurrentType(context, DEVICE_TYPE, 1));
        final Object widget =
                HwWidgetInstantiator.instantiate(context, className, HwDotsPageIndicator.class);

        if (widget instanceof HwDotsPageIndicator) {
            return (HwDotsPageIndicator) widget;
        }
        return null;
    }

    private void initListeners() {
        if (this.isInEditMode()) {
            mPageCount = EDIT_MODE_PAGE_COUNT;
        }
        // When the auto-play attribute is set, the handler is created here, before the view
        // attaches and starts auto-play.
        if (mIsAutoPlay) {
            createHandler();
        }
        addOnAttachStateChangeListener(new DotsAttachStateListener(this));
    }

    private void createHandler() {
        // The no-argument Handler uses the Looper of the calling thread, so this must run on a
        // thread that has a Looper, normally the UI thread.
        mHandler = new Handler();
    }

    /**
     * 监听滑动状态改变接口（滑动前。滑动中，滑动后）
     *
     * @param state state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // The fade starts when the pager settles onto a page; the extra listener is notified
        // afterwards whatever the state.
        if (state == SCROLL_STATE_SETTLING) {
            startDotsAnimation();
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * 监听滑动接口position下标position,positionOffset对应页面所占比例0~1，
     * positionOffsetPixels对应位移像素:0~页面宽
     * 需要检测是否真实存在滑动
     *
     * @param position             position
     * @param positionOffset       positionOffset
     * @param positionOffsetPixels positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A page turn is flagged once the scroll passes the threshold. With threshold 0.5, offset
        // 0.6 on the current position or 0.3 on another position both count.
        if ((position == mCurrentPage && positionOffset >= mPageThreshold)
                || (position != mCurrentPage && positionOffset <= 1.0F - mPageThreshold)) {
            mIsTurnedPages = true;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * 当前item选择的接口，可以修正更新View
     *
     * @param position position
     */
    @Override
    public void onPageSelected(int position) {
        // While attached, the previous page is recorded for the fade; otherwise the dot jumps
        // straight to the pager's current item.
        if (mIsAttached) {
            setSelectedPage(position);
        } else {
            setCurrentPageImmediate();
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Update page to the requested item's position upon ViewPager changes position
     */
    @Override
    public void setCurrentPageImmediate() {
        // mCurrentPage is replaced here by the pager's current item, or 0 without a pager, so
        // after setSelectedPage it matches the pager rather than the position passed in.
        mCurrentPage = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        super.setCurrentPageImmediate();
    }

    /**
     * 设置viewpager滑动监听器
     *
     * @param pageChangeListener pageChangeListener
     */
    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener pageChangeListener) {
        this.mPageChangeListener = pageChangeListener;
    }

    /**
     * set pageCount
     *
     * @param pageCount pageCount
     */
    @Override
    public void setPageCount(int pageCount) {
        super.setPageCount(pageCount);
    }

    /**
     * 设置选中页
     *
     * @param position position
     */
    @Override
    public void setSelectedPage(int position) {
        super.setSelectedPage(position);
    }

    /**
     * 设置viewpager
     *
     * @param viewPager viewpager
     */
    public void setViewPager(HwViewPager viewPager) {
        // A pager without an adapter is rejected. The page count is set before syncing so the
        // position arrays exist, and then a data set observer and this page change listener are
        // registered.
        if (viewPager == null || viewPager.getAdapter() == null) {
            Log.w(TAG64, "setViewPage, viewPager = " + viewPager);
            return;
        }
        mViewPager = viewPager;
        int pageCount = viewPager.getAdapter().getCount();
        setPageCount(pageCount);
        mPageThreshold = mViewPager.getPageThreshold();
        viewPager.getAdapter().registerDataSetObserver(new GrayAlphaEndListener(this));
        viewPager.addOnPageChangeListener(this);
        setCurrentPageImmediate();
    }

    /**
     * 设置自动播放.
     * 默认值:5秒
     *
     * @param autoPlayInterval 自动播放间隔
     */
    public void startAutoPlay(int autoPlayInterval) {
        this.mAutoPlayInterval = autoPlayInterval;
        mIsAutoPlay = true;
        if (mHandler == null) {
            createHandler();
        }
        // Removing pending callbacks first keeps repeated calls from running two auto-play chains
        // at once.
        mHandler.removeCallbacks(mAutoPlayRunnable);
        mHandler.postDelayed(mAutoPlayRunnable, autoPlayInterval);
    }

    /**
     * 默认自动播放间隔为5秒
     */
    public void startAutoPlay() {
        startAutoPlay(DEFAULT_AUTO_PLAY_INTERVAL);
    }

    /**
     * 停止自动播放，需要重新设置自动播放，再打开自动播放
     */
    public void stopAutoPlay() {
        // Clearing the flag stops DotsAutoPlayRunnable from reposting. The handler is dropped, and
        // the next startAutoPlay creates a new one.
        mIsAutoPlay = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoPlayRunnable);
        }
        mHandler = null;
    }
}
