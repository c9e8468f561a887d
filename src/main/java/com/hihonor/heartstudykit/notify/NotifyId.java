package com.hihonor.heartstudykit.notify;

/**
 * Declare the enumeration of notification IDs.
 */
public final class NotifyId {

    /**
     * Offset value of the notification.
     */
    public static final int OFFSET = 8;

    /**
     * Device battery power report.
     */
    public static final int NTFY_REPORT_DEVICE_BATTERY = 264;

    /**
     * Atrial Single Data Notify.
     */
    public static final int NTFY_REPORT_ECG_ATRIAL_SINGLE_DATA_NOTIFY = 8965;
}
