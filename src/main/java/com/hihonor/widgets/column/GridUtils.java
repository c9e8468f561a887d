/*
 * Column-grid helpers. The column count follows the configured screen width in dp, and
 * computeOffset turns a column span into the pixels left beside it on the full display width in
 * px.
 */
package com.hihonor.widgets.column;

import android.content.res.Resources;
import android.view.View;

/**
 * The column grid of the screen: 4 columns below 600dp of width, 8 below 840dp, 12 above.
 */
public class GridUtils {
    public static final int WIDTH_MEDIUM_DP = 600;

    public static final int WIDTH_LARGE_DP = 840;

    public static int getGridSize(Resources resources) {
        int widthDp = resources.getConfiguration().screenWidthDp;
        if (widthDp < WIDTH_MEDIUM_DP) {
            return 4;
        } else if (widthDp < WIDTH_LARGE_DP) {
            return 8;
        }
        return 12;
    }

    public static int getScreenWidth(Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Horizontal space left beside content that spans the given number of grid columns, when the
     * screen's grid has the given edges and gutters. Example: 12 columns on 1200px with 24px
     * edges and 12px gutters are 85px wide each; 8 of them span 764px, leaving 436px.
     */
    public static int computeOffset(int column, int edge, int gutter, View view) {
        Resources resources = view.getResources();
        int gridSize = getGridSize(resources);
        int screenWidth = getScreenWidth(resources);
        // A span wider than the grid is cut down to the whole grid.
        int span = Math.min(column, gridSize);
        // The width left after both edges and the gutters between columns is shared equally. Float
        // arithmetic keeps the fraction until rounding.
        float columnWidth = (screenWidth - 2f * edge - (gridSize - 1) * gutter) / gridSize;
        // With the 85px columns of the example, 8 columns plus 7 gutters of 12px give 680 + 84 =
        // 764.
        int contentWidth = Math.round(span * columnWidth + (span - 1) * gutter);
        // Clamped at 0 in case the content width exceeds the screen width.
        return Math.max(0, screenWidth - contentWidth);
    }
}
