/*
 * Tracker that turns tracking events and report calls into HiAnalyticsHelper events. Both paths
 * start from the helper's base parameters for the event name and then add their own fields. Both
 * return without sending anything while the helper's instance is null.
 */
package app.analytics.impl;

import app.analytics.HiAnalyticsHelper;
import tracking.core.Tracker;
import tracking.event.TrackEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics channel of the tracking events: each event goes to HiAnalytics under its label,
 * with the event's content as parameters. Events are dropped until HiAnalytics is initialised.
 */
public class AnalyticsManager implements Tracker {
    public static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        return HiAnalyticsHelper.instance != null;
    }

    @Override
    public void track(TrackEvent event) {
        if (event == null || !isEnabled()) {
            return;
        }
        LinkedHashMap<String, String> params = HiAnalyticsHelper.buildEventParams(event.getLabel());
        // Every tracked event carries the shared TrackEvent.sessionId.
        params.put("sessionId", TrackEvent.sessionId);
        Map<String, ?> content = event.getContent();
        if (content != null) {
            for (Map.Entry<String, ?> entry : content.entrySet()) {
                // Content values become strings through String.valueOf, so a null value is sent as
                // "null". Content entries are added after the session id, so a content key named
                // sessionId overwrites it.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HiAnalyticsHelper.onEvent(event.getLabel(), params);
    }

    @Override
    public void report(String tag, String event, String result, String endTime) {
        if (!isEnabled()) {
            return;
        }
        LinkedHashMap<String, String> params = HiAnalyticsHelper.buildEventParams(event);
        // report sends three fixed fields, tag, result and end time, instead of event content.
        params.put("tag", tag);
        params.put("result", result);
        params.put("endTime", endTime);
        HiAnalyticsHelper.onEvent(event, params);
    }
}
