/*
 * Turns watch connection events into analytics events with one of five event ids, each carrying a
 * device id, a result code or an entry code. Several public names record the same thing: the
 * aliases pass straight to reportConnectResult, reportAction or reportDisconnect, so a change to
 * one of those changes every alias. Each event is logged before it is built and sent.
 */
package app.core.heart.report.connect;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

/**
 * Analytics records of watch connections: taps that start a connection, the connection results
 * (code 0 connected, other codes tell why not: 1 failed, 2 no permission, 3 health app missing,
 * 4 device not reachable, 5 no device known), disconnects and deleted devices. Each call is logged
 * and sent as one analytics event; HiAnalyticReporter drops it unless reporting is enabled and the
 * agreement is confirmed.
 */
public final class ConnectReporter {
    public static final String TAG = "ConnectReporter";

    /**
     * Event ids of the records below.
     */
    public static final String EVENT_CONNECT_ACTION = EventCodes.CODE_130;

    public static final String EVENT_CONNECT_RESULT = EventCodes.CODE_131;

    public static final String EVENT_DISCONNECT = EventCodes.CODE_132;

    public static final String EVENT_DEVICE_DELETED = EventCodes.CODE_133;

    public static final String EVENT_DEVICE_CONNECTED = EventCodes.CODE_134;

    private ConnectReporter() {
    }

    /**
     * The watch reported itself connected (device state 3).
     */
    public static void report(String deviceId) {
        // Sends only the device id, with no result code.
        Logger2.info(TAG, EVENT_DEVICE_CONNECTED);
        new HiAnalyticEvent(EVENT_DEVICE_CONNECTED).addString(ReportKeys.DEVICE_ID, deviceId).send();
    }

    /**
     * With two arguments this overload sends a connection result, while the one-argument report
     * above sends the connected event, so the number of arguments picks the event id.
     */
    public static void report(String deviceId, int resultCode) {
        reportConnectResult(deviceId, resultCode);
    }

    public static void reportResult(String deviceId, int resultCode) {
        reportConnectResult(deviceId, resultCode);
    }

    /**
     * Device id and result code go out as given; this method checks neither a null device id nor
     * an unknown code.
     */
    public static void reportConnectResult(String deviceId, int resultCode) {
        Logger2.info(TAG, EVENT_CONNECT_RESULT + " result:" + resultCode);
        new HiAnalyticEvent(EVENT_CONNECT_RESULT)
            .addString(ReportKeys.DEVICE_ID, deviceId)
            .addNumber(ReportKeys.RESULT, resultCode)
            .send();
    }

    /**
     * A connection was started; from tells where (the entry code the caller passes).
     */
    public static void reportAction(int from) {
        // Only the entry code is sent; this event carries no device id.
        Logger2.info(TAG, EVENT_CONNECT_ACTION + " from:" + from);
        new HiAnalyticEvent(EVENT_CONNECT_ACTION).addNumber(ReportKeys.FROM, from).send();
    }

    public static void reportEvent(int from) {
        reportAction(from);
    }

    public static void reportConnectClick(int from) {
        reportAction(from);
    }

    public static void reportReconnectClick(int from) {
        reportAction(from);
    }

    public static void reportSelectDevice(int from) {
        reportAction(from);
    }

    /**
     * reportDisconnected also lands here, so both names send the same event id.
     */
    public static void reportDisconnect(String deviceId) {
        Logger2.info(TAG, EVENT_DISCONNECT);
        new HiAnalyticEvent(EVENT_DISCONNECT).addString(ReportKeys.DEVICE_ID, deviceId).send();
    }

    public static void reportDisconnected(String deviceId) {
        reportDisconnect(deviceId);
    }

    public static void reportDeviceDeleted(String deviceId) {
        Logger2.info(TAG, EVENT_DEVICE_DELETED);
        new HiAnalyticEvent(EVENT_DEVICE_DELETED).addString(ReportKeys.DEVICE_ID, deviceId).send();
    }
}
