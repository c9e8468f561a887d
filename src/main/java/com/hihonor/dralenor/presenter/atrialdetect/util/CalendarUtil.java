/*
 * Date and time helpers built on Calendar and SimpleDateFormat: they find day, month, year and
 * week boundaries, count days and minutes between times, and turn timestamps into display strings.
 * The moveTo* methods change the Calendar they are given and return that same object. The month
 * and year boundary getters and newCalendar copy the input's millis into a new instance before
 * calling moveToDayStart or moveToDayEnd, so the caller's calendar keeps its value. Several parse
 * and format methods read their pattern from string resources through UIUtils, so they need that
 * resource layer to be available.
 */
package com.hihonor.dralenor.presenter.atrialdetect.util;

import com.dorbebex.dralenor.libnative.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

/**
 * Calendar工具类
 */
public class CalendarUtil {
    /**
     * Shared formatter instances; none of the methods below use them, and each method builds its
     * own SimpleDateFormat per call instead.
     */
    public static final SimpleDateFormat FORMAT_YMD = new SimpleDateFormat("yyyy/MM/dd");

    public static final SimpleDateFormat FORMAT_HM = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat FORMAT_HHMMSS = new SimpleDateFormat("HH:mm:ss");

    public static final SimpleDateFormat FORMAT_YMD_HM = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static final SimpleDateFormat FORMAT_MD_HM = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * 格式成yyyy-MM-dd HH:mm:ss.SSS
     */
    public static final SimpleDateFormat FORMAT_YYYY_HMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 86,400,000 ms. DAY_7_TIME and DAY_30_TIME are plain multiples of it, so they ignore
     * daylight-saving shifts.
     */
    public static final long MS_ONE_DAY = 24 * 60 * 60 * 1000L;

    public static final long DAY_7_TIME = 7 * MS_ONE_DAY;

    public static final long DAY_30_TIME = 30 * MS_ONE_DAY;

    public static final long MS_ONE_HOUR = 60 * 60 * 1000L;

    public static final long MS_ONE_MINUTE = 60 * 1000L;

    private static final int NUM_12 = 12;

    private static final int NUM_6 = 6;

    private static final int NUM_100 = 100;

    private static final int NUM_10000 = 10000;

    private static final int NUM_23 = 23;

    private static final int NUM_59 = 59;

    private static final int NUM_999 = 999;

