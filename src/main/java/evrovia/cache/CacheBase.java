/*
 * Generic contract for a cache that stores entries of type T, built from add arguments of type V.
 */
package evrovia.cache;

import java.util.List;

public abstract class CacheBase<T, V> {
    public abstract void clear();

    public abstract List<T> getSince(long timeStamp);

    public abstract T getLatest(boolean force);

    public abstract void add(V args);
}
