/*
 * Detects curved-edge screens from the display's side safe insets and pads chosen views so their
 * content stays clear of those edges. initRingViews checks the screen first, then applies the same
 * left and right insets to every view id it can find.
 */
package web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;

/**
 * Ring (curved-edge) screens: displays whose safe area is inset on the left or right. Views of a
 * page are kept inside the safe area there.
 */
public class RingUtil {
    public static boolean isRingScreen(Context context) {
        // The context goes unused; the answer depends only on the insets the display reports.
        Rect insets = HwDisplaySizeUtil.getDisplaySafeInsets();
        return insets.left > 0 || insets.right > 0;
    }

    /**
     * Pads the given views of the activity (those that exist yet) by the side safe insets.
     */
    public static void initRingViews(Activity activity, int[] viewIds) {
        if (viewIds == null || !isRingScreen(activity)) {
            return;
        }
        Rect insets = HwDisplaySizeUtil.getDisplaySafeInsets();
        for (int id : viewIds) {
            View view = activity.findViewById(id);
            if (view != null) {
                // Math.max keeps larger existing padding: with 16 px of left padding and a 40 px
                // inset the view gets 40, with 60 it keeps 60. Calling again changes nothing, and
                // top and bottom padding are untouched.
                view.setPadding(Math.max(view.getPaddingLeft(), insets.left), view.getPaddingTop(),
                    Math.max(view.getPaddingRight(), insets.right), view.getPaddingBottom());
            }
        }
    }
}
