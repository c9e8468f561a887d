/*
 * Holds one day's statistics: counts of irregular, normal, high and low rate readings, atrial
 * fibrillation, premature beats, exceptions and total measurements, plus the day's start
 * timestamp, a display date string and a last-update time. The fields are public and are also
 * reached through the StsData accessors, so both paths read and write the same state.
 * convertAtrialDailyData turns these values into a new AtrialDailyData entity, which is the form
 * the daily-statistics DAO stores and queries by date.
 */
package com.hihonor.dralenor.room.bean.vo;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.StsData;

/**
 * 房颤日统计数据
 *
 */

public class AtrialDailyDataVo implements StsData {

    public int id;

    /**
     * convertAtrialDailyData passes this value on as the entity's date. The DAO stores that in
     * study_date and matches it exactly in its per-day queries, so a value other than the exact
     * day start the caller later queries with will never be found.
     */
    public long timeStamp;

    public int rateIrregularNum;

    public int rateNormalNum;

    public int rateHighNum;

    public int rateLowNum;

    public int atrialFibrillationNum;

    public int exceptionTimes;

    /**
     * The DAO counts a day as valid only when this total is at least 15. A day with 14
     * measurements is left out of queryCountMoreThan15, while a day with 15 is counted.
     */
    public int totalTimes;

    public int prematureBeatNum;

    /**
     * Used only for display. convertAtrialDailyData does not read it, so the stored entity
     * identifies its day solely through timeStamp.
     */
    public String date;

    public long updateAt;

    /**
     * Builds a fresh entity on every call by copying each numeric field. All the copied values are
     * primitives, so later edits to this object do not change an entity that has already been
     * returned.
     */
    public AtrialDailyData convertAtrialDailyData() {
        AtrialDailyData atrialDailyData = new AtrialDailyData();
        atrialDailyData.setId(id);
        atrialDailyData.setRateIrregularNum(rateIrregularNum);
        atrialDailyData.setRateNormalNum(rateNormalNum);
        atrialDailyData.setRateHighNum(rateHighNum);
        atrialDailyData.setRateLowNum(rateLowNum);
        atrialDailyData.setAtrialFibrillationNum(atrialFibrillationNum);
        atrialDailyData.setExceptionTimes(exceptionTimes);
        atrialDailyData.setTotalTimes(totalTimes);
        atrialDailyData.setPrematureBeatNum(prematureBeatNum);
        atrialDailyData.setDate(timeStamp);
        atrialDailyData.setUpdateAt(updateAt);
        return atrialDailyData;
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
    public int getRateNormalNum() {
        return rateNormalNum;
    }

    @Override
    public void setRateNormalNum(int rateNormalNum) {
        this.rateNormalNum = rateNormalNum;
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
    public int getRateLowNum() {
        return rateLowNum;
    }

    @Override
    public void setRateLowNum(int rateLowNum) {
        this.rateLowNum = rateLowNum;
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

    @Override
    public int getTotalTimes() {
        return totalTimes;
    }

    @Override
    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    @Override
    public int getPrematureBeatNum() {
        return prematureBeatNum;
    }

    @Override
    public void setPrematureBeatNum(int prematureBeatNum) {
        this.prematureBeatNum = prematureBeatNum;
    }

    /**
     * 获取ID
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置ID
     *
     * @param id 自增ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取日统计的日期(时间戳属性)，存放日期当天的0点起始时间戳.
     * 比如:2020-11-18这一天的起始时刻的毫秒数
     *
     * @return 时间戳
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 设置日统计的日期(时间戳属性)，存放日期当天的0点起始时间戳.
     * 比如:2020-11-18这一天的起始时刻的毫秒数
     *
     * @param timeStamp 时间戳
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 获取房颤日统计时的更新时间戳，每次更新当日数据时相应更新这个值.
     *
     * @return 更新时间戳
     */
    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * 设置房颤日统计时的更新时间戳，每次更新当日数据时相应更新这个值.
     *
     * @param updateAt 更新时间戳
     */
    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * 获取日统计记录的日期(字符串显示)，比如:"2020-11-18"
     *
     * @return 日期字符串
     */
    public String getDate() {
        return date;
    }

    /**
     * 设置日统计记录的日期(字符串显示)，比如:"2020-11-18"
     *
     * @param date 日期字符串
     */
    public void setDate(String date) {
        this.date = date;
    }
}
