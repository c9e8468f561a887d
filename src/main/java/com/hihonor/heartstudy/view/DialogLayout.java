/*
 * Caps this layout's measured height at a limit computed once in the constructor from the display
 * height and the system bar heights. The normal LinearLayout measurement then runs with the capped
 * spec. getScreenHeight and getBarHeight are used only by the constructor, so later display
 * changes don't update the limit.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util2.Logger2;

/**
 * LinearLayout whose height is capped at 90% of the screen height minus the status and navigation bars.
 */
public class DialogLayout extends LinearLayout {
    private static final String TAG = DialogLayout.class.getSimpleName() + "_";
    private static final float SCALE_FACTOR = 0.9F;
    private static final int DEFAULT_HEIGHT = 360;
    
    /**
     * Replaced in the constructor. For example, a 2400-pixel display with a 100-pixel status bar
     * and a 130-pixel navigation bar gives (2400 - 230) * 0.9 = 1953.
     */
    private float maxHeight = 360F;

    public DialogLayout(Context context) {
        this(context, null);
    }

    public DialogLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = (getScreenHeight() - getBarHeight()) * SCALE_FACTOR;
    }

    private int getBarHeight() {
        // Without a context, no bar height is subtracted.
        if (getContext() == null) {
            Logger2.warn(TAG, "getNavigationBarHeight context is null");
            return 0;
        }
        Resources resources = getContext().getResources();
        if (resources == null) {
            Logger2.warn(TAG, "getNavigationBarHeight resources is null");
            return 0;
        }
        // Both heights come from the platform's dimen resources, looked up by name in the android
        // package.
        int statusresourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(statusresourceId);
        Logger2.info(TAG, "statusBarHeight:" + statusBarHeight);
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight = getResources().getDimensionPixelSize(resourceId);
        Logger2.info(TAG, "navBarHeight:" + navBarHeight);
        int height = statusBarHeight + navBarHeight;
        Logger2.info(TAG, "getNavigationBarHeight height:" + height);
        return Math.max(height, 0);
    }

    private int getScreenHeight() {
        if (getContext() == null) {
            Logger2.warn(TAG, "getScreenHeight context is null");
            // Falls back to 360 pixels, which gives a limit of 324 when the bar height is also 0.
            return DEFAULT_HEIGHT;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Uses heightPixels from the default display's metrics.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        Logger2.info(TAG, "getNavigationBarHeight height:" + height);
        return height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is clamped and the mode is kept. With the example limit, an EXACTLY 2200
        // spec becomes EXACTLY 1953, while sizes at or below the limit pass through unchanged. The
        // cast truncates any fractional limit.
        heightSize = heightSize <= maxHeight ? heightSize : (int) maxHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

}
