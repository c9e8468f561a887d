/*
 * Builds the drawing data for a quick arrhythmia measurement and fetches its detail record.
 * getDetectDetailData reads the detail from the local Room database when the network is
 * unavailable; otherwise it dispatches a HealthyDetailTask that fills a new detail object.
 * getDrawData copies the summary fields of a stored record into an AtrialDetectDrawBean, then
 * calls getDetectDetailData to add the waveform lists, which are parsed from JSON strings.
 * getDrawDataFromNet does the same copy but fetches the detail itself through an encrypted HTTP
 * request.
 */
package com.hihonor.heartstudy.presenter.atrialdetect;

import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.AtrialDetectHttpData;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HealthyDetailTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HealthyDetailTask.DetailReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import health.sync.manager.DataManager;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import app.util2.JsonUtils;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 心律失常快速测量获取详情数据
 */
public class AtrialDetectDataHelper {
    public static final String TAG = "AtrialDetectDataHelper";

    /**
     * 获取心律失常快速测量数据详情页
     * @param studyId studyId
     * @param callback callback
     */
    public void getDetectDetailData(String studyId, Consumer<AtrialDetectDetailData> callback) {
        // Network availability alone decides the source: local database when offline, cloud task
        // when online.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())){
            // The DAO query runs on the io scheduler and delivers on the main thread, so the
            // callback and the toast run on the UI thread.
            HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDrawDataDao().getDetailData(studyId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.functions.Consumer<List<AtrialDetectDetailData>>() {
                        @Override
                        public void accept(List<AtrialDetectDetailData> atrialDetectDetailData) {
                            // When several rows share the studyId, only the first is used; an
                            // empty list shows a load-failure toast and passes null.
                            if (!CommonUtil.isEmptyList(atrialDetectDetailData)) {
                                callback.accept(atrialDetectDetailData.get(0));
                            } else {
                                UiUtils.showToast(BaseApplication.getAppContext().getString(R.string.heart_load_data_fail));
                                callback.accept(null);
                            }
                        }
                    }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A query error is handled like an empty result: the same toast, then
                            // null.
                            UiUtils.showToast(BaseApplication.getAppContext().getString(R.string.heart_load_data_fail));
                            callback.accept(null);
                        }
                    });
        } else {
            HealthyDetailTask healthyDetailTask = new HealthyDetailTask();
            // The detail starts with only its studyId set and is handed to the task as its result
            // holder; on success the callback passes this same instance, so it depends on the task
            // filling it in place.
            AtrialDetectDetailData detail = new AtrialDetectDetailData();
            detail.setStudyId(studyId);
            healthyDetailTask.setResult(detail);
            // Unlike the offline branch, a failure here shows no toast and only passes null.
            healthyDetailTask.setCallback(isSuccess -> {
                Logger2.info(TAG, "isSuccess = " + isSuccess);
                if (isSuccess) {
                    callback.accept(detail);
                } else {
                    callback.accept(null);
                }
            });
            // The callback is attached before dispatch so the task can report its outcome.
            DataManager.getInstance().dispatchTask(1, healthyDetailTask);
        }
    }

    /**
     * 获取心律失常快速测量绘图页
     * @param data AtrialDetectData
     * @param respCallback callback
     */
    public void getDrawData(AtrialDetectData data, Consumer<AtrialDetectDrawBean> respCallback) {
        // The summary fields are copied before the detail lookup, so the bean delivered always
        // carries min, max and mean heart rate, the AF flag, save time, premature-beat flag and
        // copy index, even when the detail cannot be loaded.
        AtrialDetectDrawBean bean = new AtrialDetectDrawBean();
        HeartRateRstIntS rstIntS = new HeartRateRstIntS();
        rstIntS.setMinHr(data.getMinHearRate());
        rstIntS.setMaxHr(data.getMaxHeartRate());
        rstIntS.setMeanHr(data.getAverageHeartRate());
        bean.setHeartRateRstIntS(rstIntS);
        bean.setAfibFlag(data.getPredictResult());
        bean.setSavetime(data.getTimeStamp());
        bean.setIsPremBeat(data.getIsPremBeat());
        bean.setCopyIndex(data.getCopyIndex());
        // The record's id serves as the studyId key for the detail lookup.
        getDetectDetailData(data.getId(), new Consumer<AtrialDetectDetailData>() {
            @Override
            public void accept(AtrialDetectDetailData healthyDetailData) {
                // With a null detail the five list fields stay unset, but the bean is still
                // delivered.
                if (healthyDetailData != null) {
                    // Each detail field holds a JSON array string; for example "[812,790]" in
                    // heartRate becomes the RR list [812, 790]. The pulse wave is parsed as
                    // floats, and disturb becomes sqiOthers.
                    bean.setRriData(JsonUtils.fromJson(healthyDetailData.getHeartRate(),
                            new TypeToken<List<Integer>>() { }.getType()));
                    bean.setValleyIdxResult(JsonUtils.fromJson(healthyDetailData.getValleyIdxResult(),
                            new TypeToken<List<Integer>>() { }.getType()));
                    bean.setGsFiltResult(JsonUtils.fromJson(healthyDetailData.getPulseWave(),
                            new TypeToken<List<Float>>() { }.getType()));
                    bean.setSqiOthers(JsonUtils.fromJson(healthyDetailData.getDisturb(),
                            new TypeToken<List<Integer>>() { }.getType()));
                    bean.setPeakIdxResult(JsonUtils.fromJson(healthyDetailData.getPeakIdxResult(),
                            new TypeToken<List<Integer>>() { }.getType()));
                }
                // Reached on both the null and the non-null path, so respCallback gets a bean
                // whatever the lookup returned.
                respCallback.accept(bean);
            }
        });
    }

    /**
     * 获取心律失常快速测量绘图页
     * @param data AtrialDetectHttpData
     * @param userId String
     * @param callback 回调
     */
    public void getDrawDataFromNet(AtrialDetectHttpData data, String userId,
        Consumer<AtrialDetectDrawBean> callback) {
        // Same summary copy as getDrawData, taken from the HTTP bean instead of the stored record.
        AtrialDetectDrawBean atrialDetectDrawBean = new AtrialDetectDrawBean();
        HeartRateRstIntS rstIntS = new HeartRateRstIntS();
        rstIntS.setMinHr(data.getMinHearRate());
        rstIntS.setMaxHr(data.getMaxHeartRate());
        rstIntS.setMeanHr(data.getAverageHeartRate());
        atrialDetectDrawBean.setHeartRateRstIntS(rstIntS);
        atrialDetectDrawBean.setAfibFlag(data.getPredictResult());
        atrialDetectDrawBean.setSavetime(data.getTimeStamp());
        atrialDetectDrawBean.setIsPremBeat(data.getIsPremBeat());
        atrialDetectDrawBean.setCopyIndex(data.getCopyIndex());
        // This empty detail is the copy target; if the response is not usable it stays empty and
        // the lists are parsed from unset fields.
        AtrialDetectDetailData detailData = new AtrialDetectDetailData();
        // The request names the measurement by terminalId and the owner by userId; isConcern is
        // always sent as 1.
        Map<String, Object> param = new HashMap<>();
        param.put("terminalId", data.getTerminalId());
        param.put("isConcern", 1);
        param.put("userId", userId);
        // The last argument gives the type that the response body is deserialized into as
        // DetailReturn.
        HttpService.encryptRequest("measurementEffects/v1/queryMeasurementEffectsDetail", param,
                new HttpCallback<DetailReturn>() {
                    @Override
                    public void onCallback(boolean updating, int responseCode, DetailReturn msg) {
                        // The response is copied only when updating is true and the message is
                        // non-null; responseCode is not checked. In every case the parsing below
                        // still runs and the bean is delivered.
                        if (updating && msg != null) {
                            msg.copyTo(detailData);
                        }
                        List<Integer> rriData = JsonUtils.fromJson(detailData.getHeartRate(),
                             new TypeToken<List<Integer>>() { }.getType());
                        atrialDetectDrawBean.setRriData(rriData);
                        List<Integer> valleyIdxResult = JsonUtils.fromJson(detailData.getValleyIdxResult(),
                            new TypeToken<List<Integer>>() { }.getType());

                        atrialDetectDrawBean.setValleyIdxResult(valleyIdxResult);
                        List<Float> gsFiltResult = JsonUtils.fromJson(detailData.getPulseWave(),
                             new TypeToken<List<Float>>() { }.getType());
                        atrialDetectDrawBean.setGsFiltResult(gsFiltResult);
                        List<Integer> sqiOthers = JsonUtils.fromJson(detailData.getDisturb(),
                            new TypeToken<List<Integer>>() { }.getType());
                        atrialDetectDrawBean.setSqiOthers(sqiOthers);
                        List<Integer> peakIdxResult = JsonUtils.fromJson(detailData.getPeakIdxResult(),
                            new TypeToken<List<Integer>>() { }.getType());
                        atrialDetectDrawBean.setPeakIdxResult(peakIdxResult);
                        // Unlike getDrawData, a null callback is tolerated here.
                        if (callback != null) {
                            callback.accept(atrialDetectDrawBean);
                        }
                    }
                }, new TypeToken<DetailReturn>() { }.getType());
    }
}
