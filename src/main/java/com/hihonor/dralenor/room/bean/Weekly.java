/*
 * A plain holder, not a Room entity, that pairs a year string with its list of WeeklyDetailItem;
 * the accessors hand over the list reference as it is.
 */
package com.hihonor.dralenor.room.bean;

import java.util.List;

public class Weekly {

    public List<WeeklyDetailItem> weeklyDetailList;
    public String year;

    public List<WeeklyDetailItem> getWeeklyDetailList() {
        return weeklyDetailList;
    }

    public String getYear() {
        return year;
    }

    public void setWeeklyDetailList(List<WeeklyDetailItem> weeklyDetailList) {
        this.weeklyDetailList = weeklyDetailList;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
