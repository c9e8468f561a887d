/*
 * Gives apps device listing, device listener registration and a jump to the device upgrade screen,
 * all through the health service. Every operation except unregistering first checks the base
 * manager's health service status, where 100000 means ready. It then checks the device_base or
 * jump_device_upgrade_base capability, and a ready service without it gives 2024. Device lists
 * come from a device command sent through healthServiceProxy with its JSON reply parsed, and
 * listeners are handed to the same proxy. The upgrade jump stores the callback in
 * DeviceCallBackManager under a fresh UUID and passes that key to ClientAuthActivity.
 */
package com.hihonor.heartstudykit.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.device.DeviceCallback;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.auth.ClientAuthActivity;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.List;
import java.util.UUID;

/**
 * Providing device-related functions.
 */
public class DeviceClientImpl extends BaseManager implements DeviceClient {
    public static final String TAG = "DeviceClientImpl";

    public static volatile DeviceClientImpl instance = null;

    public DeviceClientImpl(Context context) {
        super(context);
    }

    /**
     * Obtains the list of bound devices.
     *
     * @return {@link Response<List<Device>>}
     */
    @Override
    public final Response<List<Device>> getBondedDevices() {
        LogUtil.info(TAG, "getBondedDevices");
        // Search type 1 selects bonded devices in getDevices; getConnectedDevices passes 2
        // instead.
        return getDevices(1);
    }

    /**
     * Obtains the list of connected device.
     *
     * @return {@link Response<List<Device>>}
     */
    @Override
    public Response<List<Device>> getConnectedDevices() {
        LogUtil.info(TAG, "getConnectedDevices");
        return getDevices(2);
    }

    /**
     * searchType goes into the request id built with 2005, and this class only passes 1 or 2. The
     * command names no device and carries no payload.
     */
    public final Response<List<Device>> getDevices(int searchType) {
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000 || !apiLevelManager.isSupported("device_base")) {
            if (errorCode == 100000) {
                errorCode = 2024;
            }
            LogUtil.info(TAG, "getDevices failed, code = " + errorCode);
            Response<List<Device>> chainResponse = new Response<>();
            chainResponse.setSuccess(false);
            chainResponse.setErrorCode(errorCode);
            return chainResponse;
        }
        String data = healthServiceProxy.sendDeviceCmd(null, healthServiceProxy.buildReqId(2005, searchType), null);
        LogUtil.info(TAG, "getDevices successed");
        // The reply JSON is parsed into a list of Device inside the returned response.
        return Response.jsonToListResponse(data, Device.class);
    }

    /**
     * Sets and registers DeviceNotifyListener.
     *
     * @param listener The listener. {@link DeviceNotifyListener}
     * @return Result code.
     */
    @Override
    public int registerDeviceNotifyListener(DeviceNotifyListener listener) {
        LogUtil.info(TAG, "registerDeviceNotifyListener");
        // A null listener is rejected with 2004 before the service status is checked.
        if (listener == null) {
            LogUtil.info(TAG, "registerDeviceNotifyListener failed, listener is null");
            return 2004;
        }
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000 || !apiLevelManager.isSupported("device_base")) {
            if (errorCode == 100000) {
                errorCode = 2024;
            }
            LogUtil.info(TAG, "registerDeviceNotifyListener failed, code = " + errorCode);
            return errorCode;
        }
        LogUtil.info(TAG, "registerDeviceNotifyListener successed");
        // The result is whatever code the proxy's registration returns, even though the success
        // log line comes first.
        return healthServiceProxy.registerDeviceNotifyListener(listener);
    }

    /**
     * Unregister the listener of the device message.
     *
     * @param listener Not used. {@link  DeviceNotifyListener}
     * @return Result code.
     */
    @Override
    public int unregisterDeviceNotifyListener(DeviceNotifyListener listener) {
        LogUtil.info(TAG, "unregisterDeviceNotifyListener");

        // The argument is ignored; the proxy clears its notify listener without it, and no service
        // check is made.
        return healthServiceProxy.unregisterDeviceNotifyListener();
    }

    /**
     * Sets and registers DeviceStateListener.
     *
     * @param listener The listener. {@link DeviceStateListener}
     * @return result code
     */
    @Override
    public int registerDeviceStateListener(DeviceStateListener listener) {
        LogUtil.info(TAG, "registerDeviceStateListener");
        if (listener == null) {
            LogUtil.warn(TAG, "registerDeviceStateListener failed, listener is null");
            return 2004;
        }
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000 || !apiLevelManager.isSupported("device_base")) {
            if (errorCode == 100000) {
                errorCode = 2024;
            }
            LogUtil.info(TAG, "registerDeviceStateListener failed, code = " + errorCode);
            return errorCode;
        }
        LogUtil.info(TAG, "registerDeviceStateListener successed");
        return healthServiceProxy.registerDeviceStateListener(listener);
    }

    /**
     * Unregister the device state listener.
     *
     * @param listener Not used. {@link DeviceStateListener}
     * @return Result code.
     */
    @Override
    public int unregisterDeviceStateListener(DeviceStateListener listener) {
        LogUtil.info(TAG, "unregisterDeviceStateListener");
        // As with the notify listener, the argument is ignored and no service check is made.
        return healthServiceProxy.unregisterDeviceStateListener();
    }

    /**
     * Jumps to the device upgrade activity; the callback is kept under a UUID passed with the intent.
     *
     * @return Response with the result code.
     */
    @Override
    public Response jumpDeviceUpgradeActivity(Context context, DeviceCallback deviceCallback) {
        Response response = new Response();
        if (context == null || deviceCallback == null) {
            LogUtil.warn(TAG, "jumpDeviceUpgradeActivity failed as context or callback is null");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }
        // Only an Activity context is accepted; any other context gets 2004, the same code as a
        // null argument.
        if (!(context instanceof Activity)) {
            LogUtil.warn(TAG, "jumpDeviceUpgradeActivity failed as context is not activity");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000 || !apiLevelManager.isSupported("jump_device_upgrade_base")) {
            if (errorCode == 100000) {
                errorCode = 2024;
            }
            LogUtil.info(TAG, "jumpDeviceUpgradeActivity failed, code = " + errorCode);
            response.setSuccess(false);
            response.setErrorCode(errorCode);
            return response;
        }
        // The callback is stored under a new random UUID before the activity starts. The same UUID
        // goes into the intent as the key to that stored callback.
        String uuid = UUID.randomUUID().toString();
        DeviceCallBackManager.callbacks.put(uuid, deviceCallback);
        Intent intent = new Intent(context, ClientAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uuid", uuid);
        intent.putExtra("jump_type", 3);
        intent.putExtra("path", "sample://health.example/device/ota_upgrade?path=/device/ota_upgrade");
        context.startActivity(intent);
        // Success means only that the intent was sent; the callback is not invoked here.
        response.setErrorCode(100000);
        response.setSuccess(true);
        return response;
    }
}
