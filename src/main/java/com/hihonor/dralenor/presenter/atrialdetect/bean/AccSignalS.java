/*
 * Holds one accelerometer sample as three 16-bit axis readings. Fields are public and mutable, so
 * direct field access and the getters and setters are interchangeable.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class AccSignalS {
    public short accX;
    public short accY;
    public short accZ;

    /**
     * Stores the axes unscaled in x, y, z order, and each value stays within the short range
     * −32768..32767.
     */
    public AccSignalS(short x, short y, short z) {
        accX = x;
        accY = y;
        accZ = z;
    }

    public short getAccX() {
        return accX;
    }

    public short getAccY() {
        return accY;
    }

    public short getAccZ() {
        return accZ;
    }

    public void setAccX(short accX) {
        this.accX = accX;
    }

    public void setAccY(short accY) {
        this.accY = accY;
    }

    public void setAccZ(short accZ) {
        this.accZ = accZ;
    }
}
