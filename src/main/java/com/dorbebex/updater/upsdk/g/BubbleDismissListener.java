/*
 * Keeps one Handler bound to the main looper so work from any thread can reach the UI thread.
 */
package com.dorbebex.updater.upsdk.g;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public final class BubbleDismissListener {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private BubbleDismissListener() {
    }

    /**
     * Runs at once on the main thread; from any other thread it is posted to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. Running inline there
        // keeps the call in order with the caller's own code instead of queueing it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
