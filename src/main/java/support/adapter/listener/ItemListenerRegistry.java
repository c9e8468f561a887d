/*
 * Setters for click, child-view click, long-click and child-view long-click listeners, plus the
 * grid span lookup; every parameter may be null.
 */
package support.adapter.listener;

import androidx.annotation.Nullable;

public interface ItemListenerRegistry {
    void setOnItemClickListener(@Nullable OnItemClickListener listener);

    void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener);

    void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener);

    void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener);

    void setGridSpanSizeLookup(@Nullable GridSpanSizeLookup gridSpanSizeLookup);
}
