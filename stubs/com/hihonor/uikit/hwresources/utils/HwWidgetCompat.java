// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: lays a
// widget's own theme over the caller's context when the caller's theme doesn't define the widget's
// default style attribute; otherwise the context is returned as it is.
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class HwWidgetCompat {
    private HwWidgetCompat() {
    }

    public static Context wrapContext(Context context, int defStyleAttr, int themeResId) {
        if (context == null || themeResId == 0) {
            return context;
        }
        TypedValue value = new TypedValue();
        if (defStyleAttr != 0 && context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
