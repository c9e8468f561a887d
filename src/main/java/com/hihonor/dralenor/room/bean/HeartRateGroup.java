/*
 * Groups AtrialDailyData records under one long key. It carries no Room annotations, so it is a
 * plain holder rather than a table.
 */
package com.hihonor.dralenor.room.bean;

import java.util.List;

/**
 * 心率分组的对象
 */
public class HeartRateGroup {

    /**
     * The key shared by the records in atrialDailyDataList. The setter stores the list reference
     * it is given, and the list stays null until set.
     */
    public long group;

    public List<AtrialDailyData> atrialDailyDataList;

    public List<AtrialDailyData> getAtrialDailyDataList() {
        return atrialDailyDataList;
    }

    public long getGroup() {
        return group;
    }

    public void setAtrialDailyDataList(List<AtrialDailyData> atrialDailyDataList) {
        this.atrialDailyDataList = atrialDailyDataList;
    }

    public void setGroup(long group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "HeartRateGroup{"
            + "group='" + group + '\''
            + ", atrialDailyDataList=" + atrialDailyDataList
            + '}';
    }
}
