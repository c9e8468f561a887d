/*
 * Forwards cloud sync messages unchanged to Logger2 at error level, whatever their actual
 * severity.
 */
package app.modules.logging.core;

import app.util2.Logger2;

/**
 * Log entry point of the cloud sync tasks. Messages go to the app's logger at error level, so
 * they are kept even when lower levels are filtered.
 */
public final class CoreLogger {
    private CoreLogger() {
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
