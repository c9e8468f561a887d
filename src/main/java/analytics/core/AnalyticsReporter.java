/*
 * Process-wide singleton that holds the app ID and turns each analytics record into one debug log
 * line; nothing is queued or sent.
 */
package analytics.core;

import android.util.Log;

import java.util.LinkedHashMap;

/**
 * Reporter of the network modules' analytics records (HTTP DNS lookups). No analytics service is
 * reached: each record is written to the log under its service name, with the app ID set through
 * NetClient.setConfig.
 */
public final class AnalyticsReporter {
    private static final String TAG = "AnalyticsReporter";
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    /**
     * Volatile so that an ID set on one thread is seen by report on another.
     */
    private volatile String appId;

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void report(LinkedHashMap<String, String> data, String serviceName) {
        // A null or empty record gives no log line at all.
        if (data == null || data.isEmpty()) {
            return;
        }
        Log.d(TAG, "report " + serviceName + " appId=" + appId + " " + data);
    }
}
