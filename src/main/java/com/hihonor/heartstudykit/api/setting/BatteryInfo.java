/*
 * Holds a battery report: the wearable's percent plus lists of other parts' percents and status
 * values, each null until its chainable setter runs.
 */
package com.hihonor.heartstudykit.api.setting;

import java.util.List;

/**
 * Receiving wear battery response entity.
 **/

public class BatteryInfo {
    /**
     * Battery percents of other parts.
     **/
    public List<Integer> otherPercents;

    /**
     * Battery percents of wearable device.
     **/
    public Integer percent;

    /**
     * Battery status.
     **/
    public List<Integer> status;

    public List<Integer> getOtherPercents() {
        return otherPercents;
    }

    public Integer getPercent() {
        return percent;
    }

    public List<Integer> getStatus() {
        return status;
    }

    /**
     * Stores the caller's list reference, so later changes to it show through the getter.
     */
    public BatteryInfo setOtherPercents(List<Integer> otherPercents) {
        this.otherPercents = otherPercents;
        return this;
    }

    /**
     * Takes an int and boxes it, so percent returns to null only by writing the public field
     * directly.
     */
    public BatteryInfo setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public BatteryInfo setStatus(List<Integer> status) {
        this.status = status;
        return this;
    }
}
