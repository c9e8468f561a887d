/*
 * Keeps one process-wide context for the network diagnosis, preferring the application context so
 * that no shorter-lived context is held.
 */
package app.cloud.sdk.network.evrovia.util;

import android.content.Context;

/**
 * The application context of the network diagnosis, set by EvroViaManager.init.
 */
public final class EvroViaContext {
    private static volatile Context context;

    private EvroViaContext() {
    }

    public static void init(Context newContext) {
        // A null argument leaves the earlier context in place.
        if (newContext != null) {
            context = newContext.getApplicationContext() != null ? newContext.getApplicationContext() : newContext;
        }
    }

    public static Context getContext() {
        return context;
    }
}
