/*
 * Static analytics recorders: each public method picks an event id, adds its values under
 * ReportKeys keys, logs them through Logger2 and sends one HiAnalyticEvent. Single-value records
 * go through send, the three account switches go through reportSwitch, and the rest build their
 * event inline. Several methods are aliases that send the same event as another.
 */
package app.core.heart.analytics.tracking;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * The app's analytics records of user actions and results: each call is logged and sent as one
 * analytics event (HiAnalyticReporter drops it unless reporting is enabled and the agreement is
 * confirmed). Values are the codes the callers pass: results are 1 for success and 0 for failure,
 * switches 1 for on and 0 for off; account ids are passed already hashed.
 */
public final class HealthRecorder {
    /**
     * Log tag of every record line.
     */
    public static final String TAG = "HealthRecorder";

    /**
     * Event ids of the records below.
     */
    public static final String EVENT_ACTION = EventCodes.CODE_116;

    /**
     * Each event id is one EventCodes constant; methods that share an id send events the receiver
     * cannot tell apart.
     */
    public static final String EVENT_AHI = EventCodes.CODE_117;

    public static final String EVENT_CLOUD_SWITCH = EventCodes.CODE_118;

    public static final String EVENT_VISIT_SWITCH = EventCodes.CODE_119;

    public static final String EVENT_OPTIMIZE_SWITCH = EventCodes.CODE_120;

    public static final String EVENT_LOGIN = EventCodes.CODE_121;

    public static final String EVENT_SHARE = EventCodes.CODE_122;

    public static final String EVENT_TAB_SELECTED = EventCodes.CODE_123;

    public static final String EVENT_SELECT_TYPE = EventCodes.CODE_124;

    public static final String EVENT_CITY_RESULT = EventCodes.CODE_125;

    public static final String EVENT_USER_INFO_RESULT = EventCodes.CODE_126;

    public static final String EVENT_STOP_SERVICE = EventCodes.CODE_127;

    public static final String EVENT_STUDY_SWITCH = EventCodes.CODE_128;

    public static final String EVENT_PARTNER_APP = EventCodes.CODE_129;

    /**
     * Partner app actions of EVENT_PARTNER_APP: the entry was tapped, the installed app was opened
     * (with its version), the app market was opened to get it.
     */
    public static final int PARTNER_APP_CLICK = 0;

    /**
     * PARTNER_APP_OPEN goes together with a VERSION number; the other two actions carry only the
     * action value.
     */
    public static final int PARTNER_APP_OPEN = 1;

    public static final int PARTNER_APP_DOWNLOAD = 2;

    private HealthRecorder() {
    }

    /**
     * A user action with its value (a result code, a chosen index or an entry code).
     */
    public static void record(int value) {
        // Only one number is sent, so the receiver cannot tell from this event alone which kind of
        // value it carries.
        send(new HiAnalyticEvent(EVENT_ACTION), ReportKeys.ACTION, value);
    }

    /**
     * The share sheet was opened from a share screen; type tells which one.
     */
    public static void recordEvent(int type) {
        send(new HiAnalyticEvent(EVENT_SHARE), ReportKeys.TYPE, type);
    }

    /**
     * recordShareEvent and reportShare are aliases of recordEvent and send the same EVENT_SHARE
     * event.
     */
    public static void recordShareEvent(int type) {
        recordEvent(type);
    }

    public static void reportShare(int type) {
        recordEvent(type);
    }

    /**
     * The AHI of one night (epoch ms of its date).
     */
    public static void recordAhi(float ahi, long date) {
        // The float is logged as it is, so 4.5 shows as ahi:4.5.
        Logger2.info(TAG, EVENT_AHI + " ahi:" + ahi + ",date:" + date);
        new HiAnalyticEvent(EVENT_AHI)
            .addNumber(ReportKeys.RESULT, ahi)
            .addNumber(ReportKeys.TIME, date)
            .send();
    }

    /**
     * The switch records share reportSwitch and differ only in their event id.
     */
    public static void recordCloudSwitch(int status, String accountId, long time) {
        reportSwitch(EVENT_CLOUD_SWITCH, status, accountId, time);
    }

    /**
     * recordVisit and recordVisitSwitch both send EVENT_VISIT_SWITCH, just as recordOptimize and
     * recordOptimizeSwitch both send EVENT_OPTIMIZE_SWITCH.
     */
    public static void recordVisit(int status, String accountId, long time) {
        reportSwitch(EVENT_VISIT_SWITCH, status, accountId, time);
    }

    public static void recordVisitSwitch(int status, String accountId, long time) {
        reportSwitch(EVENT_VISIT_SWITCH, status, accountId, time);
    }

    public static void recordOptimize(int status, String accountId, long time) {
        reportSwitch(EVENT_OPTIMIZE_SWITCH, status, accountId, time);
    }

    public static void recordOptimizeSwitch(int status, String accountId, long time) {
        reportSwitch(EVENT_OPTIMIZE_SWITCH, status, accountId, time);
    }

