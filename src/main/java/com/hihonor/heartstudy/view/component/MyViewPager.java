/*
 * Extends ViewPager so that swiping can be switched off, the pager's height follows its tallest
 * child, and page changes can be given a set scroll duration. scrollEnabled starts false, so a new
 * pager ignores drags until the flag is set. setSpeed stores a duration and swaps ViewPager's
 * internal scroller for a ScrollerWithDuration through reflection.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.scroll.ScrollerWithDuration;

import java.lang.reflect.Field;

/**
 * MyViewPager.
 */
public class MyViewPager extends ViewPager {
    public boolean scrollEnabled;
    public int speed;
    public ScrollerWithDuration scroller;

    public MyViewPager(Context context) {
        super(context);
        // Swiping starts off, and scroller stays null until setSpeed installs one.
        scrollEnabled = false;
        scroller = null;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = false;
        scroller = null;
    }

    // 使用反射控制切换速度，具体是重新给mScroller赋值
    private void replaceScroller() {
        try {
            // Reflection reaches ViewPager's private mScroller; if the field cannot be found or
            // set, the exception is printed and the default scroller stays in use.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new ScrollerWithDuration(getContext(), new AccelerateInterpolator());
            scroller.setDuration(speed);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false while disabled keeps the pager from taking over drags, so its children
        // still receive them.
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child is measured with an unspecified height so it reports its natural height;
            // the largest becomes an exact height for the pager, e.g. children of 300 and 450 px
            // give a 450 px pager.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 设置ViewPager的滑动速度
     *
     * @param speed int
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        // Each call builds and installs a new scroller carrying this duration.
        replaceScroller();
    }
}
