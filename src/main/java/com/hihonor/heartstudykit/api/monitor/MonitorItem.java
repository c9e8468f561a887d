package com.hihonor.heartstudykit.api.monitor;

import androidx.annotation.Keep;

/**
 * Device data items that can be queried and monitored; MonitorClientImpl maps each to the code
 * sent to the service.
 */
@Keep
public enum MonitorItem {
    /**
     * Whether the watch is worn.
     */
    MONITOR_ITEM_WEAR
}
