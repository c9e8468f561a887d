/*
 * Plain holder of a Device and an int status with no checks, so callers keep status within 0, 1
 * and 2 themselves; status is 0 until setStatus runs.
 */
package com.hihonor.heartstudy.bean;

import com.hihonor.heartstudykit.api.device.Device;

/**
 * The connected watch and whether the app supports it: status 0 when the list of supported
 * models is not known yet, 1 when supported and upgraded, 2 when not supported or not upgraded.
 */
public class DeviceSupportData {
    private Device device;
    private int status;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
