/*
 * Scroll view with a styled scroll bar. The bar overlays outside the padding and fades 2 seconds
 * after scrolling stops. Its thumb switches between an active drawable while touched and an
 * inactive one after lift. Thumb drawables need API 29 (Q) or newer, so older devices keep the
 * default thumb. Only the two-argument constructor applies the fade, style and initial thumb.
 */
package com.hihonor.heartstudy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

/**
 * 自定义滚动条样式的HwScrollView
 */
public class StyleScrollView extends HwScrollView {
    /**
     * Delay in milliseconds before the scroll bar fades.
     */
    public static final int SCROLLBAR_FADE_DELAY_MS = 2000;

    @SuppressLint("UseCompatLoadingForDrawables")
    public StyleScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollBarDefaultDelayBeforeFade(SCROLLBAR_FADE_DELAY_MS);
        int scrollbarStyleOutsideOverlay = View.SCROLLBARS_OUTSIDE_OVERLAY;
        setScrollBarStyle(scrollbarStyleOutsideOverlay);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setVerticalScrollbarThumbDrawable(context.getDrawable(R.drawable.scrollbar_vertical_thumb_inactivated));
        }
    }

    public StyleScrollView(@NonNull Context context) {
        super(context);
    }

    public StyleScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN and MOVE show the active thumb, loading the drawable again on each event, and UP
        // restores the inactive one. CANCEL takes the default branch, so the thumb stays as it
        // was. The event is always passed on to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    setVerticalScrollbarThumbDrawable(BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_activation));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    setVerticalScrollbarThumbDrawable(BaseApplication.getAppContext().getDrawable(R.drawable.scrollbar_vertical_thumb_inactivated));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }


}
