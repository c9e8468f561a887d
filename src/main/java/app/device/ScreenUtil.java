/*
 * Converts between dp and pixels, measures the screen, and derives grid margins, paddings and view
 * widths from the configuration's width in dp. The conversions use the static density, which stays
 * zero until initScreenMetrics runs, so that call must come first. Width in dp picks one of three
 * bands, below 600, below 840 and the rest, each with its own column count and outer margin.
 * Device-type checks read a build property through SystemPropertyUtil.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.layout.grid.GridMetrics;

public class ScreenUtil {
    public static final String TAG = "ScreenUtil";

    /**
     * Pixel sizes cached by initScreenMetrics; zero means not yet read.
     */
    public static int screenWidth = 0;

    public static int screenHeight = 0;

    /**
     * Pixels per dp; zero before initScreenMetrics, which makes dpToPx return 0.
     */
    public static double density;

    /**
     * Exclusive bounds on the rounded height-to-width ratio tested by isSquareScreen.
     */
    public static final double MIN_RATIO = 0.75d;

    public static final double MAX_RATIO = 1.33d;
    
    public static final int SMALL_WIDTH_DP = 320;

    public static final int MEDIUM_WIDTH_DP = 600;
    
    public static final int LARGE_WIDTH_DP = 840;

    public static final int PERCENT_BASE = 100;

    public static final int ZERO_VALUE = 0;

    /**
     * dpToPx
     */
    public static int dpToPx(float dp){
        // Adds 0.5 before truncating to round positive values: with density 2.75, 10dp gives 27.5
        // + 0.5, truncated to 28 px.
        return (int) (dp * density + 0.5);
    }
    /**
     * get screen width or height
     *
     * @param context current context
     */
    public static int getScreenSize(Context context, boolean isWidth) {
        // Returns 0 for a null context or when the window service is not a WindowManager.
        if (context == null) {
            return ZERO_VALUE;
        }
        Object wmObject = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(wmObject instanceof WindowManager)) {
            return ZERO_VALUE;
        }
        // From API 30 the maximum window bounds from WindowManager are used; earlier versions read
        // the resource display metrics instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect winBounds = ((WindowManager) wmObject).getMaximumWindowMetrics().getBounds();
            if (isWidth) {
                return winBounds.width();
            }
            return winBounds.height();
        }
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        if (isWidth) {
            return outMetrics.widthPixels;
        }
        return outMetrics.heightPixels;
    }

    public static int contextGridMargin(Context context) {
        if (context == null) {
            return -1;
        }
        return configGridMargin(context.getResources().getConfiguration());
    }

    public static int configGridMargin(Configuration config) {
        // Each band passes its own value to calcGridValue and converts the dp result to pixels:
        // for 700dp the middle band passes 3, measured on an 8-column grid.
        if (config.screenWidthDp < MEDIUM_WIDTH_DP) {
            return dpToPx((float) calcGridValue(config, 2));
        } else if (config.screenWidthDp < LARGE_WIDTH_DP) {
            return dpToPx((float) calcGridValue(config,
                    3));
        } else {
            return dpToPx((float) calcGridValue(config,
                    4));
        }
    }

    public static int contextGridPadding(Context context) {
        if (context == null) {
            return -1;
        }
        return configGridPadding(context.getResources().getConfiguration());
    }
    public static int configGridPadding(Configuration config) {
        // Same bands as configGridMargin with twice its values, 4, 6 and 8.
        if (config.screenWidthDp < MEDIUM_WIDTH_DP) {
            return dpToPx((float) calcGridValue(config, 4));
        } else if (config.screenWidthDp < LARGE_WIDTH_DP) {
            return dpToPx((float) calcGridValue(config,
                    6));
        } else {
            return dpToPx((float) calcGridValue(config,
                    8));
        }
    }

    public static int calcGridValue(Configuration config, int value) {
        // Null gives -1; otherwise builds a grid of 4, 8 or 12 columns with outer margin 24, 32 or
        // 48 dp, a constant second argument of 12, and measures value against the current width in
        // dp.
        if (config == null) {
            return -1;
        }
        int columns, margin;
        if (config.screenWidthDp < 600) {
            columns = 4;
            margin = 24;
        } else if (config.screenWidthDp < 840) {
            columns = 8;
            margin = 32;
        } else {
            columns = 12;
            margin = 48;
        }

        return new GridMetrics(columns, 12, margin).measureExtent(config.screenWidthDp, value);
    }

    /**
     * init screen width, height and density
     *
     * @param context current context
     */
    public static void initScreenMetrics(Context context) {
        // if hasn't initialized, init again
        if (screenWidth == 0 || screenHeight == 0) {
            // Once both sizes are nonzero later calls change nothing, so sizes read here are kept
            // even after the display changes, for example on rotation.
            density = context.getResources().getDisplayMetrics().density;
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        int orientation = resources.getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The device is tablet
     *
     * @return true if it is tablet
     */
    public static boolean isTablet() {
        // The empty default makes a device whose property cannot be read count as neither tablet
        // nor default.
        return "tablet".equals(SystemPropertyUtil.SystemPropertyInvoker.getPropertyOrDefault(
                "ro.build.characteristics", ""));
    }

    /**
     * The device has the default build characteristics
     *
     * @return true if it is a default device
     */
    public static boolean isDefaultDevice() {
        return "default".equals(SystemPropertyUtil.SystemPropertyInvoker.getPropertyOrDefault(
                "ro.build.characteristics", ""));
    }

    /**
     * The screen is nearly a square
     *
     * @param context The context
     * @return true if this is nearly a square
     */
    public static boolean isSquareScreen(Context context) {
        if (context == null) {
            return false;
        }
        int width = getScreenSize(context, true);
        int height = getScreenSize(context, false);
        if (width == 0 || height == 0) {
            return false;
        }

        // Rounds height over width to two decimals: 1600 wide by 2000 high gives 1.25, inside the
        // bounds; 1080 by 2340 gives 2.17, outside; exactly 0.75 is excluded.
        double ratio = Math.round((float) height / width * PERCENT_BASE) / (float) PERCENT_BASE;
        return ratio > MIN_RATIO && ratio < MAX_RATIO;
    }

    /**
     * px to dp compat
     *
     */
    public static int pxToDpCompat(float px) {
        // Divides by density, so initScreenMetrics must run first; pxToDp below computes the same
        // rounded value.
        return (int) (px / density + 0.5);
    }

    public static int pxToDp(float px) {
        return (int) (px / density + 0.5);
    }

    /**
     * Update view width from the screen width
     */
    public static void updateViewWidth(Context context, View view) {
        if (view == null || context == null) {
            Log.i(TAG, "context or view is null. update view width cancel");
            return;
        }

        Configuration configuration = context.getResources().getConfiguration();
        applyViewWidth(configuration, view);
    }

    public static void applyViewWidth(Configuration configuration, View view) {
        if (view == null || configuration == null) {
            Log.i(TAG, "configuration or view is null. update view width cancel");
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int parentWidth = configuration.screenWidthDp;
        int margin = 24;
        int width;
        // Each band removes its outer margins and scales the content width with integer division.
        // For 700dp: 700 - 64 = 636, (636 - 168) / 8 = 58, times 6 plus 120 gives 468dp, so the
        // final width is dpToPx(468) + dpToPx(112). For 360dp it is dpToPx(312) + dpToPx(96); for
        // 1000dp, (904 - 264) / 12 = 53, giving dpToPx(592) + dpToPx(144).
        if (parentWidth < MEDIUM_WIDTH_DP) {
            width = dpToPx(parentWidth - 48);
        } else if (parentWidth < LARGE_WIDTH_DP) {
            margin = 32;
            parentWidth -= 64;
            width = dpToPx((parentWidth - 168) / 8 * 6 + 120);
        } else {
            parentWidth -= 96;
            width = dpToPx((parentWidth - 264) / 12 * 8 + 168);
            margin = 48;
        }
        // content width plus both margins and a further 48dp
        params.width = width + dpToPx(margin * 2 + 48);
        // Setting the params again requests a layout pass, so the new width takes effect.
        view.setLayoutParams(params);
    }
}
