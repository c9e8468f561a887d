/*
 * Sends analytics events for a detection screen. Both methods log through Logger2 and then build
 * and send one event under the same event code. The start event carries a fixed action number; the
 * end event carries the result number plus, when one is given, the detail serialized as JSON.
 */
package app.modules.dralenor.statistics.report;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.JsonUtils;
import app.util2.Logger2;

/**
 * Analytics records of the atrial detection screen: a detection was started, and how one ended early
 * (the result code the screen passes: 1 permission missing, 2 device not ready, 3 not worn,
 * 4 disturbed or occupied, 5 cancelled, 6 device lost).
 */
public final class StatisticsReporter {
    public static final String TAG = "StatisticsReporter";

    public static final String EVENT_DETECT = EventCodes.CODE_138;

    /**
     * Action value of a detection start.
     */
    public static final int ACTION_START = 0;

    private StatisticsReporter() {
    }

    public static void reportStart() {
        Logger2.info(TAG, EVENT_DETECT + " start");
        // A start event carries only the action field, which tells it apart from end events, which
        // carry a result field instead.
        new HiAnalyticEvent(EVENT_DETECT).addNumber(ReportKeys.ACTION, ACTION_START).send();
    }

    /**
     * @param result how the detection ended (0: a result was drawn)
     * @param detail what the screen had at that moment (the drawn result), may be null
     */
    public static void report(int result, Object detail) {
        Logger2.info(TAG, EVENT_DETECT + " result:" + result);
        HiAnalyticEvent event = new HiAnalyticEvent(EVENT_DETECT);
        event.addNumber(ReportKeys.RESULT, result);
        // A null detail leaves the message field out of the event entirely.
        if (detail != null) {
            event.addString(ReportKeys.MSG, JsonUtils.toJson(detail));
        }
        event.send();
    }
}
