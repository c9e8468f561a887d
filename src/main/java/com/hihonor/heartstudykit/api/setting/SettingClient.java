/*
 * Declares a single call returning battery info wrapped in a typed Response.
 */
package com.hihonor.heartstudykit.api.setting;

import com.hihonor.heartstudykit.service.Response;

/**
 * Declares settings related interfaces.
 */

public interface SettingClient {
    Response<BatteryInfo> getBatteryInfo(BatteryInfoRequest request);
}
