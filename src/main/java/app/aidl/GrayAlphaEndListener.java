/*
 * Process-wide singleton that holds the granted permission names in a synchronized,
 * insertion-ordered set.
 */
package app.aidl;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The permissions this app's module services grant to connected clients; ConnectService hands
 * them over on connect.
 */
public final class GrayAlphaEndListener {
    public static final GrayAlphaEndListener INSTANCE = new GrayAlphaEndListener();

    public final Set<String> permissions = Collections.synchronizedSet(new LinkedHashSet<>());

    private GrayAlphaEndListener() {
    }

    public static GrayAlphaEndListener getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the granted permissions.
     */
    public Set<String> getPermissions() {
        // Copying under the set's own lock keeps a concurrent add or remove from breaking the
        // copy, and callers get a snapshot they may change freely.
        synchronized (permissions) {
            return new LinkedHashSet<>(permissions);
        }
    }
}
