/*
 * A WebView for the privacy agreement page, built to sit inside a scrolling parent. While a finger
 * is down, it asks its ancestors not to intercept touches, so the page itself receives the scroll.
 * It hands the gesture back when the finger lifts, or when the content over-scrolls at its top
 * edge.
 */
package com.hihonor.heartstudy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 隐私协议界面WebView
 */
public class JoinWebView extends WebView {

    /**
     * 构造函数
     *
     * @param context context
     */
    public JoinWebView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context      context
     * @param attrs attrs
     */
    public JoinWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context      context
     * @param attrs attrs
     * @param defStyle     defStyle
     */
    @SuppressLint("ClickableViewAccessibility")
    public JoinWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener is attached in the three-argument constructor, which the other two
        // constructors chain into, so every instance gets it.
        setOnTouchListener(this::handleTouch);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        // DOWN, MOVE and CANCEL all block parent interception, and only UP releases it. Returning
        // false lets WebView go on handling the event normally.
        requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // scrollY 0 with clampedY means the content was pulled past its top. Re-allowing
        // interception then lets the parent take over that pull.
        if (scrollY == 0 && clampedY) {
            requestDisallowInterceptTouchEvent(false);
        }
    }
}
