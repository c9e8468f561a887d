/*
 * Pairs a calendar date with one of three status codes, none, partial or full, in plain mutable
 * fields.
 */
package dralenor.calendar.model;

import java.util.Calendar;

public class CalendarMarkModel {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PARTIAL = 1;
    public static final int STATUS_FULL = 2;

    /**
     * 日期
     */
    public Calendar date;

    /**
     * 状态
     */
    public int status;

    public CalendarMarkModel(Calendar date, int status) {
        this.date = date;
        this.status = status;
    }

    public Calendar getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The text includes only the status; the date is not printed.
        return "CalendarMarkModel{" +
                ", status=" + status +
                '}';
    }
}
