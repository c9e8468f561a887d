/*
 * Abstract base for recorded network-stack events; subclasses such as ConnectionMetrics supply the
 * values, and this class only defines what can be read.
 */
package app.evrovia.event;

import java.util.List;

/**
 * A recorded event of the network stack: what it was (Info) and when its phases happened
 * (Timing). A timestamp of 0 means the phase has not been recorded.
 */
public abstract class EventRecord {

    public abstract Info getInfo();

    /**
     * Every getter is abstract, so any range or null rule comes from the implementing class.
     */
    public abstract static class Info {
        public abstract List<String> getLabels();

        public abstract int getPriority();

        public abstract int getCount();

        public abstract String getName();

        public abstract String getStatus();

        public abstract long getStartMillis();

        public abstract long getEndMillis();

        public abstract String getTitle();
    }

    /**
     * Per-phase timestamps. A duration between two phases is only meaningful when both of its
     * timestamps are non-zero.
     */
    public abstract static class Timing {
        public abstract long getInitTime();

        public abstract long getPauseTime();

        public abstract long getBeginTime();

        public abstract long getResumeTime();

        public abstract long getEndTime();

        public abstract long getForegroundTime();

        public abstract long getStartTime();

        public abstract long getStopTime();

        public abstract long getDestroyTime();

        public abstract long getHiddenTime();

        public abstract long getVisibleTime();

        public abstract long getBackgroundTime();

        public abstract long getFocusTime();

        public abstract long getPageTime();

        public abstract long getResultTime();

        public abstract long getRestartTime();

        public abstract long getLaunchTime();

        public abstract long getCreateTime();
    }
}
