/*
 * Formats the current instant as yyyyMMddHHmmss in local time or in UTC, and gives the whole-hour
 * offset from UTC. localFormat keeps the default time zone it had when the class loaded.
 */
package calrolor.report;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    public static final String timeFormatPattern = "yyyyMMddHHmmss";
    public static DateFormat utcFormat = new SimpleDateFormat(timeFormatPattern, Locale.ENGLISH);
    public static DateFormat localFormat = new SimpleDateFormat(timeFormatPattern, Locale.ENGLISH);

    static {
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String getTimeZoneOffset() {
        TimeZone localTimeZone = localFormat.getTimeZone();
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        // Raw offsets ignore daylight saving, and integer division truncates: +05:30 is 19,800,000
        // ms, which gives "5".
        return String.valueOf((localTimeZone.getRawOffset() - utcTimeZone.getRawOffset()) / (60 * 60 * 1000));
    }

    public static String getLocalTime() {
        return localFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getUtcTime() {
        return utcFormat.format(new Date(System.currentTimeMillis()));
    }

}
