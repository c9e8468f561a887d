/*
 * Adjusts an activity's status bar and related window insets. Each entry point picks an approach
 * by Android API level, using the Lollipop or KitKat helpers or window flags, and only logs on
 * older releases. It also converts dp to pixels and pads the content view below the status bar.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util2.Logger2;
import dralenor.util.CommonUtil;

/**
 * SDK大于21，可透明状态栏setStatusBarColor
 */
public class StatusBarUtils {
    public static final String TAG = "Eyes";

    /**
     * 根据手机的分辨率从dp的单位 转成为px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // Uses the context's display density. The float result is truncated by the cast, so 10 dp
        // at density 2.75 gives 27.5, which becomes 27 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static void setStatusBarPadding(Activity activity, int paddingTop) {
        Window window = activity.getWindow();
        // The content view is looked up once for the type check and again for the cast. Left,
        // right and bottom padding are reset to 0, not kept.
        if (window.findViewById(Window.ID_ANDROID_CONTENT) instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            viewGroup.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * statusColor is a color value passed to the helpers. Below KitKat the call only logs and the
     * bar is left unchanged.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipop.setStatusBarColor(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKat.setStatusBarColor(activity, statusColor);
        } else {
            Logger2.debug(TAG, "setStatusBarColor");
        }
    }

    /**
     * Unlike setStatusBarColor, statusColor here is a color resource id, resolved through getColor
     * on API 23 and later.
     */
    public static void setStatusBarColorFlags(Activity activity, int statusColor) {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            Window window = activity.getWindow();
            // Let the window draw the system bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
            // Flags are OR-ed into the existing visibility and never cleared. Switching between
            // dark and light mode on the same window therefore keeps the flags from the other
            // branch.
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            if (CommonUtil.isDarkMode()) {
                // In dark mode the layout extends under the status and navigation bars, so content
                // can be drawn behind them.
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                // In light mode the bars are asked to draw dark icons so they stay visible on a
                // light background.
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        } else {
            // Before API 23 the requested color is ignored: the bar is made non-translucent and
            // set to white.
            StatusBarUtils.setTranslucentStatusBar(activity, false);
            StatusBarUtils.setStatusBarColor(activity,
                    activity.getResources().getColor(android.R.color.white));
        }
    }

    public static void setDefaultStatusBar(Activity activity) {
        StatusBarUtils.setTranslucentStatusBar(activity, false);
    }

    /**
     * On KitKat the on argument is not passed to the helper.
     */
    public static void setTranslucentStatusBar(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipop.setTranslucentStatusBar(activity, on);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKat.setTranslucentStatusBar(activity);
        } else {
            Logger2.debug(TAG, "translucentStatusBar");
        }
    }
}
