/*
 * Holds three nullable Integer values, accX, accY and accZ, readable and writable through public
 * fields or matching accessors; none is checked or defaulted, so unset values read as null.
 */
package com.hihonor.heartstudykit.notify;

public class AccData {

    public Integer accX;

    public Integer accY;

    public Integer accZ;

    public Integer getAccX() {
        return accX;
    }

    public Integer getAccY() {
        return accY;
    }

    public Integer getAccZ() {
        return accZ;
    }

    public void setAccX(Integer x) {
        accX = x;
    }

    public void setAccY(Integer y) {
        accY = y;
    }

    public void setAccZ(Integer z) {
        accZ = z;
    }
}
