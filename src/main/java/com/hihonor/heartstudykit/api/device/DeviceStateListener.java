/*
 * Receives an int state change for the device identified by its MAC.
 */
package com.hihonor.heartstudykit.api.device;

public interface DeviceStateListener {
    void onStateChange(String mac, int state);
}
