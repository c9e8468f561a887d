// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: a
// ToggleButton of the kit, a thin subclass of AppCompatToggleButton.
package com.hihonor.uikit.hwtoggle.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatToggleButton;

public class HwToggleButton extends AppCompatToggleButton {
    public HwToggleButton(Context context) {
        super(context);
    }

    public HwToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
