/*
 * Fans tracking calls out to a list of Tracker implementations behind one Tracker, held in a
 * process-wide instance. track and report forward to each non-null entry in list order. isEnabled
 * is true if any entry is enabled, and false for an empty or null list. The list is copy-on-write,
 * so it can change while another thread iterates over it.
 */
package tracking.core;

import java.util.concurrent.CopyOnWriteArrayList;

import tracking.event.TrackEvent;

public class CompositeTracker implements Tracker {
    public CopyOnWriteArrayList<Tracker> trackers;

    public static final CompositeTracker INSTANCE = new CompositeTracker();

    public static CompositeTracker getInstance() {
        return INSTANCE;
    }

    public CompositeTracker() {
        this.trackers = new CopyOnWriteArrayList<Tracker>();
    }

    @Override
    public boolean isEnabled() {
        if (trackers == null) {
            return false;
        }
        boolean result = false;
        for (Tracker it : trackers) {
            if (it != null) {
                // The non-short-circuit |= calls isEnabled on every tracker.
                result |= it.isEnabled();
            }
        }
        return result;
    }

    @Override
    public void track(TrackEvent event) {
        if (trackers == null) {
            return;
        }
        for (Tracker it : trackers) {
            if (it != null) {
                it.track(event);
            }
        }
    }

    @Override
    public void report(String tag, String event, String result, String endTime) {
        if (trackers == null) {
            return;
        }
        for (Tracker it : trackers) {
            if (it != null) {
                it.report(tag, event, result, endTime);
            }
        }
    }

    public void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    public void clearTrackers() {
        trackers.clear();
    }

    /**
     * A null list makes the forwarding methods no-ops.
     */
    public void setTrackers(CopyOnWriteArrayList<Tracker> trackers) {
        this.trackers = trackers;
    }

    public boolean hasNoTrackers() {
        return trackers.isEmpty();
    }
}
