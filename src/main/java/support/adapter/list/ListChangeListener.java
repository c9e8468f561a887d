package support.adapter.list;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Simple listener that listens to list updates.
 *
 * @param <T> Type of entity in the list.
 */
public interface ListChangeListener<T> {
    /**
     * Called after the current list is replaced.
     *
     * @param previousList List that was previously presented.
     * @param currentList  New list presented.
     */
    void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
}
