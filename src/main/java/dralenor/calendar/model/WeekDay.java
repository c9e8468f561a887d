/*
 * Maps a Sunday-first day index from 0 to 6 to its day-name string from the application's
 * resources.
 */
package dralenor.calendar.model;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

public class WeekDay {
    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    public int dayIndex;

    public WeekDay(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    /**
     * Reads the string through the application context on every call; an index outside 0 to 6
     * returns an empty string.
     */
    public String getLabel() {
        switch (dayIndex) {
            case SUNDAY:
                return BaseApplication.getAppContext().getString(R.string.sun);
            case MONDAY:
                return BaseApplication.getAppContext().getString(R.string.mon);
            case TUESDAY:
                return BaseApplication.getAppContext().getString(R.string.tue);
            case WEDNESDAY:
                return BaseApplication.getAppContext().getString(R.string.wed);
            case THURSDAY:
                return BaseApplication.getAppContext().getString(R.string.thu);
            case FRIDAY:
                return BaseApplication.getAppContext().getString(R.string.fri);
            case SATURDAY:
                return BaseApplication.getAppContext().getString(R.string.sat);
        }
        return "";
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }
}
