/*
 * Receives a notification for the device identified by its MAC.
 */
package com.hihonor.heartstudykit.api.device;

import com.hihonor.heartstudykit.notify.Notify;

public interface DeviceNotifyListener {
    void onNotify(String mac, Notify notify);
}
