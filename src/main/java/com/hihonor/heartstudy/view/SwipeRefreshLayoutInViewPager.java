/*
 * Pull-to-refresh layout that shares gestures with a horizontally paging parent. On ACTION_DOWN it
 * stops all ancestors from intercepting. On each move it compares horizontal and vertical distance
 * from the down point and lets the parent take over only when horizontal is larger. UP and CANCEL
 * set the block again. Every event is still passed on to super.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/**
 * 在ViewPager中使用的下拉刷新布局
 */
public class SwipeRefreshLayoutInViewPager extends HwSwipeRefreshLayout {

    public SwipeRefreshLayoutInViewPager(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshLayoutInViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLayoutInViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down point in this view's coordinates; moves are measured from it.
     */
    public int downY;
    public int downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // The request travels up the whole parent chain.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();
                // Example: moving 40 px across and 10 px down counts as horizontal, so the parent
                // may intercept. A tie counts as vertical and keeps the parent out.
                int dx = Math.abs(x - downX);
                int dy = Math.abs(y - downY);
                if (dx > dy) {//横向滑动交给父容器处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);//最后做分发
    }

}
