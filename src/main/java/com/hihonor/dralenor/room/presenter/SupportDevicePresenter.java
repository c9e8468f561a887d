/*
 * Supported-device lookups against the DAO from the shared HealthDatabase. Each method forwards
 * one DAO query to addQueryDisposable, so the callback receives the matching rows on the main
 * thread, or (false, null) on failure. The methods differ only in the filters they pass: model id
 * plus detect type, model id alone, model id plus model type, or none.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.dao.SupportDeviceDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * SupportDevicePresenter
 */
public class SupportDevicePresenter extends DbAbstractDaoBasePresenter<SupportDevices, SupportDeviceDao> {

    @Override
    public SupportDeviceDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).supportDeviceDao();
    }

    public void getSuppDeviceDetail(String modelId, String detectType, DbCallback<SupportDevices> callback) {
        Single<List<SupportDevices>> suppDeviceDetail = dao.getSuppDeviceDetail(modelId, detectType);
        addQueryDisposable(suppDeviceDetail, callback);
    }

    /**
     * Passes no filter, so the DAO query alone decides which rows come back.
     */
    public void getSupportDevicesByModel(DbCallback<SupportDevices> callback) {
        Single<List<SupportDevices>> supportDevicesByModel = dao.getSupportDevicesByModel();
        addQueryDisposable(supportDevicesByModel, callback);
    }

    public void getSuppDeviceDetailByModelId(String modelId, DbCallback<SupportDevices> callback) {
        Single<List<SupportDevices>> supportDevicesByModel = dao.getSuppDeviceDetailByModelId(modelId);
        addQueryDisposable(supportDevicesByModel, callback);
    }

    /**
     * The one-argument and two-argument getSupportDevices overloads call matching DAO overloads;
     * the two-argument form passes modelType as an extra DAO argument.
     */
    public void getSupportDevices(String modelId, DbCallback<SupportDevices> callback) {
        Single<List<SupportDevices>> supportDevicesByModel = dao.getSupportDevices(modelId);
        addQueryDisposable(supportDevicesByModel, callback);
    }

    public void getSupportDevices(String modelId, int modelType, DbCallback<SupportDevices> callback) {
        Single<List<SupportDevices>> supportDevicesByModel = dao.getSupportDevices(modelId, modelType);
        addQueryDisposable(supportDevicesByModel, callback);
    }
}
