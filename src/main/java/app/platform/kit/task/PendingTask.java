/*
 * Single-assignment result with a queue of listeners. finish sets the outcome once under a lock
 * and then runs the queued actions outside it, while whenComplete queues an action until
 * completion and runs it at once afterwards. Each add method wraps its listener in such an action,
 * which checks the outcome and posts to the given executor. continueWith chains a new task through
 * a TaskCompletionSource.
 */
package app.platform.kit.task;

import lib.support.tasks.core.CancelListener;
import lib.support.tasks.core.Continuation;
import lib.support.tasks.core.FailureListener;
import lib.support.tasks.core.SuccessListener;
import lib.support.tasks.core.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Result of work that completes later: once, with a result, an exception or a cancellation.
 * Listeners added before or after completion are told once. A TaskCompletionSource completes it.
 *
 * @param <T> result type
 */
public class PendingTask<T> {
    /**
     * Guards every field below; actions are never run while it is held, so a listener can call
     * back into this task's getters.
     */
    private final Object lock = new Object();

    /**
     * Actions waiting for completion; finish empties the list, so each action runs at most once.
     */
    private final List<Runnable> onComplete = new ArrayList<>();

    private boolean complete;

    private boolean canceled;

    private T result;

    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Completed without an exception and not cancelled.
     */
    public boolean isSuccessful() {
        synchronized (lock) {
            // A cancelled task counts as unsuccessful even without an exception.
            return complete && !canceled && exception == null;
        }
    }

    public T getResult() {
        synchronized (lock) {
            // Asking before completion throws instead of waiting. A failed task rethrows its
            // exception wrapped, and a cancelled task without an exception returns whatever value
            // finish stored.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException("Task failed", exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public PendingTask<T> addCallback(TaskCallback<T> callback) {
        // The callback always runs, whatever the outcome: on the thread that completes the task,
        // or on the caller's thread if the task is already complete.
        whenComplete(() -> callback.onComplete(this));
        return this;
    }

    public PendingTask<T> addOnSuccessListener(Executor executor, SuccessListener<T> listener) {
        whenComplete(() -> {
            // Nothing is posted on failure or cancellation.
            if (isSuccessful()) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
        return this;
    }

    public PendingTask<T> addOnFailureListener(Executor executor, FailureListener listener) {
        whenComplete(() -> {
            // Failure listeners fire whenever an exception is set, even on a task that was also
            // cancelled.
            Exception failure = getException();
            if (failure != null) {
                executor.execute(() -> listener.onFailure(failure));
            }
        });
        return this;
    }

    public PendingTask<T> addOnCanceledListener(Executor executor, CancelListener listener) {
        whenComplete(() -> {
            if (isCanceled()) {
                executor.execute(listener::onCanceled);
            }
        });
        return this;
    }

    /**
     * A task completed, on the default executor, with what the continuation makes of this task
     * once it completes; an exception thrown by the continuation fails it.
     */
    public <R> PendingTask<R> continueWith(Continuation<T, R> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        // The continuation runs on the default executor, never on the completing thread, and
        // receives this task so it can inspect the result or failure itself.
        whenComplete(() -> TaskExecutors.defaultExecutor().execute(() -> {
            try {
                source.setResult(continuation.then(this));
            } catch (Exception e) {
                source.setException(e);
            }
        }));
        return source.getTask();
    }

    /**
     * The check and the queueing happen under the lock, so an action is either queued before
     * finish copies the list or sees complete and runs here; no action is lost or run twice.
     */
    private void whenComplete(Runnable action) {
        synchronized (lock) {
            if (!complete) {
                onComplete.add(action);
                return;
            }
        }
        action.run();
    }

    /**
     * Completes the task once; later calls return false.
     */
    protected boolean finish(T value, Exception failure, boolean cancel) {
        List<Runnable> actions;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            // All outcome fields are set together in one locked section, so readers never see
            // complete without its result.
            complete = true;
            result = value;
            exception = failure;
            canceled = cancel;
            // Copied and cleared under the lock, then run outside it, so listeners added during
            // the run go through whenComplete and execute directly.
            actions = new ArrayList<>(onComplete);
            onComplete.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
        return true;
    }
}
