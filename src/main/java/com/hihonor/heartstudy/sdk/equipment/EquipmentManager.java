/*
 * Keeps one shared instance that owns three database presenters (history, supported and detail
 * devices) and an in-memory list of detail devices. updateSupport fills that list from the
 * database and then starts auto-connect, and isSupportDevice matches models against the list, so
 * isSupportDevice returns false until that load has delivered rows. Deleting the device stored
 * under "connected_device_id" first blanks the stored id and model and disconnects, and only then
 * deletes the history row. The bulk study-flag updates read every history device and write each
 * one back through the same presenter.
 */
package com.hihonor.heartstudy.sdk.equipment;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.bean.SyncDevicesDate;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DetailDevicePresenter;
import com.hihonor.dralenor.room.presenter.HistoryDevicePresenter;
import com.hihonor.dralenor.room.presenter.SupportDevicePresenter;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.KvStore;
import app.util2.Logger2;
import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;

import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理类
 *
 */
public class EquipmentManager {
    public static final String TAG = "EquipmentManager";

    /**
     * volatile makes the double-checked locking in getInstance work: other threads see the
     * instance only after its constructor has finished.
     */
    public static volatile EquipmentManager sEquipmentManager = null;

    public HistoryDevicePresenter mHistoryDevicePresenter;

    public SupportDevicePresenter mSupportDevicePresenter;

    public DetailDevicePresenter mDetailDevicePresenter;

    /**
     * The list is appended to by the updateSupport callback, read by isSupportDevice and emptied
     * only by clearDetailDevice.
     */
    public List<DetailDevice> detailDeviceList = new ArrayList<>();

    // 支持设备逻辑，是否更新设备
    public boolean isUpdate = false;


    public EquipmentManager() {
        mHistoryDevicePresenter = new HistoryDevicePresenter();
        mSupportDevicePresenter = new SupportDevicePresenter();
        mDetailDevicePresenter = new DetailDevicePresenter();
    }

