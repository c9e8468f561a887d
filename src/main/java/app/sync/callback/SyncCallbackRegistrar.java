/*
 * Lets a caller attach a sync status callback or request a sync run.
 */
package app.sync.callback;

public interface SyncCallbackRegistrar {
    void registerCallback(SyncCallback syncCallback);
    void requestSync(SyncCallback syncCallback);
}
