package com.dorbebex.updater.upsdk;

import android.app.Activity;
import android.content.Context;

import com.dorbebex.updater.upsdk.api.Callback;
import com.dorbebex.updater.upsdk.api.UpdateListener;

/**
 * Check methods deliver results through Callback, and show methods drive a remind interface. The
 * is*Supported and isNetworkAvailable methods let a caller test the device before calling the
 * matching check or show method.
 */
public interface UpdateApi {
    /**
     * 检查后台应用商店更新查询结果
     */
    void checkAppMarketUpdate(Context context, boolean forceCheckDirectly, Callback callback);

    /**
     * 检查后台系统更新查询结果
     */
    void checkSystemUpdate(Context context, boolean forceCheckDirectly, Callback callback);

    /**
     * 显示应用商店提示更新交互界面
     */
    void showAppMarketRemind(Activity context, boolean showToast, boolean forceCheckDirectly, boolean forceCheckDirectlyBeforeRemind, long waitTime, Callback callback);

    /**
     * 显示系统更新提示更新交互界面
     */
    void showSystemUpdateRemind(Activity context, boolean showToast, boolean forceCheckDirectly, boolean forceCheckDirectlyBeforeRemind, Callback callback);

    /**
     * 显示更新提示更新交互界面
     */
    void showUpdateRemind(Context context, boolean showToast, boolean isMobileNetworkReminded, UpdateListener callback);

    /**
     * 判断终端设备是否支持SDK
     */
    boolean isSdkSupported(Context context);

    /**
     * 判断终端设备是否支持检查更新
     */
    boolean isCheckUpdateSupported(Context context);

    /**
     * 判断终端设备是否支持提醒更新交互界面显示
     */
    boolean isRemindSupported(Activity context);

    /**
     * 判断终端设备是否支持应用在前台
     */
    boolean isForegroundSupported(Context context);

    /**
     * 判断终端设备指定网络是否可用
     */
    boolean isNetworkAvailable(Context context, boolean isMobileNetCheck);
}
