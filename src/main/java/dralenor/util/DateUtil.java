/*
 * Converts between epoch-millisecond timestamps and text in the day, date-time and hour:minute
 * patterns declared here, and derives day counts, week starts and localized durations. Parsing
 * goes through parseDate and parseDateTime, which log and return 0 on a ParseException instead of
 * throwing. So formatMonthDay, formatMonthDaySlash and parseCalendar quietly fall back to the
 * epoch instant for bad text. No formatter or calendar is kept between calls; each method builds
 * its own, using the default time zone.
 */
package dralenor.util;

import com.hihonor.heartstudy.R;

import app.logging.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class DateUtil {
    public static final String LOG_TAG = "DateFormatUtil";
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm";
    /**Milliseconds in a day */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    public static final String DEFAULT_SLEEP_TIME = "20:00";

    /**
     * compute the interval in days between two dates
     */
    public static int daysBetween(long datetime1, long datetime2) {
        // Comparing the two day strings first returns 0 for any two instants on the same local
        // calendar day, even if they are 23 hours apart.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DAY);
        Date date1 = new Date(datetime1);
        Date date2 = new Date(datetime2);
        String formatStr1 = sdf.format(date1);
        String formatStr2 = sdf.format(date2);
        if (formatStr1.equals(formatStr2)) {
            return 0;
        } else {
            // Only hours, minutes and seconds are cleared, so each date keeps its milliseconds;
            // the rounding below relies on that leftover being under one second.
            date1.setHours(0);
            date1.setMinutes(0);
            date1.setSeconds(0);
            date2.setHours(0);
            date2.setMinutes(0);
            date2.setSeconds(0);
            // The result is positive when datetime2 falls on a later day and negative when it
            // falls on an earlier one.
            long diff = date2.getTime() - date1.getTime();
            // rounding absorbs leftover milliseconds and daylight saving shifts
            return (int) Math.round((double) diff / MILLIS_PER_DAY);
        }
    }

    /**
     * format a date string such as 2020-02-07 with the localized month-day pattern
     * @param dateStr date in format such as 2020-02-07
     * @return formatted month and day
     */
    public static String formatMonthDay(String dateStr) {
        // The pattern comes from a localized string resource, so field order and separators follow
        // the language; unparseable dateStr gives 0 from parseDate and formats the month-day of
        // that instant.
        SimpleDateFormat format = new SimpleDateFormat(UiUtils.getString3(R.string.time_format_mm_dd_two));
        return format.format(new Date(DateUtil.parseDate(dateStr)));
    }

    /**
     * @return format slash: MM/dd
     */
    public static String formatMonthDaySlash(String dateStr) {
        // Unlike formatMonthDay, the pattern is fixed, so the output is always two-digit month,
        // slash, two-digit day.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        return format.format(new Date(DateUtil.parseDate(dateStr)));
    }

    /**
     * round a time to the nearest hour
     *
     * @param timeStr time string such as 11:18
     * @return time string such as 11:00
     */
    public static String roundToHour(String timeStr) {
        // The input needs at least two colon-separated numeric tokens; fewer throws
        // IndexOutOfBoundsException from get(1), and non-digits throw NumberFormatException.
        StringTokenizer st = new StringTokenizer(timeStr, ":");
        List<String> source = new ArrayList();
        while (st.hasMoreElements()) {
            source.add(st.nextToken());
        }
        String hourStr = source.get(0).toString();
        String minuteStr = source.get(1).toString();
        String finalTimeStr;
        // Only minutes strictly above 30 round up, so 11:30 gives 11:00 and 11:31 gives 12:00.
        if (Integer.parseInt(minuteStr) > 30) {
            // For hour 23 this builds "24:00"; the default lenient parse rolls it to midnight, so
            // the reformatted result is "00:00".
            finalTimeStr = "" + (Integer.parseInt(hourStr) + 1);
            finalTimeStr = finalTimeStr + ":" + "00";

            SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
            try {
                // The parse-and-format round trip pads the hour, turning "9:00" into "09:00"; on a
                // ParseException the unpadded string is returned.
                finalTimeStr = formatter.format(formatter.parse(finalTimeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            finalTimeStr = hourStr + ":" + "00";
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
            try {
                finalTimeStr = formatter.format(formatter.parse(finalTimeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return finalTimeStr;
    }

    public static String formatDate(long datetime) {
        Date date = new Date(datetime);
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.getDefault());

        return formatter.format(date);
    }

    /**
     * Moves the timestamp to 00:00:00.000 of the requested weekday (a Calendar.MONDAY to
     * Calendar.SUNDAY constant) in its Monday-first week. Because the week starts on Monday, a
     * Wednesday with SUNDAY yields the following Sunday, while MONDAY yields the preceding Monday.
     */
    public static long startOfDayOfWeek(long day, int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Drops the minutes whatever they are: "11:48" gives "11:00" and "7:05" gives "07:00". A
     * string without a colon is read as the hour alone.
     */
    public static String normalizeHour(String timeStr) {
        StringTokenizer st = new StringTokenizer(timeStr, ":");
        List<String> source = new ArrayList();
        while (st.hasMoreElements()) {
            source.add(st.nextToken());
        }
        String hourStr = source.get(0).toString();
        String finalTimeStr;
        finalTimeStr = hourStr+":" + "00";
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
        try {
            finalTimeStr = formatter.format(formatter.parse(finalTimeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTimeStr;
    }

    public static String formatTime(long timestamp) {
        Logger2.debug(LOG_TAG, "timeLong===" + timestamp);
        // Zero is treated as no time set and answered with DEFAULT_SLEEP_TIME, not the formatted
        // epoch instant.
        if(timestamp == 0) {
            return DEFAULT_SLEEP_TIME;
        }

        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * convert time duration to local language format
     *
     * @param millis time duration
     * @return localized hours and minutes text
     */
    public static String formatDuration(long millis) {
        // Hours and minutes are remainders inside the day, and the day count is not passed on.
        // Example: 90,000,000 ms gives days 1, hours 25 - 24 = 1, minutes 1500 - 1440 - 60 = 0, so
        // only 1 hour 0 minutes reaches the string.
        long days = millis / MILLIS_PER_DAY;
        long hours = millis / 3600000 - days * 24;
        long minutes = millis / 60000 - days * 24 * 60 - hours * 60;
        return UiUtils.getStringFormatted(R.string.sleep_apnea_sleep_long, hours, minutes);
    }

    public static String formatDurationBetween(long start, long end) {
        // Taking the absolute difference makes argument order irrelevant and keeps formatDuration
        // from seeing negative fields.
        return formatDuration(Math.abs(end - start));
    }

    public static String getYear(long dateInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * month is the zero-based Calendar month. The calendar keeps the current time of day, and both
     * sides are reduced to day strings before comparing.
     */
    public static boolean isToday(int year, int month, int day) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String currentDay = formatter.format(date);
        String pointedDay = formatter.format(new Date(calendar.getTimeInMillis()));
        return currentDay.equals(pointedDay);
    }

    public static Calendar parseCalendar(String dateStr) {
        // Bad input yields a calendar set to the epoch instant because parseDate returns 0.
        long timeInMillis = parseDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    public static long parseDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.getDefault());
        long retTime = 0;
        try {
            // DateFormat.parse(String) need not consume the whole text, so "2020-02-07 10:00"
            // parses as that date's midnight.
            retTime = format.parse(dateStr).getTime();
        } catch(ParseException e) {
            Logger2.error("parseDate", "ParseException " + dateStr);
        }
        return retTime;
    }

    public static long parseDateTime(String dateTimeStr) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        long retTime = 0;
        try {
            // A string missing the seconds field fails here and the method returns 0.
            retTime = format.parse(dateTimeStr).getTime();
        } catch(ParseException e) {
            Logger2.error("parseDate", "ParseException " + dateTimeStr);
        }
        return retTime;
    }
}
