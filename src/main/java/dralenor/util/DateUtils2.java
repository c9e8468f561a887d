/*
 * Date and time helpers built on java.util.Calendar and SimpleDateFormat in the default time zone.
 * They cover day, week, month and year boundaries, day and minute differences, and formatting and
 * parsing. The to… methods (toStartOfDay, toEndOfDay, toNoon, toEndOfHour, resetToMidnight) change
 * the calendar passed in and return that same instance. The wrappers that take a Calendar or
 * millis first copy the instant into a new Calendar, so their argument is left unchanged, and then
 * hand it to a to… method. Language-specific patterns come from string resources through
 * UiUtils.getString, with a new SimpleDateFormat on each call, while the public static formats are
 * shared instances.
 */
package dralenor.util;

import com.hihonor.heartstudy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

/**
 * 日期工具类
 *
 */
public class DateUtils2 {
    /**
     * Fixed-length spans; MONTH_MILLIS is 30 days. daysBetween and diffMinutes divide by these, so
     * a 23- or 25-hour day at a clock change does not count as exactly one day.
     */
    public static final long DAY_MILLIS = 86400000L;
    public static final long MINUTE_MILLIS = 60000L;
    public static final long HOUR_MILLIS = 3600000L;
    public static final long WEEK_MILLIS = 604800000L;
    public static final long MONTH_MILLIS = 2592000000L;
    /**
     * SIX also serves as the six-day step from the first to the last day of a week. MAX_MINUTE
     * (59) also serves as the maximum second.
     */
    public static final int SIX = 6;
    public static final int TWELVE = 12;
    public static final int MAX_HOUR = 23;
    public static final int MAX_MINUTE = 59;
    public static final int HUNDRED = 100;
    public static final int MAX_MILLIS = 999;
    public static final int YEAR_MULTIPLIER = 10000;
    /**
     * Shared SimpleDateFormat instances, used by formatDateTime. Each keeps the time zone that was
     * the default when it was constructed, at class initialisation.
     */
    public static final SimpleDateFormat SLASH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat HOUR_MINUTE_SECOND_FORMAT = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat SLASH_DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat SHORT_DATE_MINUTE_FORMAT = new SimpleDateFormat("MM/dd HH:mm");
    public static final SimpleDateFormat MILLIS_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    
    /**
     * 返回指定日历加上若干天后那一天的最后时刻(23:59:59.999)
     * @param calendar 日历
     * @param days 增加的天数
     * @return 增加天数后那一天的最后时刻
     */
    public static Calendar addDays(Calendar calendar, int days) {
        // A new Calendar receives a copy of the instant, so the caller's calendar is not modified.
        // For example, Jan 30 10:15 plus 3 days gives Feb 2 23:59:59.999, because add rolls into
        // the next month.
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(calendar.getTimeInMillis());
        result.add(Calendar.DAY_OF_MONTH, days);
        return toEndOfDay(result);
    }
    
