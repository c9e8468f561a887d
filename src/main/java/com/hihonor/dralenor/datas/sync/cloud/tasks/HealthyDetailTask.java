/*
 * Fills in one atrial detection detail record, passed in through setResult. The record comes from
 * the local table when a row exists, and otherwise from a cloud query keyed by its study id.
 * download mutates result in place: a local row is copied into it, or the cloud DetailReturn is
 * copied in through copyTo and then inserted into the database. The insert happens only when the
 * user logged in after the request matches the one captured before it. Cloud failures end in a
 * SyncException.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.api.Keep;

import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import dralenor.util.CommonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * get health detailed from cloud
 *
 */
public class HealthyDetailTask extends DefaultSyncTask {
    public static final String TAG = "HealthyDetailTask";

    public AtrialDetectDetailData result;

    @Override
    public void download() throws SyncException {
        // Without a record there is no study id to look up, so the task ends without error.
        if (result == null) {
            return;
        }
        // blockingGet waits for the query, and when several rows match, the first one is copied.
        List<AtrialDetectDetailData> detail = HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDrawDataDao()
            .getDetailData(result.getStudyId()).blockingGet();
        Logger2.info(TAG, "detail task download : " + detail.size());
        if (detail.size() > 0) {
            result.copyFrom(detail.get(0));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // The study id is sent as a string through concatenation.
        param.put("terminalId", result.getStudyId() + "");

        // The user is captured before the network call so that a login switch during the request
        // can be detected afterwards.
        String oldUserId = UserCenter.getInstance().getCurUserId();

        Type type = new TypeToken<DetailReturn>() {
        }.getType();
        HttpCallBean<DetailReturn> httpCallBean = HttpService
            .exeEncryptRequest("measurementEffects/v1/queryMeasurementEffectsDetail", param, type);
        if (httpCallBean.isSuccess()) {
            DetailReturn tmp = httpCallBean.getData();
            if (tmp != null) {
                tmp.copyTo(result);
                // If the user id was empty before or differs afterwards, the insert is skipped,
                // although result already holds the cloud values. Both branches return without an
                // exception.
                if (!TextUtils.isEmpty(oldUserId)
                    && TextUtils.equals(oldUserId, UserCenter.getInstance().getCurUserId())) {
                    HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDetailDao().insertArray(result);
                    Logger2.info(TAG, "download end success");
                } else {
                    Logger2.info(TAG, "saveData healthyDetail data failed as user downloading data from "
                        + "cloud is inconsistent with the currently logged in user, ignore this piece of data");
                }
                return;
            } else {
                CommonUtil.logDetectRatePulse(TAG + " detail sync success but empty", false);
            }
        } else {
            CommonUtil.logDetectRatePulse(TAG + " detail sync fail: " + httpCallBean, false);
        }
        // Both failure branches fall through to this throw, so the sync framework sees the
        // download as failed.
        Logger2.info(TAG, "download end error");
        throw new SyncException("download error");
    }

    public void setResult(AtrialDetectDetailData result) {
        this.result = result;
    }

    /**
     * Gson target for the cloud response. copyTo maps terminalId onto the study id and disturbData
     * onto the disturb field.
     */
    public static class DetailReturn implements Keep {
        public String terminalId;
        public String sqiAf;
        public String pulseWave;
        public String heartRate;
        public String valleyIdxResult;
        public String peakIdxResult;
        public String disturbData;

        public String getDisturb() {
            return disturbData;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public String getPeakIdxResult() {
            return peakIdxResult;
        }

        public String getPulseWave() {
            return pulseWave;
        }

        public String getSqiAf() {
            return sqiAf;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public String getValleyIdxResult() {
            return valleyIdxResult;
        }

        public void setDisturb(String disturbData) {
            this.disturbData = disturbData;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public void setPeakIdxResult(String peakIdxResult) {
            this.peakIdxResult = peakIdxResult;
        }

        public void setPulseWave(String pulseWave) {
            this.pulseWave = pulseWave;
        }

        public void setSqiAf(String sqiAf) {
            this.sqiAf = sqiAf;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public void setValleyIdxResult(String valleyIdxResult) {
            this.valleyIdxResult = valleyIdxResult;
        }

        public void copyTo(AtrialDetectDetailData data) {
            data.setStudyId(terminalId);
            data.setSqiAf(sqiAf);
            data.setPulseWave(pulseWave);
            data.setHeartRate(heartRate);
            data.setValleyIdxResult(valleyIdxResult);
            data.setPeakIdxResult(peakIdxResult);
            data.setDisturb(disturbData);
        }
    }
}
