/*
 * Reads atrial detection records and their detail rows from the health database. createDao gets
 * the DAO through the database's atrialDrawDataDao accessor, and every query method forwards the
 * matching DAO query with the caller's callback to the inherited addQueryDisposable.
 */
package com.hihonor.dralenor.room.presenter.home;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.DbAbstractDaoBasePresenter;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * AtrialDetectDataPresenter
 */
public class AtrialDetectDataPresenter extends DbAbstractDaoBasePresenter<AtrialDetectData, AtrialDetectDataDao> {

    @Override
    public AtrialDetectDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDrawDataDao();
    }

    /**
     * The detail lookup is keyed by a String time, unlike the long bounds the rate queries use,
     * and its callback receives AtrialDetectDetailData instead of AtrialDetectData.
     */
    public void getDetailData(String time, DbCallback<AtrialDetectDetailData> callback) {
        addQueryDisposable(dao.getDetailData(time), callback);
    }

    public void getDailyRateData(long startTime, long endTime, DbCallback<AtrialDetectData> callback) {
        addQueryDisposable(dao.getDailyRateData(startTime, endTime), callback);
    }

    /**
     * This overload adds atrialType to the same start and end range.
     */
    public void getDailyRateData(long startTime, long endTime, int atrialType, DbCallback<AtrialDetectData> callback) {
        addQueryDisposable(dao.getDailyRateData(startTime, endTime, atrialType), callback);
    }

    /**
     * atrialType and count go straight to the DAO without any checks, so zero or negative values
     * reach the query exactly as given.
     */
    public void getLastDetailData(int atrialType, int count, DbCallback<AtrialDetectData> callback) {
        addQueryDisposable(dao.getLastDetailData(atrialType, count), callback);
    }
}
