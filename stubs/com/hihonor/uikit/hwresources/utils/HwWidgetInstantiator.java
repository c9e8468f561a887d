// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: picks the
// device variant of a widget class (the phone variants live in com.hihonor.uikit.phone.*) and
// creates it through its (Context) constructor.
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Constructor;

public final class HwWidgetInstantiator {
    public static final int TYPE_PHONE = 1;

    public static final int TYPE_TABLET = 2;

    public static final int TYPE_TV = 4;

    public static final int TYPE_WATCH = 8;

    private static final String TAG = "HwWidgetInstantiator";

    private static final String UIKIT_PACKAGE = "com.hihonor.uikit.";

    private HwWidgetInstantiator() {
    }

    /**
     * The type of this device if the widget supports it (supportedTypes is a mask of TYPE_*),
     * else defaultType.
     */
    public static int getCurrentType(Context context, int supportedTypes, int defaultType) {
        if (context == null) {
            return defaultType;
        }
        Configuration configuration = context.getResources().getConfiguration();
        int type;
        switch (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) {
            case Configuration.UI_MODE_TYPE_TELEVISION:
                type = TYPE_TV;
                break;
            case Configuration.UI_MODE_TYPE_WATCH:
                type = TYPE_WATCH;
                break;
            default:
                type = configuration.smallestScreenWidthDp >= 600 ? TYPE_TABLET : TYPE_PHONE;
                break;
        }
        return (supportedTypes & type) != 0 ? type : defaultType;
    }

    /**
     * Class name of the widget's variant for the type; only phone variants exist, other types use
     * the class itself.
     */
    public static String getDeviceClassName(Context context, Class<?> widgetClass, int type) {
        String name = widgetClass.getName();
        if (type == TYPE_PHONE && name.startsWith(UIKIT_PACKAGE)) {
            return UIKIT_PACKAGE + "phone." + name.substring(UIKIT_PACKAGE.length());
        }
        return name;
    }

    /**
     * A new instance of className, or of fallback when that class can't be made; null if neither.
     */
    public static Object instantiate(Context context, String className, Class<?> fallback) {
        try {
            return newInstance(context, Class.forName(className));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "instantiate " + className + " failed: " + e.getClass().getSimpleName());
        }
        try {
            return fallback == null ? null : newInstance(context, fallback);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "instantiate " + fallback.getName() + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    private static Object newInstance(Context context, Class<?> clazz) throws ReflectiveOperationException {
        Constructor<?> constructor = clazz.getConstructor(Context.class);
        return constructor.newInstance(context);
    }
}
