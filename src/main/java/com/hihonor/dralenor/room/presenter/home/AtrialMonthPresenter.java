/*
 * Supplies monthly atrial records. The DAO comes from HealthDatabase on the application context,
 * and both queries hand a DAO query plus the callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 *  AtrialMonthPresenter
 */
public class AtrialMonthPresenter extends DbAbstractDaoBasePresenter<AtrialMonthData, AtrialMonthDao> {
    @Override
    public AtrialMonthDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialMonthDao();
    }

    public void getMonthData(long time, DbCallback<AtrialMonthData> callback) {
        addQueryDisposable(dao.getMonthData(time), callback);
    }

    /**
     * A year view is read as monthly rows between startMonth and endMonth, and both bounds are
     * passed as raw longs.
     */
    public void getYearData(long startMonth, long endMonth, DbCallback<AtrialMonthData> callback) {
        addQueryDisposable(dao.getYearData(startMonth, endMonth), callback);
    }
}
