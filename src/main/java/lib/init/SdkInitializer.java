/*
 * Writes one info log line naming the analytics log level and the calling package; it keeps no
 * state.
 */
package lib.init;

import android.content.Context;
import android.util.Log;

/**
 * Turns on the analytics SDK's own logging once its instance is built (HiAnalyticReporter). The
 * level is an android.util.Log priority, e.g. 3 for DEBUG. No SDK log exists apart from the app's
 * log here, so the call only records the level there.
 */
public final class SdkInitializer {
    public static final String TAG = "SdkInitializer";

    private SdkInitializer() {
    }

    /**
     * @param context the application context the SDK runs in
     * @param level android.util.Log priority of the SDK's log
     */
    public static void init(Context context, int level) {
        // context.getPackageName() is called here, so a null context throws NullPointerException.
        Log.i(TAG, "analytics log level " + level + " for " + context.getPackageName());
    }
}
