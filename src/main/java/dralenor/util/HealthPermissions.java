/*
 * Answers permission questions by reading boolean flags from KvStore on every call, with nothing
 * cached, so each result follows whatever was last written under the scope keys. The scope checks
 * are plain ANDs of key lookups that stop at the first false. They differ only in which keys they
 * require, and hasAllHealthScopes requires the union of all the others. needDevicePermission is
 * the one method that logs, and it combines two separate no-permission switches.
 */
package dralenor.util;

import app.util2.KvStore;
import app.util2.Logger2;

public class HealthPermissions {
    public static final String logTag = "HealthDataHelper";

    public static boolean isNoDevicePermission() {
        return KvStore.getBoolOr("app_no_device_permission", false);
    }

    /**
     * Whether the device scopes are granted, optionally including sleep and blood oxygen.
     */
    public static boolean checkDevicePermissions(boolean sleepQuality) {
        // With sleepQuality set this requires the same five keys as hasSleepScopes; without it
        // only the data, info and advance-control keys, so the wear-status key is never read here.
        if (sleepQuality) {
            return KvStore.getBool("SCOPE_DEVICE_DATA_PERMISSION")
                    && KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION")
                    && KvStore.getBool("SCOPE_DEVICE_ADVANCE_CONTROL")
                    && KvStore.getBool("SCOPE_SLEEP_READ")
                    && KvStore.getBool("SCOPE_DEVICE_BLOOD_OXYGEN");
        }
        return KvStore.getBool("SCOPE_DEVICE_DATA_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_ADVANCE_CONTROL");
    }

    /**
     * Whether either of the no-permission flags is set.
     */
    public static boolean needDevicePermission() {
        // Both flags default to false when absent, so with neither written the result is false.
        boolean isPer = KvStore.getBoolOr("switch_no_permission", false);
        boolean isDevicePer = isNoDevicePermission();
        Logger2.info(logTag, "needDevicePermission isPer:" + isPer + " isDevicePer:" + isDevicePer);
        return isPer || isDevicePer;
    }

    public static boolean hasDeviceInfoScope() {
        return KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION");
    }

    public static boolean hasBasicScopes() {
        return KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_DATA_PERMISSION")
                && KvStore.getBool("SCOPE_WEAR_STATUS_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_ADVANCE_CONTROL");
    }

    public static boolean hasSleepScopes() {
        return KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_DATA_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_ADVANCE_CONTROL")
                && KvStore.getBool("SCOPE_SLEEP_READ")
                && KvStore.getBool("SCOPE_DEVICE_BLOOD_OXYGEN");
    }

    public static boolean hasAllHealthScopes() {
        return KvStore.getBool("SCOPE_DEVICE_INFO_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_DATA_PERMISSION")
                && KvStore.getBool("SCOPE_WEAR_STATUS_PERMISSION")
                && KvStore.getBool("SCOPE_DEVICE_ADVANCE_CONTROL")
                && KvStore.getBool("SCOPE_DEVICE_BLOOD_OXYGEN")
                && KvStore.getBool("SCOPE_SLEEP_READ");
    }
}
