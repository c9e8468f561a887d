/*
 * Logs and sends one analytics event each time the sleep card's date tab changes, with the tab's
 * date type attached as a number.
 */
package lib.base.app.analytics.event;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * Analytics record of the home sleep card: its date tab (day, week, month) was switched by the user.
 */
public final class TabEventReporter {
    public static final String TAG = "TabEventReporter";

    public static final String EVENT_SLEEP_TAB = EventCodes.CODE_139;

    private TabEventReporter() {
    }

    public static void recordTabChange(int dateType) {
        Logger2.info(TAG, EVENT_SLEEP_TAB + " type:" + dateType);
        // The event is built fresh on every call and sent at once; the log line is written first,
        // so it exists even if building or sending throws.
        new HiAnalyticEvent(EVENT_SLEEP_TAB).addNumber(ReportKeys.TYPE, dateType).send();
    }
}
