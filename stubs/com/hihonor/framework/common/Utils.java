// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: the clock readings the network code times with.
package com.hihonor.framework.common;

import android.os.SystemClock;

public final class Utils {
    private Utils() {
    }

    /**
     * @param useWallClock true: System.currentTimeMillis; false: SystemClock.elapsedRealtime
     */
    public static long getCurrentTime(boolean useWallClock) {
        return useWallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
