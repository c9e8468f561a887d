/*
 * Owns one PendingTask and completes it through finish, whose false return means the task already
 * finished. The setters throw on that, while cancellation just reports it.
 */
package app.platform.kit.task;

/**
 * Producer side of a PendingTask: sets its result or exception.
 *
 * @param <T> result type
 */
public class TaskCompletionSource<T> {
    /**
     * Created with the source, so getTask always returns this same task.
     */
    private final PendingTask<T> task = new PendingTask<>();

    public PendingTask<T> getTask() {
        return task;
    }

    /**
     * @throws IllegalStateException when the task is already complete
     */
    public void setResult(T result) {
        if (!task.finish(result, null, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * @throws IllegalStateException when the task is already complete
     */
    public void setException(Exception exception) {
        if (!task.finish(null, exception, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * Example: after setResult this returns false and the result stays.
     */
    public boolean trySetCanceled() {
        return task.finish(null, null, true);
    }
}
