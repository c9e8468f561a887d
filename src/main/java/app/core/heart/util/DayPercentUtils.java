/*
 * Converts a time to the part of its local day already gone by, built from the clock fields of the
 * default time zone.
 */
package app.core.heart.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Where a moment lies in its day, for the day charts' touch bar.
 */
public class DayPercentUtils {
    public static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

    /**
     * The part of the day gone by at the given time, from 0 at midnight towards 1: 18:00 gives 0.75.
     */
    public static double getPercentOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: 06:30:00.000 gives 21,600,000 + 1,800,000 = 23,400,000 ms, and 23,400,000 /
        // 86,400,000 ≈ 0.271. The largest possible value, at 23:59:59.999, stays just below 1.
        long sinceMidnight = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
        return sinceMidnight / MILLIS_PER_DAY;
    }
}
