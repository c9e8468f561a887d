/*
 * Static entry points that hand out the kit's client implementations. Every getter warns and
 * returns null when the context is null, and the RRI and setting getters also do so when the MAC
 * is null or empty. The auth, connect, health-data and device clients are process-wide singletons,
 * created lazily under a lock on the implementation class and stored in its static instance field.
 * The monitor client leaves creation to its own getInstance, and the RRI and setting clients are
 * cached per MAC in static maps on their implementation classes. Once a client exists, contexts
 * from later calls are not used for it.
 */
package com.hihonor.heartstudykit;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.connect.DraleNorKitClient;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.api.healthdata.HealthDataClient;
import com.hihonor.heartstudykit.api.monitor.MonitorClient;
import com.hihonor.heartstudykit.api.rri.RriClient;
import com.hihonor.heartstudykit.api.setting.SettingClient;
import com.hihonor.heartstudykit.auth.AuthClientImpl;
import com.hihonor.heartstudykit.connect.DraleNorKitClientImpl;
import com.hihonor.heartstudykit.device.DeviceClientImpl;
import com.hihonor.heartstudykit.healthdata.HealthDataClientImpl;
import com.hihonor.heartstudykit.monitor.MonitorClientImpl;
import com.hihonor.heartstudykit.rri.RriClientImpl;
import com.hihonor.heartstudykit.setting.SettingClientImpl;
import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * 心学习SDK对外提供能力的总入口类
 */
public class DraleNorKit {
    public static final String TAG = "DraleNorKit";

    /**
     * DraleNor-Kit获取能力主入口接口
     *
     * @param context 上下文
     * @return AuthClient室内读授权
     */
    public static AuthClient getAuthClient(Context context) {
        // A null context gives null rather than an exception, so callers must check the result.
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return null;
        }

        // 双重检查加锁创建单例
        if (AuthClientImpl.instance == null) {
            synchronized (AuthClientImpl.class) {
                // The second check inside the lock stops two threads that both saw null outside it
                // from each building an instance.
                if (AuthClientImpl.instance == null) {
                    // Only the context from the first successful call reaches the constructor;
                    // later calls return this instance whatever context they pass.
                    AuthClientImpl.instance = new AuthClientImpl(context);
                }
            }
        }
        return AuthClientImpl.instance;
    }

    /**
     * DraleNor-Kit获取设备公共能力主入口接口
     *
     * @param context 上下文
     * @return DraleNorKitClient 设备公共能力及服务公共能力
     */
    public static DraleNorKitClient getDraleNorKitClient(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return null;
        }

        // Same lazy singleton pattern as the auth client, keyed on the connect implementation
        // class.
        if (DraleNorKitClientImpl.instance == null) {
            synchronized (DraleNorKitClientImpl.class) {
                if (DraleNorKitClientImpl.instance == null) {
                    DraleNorKitClientImpl.instance = new DraleNorKitClientImpl(context);
                }
            }
        }
        return DraleNorKitClientImpl.instance;
    }

    /**
     * DraleNor-Kit获取数据读写主入口接口
     *
     * @param context 上下文
     * @return HealthDataClient 数据读写
     */
    public static HealthDataClient getHealthDataClient(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return null;
        }

        // Same lazy singleton pattern, for the health-data client.
        if (HealthDataClientImpl.instance == null) {
            synchronized (HealthDataClientImpl.class) {
                if (HealthDataClientImpl.instance == null) {
                    HealthDataClientImpl.instance = new HealthDataClientImpl(context);
                }
            }
        }
        return HealthDataClientImpl.instance;
    }

    /**
     * DraleNor-Kit获取RRI特色能力的主入口接口
     *
     * @param context 上下文
     * @param mac     设备mac
     * @return RriClient
     */
    public static RriClient getRriManagerClient(Context context, String mac) {
        // Both a context and a non-empty MAC are required; the log text names the MAC as devId.
        if (context == null || TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "context or devId is null");
            return null;
        }

        RriClientImpl rriManager = null;
        // The instanceof test is false both for a missing key and for an entry of another type, so
        // either case falls through to create a fresh client.
        if (RriClientImpl.clientMap.get(mac) instanceof RriClientImpl) {
            rriManager = (RriClientImpl) RriClientImpl.clientMap.get(mac);
        }
        if (rriManager == null) {
            // Example: the first call with MAC "A" creates and stores a client; a second call with
            // "A" returns that same object, even with a different context; a call with MAC "B"
            // gets a separate client.
            rriManager = new RriClientImpl(context, mac);
            RriClientImpl.clientMap.put(mac, rriManager);
        }
        return rriManager;
    }

    /**
     * DraleNor-Kit获取SLEEP特色能力的主入口接口以及职能服务的能力
     *
     * @param context 上下文
     * @return MonitorClient
     */
    public static MonitorClient getMonitorManagerClient(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return null;
        }
        // Creation and reuse of the monitor client are left to MonitorClientImpl.getInstance.
        return MonitorClientImpl.getInstance(context);
    }

    /**
     * DraleNor-Kit获取setting特色能力的主入口接口
     *
     * @param context 上下文
     * @param mac     设备mac
     * @return SettingClient
     */
    public static SettingClient getSettingManagerClient(Context context, String mac) {
        // Same argument rule as the RRI getter: null context or empty MAC gives null.
        if (context == null || TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "context or devId is null");
            return null;
        }

        SettingClientImpl settingManager = null;
        // A per-MAC cache lookup like the RRI one, using managerCache; a missing or foreign entry
        // leads to a new client that replaces it.
        if (SettingClientImpl.managerCache.get(mac) instanceof SettingClientImpl) {
            settingManager = (SettingClientImpl) SettingClientImpl.managerCache.get(mac);
        }
        if (settingManager == null) {
            settingManager = new SettingClientImpl(context, mac);
            SettingClientImpl.managerCache.put(mac, settingManager);
        }
        return settingManager;

    }

    /**
     * DraleNor-Kit获取device特色能力的主入口接口
     *
     * @param context 上下文
     * @return DeviceClient
     */
    public static DeviceClient getDeviceManagerClient(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return null;
        }

        // Same lazy singleton pattern, for the device client.
        if (DeviceClientImpl.instance == null) {
            synchronized (DeviceClientImpl.class) {
                if (DeviceClientImpl.instance == null) {
                    DeviceClientImpl.instance = new DeviceClientImpl(context);
                }
            }
        }
        return DeviceClientImpl.instance;
    }
}
