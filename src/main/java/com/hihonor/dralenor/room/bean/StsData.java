/*
 * Declares eight int counters with getters and setters, shared by several statistics tables. Two
 * default methods combine another record's counts into this one field by field. Implementers
 * supply only the accessors, so add and sub work between any two implementers, even of different
 * classes.
 */
package com.hihonor.dralenor.room.bean;

/**
 * Room库 心电类统计表的共同接口
 */

public interface StsData {

    int getRateNormalNum();

    int getAtrialFibrillationNum();

    int getRateIrregularNum();

    int getExceptionTimes();

    int getPrematureBeatNum();

    int getTotalTimes();

    int getRateLowNum();

    int getRateHighNum();

    void setRateNormalNum(int rateNormalNum);

    void setAtrialFibrillationNum(int atrialFibrillationNum);

    void setRateIrregularNum(int rateIrregularNum);

    void setExceptionTimes(int exceptionTimes);

    void setPrematureBeatNum(int prematureBeatNum);

    void setTotalTimes(int totalTimes);

    void setRateLowNum(int rateLowNum);

    void setRateHighNum(int rateHighNum);

    /**
     * Sets each counter to getX() + other.getX() on this object and leaves other unchanged; e.g.
     * rateNormalNum 3 plus 2 gives 5. A null other throws NullPointerException before any field
     * changes. Sums use int arithmetic and wrap past Integer.MAX_VALUE. a.add(a) doubles every
     * count, since each field is read before it is written.
     */
    default void add(StsData other) {
        setRateNormalNum(getRateNormalNum() + other.getRateNormalNum());
        setAtrialFibrillationNum(getAtrialFibrillationNum() + other.getAtrialFibrillationNum());
        setRateIrregularNum(getRateIrregularNum() + other.getRateIrregularNum());
        setExceptionTimes(getExceptionTimes() + other.getExceptionTimes());
        setPrematureBeatNum(getPrematureBeatNum() + other.getPrematureBeatNum());
        setTotalTimes(getTotalTimes() + other.getTotalTimes());
        setRateLowNum(getRateLowNum() + other.getRateLowNum());
        setRateHighNum(getRateHighNum() + other.getRateHighNum());
    }

    /**
     * The field-by-field reverse of add, so x.add(y) followed by x.sub(y) restores x; e.g. 5 minus
     * 2 gives 3. Nothing stops a count going below zero, and a.sub(a) zeroes every count.
     */
    default void sub(StsData other) {
        setRateNormalNum(getRateNormalNum() - other.getRateNormalNum());
        setAtrialFibrillationNum(getAtrialFibrillationNum() - other.getAtrialFibrillationNum());
        setRateIrregularNum(getRateIrregularNum() - other.getRateIrregularNum());
        setExceptionTimes(getExceptionTimes() - other.getExceptionTimes());
        setPrematureBeatNum(getPrematureBeatNum() - other.getPrematureBeatNum());
        setTotalTimes(getTotalTimes() - other.getTotalTimes());
        setRateLowNum(getRateLowNum() - other.getRateLowNum());
        setRateHighNum(getRateHighNum() - other.getRateHighNum());
    }
}
