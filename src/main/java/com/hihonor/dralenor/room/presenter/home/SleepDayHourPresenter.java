/*
 * Loads the hourly sleep rows for one day. createDao gets the DAO from HealthDatabase, and
 * getDailyHourData forwards its query with the callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * SleepDayHourPresenter
 */
public class SleepDayHourPresenter extends DbAbstractDaoBasePresenter<SleepHourData, SleepDayHourDataDao> {
    public static final String TAG = "SleepDayHourPresenter";
    @Override
    public SleepDayHourDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayHourDataDao();
    }

    /**
     * startTime is a String passed as it is, so callers must supply it already formatted the way
     * the stored rows expect.
     */
    public void getDailyHourData(String startTime, DbCallback<SleepHourData> callback) {
        addQueryDisposable(dao.getDailyHourData(startTime), callback);
    }
}