    /**
     * 获取管理类单例
     *
     * @return 返回管理类
     */
    public static EquipmentManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that was waiting on the lock from building another instance.
        if (sEquipmentManager == null) {
            synchronized (EquipmentManager.class) {
                if (sEquipmentManager == null) {
                    sEquipmentManager = new EquipmentManager();
                }
            }
        }
        return sEquipmentManager;
    }

    /**
     * 清除所有设备详情数据
     */
    public void clearDetailDevice() {
        detailDeviceList.clear();
    }

    /**
     * 删除设备数据
     *
     * @param deviceId 设备id
     * @param action   Action 操作action
     */
    public void deleteHistoryDevice(String deviceId, Action action) {
        // A null id returns early, so the presenter delete never runs and action is never invoked.
        if (deviceId == null) {
            Logger2.info(TAG, "params deviceId is null");
            return;
        }
        // 如果删除的是正在连接中的设备 则提示删除失败正在同步中
        if (deviceId.equals(KvStore.getString("connected_device_id"))) {
            // The sync check applies only to the connected device. If device sync or sleep sync is
            // running, a toast is shown and the method returns without deleting anything or
            // running action.
            if (DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).isRunning()
                    || SleepSyncImpl.getInstance(BaseApplication.getAppContext()).isRunning()) {
                // 当前设备正在同步中无法删除
                ToastUtil.showToast(BaseApplication.getAppContext().getString(R.string.device_sync_delete_failed));
                return;
            }
            // The deletion is reported first. Then the stored id and model are blanked so later
            // checks no longer treat this device as connected, and then the link is dropped.
            ConnectReporter.reportDeviceDeleted(deviceId);
            KvStore.putString("connected_device_id", "");
            KvStore.putString("connected_device_model", "");
            DeviceManager.getInstance().callDisConnect();
        }
        // Devices that are not connected reach this line directly. The presenter deletes the row
        // and runs action as its completion.
        mHistoryDevicePresenter.deleteHistoryDevice(action, deviceId);
    }

    /**
     * 强制删除设备数据
     *
     * @param deviceId 设备id
     * @param action   Action 操作action
     */
    public void deleteHistoryDeviceAnyWay(String deviceId, Action action) {
        // Unlike deleteHistoryDevice, this skips the running-sync check and the deletion report.
        // deviceId must be non-null because equals is called on it.
        if (deviceId.equals(KvStore.getString("connected_device_id"))) {
            KvStore.putString("connected_device_id", "");
            KvStore.putString("connected_device_model", "");
            DeviceManager.getInstance().callDisConnect();
        }
        mHistoryDevicePresenter.deleteHistoryDevice(action, deviceId);
    }



    /**
     * 获取设备详情列表
     *
     * @return 设备详情列表
     */
    public List<DetailDevice> getDetailDeviceList() {
        // Returns the same list instance that updateSupport fills, not a copy, so callers see
        // later additions and clears.
        return detailDeviceList;
    }

    /**
     * 获取设备详情
     *
     * @return 设备详情
     */
    public DetailDevicePresenter getDetailDevicePresenter() {
        return mDetailDevicePresenter;
    }

    /**
     * 查找历史设备信息
     *
     * @param macAddress 根据id查找历史设备
     * @param lis        查找到历史设备后的回调
     */
    public void getHistoryDeviceById(String macAddress, GenericValueListener<HistoryDevices> lis) {
        // Only the first matching row is passed to lis. When the query returns an empty list, lis
        // is never called.
        mHistoryDevicePresenter.getHistoryDeviceById(macAddress, (s, data) -> {
            if (!CommonUtil.isEmptyList(data)) {
                Logger2.error(TAG, "getHistoryDeviceById: 查找历史设备信息开关");
                lis.onValueChanged(data.get(0));
            } else {
                Logger2.error(TAG, "getHistoryDeviceById: 查找历史设备为空");
            }
        });
    }

    /**
     * 获取历史设备数据库操作类
     *
     * @return 设备数据库操作类
     */
    public HistoryDevicePresenter getHistoryDevicePresenter() {
        return mHistoryDevicePresenter;
    }

    /**
     * 获取设备数据库操作类
     *
     * @return 设备数据库操作类
     */
    public SupportDevicePresenter getSupportDevicePresenter() {
        return mSupportDevicePresenter;
    }

    /**
     * 新增详情设备
     *
     * @param detailDevice 详情设备
     */
    public void insertDetailDeviceBean(DetailDevice detailDevice) {
        mDetailDevicePresenter.insert(() -> {
            Logger2.error(TAG, "insertHistoryDeviceBean: 新增细节设备信息");
        }, detailDevice);
    }

    /**
     * 新增历史设备
     *
     * @param historyDevices 新增历史设备
     * @param action         action 操作action
     */
    public void insertHistoryDeviceBean(HistoryDevices historyDevices, Action action) {
        mHistoryDevicePresenter.insert(action, historyDevices);
    }

    /**
     * 新增支持设备
     *
     * @param supportDevices 支持设备
     */
    public void insertSupportDevice(SupportDevices supportDevices) {
        mSupportDevicePresenter.insert(() -> {
            Logger2.error(TAG, "insertHistoryDeviceBean: 新增可支持设备信息");
        }, supportDevices);
    }

    /**
     * 新增数据
     *
     * @param syncDevicesDate 新增数据
     */
    public void insertSyncDeviceData(SyncDevicesDate syncDevicesDate) {
        // Calls the Room DAO directly instead of going through a presenter, so the insert runs on
        // the calling thread.
        HealthDatabase.getInstance(BaseApplication.getAppContext()).syncDeviceDateDao().insertData(syncDevicesDate);
    }

    /**
     * 判断是否支持的设备 model id 判断是否支持
     *
     * @param model id
     * @return true支持的设备, false不支持
     */
    public boolean isSupportDevice(String model) {
        // A null model counts as unsupported.
        if (model == null) {
            Logger2.info(TAG, "isSupportDevice: model id is null");
            return false;
        }
        // 支持的
        if (detailDeviceList != null) {
            for (int i = 0; i < detailDeviceList.size(); i++) {
                if (detailDeviceList.get(i) == null) {
                    // 为空则跳过
                    continue;
                }
                // This is a containment test, not equality. For example, a model "ABC-01" matches
                // a stored modelId "ABC". Null entries in the list are skipped before this test.
                if (model.contains(detailDeviceList.get(i).getModelId())) {
                    return true;
                }
            }
        }
        // Also reached when the list is still empty because updateSupport has not delivered rows
        // yet.
        Logger2.info(TAG, "device model is not Muses, can not use..");
        return false;
    }

    /**
     * 更新历史设备
     *
     * @param historyDevices 历史设备
     * @param action         action
     */
    public void updateHistoryDevice(HistoryDevices historyDevices, Action action) {
        mHistoryDevicePresenter.updateHistoryDevice(historyDevices, action);
    }

    /**
     * Sets the heart study flag of every history device: true after joining the heart study,
     * false after leaving it. action runs after each device is updated.
     *
     * @param isJoin isJoin
     * @param action action
     */
    public void updateAllHistoryDraleNorInfo(boolean isJoin, Action action) {
        // If the load reports failure or gives a null list, nothing is updated and action never
        // runs. Otherwise action runs once per device, so zero times for an empty list.
        mHistoryDevicePresenter.getHistoryDevices((isSuccess, devices) -> {
            if (!isSuccess || devices == null) {
                Logger2.info(TAG, "updateAllHistoryDraleNorInfo: no history devices");
                return;
            }
            for (HistoryDevices device : devices) {
                device.setHeartSwitchOn(isJoin);
                mHistoryDevicePresenter.updateHistorySwitch(device, action);
            }
        });
    }

    /**
     * Sets the sleep study flag of every history device: true after joining the sleep study,
     * false after leaving it. action runs after each device is updated.
     *
     * @param isJoin isJoin
     * @param action action
     */
    public void updateAllHistorySleepStudyInfo(boolean isJoin, Action action) {
        // Same flow as updateAllHistoryDraleNorInfo, but it sets the sleep flag instead of the
        // heart flag.
        mHistoryDevicePresenter.getHistoryDevices((isSuccess, devices) -> {
            if (!isSuccess || devices == null) {
                Logger2.info(TAG, "updateAllHistorySleepStudyInfo: no history devices");
                return;
            }
            for (HistoryDevices device : devices) {
                device.setSleepSwitchOn(isJoin);
                mHistoryDevicePresenter.updateHistorySwitch(device, action);
            }
        });
    }

    /**
     * 更新历史设备信息开关
     *
     * @param historyDevices 历史设备
     */
    public void updateHistorySwitch(HistoryDevices historyDevices) {
        // The completion callback only logs. Callers that need to know when the write is done
        // should use the presenter directly.
        mHistoryDevicePresenter.updateHistorySwitch(historyDevices, () -> {
            Logger2.error(TAG, "updateHistoryDevice: 更新历史设备信息开关");
        });
    }

    /**
     * 设备详细更新
     */
    public void updateSupport() {
        // 已更新且列表非空时不再重复获取
        if (isUpdate && detailDeviceList.size() != 0) {
            // The load is skipped only when the flag is already set and the list has entries. An
            // empty list always triggers a new query.
            return;
        }
        Logger2.info(TAG, "updateSupport: ");
        // The flag is set before the query is issued, not when its result arrives.
        isUpdate = true;
        // 更新设备
        mDetailDevicePresenter.getDeviceDetailList(new DbCallback<DetailDevice>() {
            @Override
            public void call(boolean isNull, List<DetailDevice> data) {
                // The callback goes on only when isNull is true. When it is false, the list is
                // left untouched and auto-connect is not started.
                if (!isNull) {
                    return;
                }
                // addAll appends to whatever the list already holds; it does not replace it.
                detailDeviceList.addAll(data);
                // An empty result stops here, so auto-connect starts only after at least one
                // detail device has been loaded.
                if (data.size() == 0) {
                    Logger2.error(TAG, "data.size() == 0");
                    return;
                } else {
                    Logger2.info(TAG, "data.size() = " + data.size());
                }
                // 更新设备后自动连接
                DeviceManager.getInstance().autoConnect();
            }
        });
    }
}
