/*
 * Maps API names to the minimum service level each needs and tells whether the bound service meets
 * it. isSupported sends three health data names to HealthDataServiceBinder's serverVersionCode and
 * all other names to HealthServiceBinder's apiLevel, then compares that against the table. The
 * lazily created singleton records the table's highest level, floored at 7.
 */
package com.hihonor.heartstudykit.apilevel;

import android.text.TextUtils;

import com.hihonor.heartstudykit.service.HealthDataServiceBinder;
import com.hihonor.heartstudykit.service.HealthServiceBinder;
import com.hihonor.heartstudykit.utils.LogUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Api level manager.
 */

public class ApiLevelManager {
    public static final String TAG = "ApiLevelManager";

    /**
     * Filled once in the static block with minimum levels, e.g. support_base needs 4 and
     * query_device_ota_area needs 7.
     */
    public static final ConcurrentHashMap<String, Integer> apiLevels = new ConcurrentHashMap<>();

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile ApiLevelManager instance;

    public int apiLevel;

    static {
        apiLevels.put("auth_base", 1);
        apiLevels.put("device_base", 1);
        apiLevels.put("monitor_base", 1);
        apiLevels.put("notify_base", 1);
        apiLevels.put("connect_base", 1);
        apiLevels.put("battery_info", 1);
        apiLevels.put("rri_base", 1);
        apiLevels.put("query_sleep_data", 1);
        apiLevels.put("support_base", 4);
        apiLevels.put("jump_device_upgrade_base", 5);
        apiLevels.put("query_sci_sleep_switch", 3);
        apiLevels.put("query_device_ota_area", 7);
    }

    public ApiLevelManager() {
        apiLevel = getMaxApiLevel();
    }

    public static ApiLevelManager getInstance() {
        if (instance == null) {
            synchronized (ApiLevelManager.class) {
                if (instance == null) {
                    instance = new ApiLevelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Determine whether the api is supported.
     *
     * @param apiName api name
     * @return Return whether support
     */
    public boolean isSupported(String apiName) {
        if (StringUtil.isNullOrEmpty( apiName)) {
            LogUtil.error(TAG, "isSupported failed as apiName is null");
            return false;
        }

        boolean isHealthData = (TextUtils.equals(apiName, "auth_base")
                || TextUtils.equals(apiName, "query_sleep_data")
                || TextUtils.equals(apiName, "query_sci_sleep_switch"));
        if (isHealthData) {
            // A name missing from apiLevels makes get return null, and unboxing that null here
            // throws NullPointerException.
            if (HealthDataServiceBinder.getInstance().serverVersionCode < apiLevels.get(apiName)) {
                LogUtil.error(TAG, "isSupported failed as health version is low");
                return false;
            }
        } else {
            // Example: jump_device_upgrade_base needs 5, so a service apiLevel of 4 returns false
            // and 5 returns true.
            if (HealthServiceBinder.getInstance().apiLevel < apiLevels.get(apiName)) {
                LogUtil.error(TAG, "isSupported failed as health version is low");
                return false;
            }
        }
        return true;
    }

    public final int getMaxApiLevel() {
        List<Integer> list = new ArrayList<>(apiLevels.values());
        int maxApiLevel = Collections.max(list);
        // The largest table value is 7, so this returns 7 now; a larger table entry would be
        // returned instead.
        return maxApiLevel < 7 ? 7 : maxApiLevel;
    }
}
