/*
 * Callback that receives a background color and an icon color.
 */
package app.ui.toolbar;

public interface OnColorsChangedListener {
    void onColorsChanged(int backgroundColor, int iconColor);
}
