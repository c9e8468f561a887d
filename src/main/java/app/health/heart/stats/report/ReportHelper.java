/*
 * Turns sync outcomes into log lines and analytics events. Each public method only chooses an
 * event id and a payload shape. It then delegates to reportRange, which sends the start time, end
 * time and record count, or to reportCode, which sends one numeric code under a given key. Every
 * report is logged through Logger2 before the event is built, so the log line is written whatever
 * send() then does with the event. The class keeps no state, so calls may come in any order.
 */
package app.health.heart.stats.report;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * Reports how a data sync went: the watch syncs (DeviceSyncImpl, SleepSyncImpl) and the cloud
 * syncs of heart and sleep results (HeartHealthyTask, SleepApneaTask). Each report is logged and
 * sent as an analytics event; HiAnalyticReporter drops it unless reporting is enabled and the
 * agreement is confirmed. Times are epoch milliseconds of the synced range.
 */
public final class ReportHelper {
    public static final String TAG = "ReportHelper";

    /**
     * Event ids of the reports below.
     */
    public static final String EVENT_DEVICE_SYNC_RESULT = EventCodes.CODE_142;

    public static final String EVENT_DEVICE_DOWNLOAD_STATUS = EventCodes.CODE_143;

    public static final String EVENT_SLEEP_SYNC_RESULT = EventCodes.CODE_144;

    public static final String EVENT_SLEEP_SYNC_DONE = EventCodes.CODE_145;

    public static final String EVENT_SLEEP_SYNC_ERROR = EventCodes.CODE_146;

    /**
     * Used by both cloud syncs, heart and sleep; the event id alone doesn't tell them apart.
     */
    public static final String EVENT_CLOUD_SYNC_SUCCESS = EventCodes.CODE_147;

    /**
     * reportSyncError (sleep) and reportSyncFailure (heart) both send under this id with the same
     * ERROR_CODE key.
     */
    public static final String EVENT_CLOUD_SYNC_FAILURE = EventCodes.CODE_148;

    private ReportHelper() {
    }

    /**
     * Watch heart data sync finished with dataSize records.
     */
    public static void reportSyncResult(long startTime, long endTime, int dataSize) {
        // Same payload shape as the sleep and cloud range reports; only the event id separates
        // them.
        reportRange(EVENT_DEVICE_SYNC_RESULT, startTime, endTime, dataSize);
    }

    /**
     * Watch heart data download failed; status tells which step.
     */
    public static void reportDownloadStatus(int status) {
        // The value is sent under ReportKeys.STATUS, unlike the other failure reports, which use
        // ERROR_CODE.
        reportCode(EVENT_DEVICE_DOWNLOAD_STATUS, ReportKeys.STATUS, status);
    }

    /**
     * Watch sleep data sync read dataSize records of the range.
     */
    public static void reportResult(long startTime, long endTime, int dataSize) {
        reportRange(EVENT_SLEEP_SYNC_RESULT, startTime, endTime, dataSize);
    }

    /**
     * Watch sleep data sync of the range is complete.
     */
    public static void reportDone(long startTime, long endTime, int dataSize) {
        reportRange(EVENT_SLEEP_SYNC_DONE, startTime, endTime, dataSize);
    }

    /**
     * Watch sleep data sync failed; errorCode tells which step.
     */
    public static void reportError(int errorCode) {
        reportCode(EVENT_SLEEP_SYNC_ERROR, ReportKeys.ERROR_CODE, errorCode);
    }

    /**
     * Cloud download of results finished with dataSize records.
     */
    public static void reportSyncSuccess(long startTime, long endTime, int dataSize) {
        reportRange(EVENT_CLOUD_SYNC_SUCCESS, startTime, endTime, dataSize);
    }

    /**
     * Cloud download of sleep results failed with the server's error code.
     */
    public static void reportSyncError(int errorCode) {
        reportCode(EVENT_CLOUD_SYNC_FAILURE, ReportKeys.ERROR_CODE, errorCode);
    }

    /**
     * Cloud download of heart results failed with the server's error code.
     */
    public static void reportSyncFailure(int errorCode) {
        reportCode(EVENT_CLOUD_SYNC_FAILURE, ReportKeys.ERROR_CODE, errorCode);
    }

    /**
     * Logs first, so the values 1000, 2000 and 5 log as the event id followed by "
     * start:1000,end:2000,size:5". It then adds the three values as numbers under START_TIME,
     * END_TIME and DATA_SIZE before calling send().
     */
    private static void reportRange(String eventId, long startTime, long endTime, int dataSize) {
        Logger2.info(TAG, eventId + " start:" + startTime + ",end:" + endTime + ",size:" + dataSize);
        new HiAnalyticEvent(eventId)
            .addNumber(ReportKeys.START_TIME, startTime)
            .addNumber(ReportKeys.END_TIME, endTime)
            .addNumber(ReportKeys.DATA_SIZE, dataSize)
            .send();
    }

    /**
     * The log line is the event id, a space, the key's text, a colon and the code. For example,
     * code 3 ends the line with ":3". Only that one number goes into the event.
     */
    private static void reportCode(String eventId, String key, int code) {
        Logger2.info(TAG, eventId + " " + key + ":" + code);
        new HiAnalyticEvent(eventId).addNumber(key, code).send();
    }
}
