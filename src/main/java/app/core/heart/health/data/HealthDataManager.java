/*
 * Builds the health data facade once for the whole process, through a single instance created when
 * the class loads; callers run init early and can ask isInitialized before they use the facade.
 */
package app.core.heart.health.data;

import app.util2.Logger2;
import health.sync.manager.DataManager;

/**
 * Entry of the app's health data layer, set up once when the Application starts: it builds the
 * data facade (DataManager: syncing with the study server and clearing local and server data), so
 * that the screens and the account handling find it ready. A second init does nothing.
 */
public final class HealthDataManager {
    public static final String TAG = "HealthDataManager";

    private static final HealthDataManager INSTANCE = new HealthDataManager();

    private DataManager dataManager;

    private HealthDataManager() {
    }

    public static HealthDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The null check runs under the lock, so two threads calling init at the same time still fetch
     * the facade only once and log only once.
     */
    public synchronized void init() {
        if (dataManager != null) {
            return;
        }
        dataManager = DataManager.getInstance();
        Logger2.info(TAG, "init");
    }

    /**
     * Takes the same lock as init, so a thread sees the facade that another thread's init wrote.
     */
    public synchronized boolean isInitialized() {
        return dataManager != null;
    }
}
