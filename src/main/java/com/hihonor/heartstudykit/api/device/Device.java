/*
 * A plain holder whose getters and setters read and write the public fields directly, with no
 * checks. Fields missing from the reply keep Java's defaults: null, 0 or false. @Keep stops code
 * shrinking from removing or renaming the class and its members, which matters because the JSON is
 * matched to field names.
 */
package com.hihonor.heartstudykit.api.device;

import androidx.annotation.Keep;

/**
 * A wearable device as the health service reports it (getBondedDevices, getConnectedDevices). The
 * fields are filled from the service's JSON reply by name.
 */
@Keep
public class Device {
    /**
     * Device id (the watch's virtual id), the key of the kit's per-device clients.
     */
    public String id;

    public String name;

    public String model;

    public String softwareVersion;

    /**
     * Area code of the firmware update channel.
     */
    public int otaArea;

    /**
     * bonded and connected are independent flags, each with its own setter.
     */
    public boolean bonded;

    public boolean connected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public int getOtaArea() {
        return otaArea;
    }

    public void setOtaArea(int otaArea) {
        this.otaArea = otaArea;
    }

    public boolean isBonded() {
        return bonded;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
