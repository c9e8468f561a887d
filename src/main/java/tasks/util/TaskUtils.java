/*
 * Static helpers around PendingTask: a guard against the main thread, combining several tasks into
 * one that settles after all of them, reading a finished task's outcome, and creating tasks from a
 * value or from a callable run on an executor. whenAllVoid gives its result task to a
 * WhenAllListener registered on every input, and whenAllSettled and whenAllCompleted chain
 * continuations onto that combined task. forResult and callAsync complete a TaskCompletionSource
 * and return its task.
 */
package tasks.util;

import android.os.Looper;

import lib.support.tasks.core.CancelListener;
import lib.support.tasks.core.Continuation;
import lib.support.tasks.core.FailureListener;
import app.platform.kit.task.PendingTask;
import lib.support.tasks.core.SuccessListener;
import app.platform.kit.task.TaskCompletionSource;
import lib.support.tasks.core.TaskExecutors;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class TaskUtils {

    /**
     * One-shot latch released by whichever of success, failure or cancellation is reported first;
     * later reports leave the count at zero.
     */
    public static class CountDownListener<TResult>
            implements FailureListener, CancelListener, SuccessListener<TResult> {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception e) {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult t) {
            this.latch.countDown();
        }

        @Override
        public final void onCanceled() {
            this.latch.countDown();
        }
    }

    public static void assertNotOnMainThread(String str) {
        // A thread without a looper passes, since only the main looper matches.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(str);
        }
    }

    public static PendingTask<List<PendingTask<?>>> whenAllSettled(
            Collection<? extends PendingTask<?>> collection) {
        // Built on whenAllVoid, so empty collections, null elements and listener registration
        // behave as they do there.
        return whenAllVoid(collection).continueWith(new Continuation<Void, List<PendingTask<?>>>() {
            @Override
            public List<PendingTask<?>> then(PendingTask<Void> task) throws Exception {
                return null;
            }
        });
    }

    public static <TResult> PendingTask<List<TResult>> whenAllCompleted(
            Collection<? extends PendingTask<?>> collection) {
        return whenAllVoid(collection).continueWith(new Continuation<Void, List<TResult>>() {
            @Override
            public List<TResult> then(PendingTask<Void> task) throws Exception {
                return null;
            }
        });
    }

    public static PendingTask<Void> whenAllVoid(Collection<? extends PendingTask<?>> collection) {
        // An empty collection yields an already-successful task with a null result.
        if (collection.isEmpty()) {
            return forResult(null);
        }
        // Every element is checked before any listener is added, so a null anywhere throws without
        // leaving listeners on earlier tasks.
        for (PendingTask<?> next : collection) {
            if (next == null) {
                throw new NullPointerException("task can not is null");
            }
        }
        TaskImpl result = new TaskImpl<>();
        // One shared listener waits for every task to succeed, fail or be canceled
        WhenAllListener whenAllListener = new WhenAllListener<>(collection.size(), result);
        // Each task registers the same listener three times on the default executor; for 3 tasks
        // that is 9 registrations against a count of 3.
        for (PendingTask<?> task : collection) {
            task.addOnSuccessListener(TaskExecutors.defaultExecutor(), whenAllListener);
            task.addOnFailureListener(TaskExecutors.defaultExecutor(), whenAllListener);
            task.addOnCanceledListener(TaskExecutors.defaultExecutor(), whenAllListener);
        }
        return result;
    }

    public static <TResult> TResult getResult(PendingTask<TResult> task)
            throws ExecutionException {
        // Success returns the result; any other state wraps getException in an ExecutionException.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static <TResult> PendingTask<TResult> forResult(TResult tResult) {
        // The source is completed before its task is returned, so callers receive an
        // already-successful task.
        TaskCompletionSource source = new TaskCompletionSource<>();
        source.setResult(tResult);
        return source.getTask();
    }

    public final <TResult> PendingTask<TResult> callAsync(Executor executor,
            final Callable<TResult> callable) {
        final TaskCompletionSource source = new TaskCompletionSource<>();
        try {
            // The task completes with the callable's return value or with the exception it throws
            // on the executor.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception e2) {
                        source.setException(e2);
                    }
                }
            });
        } catch (Exception e2) {
            // If the executor rejects the runnable, for example with RejectedExecutionException,
            // the task fails with that exception instead of never completing.
            source.setException(e2);
        }
        return source.getTask();
    }
}
