/*
 * Two public fields hold the start time of the current page load and whether it has finished.
 */
package lib.common.member.util;

import android.os.SystemClock;

/**
 * Load state of the page a web activity shows: reset when a page starts loading.
 */
public class LoadingSetEndListener {
    public long startTime;

    public boolean finished;

    /**
     * A new page load starts now.
     */
    public void reset() {
        // elapsedRealtime is monotonic and includes deep sleep, so durations measured from
        // startTime are unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        finished = false;
    }
}
