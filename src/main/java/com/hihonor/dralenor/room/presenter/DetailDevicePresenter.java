/*
 * Exposes device-detail reads on the detail DAO from the shared HealthDatabase. Each method builds
 * one Single from the DAO and hands it to addQueryDisposable, so results arrive on the main thread
 * as a list, or as (false, null) on failure. Two reads return DeviceBean rows instead of
 * DetailDevice, with the callback typed to match.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.dao.DetailDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class DetailDevicePresenter extends DbAbstractDaoBasePresenter<DetailDevice, DetailDao> {

    public void getDeviceDetail(String deviceId, DbCallback<DetailDevice> callback) {
        Single<List<DetailDevice>> detail = dao.getDeviceDetail(deviceId);
        addQueryDisposable(detail, callback);
    }

    public void getDeviceDetailList(DbCallback<DetailDevice> detailDao) {
        Single<List<DetailDevice>> modelList = dao.getDeviceModelList();
        addQueryDisposable(modelList, detailDao);
    }

    /**
     * The argument named detectType is passed as the DAO's model-id filter.
     */
    public void getDetailByModelId(String detectType, DbCallback<DetailDevice> callback) {
        Single<List<DetailDevice>> detail = dao.getDetailByModelId(detectType);
        addQueryDisposable(detail, callback);
    }

    @Override
    public DetailDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).detailDao();
    }

    /**
     * Same DAO, different row type; the Single's element type fixes the DbCallback type through
     * addQueryDisposable.
     */
    public void getDeviceBean(DbCallback<DeviceBean> callback) {
        Single<List<DeviceBean>> deviceBean = dao.getDeviceBean();
        addQueryDisposable(deviceBean, callback);
    }

    public void getDeviceBeanById(String deviceId, DbCallback<DeviceBean> callback) {
        Single<List<DeviceBean>> deviceBean = dao.getDeviceBeanById(deviceId);
        addQueryDisposable(deviceBean, callback);
    }
}
