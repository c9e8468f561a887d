/*
 * Setters for a swipe listener and a drag listener; each accepts null.
 */
package support.adapter.listener;

import androidx.annotation.Nullable;

public interface DragSwipeListenerRegistry {
    void setOnItemSwipeListener(@Nullable OnItemSwipeListener listener);

    void setOnItemDragListener(@Nullable OnItemDragListener listener);
}
