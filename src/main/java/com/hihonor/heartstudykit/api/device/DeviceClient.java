package com.hihonor.heartstudykit.api.device;

import android.content.Context;

import com.hihonor.heartstudykit.service.Response;

import java.util.List;

/**
 * Each unregister call needs the same listener object that was registered. The register and
 * unregister calls return an int status.
 */
public interface DeviceClient {
    /**
     * 获取当前已绑定的设备<br>
     *
     * @return Response<List < Device>>
     */
    Response<List<Device>> getBondedDevices();

    /**
     * 获取当前连接的设备<br>
     *
     * @return 结果
     */
    Response<List<Device>> getConnectedDevices();

    /**
     * 设备状态监听<br>
     *
     * @param listener 监听器
     * @return 结果
     */
    int registerDeviceStateListener(DeviceStateListener listener);

    /**
     * 设备通知监听<br>
     *
     * @param listener 监听器
     * @return 结果
     */
    int registerDeviceNotifyListener(DeviceNotifyListener listener);

    /**
     * 取消设备状态监听<br>
     *
     * @param listener 监听器
     * @return 结果
     */
    int unregisterDeviceStateListener(DeviceStateListener listener);

    /**
     * 取消设备通知监听<br>
     *
     * @param listener 监听器
     * @return 结果
     */
    int unregisterDeviceNotifyListener(DeviceNotifyListener listener);

    /**
     * The first parameter is typed Context even though it is named activity. The result arrives
     * later through DeviceCallback, apart from the returned Response.
     */
    Response jumpDeviceUpgradeActivity(Context activity, DeviceCallback callback);

}
