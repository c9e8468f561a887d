/*
 * Fetches weekly sleep rows and per-day sleep statistics over a range. Both query methods format
 * their long timestamps with DateUtil.DATE_FORMAT, then forward the resulting DAO query and the
 * caller's callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepWeekData;
import com.hihonor.dralenor.room.dao.SleepWeekDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.DateUtil;
import app.util2.Logger2;

/**
 * SleepWeekPresenter
 */
public class SleepWeekPresenter extends DbAbstractDaoBasePresenter<SleepWeekData, SleepWeekDataDao> {
    public static final String TAG = "SleepWeekPresenter";

    @Override
    public SleepWeekDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepWeekDataDao();
    }

    /**
     * Only the two bounds are formatted; type passes through untouched.
     */
    public void getWeekData(long startTime, long endTime, String type, DbCallback<SleepWeekData> callback) {
        addQueryDisposable(dao.getWeekData(DateUtil.DATE_FORMAT.format(startTime),
                                           DateUtil.DATE_FORMAT.format(endTime), type), callback);
    }

    /**
     * Returns day-level SleepDayStatisticsData rather than SleepWeekData, read through the same
     * week DAO.
     */
    public void getRangeDailyData(long startDate, long endDate,
                                  DbCallback<SleepDayStatisticsData> callback) {
        // Logs the formatted bounds so the strings handed to the DAO can be checked in the log.
        Logger2.info(TAG, "startDate: " + DateUtil.DATE_FORMAT.format(startDate));
        Logger2.info(TAG, "endDate: " + DateUtil.DATE_FORMAT.format(endDate));
        addQueryDisposable(dao.getRangeDailyData(DateUtil.DATE_FORMAT.format(startDate),
                                                 DateUtil.DATE_FORMAT.format(endDate)), callback);
    }

}
