package com.hihonor.heartstudykit.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TimeFormatUtil
 */
public class TimeFormatUtil {
    public static final String TAG = TimeFormatUtil.class.getSimpleName();

    /**
     * used for time conversion.
     *
     * @param time Time somewhere during a certain day
     * @return Daily starting timestamp
     */
    public static long toDayStart(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Formatting
        // and reparsing use the default time zone, so the result is local midnight of that day, or
        // 0 if parsing fails.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dayStartStr = dayFormat.format(new Date(time));
        long dayStartMilliSeconds = 0L;
        try {
            dayStartMilliSeconds = dayFormat.parse(dayStartStr).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "parse date failed");
        }
        return dayStartMilliSeconds;
    }
}
