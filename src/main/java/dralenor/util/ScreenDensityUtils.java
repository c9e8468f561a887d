/*
 * Compares the device's current density and font scale with the initial display density to tell
 * whether display zoom or large fonts are active. The initial display density is read from the
 * window manager service by reflection. getDefaultDisplayDensity returns 0 on any handled
 * reflection failure, and each caller treats 0 as unknown and falls back to a constant or false.
 * normalizeFontScale also records the first font-scale ratio it sees in a shared static field.
 */
package dralenor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Screen Density Utils
 *
 */
public class ScreenDensityUtils {

    public static final String TAG = "l0";

    public static final float LARGE_FONT_SCALE = 1.1f;

    /**
     * Set once, by the first normalizeFontScale call, to 1 / fontScale (fontScale 1.25 gives 0.8);
     * later calls keep that first value.
     */
    public static Float fontScaleRatio;

    public static final float DEFAULT_SCALED_DENSITY = 3.25f;

    /**
     * 关闭显示缩放后，屏幕分辨率对应的默认的densityDpi
     *
     * @return DisplayDensity dp
     */
    public static final int getDefaultDisplayDensity() {
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Method getWms = wmg.getMethod("getWindowManagerService");
            getWms.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object wms = getWms.invoke(wmg);
            Method gidd = wms.getClass().getMethod("getInitialDisplayDensity",
                    new Class[]{Integer.TYPE});
            gidd.setAccessible(true);
            // Queries display 0, the default display, and expects a boxed Integer back; any other
            // result is reported as 0.
            Object ret = gidd.invoke(wms, new Object[]{0});
            if (!(ret instanceof Integer)) {
                return 0;
            }
            int displayDensity = (Integer) ret;
            Logger2.info(TAG, "getDefaultDisplayDensity : " + displayDensity);
            return displayDensity;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger2.info(TAG, "getDefaultDisplayDensity reflect error");
            return 0;
        }
    }

    /**
     * get the display and  real density ratio for correcting, equaling Index variable
     *
     * @param context Context
     * @return index
     */
    public static float getDefaultScaledDensity(Context context) {
        if (context == null) {
            return DEFAULT_SCALED_DENSITY;
        }
        Resources res = context.getResources();
        int defDisplay = ScreenDensityUtils.getDefaultDisplayDensity();
        if (defDisplay == 0) {
            Logger2.info(TAG, "getDefaultScaledDensity failed as defDisplay is 0");
            return DEFAULT_SCALED_DENSITY;
        }
        float density = ((float) res.getConfiguration().densityDpi) / defDisplay;
        float fontScale = res.getConfiguration().fontScale;
        // Removes font scale and zoom from scaledDensity: with scaledDensity 3.25, fontScale 1.0,
        // densityDpi 520 and an initial density of 480, the result is 3.25 / 1.0 / (520 / 480) =
        // 3.0.
        float defaultScaledDensity = res.getDisplayMetrics().scaledDensity / fontScale / density;
        Logger2.info(TAG, "getDefaultScaledDensity = " + defaultScaledDensity);
        return defaultScaledDensity;
    }

    /**
     * 设定字体大小不变
     *
     * @param res Resources
     * @return 传入的Resources
     */
    public static Resources normalizeFontScale(Resources res) {
        Configuration config = res.getConfiguration();
        if (fontScaleRatio == null) {
            fontScaleRatio = 1 / config.fontScale;
        }


        // Only a scale above 1.1 counts, so exactly 1.1 is left alone; the whole configuration is
        // then replaced with defaults, not just fontScale, and the same Resources object is
        // returned.
        if (isLargeFontScale(config)) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 显示缩放校验, 判断是否开启了显示缩放功能
     *
     * @param context Context
     * @return isDisplayScaleChanged
     */
    public static final boolean isDisplayScaleChanged(Context context) {
        if (context == null) {
            return false;
        }

        int defaultDisplayDensity = getDefaultDisplayDensity();
        if (defaultDisplayDensity == 0) {
            return false;
        }
        Resources res = context.getResources();
        int currentDisplayDensity = res.getConfiguration().densityDpi;
        float fontScale = res.getConfiguration().fontScale;
        Configuration configDefault = new Configuration();
        configDefault.setToDefaults();
        // True when zoom has raised the density above its initial value (480 to 520, say) or any
        // font scale above 1.0 is set; a failed reflection lookup gives false.
        return defaultDisplayDensity < currentDisplayDensity || fontScale > 1;
    }

    /**
     * 判断一个Context的configuration的FontScale是否为大字体.
     *
     * @param configuration Configuration
     * @return 是否大于默认值
     */
    public static boolean isLargeFontScale(Configuration configuration) {
        return configuration.fontScale > LARGE_FONT_SCALE;
    }

}
