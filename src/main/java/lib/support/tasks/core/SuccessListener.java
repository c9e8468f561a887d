/*
 * Callback that receives the typed result of a task that succeeded.
 */
package lib.support.tasks.core;

/**
 * Called with the result when a task succeeds.
 */
public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
