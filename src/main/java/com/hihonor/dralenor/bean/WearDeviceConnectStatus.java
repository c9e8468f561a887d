package com.hihonor.dralenor.bean;

import com.hihonor.heartstudykit.api.device.Device;

public class WearDeviceConnectStatus {
    public boolean isAllConnect;
    /**
     * Boxed Integer, so the battery value stays null until setBattery is called and callers must
     * check before unboxing.
     */
    public Integer mBattery;
    public int mConnectStatus;
    public Device mDevice;

    public WearDeviceConnectStatus() {
        // Starts at -1 instead of Java's default 0, so an unset status does not read as 0.
        this.mConnectStatus = -1;
    }

    public Integer getBattery() {
        return this.mBattery;
    }

    public int getConnectStatus() {
        return this.mConnectStatus;
    }

    public Device getDevice() {
        return this.mDevice;
    }

    public boolean isAllConnect() {
        return this.isAllConnect;
    }

    public void setAllConnect(boolean isAllConnect) {
        this.isAllConnect = isAllConnect;
    }

    public void setBattery(Integer battery) {
        this.mBattery = battery;
    }

    public void setConnectStatus(int connectStatus) {
        this.mConnectStatus = connectStatus;
    }

    public void setDevice(Device device) {
        this.mDevice = device;
    }
}
