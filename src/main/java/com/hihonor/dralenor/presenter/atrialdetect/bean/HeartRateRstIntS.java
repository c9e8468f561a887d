/*
 * Holds a mean, minimum and maximum heart rate as ints that default to 0; the setters store any
 * value, so nothing enforces min ≤ mean ≤ max.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class HeartRateRstIntS {
    public int meanHr;  //Average heart rate
    public int minHr;  //Minimum heart rate
    public int maxHr;  //Maximum heart rate

    public int getMaxHr() {
        return maxHr;
    }

    public int getMeanHr() {
        return meanHr;
    }

    public int getMinHr() {
        return minHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setMeanHr(int meanHr) {
        this.meanHr = meanHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }
}
