/*
 * Room entity for one row of the monthly statistics table, with the same category counters as the
 * daily entity through StsData. The month is stored as a timestamp, while year and month numbers
 * are derived from it in memory only. setDate is the one place that keeps those three in step;
 * Cloneable support lets callers copy a row before changing its counters.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * The unique index on study_month allows one row per stored month timestamp, so callers must use
 * the same timestamp for every update of a given month.
 */
@Entity(tableName = "t_sts_month", indices = {@Index(value = "study_month", unique = true)})
public class AtrialMonthData implements StsData, Cloneable {
    // @ColumnInfo without a name keeps the column named id; the value is generated by the database
    // on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    public int id;

    /**
     * 测量时间
     */
    @ColumnInfo(name = "study_month")
    public long date;

    /**
     * 测量时间 - 年
     */
    @Ignore
    public int year;

    /**
     * 测量时间 - 月
     */
    @Ignore
    public int month;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "study_date")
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
     * 心率快次数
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

    // Stores the timestamp and derives year and month from it, so objects that receive their date
    // some other way keep year and month at 0 until this runs.
    public void setDate(long date) {
        this.date = date;
        // Uses the device's default time zone and calendar, so a timestamp near midnight at a
        // month boundary can map to a different month on devices in other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        this.year = calendar.get(Calendar.YEAR);
        // 月份从0开始的，需要加一
        this.month = calendar.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return year;
    }

    // Changes only the in-memory year; the stored date and the month are not updated.
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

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

    // Returns a field-by-field copy; every field is a primitive, so changing the copy's counters
    // does not touch the original.
    @Override
    public AtrialMonthData clone() {
        try {
            // Object.clone produces an instance of the runtime class, which for this class is
            // AtrialMonthData.
            Object data = super.clone();
            if (data instanceof AtrialMonthData) {
                return (AtrialMonthData) data;
            }
            return new AtrialMonthData();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so an exception here means
            // that contract was broken.
            throw new AssertionError();
        }
    }
}
