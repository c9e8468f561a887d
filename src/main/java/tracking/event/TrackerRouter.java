/*
 * Chooses which trackers receive events from a channel string. Tags are split on commas, or on
 * dots when the comma split yields one part. Each tag is looked up in a registry whose only entry,
 * "1", is AnalyticsManager, and CompositeTracker is rebuilt from the results. getTracker fills the
 * composite lazily; a null source returns AnalyticsManager directly.
 */
package tracking.event;

import java.util.HashMap;

import app.analytics.impl.AnalyticsManager;
import tracking.core.CompositeTracker;
import tracking.core.Tracker;

public class TrackerRouter {
    public static String trackerSource = "1";

    public static final HashMap<String, Tracker> trackerRegistry = new HashMap<String, Tracker>(2);

    static {
        trackerRegistry.put("1", AnalyticsManager.getInstance());
    }

    public static Tracker getTracker() {
        if (trackerSource == null) {
            return AnalyticsManager.getInstance();
        }
        // 如果未设置过上报渠道则需要设置
        if (CompositeTracker.getInstance().hasNoTrackers()) {
            applyTrackers();
        }
        return CompositeTracker.getInstance();
    }

    public static void applyTrackers() {
        if (trackerSource != null) {
            String[] list = trackerSource.split(",");
            if (list.length == 1) {
                list = trackerSource.split("\\.");
            }
            CompositeTracker.getInstance().clearTrackers();
            for (String channelTag : list) {
                // An unknown tag adds null, which CompositeTracker skips when forwarding.
                CompositeTracker.getInstance().addTracker(trackerRegistry.get(channelTag));
            }
        }
    }

    public static void setTrackerSource(String channel) {
        trackerSource = channel;
        applyTrackers();
    }
}
