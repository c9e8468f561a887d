/*
 * Supplies daily atrial records from the health database. createDao takes the DAO from
 * HealthDatabase, built on the application context, and each query method passes a DAO query plus
 * the caller's callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * AtrialDailyPresenter
 */
public class AtrialDailyPresenter extends DbAbstractDaoBasePresenter<AtrialDailyData, AtrialDailyDao> {
    @Override
    public AtrialDailyDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDailyDao();
    }

    public void getDailyData(long time, DbCallback<AtrialDailyData> callback) {
        addQueryDisposable(dao.getDailyData(time), callback);
    }

    /**
     * Both bounds reach the DAO unchanged as long values, so their order and whether they are
     * inclusive are decided by the DAO query.
     */
    public void getRangeDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> callback) {
        addQueryDisposable(dao.getRangeDailyData(startTime, endTime), callback);
    }
}
