/*
 * Static checks that decide tablet-style layouts: isPad asks DevicePropUtil, while the
 * large-screen checks read the current configuration's smallest width, so their result follows
 * folding but not rotation.
 */
package com.hihonor.membercard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import web.RingUtil;

/**
 * Device form checks (tablet, large foldable) and ring-screen handling of the member card pages.
 */
public class AndroidUtil {
    /**
     * Smallest width, in dp, from which a screen is laid out as a tablet.
     */
    public static final int PAD_SMALLEST_WIDTH_DP = 600;

    /**
     * Feature name passed to PackageManager.hasSystemFeature; only devices that declare it count
     * as foldables here.
     */
    public static final String FEATURE_HINGE = "android.hardware.sensor.hinge_angle";

    /**
     * Whether the device declares itself a tablet (ro.build.characteristics).
     */
    public static boolean isPad() {
        return DevicePropUtil.INSTANCE.isPadDev();
    }

    /**
     * A tablet, or any screen currently as wide as one (e.g. an unfolded foldable).
     */
    public static boolean isPadOrTahiti(Context context) {
        return isPad() || isLargeScreen(context);
    }

    /**
     * A foldable (it has a hinge sensor) that is unfolded now.
     */
    public static boolean isUnFoldMagicFoldableDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        // A null PackageManager gives false, and the hinge feature alone is not enough: the screen
        // must also be large right now.
        return pm != null && pm.hasSystemFeature(FEATURE_HINGE) && isLargeScreen(context);
    }

    public static void initForRing(Activity activity, int[] viewIds) {
        RingUtil.initRingViews(activity, viewIds);
    }

    private static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // smallestScreenWidthDp is the shorter side, so a 400 by 700 dp screen gives 400 and fails
        // in either orientation.
        return configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }
}
