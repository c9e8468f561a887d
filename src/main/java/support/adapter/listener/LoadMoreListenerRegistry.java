/*
 * Single setter for the load-more callback; it accepts null.
 */
package support.adapter.listener;

import androidx.annotation.Nullable;

public interface LoadMoreListenerRegistry {
    void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener);
}
