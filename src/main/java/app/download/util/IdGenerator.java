/*
 * Hands out ids from one shared counter: each id is the current millisecond time, or the last id
 * plus one when the clock is not ahead of it.
 */
package app.download.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Task ids: increasing, from the clock in milliseconds, so ids stay unique across restarts
 * (tasks are stored with them).
 */
public final class IdGenerator {
    private static final AtomicLong LAST = new AtomicLong();

    private IdGenerator() {
    }

    public static long nextId() {
        while (true) {
            long last = LAST.get();
            // Two calls in millisecond 1000 get 1000 and then 1001; a failed compareAndSet loops
            // and retries against the newer last value.
            long next = Math.max(last + 1, System.currentTimeMillis());
            if (LAST.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
