/*
 * Uploads locally recorded watch connections (watch id, name and link time) that are not yet
 * marked as synced. upload walks the unsynced rows and sends each one as an encrypted asynchronous
 * request. On success, the callback sets the row's upload status to 1 and writes it back. download
 * does nothing, so this task only pushes data.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.bean.UploadDeviceIdRequest;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DeviceConnectData;
import com.hihonor.dralenor.room.dao.DeviceConnectDataDao;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;
import dralenor.util.ListUtils;

import java.util.List;

public class DeviceConnectTimeTask implements SyncTask {
    public static final String TAG = "DeviceConnectTimeTask";
    public TaskCallback mCallback;

    public boolean mIsRunning = false;

    public DeviceConnectDataDao deviceConnectDataDao;

    public DeviceConnectTimeTask() {
        deviceConnectDataDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).deviceConnectDataDao();
    }

    @Override
    public void download() throws SyncException {

    }

    @Override
    public void upload() throws SyncException {
        // Read synchronously on the calling thread.
        List<DeviceConnectData> deviceConnectDataList = deviceConnectDataDao.getNotSyncedData();
        if (!ListUtils.isEmpty(deviceConnectDataList)) {
            for (int i = 0; i < deviceConnectDataList.size(); i++) {
                // The cloud switch is checked again before every record, so turning it off
                // mid-loop stops further sends; requests already issued are not cancelled here.
                if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
                    Logger2.info(TAG, "switch is off");
                    return;
                }
                DeviceConnectData deviceConnectData = deviceConnectDataList.get(i);
                UploadDeviceIdRequest deviceIdRequest = new UploadDeviceIdRequest();
                deviceIdRequest.setWatchId(deviceConnectData.getWatchId());
                deviceIdRequest.setWatchName(deviceConnectData.getWatchName());
                // The link time is sent as its string form.
                deviceIdRequest.setLinkTime(String.valueOf(deviceConnectData.getLinkTime()));
                // The call does not block; the loop moves to the next record before this callback
                // runs, so upload can return while rows are still unmarked.
                HttpService.encryptRequest("device/v1/link", deviceIdRequest, new HttpCallback<List<UploadDeviceIdRequest>>() {
                    @Override
                    public void onCallback(boolean isSuccess, int errorCode, List<UploadDeviceIdRequest> requestList) {
                        Logger2.info(TAG, "uploadNotUploadDevice , isSuccess====" + isSuccess + ", errorCode====" + errorCode);
                        if (isSuccess) {
                            // Only a successful call changes the row; on failure its upload status
                            // stays as it was.
                            deviceConnectData.setUploadStatus(1);
                            deviceConnectDataDao.insertData(deviceConnectData);
                        }
                    }
                }, new TypeToken<List<UploadDeviceIdRequest>>() {
                }.getType());
            }
        }
    }

    @Override
    public int getType() {
        return 256;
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
}
