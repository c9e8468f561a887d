/*
 * Holds heart and sleep high-risk flags together with a deny count and a last deny time. The
 * constructor sets all four together, and each can be changed alone afterwards.
 */
package com.hihonor.dralenor.bean;

public class RiskHintBean {
    public boolean isHeartHighRisk;
    public boolean isSleepHighRisk;
    public int denyCount;
    /**
     * The caller decides the unit of this timestamp, and nothing here converts it.
     */
    public long lastDenyTime;

    public RiskHintBean(boolean isHeartHighRisk, boolean isSleepHighRisk, int denyCount, long lastDenyTime) {
        this.isHeartHighRisk = isHeartHighRisk;
        this.isSleepHighRisk = isSleepHighRisk;
        this.denyCount = denyCount;
        this.lastDenyTime = lastDenyTime;
    }


    public int getDenyCount() {
        return denyCount;
    }

    public long getLastDenyTime() {
        return lastDenyTime;
    }

    public boolean isHeartHighRisk() {
        return isHeartHighRisk;
    }

    public boolean isSleepHighRisk() {
        return isSleepHighRisk;
    }

    public void setDenyCount(int denyCount) {
        this.denyCount = denyCount;
    }

    public void setHeartHighRisk(boolean heartHighRisk) {
        isHeartHighRisk = heartHighRisk;
    }

    public void setLastDenyTime(long lastDenyTime) {
        this.lastDenyTime = lastDenyTime;
    }

    public void setSleepHighRisk(boolean sleepHighRisk) {
        isSleepHighRisk = sleepHighRisk;
    }
}
