/*
 * Enum singleton that creates a new ContextRef on every call; nothing is cached or shared.
 */
package app.platform.kit.support.android.ref;

import android.content.Context;

/**
 * Factory of ContextRef.
 */
public enum ContextRefs {
    INSTANCE;

    /**
     * A reference to the given context; null stays null when read.
     */
    public <T extends Context> ContextRef<T> create(T context) {
        return new ContextRef<>(context);
    }
}
