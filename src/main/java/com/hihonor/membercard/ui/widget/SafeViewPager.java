/*
 * Wraps both ViewPager touch entry points in a catch for IllegalArgumentException, logging the
 * error and reporting the event as unhandled; any other exception still propagates.
 */
package com.hihonor.membercard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.hihonor.membercard.log.MyLogUtil;

/**
 * ViewPager of the member card pages that drops the touch events ViewPager cannot handle (a
 * pointer index out of range after the adapter changed) instead of crashing.
 */
public class SafeViewPager extends ViewPager {
    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            MyLogUtil.e(e);
            // False means the pager does not take over the gesture, so the child keeps getting its
            // events.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            MyLogUtil.e(e);
            // False reports the event as not consumed; for an ACTION_DOWN the pager then gets no
            // later events of that gesture.
            return false;
        }
    }
}
