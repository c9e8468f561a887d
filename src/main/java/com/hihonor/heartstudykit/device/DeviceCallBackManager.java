/*
 * Keeps one static concurrent map from string keys to device callbacks.
 */
package com.hihonor.heartstudykit.device;

import com.hihonor.heartstudykit.api.device.DeviceCallback;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceCallBackManager {
    public static ConcurrentHashMap<String, DeviceCallback> callbacks = new ConcurrentHashMap<>();
}
