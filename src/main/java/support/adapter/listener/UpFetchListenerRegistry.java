/*
 * Single setter for the up-fetch callback; it accepts null.
 */
package support.adapter.listener;

import androidx.annotation.Nullable;

public interface UpFetchListenerRegistry {
    void setOnUpFetchListener(@Nullable OnUpFetchListener listener);
}
