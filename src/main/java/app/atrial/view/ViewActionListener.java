/*
 * Callback for view mode changes among six int modes, refresh requests, id-tagged events with a
 * Bundle, and text messages.
 */
package app.atrial.view;

import android.os.Bundle;

public interface ViewActionListener {
    int MODE_NONE = 0;

    int MODE_FIRST = 1;

    int MODE_SECOND = 2;

    int MODE_THIRD = 3;

    int MODE_FOURTH = 4;

    int MODE_FIFTH = 5;

    void onStateChanged(int mode);

    void onRefresh();

    void onEvent(int eventId, Bundle bundle);

    void onMessage(String message);
}
