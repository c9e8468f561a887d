package sdk.core;

/**
 * Hooks of the support library's activities.
 */
public interface LifecycleHook {
    /**
     * Called on the main thread when the network becomes available again.
     */
    default void onNetworkRestored() {
    }
}