    /**
     * Adds whole calendar days in the default time zone, so the time of day stays across a clock
     * change (a fixed 86,400,000 ms per day would not).
     */
    public static long addCalendarDays(long timeMillis, int days) {
        // Negative days move backwards. The hour and minute stay as they were even across a
        // daylight-saving switch.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回两个日历相差的天数(前者减后者)
     * @param baseTime 日历1
     * @param calendar 日历2
     * @return 相差的天数
     */
    public static int daysBetween(Calendar baseTime, Calendar calendar) {
        long differenceMillis = baseTime.getTimeInMillis() - calendar.getTimeInMillis();
        // Integer division truncates toward zero: 47 h gives 1 and -47 h gives -1. Midnight to
        // midnight across a 23-hour day gives 0.
        return (int) (differenceMillis / DAY_MILLIS);
    }
    
    /**
     * 根据两个日历的年份跨度返回对应的月数
     * @param baseTime 日历1
     * @param calendar 日历2
     * @return 月数
     */
    public static int monthsBetween(Calendar baseTime, Calendar calendar) {
        int year = baseTime.get(Calendar.YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        // Only the year fields are read: the same year gives 12, otherwise (|year gap| + 1) * 12.
        // For example, 2022 and 2024 give (2 + 1) * 12 = 36, whatever the months are.
        if (year == year1) {
            return TWELVE;
        }
        int yearLess = Math.abs(year - year1) + 1;
        return yearLess * TWELVE;
    }
    
    /**
     * 返回year+month组合下的月最后1天
     * @param calendar the year of month
     * @return the day of month last day
     */
    public static Calendar getMonthEnd(Calendar calendar) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(calendar.getTimeInMillis());
        // The month length is read from the input, so any day in February 2024 gives day 29, then
        // 23:59:59.999.
        result.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toEndOfDay(result);
    }
    
    /**
     * 返回year+month组合下的月的第一天
     * @param calendar the year of month
     * @return the day of month first day
     */
    public static Calendar getMonthStart(Calendar calendar) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(calendar.getTimeInMillis());
        // For the Gregorian calendar the actual minimum is day 1. The time is then reset to
        // 00:00:00.000.
        result.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return toStartOfDay(result);
    }
    
    /**
     * 判断指定的对象是否是所在的月份的最后一天
     * @param calendar Calendar对象
     * @return true:是月份最后一天;false:不是月份最后一天
     */
    public static boolean isLastDayOfMonth(Calendar calendar) {
        // True when the day equals the month's actual length. For example, April 30 gives true,
        // and Feb 28 gives true only in a non-leap year.
        return getDayOfMonth(calendar) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 判断指定的对象是否是每月的第一天
     * @param calendar Calendar对象
     * @return true:是月份第一天;false:不是月份第一天
     */
    public static boolean isFirstDayOfMonth(Calendar calendar) {
        return getDayOfMonth(calendar) == calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 判断是否与当前是同一天
     * @param calendar 被判断的时间Calendar
     * @return true:同一天;false:不同一天
     */
    public static boolean isSameDay(Calendar calendar) {
        Calendar now = DateUtils2.getNowCalendar();
        // Compares day, month and year with the current clock, ignoring the time of day.
        return getDayOfMonth(now) == getDayOfMonth(calendar)
            && getMonthValue(now) == getMonthValue(calendar)
            && DateUtils2.getYear(now) == DateUtils2.getYear(calendar);
    }
    
    /**
     * 判断与当前是否为同一年
     * @param timeMillis 需要判断的时间戳
     * @return true:是;false:不是
     */
    public static boolean isSameYear(long timeMillis){
        Calendar now = DateUtils2.getNowCalendar();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Only the year field is compared, both read in the default time zone.
        return  now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    }
    
    /**
     * 返回指定日子的半天的日期(12:00:00.000)
     * @param calendar the calendar of day
     * @return the calendar of noon day
     */
    public static Calendar toNoon(Calendar calendar) {
        // Changes the argument in place: SIX + SIX sets 12:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, SIX + SIX);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    
    /**
     * 返回指定日子的最后时刻的日期(23:59:59.999)
     * @param timeMillis 时间戳
     * @return the calendar of day
     */
    public static Calendar getDayEnd(long timeMillis) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(timeMillis);
        return toEndOfDay(result);
    }

    /**
     * Sets 23:59:59.999 on the argument in place and returns the same instance, so a caller that
     * passes its own calendar sees it changed.
     */
    public static Calendar toEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, MAX_HOUR);
        calendar.set(Calendar.MINUTE, MAX_MINUTE);
        calendar.set(Calendar.SECOND, MAX_MINUTE);
        calendar.set(Calendar.MILLISECOND, MAX_MILLIS);
        return calendar;
    }
    
