/*
 * Uploads pending raw atrial measurement records, given to the constructor, to the cloud in slices
 * of UPLOAD_PAGE_SIZE. Each slice the server accepts has its rows deleted locally by study id
 * through deleteUploadData.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import com.hihonor.dralenor.room.bean.AtrialOriginalData;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.Logger2;
import app.cloud.switches.OriginalDataSaveHelper;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import dralenor.util.CommonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Upload heart rate log to cloud
 */
public class HeartDetectLogTask extends DefaultSyncTask {
    /**
     * LOG TAG
     */
    public static final String TAG = "HeartDetectLogTask";

    /**
     * 最多同时上传个数
     */
    public static final int UPLOAD_PAGE_SIZE = 20;

    /**
     * 待上传数据
     */
    public List<AtrialOriginalData> dataLogList;

    /**
     * constructed method
     *
     * @param dataLogList need upload [#AtrialOriginalData] data
     */
    public HeartDetectLogTask(List<AtrialOriginalData> dataLogList) {
        this.dataLogList = dataLogList;
    }

    @Override
    public int getGroup() {
        return 3;
    }

    @Override
    public void upload() throws SyncException {
        // A null or empty list means there is nothing to send.
        if (CommonUtil.isEmptyList(dataLogList)) {
            return;
        }
        int totalSize = dataLogList.size();
        // 分页上传
        for (int currentCount = 0; currentCount < dataLogList.size(); currentCount += UPLOAD_PAGE_SIZE) {
            // The end index is clamped to the list size. For example, 45 records give slices 0–20,
            // 20–40 and 40–45.
            int toIndex = Math.min(totalSize, currentCount + UPLOAD_PAGE_SIZE);
            // subList is a view of dataLogList, so deleteUploadData reads ids from the same
            // objects that were sent.
            List<AtrialOriginalData> uploadData = dataLogList.subList(currentCount, toIndex);

            // 执行上传
            Type type = new TypeToken<Boolean>() {
            }.getType();
            HttpCallBean<Boolean> httpCallBean = HttpService.exeEncryptRequest(
                "measurementData/v1/uploadMeasurementDataList", uploadData, type);
            // A rejected slice keeps its local rows, and the loop continues with the next slice
            // without throwing.
            if (httpCallBean.isSuccess()) {
                deleteUploadData(uploadData);
                Logger2.info("SleepSyncImpl", TAG + " upload success...");
            } else {
                Logger2.info("SleepSyncImpl", TAG + " upload fail..." + httpCallBean);
            }
        }
    }

    private void deleteUploadData(List<AtrialOriginalData> uploadData) {
        for (int i = 0; i < uploadData.size(); i++) {
            String studyId = uploadData.get(i).getStudyId();
            OriginalDataSaveHelper.getInstance().getAtrialOriginalDataDao().deleteById(studyId);
        }
    }
}
