/*
 * Holds one process-wide volatile flag telling whether a sync is in progress.
 */
package health.sync.task;

public class SyncState {
    public static volatile boolean syncing = false;

    public static boolean isSyncing() {
        return syncing;
    }

    public static void setSyncing(boolean syncing) {
        SyncState.syncing = syncing;
    }
}
