/*
 * Plain holder for three heart-rate integers (max, mean, min) with public fields and matching
 * getters and setters. Nothing here checks that min ≤ mean ≤ max, and unset fields read 0.
 */
package com.hihonor.dralenor.presenter.atrialdetect;

/**
 * Description HeartRateRstIntS
 *
 */
public class HeartRateRstIntS {
    public int maxHr;
    public int meanHr;
    public int minHr;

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
