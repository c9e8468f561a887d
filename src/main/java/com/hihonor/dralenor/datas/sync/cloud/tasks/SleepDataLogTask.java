/*
 * Uploads a list of raw sleep records, passed in when the task is created, in batches of 20. Each
 * batch is deleted from the local original-data table by id once the server accepts it. A failed
 * batch is logged and kept locally, and the loop moves on to the next batch.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import com.hihonor.dralenor.room.bean.SleepOriginalData;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.cloud.switches.OriginalDataSaveHelper;
import com.google.gson.reflect.TypeToken;
import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import dralenor.util.CommonUtil;

import java.util.List;

/**
 * 睡眠数据日志云端同步
 */
public class SleepDataLogTask extends DefaultSyncTask {
    public static final String TAG = "SleepDataLogTask";

    public static final int UPLOAD_PAGE_SIZE = 20;

    public List<SleepOriginalData> dataLogList;

    public SleepDataLogTask(List<SleepOriginalData> dataLogList) {
        this.dataLogList = dataLogList;
    }

    @Override
    public int getGroup() {
        return 3;
    }

    @Override
    public void upload() throws SyncException {
        if (CommonUtil.isEmptyList(dataLogList)) {
            return;
        }
        int sleepLogCount = dataLogList.size();

        // Example: 45 records give the batches [0,20), [20,40) and [40,45), with Math.min cutting
        // the last one short.
        for (int i = 0; i < dataLogList.size(); i += UPLOAD_PAGE_SIZE) {
            int nextPage = i + UPLOAD_PAGE_SIZE;
            int dataEndSize = Math.min(sleepLogCount, nextPage);
            // subList is a view of dataLogList. Deleting rows from the DAO does not change this
            // list or shift later batches.
            List<SleepOriginalData> uploadList = dataLogList.subList(i, dataEndSize);
            HttpCallBean callBean
                    = HttpService.exeEncryptRequest("measurementData/v1/uploadSleepApneaOriginalData",
                    uploadList,
                    new TypeToken<Boolean>() {
                    }.getType());

            if (callBean.isSuccess()) {
                deleteUploadData(uploadList);
                Logger2.info("SleepSyncImpl", "SleepDataLogTask upload success...");
            } else {
                Logger2.info("SleepSyncImpl", "SleepDataLogTask upload fail..." + callBean);
            }
        }
    }

    /**
     * Deletes each uploaded record by its id, one DAO call per record.
     */
    private void deleteUploadData(List<SleepOriginalData> uploadList) {
        for (int i = 0; i < uploadList.size(); i++) {
            String uuid = uploadList.get(i).getId();
            OriginalDataSaveHelper.getInstance().getSleepOriginalDataDao().deleteById(uuid);
        }
    }
}
