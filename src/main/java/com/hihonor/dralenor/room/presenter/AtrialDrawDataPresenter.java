/*
 * Gets its DAO from the shared HealthDatabase and exposes one read that hands atrial detection
 * rows to a callback on the main thread.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class AtrialDrawDataPresenter extends DbAbstractDaoBasePresenter<AtrialDetectData, AtrialDetectDataDao> {
    @Override
    public AtrialDetectDataDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDrawDataDao();
    }

    /**
     * Runs the DAO's once-rate query on an IO thread; the callback gets (true, rows), or (false,
     * null) if the query fails.
     */
    public void queryAll(DbCallback<AtrialDetectData> dataDbCallback) {
        Single<List<AtrialDetectData>> onceRateData = dao.queryOnceRateData();
        addQueryDisposable(onceRateData, dataDbCallback);
    }
}
