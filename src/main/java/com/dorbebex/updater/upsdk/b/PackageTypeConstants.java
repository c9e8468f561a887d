/*
 * Content-type strings for packages; AppInfo starts its contentType at the apk value.
 */
package com.dorbebex.updater.upsdk.b;

/**
 * 包类型常量类
 */
public interface PackageTypeConstants {
    String APK_TYPE = "apk";
    String APEX_TYPE = "apex";
    String UNKNOWN_TYPE = "unknown";
}
