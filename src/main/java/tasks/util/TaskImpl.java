/*
 * Gives three public ways to finish a PendingTask, each forwarding to finish with exactly one
 * outcome set: the result, the exception or the canceled flag.
 */
package tasks.util;

import app.platform.kit.task.PendingTask;

/**
 * A PendingTask completed by its owner: the first of setResult, setException or setCanceled
 * counts, and later calls return false.
 */
public class TaskImpl<TResult> extends PendingTask<TResult> {
    public boolean setResult(TResult result) {
        return finish(result, null, false);
    }

    public boolean setException(Exception exception) {
        return finish(null, exception, false);
    }

    public boolean setCanceled() {
        return finish(null, null, true);
    }
}
