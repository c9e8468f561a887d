/*
 * Date helpers: a strict later-than comparison, parsing of HTTP dates or Unix-second timestamps,
 * and formatting and parsing in a local yyyy-MM-dd HH:mm:ss pattern. Parsing failures are logged
 * or ignored and surface as null, so callers must check the result.
 */
package util;

import app.util2.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * True only when both dates are non-null and day_expire is strictly later; equal times give
     * false.
     */
    public static boolean isAfter(Date day_expire, Date day) {
        if (day_expire != null && day != null) {
            if ((day_expire.getTime() - day.getTime()) > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Strings without GMT are treated as Unix seconds, e.g. "120" becomes 120000 ms after the
     * epoch. Otherwise the string is parsed as an RFC 1123-style date in GMT with English day and
     * month names. Non-numeric input without GMT returns null silently, and time must not be null.
     */
    public static Date parseHttpDate(String time) {
        Date expire = null;
        if (time.indexOf("GMT") < 0) {
            try {
                //might be a unix timestamp
                Long timeout = Long.valueOf(time);
                expire = new Date(timeout * 1000);
            } catch (Exception e) {
                //ignore
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                expire = sdf.parse(time.trim());
            } catch (ParseException e) {
                Logger2.exception(e);
            }
        }
        return expire;
    }

    public static String formatNow() {
        // Uses the default locale and time zone, unlike parseHttpDate, so the text shows local
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        String now = sdf.format(new Date());
        return now;
    }

    /**
     * A null timeout throws on unboxing; that is caught here and gives null.
     */
    public static Date fromUnixSeconds(Long timeout) {
        try {
            Date expire = new Date(timeout * 1000);
            return expire;
        } catch (Exception e) {
            Logger2.exception(e);
        }
        return null;
    }

    public static Date parseDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        try {
            Date expire = sdf.parse(time);
            return expire;
        } catch (ParseException e) {
            Logger2.exception(e);
        }
        return null;
    }
}