    /**
     * 返回时间到天
     *
     * @param now 当前时间
     * @return 日期到天
     */
    public static int day(Calendar now) {
        return now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 构造两个日期之间有多少天
     *
     * @param beginDay 开始时间
     * @param endDay   结束时间
     * @return 两个日期之间有多少天
     */
    public static int differDayQty(Date beginDay, Date endDay) {
        // Counts calendar days from day-of-year and year rather than from millis, so the time of
        // day does not affect the result; a negative value means endDay comes before beginDay.
        Calendar tempCal = Calendar.getInstance();
        tempCal.clear();
        tempCal.setTime(beginDay);
        // 获取startCalendar的天数是出去这年已过的天数，如：2016-01-27，获取027
        int beginDayOfYear = tempCal.get(Calendar.DAY_OF_YEAR);
        // 开始时间的年份
        int beginYear = tempCal.get(Calendar.YEAR);
        tempCal.setTime(endDay);
        // 获取Calendar的天数是出去这年已过的天数，如：2017-01-27，获取027
        int endDayOfYear = tempCal.get(Calendar.DAY_OF_YEAR);
        // 结束时间的年份
        int endYear = tempCal.get(Calendar.YEAR);
        if (beginYear == endYear) {
            return endDayOfYear - beginDayOfYear;
        } else if (beginYear < endYear) {
            int sum = 0;
            // Adds the full length of every year from beginYear up to but not including endYear,
            // using the Gregorian leap rule (divisible by 4 and not by 100, or divisible by 400),
            // then adds the day-of-year difference. For example, day-of-year 10 in a 365-day year
            // to day-of-year 5 of the next year gives 365 + (5 - 10) = 360.
            for (int i = beginYear; i < endYear; i++) {
                if (((i % 4 == 0) && (i % 100 != 0)) || (i % 400 == 0)) {
                    // 闰年
                    sum += 366;
                } else {
                    // 平年
                    sum += 365;
                }
            }
            return sum + (endDayOfYear - beginDayOfYear);
        } else {
            int sum = 0;
            // Mirror case for an earlier end year: the lengths of the years from endYear up to
            // beginYear are summed and negated, so the result is negative.
            for (int i = endYear; i < beginYear; i++) {
                if (((i % 4 == 0) && (i % 100 != 0)) || (i % 400 == 0)) {
                    // 闰年
                    sum += 366;
                } else {
                    // 平年
                    sum += 365;
                }
            }
            return 0 - sum + (endDayOfYear - beginDayOfYear);
        }
    }

    /**
     * 格式分钟
     *
     * @param str 时间字符串
     * @return 返回结果 Date对象
     */
    public static Optional<Date> formatM(String str) {
        try {
            // The pattern comes from a string resource, so the accepted input depends on that
            // resource; a ParseException gives an empty Optional instead of being thrown.
            final SimpleDateFormat mmFormat = new SimpleDateFormat(
                    UIUtils.getString(R.string.time_format_m));
            Date date = mmFormat.parse(str);
            return Optional.ofNullable(date);
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    /**
     * <p>
     * 格式时间
     *
     * @param str 传入时间
     * @return 格式时间
     */
    public static Optional<Date> formatMd(String str) {
        try {
            // Same parse-or-empty approach as formatM, with a different resource pattern.
            final SimpleDateFormat mmdforMat = new SimpleDateFormat(
                    UIUtils.getString(R.string.time_format_m_dd_one));
            Date date = mmdforMat.parse(str);
            return Optional.ofNullable(date);
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    /**
     * <p>
     * 格式年月
     *
     * @param str 时间
     * @return 返回结果 Date对象
     */
    public static Optional<Date> formatYm(String str) {
        try {
            final SimpleDateFormat mmFormat = new SimpleDateFormat(
                    UIUtils.getString(R.string.time_format_y_m));
            Date date = mmFormat.parse(str);
            return Optional.ofNullable(date);
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    /**
     * <p>
     * 获取两个日期有多少个月
     *
     * @param min 开始时间
     * @param max 结束时间
     * @return int 获取的月份
     */
    public static int getDifferMonth(Calendar min, Calendar max) {
        int first = min.get(Calendar.YEAR);
        int end = max.get(Calendar.YEAR);
        // Returns a month count made of whole calendar years: 12 when both calendars are in the
        // same year, otherwise 12 times the number of years spanned inclusively. For example,
        // years two apart give (2 + 1) * 12 = 36; Math.abs makes the order of min and max
        // irrelevant.
        if (first == end) {
            return NUM_12;
        } else {
            return (Math.abs(first - end) + 1) * NUM_12;
        }
    }

    /**
     * <p>
     * 获取这一天的最后时间
     *
     * @return long 时间
     */
    public static long getEndToday() {
        final Calendar cal = Calendar.getInstance();
        // Keeps today's date and sets 23:59:59. Milliseconds are zeroed, so this is 999 ms earlier
        // than the value moveToDayEnd produces.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * <p>
     * 获取一周中第一天
     *
     * @param date 所在周的日期
     * @param isstartOfMonday 是否以周一为一周的开始
     * @return 一周中第一天
     */
    public static Date getFirstDayOfWeek(Date date, boolean isstartOfMonday) {
        // The first-day setting decides which week DAY_OF_WEEK is resolved in. With a Monday
        // start, a Sunday date moves back six days; with a Sunday start it stays where it is. The
        // time of day from date is kept.
        final Calendar weekCalendar = now();
        if (isstartOfMonday) {
            weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        weekCalendar.setTime(date);
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());
        return weekCalendar.getTime();
    }

    /**
     * <p>
     * 获取M
     *
     * @return 返回对象
     */
    public static SimpleDateFormat getFormatM() {
        // Each getFormat* call builds a new formatter from a resource pattern, so every caller
        // gets its own instance.
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_mm));
    }

    /**
     * <p>
     * 获取M
     *
     * @return 返回对象
     */
    public static SimpleDateFormat getFormatM1() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_m_one));
    }

    /**
     * <p>
     * 获取Md
     *
     * @return 返回对象
     */
    public static SimpleDateFormat getFormatMd() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_mm_dd));
    }

