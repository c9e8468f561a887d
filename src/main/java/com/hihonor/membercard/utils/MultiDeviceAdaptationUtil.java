/*
 * Overwrites the density fields of the activity's Configuration and DisplayMetrics with the stable
 * density, keeping the user's font scale, and pushes both back with updateConfiguration.
 */
package com.hihonor.membercard.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the member card pages at the device's default display size: a display size the user
 * zoomed is set back to the stable density for this activity's resources.
 */
public class MultiDeviceAdaptationUtil {
    public static void setDefaultDisplay(Activity activity) {
        int stableDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        // Returns early when the stable density is not positive or is already in use, so an
        // activity at the default display size is left untouched.
        if (stableDensity <= 0 || configuration.densityDpi == stableDensity) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.densityDpi = stableDensity;
        metrics.densityDpi = stableDensity;
        // Density is dpi over 160: a stable 480 dpi gives 3.0, and with fontScale 1.15 the
        // scaledDensity becomes 3.45.
        metrics.density = (float) stableDensity / DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * configuration.fontScale;
        resources.updateConfiguration(configuration, metrics);
    }
}
