// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the card
// container of the kit's pickers, a thin subclass of LinearLayout.
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwCardLinearLayout extends LinearLayout {
    public HwCardLinearLayout(Context context) {
        super(context);
    }

    public HwCardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwCardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int sceneType;

    /**
     * Stores the scene the card is shown in (the kit styles cards per scene).
     */
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
}
