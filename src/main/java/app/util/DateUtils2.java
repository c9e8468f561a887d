/*
 * Provides the current date and formatted time pieces of the current moment, built from
 * SimpleDateFormat patterns in the default time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final int MINUTE_START = 14;
    public static final int MINUTE_END = 16;
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

    public static Date now() {
        return new Date();
    }

    public static String currentMinute() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        String timeString = dateFormat.format(new Date());
        // In "yyyy-MM-dd HH:mm:ss" the characters at indexes 14 and 15 are the two minute digits.
        // For example, a time of 13:45:30 yields "45".
        return timeString.substring(MINUTE_START,MINUTE_END);
    }

    public static String currentHourMinute(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date());
    }

}
