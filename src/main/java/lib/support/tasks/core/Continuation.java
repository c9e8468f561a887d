/*
 * Chaining step between tasks: given the finished PendingTask, it returns the next task's value or
 * throws to fail it.
 */
package lib.support.tasks.core;

import app.platform.kit.task.PendingTask;

/**
 * Work run when a task completes: turns the finished task into the next result. An exception
 * thrown here fails the continuing task.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(PendingTask<TResult> task) throws Exception;
}
