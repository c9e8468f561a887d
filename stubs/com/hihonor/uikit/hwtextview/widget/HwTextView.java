// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: a TextView
// of the kit, a thin subclass of AppCompatTextView.
package com.hihonor.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class HwTextView extends AppCompatTextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as setHighlightColor: the colour of the text selection highlight.
     */
    public void setHighLightColor(int color) {
        setHighlightColor(color);
    }
}