    /**
     * 返回指定日子的最初时刻的日期(00:00:00.000)
     * @param timeMillis 时间戳
     * @return the calendar of day
     */
    public static Calendar getDayStart(long timeMillis) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(timeMillis);
        return toStartOfDay(result);
    }

    /**
     * Sets 00:00:00.000 in place. It does the same as resetToMidnight.
     */
    public static Calendar toStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    
    /**
     * 返回指定日子一周的最后时刻的日期(星期天的23:59:59.999)
     * @param timeMillis 日子时间戳
     * @return the calendar of week
     */
    public static Calendar getWeekEnd(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        // Monday must be the first day before DAY_OF_WEEK is set, so the week that is resolved
        // runs Monday to Sunday. Setting 1 (SUNDAY) then lands on the Sunday that closes the week,
        // e.g. a Wednesday maps to the Sunday four days later, at 23:59:59.999.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.DAY_OF_WEEK, 1);
        return toEndOfDay(calendar);
    }
    
    /**
     * 返回指定日子一周的最初时刻的日期(星期一的00:00:00.000)
     * @param timeMillis 时间戳
     * @return the calendar of week
     */
    public static Calendar getWeekStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(timeMillis);
        // Within the Monday-first week, a Sunday maps to the Monday six days earlier, and a Monday
        // maps to itself, at 00:00:00.000.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return toStartOfDay(calendar);
    }
    
    /**
     * 返回指定时间戳所在年份第一天0点的时间戳
     * @param timeMillis 时间戳
     * @return 该年第一天0点的时间戳
     */
    public static long getYearStartMillis(long timeMillis) {
        // Setting day-of-year 1 and then clearing the time gives local midnight on January 1. Any
        // moment in 2024 returns the millis of 2024-01-01 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        
        // 设置为所在年份的第一天
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar.getTimeInMillis();
    }
    
    /**
     * 返回指定日历所在小时的最后时刻的日历
     * @param calendar 日历
     * @return 所在小时最后时刻的日历
     */
    public static Calendar toEndOfHour(Calendar calendar) {
        // Keeps the hour and changes the argument in place: 14:07:33.120 becomes 14:59:59.999.
        calendar.set(Calendar.MINUTE, MAX_MINUTE);
        calendar.set(Calendar.SECOND, MAX_MINUTE);
        calendar.set(Calendar.MILLISECOND, MAX_MILLIS);
        return calendar;
    }
    
    /**
     * 恢复成0时0分0秒0毫秒
     * @param calendar 日历
     * @return 0时0分0秒0毫秒日历
     */
    public static Calendar resetToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    
    /**
     * 年月格式
     * @return 年月
     */
    public static SimpleDateFormat getYearMonthFormat() {
        // The pattern is taken from the current language's resources, so the field order and
        // separators follow the user's language. Each call builds a new formatter.
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_y_m_one));
    }
    
    /**
     * 年月格式(两位月份)
     * @return 年月
     */
    public static SimpleDateFormat getYearMonthTwoDigitFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_y_mm));
    }
    
    /**
     * 年月日格式
     * @return 年月日
     */
    public static SimpleDateFormat getYearMonthDayFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_y_mm_dd));
    }
    
    /**
     * 年格式
     * @return 年
     */
    public static SimpleDateFormat getYearFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_y));
    }
    
    /**
     * 月格式(两位月份)
     * @return 月
     */
    public static SimpleDateFormat getMonthTwoDigitFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_mm));
    }
    
    /**
     * 月格式
     * @return 月
     */
    public static SimpleDateFormat getMonthFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_m_one));
    }
    
    /**
     * 月日格式(两位)
     * @return 月日
     */
    public static SimpleDateFormat getMonthDayTwoDigitFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_mm_dd));
    }
    
    /**
     * 月日格式
     * @return 月日
     */
    public static SimpleDateFormat getMonthDayFormat() {
        return new SimpleDateFormat(UiUtils.getString(R.string.time_format_m_dd));
    }
    
    /**
     * 将日期转成yyyy-MM-dd HH:mm:ss格式的字符串
     * @param calendar 日期
     * @return yyyy-MM-dd HH:mm:ss格式的字符串
     */
    public static String formatCalendarDateTime(Calendar calendar) {
        // A fixed pattern that does not depend on the app language, formatted in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }
    
    /**
     * 创建yyyy-MM-dd格式的日期
     * @param timeMillis 时间戳
     * @return yyyy-MM-dd格式的日期
     */
    public static String formatIsoDate(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timeMillis));
    }
    
    /**
     * 当年返回月日格式的日期，否则返回年月日格式的日期
     * @param timeMillis 时间戳
     * @return 格式化后的日期
     */
    public static String formatDate(long timeMillis) {
        // Dates in the current year drop the year and use the month-day pattern. Other years use
        // the full year-month-day pattern.
        if (isSameYear(timeMillis)) {
            return getMonthDayTwoDigitFormat().format(new Date(timeMillis));
        }
        return getYearMonthDayFormat().format(new Date(timeMillis));
    }
    
    /**
     * 当年返回MM/dd HH:mm，否则返回yyyy/MM/dd HH:mm
     * @param timeMillis 时间戳
     * @return 格式化后的时间
     */
    public static String formatDateTime(long timeMillis) {
        // 判断是否是当年
        if (!isSameYear(timeMillis)) {
            // 非当年
            return SLASH_DATE_MINUTE_FORMAT.format(new Date(timeMillis));
        }
        // In the current year this gives e.g. "03/15 09:30". A timestamp from an earlier year
        // gives "2023/03/15 09:30" through the shared formatter above.
        return SHORT_DATE_MINUTE_FORMAT.format(new Date(timeMillis));
    }
    
    /**
     * 创建yyyy-MM-dd HH:mm:ss格式的时间
     * @param timeMillis 时间戳
     * @return yyyy-MM-dd HH:mm:ss格式的时间
     */
    public static String formatIsoDateTime(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeMillis));
    }
    
    /**
     * 获取指定日期是月的第几天
     * @param calendar 日期
     * @return 月的第几天
     */
    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 获得时间戳对应的时间字符串：yyyy/MM/dd HH:mm:ss
     * @param timeMillis 时间戳
     * @return yyyy/MM/dd HH:mm:ss
     */
    public static String formatSlashDateTimeSeconds(long timeMillis) {
        SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return weekFormat.format(new Date(timeMillis));
    }
    
    /**
     * 获取本周第一天的格式化日期
     * @param split    true:周一为一周第一天;false:周日为一周第一天
     * @param format   格式
     * @return 日期
     */
    public static String formatWeekStart(boolean split, SimpleDateFormat format) {
        // Starts from the current moment. split only chooses which day begins the week.
        Calendar calendarWeek = getNowCalendar();
        if (split) {
            calendarWeek.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            calendarWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        }

        // Moving DAY_OF_WEEK to the first day itself gives the start of the current week. The
        // current time of day is kept, not reset to midnight.
        calendarWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.getFirstDayOfWeek());
        return format.format(calendarWeek.getTime());
    }
    
    /**
     * 获取指定日期所在周的第一天
     * @param date   日期
     * @param split  true:周一为一周第一天;false:周日为一周第一天
     * @return 日期
     */
    public static Date getWeekStartDate(Date date, boolean split) {
        // The current time read here is replaced by setTime(date). Only the first-day setting
        // carries over, and it must be applied before DAY_OF_WEEK is set.
        Calendar calendarWeek = getNowCalendar();
        if (split) {
            calendarWeek.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            calendarWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        calendarWeek.setTime(date);
        calendarWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.getFirstDayOfWeek());
        return calendarWeek.getTime();
    }
    
    /**
     * 获取本周最后一天的格式化日期
     * @param split    true:周一为一周第一天;false:周日为一周第一天
     * @param format   格式
     * @return 日期
     */
    public static String formatWeekEnd(boolean split, SimpleDateFormat format) {
        Calendar calendarWeek = getNowCalendar();
        if (split) {
            calendarWeek.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            calendarWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        }

        // Adds six to the first-day constant. For a Sunday-first week, SUNDAY (1) + 6 = SATURDAY
        // (7). The time of day is kept.
        calendarWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.getFirstDayOfWeek() + SIX);
        return format.format(calendarWeek.getTime());
    }
    
    /**
     * 获取指定日期所在周的最后一天
     * @param date   日期
     * @param split  true:周一为一周第一天;false:周日为一周第一天
     * @return 日期
     */
    public static Date getWeekEndDate(Date date, boolean split) {
        Calendar calendarWeek = getNowCalendar();
        if (split) {
            calendarWeek.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            calendarWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        calendarWeek.setTime(date);
        // Same offset rule as formatWeekEnd, applied to the given date instead of now.
        calendarWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.getFirstDayOfWeek() + SIX);
        return calendarWeek.getTime();
    }
    
    /**
     * 当前年份
     * @return 当前年
     */
    public static String currentYear(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(new Date());
    }
    
    /**
     * 获取当前时间的日历对象
     * @return 日历对象
     */
    public static Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }
    
    /**
     * 解析月日
     * @param time  时间
     * @return 日期
     */
    public static Optional<Date> parseMonthDayDate(String time) {
        try {
            // The pattern comes from the current language's resources, so text written under
            // another language may not parse and then gives empty. Fields missing from the
            // pattern, such as the year, take SimpleDateFormat's 1970 defaults.
            SimpleDateFormat weekFormat = new SimpleDateFormat(UiUtils.getString(R.string.time_format_m_dd_one));
            return Optional.ofNullable(weekFormat.parse(time));
        } catch (ParseException ex) {
            return Optional.empty();
        }
    }
    
    /**
     * 解析月
     * @param time  时间
     * @return 日期
     */
    public static Optional<Date> parseMonthDate(String time) {
        try {
            SimpleDateFormat weekFormat = new SimpleDateFormat(UiUtils.getString(R.string.time_format_m));
            return Optional.ofNullable(weekFormat.parse(time));
        } catch (ParseException ex) {
            return Optional.empty();
        }
    }
    
    /**
     * 解析年月
     * @param time  时间
     * @return 日期
     */
    public static Optional<Date> parseYearMonth(String time) {
        try {
            SimpleDateFormat weekFormat = new SimpleDateFormat(UiUtils.getString(R.string.time_format_y_m));
            return Optional.ofNullable(weekFormat.parse(time));
        } catch (ParseException ex) {
            return Optional.empty();
        }
    }
    
    /**
     * 返回当前时间的当天结束的时间戳
     * @return 毫秒数
     */
    public static long getTodayEndMillis(){
        Calendar cal = Calendar.getInstance();
        // Seconds are 59 and milliseconds are set to 0 on the next line, so the result is
        // 23:59:59.000, 999 ms earlier than toEndOfDay.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    
    /**
     * 返回指定日期加一个月后的时间戳
     * @param currMonthDate 日期
     * @return 加一个月后的时间戳，日期为null时返回0
     */
    public static long getNextMonthMillis(Date currMonthDate){
        // A null date returns the sentinel 0 rather than throwing.
        if(currMonthDate== null){
            return 0L;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(currMonthDate);
        // Calendar.add clamps to the end of a shorter month: Jan 31 becomes Feb 28 or 29. The time
        // of day is kept.
        cal.add(Calendar.MONTH, 1);
        return cal.getTimeInMillis();
    }
    
    /**
     * 返回当前时间的当天开始的时间戳
     * @return 毫秒数
     */
    public static long getTodayStartMillis(){
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    
    /**
     * 获取日历的星期索引(周日为0)
     * @param cd 日历
     * @return 星期索引
     */
    public static int getDayOfWeekZeroBased(Calendar cd) {
        // Calendar numbers Sunday as 1, so SUNDAY becomes 0 and SATURDAY becomes 6.
        return (cd.get(Calendar.DAY_OF_WEEK) - 1);
    }
    
    /**
     * 获取两个日期相差的天数
     * @param date1 日期1
     * @param date2 日期2
     * @return 相差的天数
     */
    public static int diffDays(Date date1, Date date2) {
        // Counts calendar days from date1 to date2 (date2 minus date1) using the day-of-year and
        // year of each date in the default zone, so the time of day never affects the result.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date1);
        int dayNum1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(date2);
        int dayNum2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        if (year1 == year2) {
            return dayNum2 - dayNum1;
        } else if (year1 < year2) {
            int yearDays = 0;
            for (int y = year1; y < year2; y++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. 2000
                // counts 366 days, 1900 counts 365.
                if (((y % 4 == 0) && (y % HUNDRED != 0)) || (y % 400 == 0)) {
                    yearDays += 366;
                } else {
                    yearDays += 365;
                }
            }
            // For 2023-12-31 (day 365) to 2024-01-02 (day 2), the loop adds 365 for 2023, and 365
            // + (2 - 365) = 2.
            return yearDays + (dayNum2 - dayNum1);
        } else {
            int yearDays = 0;
            for (int y = year2; y < year1; y++) {
                if (((y % 4 == 0) && (y % HUNDRED != 0)) || (y % 400 == 0)) {
                    yearDays += 366;
                } else {
                    yearDays += 365;
                }
            }
            // The mirror case when date1 is in a later year: the years between are subtracted.
            // Swapping the example above gives -365 + (365 - 2) = -2.
            return -yearDays + (dayNum2 - dayNum1);
        }
    }
    
    /**
     * 返回日历对应的年份
     * @param calendar 日历
     * @return 日历对应的年份
     */
    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }
    
    /**
     * 返回日历对应的月份(1-12)
     * @param calendar 日历
     * @return 日历对应的月份
     */
    public static int getMonthValue(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }
    
    /**
     * 返回日历对应的年月日整数(年*10000 + 月(从0开始)*100 + 日)
     * @param calendar 日历
     * @return 年月日整数
     */
    public static int toDateInt(Calendar calendar) {
        // The month stays zero-based: 2024-03-15 gives 20240000 + 2*100 + 15 = 20240215. Month*100
        // + day stays below 10000, so the integers still sort in date order.
        return (calendar.get(Calendar.YEAR) * YEAR_MULTIPLIER) + (calendar.get(Calendar.MONTH) * HUNDRED) + calendar.get(
            Calendar.DATE);
    }
    
    /**
     * 返回指定日子的1月1日
     * @param calendar 日历
     * @return 返回指定日子的1月1日
     */
    public static Calendar getYearStart(Calendar calendar) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(calendar.getTimeInMillis());
        // Sets January and day 1, then 00:00:00.000, on a copy of the input.
        result.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
        result.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return toStartOfDay(result);
    }
    
    /**
     * 返回指定日子的12月31日
     * @param calendar 日历
     * @return 返回指定日子的12月31日
     */
    public static Calendar getYearEnd(Calendar calendar) {
        Calendar result = Calendar.getInstance();
    
        result.setTimeInMillis(calendar.getTimeInMillis());
        result.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH));
        // The day maximum is read from result after the month becomes December, which gives 31,
        // then 23:59:59.999.
        result.set(Calendar.DATE, result.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toEndOfDay(result);
    }

    /**
     * 计算两个时间相差的分钟数
     * @param startTimeMillis 开始时间
     * @param endTimeMillis 结束时间
     * @return 结束时间与开始时间相差的分钟数
     */
    public static int diffMinutes(long startTimeMillis, long endTimeMillis) {
        long diff = endTimeMillis - startTimeMillis;
    
        // Splits the span into whole days, leftover hours and leftover minutes, then adds them
        // back together, which equals diff / MINUTE_MILLIS truncated. For example, 90,061,000 ms
        // gives 1 d + 1 h + 1 min = 1501, and the seconds are dropped. A negative span gives a
        // negative count, because Java remainders keep the sign of the dividend.
        long diffDays = diff / DAY_MILLIS;
        long diffHours = (diff % DAY_MILLIS) / HOUR_MILLIS;
        long diffMinutes = (diff % HOUR_MILLIS) / MINUTE_MILLIS;
    
        long totalMinutes = (diffDays * 24 * 60) + (diffHours * 60) + diffMinutes;
    
        return (int) totalMinutes;
    }
}
