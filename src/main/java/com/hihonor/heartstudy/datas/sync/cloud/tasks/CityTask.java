/*
 * Downloads the city configuration and caches it in the Room city table. download returns early
 * whenever the table already has rows, so the cloud list is fetched only while the table is empty.
 * A successful, non-null response is then inserted, and the method blocks until the write
 * finishes. The other methods just hold the callback and the running flag.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * CityTask
 */
public class CityTask implements SyncTask {
    public static final String TAG = "CityTask";
    public TaskCallback mCallback;

    public boolean mIsRunning = false;

    public CityDao cityDao;

    public CityTask() {
        cityDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).cityDao();
    }


    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download start");
        // Blocks on the DAO query; any non-empty result skips the network request entirely, so
        // this method never refreshes cached cities.
        List<City> cities = (List<City>) cityDao.queryAllCity().blockingGet();
        if (cities != null && cities.size() > 0) {
            Logger2.info(TAG, "download exists in db");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Sent with an empty parameter map through exeRequest rather than the encrypted variant
        // the other tasks use.
        HttpCallBean<List<City>> callBean = HttpService.exeRequest("city/v1/conf", params, new TypeToken<List<City>>() {
        }.getType());
        if (callBean.isSuccess()) {
            List<City> cityList = callBean.getData();
            Logger2.info(TAG, "getCities size:" + (cityList == null ? "null" : cityList.size()));
            // A null list is logged as "null" and nothing is written, while an empty list still
            // reaches updateDao.
            if (cityList != null) {
                updateDao(cityList);
            }
        }
        Logger2.info(TAG, "download end success = " + callBean.isSuccess());
    }

    @Override
    public int getType() {
        return 1;
    }


    @Override
    public TaskCallback getCallback() {
        return mCallback;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void setRunning(boolean running) {
        this.mIsRunning = running;
    }


    private void updateDao(List<City> cities) {
        // Blocks until the insert completes so the size log follows the write.
        cityDao.insertCities(cities).blockingAwait();
        Logger2.info(TAG, "updateDao success, size =" + cities.size());
    }
}
