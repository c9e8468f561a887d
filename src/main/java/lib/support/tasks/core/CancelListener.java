/*
 * No-argument callback invoked when a task is canceled.
 */
package lib.support.tasks.core;

/**
 * Called when a task is canceled.
 */
public interface CancelListener {
    void onCanceled();
}
