/*
 * Wraps the DraleNorKit clients for auth, devices, settings, monitoring and RRI data behind a
 * lazily created singleton. Through it the app finds the connected watch, checks and requests
 * permissions, flips detection switches, and downloads or parses RRI, PPG and SpO2 files. Most
 * queries run on ThreadPoolUtil and answer through GenericValueListener callbacks on a pool
 * thread, while the download, single-switch and wear-status methods act at once on the device
 * cached in mCurrentConnectDevice. Connected-device lookups pass through connectedDeviceSupport,
 * which grades the kit's first connected device as 0, 1 or 2, and getConnectedDevice forwards the
 * device only at grade 1. Permission flags, task ids and the remembered device id live in KvStore,
 * and mIsUninstallHealth, mIsUpgradedOfHealth and isRegister are rewritten from kit error codes.
 */
package com.hihonor.heartstudy.sdk.equipment;
import com.hihonor.dralenor.sdk.equipment.AsyncTaskDefault;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.btparser.ParserLoader;
import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.AtrialRri;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.ConnectDeviceData;
import com.hihonor.heartstudy.bean.DeviceSupportData;
import com.hihonor.dralenor.bean.PermissionResultStudy;
import com.hihonor.dralenor.bean.WearDeviceConnectStatus;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;
import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.auth.AuthCallback;
import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.api.connect.DraleNorKitClient;
import com.hihonor.heartstudykit.api.connect.ServiceStatusListener;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.api.monitor.MonitorClient;
import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorListener;
import com.hihonor.heartstudykit.api.rri.RriClient;
import com.hihonor.heartstudykit.api.rri.RriFileRequest;
import com.hihonor.heartstudykit.api.setting.BatteryInfo;
import com.hihonor.heartstudykit.api.setting.BatteryInfoRequest;
import com.hihonor.heartstudykit.api.setting.SettingClient;
import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.service.AsyncTask;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.lib.base.app.BaseApplication;

import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.MaskUtils;
import dralenor.util.CommonUtil;
import dralenor.util.HealthPermissions;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ToastUtil;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * Health approve device manager
 *
 */
public class WearDeviceManager implements ServiceStatusListener {


    public static final String TAG = "WearDeviceManager";
    /**
     * Kit error code checked after device queries and listener registrations. Whenever it appears,
     * mIsUninstallHealth becomes true and mIsUpgradedOfHealth false, and any other code resets
     * mIsUninstallHealth to false.
     */
    public static final int NUM_2015 = 2015;
    /**
     * Error code that the connected and bonded device queries treat as missing permission: they
     * set switch_no_permission in KvStore and answer null. The switch methods only log it.
     */
    public static final int NONE_PERMISSION_ERROR_CODE = 3;
    /**
     * Feature key sent to apiSupportFeatures by setUpgradeStatus; the boolean answer is inverted
     * into mIsUpgradedOfHealth.
     */
    public static final String HEALTH_LATEST_VERSION_BASE = "jump_device_upgrade_base";
    /**
     * Largest valley count parseRri accepts per record. A record with 17 valleys is dropped, and
     * one with exactly 16 is kept, whose count still fits the short it is cast to.
     */
    public static final int MAX_VALLEY_NUM = 16;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    public static volatile WearDeviceManager sWearDeviceManager;
    /**
     * Last supported device seen. The lookup methods, such as getCurrentDevice, isAllConnect,
     * isSdkConnect, getDeviceStatus and the id, model and name getters, write it from pool
     * threads, and it is cleared on service loss or a no-permission answer. The downloads, clear
     * methods, single switch and wear-status calls read it directly, so one of those lookups must
     * have run first.
     */
    public Device mCurrentConnectDevice;
    /**
     * AuthClient fetched fresh by checkDetectPermissions, checkHealthPermissions and
     * checkHealthPermissionsForDevice; each overwrites it just before use.
     */
    public AuthClient mAuthClient;
    // 需要请求的权限
    public List<Permission> mScopes = new ArrayList<>();
    /**
     * Set by setUpgradeStatus to the inverse of the kit's feature answer and forced to false when
     * a 2015 code arrives or the service is lost. setUpgradedOfHealth can also set it directly.
     */
    public boolean mIsUpgradedOfHealth = false;
    /**
     * Follows the most recent kit call that reports the 2015 code. Every such call rewrites it, so
     * a later normal answer clears it again.
     */
    public boolean mIsUninstallHealth = false;
    /**
     * True only while a device-state listener registration returned 0. registerDeviceStateListener
     * skips when it is set, unregisterDeviceStateListener clears it, and service loss resets it so
     * the next ready cycle can register again.
     */
    public boolean isRegister = false;
    /**
     * Kit client kept by setUpgradeStatus and by the service-connection registration; other
     * methods look the client up fresh instead of reading this field.
     */
    public DraleNorKitClient mDraleNorKitClient;

    /**
     * Check every permission.
     *
     * @param permissionResult PermissionResultStudy
     */
    private void checkEveryPermission(PermissionResultStudy permissionResult) {
        // Persists each of the six scope flags of the parsed check result under its own KvStore
        // key, so the stored flags reflect this check before the caller's listener is answered. A
        // null result leaves every stored flag as it was.
        if (permissionResult == null) {
            return;
        }
        KvStore.putBool("SCOPE_DEVICE_DATA_PERMISSION", permissionResult.isScopeDeviceData());
        KvStore.putBool("SCOPE_DEVICE_ADVANCE_CONTROL",
                permissionResult.isScopeDeviceAdvanceControl());
        KvStore.putBool("SCOPE_DEVICE_INFO_PERMISSION",
                permissionResult.isScopeDeviceInfo());
        KvStore.putBool("SCOPE_WEAR_STATUS_PERMISSION",
                permissionResult.isScopeWearStatus());
        KvStore.putBool("SCOPE_SLEEP_READ", permissionResult.isScopeSleepData());
        KvStore.putBool("SCOPE_DEVICE_BLOOD_OXYGEN", permissionResult.isScopeOxygenData());
    }

    /**
     * The only sleep permission
     *
     * @param permissionResult PermissionResultStudy
     */
    private void checkOnlySleepPermission(PermissionResultStudy permissionResult) {
        // Writes the same keys as checkEveryPermission except SCOPE_WEAR_STATUS_PERMISSION, which
        // checkSleepPermissionsForDownload never asks for. The stored wear flag therefore keeps
        // the value from an earlier full check.
        if (permissionResult == null) {
            Logger2.info(TAG, "permissionResult is null");
            return;
        }
        KvStore.putBool("SCOPE_DEVICE_DATA_PERMISSION", permissionResult.isScopeDeviceData());
        KvStore.putBool("SCOPE_DEVICE_ADVANCE_CONTROL",
                permissionResult.isScopeDeviceAdvanceControl());
        KvStore.putBool("SCOPE_DEVICE_INFO_PERMISSION",
                permissionResult.isScopeDeviceInfo());
        KvStore.putBool("SCOPE_SLEEP_READ", permissionResult.isScopeSleepData());
        KvStore.putBool("SCOPE_DEVICE_BLOOD_OXYGEN", permissionResult.isScopeOxygenData());
    }

    /**
     * Connected device support.
     * 0 is device list empty
     * 2 is device not support or not upgraded
     * 1 is ok
     *
     * @param callback GenericValueListenerCallback<DeviceSupportData>
     */
    private void connectedDeviceSupport(GenericValueListener<DeviceSupportData> callback) {
        // Grades the kit's connected devices synchronously on the calling thread and answers
        // callback once on every path. It answers null when there is no device client, no
        // permission, a failed or empty response, or a null first entry. Otherwise it answers a
        // DeviceSupportData holding the first device: status 0 when EquipmentManager has no detail
        // device list, 2 when the model is unsupported or the device is not upgraded, and 1 when
        // both checks pass.
        Optional<DeviceClient> deviceClientOptional = getDeviceManagerClient();
        if (!deviceClientOptional.isPresent()) {
            Logger2.warn(TAG, "getConnectedDevice: deviceComponent is null");
            callback.onValueChanged(null);
            return;
        }
        Response<List<Device>> response = deviceClientOptional.get().getConnectedDevices();
        Logger2.warn(TAG, "getConnectedDevice: response is " + response);
        // The permission code is tested first so that the cached device is dropped and
        // switch_no_permission is stored. Every other answer, a null response included, removes
        // that key just below.
        if (response != null && response.getErrorCode() == NONE_PERMISSION_ERROR_CODE) {
            Logger2.warn(TAG, "getConnectedDevice: response.getErrorCode() == 3");
            setCurrentConnectDeviceNull();
            KvStore.putBool("switch_no_permission", true);
            callback.onValueChanged(null);
            return;
        }
        KvStore.remove("switch_no_permission");
        // The 2015 test runs before the success test, so even a failed response updates the
        // uninstall and upgrade flags before the method answers null.
        if (response != null && response.getErrorCode() == NUM_2015) {
            Logger2.warn(TAG, "getConnectedDevice: response.getErrorCode() == 2015");
            mIsUninstallHealth = true;
            mIsUpgradedOfHealth = false;
        } else {
            mIsUninstallHealth = false;
            Logger2.info(TAG, "getConnectedDevice: mIsUninstallHealth is false");
        }
        if (response == null || !response.isSuccess()) {
            Logger2.warn(TAG, "getConnectedDevice: response " + (response == null ? "is null"
                    : "" + response.getErrorCode()));
            callback.onValueChanged(null);
            return;
        }
        List<Device> deviceList = response.getData();
        // An empty or null list answers null, the same as a failed response, so callers of this
        // grading see no difference between no watch and an error.
        if (deviceList == null || deviceList.size() <= 0) {
            Logger2.warn(TAG, "getConnectedDevice: data size is null");
            callback.onValueChanged(null);
            return;
        }
        // 判断设备是否支持
        Device device = deviceList.get(0);
        // Only the first entry of the connected list is graded; later entries are never looked at.
        if (device == null) {
            Logger2.warn(TAG, "getConnectedDevice: device is null");
            callback.onValueChanged(null);
            return;
        }
        // 打印出获取到的设备信息
        printDeviceInfo(device);
        String model = device.getModel();
        // A blank model is replaced by the one remembered under connected_device_model so support
        // can still be judged. If none is stored, the empty string goes to isSupportDevice.
        if (TextUtils.isEmpty(model)) {
            Logger2.info(TAG, "getConnectedDevice: model id is null");
            model = KvStore.getStringOr("connected_device_model", "");
        }
        // Support is judged from the model before the detail-list check but only matters when that
        // list is non-empty.
        boolean supported = EquipmentManager.getInstance().isSupportDevice(model);
        DeviceSupportData deviceSupportData = new DeviceSupportData();
        deviceSupportData.setDevice(device);
        // An empty detail list gives status 0 before the model or upgrade state is considered, so
        // even a supported, upgraded device grades 0 then.
        if (CommonUtil.isEmptyList(EquipmentManager.getInstance().getDetailDeviceList())) {
            deviceSupportData.setStatus(0);
        } else {
            // 当前连接的设备是否升级
            // 支持的设备升级了就支持
            int area = device.getOtaArea();
            if (area == -1) {
                // -1 也视为已升级
                area = 1;
            }
            // Examples: otaArea 1, or -1 mapped to 1 above, with a supported model gives status 1.
            // otaArea 0 or 2 gives 2 even for a supported model, and an unsupported model gives 2
            // whatever the area.
            boolean isDeviceUpgrade = (area != 1) ? (false) : (true);
            deviceSupportData.setStatus((!supported || (!isDeviceUpgrade)) ? (2) : (1));
        }
        callback.onValueChanged(deviceSupportData);
    }

