/*
 * Result of a device connection attempt: a connected flag that starts as false and a device that
 * starts as null, each set separately.
 */
package com.hihonor.heartstudy.bean;

import com.hihonor.heartstudykit.api.device.Device;

/**
 * 连接设备结果
 */
public class ConnectDeviceData {
    public boolean isConnect = false;

    public Device device = null;

    public Device getDevice() {
        return device;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect( boolean connect) {
        isConnect = connect;
    }

    public void setDevice( Device device) {
        this.device = device;
    }
}
