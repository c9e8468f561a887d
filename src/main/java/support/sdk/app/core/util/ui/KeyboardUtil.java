/*
 * Hides the soft keyboard of an activity's window through InputMethodManager, using whatever view
 * can supply the window token.
 */
package support.sdk.app.core.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * Hides the soft keyboard shown for the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            // With nothing focused, the decor view still carries the window token the keyboard is
            // bound to.
            focused = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can give null; nothing is hidden then.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
