/*
 * Formats, parses and shifts dates and times held as strings in yyyy-MM-dd, yyyy-MM-dd HH:mm:ss,
 * yyyyMMdd or epoch-second form, using SimpleDateFormat and Calendar in the default time zone.
 * Most string-to-Date paths go through parseDate or the shared DATE_FORMAT, whose ParsePosition
 * form returns null instead of throwing. The throwing parse calls are wrapped, and a failure
 * becomes an empty string, zero or a log line. Day arithmetic is done as fixed 86,400-second steps
 * on epoch time. dayRange and currentBusinessDay derive a business day that starts at 05:00 from
 * amPmMarker, currentDateTime, today and the calendar-mutating nextDay and previousDay.
 */
package app.util2;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * Length in hours of one step in dateBefore, which goes back this many hours per unit of its
     * argument.
     */
    public static final int TIME_PART_LIMIT = 34;
    public static final int HOURS_PER_DAY = 24;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final int SECONDS_PER_MINUTE = 60;
    /**
     * Start and end indexes that slice the two-digit minutes out of a yyyy-MM-dd HH:mm:ss string,
     * as currentMinuteText does.
     */
    public static final int TIME_SLICE_START = 14;
    public static final int TIME_SLICE_END = 16;
    /**
     * Year lengths added for each whole year crossed in countDaysInclusive.
     */
    public static final int DAYS_IN_LEAP_YEAR = 366;
    public static final int DAYS_IN_YEAR = 365;
    public static final String DOUBLE_ZERO_TEXT = "00";
    public static final String ZERO_TEXT = "0";
    public static final String ONE_TEXT = "1";
    public static final String TWO_TEXT = "2";
    public static final String THREE_TEXT = "3";
    public static final String FOUR_TEXT = "4";
    public static final String FIVE_TEXT = "5";
    public static final String SIX_TEXT = "6";
    public static final String COLON_SEP = ":";
    public static final String DASH_SEP = "-";
    public static final String SLASH_SEP = "/";
    public static final String DOT_SEP = ".";
    public static final String AM_TEXT = "AM";
    /// 每小时毫秒数
    public static final long MILLIS_PER_HOUR = 3_600_000L;
    public static final String TAG = "DateUtil";
    /**
     * Matched against compareDateStrings results to mean that the first time is earlier.
     */
    public static final int NO_VALUE = -1;
    public static final int ZERO_VALUE = 0;
    public static final int ONE_VALUE = 1;
    public static final int TWO_VALUE = 2;
    public static final int THREE_VALUE = 3;
    public static final int FOUR_VALUE = 4;
    public static final int FIVE_VALUE = 5;
    public static final int SIX_VALUE = 6;
    public static final int SEVEN_VALUE = 7;
    public static final int EIGHT_VALUE = 8;
    public static final int NINE_VALUE = 9;
    public static final int TEN_VALUE = 10;
    public static final int ELEVEN_VALUE = 11;
    public static final int TWELVE_VALUE = 12;
    public static final int THIRTEEN_VALUE = 13;
    public static final int HUNDRED_VALUE = 100;
    public static final int FOUR_HUNDRED_VALUE = 400;
    public static final int THOUSAND_VALUE = 1000;
    public static final int EIGHT_COUNT = 8;
    public static final int MILLIS_PER_HOUR_INT = 3_600_000;

    /**
     * Shared by many methods. Its parse(String, ParsePosition) form returns null when the text
     * does not start with a yyyy-MM-dd date. As a default SimpleDateFormat it is lenient, so
     * out-of-range fields roll over rather than fail.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Shared by parseTimestamp and dateAfterDays.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");

    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM/dd");

    // 在输入时间上增加指定分钟数
    public static String addMinutesToDateTime(String dateTime, String minuteStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String postTime;
        try {
            Date date = formatter.parse(dateTime);
            // Works in whole seconds: the epoch millis are cut to seconds, the minutes are added
            // as seconds and the result is scaled back, so 23:50:00 plus "15" gives 00:05:00 of
            // the next day; the product is int, so the minute count must stay below about 35.7
            // million.
            long nowLong = (date.getTime() / THOUSAND_VALUE) + (Integer.parseInt(minuteStr) * SECONDS_PER_MINUTE);
            date.setTime(nowLong * THOUSAND_VALUE);
            postTime = formatter.format(date);
        } catch (ParseException e) {
            Logger2.warn(TAG, "getPreTime error");
            postTime = "";
        }
        return postTime;
    }

    /**
     * 随机生成若干个0-8的数字
     *
     * @param len 随机数字长度
     * @return 随机数
     */
    public static String randomDigits(int len) {
        SecureRandom random = new SecureRandom();
        String temp = "";
        // A zero length, or any negative length since the loop then never runs, gives an empty
        // string.
        if (len == ZERO_VALUE) {
            return "";
        }
        for (int i = 0; i < len; i++) {
            // nextInt(9) yields 0 to 8, so the digit 9 never appears.
            temp = temp + random.nextInt(9);
        }
        return temp;
    }

    /**
     * 将秒级时间戳格式化为 yyyy-MM
     *
     * @param strTime  the strTime
     * @return String
     */
    public static String formatYearMonthFromSeconds(String strTime) {
        String month;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        // Input is epoch seconds; scaling by 1000 gives millis, which are formatted in the default
        // time zone, and a non-numeric string throws NumberFormatException.
        long time = new Long(strTime) * 1000;
        Date date = new Date(time);
        month = formatter.format(date);
        return month;
    }

    /**
     * 将秒级时间戳格式化为 yyyy/MM/dd
     *
     * @param strTime  the strTime
     * @return String
     */
    public static String formatYearMonthDaySlashFromSeconds(String strTime) {
        String month;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // Same seconds-to-millis step as formatYearMonthFromSeconds.
        long time = new Long(strTime) * 1000;
        Date date = new Date(time);
        month = formatter.format(date);
        return month;
    }

    /// 当前日期的 年+周
    public static String currentYearWeek() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        String s = Integer.toString(c.get(Calendar.WEEK_OF_YEAR));
        // Week numbers below 10 are padded, so week 5 yields yyyy05 and the result is the year
        // followed by two week digits.
        if (s.length() == 1) {
            s = "0" + s;
        }
        String year = Integer.toString(c.get(Calendar.YEAR));
        return year + s;
    }

    /**
     * 当前时间，格式 yyyyMMddHHmmssSSS
     *
     * @return String
     */
    public static String currentTimestampMillis() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /// 当前日期时间
    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /// 当前日期
    public static String today() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * 当前时间，格式 yyyyMMdd HHmmss
     *
     * @return String
     */
    public static String nowCompact() {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMdd HHmmss").format(date);
    }

    /**
     * 当前分钟
     */
    public static String currentMinuteText() {
        Date date = new Date();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        // Indexes 14 to 16 of yyyy-MM-dd HH:mm:ss hold mm, so 14:07:33 yields "07".
        String res = dateStr.substring(TIME_SLICE_START, TIME_SLICE_END);
        return res;
    }

    /// 当前时间
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /// 当前时分
    public static String currentHourMinute() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /// 当前日期 紧凑型
    public static String todayCompact() {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    //获取两个日期之间的间隔天数
    public static String daysBetween(String today, String yesterday) {
        long preNum = 0;
        try {
            // Both texts must start with yyyy-MM-dd; if either fails to parse, an empty string is
            // returned.
            Date now = DATE_FORMAT.parse(today);
            Date yesterday2 = DATE_FORMAT.parse(yesterday);
            long diff = now.getTime() - yesterday2.getTime();
            // Divides by 86,400,000 ms and truncates toward zero, so the result is negative when
            // the first date is earlier.
            preNum = (diff / (HOURS_PER_DAY * SECONDS_PER_HOUR * THOUSAND_VALUE));
        } catch (ParseException e) {
            return "";
        }
        return "" + preNum;
    }

    //获取两个时间之间的小时数
    public static String hoursBetween(String nowTime, String yesTime) {
        // Both inputs are HH:mm texts; only the first two colon-separated fields are read.
        String[] nows = nowTime.split(COLON_SEP);
        String[] yess = yesTime.split(COLON_SEP);
        // An earlier hour in nowTime short-circuits to "0", so the span never wraps past midnight.
        if (Integer.parseInt(nows[ZERO_VALUE]) < Integer.parseInt(yess[ZERO_VALUE])) {
            return ZERO_TEXT;
        }
        // Hours plus minutes over 60 as a fraction, so 10:30 minus 08:15 gives 10.5 - 8.25 =
        // "2.25"; zero or negative results fall through to "0".
        double preNum = (Double.parseDouble(nows[ZERO_VALUE])
                + Double.parseDouble(nows[ONE_VALUE]) / SECONDS_PER_MINUTE)
                - (Double.parseDouble(yess[ZERO_VALUE])
                + Double.parseDouble(yess[ONE_VALUE]) / SECONDS_PER_MINUTE);
        if (preNum > ZERO_VALUE) {
            return "" + preNum;
        }
        return ZERO_TEXT;
    }

    /**
     * 转换当前时间格式
     *
     * @param format the format
     * @return String 字符串
     */
    public static String formatNow(String format) {
        Date now = new Date();
        // format is any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(now);
    }

    /**
     * 转换输入日期格式
     *
     * @param format the format
     * @param date   the date
     * @return String 日期
     */
    public static String formatDate(String format, String date) {
        // Only the leading yyyy-MM-dd is read, so time fields in format come out as midnight.
        Date date1 = parseDate(date);
        return new SimpleDateFormat(format).format(date1);
    }

    /**
     * 获取选择日期的星期几
     *
     * @param chooseDate the chooseDate 选择日期
     * @return String 星期名称
     */
    public static String weekdayName(String chooseDate) {
        Date chooseDate1 = parseDate(chooseDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(chooseDate1);
        // EEEE yields the full weekday name in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(calendar.getTime());
    }

    /**
     * 功能描述:获取选择日期所在周指定星期几的日期
     *
     * @param choosedate the chosedate 选择日期
     * @param todayWeek  the todayweek 星期几，"0" 为周日
     * @return String yyyy-MM-dd
     */
    public static String getDateOfWeek(String choosedate, String todayWeek) {
        String seldatestr;
        Date chooseDate = parseDate(choosedate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(chooseDate);
        // Codes "1" to "6" are Monday to Saturday and "0" is Sunday; setting DAY_OF_WEEK moves
        // within the same calendar week, whose first day follows the calendar's locale.
        if (ONE_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (TWO_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        } else if (THREE_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        } else if (FOUR_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        } else if (FIVE_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        } else if (SIX_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        } else if (ZERO_TEXT.equals(todayWeek)) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else {
            // Any other code leaves the chosen date unchanged.
            Logger2.info(TAG, "getWeek else ");
        }
        seldatestr = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

        return seldatestr;
    }

    /**
     * 获取选择日期的星期几 中文
     *
     * @param chooseDate the chooseDate 选择日期
     * @return String "星期一"
     */
    public static String weekdayChineseName(String chooseDate) {
        String weekStr = weekdayName(chooseDate);
        if (ONE_TEXT.equals(weekStr)) {
            weekStr = "星期日";
        } else if (TWO_TEXT.equals(weekStr)) {
            weekStr = "星期一";
        } else if (THREE_TEXT.equals(weekStr)) {
            weekStr = "星期二";
        } else if (FOUR_TEXT.equals(weekStr)) {
            weekStr = "星期三";
        } else if (FIVE_TEXT.equals(weekStr)) {
            weekStr = "星期四";
        } else if (SIX_TEXT.equals(weekStr)) {
            weekStr = "星期五";
        } else if ("7".equals(weekStr)) {
            weekStr = "星期六";
        } else {
            Logger2.info(TAG, "getWeekStr else");
        }

        return weekStr;
    }

    /**
     * 将秒级时间戳格式化为 yyyy-MM-dd
     *
     * @param strTime the strTime
     * @return string
     */
    public static String formatSecondsAsDate(String strTime) {
        String calssDate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are scaled to millis before formatting in the default time zone.
        long time = new Long(strTime) * THOUSAND_VALUE;
        Date date = new Date(time);
        calssDate = formatter.format(date);
        return calssDate;
    }

    /**
     * 功能描述: 判断当前时间是上午还是下午
     *
     * @return String "AM" 或 "PM"
     */
    public static String amPmMarker() {
        String result;
        GregorianCalendar gc = new GregorianCalendar();
        // AM_PM is read from a fresh calendar, so the answer follows the current clock in the
        // default time zone.
        int state = gc.get(Calendar.AM_PM);
        if (state == Calendar.AM) {
            result = AM_TEXT;
        } else {
            result = "PM";
        }
        return result;
    }

    /**
     * 检查时间格式是否是yyyyMMdd标示
     *
     * @param day the day
     * @return String 符合的返回
     */
    public static String normalizeDate(String day) {
        // Null or empty input falls back to today's yyyy-MM-dd.
        if (null == day || TextUtils.isEmpty(day)) {
            return today();
        }
        String newDay = null;
        // Only an 8-character yyyyMMdd text is rebuilt as yyyy-MM-dd; any other length leaves
        // newDay null and returns today.
        if (day.length() == EIGHT_COUNT) {
            newDay = day.substring(0, FOUR_VALUE) + DASH_SEP
                    + day.substring(FOUR_VALUE, SIX_VALUE) + DASH_SEP
                    + day.substring(SIX_VALUE, EIGHT_COUNT);
        }

        ParsePosition newPos = new ParsePosition(0);
        if (null == newDay) {
            return today();
        }
        // Lenient parsing rolls out-of-range parts over, so a month of 13 becomes January of the
        // next year, and reformatting returns the normalized date; text that cannot be parsed at
        // all returns today.
        Date strtodate = DATE_FORMAT.parse(newDay, newPos);
        if (strtodate == null) {
            return today();
        }
        return DATE_FORMAT.format(strtodate);
    }

    /**
     * 是否闰年
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: a year divisible by 400 is leap, otherwise one divisible by 4 but not by
        // 100, so 2000 is leap and 1900 is not.
        if (year % FOUR_HUNDRED_VALUE == ZERO_VALUE) {
            return true;
        } else if (year % FOUR_VALUE == ZERO_VALUE) {
            return year % HUNDRED_VALUE != ZERO_VALUE;
        } else {
            return false;
        }
    }

    /**
     * 输入日期是否闰年
     *
     * @param dayDate the dayDate
     * @return  boolean 输入日期是否闰年
     */
    public static boolean isLeapYearOf(String dayDate) {
        boolean leap;
        Date allowDate = parseDate(dayDate);

        // A non-Gregorian default calendar makes the answer false whatever the date.
        if (Calendar.getInstance() instanceof GregorianCalendar) {
            GregorianCalendar dateCalendar = (GregorianCalendar) Calendar.getInstance();
            dateCalendar.setTime(allowDate);
            leap = isLeapYear(dateCalendar.get(Calendar.YEAR));
        } else {
            leap = false;
        }
        return leap;
    }

    /**
     * 判断输入日期是否是合法的日期
     *
     * @param dateStr 输入日期
     * @return boolean true 合法 false 不合法
     */
    public static boolean isValidDate(String dateStr) {
        //声明正确的日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if (dateStr == null) {
            return false;
        }
        // Texts longer than 10 characters are checked as yyyy-MM-dd HH:mm:ss, shorter ones as
        // yyyy-MM-dd.
        if (dateStr.length() > 10) {
            //设置格式为：yyyy-MM-dd HH:mm:ss
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        // Strict parsing rejects values such as month 13 or day 32 instead of rolling them over.
        sdf.setLenient(false);

        try {
            sdf.parse(dateStr);
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    /**
     * 按字符串比较两个日期
     *
     * @param nowDate  the nowDate
     * @param lastDate the lastDate
     * @return int nowDate-lastDate
     */
    public static int compareStrings(String nowDate, String lastDate) {

        // Plain String order, which matches time order only for equal-length, zero-padded texts of
        // the same pattern; the result is the character difference, not just -1, 0 or 1.
        return nowDate.compareTo(lastDate);
    }

    /**
     * Returns 1, -1 or 0 after parsing both texts as yyyy-MM-dd HH:mm:ss; 0 also comes back when
     * either text fails to parse, which dayRange and currentBusinessDay read as not earlier.
     */
    public static int compareDateStrings(String text1, String text2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        int result = 0;

        try {
            long time1 = format.parse(text1).getTime();
            long time2 = format.parse(text2).getTime();
            if (time1 > time2) {
                result = 1;
            } else if (time1 != time2) {
                result = -1;
            }
        } catch (ParseException e) {
            Logger2.warn(TAG, "compareToDateString error");
        }

        return result;
    }

    /**
     * Reads a leading yyyy-MM-dd with the shared lenient DATE_FORMAT; returns null when no date
     * can be read and ignores any trailing text.
     */
    public static Date parseDate(String signDate) {
        ParsePosition newPos = new ParsePosition(0);
        return DATE_FORMAT.parse(signDate, newPos);

    }

    /**
     * Returns null when dateStr does not start with yyyy-MM-dd HH:mm:ss.
     */
    public static Date parseDateTime(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ParsePosition newPos = new ParsePosition(0);
        return format.parse(dateStr, newPos);

    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Parses with the shared DATE_TIME_FORMAT, so the Timestamp carries whole seconds.
     */
    public static Timestamp parseTimestamp(String dateStr) {
        ParsePosition newPos = new ParsePosition(0);
        Date date = DATE_TIME_FORMAT.parse(dateStr, newPos);
        return new Timestamp(date.getTime());
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Counts calendar days from startDate to endDate with both ends included, ignoring the time of
     * day. The day-of-year difference is corrected by adding the length of each whole year from
     * startYear up to endYear. Day 360 of a 365-day year to day 5 of the next gives 5 - 360 + 365
     * + 1 = 11.
     */
    public static int countDaysInclusive(Date startDate, Date endDate) {
        Calendar startCalender = Calendar.getInstance();
        startCalender.setTime(startDate);
        Calendar endCalender = Calendar.getInstance();
        endCalender.setTime(endDate);
        int startDays = startCalender.get(Calendar.DAY_OF_YEAR);
        int endDays = endCalender.get(Calendar.DAY_OF_YEAR);
        int startYear = startCalender.get(Calendar.YEAR);
        int endYear = endCalender.get(Calendar.YEAR);

        int diffdays = endDays - startDays;

        while (startYear < endYear) {
            if (isLeapYear(startYear)) {
                diffdays += DAYS_IN_LEAP_YEAR;
            } else {
                diffdays += DAYS_IN_YEAR;
            }
            startYear++;
        }
        return diffdays + 1;
    }


    /**
     * Moves the passed calendar forward one day before formatting, so the caller's calendar is
     * changed.
     */
    public static String nextDay(Calendar calendar) {
        calendar.add(Calendar.DATE, 1);  //让日期加1
        return DATE_FORMAT.format(calendar.getTime());
    }

    /**
     * Changes the caller's calendar like nextDay, but one day back.
     */
    public static String previousDay(Calendar calendar) {
        calendar.add(Calendar.DATE, -1);  //让日期减1
        return DATE_FORMAT.format(calendar.getTime());
    }

    /**
     * Date简写
     *
     * @param date the date
     * @return 日 + 大写月份缩写 + 两位年份
     */
    public static String dateAbbreviation(String date) {
        String preday = "";
        ParsePosition newPos = new ParsePosition(0);
        Date strtodate = DATE_FORMAT.parse(date, newPos);
        // Date.toString splits into weekday, month, day, time, zone and year, so tokens 2 and 1
        // and the last two digits of token 5 give the day, the upper-cased month and a two-digit
        // year.
        String[] sdate = strtodate.toString().split(" ");
        preday = sdate[2] + sdate[1].toUpperCase() + sdate[5].substring(2, 4);
        return preday;
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param strDmax 日期1
     * @param strDmin 日期2
     * @return 相差天数
     */
    public static long daysDiff(String strDmax, String strDmin) {

        // Null or empty inputs return 0, as do parse failures after logging.
        if (TextUtils.isEmpty(strDmax) || TextUtils.isEmpty(strDmin)) {
            return 0;
        }
        long days = 0;

        try {
            Date dMax = DATE_FORMAT.parse(strDmax);
            Date dMin = DATE_FORMAT.parse(strDmin);
            if (null != dMax && null != dMin) {
                long dayTime = HOURS_PER_DAY * SECONDS_PER_HOUR * THOUSAND_VALUE;
                // Truncating division by 86,400,000 ms gives whole days; a later strDmin makes the
                // count negative.
                days = (dMax.getTime() - dMin.getTime()) / dayTime;
            }
        } catch (ParseException e) {
            Logger2.warn(TAG, "getDays error");
        }
        return days;
    }

    /**
     * Expects a yyyy-MM-dd text. Its first eight characters keep yyyy-MM-, and the month at
     * indexes 5 to 6 picks 31 or 30, or else 28 or 29.
     */
    public static String lastDayOfMonth(String day) {
        final List<Integer> list = new ArrayList<Integer>();
        list.add(ONE_VALUE);
        list.add(THREE_VALUE);
        list.add(FIVE_VALUE);
        list.add(SEVEN_VALUE);
        list.add(EIGHT_VALUE);
        list.add(TEN_VALUE);
        list.add(TWELVE_VALUE);

        String subStr = day.substring(0, EIGHT_VALUE);
        final int MONTH = Integer.parseInt(day.substring(FIVE_VALUE, FIVE_VALUE + TWO_VALUE));
        if (list.contains(MONTH)) {
            subStr += "31";
        } else {
            final List<Integer> subList = new ArrayList<Integer>();
            subList.add(4);
            subList.add(6);
            subList.add(9);
            subList.add(11);
            // Any month in neither list, which for valid input is only February, is decided by
            // parsing the whole day through isLeapYearOf, so day must be a parseable date.
            if (subList.contains(MONTH)) {
                subStr += "30";
            } else if (isLeapYearOf(day)) {
                // 其余月份按闰年判断
                subStr += "29";
            } else {
                subStr += "28";
            }
        }
        return subStr;
    }

    /**
     * 获得本月的第一天
     *
     * @return String
     */

    public static String firstDayOfMonth() {
        Calendar cale = Calendar.getInstance();
        // Adding zero months leaves the calendar as is; only the day is set to 1, and the
        // yyyy-MM-dd format drops the time part.
        cale.add(Calendar.MONTH, 0);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        return DATE_FORMAT.format(cale.getTime());
    }

    /**
     * 获取当前时间所属的 5:00:00 到第二天 5:00:00 范围的字符串数组
     */
    public static String[] dayRange() {
        String[] arr = new String[TWO_VALUE];
        Calendar date = Calendar.getInstance();// 当前时间的时间日历
        date.setTime(new Date());
        // Before 05:00:00 the window is yesterday 05:00 to today 05:00. From 05:00:00 on, the
        // window is today 05:00 to tomorrow 05:00, and this includes exactly 05:00:00, where the
        // comparison yields 0.
        if ((amPmMarker().equals(AM_TEXT))
                && (compareDateStrings(currentDateTime(), today() + " 05:00:00") == NO_VALUE)) {
            // previousDay and nextDay each move date by one day, and each branch calls only one of
            // them, so the other bound uses today() rather than the mutated calendar.
            arr[0] = previousDay(date) + " 05:00:00";
            arr[ONE_VALUE] = today() + " 05:00:00";
        } else {
            arr[0] = today() + " 05:00:00";
            arr[ONE_VALUE] = nextDay(date) + " 05:00:00";
        }
        return arr;
    }

    /**
     * 获取当前所属的业务天日期
     *
     * @return String yyyy-MM-dd
     */
    public static String currentBusinessDay() {
        String day;
        Calendar calendar = Calendar.getInstance(); // 当前时间的时间日历
        calendar.setTime(new Date());
        // Same 05:00 cut-off as dayRange: times before it belong to the previous day.
        if ((amPmMarker().equals(AM_TEXT))
                && (compareDateStrings(currentDateTime(), today() + " 05:00:00") == NO_VALUE)) {
            day = previousDay(calendar);
        } else {
            day = today();
        }
        return day;
    }

    /**
     * 当天时间戳加上指定天数
     *
     * @param days the days
     * @return string
     */
    public static String dateAfterDays(int days) {
        Date outdate = new Date();
        long outtime = outdate.getTime() / THOUSAND_VALUE;
        // Adds days as 86,400-second steps to the current time and keeps the clock time; the
        // product is computed in int, so days must stay within about ±24,855.
        long longTime = outtime + days * HOURS_PER_DAY * SECONDS_PER_HOUR;
        outdate.setTime(longTime * THOUSAND_VALUE);
        return DATE_TIME_FORMAT.format(outdate);
    }

    /// 时差 H
    public static float hoursDiff(long bigTime, long smallTime) {
        // Argument order does not matter because the absolute gap is used; 5,400,000 ms gives 1.5.
        long diff = Math.abs(bigTime - smallTime);
        return diff / ((float) MILLIS_PER_HOUR);
    }

    /**
     * 课例拆分 eg:3600 01:00:00
     *
     * @param insignia the  标识时值
     * @return hh:mm:ss
     */
    public static String formatDuration(String insignia) {

        String h = DOUBLE_ZERO_TEXT;
        String m = DOUBLE_ZERO_TEXT;
        String s = DOUBLE_ZERO_TEXT;
        // Null or blank input keeps all three parts at "00"; otherwise the value is whole seconds,
        // and a non-numeric value throws NumberFormatException.
        if (insignia != null && !"".equals(insignia.trim())) {
            int intSec = Integer.valueOf(insignia);
            // Hours are not wrapped at 24, so 3661 gives 01:01:01 and 360000 gives 100:00:00.
            h = "" + (intSec / SECONDS_PER_HOUR);
            m = "" + ((intSec % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE);
            s = "" + ((intSec % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE);
        }
        // Single-digit parts get a leading zero.
        if (h.length() <= ONE_VALUE) {
            h = 0 + h;
        }
        if (m.length() <= ONE_VALUE) {
            m = 0 + m;
        }
        if (s.length() <= ONE_VALUE) {
            s = 0 + s;
        }
        return h + ":" + m + ":" + s;
    }

    /**
     * 当前时间小时
     *
     * @return string 14
     */
    public static String currentHour() {
        String date;
        String date2;
        Date date1 = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date1);
        // Indexes 11 to 13 of yyyy-MM-dd HH:mm:ss hold the 24-hour HH.
        date2 = date.substring(ELEVEN_VALUE, THIRTEEN_VALUE);
        return date2;
    }

    /**
     * 获取当前时间之前 temptime 个 34 小时的时间
     *
     * @param temptime 倍数
     * @return date
     */
    public static Date dateBefore(long temptime) {
        long currentTime = new Date().getTime();
        // The multiplier is long, so a temptime of 2 goes back 68 hours without int overflow.
        long destTime = currentTime - temptime * (TIME_PART_LIMIT * MILLIS_PER_HOUR);

        Date date1 = new Date(destTime);
        return date1;
    }

    /**
     * 日期加上指定天数
     *
     * @param day  the day
     * @param addday days
     * @return date
     */
    public static String addDays(String day, String addday) {
        try {
            Date date1 = parseDate(day);
            long timeGms = (date1.getTime() / THOUSAND_VALUE);
            // Same 86,400-second stepping as dateAfterDays; an addday of "-3" goes back three
            // days, and a non-numeric addday returns an empty string.
            long addGms = timeGms + Integer.parseInt(addday) * HOURS_PER_DAY * SECONDS_PER_HOUR;
            date1.setTime(addGms * THOUSAND_VALUE);
            return DATE_FORMAT.format(date1);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 获取指定date加上月数后那个月的10日
     *
     * @param addMonth 增加月数
     * @param startDate 当前日期 "yyyyMMdd" 格式
     * @return string
     */
    public static String addMonths(String startDate, int addMonth) {
        // Input must be yyyyMMdd, since normalizeDate replaces anything else with today; the
        // substrings below read the yyyy-MM-dd positions of its result.
        startDate = normalizeDate(startDate);
        int year = Integer.parseInt(startDate.substring(0, FOUR_VALUE));
        int month = Integer.parseInt(startDate.substring(FIVE_VALUE, SEVEN_VALUE)) + addMonth;
        // Only one year of wrap is applied, so the month stays in 1 to 12 only while the month
        // plus addMonth is within -11 to 24; month 11 plus 3 gives 14, which becomes month 2 of
        // the next year.
        if (month <= 0) {
            month = month + TEN_VALUE + TWO_VALUE;
            year--;
        } else if (month > TEN_VALUE + TWO_VALUE) {
            month = month - TEN_VALUE - TWO_VALUE;
            year++;
        } else {
            Logger2.info(TAG, "getNextMonthDay else");
        }
        // The returned day is fixed at 10, whatever the input day.
        int day = TEN_VALUE;
        String monthStr;
        if (month < TEN_VALUE) {
            monthStr = 0 + "" + month;
        } else {
            monthStr = "" + month;
        }
        return year + "-" + monthStr + "-" + day;
    }

    /**
     * 现在的时间加随机数 yyyyMMddhhmmss + random digits
     *
     * @param ramdomDigits the ramdomDigits 随机数字长度
     * @return string 当前时间+随机数
     */
    public static String timestampWithRandom(int ramdomDigits) {
        String date;
        String dateRandom;
        // hh is the 12-hour clock hour with no AM/PM marker, followed by ramdomDigits digits from
        // randomDigits.
        date = formatNow("yyyyMMddhhmmss");
        dateRandom = date + "" + randomDigits(ramdomDigits);
        return dateRandom;
    }


    /**
     * Now date.
     *
     * @return Date
     */
    public static Date now() {
        return new Date();
    }

    /// 当前日期时间
    public static Date currentDateTimeParsed() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then parsing drops milliseconds, so the Date is the current time
        // truncated to whole seconds.
        String todate = sdf.format(new Date());
        ParsePosition newPos = new ParsePosition(0);
        return sdf.parse(todate, newPos);
    }

    public static Date todayParsed() {
        // The same round trip at day precision yields midnight today in the default time zone.
        String todate = DATE_FORMAT.format(new Date());
        ParsePosition newPos = new ParsePosition(0);
        return DATE_FORMAT.parse(todate, newPos);
    }


    /**
     * 当前月
     *
     * @return string
     */
    public static String currentYearMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Calendar cale = Calendar.getInstance();
        // Adding zero months changes nothing; the yyyy-MM pattern gives the current month.
        cale.add(Calendar.MONTH, 0);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        return formatter.format(cale.getTime());
    }

    /**
     * 输入date所在月第一天所在星期的开始日期(周日)
     *
     * @param day the day
     */
    public static String weekStartOf(String day) {
        // The first eight characters of a yyyy-MM-dd text plus 01 give the month's first day.
        String firstDay = day.substring(0, EIGHT_VALUE) + "01";
        Date date1 = parseDate(firstDay);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        //获取本周第一天的天数
        int daySpan = 1 - calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so daySpan is 0 to -6; a first day
        // on a Wednesday (4) gives -3 and steps back to the Sunday.
        return addDays(firstDay, daySpan + "");
    }
}
