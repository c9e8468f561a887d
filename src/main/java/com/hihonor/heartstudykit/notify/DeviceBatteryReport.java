/*
 * Carries one int percent, defaulting to 0, with no range check.
 */
package com.hihonor.heartstudykit.notify;

public class DeviceBatteryReport {
    public int percent;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int per) {
        percent = per;
    }
}
