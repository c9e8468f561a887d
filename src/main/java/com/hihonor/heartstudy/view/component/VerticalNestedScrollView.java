/*
 * A scroll view that declines to take over a gesture whose summed horizontal movement is larger
 * than its vertical movement, leaving such gestures to its children; otherwise the base
 * HwScrollView decides whether to intercept.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

/**
 * VerticalNestedScrollView
 */
public class VerticalNestedScrollView extends HwScrollView {
    public static final String TAG = "VerticalNestedScrollView";
    public float lastX;
    public float lastY;
    public float totalDx;
    public float totalDy;

    public VerticalNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public VerticalNestedScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalNestedScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float newX = ev.getX();
                final float newY = ev.getY();
                // Absolute steps are summed, so back-and-forth motion counts in full: moves of (5,
                // 2) then (4, 6) give totals 9 and 8, and the gesture is left to the child.
                totalDx += Math.abs(newX - lastX);
                totalDy += Math.abs(newY - lastY);
                lastX = newX;
                lastY = newY;
                // X轴滑动距离大于Y轴滑动距离则不拦截
                if (totalDx > totalDy) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts its totals from zero; the down event still goes to the
                // base class so it can track the gesture.
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                return super.onInterceptTouchEvent(ev);
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
