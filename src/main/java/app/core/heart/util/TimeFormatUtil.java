/*
 * Gives the heart and sleep screens one place to get date, time, hour and duration texts. Every
 * method passes its argument unchanged to dralenor.util.DateUtil, so the formats are decided
 * there, and a change there shows on every screen that uses these methods.
 */
package app.core.heart.util;

import dralenor.util.DateUtil;

/**
 * Date and time texts of the heart and sleep screens.
 */
public class TimeFormatUtil {
    /**
     * A day as yyyy-MM-dd (the form app.util2.DateUtil.daysBetween parses).
     */
    public static String formatDate(long timeMillis) {
        return DateUtil.formatDate(timeMillis);
    }

    /**
     * A time of day as HH:mm; 0 (unset) gives the default sleep time.
     */
    public static String formatTime(long timeMillis) {
        return DateUtil.formatTime(timeMillis);
    }

    /**
     * The hour label of an hourly bar: an HH:mm text with the minutes dropped, "23:40" gives "23:00".
     */
    public static String formatHour(String hourMinute) {
        // This method takes a text rather than a time value, so it needs an HH:mm string that is
        // already formatted, not milliseconds.
        return DateUtil.normalizeHour(hourMinute);
    }

    /**
     * A duration as localized hours and minutes.
     */
    public static String formatDuration(long millis) {
        return DateUtil.formatDuration(millis);
    }

    /**
     * The duration between two times as localized hours and minutes, in either order.
     */
    public static String formatDurationBetween(long start, long end) {
        return DateUtil.formatDurationBetween(start, end);
    }
}
