package com.hihonor.heartstudykit.api.monitor;

import androidx.annotation.Keep;

/**
 * Declare interface for receiving device data changes.
 */

@Keep
public interface MonitorListener {
    /**
     * When device data changes, the function will be call.
     *
     * @param deviceType device type.
     * @param monitorItem data item.
     * @param value data changed value.
     */
    void onChanged(int deviceType, MonitorItem monitorItem, long value);
}
