/*
 * Two separate checks of the navigation bar: one compares the display's full size with the size
 * given to apps, and the other reads the height the system declares for the bar.
 */
package app.device;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

/**
 * Presence and height of the navigation bar.
 */
public final class NavBarUtils {
    private NavBarUtils() {
    }

    /**
     * Whether a navigation bar takes part of the screen: the real display is larger than the area
     * the window may use.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point usable = new Point();
        Point real = new Point();
        display.getSize(usable);
        display.getRealSize(real);
        // Both axes are compared because the bar can take height at the bottom or width at the
        // side, depending on orientation.
        return real.y != usable.y || real.x != usable.x;
    }

    /**
     * Height of the navigation bar in pixels, 0 when the system declares none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, hence the > 0 test. The height
        // is read even when hasNavigationBar would return false.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
