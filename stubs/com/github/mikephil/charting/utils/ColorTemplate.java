// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// colour helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Colour helpers on packed ints; rgb accepts hex with or without '#' and always returns a fully
 * opaque colour.
 */
public class ColorTemplate {
    public static final int COLOR_NONE = 0x00112233;
    public static final int COLOR_SKIP = 0x00112234;

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }

    public static int colorWithAlpha(int color, int alpha) {
        return (color & 0xffffff) | ((alpha & 0xff) << 24);
    }

    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return Color.rgb(r, g, b);
    }
}
