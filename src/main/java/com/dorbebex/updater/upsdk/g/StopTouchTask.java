/*
 * Shows a short toast from any thread by hopping to the main thread.
 */
package com.dorbebex.updater.upsdk.g;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public final class StopTouchTask {
    private StopTouchTask() {
    }

    /**
     * Shown on the main thread with the application context, so it may be called from any thread.
     */
    public static void showToast(Context context, String message) {
        // The application context is used so the queued toast holds no Activity and can still be
        // shown after that Activity closes.
        Context appContext = context.getApplicationContext();
        BubbleDismissListener.runOnUiThread(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }
}
