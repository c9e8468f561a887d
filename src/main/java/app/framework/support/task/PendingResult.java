/*
 * Single-method contract implemented by PendingResults.fromCallable; a failure comes back as
 * ExecutionException.
 */
package app.framework.support.task;

import java.util.concurrent.ExecutionException;

/**
 * A result worked out later: get() works it out on the calling thread the first time and hands
 * back the same result (or failure) after that.
 */
public interface PendingResult<T> {
    T get() throws ExecutionException;
}
