/*
 * Adds two helpers that steer the inherited picker's scrolling by sending synthetic touch events
 * at the view's centre, stamped with the current uptime, straight into onTouchEvent.
 * resumeScrollPosition sends a single release, while stopScroll sends a press and then a release.
 */
package com.hihonor.dralenor.view.picker;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import app.util2.Logger2;

/**
 * YearPickView
 */
public class YearPicker extends HwAdvancedNumberPicker {

    public static final String TAG = "YearPickView";

    public YearPicker(@NonNull Context context) {
        super(context);
    }

    public YearPicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YearPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 手指抬起时矫正回正
     */
    public void resumeScrollPosition() {
        Logger2.info(TAG, mInitialScrollOffset + "," + mCurrentScrollOffset + "," + mSelectorElementHeight);
        // Offsets of 10 or less in either direction are left alone, so -12 triggers the release
        // and 8 does not.
        if (Math.abs(mCurrentScrollOffset) > 10) {
            Logger2.info(TAG, "resume");
            long time = SystemClock.uptimeMillis();
            // Down time equals event time, so the release reports a zero-length gesture.
            MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, getMeasuredWidth() / 2, getMeasuredHeight() / 2, 0);
            onTouchEvent(motionEvent);
            motionEvent.recycle();
        }
    }

    /**
     * 停止滑动
     */
    public void stopScroll() {
        long time = SystemClock.uptimeMillis();
        MotionEvent motionEventDown = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, getMeasuredWidth() / 2, getMeasuredHeight() / 2, 0);
        onTouchEvent(motionEventDown);
        MotionEvent motionEventUp = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, getMeasuredWidth() / 2, getMeasuredHeight() / 2, 0);
        onTouchEvent(motionEventUp);
        // Recycling happens only after onTouchEvent has returned for both pooled events.
        motionEventDown.recycle();
        motionEventUp.recycle();
        Logger2.info(TAG, "stopScroll value:" + getValue());
    }
}
