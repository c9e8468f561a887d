/*
 * Carries six permission-scope flags that Gson sets from JSON keys named after each scope, with a
 * getter and a setter per flag. The class has only the implicit no-argument constructor, so every
 * flag starts false and any scope key absent from the JSON stays false.
 */
package com.hihonor.dralenor.bean;

import com.google.gson.annotations.SerializedName;
import com.hihonor.lib.data.api.Keep;

public class PermissionResultStudy implements Keep {
    @SerializedName("SCOPE_DEVICE_DATA_PERMISSION")
    public boolean isScopeDeviceData;

    @SerializedName("SCOPE_DEVICE_BLOOD_OXYGEN")
    public boolean isScopeOxygenData;

    @SerializedName("SCOPE_SLEEP_READ")
    public boolean isScopeSleepData;

    @SerializedName("SCOPE_DEVICE_ADVANCE_CONTROL")
    public boolean isScopeDeviceAdvanceControl;

    @SerializedName("SCOPE_DEVICE_INFO_PERMISSION")
    public boolean isScopeDeviceInfo;

    @SerializedName("SCOPE_WEAR_STATUS_PERMISSION")
    public boolean isScopeWearStatus;

    /**
     * The getter shares its name with the field it returns. Java keeps methods and fields in
     * separate namespaces, so both compile and callers may use either.
     */
    public boolean isScopeDeviceInfo() {
        return isScopeDeviceInfo;
    }

    public boolean isScopeWearStatus() {
        return isScopeWearStatus;
    }

    public void setScopeDeviceInfo(boolean scopeDeviceInfo) {
        isScopeDeviceInfo = scopeDeviceInfo;
    }

    public void setScopeWearStatus(boolean scopeWearStatus) {
        isScopeWearStatus = scopeWearStatus;
    }

    public boolean isScopeDeviceData() {
        return isScopeDeviceData;
    }

    public boolean isScopeOxygenData() {
        return isScopeOxygenData;
    }

    public boolean isScopeSleepData() {
        return isScopeSleepData;
    }

    public boolean isScopeDeviceAdvanceControl() {
        return isScopeDeviceAdvanceControl;
    }

    /**
     * Setters drop the "is" prefix of the field, so setScopeDeviceData writes isScopeDeviceData.
     */
    public void setScopeDeviceData(boolean scopeDeviceData) {
        isScopeDeviceData = scopeDeviceData;
    }

    public void setScopeOxygenData(boolean scopeOxygenData) {
        isScopeOxygenData = scopeOxygenData;
    }

    public void setScopeSleepData(boolean scopeSleepData) {
        isScopeSleepData = scopeSleepData;
    }

    public void setScopeDeviceAdvanceControl(boolean scopeDeviceAdvanceControl) {
        isScopeDeviceAdvanceControl = scopeDeviceAdvanceControl;
    }
}
