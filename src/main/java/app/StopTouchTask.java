/*
 * Process-wide, insertion-ordered set of connected client app ids; null ids are ignored and an id
 * added twice is kept once.
 */
package app;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks the client apps (by app id) connected to this app's module services.
 */
public final class StopTouchTask {
    /**
     * This is a synchronized wrapper, so iterating over it still needs a lock on the set.
     */
    public static final Set<String> CONNECTED = Collections.synchronizedSet(new LinkedHashSet<>());

    private StopTouchTask() {
    }

    public static void connect(String appId) {
        if (appId != null) {
            CONNECTED.add(appId);
        }
    }

    public static void disconnect(String appId) {
        if (appId != null) {
            CONNECTED.remove(appId);
        }
    }
}