    /**
     * Builds the fallback task that the download methods return when no device or RRI client is
     * available. The caller's listener is handed to onFail, so the caller still gets an AsyncTask
     * instead of null.
     */
    private AsyncTaskDefault getAsyncTaskDefault(final FileRequestListener callback) {
        AsyncTaskDefault asyncTaskDefault = new AsyncTaskDefault();
        asyncTaskDefault.onFail(callback);
        return asyncTaskDefault;
    }

    /**
     * Reads the battery percent of device synchronously on the calling thread. Every gap (no
     * device, no setting client, null response, null data or null percent) is reported as 0, so 0
     * also stands for unknown. A null callback makes the method return without any query.
     */
    private void getDeviceBatteryInfo(GenericValueListener<Integer> callback, Device device) {
        if (callback == null) {
            Logger2.warn(TAG, "getDeviceBatteryInfo: callback null");
            return;
        }
        if (device == null) {
            Logger2.warn(TAG, "getDeviceBatteryInfo: device null");
            callback.onValueChanged(0);
            return;
        }
        Optional<SettingClient> settingClientOptional = getSettingManagerClient(device.getId());
        BatteryInfoRequest batteryInfoRequest = new BatteryInfoRequest();
        // Only the main percent is asked for; the other-percents and status fields of the request
        // are switched off.
        batteryInfoRequest.setOtherPercents(false);
        batteryInfoRequest.setStatus(false);
        Response<BatteryInfo> batteryInfoResponse = null;
        if (settingClientOptional.isPresent()) {
            batteryInfoResponse = settingClientOptional.get().getBatteryInfo(batteryInfoRequest);
        }
        if (batteryInfoResponse == null) {
            Logger2.warn(TAG, "getDeviceBatteryInfo: null");
            callback.onValueChanged(0);
            return;
        }
        BatteryInfo data = batteryInfoResponse.getData();
        if (data == null) {
            Logger2.warn(TAG, "getDeviceBatteryInfo: data is null");
            callback.onValueChanged(0);
            return;
        }
        if (data.getPercent() == null) {
            Logger2.warn(TAG, "getDeviceBatteryInfo: data percent is null");
            callback.onValueChanged(0);
            return;
        }
        Logger2.info(TAG, "getBatteryInfo: data percent = " + data.getPercent());
        callback.onValueChanged(data.getPercent());
    }

    /**
     * Adds the id stored under key to list, with -1 as the missing marker, so a stored id of -1 is
     * never cancelled.
     */
    private void getDownloadTaskId(List<Integer> list, String key) {
        int ppgTaskId = KvStore.getIntOr(key, -1);
        if (ppgTaskId != -1) {
            list.add(ppgTaskId);
        }
    }

