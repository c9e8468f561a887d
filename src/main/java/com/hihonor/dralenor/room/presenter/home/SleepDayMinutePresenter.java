/*
 * Loads the per-minute sleep rows for one day by passing the DAO's query, with the caller's
 * callback, to the inherited addQueryDisposable. The DAO comes from HealthDatabase on the
 * application context.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * SleepDayMinutePresenter
 */
public class SleepDayMinutePresenter extends DbAbstractDaoBasePresenter<SleepDayMinuteData, SleepMinuteDataDao> {
    @Override
    public SleepMinuteDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepMinuteDataDao();
    }

    /**
     * No formatting happens here: startTime reaches the DAO exactly as the caller gave it.
     */
    public void getDailyMinuteData(String startTime, DbCallback<SleepDayMinuteData> callback) {
        addQueryDisposable(dao.getDailyMinuteData(startTime), callback);
    }
}
