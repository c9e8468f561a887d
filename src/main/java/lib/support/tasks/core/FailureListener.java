/*
 * Callback that receives the exception that ended a failed task.
 */
package lib.support.tasks.core;

/**
 * Called with the exception when a task fails.
 */
public interface FailureListener {
    void onFailure(Exception e);
}