    /**
     * Get wear device manager
     *
     * @return WearDeviceManager
     */
    public static WearDeviceManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that passed the outer check together from each creating an
        // instance.
        if (sWearDeviceManager == null) {
            synchronized (WearDeviceManager.class) {
                if (sWearDeviceManager == null) {
                    sWearDeviceManager = new WearDeviceManager();
                }
            }
        }
        return sWearDeviceManager;
    }

    /**
     * get health upgrade status
     */
    private void getUpgradeStatusWithThread() {
        // setUpgradeStatus makes a blocking kit call, so onServiceReady pushes it onto the pool
        // instead of running it inside the service callback.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onServiceReady: getUpgradeStatusWithThread start");
                setUpgradeStatus();
            }
        });
    }

    /**
     * Logs one line of device fields for diagnosis. The id goes through MaskUtils so the raw watch
     * id never reaches the log.
     */
    private void printDeviceInfo(Device device) {
        if (device == null) {
            Logger2.warn(TAG, "printDeviceInfo: device is null");
            return;
        }
        // 打印出获取到的设备信息
        Logger2.info(TAG, "printDeviceInfo: response device info is [" + "bonded:" + device.isBonded() + ", "
                + "connected:" + device.isConnected() + ", " + "model:" + device.getModel() + ", " + "watchId:"
                + MaskUtils.maskSensitiveText(device.getId()) + ", " + "name:" + device.getName() + ", "
                + "otaArea:" + device.getOtaArea() + ", " + "softwareVersion:" + device.getSoftwareVersion()
                + "]");
    }

    /**
     * permission change
     *
     * @param oldPermission old status
     * @param code new status
     */
    private void sendDevicePermissionChanged(boolean oldPermission, boolean code) {
        // 权限变化了就发广播
        if (code == oldPermission) {
            // Example: old true and new false sends permission_changed with hasDevicePermission
            // false, while old false and new false sends nothing.
            Logger2.info(TAG, "permission no change");
            return;
        }
        // Sent through LocalBroadcastManager with the application context, so only receivers
        // inside this app get it and no Activity has to be alive.
        Intent intent = new Intent("permission_changed");
        intent.putExtra("hasDevicePermission", code);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Acts only when the check returned code 100000, storing app_no_device_permission as the
     * inverse of the device-info scope; for example, a result without device info stores true.
     * Other codes, or a null response or result, leave the key untouched.
     */
    private void setAppNoDevicePermission(Response response, PermissionResultStudy permissionResultStudy) {
        if (response == null) {
            Logger2.warn(TAG, "setAppNoDevicePermission response is null");
            return;
        }
        if (permissionResultStudy == null) {
            Logger2.warn(TAG, "setAppNoDevicePermission permissionResult is null");
            return;
        }
        if (response.getErrorCode() == 100000) {
            Logger2.info(TAG, "setAppNoDevicePermission device no permission:"
                    + !permissionResultStudy.isScopeDeviceInfo());
            KvStore.putBool("app_no_device_permission",
                    !permissionResultStudy.isScopeDeviceInfo());
        }
    }

    /**
     * Granting removes the key instead of storing false, so app_no_device_permission exists only
     * while device-info permission is missing.
     */
    private void setNoDeviceKv(boolean hasDevicePermission) {
        if (hasDevicePermission) {
            KvStore.remove("app_no_device_permission");
        } else {
            KvStore.putBool("app_no_device_permission", true);
        }
    }

    /**
     * Asks the kit whether it supports the HEALTH_LATEST_VERSION_BASE feature and stores the
     * inverse: an answer of true makes mIsUpgradedOfHealth false, and false makes it true. A
     * missing client, failed response or null data leaves the flag as it was.
     */
    private void setUpgradeStatus() {
        // 判断健康服务是否需要升级
        Optional<DraleNorKitClient> draleNorKitClient = getDraleNorKitClient();
        if (draleNorKitClient.isPresent()) {
            mDraleNorKitClient = draleNorKitClient.get();
            Response<Boolean> response = mDraleNorKitClient.apiSupportFeatures(HEALTH_LATEST_VERSION_BASE);
            if (response != null && response.isSuccess() && response.getData() != null) {
                mIsUpgradedOfHealth = !response.getData();
                Logger2.info(TAG, "onServiceReady if isUpgradedOfHealth = " + mIsUpgradedOfHealth);
            } else {
                Logger2.info(TAG, "onServiceReady isUpgradedOfHealth = " + mIsUpgradedOfHealth);
            }
        }
    }

    /**
     * Cancel download task.
     */
    public void cancelDownloadTask() {
        // 取消所有的下载任务
        List<Integer> list = new ArrayList<>();
        // 清除ppg数据任务
        getDownloadTaskId(list, "device_ppg_task_id");

        // 清除数据任务
        getDownloadTaskId(list, "device_rri_task_id");
        // 睡眠血氧
        getDownloadTaskId(list, "sleep_spo_task_id");
        // 睡眠心跳间期
        getDownloadTaskId(list, "sleep_rri_task_id");

        // Collects the task ids stored for the four download kinds and returns at once when none
        // is stored. Otherwise the cancel calls run on the pool, so the kit calls stay off the
        // caller's thread.
        if (CommonUtil.isEmptyList(list)) {
            Logger2.info(TAG, "cancelDownloadTask taskid is null");
            return;
        }
        ThreadPoolUtil.runAsync(() -> {
            // The device id is read from cur_connected_device_id inside the task, so the value at
            // run time is used rather than the one at call time.
            String mDeviceId = KvStore.getString("cur_connected_device_id");
            RriClient optional = DraleNorKit.getRriManagerClient(BaseApplication.getAppContext(), mDeviceId);
            // The four keys are removed only after a client was obtained and every cancel was
            // tried, whatever each cancel returned. Without a client, the ids stay stored for the
            // next call.
            if (optional != null) {
                for (int i = 0; i < list.size(); i++) {
                    Logger2.info(TAG, "clear taskid val =  "
                            + optional.cancelDownload(mDeviceId, list.get(i)));
                }
                KvStore.remove("device_ppg_task_id");
                KvStore.remove("device_rri_task_id");
                KvStore.remove("sleep_spo_task_id");
                KvStore.remove("sleep_rri_task_id");
            }
        });
    }

    /**
     * Detect permission
     *
     * @param heartGenericValueListener HeartGenericValueListener
     */
    public void checkDetectPermissions(GenericValueListener<Boolean> heartGenericValueListener) {
        // Checks the four device scopes off the caller's thread, stores the result and answers
        // with HealthPermissions.hasBasicScopes. If no AuthClient exists, the task returns and the
        // listener is never called.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<AuthClient> authClientOptional = getAuthClient();
                if (authClientOptional.isPresent()) {
                    mAuthClient = authClientOptional.get();
                } else {
                    return;
                }
                List<Permission> permissionList = new ArrayList<>();
                permissionList.clear();
                permissionList.add(Permission.SCOPE_DEVICE_INFO_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_DATA_PERMISSION);
                permissionList.add(Permission.SCOPE_WEAR_STATUS_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_ADVANCE_CONTROL);
                Response response = mAuthClient.checkPermissions(permissionList);

                Logger2.error(TAG, "checkHealthPermissions code = " + response.getErrorCode());
                // The response data is written to JSON and read back as PermissionResultStudy,
                // which turns whatever object the kit returns into the bean. checkEveryPermission
                // then stores all six flags, sleep and oxygen included, from whatever the bean
                // holds for scopes not asked here.
                String json = JsonUtils.toJson(response.getData());
                PermissionResultStudy permissionResult =
                        (PermissionResultStudy) JsonUtils.fromJson(json, new TypeToken<PermissionResultStudy>() {
                        }.getType());
                // Flags are stored before the listener is called, so a listener reading the stored
                // flags sees this check.
                checkEveryPermission(permissionResult);
                setAppNoDevicePermission(response, permissionResult);
                heartGenericValueListener.onValueChanged(HealthPermissions.hasBasicScopes());
            }
        });
    }

    /**
     * Check health permissions.
     *
     * @param heartGenericValueListener HeartGenericValueListener
     */
    public void checkHealthPermissions(GenericValueListener<Boolean> heartGenericValueListener) {
        // Checks all six scopes, sleep and blood oxygen included, and answers with
        // HealthPermissions.hasAllHealthScopes. Unlike the other checks, it accepts a null
        // listener and also stores whether the check returned 2016.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<AuthClient> authClientOptional = getAuthClient();
                if (authClientOptional.isPresent()) {
                    mAuthClient = authClientOptional.get();
                } else {
                    return;
                }
                List<Permission> permissionList = new ArrayList<>();
                permissionList.clear();
                permissionList.add(Permission.SCOPE_DEVICE_INFO_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_DATA_PERMISSION);
                permissionList.add(Permission.SCOPE_WEAR_STATUS_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_ADVANCE_CONTROL);
                permissionList.add(Permission.SCOPE_SLEEP_READ);
                permissionList.add(Permission.SCOPE_DEVICE_BLOOD_OXYGEN);
                Response response = mAuthClient.checkPermissions(permissionList);

                Logger2.info(TAG, "checkHealthPermissions code = " + response.getErrorCode());
                final int code = 2016;
                // SCOPE_DEVICE_INFO_PERMISSION_FAILED_FROM_BINDED_SERVICE is rewritten on every
                // check, true for code 2016 and false for any other, so it reflects only the
                // latest check.
                if (response.getErrorCode() == code) {
                    KvStore.putBool("SCOPE_DEVICE_INFO_PERMISSION_FAILED_FROM_BINDED_SERVICE", true);
                } else {
                    KvStore.putBool("SCOPE_DEVICE_INFO_PERMISSION_FAILED_FROM_BINDED_SERVICE", false);
                }
                String json = JsonUtils.toJson(response.getData());
                PermissionResultStudy permissionResult =
                        (PermissionResultStudy) JsonUtils.fromJson(json, new TypeToken<PermissionResultStudy>() {
                        }.getType());
                checkEveryPermission(permissionResult);
                setAppNoDevicePermission(response, permissionResult);
                if (heartGenericValueListener != null) {
                    heartGenericValueListener.onValueChanged(HealthPermissions.hasAllHealthScopes());
                }
            }
        });
    }

    /**
     * Check health permissions based on device.
     *
     * @param heartGenericValueListener HeartGenericValueListener
     */
    public void checkHealthPermissionsForDevice(
            GenericValueListener<Boolean> heartGenericValueListener) {
        // Asks the same six scopes as checkHealthPermissions but answers only whether device info
        // is granted, through HealthPermissions.hasDeviceInfoScope. It does not store the 2016
        // flag.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<AuthClient> authClientOptional = getAuthClient();
                if (authClientOptional.isPresent()) {
                    mAuthClient = authClientOptional.get();
                } else {
                    return;
                }
                List<Permission> permissionList = new ArrayList<>();
                permissionList.add(Permission.SCOPE_DEVICE_INFO_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_DATA_PERMISSION);
                permissionList.add(Permission.SCOPE_WEAR_STATUS_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_ADVANCE_CONTROL);
                permissionList.add(Permission.SCOPE_SLEEP_READ);
                permissionList.add(Permission.SCOPE_DEVICE_BLOOD_OXYGEN);
                Response response = mAuthClient.checkPermissions(permissionList);

                Logger2.info(TAG, "checkHealthPermissionsForDevice code = " + response.getErrorCode());
                String json = JsonUtils.toJson(response.getData());
                PermissionResultStudy permissionResult =
                        (PermissionResultStudy) JsonUtils.fromJson(json, new TypeToken<PermissionResultStudy>() {
                        }.getType());
                checkEveryPermission(permissionResult);
                setAppNoDevicePermission(response, permissionResult);
                heartGenericValueListener.onValueChanged(HealthPermissions.hasDeviceInfoScope());
            }
        });
    }

    /**
     * Check sleep permissions for download ppg or rri file.
     *
     * @param heartGenericValueListener HeartGenericValueListener
     */
    public void checkSleepPermissionsForDownload(
            GenericValueListener<Boolean> heartGenericValueListener) {
        // Asks five scopes, leaving out wear status, and answers HealthPermissions.hasSleepScopes.
        // It keeps the client in a local variable instead of mAuthClient and stores flags through
        // checkOnlySleepPermission, so the wear flag is not rewritten.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<AuthClient> authClientOptional = getAuthClient();
                AuthClient authClient;
                if (authClientOptional.isPresent()) {
                    authClient = authClientOptional.get();
                } else {
                    return;
                }
                List<Permission> permissionList = new ArrayList<>();
                permissionList.add(Permission.SCOPE_DEVICE_INFO_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_DATA_PERMISSION);
                permissionList.add(Permission.SCOPE_DEVICE_ADVANCE_CONTROL);
                permissionList.add(Permission.SCOPE_SLEEP_READ);
                permissionList.add(Permission.SCOPE_DEVICE_BLOOD_OXYGEN);
                Response response = authClient.checkPermissions(permissionList);

                Logger2.info(TAG, "checkSleepPermissionsForDownload code = " + response.getErrorCode());
                String json = JsonUtils.toJson(response.getData());
                PermissionResultStudy permissionResult =
                        (PermissionResultStudy) JsonUtils.fromJson(json, new TypeToken<PermissionResultStudy>() {
                        }.getType());
                checkOnlySleepPermission(permissionResult);
                setAppNoDevicePermission(response, permissionResult);
                heartGenericValueListener.onValueChanged(HealthPermissions.hasSleepScopes());
            }
        });
    }

    /**
     * Clear atrial detect data.
     */
    public void clearAtrialDetectData() {
        // Needs a cached device first. isAllConnect then refreshes the cache and confirms that the
        // kit's device matches the stored connected_device_id before the clear is sent. The result
        // is only logged, so the caller learns nothing about success.
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.warn(TAG, "setAtrialSingleDetectSwitch: device id is null");
            return;
        }
        isAllConnect(aBoolean -> {
            if (!aBoolean) {
                Logger2.warn(TAG, "clearAtrialDetectData: device not connected");
                return;
            }
            // Reads the cache that isAllConnect has just refreshed, so the clear targets the
            // device that passed the check rather than whatever was cached at call time.
            Optional<RriClient> rriManagerClient = getRriManagerClient(mCurrentConnectDevice.getId());
            if (rriManagerClient.isPresent()) {
                Response<?> response = rriManagerClient.get().clearAtrialDetectData();
                if (response != null) {
                    Logger2.warn(TAG, "clearAtrialDetectData: " + response.getErrorCode()
                            + " succ:" + response.isSuccess());
                }
            } else {
                Logger2.warn(TAG, "clearAtrialDetectData: rriManagerClient is null");
            }
        });
    }

    /**
     * Clear sleep apnea data
     */
    public void clearSleepApneaData() {
        // Same flow as clearAtrialDetectData: a cached device is required, the connection is
        // confirmed, then clearSleepApneaData goes to that device's RRI client, with only a log of
        // the outcome.
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.warn(TAG, "clearSleepApneaData: device id is null");
            return;
        }
        isAllConnect(aBoolean -> {
            if (!aBoolean) {
                Logger2.warn(TAG, "clearSleepApneaData: device not connected");
                return;
            }
            Optional<RriClient> rriManagerClient = getRriManagerClient(mCurrentConnectDevice.getId());
            if (rriManagerClient.isPresent()) {
                Response<?> response = rriManagerClient.get().clearSleepApneaData();
                if (response != null) {
                    Logger2.warn(TAG, "clearSleepApneaData: " + response.getErrorCode()
                            + " succ:" + response.isSuccess());
                }
            } else {
                Logger2.warn(TAG, "clearSleepApneaData: rriManagerClient is null");
            }
        });
    }

    /**
     * Get ppg file from device.
     *
     * @param file file
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public AsyncTask downLoadPpgFile(File file, int startTime, int endTime,
            FileRequestListener callback) {
        // Starts a download of the atrial PPG file for the cached device into file, synchronously,
        // and returns the kit's task. Without a cached device or an RRI client, it returns the
        // AsyncTaskDefault fallback instead of null, so callers always hold a task.
        Logger2.info(TAG, "downLoadPpgFile: ");
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.error(TAG, "downLoadPpgFile: device id is null");
            return getAsyncTaskDefault(callback);
        }
        // startTime and endTime reach the kit unchanged through getRriFileRequest.
        RriFileRequest request = getRriFileRequest(startTime, endTime);
        AsyncTask asyncTask;
        Optional<RriClient> optional = getRriManagerClient(mCurrentConnectDevice.getId());
        if (optional.isPresent()) {
            asyncTask = optional.get().downloadAtrialPpgFile(file, request, callback);
            return asyncTask;
        } else {
            Logger2.error(TAG, "downLoadPpgFile rriManagerClient is null");
            return getAsyncTaskDefault(callback);
        }
    }

    /**
     * Get rri file from device.
     *
     * @param file file
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public AsyncTask downLoadRriFile(File file, int startTime, int endTime,
            FileRequestListener callback) {
        // Same as downLoadPpgFile but asks the kit for the atrial RRI file.
        Logger2.info(TAG, "downLoadRriFile: ");
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.error(TAG, "downLoadRriFile: device id is null");
            return getAsyncTaskDefault(callback);
        }
        RriFileRequest request = getRriFileRequest(startTime, endTime);
        AsyncTask asyncTask;
        Optional<RriClient> optional = getRriManagerClient(mCurrentConnectDevice.getId());
        if (optional.isPresent()) {
            asyncTask = optional.get().downloadAtrialRriFile(file, request, callback);
            return asyncTask;
        } else {
            Logger2.error(TAG, "downLoadRriFile rriManagerClient is null");
            return getAsyncTaskDefault(callback);
        }
    }

    /**
     * Get sleep rri file from device.
     *
     * @param file file
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public AsyncTask downLoadSleepRriFile(File file, int startTime, int endTime,
            FileRequestListener callback) {
        // Same pattern, requesting the sleep apnea RRI file.
        Logger2.info(TAG, "downLoadSleepRriFile: ");
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.error(TAG, "downLoadSleepRriFile: device id is null");
            return getAsyncTaskDefault(callback);
        }
        RriFileRequest request = getRriFileRequest(startTime, endTime);
        AsyncTask asyncTask;
        Optional<RriClient> optional = getRriManagerClient(mCurrentConnectDevice.getId());
        if (optional.isPresent()) {
            asyncTask = optional.get().downloadSleepApneaRriFile(file, request, callback);
            return asyncTask;
        } else {
            Logger2.error(TAG, "downLoadSleepRriFile rriManagerClient is null");
            return getAsyncTaskDefault(callback);
        }
    }

    /**
     * Get sleep ppg file from device.
     *
     * @param file file
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public AsyncTask downLoadSleepSpo2File(File file, int startTime, int endTime,
            FileRequestListener callback) {
        // Same pattern, requesting the sleep apnea SpO2 file through downloadSleepApneaSpo2File.
        Logger2.info(TAG, "downLoadSleepSpo2File: ");
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.error(TAG, "downLoadSleepSpo2File: device id is null");
            return getAsyncTaskDefault(callback);
        }
        AsyncTask asyncTask;
        RriFileRequest request = getRriFileRequest(startTime, endTime);
        Optional<RriClient> optional = getRriManagerClient(mCurrentConnectDevice.getId());
        if (optional.isPresent()) {
            asyncTask = optional.get().downloadSleepApneaSpo2File(file, request, callback);
            return asyncTask;
        } else {
            Logger2.error(TAG, "downLoadSleepSpo2File rriManagerClient is null");
            return getAsyncTaskDefault(callback);
        }
    }

    /**
     * Get auth client.
     *
     * @return Optional<AuthClient>
     */
    public Optional<AuthClient> getAuthClient() {
        // Looks the AuthClient up fresh on each call and caches nothing; the check methods keep
        // what they get in mAuthClient or a local.
        Logger2.debug(TAG, "getAuthClient: ");
        AuthClient authClient = DraleNorKit.getAuthClient(BaseApplication.getAppContext());
        if (authClient != null) {
            return Optional.of(authClient);
        }
        Logger2.error(TAG, "getRriManagerClient: rriManagerClient is null");
        return Optional.empty();
    }

    /**
     * Get battery info.
     *
     * @param callback GenericValueListenerCallback<Integer>
     */
    public void getBatteryInfo(GenericValueListener<Integer> callback) {
        // 获取当前连接的设备
        getConnectedDevice(device -> getDeviceBatteryInfo(callback, device));
    }

    /**
     * Get bonded devices
     *
     * @param callback HeartGenericValueListener<List<Device>>
     */
    public void getBondedDevices(GenericValueListener<List<Device>> callback) {
        // Lists bonded devices off the caller's thread, keeping only those with a supported model
        // and otaArea 1 or -1. Example: three supported bonded watches with areas 1, 0 and -1
        // yield the first and third. A missing client, null response, permission code or null data
        // answers null, and no match answers an empty list.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<DeviceClient> deviceClientOptional = getDeviceManagerClient();
                if (!deviceClientOptional.isPresent()) {
                    Logger2.warn(TAG, "getBondedDevices: deviceManagerClient is null");
                    callback.onValueChanged(null);
                    return;
                }
                Response<List<Device>> response = deviceClientOptional.get().getBondedDevices();
                if (response == null) {
                    Logger2.warn(TAG, "getBondedDevices: response is null");
                    callback.onValueChanged(null);
                    return;
                }
                // Unlike the connected-device path, the permission code here sets
                // switch_no_permission but leaves the cached device in place.
                if (response.getErrorCode() == NONE_PERMISSION_ERROR_CODE) {
                    Logger2.warn(TAG, "getBondedDevices: response is 3, no permission");
                    KvStore.putBool("switch_no_permission", true);
                    callback.onValueChanged(null);
                    return;
                }
                KvStore.remove("switch_no_permission");
                // Each answer rewrites the uninstall flag, and 2015 also clears the upgrade flag,
                // the same rule as in connectedDeviceSupport.
                if (response.getErrorCode() == NUM_2015) {
                    mIsUninstallHealth = true;
                    mIsUpgradedOfHealth = false;
                } else {
                    mIsUninstallHealth = false;
                }
                List<Device> deviceList = response.getData();
                if (deviceList == null) {
                    callback.onValueChanged(null);
                    return;
                }
                List<Device> devices = new ArrayList<>();
                for (Device device : deviceList) {
                    // 判断设备是否支持
                    int area = device.getOtaArea();
                    // -1 counts as upgraded here too, matching the mapping in
                    // connectedDeviceSupport.
                    boolean isDeviceUpgrade = (area == 1 || area == -1) ? (true) : (false);
                    if (EquipmentManager.getInstance().isSupportDevice(device.getModel()) && isDeviceUpgrade) {
                        devices.add(device);
                    }
                }
                callback.onValueChanged(devices);
            }
        });
    }

    /**
     * Get the connected devices
     *
     * @param callback HeartGenericValueListener<Device>
     */
    public void getConnectedDevice(GenericValueListener<Device> callback) {
        // Runs the grading on a pool thread and answers there: the device only when status is 1,
        // and null for status 0 or 2 and for every failure. A null callback is logged and ignored
        // after the grading has run, including its KvStore and flag updates.
        ThreadPoolUtil.runAsync(() -> connectedDeviceSupport(data -> {
            if (callback == null) {
                Logger2.warn(TAG, "getConnectedDevice: callback is null");
                return;
            }
            if (data == null) {
                Logger2.warn(TAG, "getConnectedDevice: data is null ...");
                callback.onValueChanged(null);
                return;
            }
            Device device = data.getDevice();
            if (device == null) {
                Logger2.warn(TAG, "getConnectedDevice: device is null ...");
                callback.onValueChanged(null);
                return;
            }
            Logger2.info(TAG, "data.getStatus():" + data.getStatus());
            // Status 0 and 2 both answer null, so callers of getConnectedDevice treat an
            // unsupported or not upgraded watch the same as no watch.
            if (data.getStatus() == 1) {
                callback.onValueChanged(device);
            } else {
                callback.onValueChanged(null);
            }
        }));
    }

    /**
     * Passes the whole DeviceSupportData through, status 0 and 2 included, so callers can tell an
     * unsupported or not upgraded watch from no watch, which getConnectedDevice collapses into
     * null.
     */
    public void getConnectedDeviceSupport(GenericValueListener<DeviceSupportData> callback) {
        ThreadPoolUtil.runAsync(() -> connectedDeviceSupport(data -> {
            Logger2.info(TAG, "getConnectedDeviceSupport");
            if (callback == null) {
                Logger2.warn(TAG, "getConnectedDeviceSupport: callback is null");
                return;
            }
            callback.onValueChanged(data);
        }));
    }

    /**
     * Get current connect device
     *
     * @return Device
     */
    public Device getCurrentConnectDevice() {
        // Returns the cache as is, with no kit call; it may be null or stale until a lookup method
        // refreshes it.
        return mCurrentConnectDevice;
    }

    /**
     * Get current device.
     *
     * @param callback GenericValueListenerCallback<ConnectDeviceData>
     */
    public void getCurrentDevice(GenericValueListener<ConnectDeviceData> callback) {
        // The remembered id is read before the asynchronous lookup, so the comparison uses the
        // value at call time. No supported device gives an empty ConnectDeviceData rather than
        // null.
        String oldDeviceId = KvStore.getStringOr("connected_device_id", "");
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "device is null");
                callback.onValueChanged(new ConnectDeviceData());
                return;
            }
            mCurrentConnectDevice = device;
            // connect is true only when a remembered id exists and equals the kit's device id. For
            // example, remembered A with kit device A gives true, and an empty remembered id gives
            // false even with a device.
            boolean isAllConnect = !TextUtils.isEmpty(oldDeviceId) && oldDeviceId.equals(device.getId());
            ConnectDeviceData connectDeviceData = new ConnectDeviceData();
            connectDeviceData.setConnect(isAllConnect);
            connectDeviceData.setDevice(device);
            callback.onValueChanged(connectDeviceData);
        });
    }

    /**
     * Get device and battery info.
     *
     * @param deviceId deviceId
     * @param deviceCallback deviceCallback
     * @param batteryCallback batteryCallback
     */
    public void getDeviceAndBatteryInfo(String deviceId, GenericValueListener<Boolean> deviceCallback,
            GenericValueListener<Integer> batteryCallback) {
        // Checks three ids: deviceId, the remembered connected_device_id and the kit's connected
        // device. A null deviceId or no remembered id answers false at once, without a kit call.
        if (deviceId == null) {
            deviceCallback.onValueChanged(false);
            return;
        }
        String oldDeviceId = KvStore.getString("connected_device_id");
        if (oldDeviceId == null) {
            deviceCallback.onValueChanged(false);
            return;
        }
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "device is null");
                deviceCallback.onValueChanged(false);
                return;
            }
            mCurrentConnectDevice = device;
            // The cache is refreshed before the id checks, so it holds the kit's device even when
            // the answer is false.
            if (!deviceId.equals(device.getId())) {
                deviceCallback.onValueChanged(false);
                return;
            }
            if (!oldDeviceId.equals(deviceId)) {
                deviceCallback.onValueChanged(false);
                return;
            }
            // Only a full match answers true, and only then is the battery read, so
            // batteryCallback never hears anything after a false. Example: deviceId A, remembered
            // A and kit device B gives false and no battery.
            deviceCallback.onValueChanged(true);
            getDeviceBatteryInfo(batteryCallback, device);
        });
    }

    /**
     * get device id
     *
     * @param callback HeartGenericValueListener<String>
     */
    public void getDeviceId(GenericValueListener<String> callback) {
        // Answers synchronously from the cache when it is set, otherwise from a pool thread after
        // a fresh lookup; an empty string means no supported device. The cache is not revalidated,
        // so a stale device keeps answering until it is cleared.
        if (mCurrentConnectDevice != null) {
            callback.onValueChanged(mCurrentConnectDevice.getId());
        } else {
            getConnectedDevice(device -> {
                if (device == null) {
                    Logger2.info(TAG, "device is null");
                    callback.onValueChanged("");
                    return;
                }
                mCurrentConnectDevice = device;
                callback.onValueChanged(device.getId());
            });
        }
    }

    /**
     * Get device manager client.
     *
     * @return Optional<DeviceClient>
     */
    public Optional<DeviceClient> getDeviceManagerClient() {
        // Fresh lookup on each call; callers branch on the Optional instead of checking for null.
        DeviceClient deviceClient = DraleNorKit.getDeviceManagerClient(BaseApplication.getAppContext());
        if (deviceClient != null) {
            return Optional.of(deviceClient);
        }
        Logger2.error(TAG, "getDeviceManagerClient: deviceManagerClient is null");
        return Optional.empty();
    }

    /**
     * Get device model
     *
     * @param callback HeartGenericValueListener<String>
     */
    public void getDeviceModel(GenericValueListener<String> callback) {
        // Same cache-first pattern as getDeviceId, answering the model or an empty string.
        if (mCurrentConnectDevice != null) {
            callback.onValueChanged(mCurrentConnectDevice.getModel());
        } else {
            getConnectedDevice(device -> {
                if (device == null) {
                    callback.onValueChanged("");
                    Logger2.info(TAG, "device is null");
                    return;
                }
                mCurrentConnectDevice = device;
                callback.onValueChanged(device.getModel());
            });
        }
    }

    /**
     * Get device name
     *
     * @param callback HeartGenericValueListener<String>
     */
    public void getDeviceName(GenericValueListener<String> callback) {
        // Same cache-first pattern, answering the device name or an empty string.
        if (mCurrentConnectDevice != null) {
            callback.onValueChanged(mCurrentConnectDevice.getName());
        } else {
            getConnectedDevice(device -> {
                if (device == null) {
                    Logger2.info(TAG, "device is null");
                    callback.onValueChanged("");
                    return;
                }
                mCurrentConnectDevice = device;
                callback.onValueChanged(device.getName());
            });
        }
    }

    /**
     * Get device status.
     *
     * @param callback HeartGenericValueListener<WearDeviceConnectStatus>
     */
    public void getDeviceStatus(GenericValueListener<WearDeviceConnectStatus> callback) {
        // Builds a WearDeviceConnectStatus from the graded device on a pool thread. Status 2
        // answers with that status and the device but no battery and no cache update. Status 0 is
        // caught by neither early branch, so it takes the same path as 1: the device is cached,
        // reported with connect status 1, and its battery is read.
        getConnectedDeviceSupport(deviceSupportData -> {
            int status = -1;
            if (deviceSupportData == null) {
                Logger2.error(TAG, "getDeviceStatus deviceSupportData is null");
                callback.onValueChanged(null);
                return;
            }
            Device device = deviceSupportData.getDevice();
            if (device == null) {
                Logger2.error(TAG, "getDeviceStatus device is null");
                callback.onValueChanged(null);
                return;
            }
            status = deviceSupportData.getStatus();
            Logger2.info(TAG, "getDeviceStatus status is:" + status);
            if (status == -1) {
                WearDeviceConnectStatus statusModel = new WearDeviceConnectStatus();
                statusModel.setConnectStatus(status);
                statusModel.setDevice(device);
                callback.onValueChanged(statusModel);
                return;
            }
            if (status == 2) {
                WearDeviceConnectStatus statusModel = new WearDeviceConnectStatus();
                statusModel.setConnectStatus(status);
                statusModel.setDevice(device);
                callback.onValueChanged(statusModel);
                return;
            }
            // Only this path updates the cache; status 2 leaves the previously cached device in
            // place.
            mCurrentConnectDevice = device;
            WearDeviceConnectStatus wearDeviceConnectStatus = new WearDeviceConnectStatus();
            wearDeviceConnectStatus.setDevice(device);
            String oldDeviceId = KvStore.getStringOr("connected_device_id", "");
            // allConnect is true only when the remembered connected_device_id is non-empty and
            // equals this device's id.
            boolean isAllConnect =
                    !TextUtils.isEmpty(oldDeviceId) && device.getId().equals(oldDeviceId);
            wearDeviceConnectStatus.setAllConnect(isAllConnect);
            wearDeviceConnectStatus.setConnectStatus(1);
            // Repeats the getDeviceBatteryInfo steps inline so the percent lands in the same
            // status object. Each gap leaves battery at 0 and still answers the status.
            Optional<SettingClient> settingClientOptional = getSettingManagerClient(device.getId());
            BatteryInfoRequest batteryInfoRequest = new BatteryInfoRequest();
            batteryInfoRequest.setOtherPercents(false);
            batteryInfoRequest.setStatus(false);
            Response<BatteryInfo> batteryInfoResponse = null;
            if (settingClientOptional.isPresent()) {
                batteryInfoResponse = settingClientOptional.get().getBatteryInfo(batteryInfoRequest);
            }
            if (batteryInfoResponse == null) {
                Logger2.warn(TAG, "getBatteryInfo: null");
                wearDeviceConnectStatus.setBattery(0);
                callback.onValueChanged(wearDeviceConnectStatus);
                return;
            }
            BatteryInfo data = batteryInfoResponse.getData();
            if (data == null) {
                Logger2.warn(TAG, "getBatteryInfo: data is null");
                wearDeviceConnectStatus.setBattery(0);
                callback.onValueChanged(wearDeviceConnectStatus);
                return;
            }
            if (data.getPercent() == null) {
                Logger2.warn(TAG, "getBatteryInfo: data percent is null");
                wearDeviceConnectStatus.setBattery(0);
                callback.onValueChanged(wearDeviceConnectStatus);
                return;
            }
            Logger2.debug(TAG, "getBatteryInfo: data percent = " + data.getPercent());
            wearDeviceConnectStatus.setBattery(data.getPercent());
            callback.onValueChanged(wearDeviceConnectStatus);
        });
    }

    /**
     * Get heart study kit client.
     *
     * @param callback HeartGenericValueListener<DraleNorKitClient>
     */
    public void getDraleNorKitClient(GenericValueListener<DraleNorKitClient> callback) {
        // Callback form of the kit client lookup: it runs on the pool and answers null when the
        // kit has no client. The Optional overload further down answers at once on the caller's
        // thread.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                DraleNorKitClient draleNorKitClient =
                        DraleNorKit.getDraleNorKitClient(BaseApplication.getAppContext());
                if (draleNorKitClient != null) {
                    Logger2.error(TAG, "getDraleNorKitClient: draleNorKitClient");
                    callback.onValueChanged(draleNorKitClient);
                } else {
                    Logger2.error(TAG, "getDraleNorKitClient: draleNorKitClient is null");
                    callback.onValueChanged(null);
                }
            }
        });
    }

    /**
     * Get monitor manager client.
     *
     * @return Optional<MonitorClient>
     */
    public Optional<MonitorClient> getMonitorManagerClient() {
        // Fresh lookup on each call; getUserWearStatus and the wear register and unregister
        // methods depend on it.
        Logger2.debug(TAG, "getMonitorManagerClient: ");
        MonitorClient monitorClient = DraleNorKit.getMonitorManagerClient(BaseApplication.getAppContext());
        if (monitorClient != null) {
            return Optional.of(monitorClient);
        }
        Logger2.error(TAG, "getMonitorManagerClient: monitorManagerClient is null");
        return Optional.empty();
    }

    /**
     * Get rri file request parameters.
     *
     * @param startTime startTime
     * @param endTime endTime
     * @return RriFileRequest
     */
    public RriFileRequest getRriFileRequest(int startTime, int endTime) {
        // Copies both times unchanged into a new request with no range check, so the kit receives
        // exactly what the caller passed.
        Logger2.debug(TAG, "getRriFileRequest: endTime " + endTime);
        RriFileRequest request = new RriFileRequest();
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        return request;
    }

    /**
     * Get rri manager client
     *
     * @param defaultDeviceId deviceId
     * @return Optional<RriClient>
     */
    public Optional<RriClient> getRriManagerClient(String defaultDeviceId) {
        RriClient rriClient = DraleNorKit.getRriManagerClient(BaseApplication.getAppContext(), defaultDeviceId);
        // Every client getter wraps a null from DraleNorKit in an empty Optional instead of
        // passing null on.
        if (rriClient != null) {
            return Optional.of(rriClient);
        }
        Logger2.error(TAG, "getRriManagerClient: rriManagerClient is null");
        return Optional.empty();
    }

    /**
     * Get setting manager client.
     *
     * @param deviceId deviceId
     * @return Optional<SettingClient>
     */
    public Optional<SettingClient> getSettingManagerClient(String deviceId) {
        // The client is bound to deviceId, so battery reads target the device whose id is given.
        Logger2.debug(TAG, "getSettingManagerClient: ");
        SettingClient settingClient =
                DraleNorKit.getSettingManagerClient(BaseApplication.getAppContext(), deviceId);
        if (settingClient != null) {
            return Optional.of(settingClient);
        }
        Logger2.error(TAG, "getSettingManagerClient: settingManagerClient is null");
        return Optional.empty();
    }

    /**
     * Get user wear status.
     *
     * @return int
     */
    public int getUserWearStatus() {
        // Queries the wear state of the cached device synchronously on the caller's thread. A
        // missing client, cached device, response or data each return 0, so 0 also stands for
        // unknown.
        Logger2.error(TAG, "getUserWearStatus");
        // 获取用户手表穿戴状态
        Optional<MonitorClient> monitorClientOptional = getMonitorManagerClient();
        if (monitorClientOptional.isPresent() && mCurrentConnectDevice != null) {
            Response response =
                    monitorClientOptional.get().query(mCurrentConnectDevice, MonitorItem.MONITOR_ITEM_WEAR);
            if (response == null) {
                Logger2.error(TAG, "获取用户手表穿戴状态: response == null");
                return 0;
            }
            if (response.getData() == null) {
                Logger2.error(TAG, "getUserWearStatus: response.getData() is null");
                return 0;
            }
            // The response data is a JSON number (a Double once parsed); narrowing it returns the
            // wear state as an int.
            double data = ((Number) response.getData()).doubleValue();
            Logger2.error(TAG, "获取用户手表穿戴状态: "
                    + new Gson().toJson(response) + ", data = " + data);
            // The cast truncates toward zero: data 1.0 returns 1, and 2.7 would return 2.
            return (int) data;
        }
        Logger2.error(TAG, "getUserWearStatus: monitorManagerClient is null");
        return 0;
    }

    /**
     * is device connected
     *
     * @param callback HeartGenericValueListener<Boolean>
     */
    public void isAllConnect(GenericValueListener<Boolean> callback) {
        // The remembered id is read before the lookup, and the answer is true only when the kit's
        // supported device carries that same id. For example, remembered B with kit device A gives
        // false.
        String lastDevice = KvStore.getStringOr("connected_device_id", "");
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "device is null");
                callback.onValueChanged(false);
                return;
            }
            mCurrentConnectDevice = device;
            callback.onValueChanged(!TextUtils.isEmpty(lastDevice)
                    && device.getId().equals(lastDevice));
        });
    }

    /**
     * Is wear device connected
     *
     * @return boolean
     */
    public boolean isConnected() {
        // Answers from KvStore alone, with no kit call: true whenever a non-empty
        // connected_device_id is remembered, even if the watch is currently gone.
        String deviceId = KvStore.getString("connected_device_id");
        return deviceId != null && !TextUtils.isEmpty(deviceId);
    }

    /**
     * Is device connected from sdk.
     *
     * @param deviceId deviceId
     * @param callback GenericValueListenerCallback<Boolean>
     */
    public void isSdkConnect(String deviceId, GenericValueListener<Boolean> callback) {
        // Compares deviceId only with the kit's supported device and ignores the remembered id,
        // unlike isAllConnect. No supported device answers false.
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "device is null");
                callback.onValueChanged(false);
                return;
            }
            mCurrentConnectDevice = device;
            boolean isConnector = deviceId.equals(device.getId());
            callback.onValueChanged(isConnector);
        });
    }

    /**
     * Is health app uninstalled.
     *
     * @return boolean
     */
    public boolean isUninstallHealth() {
        return mIsUninstallHealth;
    }

    /**
     * Is health app upgraded.
     *
     * @return boolean
     */
    public boolean isUpgradedOfHealth() {
        return mIsUpgradedOfHealth;
    }

    /**
     * Health service lost.
     *
     * @param i error code
     */
    @Override
    public void onServiceLost(int i) {
        // This manager's own lost handler only drops the cached device. The listener actually
        // registered in registerHealthServiceConnectionListener is the anonymous one, which
        // handles loss itself.
        setCurrentConnectDeviceNull();
    }

    /**
     * Health service ready.
     */
    @Override
    public void onServiceReady() {
        // Only logs; the ready-time work lives in the anonymous listener of
        // registerHealthServiceConnectionListener.
        Logger2.error(TAG, "onServiceReady");
    }

    /**
     * Parse rri file.
     *
     * @param file the rri file
     * @param hashMap hashmap
     * @return List<AfibRriDataS>
     */
    public List<AfibRriDataS> parseRri(File file, HashMap<Long, List<AlgResultS>> hashMap) {
        // Reads atrial RRI records from file with the btparser file service and keeps each record
        // with a non-negative start time and at most MAX_VALLEY_NUM valleys. Every kept record is
        // also added to hashMap under its start time, so the caller must pass a non-null, writable
        // map.
        Logger2.info("DeviceSyncImpl", "parse rri start");
        FileService.FileParser<AtrialRri> atrialRriParser =
                ParserLoader.getFileService().createAtrialRriParser(file);
        List<AlgResultS> list = new ArrayList<>();
        // No parser means no records: the method returns an empty list and leaves hashMap
        // untouched.
        if (atrialRriParser == null) {
            Logger2.warn(TAG, "parsePPg: atrialRriParser == null");
            return new ArrayList<>();
        }
        // An IOException stops reading but keeps every record converted so far, so a damaged file
        // yields a partial list rather than none.
        try {
            atrialRriParser.prepare();
            while (atrialRriParser.hasNext()) {
                final AtrialRri atrialPpg = atrialRriParser.next();
                // Rejected records are only logged; neither the list nor hashMap receives them.
                if (atrialPpg.getStartTime() < 0) {
                    Logger2.error(TAG, "parseRri: rri time error ");
                } else if (atrialPpg.getValleyCount() > MAX_VALLEY_NUM) { // 16
                    Logger2.error(TAG, "parseRri: valley num error ");
                } else {
                    // 转换数据结构
                    AlgResultS alg = new AlgResultS();
                    alg.setAccState(atrialPpg.getAccStateList());
                    alg.setEndTimeStamp(atrialPpg.getEndTime());
                    alg.setStartTimeStamp(atrialPpg.getStartTime());
                    alg.setPeakAmpResult(atrialPpg.getPeakAmpResultList());
                    alg.setPeakIdxResult(atrialPpg.getPeakIdxResultList());
                    alg.setSqiAf(atrialPpg.getSqiAfList());
                    alg.setSqiOthers(atrialPpg.getSqiOthersList());
                    alg.setValleyAmpResult(atrialPpg.getValleyAmpResultList());
                    alg.setValleyIdxResult(atrialPpg.getValleyIdxResultList());
                    alg.setValleyNum((short) atrialPpg.getValleyCount());
                    alg.setWaveClass(atrialPpg.getWaveClassList());
                    // 添加入库信息
                    list.add(alg);
                    // Records sharing a start time are appended to the same list rather than
                    // replacing it. For example, two records starting at 1000 leave
                    // hashMap.get(1000) with two entries, and entries already in the map from
                    // earlier calls are kept.
                    if (hashMap.containsKey(atrialPpg.getStartTime())) {
                        hashMap.get(atrialPpg.getStartTime()).add(alg);
                    } else {
                        List<AlgResultS> algResultList = new ArrayList<>();
                        algResultList.add(alg);
                        hashMap.put(atrialPpg.getStartTime(), algResultList);
                    }
                }
            }
        } catch (IOException e) {
            Logger2.error(TAG, e.getMessage());
        }
        // Release sits in its own try after the loop, so it is attempted whether reading finished
        // or failed.
        try {
            atrialRriParser.release();
        } catch (IOException e2) {
            Logger2.error(TAG, e2.getMessage());
        }
        // The conversion sees only the kept records in file order; the hashMap grouping does not
        // affect it.
        return RriFileParseUtils.convertAlgResultToAfibRri1(list);
    }

    /**
     * Register device notify listener.
     *
     * @param deviceNotifyListener DeviceNotifyListener
     */
    public void registerDeviceNotifyListener(DeviceNotifyListener deviceNotifyListener) {
        // Runs on the caller's thread; the kit's registration result is only logged and not passed
        // back.
        Optional<DeviceClient> deviceClientOptional = getDeviceManagerClient();
        if (deviceClientOptional.isPresent()) {
            Logger2.info(TAG, "单次检测注册成功: "
                    + deviceClientOptional.get().registerDeviceNotifyListener(deviceNotifyListener));
        } else {
            Logger2.warn(TAG, "单次检测注册失败: fail");
        }
    }

    /**
     * Register device state listener
     *
     * @param deviceStateListener DeviceStateListener
     */
    public void registerDeviceStateListener(DeviceStateListener deviceStateListener) {
        // 不要放主线程
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "registerDeviceStateListener start");
                // The isRegister check runs inside the pool task, so the flag is read at run time
                // rather than at call time.
                if (isRegister) {
                    Logger2.info(TAG, "registerDeviceStateListener already register.");
                    return;
                }
                Optional<DeviceClient> deviceClientOptional = getDeviceManagerClient();
                if (!deviceClientOptional.isPresent()) {
                    Logger2.error(TAG, "registerDeviceStateListener: deviceManagerClient is null");
                    return;
                }
                int result = deviceClientOptional.get().registerDeviceStateListener(deviceStateListener);
                // A 2015 result marks the health service as uninstalled and not upgraded; any
                // other result clears only the uninstall flag.
                if (result == NUM_2015) {
                    mIsUninstallHealth = true;
                    mIsUpgradedOfHealth = false;
                } else {
                    mIsUninstallHealth = false;
                }
                // isRegister is set before the result test and put back to false for any non-zero
                // result, so only a 0 result leaves it set and blocks later calls.
                isRegister = true;
                if (result != 0) {
                    Logger2.error(TAG, "registerDeviceStateListener: failed result is " + result);
                    isRegister = false;
                }
            }
        });
    }

    /**
     * Register health service connection listener
     *
     * @param callback HeartGenericValueListener<Boolean>
     */
    public void registerHealthServiceConnectionListener(GenericValueListener<Boolean> callback) {
        // Runs the anonymous listener's run method on the pool, and run registers that same object
        // with the kit, so the kit calls back its onServiceReady and onServiceLost overrides. The
        // callback hears true on every ready and false on every loss.
        ThreadPoolUtil.runAsync(new ServiceStatusListenerI(callback) {
            @Override
            public void onServiceLost(int i) {
                Logger2.info(TAG, "onServiceLost: ");
                super.onServiceLost(i);
                callback.onValueChanged(false);
                // On loss, the disconnect is reported for the remembered id and auto-connect
                // starts. isRegister is then reset so the device-state listener can be registered
                // again when the service returns, and the upgrade flag is cleared.
                ConnectReporter.reportDisconnected(KvStore.getString("connected_device_id"));
                DeviceManager.getInstance().autoConnect();
                isRegister = false;
                mIsUpgradedOfHealth = false;
            }

            @Override
            public void onServiceReady() {
                Logger2.info(TAG, "onServiceReady: ");
                super.onServiceReady();
                // Ready order: the caller hears true, stored download task ids are cancelled,
                // auto-connect starts, and the upgrade check goes to the pool.
                callback.onValueChanged(true);
                // 设置所有的任务取消操作
                cancelDownloadTask();
                // 自动连接设备
                DeviceManager.getInstance().autoConnect();
                getUpgradeStatusWithThread();
            }

            @Override
            public void run() {
                Optional<DraleNorKitClient> draleNorKitClient = getDraleNorKitClient();
                if (draleNorKitClient.isPresent()) {
                    Logger2.error(TAG, "getDraleNorKitClient: draleNorKitClient");
                    mDraleNorKitClient = draleNorKitClient.get();
                    // The registration result updates the uninstall flags like every other kit
                    // answer; results other than 2015 only reset mIsUninstallHealth.
                    int result = mDraleNorKitClient.registerHealthServiceConnectionListener(this);
                    if (result == NUM_2015) {
                        mIsUninstallHealth = true;
                        mIsUpgradedOfHealth = false;
                    } else {
                        mIsUninstallHealth = false;
                    }
                } else {
                    Logger2.error(TAG, "getDraleNorKitClient: draleNorKitClient is null");
                    // When no DraleNorKitClient is available, nothing is registered and the
                    // caller is told false at once.
                    callback.onValueChanged(false);
                }
            }
        });
    }

    /**
     * Register user wear status.
     *
     * @param monitorListener MonitorListener
     */
    public void registerUserWearStatus(MonitorListener monitorListener) {
        // 注册用户手表穿戴状态
        Logger2.error(TAG, "registerUserWearStatus");
        // Registers monitorListener for wear changes of the cached device. Without a cached device
        // it does nothing and logs nothing, and the response is only logged.
        Optional<MonitorClient> monitorClientOptional = getMonitorManagerClient();
        if (monitorClientOptional.isPresent()) {
            if (mCurrentConnectDevice != null) {
                Response<?> response = monitorClientOptional.get().register(mCurrentConnectDevice,
                        MonitorItem.MONITOR_ITEM_WEAR, monitorListener);
                if (response != null) {
                    Logger2.error(TAG, "注册手表穿戴状态监听: " + new Gson().toJson(response));
                }
            }
        } else {
            Logger2.error(TAG, "registerUserWearStatus: monitorManagerClient is null");
        }
    }

    /**
     * Set atrial cycle detect switch.
     *
     * @param isOn isOn
     * @param callback GenericValueListenerCallback<Boolean>
     */
    public void setAtrialCycleDetectSwitch(boolean isOn, GenericValueListener<Boolean> callback) {
        // Looks up the supported device on a pool thread and sets the cycle switch through its RRI
        // client. The callback hears false with no supported device or no client, and otherwise
        // the response's success.
        Logger2.info(TAG, "setAtrialCycleDetectSwitch: isOn : " + isOn);
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "setAtrialCycleDetectSwitch: device is null");
                if (callback != null) {
                    callback.onValueChanged(false);
                }
                return;
            }
            boolean isSuccess = false;
            Optional<RriClient> rriManagerClient = getRriManagerClient(device.getId());
            if (rriManagerClient.isPresent()) {
                Response<?> response = rriManagerClient.get().setAtrialCycleDetectSwitch(isOn);
                // A null response returns before the callback, so the caller then gets no answer
                // at all.
                if (response == null) {
                    Logger2.warn(TAG, "setAtrialCycleDetectSwitch: res is null");
                    return;
                }
                Logger2.warn(TAG, "setAtrialCycleDetectSwitch: " + response.getErrorCode()
                        + " succ:" + response.isSuccess());
                // The permission code is only logged; the callback still gets the response's
                // success value.
                if (response.getErrorCode() == NONE_PERMISSION_ERROR_CODE) {
                    Logger2.warn(TAG, "setAtrialCycleDetectSwitch: no permission");
                }
                isSuccess = response.isSuccess();
            } else {
                Logger2.warn(TAG, "setAtrialCycleDetectSwitch: rriManagerClient is null");
            }
            if (callback != null) {
                callback.onValueChanged(isSuccess);
            }
        });
    }

    /**
     * Set atrial single detect switch.
     *
     * @param isOn isOn
     * @return int
     */
    public int setAtrialSingleDetectSwitch(boolean isOn) {
        // Runs synchronously on the cached device. It returns 125006 only when the kit answers
        // that code, and every other outcome returns -1, a successful response included, so
        // callers can single out only 125006.
        Logger2.info(TAG, "setAtrialSingleDetectSwitch: isOn : " + isOn);
        if (mCurrentConnectDevice == null || mCurrentConnectDevice.getId() == null) {
            Logger2.warn(TAG, "setAtrialSingleDetectSwitch: device id is null");
            return -1;
        }
        Optional<RriClient> rriManagerClient = getRriManagerClient(mCurrentConnectDevice.getId());
        if (rriManagerClient.isPresent()) {
            Response<?> response = rriManagerClient.get().setAtrialSingleDetectSwitch(isOn);
            if (response == null) {
                Logger2.warn(TAG, "setAtrialSingleDetectSwitch: res is null");
                return -1;
            }
            if (response != null) {
                Logger2.warn(TAG, "setAtrialSingleDetectSwitch: " + response.getErrorCode()
                        + " succ:" + response.isSuccess());
            }
            if (response.getErrorCode() == 3) {
                Logger2.warn(TAG, "setAtrialSingleDetectSwitch: no permission");
                return -1;
            } else if (response.getErrorCode() == 125006) {
                return response.getErrorCode();
            }
        } else {
            Logger2.warn(TAG, "setAtrialSingleDetectSwitch: rriManagerClient is null");
        }
        return -1;
    }

    /**
     * Set current connect device null.
     */
    public void setCurrentConnectDeviceNull() {
        // Called on a no-permission answer and on service loss; lookup methods refill the cache
        // later.
        mCurrentConnectDevice = null;
    }

    /**
     * Set sleep apnea switch.
     *
     * @param isOn isOn
     * @param callback GenericValueListenerCallback<Boolean>
     */
    public void setSleepApneaSwitch(boolean isOn, GenericValueListener<Boolean> callback) {
        // Same flow as setAtrialCycleDetectSwitch for the sleep apnea switch; a null response
        // likewise ends without calling back.
        Logger2.info(TAG, "setSleepApneaSwitch: isOn : " + isOn);
        getConnectedDevice(device -> {
            if (device == null) {
                Logger2.info(TAG, "setSleepApneaSwitch: device is null");
                if (callback != null) {
                    callback.onValueChanged(false);
                }
                return;
            }
            boolean isSuccess = false;
            Optional<RriClient> rriManagerClient = getRriManagerClient(device.getId());
            if (rriManagerClient.isPresent()) {
                Response<?> response = rriManagerClient.get().setSleepApneaSwitch(isOn);
                if (response == null) {
                    Logger2.warn(TAG, "setSleepApneaSwitch: res is null");
                    return;
                }
                // The outcome and the requested state also go to the sleep log through
                // CommonUtil.logSleep, besides the normal log.
                CommonUtil.logSleep("setSleepApneaSwitch: " + response.getErrorCode()
                        + " succ:" + response.isSuccess() + " " + isOn, false);
                Logger2.warn(TAG, "setSleepApneaSwitch: " + response.getErrorCode() +
                        " succ:" + response.isSuccess());
                if (response.getErrorCode() == NONE_PERMISSION_ERROR_CODE) {
                    Logger2.warn(TAG, "setSleepApneaSwitch: no permission");
                }
                isSuccess = response.isSuccess();
            } else {
                Logger2.warn(TAG, "setSleepApneaSwitch: rriManagerClient is null");
            }
            if (callback != null) {
                callback.onValueChanged(isSuccess);
            }
        });
    }

    /**
     * Set uninstall health.
     *
     * @param uninstallHealth isUninstallHealth.
     */
    public void setUninstallHealth(boolean uninstallHealth) {
        mIsUninstallHealth = uninstallHealth;
    }

    /**
     * Set upgraded of health.
     *
     * @param upgradedOfHealth isUpgradedOfHealth.
     */
    public void setUpgradedOfHealth(boolean upgradedOfHealth) {
        mIsUpgradedOfHealth = upgradedOfHealth;
    }

    /**
     * To request health permission.
     *
     * @param activity activity
     */
    public void toRequestPermission(Activity activity) {
        // The old device-info state is captured on the caller's thread before the request, so the
        // later broadcast compares against the state at request time. to_request is stored as true
        // even if no AuthClient turns out to exist.
        boolean oldPermission = HealthPermissions.hasDeviceInfoScope();
        KvStore.putBool("to_request", true);
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Optional<AuthClient> authClientOptional = getAuthClient();
                if (!authClientOptional.isPresent()) {
                    return;
                }
                // The shared mScopes list is cleared and refilled with the six scopes on every
                // call before being passed to requestPermissions.
                mScopes.clear();
                // 获取健康权限
                mScopes.add(Permission.SCOPE_DEVICE_INFO_PERMISSION);
                mScopes.add(Permission.SCOPE_DEVICE_DATA_PERMISSION);
                mScopes.add(Permission.SCOPE_WEAR_STATUS_PERMISSION);
                mScopes.add(Permission.SCOPE_DEVICE_ADVANCE_CONTROL);
                mScopes.add(Permission.SCOPE_SLEEP_READ);
                mScopes.add(Permission.SCOPE_DEVICE_BLOOD_OXYGEN);
                try {
                    Response<?> permissionResponse = authClientOptional.get().requestPermissions(
                            activity, mScopes, new AuthCallback() {
                                @Override
                                public void onOk(List<Permission> result) {
                                    // Only the device-info scope decides the outcome; granting
                                    // sleep or oxygen alone still counts as no device permission.
                                    boolean hasPermission = result.contains(
                                            Permission.SCOPE_DEVICE_INFO_PERMISSION);
                                    Logger2.info(TAG, "Permission change return contains " + hasPermission);
                                    sendDevicePermissionChanged(oldPermission, hasPermission);
                                    // Granting removes app_no_device_permission, and refusing
                                    // stores it as true.
                                    setNoDeviceKv(hasPermission);
                                }

                                @Override
                                public void onCancel(int i) {
                                    Logger2.info(TAG, "onCancel");
                                    // Cancelling counts as not granted: if device info was held
                                    // before, receivers get a false change; if not, nothing is
                                    // sent. The stored marker is left untouched either way.
                                    sendDevicePermissionChanged(oldPermission, false);
                                }
                            }, 0);
                    // A 2015 answer shows the install_hearth toast. runOnUiThreadSafely moves it
                    // to the main thread because this block runs on a pool thread.
                    if (permissionResponse.getErrorCode() == 2015) {
                        CommonUtil.runOnUiThreadSafely(activity, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(R.string.install_hearth);
                            }
                        });
                    }
                    Logger2.error(TAG, permissionResponse.getErrorCode() + "");
                } catch (SecurityException e) {
                    // A SecurityException from the request is logged and swallowed, so no
                    // permission callback follows in that case.
                    Logger2.error(TAG, "install health app first!!!");
                }
            }
        });
    }

    /**
     * Unregister device notify listener.
     *
     * @param deviceNotifyListener DeviceNotifyListener
     */
    public void unRegisterDeviceNotifyListener(DeviceNotifyListener deviceNotifyListener) {
        // Synchronous mirror of registerDeviceNotifyListener; the result is only logged.
        Optional<DeviceClient> deviceClientOptional = getDeviceManagerClient();
        if (deviceClientOptional.isPresent()) {
            Logger2.info(TAG,
                    "单次检测解除注册结果: result: " + deviceClientOptional.get()
                            .unregisterDeviceNotifyListener(deviceNotifyListener));
        } else {
            Logger2.warn(TAG, "单次检测解除注册失败: fail");
        }
    }

    /**
     * Unregister device state listener
     *
     * @param deviceStateListener DeviceStateListener
     */
    public void unregisterDeviceStateListener(DeviceStateListener deviceStateListener) {
        // Unlike registration, this runs on the caller's thread. When nothing is registered, it
        // returns without a kit call.
        if (!isRegister) {
            Logger2.info(TAG, "no register");
            isRegister = false;
            return;
        }
        Optional<DeviceClient> clientOptional = getDeviceManagerClient();
        if (clientOptional.isPresent()) {
            clientOptional.get().unregisterDeviceStateListener(deviceStateListener);
            // isRegister is cleared only when a client was found; without one the flag stays set
            // and registerDeviceStateListener keeps skipping.
            isRegister = false;
        } else {
            Logger2.error(TAG, "registerDeviceStateListener: deviceManagerClient is null");
        }
    }

    /**
     * Unregister user wear status.
     *
     * @param monitorListener MonitorListener
     */
    public void unregisterUserWearStatus(MonitorListener monitorListener) {
        // 解除用户手表穿戴状态
        Logger2.error(TAG, "unregisterUserWearStatus");
        // Mirror of registerUserWearStatus. It needs the same cached device the listener was
        // registered for and does nothing without one.
        Optional<MonitorClient> monitorClientOptional = getMonitorManagerClient();
        if (monitorClientOptional.isPresent()) {
            if (mCurrentConnectDevice != null) {
                Response<?> response =
                        monitorClientOptional.get().unRegister(mCurrentConnectDevice, monitorListener);
                if (response != null) {
                    Logger2.error(TAG, "解除手表穿戴监听: " + new Gson().toJson(response));
                }
            }
        } else {
            Logger2.error(TAG, "unregisterUserWearStatus: monitorManagerClient is null");
        }
    }

    /**
     * Synchronous lookup used by setUpgradeStatus and the service registration; a missing client
     * gives an empty Optional.
     */
    public Optional<DraleNorKitClient> getDraleNorKitClient() {
        Logger2.debug(TAG, "getDraleNorKitClient");
        DraleNorKitClient kitClient = DraleNorKit.getDraleNorKitClient(BaseApplication.getAppContext());
        if (kitClient != null) {
            return Optional.of(kitClient);
        }
        Logger2.warn(TAG, "getDraleNorKitClient failed as draleNorKitClient is null");
        return Optional.empty();
    }

    /**
     * True whenever a device is cached, with no kit call, so it can stay true after the watch
     * drops until the cache is cleared.
     */
    public boolean isSdkConnect() {
        if (mCurrentConnectDevice == null) {
            return false;
        }
        return true;
    }

    /**
     * Tells the watch of deviceId that the user joined (studyType 1) or left (2) the heart study at
     * time. The kit has no command of its own for the study state: the watch follows it through
     * the atrial cycle switch, which the project sets next (changeCycleSwitch). The callback is
     * told whether that watch is the connected one.
     *
     * @param deviceId deviceId
     * @param studyType studyType
     * @param time time
     * @param callback callback
     */
    public void setAppResearchToWatch(String deviceId, int studyType, long time, GenericValueListener<Boolean> callback) {
        // studyType and time are only logged here; the callback's value comes from
        // isConnected(deviceId).
        Logger2.info(TAG, "setAppResearchToWatch: studyType = " + studyType + ", time = " + time);
        isConnected(deviceId, isConnected -> {
            if (callback != null) {
                callback.onValueChanged(isConnected);
            }
        });
    }

    /**
     * True only when deviceId equals the remembered connected_device_id and the kit's supported
     * device has that id too. No remembered id answers false at once on the caller's thread;
     * otherwise the answer comes from a pool thread.
     */
    public void isConnected(String deviceId, GenericValueListener<Boolean> callback) {
        String oldDeviceId = KvStore.getString("connected_device_id");
        if (oldDeviceId == null) {
            callback.onValueChanged(false);
            return;
        }
        isSdkConnect(deviceId, sdkConnectd -> {
            callback.onValueChanged(oldDeviceId.equals(deviceId) && sdkConnectd);
        });
    }

    /**
     * ServiceStatusListener
     */
    public static class ServiceStatusListenerI implements ServiceStatusListener, Runnable {
        /**
         * Serves as an empty base: the constructor keeps nothing and all three methods do nothing.
         * The behaviour comes from the anonymous subclass in
         * registerHealthServiceConnectionListener, which reads its callback from that method's
         * parameter.
         */
        public ServiceStatusListenerI(GenericValueListener<Boolean> callback) {
        }

        @Override
        public void onServiceReady() {
        }

        @Override
        public void onServiceLost(int errorCode) {
        }

        @Override
        public void run() {
        }
    }
}
