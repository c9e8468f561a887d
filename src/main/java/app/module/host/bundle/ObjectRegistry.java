/*
 * Process-wide map from generated long ids to objects, so an object can be referred to by id. put
 * rejects null and draws ids from a static counter starting at 0, so ids are not handed out twice
 * even after remove. get returns null for an unknown id.
 */
package app.module.host.bundle;

import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry {
    public final LongSparseArray<Object> values;

    public ObjectRegistry() {
        values = new LongSparseArray<>();
    }

    public static final ObjectRegistry INSTANCE = new ObjectRegistry();

    public static ObjectRegistry getInstance() {
        return INSTANCE;
    }

    public static final AtomicLong NEXT_ID = new AtomicLong(0L);

    public Object get(Long id) {
        return values.get(id);
    }

    public Long put(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value cannot be null.");
        }
        Long id = NEXT_ID.getAndIncrement();
        values.put(id, value);
        return id;
    }

    public void remove(Long id) {
        values.remove(id);
    }
}
