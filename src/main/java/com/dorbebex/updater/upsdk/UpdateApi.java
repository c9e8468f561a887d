/*
 * Declares the SDK's public entry points. Two methods take a Context and report a background
 * update query through a Callback. Two take an Activity and add autoCheck and showLoading flags
 * for the interactive remind flow, and one of those also takes a requestDirectedVer value. One
 * reports through an UpdateListener and takes an isMobileNet flag. The remaining boolean methods
 * answer capability questions about the device, the app market and the network before any of these
 * calls are made.
 */
package com.dorbebex.updater.upsdk;

import android.app.Activity;
import android.content.Context;

import com.dorbebex.updater.upsdk.api.Callback;
import com.dorbebex.updater.upsdk.api.UpdateListener;

public interface UpdateApi {
    /**
     * 检查后台应用商店更新查询结果
     */
    void startUpdateCheck(Context context, boolean showAgreement, Callback callback);

    /**
     * 检查后台系统更新查询结果
     */
    void checkSystemUpdate(Context context, boolean showAgreement, Callback callback);

    /**
     * 显示应用商店提示更新交互界面
     */
    void checkUpdateWithDelay(Activity activity, boolean showAgreement, boolean autoCheck, boolean showLoading, long requestDirectedVer, Callback callback);

    /**
     * 显示系统更新提示更新交互界面
     */
    void checkUpdate(Activity activity, boolean showAgreement, boolean autoCheck, boolean showLoading, Callback callback);

    /**
     * 显示更新提示更新交互界面
     */
    void checkUpdateWithListener(Context context, boolean showAgreement, boolean isMobileNet, UpdateListener listener);

    /**
     * 判断终端设备是否支持SDK
     */
    boolean isUpdateSupported(Context context);

    /**
     * 判断终端设备是否支持检查更新
     */
    boolean isSystemUpdaterSupported(Context context);

    /**
     * 判断终端设备是否支持提醒更新交互界面显示
     */
    boolean canShowUpdateDialog(Activity activity);

    /**
     * 判断终端设备是否支持应用在前台
     */
    boolean isAppMarketInstalled(Context context);

    /**
     * 判断终端设备指定网络是否可用
     */
    boolean isUpdateSupportedOnNetwork(Context context, boolean isMobileNet);
}
