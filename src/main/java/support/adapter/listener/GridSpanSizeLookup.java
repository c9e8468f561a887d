/*
 * Callback that returns how many grid spans an item takes, given its view type and position.
 */
package support.adapter.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType,
            int position);
}
