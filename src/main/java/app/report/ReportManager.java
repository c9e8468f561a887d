/*
 * Eager singleton whose getter and setter go straight to KvStore on every call, so nothing is
 * cached and a change is seen at once.
 */
package app.report;

import app.util2.KvStore;

/**
 * Holds whether analytics events may be reported at all (the user-experience improvement switch).
 * HiAnalyticReporter drops every event while it is off. The value is stored, so it outlives the
 * process; it is off until the user turns it on.
 */
public final class ReportManager {
    /**
     * Store key of the switch
     */
    public static final String KEY_REPORT_ENABLED = "report_enabled";

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // A key never written reads as false, so reporting stays off until setEnabled(true) is
        // called.
        return KvStore.getBoolOr(KEY_REPORT_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        KvStore.putBool(KEY_REPORT_ENABLED, enabled);
    }
}
