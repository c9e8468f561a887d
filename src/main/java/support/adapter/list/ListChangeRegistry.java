package support.adapter.list;

import androidx.annotation.NonNull;

/**
 * Registry interface for attaching {@link ListChangeListener}s to be run when the
 * list is updated.
 *
 * @param <T> Type of entity in the {@link java.util.List}.
 */
public interface ListChangeRegistry<T> {
    /**
     * Register a listener to be run when the list is updated.
     *
     * @param listener listener to be run.
     */
    void addListListener(@NonNull ListChangeListener<T> listener);
}
