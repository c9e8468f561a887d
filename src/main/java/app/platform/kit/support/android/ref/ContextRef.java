/*
 * Holds a context weakly. clear drops both the reference and its wrapper, after which get always
 * returns null.
 */
package app.platform.kit.support.android.ref;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A weak reference to a context, so that a reference kept in a registry does not keep an
 * activity alive. get returns null once the context is collected or clear was called.
 *
 * @param <T> the context type
 */
public class ContextRef<T extends Context> {
    public volatile WeakReference<T> ref;

    public ContextRef(T context) {
        this.ref = new WeakReference<>(context);
    }

    public T get() {
        // Read into a local once, because clear may set the field to null from another thread
        // between the check and the dereference.
        WeakReference<T> current = ref;
        return current == null ? null : current.get();
    }

    public void clear() {
        WeakReference<T> current = ref;
        ref = null;
        if (current != null) {
            current.clear();
        }
    }
}
