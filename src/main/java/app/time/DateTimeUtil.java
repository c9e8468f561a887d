/*
 * Formats and parses timestamps with one cached SimpleDateFormat per thread, in a pattern of date,
 * time with milliseconds and a numeric zone offset, and turns such a string into a localized,
 * numeric date-time for display.
 */
package app.time;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    public static final String TAG = "DateTimeUtil";

    public static SimpleDateFormat getFormatter() {
        // SimpleDateFormat holds mutable state, so each thread lazily builds its own on its first
        // call and reuses it afterwards.
        SimpleDateFormat formatter = formatCache.get();
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            formatCache.set(formatter);
        }

        return formatter;
    }

    public static ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
    public static String format2(Date date) {
        return getFormatter().format(date);
    }

    public static Date parse2(String dateString) throws ParseException {
        return getFormatter().parse(dateString);
    }

    public static String formatInGmt8(Context context, String inputTime) {
        SimpleDateFormat formatter = getFormatter();
        // The zone stays set on this thread's cached formatter, so later format2 calls on the same
        // thread also render in GMT+08:00. Input that fails to parse is returned unchanged.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            Date parsedDate = formatter.parse(inputTime);
            if (parsedDate == null) {
                return inputTime;
            }
            return DateUtils.formatDateTime(context, parsedDate.getTime(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_NOON_MIDNIGHT |
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (ParseException e) {
            Log.e(TAG, "time pares fail. From GMT+08:00 to " + TimeZone.getDefault() + ";" + e.getMessage());
            return inputTime;
        }
    }
}
