/*
 * Builds PendingResult instances from a Callable.
 */
package app.framework.support.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class PendingResults {
    private PendingResults() {
    }

    /**
     * A pending result that calls the callable once, on the first get().
     */
    public static <T> PendingResult<T> fromCallable(final Callable<T> callable) {
        return new PendingResult<T>() {
            private boolean done;
            private T value;
            private Exception failure;

            // synchronized makes concurrent first callers wait, so the callable runs at most once.
            // A failure is cached like a value, so later calls rethrow the same cause without
            // calling the callable again.
            @Override
            public synchronized T get() throws ExecutionException {
                if (!done) {
                    try {
                        value = callable.call();
                    } catch (Exception e) {
                        failure = e;
                    }
                    // done is set whether the call succeeded or threw. An Error is not caught,
                    // though, so it leaves done false and the next get() calls the callable again.
                    done = true;
                }
                if (failure != null) {
                    throw new ExecutionException(failure);
                }
                return value;
            }
        };
    }
}
