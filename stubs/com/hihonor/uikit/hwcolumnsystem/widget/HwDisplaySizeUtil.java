// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the safe
// insets of the default display, read from its DisplayCutout (empty when there is none).
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;

public final class HwDisplaySizeUtil {
    private HwDisplaySizeUtil() {
    }

    public static Rect getDisplaySafeInsets() {
        Rect insets = new Rect();
        Application application = ActivityThread.currentApplication();
        if (application == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return insets;
        }
        DisplayManager manager = application.getSystemService(DisplayManager.class);
        Display display = manager == null ? null : manager.getDisplay(Display.DEFAULT_DISPLAY);
        DisplayCutout cutout = display == null ? null : display.getCutout();
        if (cutout != null) {
            insets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom());
        }
        return insets;
    }
}
