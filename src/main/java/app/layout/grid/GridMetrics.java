/*
 * Computes how wide a run of equal grid cells is, given the parent width, the column count, the
 * gap between cells and the padding on each side.
 */
package app.layout.grid;

public class GridMetrics {
    public int columns;
    public int spacing;
    public int padding;

    public GridMetrics(int columns, int spacing, int padding) {
        this.columns = columns;
        this.spacing = spacing;
        this.padding = padding;
    }

    // Width taken by childCount cells, including the spacing between them.
    public int measureExtent(int parentSpec, int childCount) {
        int available = parentSpec - padding * 2;
        // Integer division drops any remainder, and columns must not be zero. For example, width
        // 1000, padding 20, spacing 10 and 4 columns give (960 - 30) / 4 = 232, so 2 cells measure
        // 232 * 2 + 10 = 474.
        int childWidth = (available - spacing * (columns - 1)) / columns;
        return childWidth * childCount + spacing * (childCount - 1);
    }
}
