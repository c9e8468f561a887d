/*
 * Resizes a content view so it stays above the soft keyboard and tells a listener whether the
 * keyboard is showing. Constructing it registers a global layout listener on the view. On each
 * layout pass it measures the visible window height, and when that differs from the last measured
 * value it sets the view's height and requests a new layout. unregister removes the listener to
 * stop the callbacks.
 */
package support.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.device.NavBarUtils;

/**
 * 软键盘调整工具
 */
public class KeyboardAdjuster {
    public static final String KEYBOARD_LOG_TAG = "AndroidBug5497";

    public Activity activity;

    public View contentView;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * Starts at 0, so the first layout pass always runs the adjustment.
     */
    public int lastVisibleHeight;

    public KeyboardAdjuster.KeyboardListener listener;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static KeyboardAdjuster attach(Activity activity, View contentView, KeyboardAdjuster.KeyboardListener listener) {
        return new KeyboardAdjuster(activity, contentView, listener);
    }

    public KeyboardAdjuster(Activity activity, View contentView, KeyboardAdjuster.KeyboardListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.contentView = contentView;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardAdjuster.this.adjustLayout();
            }
        };

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // adjustLayout changes this same LayoutParams object in place, so the view must already
        // have params when the adjuster is constructed.
        this.layoutParams = this.contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect visibleRect = new Rect();
        Activity activity1 = activity;
        if (activity1 != null) {
            activity1.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        }
        int visibleHeight = visibleRect.top;

        Rect frameRect = new Rect();
        if (contentView != null) {
            contentView.getWindowVisibleDisplayFrame(frameRect);
        }

        // Returns the height of the visible display frame, plus the decor view's top offset on API
        // 19 and above. For example, a frame from 80 to 1280 with a top of 80 gives 1280.
        return Build.VERSION.SDK_INT >= 19 ? frameRect.bottom - frameRect.top + visibleHeight : frameRect.bottom - frameRect.top;
    }

    private void adjustLayout() {
        int visibleHeight = this.computeVisibleHeight();
        if (visibleHeight != this.lastVisibleHeight) {
            int rootViewHeight = this.contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            boolean bottomState;
            // A gap larger than a quarter of the root height is taken as the keyboard. With a 2000
            // px root and 1200 px visible, 800 > 500, so the view shrinks to 1200. Smaller gaps
            // fall to the else branch.
            if (heightDifference > rootViewHeight / 4) {
                this.layoutParams.height = rootViewHeight - heightDifference;
                bottomState = true;
                if (this.listener != null) {
                    this.listener.onKeyboardChanged(bottomState);
                }
            } else {
                // When the gap is non-zero and the device has a navigation bar, the bar's height
                // is subtracted. With no gap, the view gets the full root height.
                int adjustHeight = NavBarUtils.hasNavigationBar(activity) && heightDifference != 0 ? NavBarUtils.getNavigationBarHeight(activity) : 0;
                this.layoutParams.height = rootViewHeight - adjustHeight;
                bottomState = false;
                if (this.listener != null) {
                    this.listener.onKeyboardChanged(bottomState);
                }
            }

            if (this.contentView != null) {
                this.contentView.requestLayout();
            }

            this.lastVisibleHeight = visibleHeight;
        }

    }

    public void unregister() {
        Log.i(KEYBOARD_LOG_TAG, "start remove " + System.currentTimeMillis());
        if (this.contentView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            }
        }
        Log.i(KEYBOARD_LOG_TAG, "end remove " + System.currentTimeMillis());
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean keyboardVisible);
    }
}
