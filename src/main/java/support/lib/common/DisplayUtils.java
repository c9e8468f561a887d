/*
 * Looks up the platform's status bar height resource by name at run time and turns it into pixels,
 * falling back to 0.
 */
package support.lib.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes of the system bars.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Height of the status bar in pixels, 0 when the system declares none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier gives 0 when no resource of that name exists, which the next line turns
        // into a height of 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize scales the dimension by the screen density and rounds it to whole
        // pixels.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
