/*
 * Colors a Toolbar and its title view, and tints its icons with the title color. applyColors
 * stores both colors and marks them as applied. tintMenuItem and tintNavigationIcon then reuse the
 * stored title color, so they should be called after applyColors; before that, the color is 0,
 * which is transparent.
 */
package app.ui.toolbar;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Utility class to manage Toolbar color changes
 */
public class ToolbarColorHelper {
    public Toolbar toolbar;

    public HwTextView titleView;

    public boolean colorApplied;

    public int backgroundColor;

    public int titleColor;

    public ToolbarColorHelper(Toolbar toolbar, HwTextView titleView) {
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // Calling mutate() gives the drawable its own state, so the filter does not tint other
        // drawables that were loaded from the same resource. SRC_IN replaces the icon's pixels
        // with the color and keeps the icon's alpha.
        drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public boolean isColorApplied() {
        return colorApplied;
    }

    /**
     * Change the color of the menu icon
     *
     * @param menu   Menu
     * @param itemId Menu item ID
     */
    public void tintMenuItem(Menu menu, int itemId) {
        MenuItem menuItem = menu.findItem(itemId);
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // The icon is set again so the menu item picks up the tinted drawable.
                menuItem.setIcon(tintDrawable(drawable, titleColor));
            }
        }
    }

    /**
     * Change the navigation icon color
     */
    public void tintNavigationIcon() {
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            toolbar.setNavigationIcon(tintDrawable(drawable, titleColor));
        }
    }

    /**
     * Apply color to toolbar
     *
     * @param backgroundColor Background color
     * @param titleColor      Title and icon color
     */
    public void applyColors(int backgroundColor, int titleColor) {
        ViewGroup toolbarGroup = this.toolbar;
        if (toolbarGroup != null) {
            toolbarGroup.setBackgroundColor(backgroundColor);
            toolbar.setTitleTextColor(titleColor);
            TextView title = titleView;
            if (title != null) {
                title.setTextColor(titleColor);
            }
        }
        // The colors are stored and marked as applied even when the toolbar is null.
        colorApplied = true;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
    }
}
