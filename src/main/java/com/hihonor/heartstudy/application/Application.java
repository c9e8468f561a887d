/*
 * Sets up app-wide services at startup, including logging, accounts, push, the database check,
 * encryption and the member-card SDK. It also acts as the lifecycle observer for every activity.
 * Two counters are kept. createdCount decides when the package install/remove receiver is
 * registered and dropped. startedCount tells whether any activity is visible: it gates
 * shouldInitLibs, and when it reaches zero the floating view is hidden. The wearable device-state
 * listener is only attached after the health service connection reports success. After that, each
 * device state change is re-sent as a local broadcast.
 */
package com.hihonor.heartstudy.application;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.service.recevier.PackageBroadcastReceiver;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.secure.AesCryptor;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.okhttp.interceptor.MbLogInterceptor;

import app.core.heart.report.connect.ConnectReporter;
import app.core.heart.health.data.HealthDataManager;
import dralenor.util.AppMarketUtils;
import dralenor.util.MemberCardHelperImpl;
import app.atrial.view.SqAddFloatViewUtil;
import app.util2.KvStore;
import app.util2.Logger2;
import net.alvanex.LogSink;
import app.core.push.client.PushManager;

import java.util.HashMap;

/**
 * 主页应用Application
 */
public class Application extends BaseApplication implements DeviceStateListener, android.app.Application.ActivityLifecycleCallbacks {

    public static final String TAG = "DraleNor_Application";

    /**
     * Counts activities between onStart and onStop. Zero means no activity is visible, and it
     * drives both shouldInitLibs and hiding the floating view.
     */
    public int startedCount = 0;

    public PackageBroadcastReceiver packageReceiver;

    /**
     * Counts activities between onCreate and onDestroy. The first creation registers the package
     * receiver and the last destruction unregisters it.
     */
    public int createdCount = 0;
    // 横竖屏标记
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Builds the member-card configuration. The environment is "sit" when test mode is on and
     * "pro" otherwise, and logging is on in test or debug mode. The SDK's log lines are routed
     * into Logger2 with a fixed prefix. It runs last in initComponents.
     */
    private void setupMemberCard() {
        MemberCardManager.Builder builder = new MemberCardManager.Builder(BaseApplication.getInstance())
                //测试环境
                .setEnv(AppMarketUtils.isTestEnabled() ? "sit" : "pro")
                //是否打开log
                .setOpenLog(AppMarketUtils.isTestEnabled() || AppMarketUtils.isDebugEnabled())
                //设置卡样式
                .setCardType(2)
                .setConfigInfo(new HashMap<>())
                //业务标识
                .setServiceUnit("DRALENOR")
                //设置MbLog替换默认Log
                .setMbLogInterceptor(new MbLogInterceptor(new LogSink() {
                    @Override
                    public void log(String message) {
                        Logger2.info(TAG, "MemberCardManager_Log:" + message);
                    }
                }));

        MemberCardManager.getInstance().init(new MemberCardHelperImpl(), builder);
    }

    /**
     * 注册应用安装卸载广播
     */
    private void registerPkgReceiver() {
        // Listens for install, removal and replacement of packages. Without the "package" data
        // scheme these intents do not match the filter.
        Logger2.info(TAG, "registerPkgReceiver");
        //监听ACTION
        IntentFilter intentFilter = new IntentFilter();
        // 必须要有此行，否则无法收到广播
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // initComponents already creates the receiver, so this normally reuses that same object
        // and only creates a new one if the field was cleared.
        if (packageReceiver == null) {
            packageReceiver = new PackageBroadcastReceiver();
        }
        registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * 注销应用安装卸载广播
     */
    private void unregisterPkgReceiver() {
        Logger2.info(TAG, "unRegisterPkgReceiver");
        // Skips unregistering when no receiver object exists.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onAfterViewModelInit() {
        super.onAfterViewModelInit();
        // Device-state listening starts only from onAppCreated, and only when this callback
        // reports success. On failure just an error is logged, so no device-state events arrive.
        WearDeviceManager.getInstance().registerHealthServiceConnectionListener((isSuccess) -> {
            if (isSuccess) {
                onAppCreated();
            } else {
                Logger2.error(TAG, "registerHealthServiceConnectionListener failed!");
            }
        });
    }

    @Override
    public void initComponents() {
        // Runs the base setup first, then the app's own services. The lifecycle callback
        // registration has to happen here so the activity counters track every activity from the
        // first onCreate.
        super.initComponents();
        HealthDataManager.getInstance().init();
        Logger2.init(true);
        AccountHelper.getInstance().register();
        packageReceiver = new PackageBroadcastReceiver();
        // On devices whose brand string equals "HUAWEI" the push client is not initialised here,
        // and only a log line is written. Every other brand starts PushManager.
        if ("HUAWEI".equals(Build.BRAND)) {
            Logger2.info(TAG, "use hw_push");
        } else {
            PushManager.getInstance().init(getApplicationContext(), false);
        }
        HealthDatabase.checkDatabase(this);
        // Resets auth_success to false and removes login_expired on each process start, so values
        // stored by an earlier run do not carry over.
        KvStore.putBool("auth_success", false);
        KvStore.remove("login_expired");
        registerActivityLifecycleCallbacks(this);
        AesCryptor.initAesCryptor();
        setupMemberCard();
    }

    @Override
    public boolean shouldInitLibs() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Example: A is created (0 to 1, receiver registered), then B (1 to 2). B is destroyed (2
        // to 1), then A is destroyed (1 to 0, receiver unregistered).
        if (createdCount == 0) {
            registerPkgReceiver();
        }
        createdCount++;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // When the last visible activity stops and the floating view is showing, the view is
        // hidden. Before that, from_health_flag is set to true unless from_health_flag_click is
        // already true.
        startedCount--;
        if ((startedCount == 0) && SqAddFloatViewUtil.getInstance().isFloatViewShown()) {
            if (!KvStore.getBoolOr("from_health_flag_click", false)) {
                KvStore.putBool("from_health_flag", true);
            }
            SqAddFloatViewUtil.getInstance().hideView();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        createdCount--;
        if (createdCount == 0) {
            unregisterPkgReceiver();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 设备横竖屏切换时, 隐藏悬浮窗
        if (newConfig != null) {
            // The stored orientation only changes inside this branch, so it keeps the last value
            // seen while the floating view was showing. Rotating while the view is hidden leaves
            // it unchanged.
            if (orientation != newConfig.orientation && SqAddFloatViewUtil.getInstance().isFloatViewShown()) {
                orientation = newConfig.orientation;
                SqAddFloatViewUtil.getInstance().hideView();
                KvStore.putBool("from_health_flag", true);
            }
        }
    }

    @Override
    public void onStateChange(String deviceId, int state) {
        Logger2.info(TAG, "onStateChange device status changed ");
        // Re-sends every device state change inside the process as a local broadcast carrying the
        // device_id and status extras, so screens can react without holding a reference to this
        // listener.
        Intent stateintent = new Intent("com.hihonor.heartstudy.devicestate.change");
        stateintent.putExtra("device_id", deviceId);
        stateintent.putExtra("status", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stateintent);
        // Only state value 3 is passed on to ConnectReporter with the device id. Other states are
        // only broadcast.
        if (state == 3) {
            ConnectReporter.report(deviceId);
        }
    }

    @Override
    public void onAppCreated() {
        // Reached from the health service connection callback once it succeeds. It makes this
        // object the receiver of onStateChange.
        WearDeviceManager.getInstance().registerDeviceStateListener(this);
    }
}
