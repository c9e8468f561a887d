package com.hihonor.heartstudykit.api.setting;

/**
 * Setting battery info request entity.
 **/

public class BatteryInfoRequest {
    /**
     * Whether to return the battery percents of other parts.
     **/
    public Boolean otherPercents;

    /**
     * Whether to return the battery status.
     **/
    public Boolean status;

    /**
     * Returns a Boolean that is null until the setter is called, so unboxing an unset flag throws.
     */
    public Boolean isOtherPercents() {
        return otherPercents;
    }

    public Boolean isStatus() {
        return status;
    }

    public BatteryInfoRequest setOtherPercents(boolean otherPercents) {
        this.otherPercents = otherPercents;
        return this;
    }

    public BatteryInfoRequest setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
