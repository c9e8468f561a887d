/*
 * Declares registering and unregistering a listener for a device's monitored item, and a direct
 * query of an item, all returning Response.
 */
package com.hihonor.heartstudykit.api.monitor;

import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.service.Response;

/**
 * Declares device data monitor related interfaces.
 */

public interface MonitorClient {
    Response register(Device device, MonitorItem monitorItem, MonitorListener listener);

    Response unRegister(Device device, MonitorListener listener);

    Response query(Device device, MonitorItem monitorItem);
}
