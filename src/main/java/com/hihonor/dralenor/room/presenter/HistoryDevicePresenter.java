/*
 * Reads and edits history-device rows through the DAO from the shared HealthDatabase. Reads go
 * through addQueryDisposable; the targeted updates and the delete by id go through addDisposable.
 * Each write takes an optional Action that runs on the main thread after success.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.dao.HistoryDeviceDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;

import java.util.List;

/**
 * 历史设备
 */
public class HistoryDevicePresenter extends DbAbstractDaoBasePresenter<HistoryDevices, HistoryDeviceDao> {
    @Override
    public HistoryDeviceDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).historyDevicesDao();
    }

    public void getHistoryDevices(DbCallback<HistoryDevices> callback) {
        Single<List<HistoryDevices>> usersByNameList = dao.getHistoryDevices();
        addQueryDisposable(usersByNameList, callback);
    }

    /**
     * Looks up by id through the DAO's getLastDevice query; the result still arrives as a list.
     */
    public void getHistoryDeviceById(String deviceId, DbCallback<HistoryDevices> callback) {
        Single<List<HistoryDevices>> usersByNameList = dao.getLastDevice(deviceId);
        addQueryDisposable(usersByNameList, callback);
    }

    /**
     * Only the two switch flags are written, matched by device id, and other fields of the passed
     * object are ignored. A null devices throws on the caller's thread before anything is
     * scheduled.
     */
    public void updateHistorySwitch(HistoryDevices devices, Action callBack) {
        Completable update = dao.updateHistorySwitch(devices.isHeartSwitchOn(), devices.isSleepSwitchOn(),
            devices.getDeviceId());
        addDisposable(update, callBack);
    }

    /**
     * Writes only the last connect time of the row with the given device id.
     */
    public void updateHistoryDevice(HistoryDevices devices, Action callBack) {
        Completable update = dao.updateHistoryDevice(devices.getLastConnectTime(), devices.getDeviceId());
        addDisposable(update, callBack);
    }

    /**
     * The callback comes first here, matching the inherited insert, update and delete order rather
     * than the other methods in this class.
     */
    public void deleteHistoryDevice(Action callBack, String deviceId) {
        Completable update = dao.deleteHistoryDevice(deviceId);
        addDisposable(update, callBack);
    }

}
