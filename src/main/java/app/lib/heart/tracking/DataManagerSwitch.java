/*
 * Singleton that reads and writes one boolean in KvStore. It holds no state of its own, so the
 * stored value is the only source of truth.
 */
package app.lib.heart.tracking;

import app.util2.KvStore;

/**
 * The data management switch of the extended services screen (ExpandActivity). Stored, so it
 * outlives the process; off until the user turns it on.
 */
public final class DataManagerSwitch {
    /**
     * Store key of the switch
     */
    public static final String KEY_DATA_MANAGER_ENABLED = "data_manager_enabled";

    private static final DataManagerSwitch INSTANCE = new DataManagerSwitch();

    private DataManagerSwitch() {
    }

    public static DataManagerSwitch getInstance() {
        return INSTANCE;
    }

    public Boolean isEnabled() {
        // Reads the store on every call, so a change made by setEnabled is seen at once by all
        // callers.
        return KvStore.getBoolOr(KEY_DATA_MANAGER_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        KvStore.putBool(KEY_DATA_MANAGER_ENABLED, enabled);
    }
}
