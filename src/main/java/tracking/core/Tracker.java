/*
 * Contract for analytics sinks: an enabled check, event tracking, and tagged result reporting.
 */
package tracking.core;

import tracking.event.TrackEvent;

public interface Tracker {
     boolean isEnabled();

     void track(TrackEvent event);

     void report(String tag, String event, String result, String endTime);
}
