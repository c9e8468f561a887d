/*
 * Questionnaire analytics. Each public method logs through Logger2 and sends one HiAnalyticEvent
 * under EVENT_QUESTIONNAIRE with an action number; start records also carry the from value.
 */
package dralenor.analytics;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * Analytics records of the questionnaires: a questionnaire was started (from tells which screen
 * opened it: 1 the age confirmation, 2 the score screen), submitted, cancelled, or the sleep
 * questionnaire was left before its end. Each call is logged and sent as one analytics event.
 */
public final class AppExitHelper {
    public static final String TAG = "AppExitHelper";

    /**
     * Event id of the questionnaire records.
     */
    public static final String EVENT_QUESTIONNAIRE = EventCodes.CODE_135;

    /**
     * Actions of EVENT_QUESTIONNAIRE.
     */
    public static final int ACTION_START = 0;

    public static final int ACTION_SUBMIT = 1;

    public static final int ACTION_CANCEL = 2;

    public static final int ACTION_EXIT = 3;

    private AppExitHelper() {
    }

    /**
     * The only record with a from field; the others go through report with the action alone.
     */
    public static void reportStart(int from) {
        Logger2.info(TAG, "start from:" + from);
        new HiAnalyticEvent(EVENT_QUESTIONNAIRE)
            .addNumber(ReportKeys.ACTION, ACTION_START)
            .addNumber(ReportKeys.FROM, from)
            .send();
    }

    /**
     * The heart questionnaire was opened from the age confirmation (from is 1 there); that screen
     * closes itself right after.
     */
    public static void finishActivities(int from) {
        // Sends nothing beyond a start record; no activity is touched here.
        reportStart(from);
    }

    public static void reportSubmit() {
        report(ACTION_SUBMIT);
    }

    public static void reportCancel() {
        report(ACTION_CANCEL);
    }

    /**
     * Sends ACTION_EXIT, 3, the early leave from the sleep questionnaire.
     */
    public static void exit() {
        report(ACTION_EXIT);
    }

    /**
     * Shared by submit, cancel and exit, so their events differ only in the action number.
     */
    private static void report(int action) {
        Logger2.info(TAG, "action:" + action);
        new HiAnalyticEvent(EVENT_QUESTIONNAIRE).addNumber(ReportKeys.ACTION, action).send();
    }
}
