/*
 * Room entity storing one summary row per week in t_high_risk_statistics. The public fields map
 * directly to columns, and the accessors only read and write them, so callers combine risk kinds
 * in type and track upload state in flag without any checks here.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 高危统计数据: one row per week (start_date) in which a heart or sleep high risk was found.
 * type is a bit set (1 atrial fibrillation, 2 premature beat, 4 apnea); flag records which kinds
 * of that week have been uploaded.
 */
@Entity(tableName = "t_high_risk_statistics")
public class HighRiskStatisticsData {
    /**
     * An id of 0 lets Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * 周开始日期
     */
    @ColumnInfo(name = "start_date")
    public String startDate;

    /**
     * 周结束日期
     */
    @ColumnInfo(name = "end_date")
    public String endDate;

    /**
     * 高危类型
     */
    @ColumnInfo(name = "type")
    public int type;

    /**
     * 上传标记
     */
    @ColumnInfo(name = "flag")
    public int flag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getType() {
        return type;
    }

    /**
     * Bits combine with OR: a week with both atrial fibrillation and apnea stores 1 | 4 = 5.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Dates are wrapped in single quotes, so a null date prints as 'null'.
        return "HighRiskStatisticsData{" +
                "id=" + id +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", type=" + type +
                ", flag=" + flag +
                '}';
    }
}
