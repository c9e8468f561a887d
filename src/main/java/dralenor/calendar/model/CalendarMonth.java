/*
 * Plain value holder for a month header: year and month are set in the constructor and read back
 * through getters, though the fields stay public.
 */
package dralenor.calendar.model;

/**
 * Month header cell of the calendar grid: the year and the 1-based month it heads.
 */
public class CalendarMonth {
    public int year;

    public int month;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
