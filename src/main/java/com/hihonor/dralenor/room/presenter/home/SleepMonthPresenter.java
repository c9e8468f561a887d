/*
 * Fetches monthly sleep rows for a time range and a type, turning the long timestamps into date
 * strings before it queries.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepMonthData;
import com.hihonor.dralenor.room.dao.SleepMonthDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.DateUtil;

/**
 * SleepMonthPresenter
 */
public class SleepMonthPresenter extends DbAbstractDaoBasePresenter<SleepMonthData, SleepMonthDataDao> {
    @Override
    public SleepMonthDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepMonthDataDao();
    }

    public void getMonthData(long startTime, long endTime, String type, DbCallback<SleepMonthData> callback) {
        // Both bounds are formatted with DateUtil.DATE_FORMAT, so the DAO receives strings rather
        // than epoch longs, while type passes through unchanged. The query and the callback then
        // go to the inherited addQueryDisposable.
        addQueryDisposable(dao.getMonthData(DateUtil.DATE_FORMAT.format(startTime),
                                            DateUtil.DATE_FORMAT.format(endTime), type), callback);
    }
}
