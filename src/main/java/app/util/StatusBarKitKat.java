/*
 * Colours the status bar by making it translucent and placing a plain view under it, found again
 * by its tag. setTranslucentStatusBar removes that view so content shows through. Calls work on
 * the activity's window and decor view and may be repeated in any order.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring on KitKat, where the bar can only be made translucent: a view of the
 * status bar's height is laid under it in the colour wanted. Also gives the status bar height.
 */
public class StatusBarKitKat {
    private static final String TAG_FAKE_STATUS_BAR = "statusBarKitKatView";

    /**
     * The system's status_bar_height dimension, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 for an unknown resource, hence the test.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Looking up the tag first makes repeated calls recolour one view instead of adding
        // another.
        View statusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_FAKE_STATUS_BAR);
            // Appended last to the decor view with the bar's height, so it is drawn over the top
            // strip of content behind the translucent bar.
            decorView.addView(statusBarView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(statusColor);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (statusBarView != null) {
            decorView.removeView(statusBarView);
        }
    }
}
