/*
 * Provides the device identifier for request headers and returns "" when the context is missing.
 */
package app.lib.core.common.util;

import android.content.Context;

import device.identity.DeviceIdProvider;

/**
 * Phone identity for request headers.
 */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * The device id DeviceIdProvider picks (UDID, IMEI, serial hash or a stored random UUID hash);
     * "" without a context.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // A new provider is built on every call, so the identifier is chosen again each time.
        return new DeviceIdProvider(context).getDeviceIdentity().value;
    }
}
