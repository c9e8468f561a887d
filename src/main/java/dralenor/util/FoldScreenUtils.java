package dralenor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hihonor.lib.base.app.BaseApplication;

import device.identity.SystemPropertyReader;
import listener.picker.GenericValueListener;
import app.util2.Logger2;

/**
 * Tool for folding screen
 *
 */
public class FoldScreenUtils {
    public static final String FOLD_SCREEN_STATE_KEY = "hn_fold_screen_state";

    public static final int FOLD_SCREEN_STATE_ERROR = 0;

    public static final int FOLD_SCREEN_STATE_UNFOLD = 1;

    public static final int FOLD_SCREEN_STATE_VICE_FOLD = 2;

    public static final int FOLD_SCREEN_STATE_TOTAL_FOLD = 3;

    public static final String TAG = "FoldScreenUtils";

    public static final double MIN_SQUARE_RATIO = 0.75;

    public static final double MAX_SQUARE_RATIO = 1.33;

    public static final int RATIO_PRECISION = 100;

    public static final int DEFAULT_FOLD_SCREEN_STATE = 0;

    public static final float FOLD_ASPECT_THRESHOLD = 1.2f;

    /**
     * Listener onConfigurationChanged when notify Fold ScreenMode
     *
     * @param context  AC name
     * @param config   AC config
     * @param listener AC listener
     */
    public static void notifyFoldScreenMode(Context context, Configuration config,
                                            GenericValueListener<Boolean> listener) {
        if (isFoldScreenDevice(context) && listener != null) {
            // 屏幕发送变化后，通知注册了监听器的Activity
            listener.onValueChanged(isFoldScreenMode(config, context));
        }
    }

    /**
     * Get fold screen state, this value is obtained from system setting.
     *
     * @param context context
     * @return FOLD_SCREEN_STATE_UNFOLD = 1 : UNFOLD.</br>
     * FOLD_SCREEN_STATE_VICE_FOLD = 2 : VICE FOLD.</br>
     * FOLD_SCREEN_STATE_TOTAL_FOLD = 3 : TOTAL FOLD.</br>
     * FOLD_SCREEN_STATE_ERROR :ERROR.</br>
     */
    public static int getFoldScreenState(Context context) {
        // A null context and an absent setting both give 0, the same value as
        // FOLD_SCREEN_STATE_ERROR.
        if (context == null) {
            return DEFAULT_FOLD_SCREEN_STATE;
        }
        return Settings.Global.getInt(context.getContentResolver(), FOLD_SCREEN_STATE_KEY,
                DEFAULT_FOLD_SCREEN_STATE);
    }

    /**
     * Determine whether the device has a folding screen
     *
     * @param context Context
     * @return isFoldScreenDevice true:yes;false:no
     */
    public static boolean isFoldScreenDevice(Context context) {
        if (context == null) {
            return false;
        }
        // If any one of the three properties is non-empty, the device counts as foldable.
        String prop1 = SystemPropertyReader.getString("msc.config.fold_disp", "");
        String prop2 = SystemPropertyReader.getString("ro.config.hw_fold_disp", "");
        String prop3 = SystemPropertyReader.getString("persist.sys.fold.disp.size", "");
        return !TextUtils.isEmpty(prop1) || !TextUtils.isEmpty(prop2) || !TextUtils.isEmpty(prop3);
    }

    /**
     * Determine whether the device is a flip device. It checks the manufacturer
     * and whether the system feature "com.hihonor.hardware.sensor.flip" exists.
     *
     * @param context Context
     * @return isFlipDevice true:yes;false:no
     */
    public static boolean isFlipDevice(Context context) {
        if (context == null) {
            return false;
        }
        // Needs both an HONOR manufacturer and the flip sensor feature.
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager() != null
                && context.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.flip");
    }

    /**
     * Returns whether it is currently in folding mode.
     *
     * @param config  config
     * @param context context
     * @return true folding mode | false not in folding mode
     */
    public static boolean isFoldScreenMode(Configuration config, Context context) {
        // HUAWEI-branded devices skip the foldable-device check. They use only the height-to-width
        // ratio of the app's stored screen size, and a ratio below 1.2 counts as folding mode.
        if ("HUAWEI".equals(Build.BRAND)) {
            int h = BaseApplication.getInstance().getScreenHeight();
            int w = BaseApplication.getInstance().getScreenWidth();
            Logger2.info(TAG, " onConfigurationChanged changeRiskUI = " + h);
            Logger2.info(TAG, " onConfigurationChanged changeRiskUI = " + w);
            float d = ((float) CommonUtil.pxToDp(context, h)) / 1f
                    / ((float) CommonUtil.pxToDp(context, w));
            Logger2.info(TAG, " onConfigurationChanged = " + d);
            return d < FOLD_ASPECT_THRESHOLD;
        }

        // Other devices must report a fold display property first.
        if (!isFoldScreenDevice(context)) {
            return false;
        }
        int screenWidth;
        int screenHeight;
        if (config == null) {
            // Without a Configuration the pixel size is used. The ratio has no unit, so pixels and
            // dp compare the same way.
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = config.screenWidthDp;
            screenHeight = config.screenHeightDp;
        }
        // A zero width or height returns false instead of dividing by zero.
        if (screenWidth != 0 && screenHeight != 0) {
            float width = screenWidth;
            float height = screenHeight;
            // The ratio is rounded to two decimals before the open-interval check. Example: 700 ×
            // 840 dp gives 1.2, which lies inside 0.75–1.33, so a near-square screen counts as
            // folding mode.
            double wHpercent = Math.round((height / width) * RATIO_PRECISION) / (float) RATIO_PRECISION;
            return wHpercent > MIN_SQUARE_RATIO && wHpercent < MAX_SQUARE_RATIO;
        }
        return false;
    }
}
