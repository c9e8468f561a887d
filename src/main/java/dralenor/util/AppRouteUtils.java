/*
 * Opens the main activity of the fixed package com.fuwaihospital.fwapp when it is installed.
 * Otherwise it shows a CommonBottomDialog whose confirm action sends the user to a store page
 * through AppMarketUtils.launchAppFromMarket. The dialog is returned in an Optional so the caller
 * can hold or dismiss it; launches that need no dialog return empty. A second method opens the
 * system wireless settings from a given activity.
 */
package dralenor.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.lib.base.app.BaseApplication;

import app.core.heart.analytics.tracking.HealthRecorder;
import app.util2.Logger2;
import app.util2.PackageUtil;

import java.util.Optional;

/**
 * 路由工具类
 *
 */
public class AppRouteUtils {
    public static final String TAG = "RouteUtils";
    
    /**
     * 打开合作医院App，未安装时弹出下载引导弹窗
     * @param activity 页面
     * @return 未安装时返回弹出的弹窗，否则为空
     */
    public static Optional<CommonBottomDialog> openAppointmentApp(Activity activity) {
        // A null activity returns at once: nothing is recorded, launched or shown.
        if (activity == null) {
            return Optional.empty();
        }
        HealthRecorder.l();
        // A minimum version of 0 means any installed version of the package counts.
        boolean installApp = AppMarketUtils.isAppInstalled("com.fuwaihospital.fwapp", 0L);
        Logger2.info(TAG, "installApp = " + installApp);
        Intent intentApp = new Intent();
        if (installApp) {
            //已安装
            ComponentName cpName = new ComponentName("com.fuwaihospital.fwapp", "com.fuwaihospital.fwapp.MainActivity");
            intentApp.setComponent(cpName);
            intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HealthRecorder.j(PackageUtil.getVersionCode(activity, "com.fuwaihospital.fwapp"));
            activity.startActivity(intentApp);
            return Optional.empty();
        } else {
            //未安装
            final CommonBottomDialog commonBottomDialog = new CommonBottomDialog(activity);
            commonBottomDialog.setMessage(activity.getString(R.string.heart_measure_appoint_message));
            commonBottomDialog.setDialogTitle(activity.getString(R.string.heart_measure_appoint));
            commonBottomDialog.setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only BUTTON_POSITIVE opens the store flow, but every click dismisses the
                    // dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // 跳转至应用详情页面
                        AppMarketUtils.launchAppFromMarket("com.fuwaihospital.fwapp",
                            BaseApplication.getInstance().getString(R.string.fuwai_download));
                        HealthRecorder.e();
                    }
                    dialog.dismiss();
                }
            });
            commonBottomDialog.setLeftText(activity.getString(R.string.cancel));
            commonBottomDialog.setRightText(activity.getString(R.string.download_now));
            commonBottomDialog.show();
            return Optional.of(commonBottomDialog);
        }
    }


    /**
     * 系统无线，蓝牙设置页面
     * @param activity 页面
     */
    public static void openWirelessSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Extra boolean flags are attached for the settings screen to read. The intent is built
        // even for a null activity but is started only when the activity is non-null.
        intent.putExtra("use_magic_ui", true);
        intent.putExtra("use_emui_ui", true);
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

}
