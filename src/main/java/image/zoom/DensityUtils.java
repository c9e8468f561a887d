/*
 * Scales a dp value by the system display density; for example, 8 dp at density 2.75 gives 22 px.
 */
package image.zoom;

import android.content.res.Resources;

/**
 * Converts density-independent pixels with the system display density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