    /**
     * <p>
     * 获取Md
     *
     * @return 返回对象
     */
    public static SimpleDateFormat getFormatMd1() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_m_dd));
    }

    /**
     * <p>
     * 获取Ymd
     *
     * @param cal 计算时间
     * @return 字符串
     */
    public static String getFormatString(Calendar cal) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * <p>
     * 获取Y
     *
     * @return 返回对象
     */
    public static SimpleDateFormat getFormatY() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_y));
    }

    /**
     * <p>
     * 获取Ym
     *
     * @return 返回时间类型
     */
    public static SimpleDateFormat getFormatYm() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_y_mm));
    }

    /**
     * <p>
     * 获取Ym
     *
     * @return 返回时间类型
     */
    public static SimpleDateFormat getFormatYm1() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_y_m_one));
    }

    /**
     * <p>
     * 获取Ymd
     *
     * @return 时间类型
     */
    public static SimpleDateFormat getFormatYmd2() {
        return new SimpleDateFormat(UIUtils.getString(R.string.time_format_y_mm_dd));
    }

    /**
     * <p>
     * 得到一周的最后一天
     *
     * @param date 所在周的日期
     * @param isstartOfMonday 是否以周一为一周的开始
     * @return 一周的最后一天
     */
    public static Date getLastDayOfWeek(Date date, boolean isstartOfMonday) {
        final Calendar weekCalendar = now();
        if (isstartOfMonday) {
            weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        weekCalendar.setTime(date);
        // First day plus six. With a Monday start this is 2 + 6 = 8, past Calendar.SATURDAY, and
        // the lenient calendar resolves it to the Sunday that ends that week. With a Sunday start
        // it is 1 + 6 = 7, which is Saturday.
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek() + NUM_6);
        return weekCalendar.getTime();
    }

    /**
     * <p>
     * 返回月结束时间
     *
     * @param cal 传入日历
     * @return 返回结束时间
     */
    public static Calendar getMonthEnd(Calendar cal) {
        // Copies cal into a new instance, sets the last day of cal's own month (31, 30, 29 or 28),
        // then sets 23:59:59.999; cal itself is not changed.
        final Calendar dayEnd = Calendar.getInstance();
        dayEnd.setTimeInMillis(cal.getTimeInMillis());
        dayEnd.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return moveToDayEnd(dayEnd);
    }

    /**
     * <p>
     * 获取月开始时间
     *
     * @param cal 传入日历
     * @return 返回开始时间
     */
    public static Calendar getMonthStart(Calendar cal) {
        // Same copy-then-adjust pattern, moving to day 1 of the month at 00:00:00.000.
        final Calendar dayStart = Calendar.getInstance();
        dayStart.setTimeInMillis(cal.getTimeInMillis());
        dayStart.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return moveToDayStart(dayStart);
    }

    /**
     * 获取下一个月的时间
     *
     * @param date 时间
     * @return 获取时间
     */
    public static long getNextMonth(Date date) {
        // A null date returns 0 instead of throwing.
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day when the next month is shorter, so day 31 becomes the last
        // day of a 30-day month.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * <p>
     * 获取今日时间
     *
     * @return 获取当天时间
     */
    public static long getStartToday() {
        final Calendar cal = Calendar.getInstance();
        // Midnight at the start of today in the default time zone, with milliseconds zeroed.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * <p>
     * 获得两个时间的间隔多少分钟
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 间隔分钟数
     */
    public static int getTwoDataDiffMinutes(long startTime, long endTime) {
        // Splits the gap into days, hours and whole minutes and adds them back, which equals the
        // gap in minutes truncated toward zero. For example, 90,061,000 ms is 1 day, 1 hour, 1
        // minute and 1 s, giving 1440 + 60 + 1 = 1501 with the second dropped; a negative gap
        // gives a negative count.
        long diff = endTime - startTime;
        long days = diff / MS_ONE_DAY;
        long hours = (diff % MS_ONE_DAY) / MS_ONE_HOUR;
        long minutes = ((diff % MS_ONE_DAY) % MS_ONE_HOUR) / MS_ONE_MINUTE;
        return (int) (days * 24 * 60 + hours * 60 + minutes);
    }

    /**
     * <p>
     * 获取星期序号（周日为0）
     *
     * @param ca 日历
     * @return 星期序号
     */
    public static int getWeekNumber(Calendar ca) {
        // Calendar numbers SUNDAY as 1 and SATURDAY as 7, so this gives 0 for Sunday through 6 for
        // Saturday.
        return ca.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getYear() {
        // Current year from the system clock, formatted with at least four digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }

    /**
     * <p>
     * 返回年结束时间
     *
     * @param cal 传进来的时间
     * @return 返回结束时间
     */
    public static Calendar getYearEnd(Calendar cal) {
        final Calendar dayEnd = Calendar.getInstance();
        dayEnd.setTimeInMillis(cal.getTimeInMillis());
        // The month is set before the day, so the day maximum is read for the last month (index
        // 11, December in the Gregorian calendar), which gives 31; the time then moves to
        // 23:59:59.999.
        dayEnd.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
        dayEnd.set(Calendar.DAY_OF_MONTH, dayEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        return moveToDayEnd(dayEnd);
    }

    /**
     * 获取年，月，日
     *
     * @param cal 参数
     * @return 返回结果
     */
    public static int getYearMonthDay(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);
        // Packs the date into one int as year*10000 + month*100 + day, using Calendar's 0-based
        // month. Day 5 of March in year Y gives Y*10000 + 205, and these values sort in date
        // order.
        return y * NUM_10000 + m * NUM_100 + d;
    }

    /**
     * <p>
     * 返回年开始时间
     *
     * @param cal 传入时间
     * @return 返回开始时间
     */
    public static Calendar getYearStart(Calendar cal) {
        final Calendar dayStart = Calendar.getInstance();
        dayStart.setTimeInMillis(cal.getTimeInMillis());
        // Sets the first month and day 1 on a copy, then moves the time to midnight.
        dayStart.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));
        dayStart.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return moveToDayStart(dayStart);
    }

    /**
     * <p>
     * 获取当日是否相同
     *
     * @param calendar 传进来的日期
     * @return true相同，否则不同
     */
    public static boolean isCurrDay(Calendar calendar) {
        final Calendar current = now();
        // Compares day, month and year separately, so the time of day is ignored.
        return day(current) == day(calendar)
                && month(current) == month(calendar)
                && year(current) == year(calendar);
    }

    /**
     * <p>
     * 是否今年
     *
     * @param time 时间戳
     * @return 相同为true不同为false
     */
    public static boolean isCurrentYear(long time) {
        final Calendar curr = now();
        // The timestamp is read through a second default-zone instance, so both years come from
        // the same zone.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time);
        return curr.get(Calendar.YEAR) == current.get(Calendar.YEAR);
    }

    /**
     * <p>
     * 是否月最后一天
     *
     * @param calendar 日历
     * @return 返回true相同
     */
    public static boolean isMonthEnd(Calendar calendar) {
        // True only on the last day of the calendar's own month, for example 29 in a leap-year
        // February.
        return day(calendar) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * <p>
     * 是否开始时间相同
     *
     * @param calendar 开始时间
     * @return 相同否
     */
    public static boolean isMonthStart(Calendar calendar) {
        return day(calendar) == calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
    }

    /**
     * <p>
     * 获取月份（从1开始）
     *
     * @param now 输入传入日历时间
     * @return 月份
     */
    public static int month(Calendar now) {
        // Calendar's MONTH is 0-based; adding 1 gives 1 for January through 12 for December.
        return now.get(Calendar.MONTH) + 1;
    }

    /**
     * <p>
     * 将日历时间设置为12时
     *
     * @param dateTime 日历
     * @return 返回结果
     */
    public static Calendar moveToDay12Hour(Calendar dateTime) {
        // Changes and returns the same Calendar, keeping its date and setting the time to
        // 12:00:00.000.
        dateTime.set(Calendar.HOUR_OF_DAY, NUM_12);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        return dateTime;
    }

    /**
     * <p>
     * 将日历时间调到一天结束时间
     *
     * @param dateTime 时间
     * @return 返回结束时间
     */
    public static Calendar moveToDayEnd(Calendar dateTime) {
        // Changes the given instance in place. Callers that need to keep their value pass a copy,
        // as getMonthEnd and newCalendar do.
        dateTime.set(Calendar.HOUR_OF_DAY, 23);
        dateTime.set(Calendar.MINUTE, 59);
        dateTime.set(Calendar.SECOND, 59);
        dateTime.set(Calendar.MILLISECOND, 999);
        return dateTime;
    }

    /**
     * <p>
     * 将时间调到一天结束时间
     *
     * @param daytime 时间戳
     * @return 返回结束时间
     */
    public static Calendar moveToDayEnd(long daytime) {
        // Builds a new Calendar from the millis and then uses the Calendar overload, so no caller
        // object is changed.
        Calendar dayEnd = Calendar.getInstance();
        dayEnd.setTimeInMillis(daytime);
        return moveToDayEnd(dayEnd);
    }

    /**
     * <p>
     * 将时间调到一天开始时间
     *
     * @param dateTime 传入时间
     * @return 返回Calendar对象
     */
    public static Calendar moveToDayStart(Calendar dateTime) {
        dateTime.set(Calendar.HOUR_OF_DAY, 0);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        return dateTime;
    }

    /**
     * <p>
     * 将时间调到一天开始时间
     *
     * @param daytime 时间戳
     * @return 返回Calendar
     */
    public static Calendar moveToDayStart(long daytime) {
        Calendar dayStart = Calendar.getInstance();
        dayStart.setTimeInMillis(daytime);
        return moveToDayStart(dayStart);
    }

    /**
     * <p>
     * 构造小时结束时间
     *
     * @param dateTime 传入小时时间
     * @return 返回结束
     */
    public static Calendar moveToHourEnd(Calendar dateTime) {
        // Keeps the date and the hour and sets the last millisecond of that hour.
        dateTime.set(Calendar.MINUTE, 59);
        dateTime.set(Calendar.SECOND, 59);
        dateTime.set(Calendar.MILLISECOND, 999);
        return dateTime;
    }

    /**
     * <p>
     * 构造小时开始时间
     *
     * @param dateTime 传入小时时间
     * @return 返回开始
     */
    public static Calendar moveToHourStart(Calendar dateTime) {
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        return dateTime;
    }

    /**
     * <p>
     * 将时间移动到周结束
     *
     * @param curr 当前时间
     * @return 返回结束时间
     */
    public static Calendar moveToWeekEnd(long curr) {
        Calendar weekEnd = Calendar.getInstance();
        // With Monday as the first day, the week runs Monday to Sunday, so setting SUNDAY moves
        // forward to the end of the current week rather than back to the previous Sunday.
        weekEnd.setFirstDayOfWeek(Calendar.MONDAY);
        weekEnd.setTimeInMillis(curr);
        weekEnd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return moveToDayEnd(weekEnd);
    }

    /**
     * <p>
     * 将开始日历时间调到一周开始
     *
     * @param sunday 开始时间
     * @return 返回开始时间
     */
    public static Calendar moveToWeekStart(long sunday) {
        Calendar weekStart = Calendar.getInstance();
        // Same Monday-first week: setting MONDAY moves a Sunday timestamp back six days to that
        // week's Monday, then the time moves to midnight.
        weekStart.setFirstDayOfWeek(Calendar.MONDAY);
        weekStart.setTimeInMillis(sunday);
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return moveToDayStart(weekStart);
    }

    /**
     * <p>
     * 将时间调到一年开始时间
     *
     * @param time 时间戳
     * @return 年开始时间
     */
    public static long movieToYearStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Day-of-year 1 with a zeroed time gives midnight on the first day of the timestamp's
        // year, returned as millis.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * <p>
     * 新增Calendar
     *
     * @param now 日历
     * @param nu  新增天数
     * @return 返回时间
     */
    public static Calendar newCalendar(Calendar now, int nu) {
        // Works on a copy. nu may be negative to go back in days, and the result is the end of the
        // target day, 23:59:59.999.
        Calendar newCa = Calendar.getInstance();
        newCa.setTimeInMillis(now.getTimeInMillis());
        newCa.add(Calendar.DATE, nu);
        return moveToDayEnd(newCa);
    }

    /**
     * 获取当前时间
     *
     * @return Calendar
     */
    public static Calendar now() {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal;
    }

    /**
     * <p>
     * 获取日历天数
     *
     * @param before 传进来的日历
     * @param after  之后的日历
     * @return 天数
     */
    public static int reduceByDay(Calendar before, Calendar after) {
        // Whole days by millis, truncated toward zero; the result is positive when before is later
        // than after, and a 47-hour span counts as 1.
        return (int) ((before.getTimeInMillis() - after.getTimeInMillis()) / MS_ONE_DAY);
    }

    /**
     * <p>
     * 今年的时间不显示年份
     *
     * @param time 传进来的日期
     * @return 返回result
     */
    public static String removeYearByTime(long time) {
        String result;
        // Current-year timestamps use the month-day resource pattern; other timestamps use the
        // year-month-day resource pattern.
        if (isCurrentYear(time)) {
            result = getFormatMd().format(new Date(time));
        } else {
            result = getFormatYmd2().format(new Date(time));
        }
        return result;
    }

    /**
     * <p>
     * 时间戳转换
     *
     * @param timestamp 时间戳
     * @return yyyy-MM-dd格式的日期
     */
    public static String stampToDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * 时间转化方法：
     * 当前年份的数据按照MM/dd HH:mm格式显示，
     * 以前年的按照yyyy/MM/dd HH:mm格式显示
     *
     * @param timestamp 时间戳
     * @return 字符串格式的日期
     */
    public static String stampToDateEx(long timestamp) {
        String result;
        // Uses the same patterns as FORMAT_YMD_HM and FORMAT_MD_HM, with a new instance per call.
        if (!isCurrentYear(timestamp)) {
            result = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(timestamp));
        } else {
            result = new SimpleDateFormat("MM/dd HH:mm").format(new Date(timestamp));
        }
        return result;
    }

    /**
     * <p>
     * 时间戳转换
     *
     * @param timestamp 时间参数
     * @return 字符串时间
     */
    public static String stampToDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    /**
     * <p>
     * 时间戳转换
     *
     * @param timestamp 传进来的时间参数
     * @return 返回String
     */
    public static String stampToDateTime2(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    /**
     * <p>
     * 获取年份
     *
     * @param now 日历
     * @return 年份
     */
    public static int year(Calendar now) {
        return now.get(Calendar.YEAR);
    }

    /**
     * 获取本周第一天
     *
     * @param start 是否以周一为一周的开始
     * @param simpleDateFormat 格式
     * @return 格式化后的本周第一天
     */
    public static String getFirstDayOfWeek(boolean start, SimpleDateFormat simpleDateFormat) {
        // Same rule as the Date variant, but based on the current time and formatted with the
        // caller's formatter; the time of day is kept.
        final Calendar weekCalendar = now();
        if (start) {
            weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());
        return simpleDateFormat.format(weekCalendar.getTime());
    }

    /**
     * 获取本周最后一天
     *
     * @param start 是否以周一为一周的开始
     * @param simpleDateFormat 格式
     * @return 时间结果
     */
    public static String getLastDayOfWeek(boolean start, SimpleDateFormat simpleDateFormat) {
        final Calendar weekCalendar = now();
        if (start) {
            weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        }
        // Same first-day-plus-six resolution as getLastDayOfWeek(Date, boolean).
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek() + NUM_6);

        return simpleDateFormat.format(weekCalendar.getTime());
    }
}
