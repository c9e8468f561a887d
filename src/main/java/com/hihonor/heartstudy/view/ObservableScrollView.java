/*
 * Reports scroll position to one listener in two ways. onScrollChanged forwards every position
 * change. onTouchEvent reports the current y on each touch event, and on finger lift starts a
 * Handler loop that keeps reporting while a fling moves the view. lastScrollY is shared by the
 * touch path and the loop, which stops once two reads in a row match.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

/**
 * 带有滚动监听的ScrollView
 */
public class ObservableScrollView extends HwScrollView {
    public OnScrollViewListener scrollListener = null;
    /**
     * First message comes 20 ms after ACTION_UP. Each message reports y and reposts after 5 ms
     * only when y moved, so a fling going 100, 140, 160, 160 gets four reports and then stops.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollY);
            }
        }
    };

    /**
     * Last y seen by the touch path or the polling loop; the loop compares against it to detect
     * motion.
     */
    public int lastScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollViewListener {
        void onScrolled(int scrollY);

        void onScrollPositionChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * 触摸监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // 记录当前滚动位置
            lastScrollY = getScrollY();
            scrollListener.onScrolled(lastScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
