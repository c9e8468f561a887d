/*
 * Binds the inherited insert, update and delete operations to the connected-devices DAO from the
 * shared HealthDatabase, adding no queries of its own.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.ConnectDevices;
import com.hihonor.dralenor.room.dao.ConnectDeviceDao;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * 连接中设备数据
 */
public class ConnectDevicePresenter extends DbAbstractDaoBasePresenter<ConnectDevices, ConnectDeviceDao> {

    @Override
    public ConnectDeviceDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).connectDevicesDao();
    }
}
