/*
 * String constants for HTTP requests: the SDK name, the JSON content type, a placeholder value,
 * and header and query-parameter names, grouped in nested interfaces so callers refer to each name
 * from one place.
 */
package com.dorbebex.updater.upsdk.b;

/**
 * API常量类
 */
public interface ApiConstants {

    String SDK_NAME = "update-sdk";

    String JSON_CONTENT_TYPE = "application/json";

    /**
     * Held as the string "-1", not a number, so it is compared and sent as text in headers or
     * parameters.
     */
    String NONE_VALUE = "-1";

    /**
     * Header名称
     */
    interface HeaderNames {
        String X_UDID = "x-udid";
        /**
         * Unlike the other header names this one has no x- prefix, so it must be sent exactly as
         * spelled here.
         */
        String GROUP_ID = "groupId";
        String X_INNER_NAME = "x-inner-name";
        String X_TRACE_ID = "x-trace-id";
        String X_APP_PKG = "x-app-pkg";
        String X_APP_VERSION = "x-app-version";
        String X_APP_VERSION_CODE = "x-app-version-code";
        String X_ANDROID_VERSION = "x-android-version";
        String X_ANDROID_VERSION_CODE = "x-android-version-code";
        String X_DEVICE_MODEL = "x-device-model";
        String X_SYS_VERSION = "x-sys-version";
        String X_SYS_VERSION_EX = "x-sys-version-ex";
        String X_COUNTRY = "x-country";
        String X_VENDOR = "x-vendor";
        String X_COUNTRY_NUM = "x-country-num";
        String X_USER_TYPE = "x-user-type";
        String X_DEVICE_TYPE = "x-device-type";
        String X_NETWORK_TYPE = "x-network-type";
    }

    /**
     * 查询参数名称
     */
    interface QueryParams {
        String ANDROID_VERSION = "androidVersion";
        String APK_VER = "apkVer";
        String AREA_ID = "areaId";
        String MODEL = "model";
        String SYS_VERSION = "sysVersion";
        String MAGIC_SYS_VERSION = "magicSysVersion";
        String TRACE_ID = "traceId";
        String X_UUID = "x-uuid";
        String UNION_SDK_VER = "unionSdkVer";
        String THIRD_APK_VER = "thirdApkVer";
        String THIRD_PKG_NAME = "thirdPkgName";
    }
}
