/*
 * Sends the two analytics events of the home heart card. The start-check tap sends an event with
 * no parameters. A blocked check sends a reason code and an optional text. Each event is logged
 * first.
 */
package app.core.heart.track.event;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * Analytics records of the home heart card: the start-check button and why a check could not start.
 */
public final class AnalyticsHelper {
    public static final String TAG = "AnalyticsHelper";

    /**
     * The start-check button was tapped.
     */
    public static final String EVENT_CHECK_CLICK = EventCodes.CODE_136;

    /**
     * A check could not start; the type says why (1 permission missing, 2 no device connected).
     */
    public static final String EVENT_CHECK_BLOCKED = EventCodes.CODE_137;

    private AnalyticsHelper() {
    }

    /**
     * The tap event carries no parameters, so only its event id tells it apart.
     */
    public static void reportCheckClick() {
        Logger2.info(TAG, EVENT_CHECK_CLICK);
        new HiAnalyticEvent(EVENT_CHECK_CLICK).send();
    }

    /**
     * @param type why the check did not start
     * @param msg  extra text, may be null
     */
    public static void reportEvent(int type, String msg) {
        Logger2.info(TAG, EVENT_CHECK_BLOCKED + " type:" + type);
        HiAnalyticEvent event = new HiAnalyticEvent(EVENT_CHECK_BLOCKED);
        event.addNumber(ReportKeys.TYPE, type);
        // A null msg leaves the MSG key out of the event, so the event carries only the type.
        if (msg != null) {
            event.addString(ReportKeys.MSG, msg);
        }
        event.send();
    }
}
