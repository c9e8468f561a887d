/*
 * Room entity for one row of the daily statistics table: the day's measurement timestamp plus
 * counts of total measurements and of each result category (normal, slow, fast and irregular rate,
 * atrial premature beats, atrial fibrillation, other exceptions). The counter accessors implement
 * StsData, so code written against that interface can read and fill this class and the monthly
 * entity the same way. The date is kept as a long, and a formatted string is derived from it
 * through DateUtils2 rather than stored.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import dralenor.util.DateUtils2;

/**
 * The unique index on study_date allows only one row per stored date value, so two inserts with
 * the same timestamp for the same day conflict instead of creating a second daily row.
 */
@Entity(tableName = "t_sts_daily", indices = {@Index(value = "study_date", unique = true)})
public class AtrialDailyData implements StsData {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 测量时间,精确到天
     */
    @ColumnInfo(name = "study_date")
    public long date;

    // @Ignore keeps this out of the table, so it is empty on rows loaded from the database until
    // setDate or setDateStr runs.
    @Ignore
    public String dateStr;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "upate_date")
    public long updateAt;

    /**
     * 测量总次数
     */
    @ColumnInfo(name = "total_times")
    public int totalTimes;

    /**
     * 心率正常次数
     */
    @ColumnInfo(name = "normal_times")
    public int rateNormalNum;

    /**
     * 心率缓慢次数
     */
    @ColumnInfo(name = "rate_low_times")
    public int rateLowNum;

    /**
     * 心率过快次数
     */
    @ColumnInfo(name = "rate_high_times")
    public int rateHighNum;

    /**
     * 心率不齐次数
     */
    @ColumnInfo(name = "rate_irr_times")
    public int rateIrregularNum;

    /**
     * 房性早搏次数
     */
    @ColumnInfo(name = "atr_pre_beat_times")
    public int prematureBeatNum;

    /**
     * 房颤次数
     */
    @ColumnInfo(name = "atr_fib_times")
    public int atrialFibrillationNum;

    /**
     * 其他异常次数，不是上面的任意一个类型
     */
    @ColumnInfo(name = "exception_times")
    public int exceptionTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    // Formats the date field again on every call instead of reading dateStr, so the result always
    // follows the current date, even after setDateStr stored a different string.
    public String getDateStr() {
        return DateUtils2.formatIsoDate(date);
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    // Sets the timestamp and refreshes the ignored dateStr from it in the same step, so the field
    // and the string stay in step when callers go through this setter.
    public void setDate(long date) {
        this.date = date;
        this.dateStr = DateUtils2.formatIsoDate(date);
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    // This and the counter accessors below satisfy StsData and are plain reads and writes of the
    // matching column fields, with no checks on negative values or on the total matching the sum
    // of the categories.
    @Override
    public int getTotalTimes() {
        return totalTimes;
    }

    @Override
    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    @Override
    public int getRateNormalNum() {
        return rateNormalNum;
    }

    @Override
    public void setRateNormalNum(int rateNormalNum) {
        this.rateNormalNum = rateNormalNum;
    }

    @Override
    public int getRateLowNum() {
        return rateLowNum;
    }

    @Override
    public void setRateLowNum(int rateLowNum) {
        this.rateLowNum = rateLowNum;
    }

    @Override
    public int getRateHighNum() {
        return rateHighNum;
    }

    @Override
    public void setRateHighNum(int rateHighNum) {
        this.rateHighNum = rateHighNum;
    }

    @Override
    public int getRateIrregularNum() {
        return rateIrregularNum;
    }

    @Override
    public void setRateIrregularNum(int rateIrregularNum) {
        this.rateIrregularNum = rateIrregularNum;
    }

    @Override
    public int getPrematureBeatNum() {
        return prematureBeatNum;
    }

    @Override
    public void setPrematureBeatNum(int prematureBeatNum) {
        this.prematureBeatNum = prematureBeatNum;
    }

    @Override
    public int getAtrialFibrillationNum() {
        return atrialFibrillationNum;
    }

    @Override
    public void setAtrialFibrillationNum(int atrialFibrillationNum) {
        this.atrialFibrillationNum = atrialFibrillationNum;
    }

    @Override
    public int getExceptionTimes() {
        return exceptionTimes;
    }

    @Override
    public void setExceptionTimes(int exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }
}
