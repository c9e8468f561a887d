/*
 * Process-wide holder of one context shared by the network modules; every write goes through
 * setContext, and readers see the last write.
 */
package app.common;

import android.content.Context;

/**
 * Holds the application context for the network modules (NetClient.init and the download manager
 * set it; DNS, host route and interceptors read it).
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context of the one given, so no Activity is held.
     */
    public static void setContext(Context newContext) {
        // A null argument clears the held context rather than keeping the earlier one.
        context = newContext == null ? null : newContext.getApplicationContext() != null
                ? newContext.getApplicationContext() : newContext;
    }

    /**
     * Alias of setContext.
     */
    public static void set(Context newContext) {
        setContext(newContext);
    }
}
