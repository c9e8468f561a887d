/*
 * Receives the finished PendingTask itself; the outcome is read from it.
 */
package app.platform.kit.task;

/**
 * Told once when a PendingTask completes, whatever its outcome.
 *
 * @param <T> result type
 */
public interface TaskCallback<T> {
    void onComplete(PendingTask<T> task);
}
