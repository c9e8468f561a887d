// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the phone
// variant of HwSwipeRefreshLayout, a thin subclass of the kit's HwSwipeRefreshLayout.
package com.hihonor.uikit.phone.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSwipeRefreshLayout extends com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout {
    public HwSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
