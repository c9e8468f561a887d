/*
 * Supplies the device-sync DAO from the shared HealthDatabase so the inherited insert, update and
 * delete calls run against it; no reads are added.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DeviceSyncBean;
import com.hihonor.dralenor.room.dao.DeviceSyncDao;
import com.hihonor.lib.base.app.BaseApplication;

public class DeviceSyncPresenter extends DbAbstractDaoBasePresenter<DeviceSyncBean, DeviceSyncDao> {
    @Override
    public DeviceSyncDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).deviceSyncDao();
    }
}
