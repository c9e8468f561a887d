// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the kit's
// pull-to-refresh layout, a SwipeRefreshLayout driven through the kit's Callback.
package com.hihonor.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HwSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Callback of the refresh gesture.
     */
    public interface Callback {
        /**
         * @return whether pulling down may start a refresh now
         */
        boolean isEnabled();

        /**
         * @return true to keep the indicator until notifyRefreshStatusEnd is called
         */
        boolean needToWait();

        /**
         * A refresh was started by the pull gesture.
         */
        void onRefreshStart();

        /**
         * The content was dragged upwards.
         */
        void onScrollUp();
    }

    private Callback callback;

    private CharSequence refreshPushText;

    private final int touchSlop;

    private float downY;

    private boolean scrollUpReported;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * SwipeRefreshLayout takes no default style, so defStyleAttr is not used.
     */
    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
        if (callback == null) {
            setOnRefreshListener(null);
            return;
        }
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                callback.onRefreshStart();
                if (!callback.needToWait()) {
                    setRefreshing(false);
                }
            }
        });
    }

    /**
     * Sets the text the kit shows under the pull indicator (e.g. the last update time).
     */
    public void setRefreshPushText(CharSequence text) {
        this.refreshPushText = text;
    }

    /**
     * Ends the refresh: the indicator goes away.
     */
    public void notifyRefreshStatusEnd() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callback != null && !callback.isEnabled() && !isRefreshing()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                scrollUpReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (callback != null && !scrollUpReported && downY - ev.getY() > touchSlop) {
                    scrollUpReported = true;
                    callback.onScrollUp();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
