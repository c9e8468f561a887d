/*
 * Static helpers for an Android screen: version lookups cached in static fields, locale and device
 * strings, screen width with safe-area trimming, status bar styling, network and install checks,
 * and text styling. Each version getter calls its update method first. That method fills the
 * static fields on the first call and returns early afterwards, so all later callers share the
 * first result. The screen-width helpers pick resource metrics or real display metrics depending
 * on isInMagicWindow, and getRing may then trim the width. initScreenType uses the two class-name
 * constants through reflection to classify the display cutout and reports the result to a
 * ScreenTypeCallback.
 */
package com.hihonor.membercard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import lib.framework.util.reflect.ReflectUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public class ToolsUtil {

    /**
     * Chosen once at class load by a device-property check. initScreenType loads this class by
     * name, so if the name does not resolve, Class.forName throws and the callback receives type
     * 1.
     */
    public static final String CLASS_NAME_LAYOUTPARAMSEX =
            DevicePropUtil.INSTANCE.isMagicUI6AndAbove() ? "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx"
                    : "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";


    /**
     * Chosen by the same check as CLASS_NAME_LAYOUTPARAMSEX, so both reflected classes share a
     * package prefix; initScreenType looks up getSafeInsets on this class.
     */
    public static final String CLASS_NAME_DISPLAYSIDEREGION =
            DevicePropUtil.INSTANCE.isMagicUI6AndAbove() ? "com.hihonor.android.view.DisplaySideRegionEx"
                    : "com.huawei.android.view.DisplaySideRegionEx";


    public static final String NARROW_SCREEN = "NarrowScreen";

    public static final String MIDDLE_SCREEN = "MiddleScreen";

    public static final String WIDE_SCREEN = "WideScreen";


    /**
     * Package queried by updateMyHonorVersionCode; the result is cached in the two fields below.
     */
    public static final String MYHONOR_APP_NAME = "com.hihonor.phoneservice";

    /**
     * Stays 0 until updateMyHonorVersionCode runs, and is set to 0 when that package cannot be
     * found.
     */
    public static int sMyHonorVersionCode;

    /**
     * Null means not looked up yet. Once it is non-null, holding either a version name or an empty
     * string, updateMyHonorVersionCode does no further lookups.
     */
    public static String sMyHonorVersionName;

    public static int sAppVersionCode;

    /**
     * Acts as the loaded flag for updateVersionInfo: it is null until the first successful call,
     * then holds a name or an empty string.
     */
    public static String sAppVersionName;


    /**
     * The first call triggers one package lookup and later calls reuse it; returns 0 if the app's
     * own package could not be found.
     */
    public static int getVersionCode(Context context) {
        updateVersionInfo(context);
        return sAppVersionCode;
    }

    /**
     * 圆角控件
     *
     * @param view   控件
     * @param radius 圆角度
     */
    public static void clipRoundRectView(View view, final float radius) {
        // A null view or a negative radius leaves the view untouched; a radius of 0 still turns on
        // clipping, with square corners.
        if (view != null && !(radius < 0)) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle is rebuilt from the current size on each outline request, so
                    // the rounding follows later size changes.
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
                }
            });
        }
    }

    /**
     * 更新app版本信息
     */
    public static void updateVersionInfo(Context context) {
        // The name doubles as the loaded flag. Because the fields are static, one result serves
        // every caller for the life of the process.
        if (sAppVersionName != null) {
            return;
        }
        try {
            PackageInfo info;
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sAppVersionName = info.versionName;
            sAppVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Set to an empty string rather than null so that the early return above also stops
            // retries after a failed lookup.
            sAppVersionName = "";
            sAppVersionCode = 0;
        }
    }

    /**
     * Uses the system display density, not a Context's. Adding 0.5 before truncating rounds to the
     * nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * @param context 上下文
     * @return String
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取深色模式状态
     *
     * @param context context
     * @return boolean
     */
    public static boolean getDarkModeStatus(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Masking uiMode keeps only the night bits, so other bits such as the UI type do not
            // affect the comparison.
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return mode == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            MyLogUtil.sErr(e);
            // Any failure while reading the configuration is logged and treated as light mode.
            return false;
        }
    }

    public static int getIntValue(String intValue) {
        try {
            // Null, empty and non-numeric text all yield 0, so a parsed "0" looks the same as a
            // failure; for example "12" gives 12 and "12a" gives 0.
            return TextUtils.isEmpty(intValue) ? 0 : Integer.parseInt(intValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取当前语言
     *
     * @return l-c
     */
    public static String getLanguage() {
        // Joins language and country with a hyphen, e.g. zh and CN give zh-CN; when there is no
        // country the result ends in a bare hyphen.
        return getSystemLanguage() + "-" + getSystemCountry();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前MyHonor版本码
     *
     * @return int
     */
    public static int getMyHonorVersionCode(Context context) {
        // The first call queries the package manager. Later calls return the cached value even if
        // the package was installed or updated in the meantime.
        updateMyHonorVersionCode(context);
        return sMyHonorVersionCode;
    }

    /**
     * 获取当前MyHonor版本名
     *
     * @return String
     */
    public static String getMyHonorVersionName(Context context) {
        updateMyHonorVersionCode(context);
        return sMyHonorVersionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取当前屏幕设置的显示模式下安全区范围的尺寸
     *
     * @param context 上下文
     * @param size    规定区域
     * @return int
     */
    public static int getRing(Context context, int size) {
        int i = Build.VERSION.SDK_INT;
        // Safe insets are consulted only above API 28; on older releases the size is returned
        // unchanged.
        if (i > 28) {
            Rect rect = HwDisplaySizeUtil.getDisplaySafeInsets();
            // In portrait, a side inset on either edge takes 16 dp off the size, e.g. 1080 px at
            // density 3 becomes 1080 - 48 = 1032. In landscape, or with no side inset, the input
            // is returned as is.
            if (isScreenPortrait(context) && (rect.left > 0 || rect.right > 0)) {
                size -= dp2px(16);
            }
        }
        return size;
    }

    @SuppressLint("MissingPermission")
    public static String getSN() {
        String serialNo = "";
        try {
            // Reads the property through reflection on SystemProperties.get(String). If the
            // reflection itself throws, the outer catch logs it and the empty string is kept, with
            // no fallback.
            String serialProp = "ro.serialno";
            serialNo = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, serialProp);
            if (TextUtils.isEmpty(serialNo)) {
                // Falls back to the build serial when the property is empty.
                serialNo = Build.SERIAL;
            }
            String unknown = "unknown";
            // From Android O, getSerial is tried when nothing usable has been found. Without the
            // required permission it throws SecurityException, which is logged and leaves the
            // earlier value in place.
            if ((TextUtils.isEmpty(serialNo) || unknown.equals(serialNo)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    serialNo = Build.getSerial();
                } catch (SecurityException e) {
                    MyLogUtil.e(e);
                }
            }
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
        // Null is mapped to an empty string, so the result is never null.
        return serialNo != null ? serialNo : "";
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenWidth(Context context) {
        // In that mode the width comes from the context's resource metrics. Otherwise it comes
        // from the default display's real metrics, which include areas covered by system bars.
        if (isInMagicWindow(context)) {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            return metric.widthPixels;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        }
    }

    /**
     * 获取有安全区屏幕宽度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenWidthCurve(Context context) {
        // Chooses the width source the same way as getScreenWidth, then getRing trims 16 dp in
        // portrait when side insets exist.
        if (isInMagicWindow(context)) {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            return getRing(context, metric.widthPixels);
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return getRing(context, metrics.widthPixels);
        }
    }

    /**
     * 获取当前设备国家
     *
     * @return system Country
     */
    public static String getSystemCountry() {
        // From Android N the first entry of the system locale list is used; earlier releases fall
        // back to the JVM default locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem()
                .getConfiguration().getLocales().get(0) : Locale.getDefault();
        return locale.getCountry();
    }

    public static String getSystemLanguage() {
        // Uses the same locale choice as getSystemCountry, so getLanguage joins parts of the same
        // locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem()
                .getConfiguration().getLocales().get(0) : Locale.getDefault();
        return locale.getLanguage();
    }


    public static SpannableString getTextSizeTypefaceSpan(String text, String matchString, int textSize) {
        SpannableString spannableString = new SpannableString(text);
        try {
            // If matchString is absent, indexOf returns -1 and setSpan throws; the exception is
            // logged and the string is returned with no spans. A null text throws before the try
            // block.
            int start = text.indexOf(matchString);
            int end = start + matchString.length();
            int spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // The size is in dp because the second argument is true. Both spans cover only the
            // first match.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, spanFlag);
            spannableString.setSpan(new TypefaceSpan("HwChinese-medium"), start, end, spanFlag);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
        return spannableString;
    }

    /**
     * 获取app版本名
     */
    public static String getVersion(Context context) {
        // Unlike updateVersionInfo, this queries the package manager on every call and leaves the
        // cached fields untouched.
        String versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLogUtil.e("Failed to obtain app version name");
            versionName = "";
        }
        return versionName;
    }

    public static void initScreenType(Activity activity, ScreenTypeCallback callback) {
        // Replaces any existing insets listener on the decor view. Detection runs each time insets
        // are dispatched, so the callback can fire several times.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                try {
                    Class<?> layoutParamsExClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX);
                    Class<?> displaySideRegionClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION);
                    // Wraps the window's current attributes in the reflected layout-params class;
                    // a null result skips detection without calling the callback.
                    Object emEx = ReflectUtil.newInstance(layoutParamsExClass, activity.getWindow().getAttributes());
                    if (emEx != null) {
                        Method getDispRegion = layoutParamsExClass.getMethod("getDisplaySideRegion",
                                WindowInsets.class);
                        Object disRegionObject = getDispRegion.invoke(emEx, insets);
                        //挖孔机型
                        if (disRegionObject == null) {
                            // When no display side region is reported, the screen is treated as
                            // type 1.
                            callback.onScreenTypeDetected(1);
                        } else {
                            Method getSafeInsets = displaySideRegionClass.getMethod("getSafeInsets");
                            Rect rect = (Rect) getSafeInsets.invoke(disRegionObject);
                            // Insets on both the left and the right give 3; otherwise a top inset
                            // gives 2. Any other inset shape reports nothing.
                            if (rect.left > 0 && rect.right > 0) {
                                //侧边屏
                                callback.onScreenTypeDetected(3);
                            } else if (rect.top > 0) {
                                //刘海屏
                                callback.onScreenTypeDetected(2);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, including a missing class or method, reports type 1.
                    callback.onScreenTypeDetected(1);
                    MyLogUtil.e("setForRing", "Exception");
                }

                // Returning the view's own handling keeps the default insets behavior after
                // detection.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Receives 1, 2 or 3, called from inside the insets listener set up by initScreenType.
     */
    public interface ScreenTypeCallback {
        void onScreenTypeDetected(int screenType);
    }

    /**
     * 判断集合是否为空
     *
     * @return the boolean 为空返回true 否则false
     */
    public static boolean isCollectionEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param act 上下文
     * @return Destroy true || is not false
     */
    public static boolean isDestroy(Activity act) {
        // Null counts as destroyed, so callers can skip UI work with a single check.
        return act == null || act.isFinishing() || act.isDestroyed();
    }

    /**
     * 判断是否是平行窗
     *
     * @param context 上下文
     * @return the boolean
     */
    public static boolean isInMagicWindow(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String configString = config.toString();
        // Returns true if either marker substring appears in the configuration's string form.
        return configString.contains("hw-magic-windows") || configString.contains("hwMultiwindow-magic");
    }

    /**
     * 判断集合是否为空
     *
     * @return the boolean 为空返回true 否则false
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 检查网络是否正常
     */
    public static boolean isNetworkAvailable(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        // 获取手机所有连接管理对象
        // （包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是竖屏
     */
    public static boolean isScreenPortrait(Context context) {
        if (context == null) {
            // A null context is treated as portrait.
            return true;
        }
        // 判断是竖屏还是横屏
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 判断应用是否已安装
     *
     * @param context     调用处所在在上下文
     * @param packageName 需要判断是否安装的包名
     * @return true 已安装 false 未安装
     */
    public static boolean packageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        PackageInfo packageinfo = null;
        try {
            // getPackageInfo throws when the package is not installed or not visible to this app,
            // which leaves packageinfo null.
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 抛出找不到的异常，说明该程序已经被卸载
        }
        return packageinfo != null;
    }

    /**
     * 设置色值
     *
     * @param mCardNameTv  Card name tv
     * @param foregroundColor foreground color
     */
    public static void setCardTextColor(HwTextView mCardNameTv, String foregroundColor) {
        if (TextUtils.isEmpty(foregroundColor) || mCardNameTv == null) {
            return;
        }
        try {
            // parseColor accepts forms such as #RRGGBB or #AARRGGBB. An unparsable string throws,
            // the error is logged, and the text color is left unchanged.
            int backColor = Color.parseColor(foregroundColor);
            mCardNameTv.setTextColor(backColor);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * 沉浸式状态栏
     */
    public static void setStatusBarColor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            MyLogUtil.w("activity or window is null.");
            return;
        }
        boolean isLight = !ToolsUtil.getDarkModeStatus(activity);
        // In light mode, dark status bar icons are requested. In dark mode, 0 clears every system
        // UI visibility flag set earlier.
        int color = isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        Window window = activity.getWindow();
        // 清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置文字图标颜色
        window.getDecorView().setSystemUiVisibility(color);
        // This flag lets the window paint the status bar background itself. This overload sets no
        // color, so the current status bar color stays.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            MyLogUtil.w("activity or window is null.");
            return;
        }
        // The layout extends under the status bar in both modes; the light-bar flag is added only
        // outside dark mode.
        int systemUiFlagVisible = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        boolean isLight = !ToolsUtil.getDarkModeStatus(activity);
        if (isLight) {
            systemUiFlagVisible = systemUiFlagVisible | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        Window window = activity.getWindow();
        // 清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置文字图标颜色
        window.getDecorView().setSystemUiVisibility(systemUiFlagVisible);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Called last, after the draw-backgrounds flag is set, so that the given color takes
        // effect.
        window.setStatusBarColor(color);
    }

    /**
     * 更新myHonor版本号
     */
    public static void updateMyHonorVersionCode(Context context) {
        // Uses the same once-only caching as updateVersionInfo, keyed on the version name.
        if (sMyHonorVersionName != null) {
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(MYHONOR_APP_NAME, 0);
            sMyHonorVersionCode = packageInfo.versionCode;
            sMyHonorVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            sMyHonorVersionCode = 0;
            sMyHonorVersionName = "";
        }
    }

}
