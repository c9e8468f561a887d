package com.hihonor.dralenor.bean;

public class UpgradeBean {

    /**
     * Int flag; the getter is isBeta() and the setter setBeta().
     */
    public int isBeta;

    public int isBeta() {
        return isBeta;
    }

    public void setBeta(int beta) {
        isBeta = beta;
    }
}
