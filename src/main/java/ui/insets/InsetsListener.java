/*
 * Shared, stateless insets listener that passes each insets dispatch to
 * McCommonWebActivity.onApplyToolbarInsets. The private constructor keeps instance as the only
 * object.
 */
package ui.insets;

import android.view.View;
import android.view.WindowInsets;

import com.hihonor.membercard.ui.webview.McCommonWebActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public static final InsetsListener instance = new InsetsListener();

    private InsetsListener() {
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        McCommonWebActivity.onApplyToolbarInsets(view, windowInsets);
        // The insets are returned as received, not consumed.
        return windowInsets;
    }
}
