package com.dorbebex.updater.upsdk;

/**
 * Build constants of the updater SDK: versionCode is the SDK version sent to the app market and
 * the system updater with each request (sdkVersion).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final int versionCode = 1;
}
