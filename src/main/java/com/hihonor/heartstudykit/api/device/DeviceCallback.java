/*
 * Callback with a success signal and a cancel carrying an error code.
 */
package com.hihonor.heartstudykit.api.device;

public interface DeviceCallback {
    void onOk();

    void onCancel(int errorCode);
}
