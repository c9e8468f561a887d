/*
 * Fetches one day's sleep statistics. The DAO is taken from HealthDatabase, and getDailyData
 * forwards its query and the callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * SleepDayPresenter
 */
public class SleepDayPresenter extends DbAbstractDaoBasePresenter<SleepDayStatisticsData, SleepDayDataDao> {
    @Override
    public SleepDayDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepDayDataDao();
    }

    /**
     * time is a String key passed unchanged, unlike the month and week presenters, which format
     * long timestamps themselves.
     */
    public void getDailyData(String time, DbCallback<SleepDayStatisticsData> callback) {
        addQueryDisposable(dao.getDailyData(time), callback);
    }
}
