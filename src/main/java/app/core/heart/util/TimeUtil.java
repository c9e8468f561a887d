/*
 * Passes day counting and the result-screen formats on to the dralenor.util classes, and keeps one
 * local formatter for log timestamps.
 */
package app.core.heart.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dralenor.util.DateUtil;
import dralenor.util.DateUtils2;

/**
 * Time helpers of the heart screens and logs.
 */
public class TimeUtil {
    /**
     * Calendar days from the first time to the second, counted on local dates.
     */
    public static int daysBetween(long datetime1, long datetime2) {
        return DateUtil.daysBetween(datetime1, datetime2);
    }

    /**
     * A measurement time as shown on the result screens (MM/dd HH:mm this year, else with year).
     */
    public static String formatDateTime(long timeMillis) {
        return DateUtils2.formatDateTime(timeMillis);
    }

    /**
     * Now, as yyyy-MM-dd HH:mm:ss, for log file entries.
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads. The pattern comes from DateUtil.DATE_TIME_FORMAT, and the locale is the default
        // one.
        return new SimpleDateFormat(DateUtil.DATE_TIME_FORMAT, Locale.getDefault()).format(new Date());
    }
}
