/*
 * Sends a battery-info request for one device to the health service and wraps the reply as a
 * Response of BatteryInfo. The checks run in order: null request, then service API level, then
 * support for battery_info. Each failure returns a Response with success false, the matching
 * ServiceError code and null data.
 */
package com.hihonor.heartstudykit.setting;

import android.content.Context;

import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.setting.BatteryInfo;
import com.hihonor.heartstudykit.api.setting.BatteryInfoRequest;
import com.hihonor.heartstudykit.api.setting.SettingClient;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.service.ServiceError;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SettingClientImpl extends BaseManager implements SettingClient {
    public static final String TAG = SettingClientImpl.class.getSimpleName();

    /**
     * The device this client's commands target; it is passed with every command sent.
     */
    public String deviceId;

    public static ConcurrentHashMap<String, BaseManager> managerCache = new ConcurrentHashMap();

    public SettingClientImpl(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    public Response<BatteryInfo> getBatteryInfo(BatteryInfoRequest request) {
        LogUtil.info(TAG, "getBatteryInfo");
        if (request == null) {
            LogUtil.info(TAG, "getBatteryInfo failed, code = " + ServiceError.INVALID_PARAM);
            Response<BatteryInfo> settingResp = new Response<>();
            settingResp.setSuccess(false);
            settingResp.setErrorCode(ServiceError.INVALID_PARAM);
            return settingResp;
        }
        // getHealthServiceApiLevel2 must report SUCCESS before apiLevelManager is asked about
        // features; any other code is passed through as the error code.
        int code = getHealthServiceApiLevel2();
        if (code != ServiceError.SUCCESS) {
            LogUtil.info(TAG, "getBatteryInfo failed, code = " + code);
            Response<BatteryInfo> settingResp = new Response<>();
            settingResp.setSuccess(false);
            settingResp.setErrorCode(code);
            return settingResp;
        }
        if (!apiLevelManager.isSupported("battery_info")) {
            code = ServiceError.ERROR_CODE_HEALTH_VERSION_IS_LOW;
            LogUtil.info(TAG, "getBatteryInfo failed, code = " + code);
            Response<BatteryInfo> settingResp = new Response<>();
            settingResp.setSuccess(false);
            settingResp.setErrorCode(code);
            return settingResp;
        }
        int commandId = healthServiceProxy.buildReqId(6, 8);
        // The request goes out as JSON. A null reply makes jsonToBeanResponse return null, so
        // callers can get null instead of a failed Response.
        String jsonStr = healthServiceProxy.sendDeviceCmd(deviceId, commandId, JsonUtil.toJson(request));
        LogUtil.info(TAG, "getBatteryInfo successed, code = " + jsonStr);
        return Response.jsonToBeanResponse(jsonStr, BatteryInfo.class);
    }
}
