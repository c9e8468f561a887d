/*
 * Shows or dismisses a dialog only while its activity is neither finishing nor destroyed and the
 * dialog is in the opposite state. Otherwise it logs an error and does nothing.
 */
package dralenor.util;

import android.app.Activity;
import android.app.Dialog;

import app.util2.Logger2;

public class DialogUtils {
    public static final String LOG_TAG = "DialogUtils";

    /**
     * Close Dialog safely
     *
     * @param activity activity
     * @param dialog dialog
     */
    public static void dismissDialogSafely(Activity activity, Dialog dialog) {
        // The conditions short-circuit left to right, so a null activity or dialog is never
        // dereferenced.
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()
                && !activity.isDestroyed()) {
            dialog.dismiss();
        }else {
            Logger2.error(LOG_TAG, "DialogUtils closeDialogSafety dismiss ERROR");
        }
    }

    /**
     * show Dialog safely
     *
     * @param activity activity
     * @param dialog dialog
     */
    public static void showDialogSafely(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()
                && !activity.isDestroyed()) {
            // Touching outside no longer cancels a dialog shown through this method.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else {
            Logger2.error(LOG_TAG, "DialogUtils showDialogSafety show ERROR");
        }
    }

}