    /**
     * A sign-in finished: whether it was tried, whether it succeeded and the hashed account id
     * (empty on failure).
     */
    public static void recordLogin(boolean isLogin, boolean isSuccess, String accountId) {
        // The account id is sent but kept out of the log line.
        Logger2.info(TAG, EVENT_LOGIN + " login:" + isLogin + ",success:" + isSuccess);
        // Booleans become 1 and 0, so a sign-in that was tried but failed sends action 1 and
        // result 0.
        new HiAnalyticEvent(EVENT_LOGIN)
            .addNumber(ReportKeys.ACTION, isLogin ? 1 : 0)
            .addNumber(ReportKeys.RESULT, isSuccess ? 1 : 0)
            .addString(ReportKeys.USER_ID, accountId)
            .send();
    }

    /**
     * A tab of the find screen was selected.
     */
    public static void recordTabSelected(String tabId) {
        Logger2.info(TAG, EVENT_TAB_SELECTED + " tab:" + tabId);
        new HiAnalyticEvent(EVENT_TAB_SELECTED).addString(ReportKeys.TAB_ID, tabId).send();
    }

    /**
     * The measure type shown on the home heart block was switched.
     */
    public static void recordSelectType(int type) {
        send(new HiAnalyticEvent(EVENT_SELECT_TYPE), ReportKeys.MEASURE_TYPE, type);
    }

    /**
     * Saving the chosen city: 1 success, 0 failure.
     */
    public static void recordResult(int result) {
        send(new HiAnalyticEvent(EVENT_CITY_RESULT), ReportKeys.RESULT, result);
    }

    /**
     * Saving the user's basic info (sex, birthday, height, weight): 1 success, 0 failure.
     */
    public static void reportUserInfoResult(int result) {
        send(new HiAnalyticEvent(EVENT_USER_INFO_RESULT), ReportKeys.RESULT, result);
    }

    /**
     * Leaving the study (stopping the service) succeeded or failed.
     */
    public static void reportStopService(boolean success) {
        // A boolean result becomes 1 for success and 0 for failure before send.
        send(new HiAnalyticEvent(EVENT_STOP_SERVICE), ReportKeys.RESULT, success ? 1 : 0);
    }

    /**
     * A study switch on the watch was changed: the new state, whether the watch took it and which
     * switch (type).
     */
    public static void reportSwitchChange(boolean isChecked, Boolean result, int type) {
        Logger2.info(TAG, EVENT_STUDY_SWITCH + " checked:" + isChecked + ",result:" + result + ",type:" + type);
        // result is a boxed Boolean that may be null; Boolean.TRUE.equals turns both null and
        // false into 0 and only true into 1, without unboxing a null.
        new HiAnalyticEvent(EVENT_STUDY_SWITCH)
            .addNumber(ReportKeys.STATUS, isChecked ? 1 : 0)
            .addNumber(ReportKeys.RESULT, Boolean.TRUE.equals(result) ? 1 : 0)
            .addNumber(ReportKeys.TYPE, type)
            .send();
    }

    /**
     * The partner hospital app's entry was tapped.
     */
    public static void l() {
        send(new HiAnalyticEvent(EVENT_PARTNER_APP), ReportKeys.ACTION, PARTNER_APP_CLICK);
    }

    /**
     * The installed partner app was opened; versionCode is its installed version.
     */
    public static void j(long versionCode) {
        // Unlike l and e, this also sends the version, so it builds the event inline rather than
        // going through send.
        Logger2.info(TAG, EVENT_PARTNER_APP + " open version:" + versionCode);
        new HiAnalyticEvent(EVENT_PARTNER_APP)
            .addNumber(ReportKeys.ACTION, PARTNER_APP_OPEN)
            .addNumber(ReportKeys.VERSION, versionCode)
            .send();
    }

    /**
     * The app market was opened to download the partner app.
     */
    public static void e() {
        send(new HiAnalyticEvent(EVENT_PARTNER_APP), ReportKeys.ACTION, PARTNER_APP_DOWNLOAD);
    }

    /**
     * Shared by the three kinds of switch record: status, account id and time go under fixed keys,
     * so the event id alone tells them apart.
     */
    private static void reportSwitch(String eventId, int status, String accountId, long time) {
        // The account id is left out of the log but sent under USER_ID.
        Logger2.info(TAG, eventId + " status:" + status + ",time:" + time);
        new HiAnalyticEvent(eventId)
            .addNumber(ReportKeys.STATUS, status)
            .addString(ReportKeys.USER_ID, accountId)
            .addNumber(ReportKeys.TIME, time)
            .send();
    }

    /**
     * Logs the event id together with key:value, then adds the one number and sends; every record
     * that carries a single int uses this.
     */
    private static void send(HiAnalyticEvent event, String key, int value) {
        Logger2.info(TAG, event.getEventId() + " " + key + ":" + value);
        event.addNumber(key, value).send();
    }
}
