/*
 * Sends one usage event per component tag to a system event service, reached only through
 * reflection. reportHievent first asks shouldReport, which reads the device user type through a
 * system-properties class on every call while featureEnabled is on, then skips tags already in
 * reportedEvents. Below API 31, the class names are looked up in a constants class through
 * HwReflectUtil, and the defaults are kept when the lookup gives no String. The event carries the
 * cached package name, the tag and component type 0, and the tag is recorded whether or not
 * sending worked.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * 系统通用埋点工具
 */
public class HnHieventUtil {

    // 标签
    public static final String TAG = "HnHieventUtil";

    // 获取int方法名
    public static final String METHOD_GET_INT = "getInt";

    // putString方法名
    public static final String METHOD_PUT_STRING = "putString";

    // putInt方法名
    public static final String METHOD_PUT_INT = "putInt";

    // report方法名
    public static final String METHOD_REPORT = "report";

    // 空字符串
    public static final String EMPTY_STRING = "";

    // hiEvent包名
    public static final String KEY_PACKAGE_NAME = "packageName";

    // hiEvent组件名
    public static final String KEY_COMPONENT_NAME = "componentName";

    // hiEvent组件类型
    public static final String KEY_COMPONENT_TYPE = "componentType";

    // 上报事件ID
    public static final int EVENT_ID = 990029999;

    // 组件类型默认0
    public static final int COMPONENT_TYPE_DEFAULT = 0;

    // 不允许上报的用户类型
    public static final int USER_TYPE_BETA = 1;

    // 不允许上报的用户类型
    public static final int USER_TYPE_COMMERCIAL = 6;

    // 功能开关，默认开启
    public static boolean featureEnabled = true;

    // 默认开启
    public static boolean autoReportEnabled = true;

    // 上报允许，默认不允许上报
    public static boolean reportAllowed;

    // 属性工具类，12版本专用
    public static String SYSTEM_PROPERTIES_CLASS = "com.hihonor.android.os.SystemPropertiesEx";

    // hiEvent工具类，12版本专用
    public static String hiEventClassName = "com.hihonor.android.app.HiEvent";

    // hiView工具类，12版本专用
    public static String hiViewClassName = "com.hihonor.android.app.HiView";

    // 缓存的包名
    public static String cachedPackageName;

    // 记录已上报的组件
    public static Set<String> reportedEvents = new HashSet<>();

    /**
     * 判断用户版本来初始化上报
     */
    public static void initUserType() {
        // Starts at a blocked type, so a failure before the property is read leaves reportAllowed
        // unchanged.
        int userType = USER_TYPE_BETA;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Object result = HwReflectUtil.getObject(null, "CLASS_NAME_SYSTEMPROPERTIESEX",
                "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            // Only a String result replaces the default class name.
            if (result instanceof String) {
                SYSTEM_PROPERTIES_CLASS = (String) result;
            }
        }
        try {
            Class<?> systemProperties = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method put = systemProperties.getMethod(METHOD_GET_INT,
                String.class, int.class);
            // Reads the property with a default of 0; any value other than USER_TYPE_BETA or
            // USER_TYPE_COMMERCIAL, the default included, allows reporting. This method only ever
            // sets reportAllowed to true, so once allowed it stays allowed.
            userType = (Integer) put.invoke(null, "ro.logsystem.usertype", 0);
            if (userType != USER_TYPE_BETA && userType != USER_TYPE_COMMERCIAL) {
                reportAllowed = true;
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Can't get class for SystemPropertiesEx.");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Can't get method for SystemPropertiesEx.");
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Can't get access for SystemPropertiesEx.");
        }
    }

    /**
     * 是否上报
     *
     * @return true 可以上报，false 不可以上报
     */
    public static boolean shouldReport() {
        // With the feature off, the user type is not read and the stored flag is returned as it
        // is.
        if (isFeatureEnabled()) {
            initUserType();
        }
        return reportAllowed;
    }

    /**
     * 初始化开关
     *
     * @return boolean
     * true 开启
     * false 关闭
     */
    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    /**
     * 上报组件
     *
     * @param context      上下文
     * @param componentTag 组件tag
     */
    public static void reportHievent(Context context, String componentTag) {
        if (!shouldReport()) {
            return;
        }

        // Once a tag is in the static set it is skipped, so each tag is sent at most once while
        // the set holds it.
        if (reportedEvents.contains(componentTag)) {
            // 已上报
            return;
        }
        // Both class names are looked up again on each call below API 31; a result that is not a
        // String keeps the current name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Object hiEvent = HwReflectUtil.getObject(null, "CLASS_NAME_HIEVENT",
                "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            if (hiEvent instanceof String) {
                hiEventClassName = (String) hiEvent;
            }
            Object hiView = HwReflectUtil.getObject(null, "CLASS_NAME_HIVIEW",
                "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            if (hiView instanceof String) {
                hiViewClassName = (String) hiView;
            }
        }
        try {
            Class<?> hiEventClass = Class.forName(hiEventClassName);
            // The event is built with the fixed EVENT_ID and filled through its putString and
            // putInt methods, found by their parameter types.
            Object event = hiEventClass.getConstructor(
                int.class).newInstance(EVENT_ID);
            Method putString = hiEventClass.getMethod(
                METHOD_PUT_STRING, String.class, String.class);
            Method putInt = hiEventClass.getMethod(
                METHOD_PUT_INT, String.class, int.class);
            putString.invoke(event, KEY_PACKAGE_NAME, getCachedPackageName(context));
            putString.invoke(event, KEY_COMPONENT_NAME, componentTag);
            putInt.invoke(event, KEY_COMPONENT_TYPE, COMPONENT_TYPE_DEFAULT);

            // 执行上报
            Class.forName(hiViewClassName).getMethod(METHOD_REPORT, hiEventClass).invoke(null, event);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Can't get class for hiview : " + hiViewClassName);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Can't get method for hiview : " + hiViewClassName);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Can't get access for hiview : " + hiViewClassName);
        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, "Can't get instantiation for hiview : " + hiViewClassName);
        } finally {
            // Runs after success and failure alike, so a tag whose report failed is not tried
            // again.
            Log.i(TAG, "First report finish.");
            reportedEvents.add(componentTag);
        }
    }

    public static String getCachedPackageName(Context context) {
        // Keeps the first non-empty package name; a null or empty value is read again from the
        // context.
        if (cachedPackageName == null || EMPTY_STRING.equals(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }
}
