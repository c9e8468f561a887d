/*
 * Gives each answering-side value a unique id from a shared counter and keeps the task in a static
 * concurrent registry. A later call that carries the id finds the task through find until release
 * removes it.
 */
package app.platform.kit.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the answering side of a bridged call keeps for it: its value and an id by which the calling
 * side refers to it. Live tasks are found by id until released.
 *
 * @param <T> value type
 */
public class Task<T extends ResultType> {
    /**
     * Atomic and starting at 1, so tasks created on different threads never share an id.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private static final Map<Long, Task<?>> LIVE = new ConcurrentHashMap<>();

    private final long id;

    private final T value;

    public Task(T value) {
        this.value = value;
        this.id = NEXT_ID.getAndIncrement();
        // The registry holds a strong reference, so an unreleased task and its value stay in
        // memory.
        LIVE.put(id, this);
    }

    public T get() {
        return value;
    }

    public long getId() {
        return id;
    }

    public static Task<?> find(long id) {
        return LIVE.get(id);
    }

    public void release() {
        LIVE.remove(id);
    }
}
