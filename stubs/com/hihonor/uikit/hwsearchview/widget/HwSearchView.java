// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: a
// SearchView of the kit, a thin subclass of AppCompat's SearchView.
package com.hihonor.uikit.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SearchView;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        super(context);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int focusMode;

    /**
     * Stores the focus mode the kit's search bar uses for its input field.
     */
    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }
}
