/*
 * Refreshes two device catalogues from the management desk: the supported device series for the
 * current UI language, and the detailed device models. Each half sends the stored version only
 * when local rows exist. The server answers with an update flag, and on update the Room rows are
 * replaced and the new version is stored under key_version_ser or key_version_model in KvStore.
 * The version must be saved after the rows, because saveSupportDeviceDao compares against the old
 * stored version to decide whether to wipe other languages. When either response reports an
 * update, EquipmentManager is told to refresh its support data.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hihonor.heartstudy.bean.DetailDeviceBean;
import com.hihonor.dralenor.bean.SupportDeviceBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.dao.DetailDao;
import com.hihonor.dralenor.room.dao.SupportDeviceDao;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.api.Keep;

import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import app.util2.KvStore;
import app.util2.Logger2;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * DeviceTask
 */
public class DeviceTask extends DefaultSyncTask {
    public static final String TAG = "DeviceTask";
    public DetailDao detailDao;
    public SupportDeviceDao supportDeviceDao;

    public DeviceTask() {
        // Both DAOs come from the same shared HealthDatabase instance.
        detailDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).detailDao();
        supportDeviceDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).supportDeviceDao();
    }

    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download start");

        Map<String, Object> map = new HashMap<>();
        Configuration configuration = BaseApplication.getAppContext().getResources().getConfiguration();
        // The first locale of the app configuration picks the language code for both the
        // cached-row query and the saved rows; a null locale falls back to Chinese.
        Locale locale = configuration.getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        List<SupportDevices> devicesList = (List<SupportDevices>) supportDeviceDao.getSupportDevices(locale.getLanguage()).blockingGet();
        // With no cached rows for this language, initMap is skipped and the request carries no
        // versionNumber.
        if (devicesList != null && devicesList.size() > 0) {
            Logger2.info(TAG, "supportDeviceDao list size = " + devicesList.size());
            initMap("key_version_ser", map);
        }
        HttpCallBean<DeviceSerResult> serCallBean = HttpService.exeEncryptRequest("managementDesk/v1/deviceInfoQuery", map, new TypeToken<DeviceSerResult>() {
        }.getType());
        // Diagnostic logging only; the decision below also requires isSuccess.
        if (serCallBean.getData() != null) {
            Logger2.warn(TAG, "callBean.getData().update = " + serCallBean.getData().update);
            if (serCallBean.getData().getDeviceData() != null) {
                Logger2.warn(TAG, "callBean data size = " + serCallBean.getData().getDeviceData().size());
            }
        }
        // Rows are replaced only on success with update set, and the version is saved afterwards
        // so saveSupportDeviceDao still sees the previous one.
        if (serCallBean.isSuccess() && serCallBean.getData() != null && serCallBean.getData().update) {
            saveSupportDeviceDao(serCallBean.getData().deviceData, locale.getLanguage(), serCallBean.getData().versionNumber);
            saveVersion("key_version_ser", serCallBean.getData().versionNumber);
            Logger2.info(TAG, "update ser version = " + serCallBean.getData().versionNumber);
        }

        // Counts rows across every language, unlike the language-filtered query above.
        Logger2.error(TAG, "all language supportDeviceDao list size : " + ((List<SupportDevices>) supportDeviceDao.getSupportDevices().blockingGet()).size());

        // The same map is reused for the second request; clearing it keeps the series version out
        // of the model query.
        map.clear();
        List<DetailDevice> detailDeviceList = (List<DetailDevice>) detailDao.getDeviceModelList().blockingGet();
        if (detailDeviceList != null && detailDeviceList.size() > 0) {
            Logger2.info(TAG, "deviceList size = " + detailDeviceList.size());
            initMap("key_version_model", map);
        }
        HttpCallBean<DeviceModelResult> modelCallBean = HttpService.exeEncryptRequest("managementDesk/v1/deviceInfoSupport", map, new TypeToken<DeviceModelResult>() {
        }.getType());
        if (modelCallBean.getData() != null) {
            Logger2.warn(TAG, "modelCallBean.getData().update = " + modelCallBean.getData().update);
            if (modelCallBean.getData().getDeviceSupportData() != null) {
                Logger2.warn(TAG, "modelCallBean data size = " + modelCallBean.getData().getDeviceSupportData().size());
            }
        }

        // Same rule as the series half: success plus update, with the version stored after the
        // rows.
        if (modelCallBean.isSuccess() && modelCallBean.getData() != null && modelCallBean.getData().update) {
            saveDetailDeviceDao(modelCallBean.getData().deviceSupportData);
            saveVersion("key_version_model", modelCallBean.getData().versionNumber);
            Logger2.info(TAG, "update model version = " + modelCallBean.getData().versionNumber);
        }
        Logger2.info(TAG, "deviceDetailList list size : " + ((List<DetailDevice>) detailDao.getDeviceModelList().blockingGet()).size());

        // Depends on the update flag alone, so a response with update set triggers the refresh
        // even when isSuccess was false or the list was empty.
        if ((serCallBean.getData() != null && serCallBean.getData().update) || (modelCallBean.getData() != null && modelCallBean.getData().update)) {
            EquipmentManager.getInstance().updateSupport();
        }
        Logger2.info(TAG, "download end");
    }

    private void saveSupportDeviceDao(List<SupportDeviceBean> deviceBeanList, String language, String versionNumber) {
        // A null or empty list returns before any delete, so existing rows stay.
        if (deviceBeanList == null || deviceBeanList.size() == 0) {
            Logger2.info(TAG, "no data for saveSupportDeviceDao,return.");
            return;
        }
        SupportDevices[] supportDevices = new SupportDevices[deviceBeanList.size()];
        for (int i = 0; i < deviceBeanList.size(); i++) {
            SupportDeviceBean supportDeviceBean = deviceBeanList.get(i);
            SupportDevices device = new SupportDevices();
            device.setName(supportDeviceBean.getName());
            device.setSeriesId(supportDeviceBean.getSeriesId());
            device.setCategory(supportDeviceBean.getCategory());
            device.setIcon(supportDeviceBean.getIcon());
            device.setProfile(supportDeviceBean.getProfile());
            device.setAbilityHeart(supportDeviceBean.getAbilityHeart());
            device.setAbilitySleep(supportDeviceBean.getAbilitySleep());
            // The brief is stored as a JSON string built with Gson.
            device.setBrief(new Gson().toJson(supportDeviceBean.getBrief()));
            device.setLanguage(language);
            supportDevices[i] = device;
        }
        // Read before the caller saves the new version. A different version, for example stored
        // "3" against server "4", deletes rows for all languages. The same version, as when a
        // second language is fetched, keeps the existing rows and inserts the new ones alongside
        // them.
        final String local_version = KvStore.getStringOr("key_version_ser", "");
        if (!local_version.equals(versionNumber)) {
            Logger2.info(TAG, "saveSupportDeviceDao: delete all");
            supportDeviceDao.deleteAll().blockingAwait();
        }
        supportDeviceDao.insert(supportDevices).blockingAwait();
        Logger2.info(TAG, "save device series size = " + ((List<SupportDevices>) supportDeviceDao.getSupportDevices().blockingGet()).size());
        // Sent in-process through LocalBroadcastManager once the new rows are in place.
        Intent i = new Intent("language_update_device");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(i);
    }

    private void saveDetailDeviceDao(List<DetailDeviceBean> deviceBeanList) {
        if (deviceBeanList == null || deviceBeanList.size() == 0) {
            Logger2.info(TAG, "no data for saveDetailDeviceDao,return.");
            return;
        }
        DetailDevice[] detailDevices = new DetailDevice[deviceBeanList.size()];

        for (int i = 0; i < deviceBeanList.size(); i++) {
            DetailDeviceBean detailDeviceBean = deviceBeanList.get(i);
            DetailDevice detailDevice = new DetailDevice();
            detailDevice.setName(detailDeviceBean.getName());
            // Model and series ids are stored in their string form.
            detailDevice.setModelId(String.valueOf(detailDeviceBean.getModelId()));
            detailDevice.setSeriesId(String.valueOf(detailDeviceBean.getSeriesId()));
            detailDevice.setImageIcon(detailDeviceBean.getImageIcon());
            detailDevice.setImagePoster(detailDeviceBean.getImagePoster());
            detailDevices[i] = detailDevice;
        }
        // Unlike the series table, the model table is always cleared before insert, whatever the
        // version.
        detailDao.deleteAll().blockingAwait();
        detailDao.insert(detailDevices).blockingAwait();
        Logger2.info(TAG, "save device model size = " + ((List<DetailDevice>) detailDao.getDeviceModelList().blockingGet()).size());
    }

    private void initMap(String versionName, Map<String, Object> map) {
        // Adds versionNumber only for a non-empty stored version; otherwise the map stays
        // untouched and the request goes out with no version.
        String local_version = KvStore.getString(versionName);
        if (TextUtils.isEmpty(local_version)) {
            Logger2.info(TAG, "version is empty");
        } else {
            map.put("versionNumber", local_version);
            Logger2.info(TAG, "versionNumber = " + local_version);
        }
    }

    private void saveVersion(String name, String version) {
        KvStore.putString(name, version);
    }

    @Override
    public int getType() {
        return 64;
    }

    /**
     * Response shape for the model query: the device list, the server's version and whether it
     * changed. update starts as true, so under Gson's no-arg construction a response that omits it
     * counts as changed.
     */
    public static class DeviceModelResult implements Keep {
        public List<DetailDeviceBean> deviceSupportData;
        public String versionNumber;
        public boolean update = true;

        public List<DetailDeviceBean> getDeviceSupportData() {
            return deviceSupportData;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setDeviceSupportData(List<DetailDeviceBean> deviceSupportData) {
            this.deviceSupportData = deviceSupportData;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }

    /**
     * Response shape for the series query, with the same update default as DeviceModelResult.
     */
    public static class DeviceSerResult implements Keep {
        public List<SupportDeviceBean> deviceData;
        public String versionNumber;
        public boolean update = true;

        public List<SupportDeviceBean> getDeviceData() {
            return deviceData;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setDeviceData(List<SupportDeviceBean> deviceData) {
            this.deviceData = deviceData;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }
}
