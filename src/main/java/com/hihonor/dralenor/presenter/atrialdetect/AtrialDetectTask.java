/*
 * Runs one atrial fibrillation detection session on a worker thread. It takes packets of PPG and
 * accelerometer readings from a blocking queue and packs each into the native algorithm's input
 * buffer. It then drives AtrialJni through a signal-quality pre-check, per-packet processing and a
 * final AF and premature-beat analysis. Progress and outcomes reach the UI through
 * InDetectCallback as integer result codes, and the final record is built only after the
 * wearable's device id arrives. Wear-status changes come in through MonitorListener; cancel,
 * called from another thread, sets isStopThread, which the loop checks after each queue read.
 */
package com.hihonor.dralenor.presenter.atrialdetect;
import com.hihonor.heartstudy.presenter.atrialdetect.AtrialDetectModelImpl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.bean.home.ParseParam;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AccSignalS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgPipoBufferInS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PpgDataBufferS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PreJudgeResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorListener;
import com.hihonor.heartstudykit.notify.AccData;
import com.hihonor.heartstudykit.notify.AtrialData;
import com.hihonor.heartstudykit.notify.AtrialSingleData;

import dralenor.util.CommonUtil;
import dralenor.util.HeartResultHelper;
import dralenor.util.AtrialDetectHelper;
import app.util2.DateUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The processing class of related detection algorithms
 */
public class AtrialDetectTask implements Runnable, MonitorListener {
    public static final String TAG = "AtrialDetectTask_jsonContent";
    /**
     * Queue filled by a producer elsewhere; each element is one batch, and only batches with
     * exactly four AtrialSingleData entries are processed.
     */
    public final LinkedBlockingQueue<AtrialData> blockingDeque;
    public final InDetectCallback iDetectCallback;
    public AtrialDetectModelImpl atrialDetectModel;
    /**
     * False until the native quality pre-check passes; while it is false, each packet goes to
     * preJudge instead of processAlgData.
     */
    public boolean isPreJudge;
    public boolean isStopThread = false;
    public DetectTaskCallback taskCallback;
    public String jsonStr;
    /**
     * Set true only once a complete result has been assembled; from then on onChanged no longer
     * reports result 7.
     */
    public boolean detectSuccess;
    /**
     * Filtered PPG samples gathered from every processed packet of the session. The list is
     * cleared only by cancel or when it is rebuilt for display at the end, so it grows for the
     * whole detection.
     */
    public List<Float> gsFiltResult = new ArrayList<>();

    /**
     * Per-packet scratch lists, cleared at the start of getAlgPipoBufferInS and refilled by
     * dealData.
     */
    public final List<AccData> accList = new ArrayList<>();

    public final List<Integer> ppgList = new ArrayList<>();
    /**
     * Marks that dealData has already set the buffer's time window from the first timestamped
     * entry; it is reset after each packet.
     */
    public boolean isGetFirstPpg = false;

    /**
     * AtrialDetectTask
     *
     * @param deque               dataDeque
     * @param iDetectCallback     iDetectCallback
     * @param atrialDetectModel   atrialDetectModel
     **/
    public AtrialDetectTask(LinkedBlockingQueue<AtrialData> deque, InDetectCallback iDetectCallback,
        AtrialDetectModelImpl atrialDetectModel) {
        this.blockingDeque = deque;
        this.iDetectCallback = iDetectCallback;
        this.atrialDetectModel = atrialDetectModel;
    }

    /**
     * Each callback wrapper does nothing when no InDetectCallback was supplied.
     */
    private void callbackNotifyData(AtrialData data) {
        if (iDetectCallback != null) {
            iDetectCallback.onDataChange(data);
        }
    }

    private void callbackShowDetectQuality(int quality) {
        if (iDetectCallback != null) {
            iDetectCallback.showDetectQuality(quality);
        }
    }

    private void callbackShowResult(int result) {
        if (iDetectCallback != null) {
            iDetectCallback.onResult(result, null, null, null);
        }
    }

    /**
     * Fills in missing accelerometer lists in place. The first pass records, for each entry whose
     * list is null, the index that CommonUtil.findNearestInvalidIndex returns from the isInvalid
     * marks. The second pass copies that entry's list, falling back to entry 0 when the index is
     * negative. The indices come from isInvalid rather than the lists, so filling entries in the
     * second pass does not change which index each entry was given.
     */
    private void dealAcc(List<AtrialSingleData> atrialDataList, int[] isInvalid) {
        CommonUtil.logAtrialDetectError("acclist is null");
        Map<Integer, Integer> accClosest = new HashMap<>();
        for (int i = 0; i < atrialDataList.size(); i++) {
            if (atrialDataList.get(i).getAccList() == null) {
                int nearestValidIndex = CommonUtil.findNearestInvalidIndex(isInvalid, i);
                accClosest.put(i, nearestValidIndex);
            }
        }

        // 再次遍历，使用最近的非空元素填充当前位置的ACC数据
        for (int i = 0; i < atrialDataList.size(); i++) {
            if (atrialDataList.get(i).getAccList() == null) {
                int closestIndex = accClosest.get(i);
                if (closestIndex < 0) {
                    // 没有找到有效的非空元素时，使用第0个元素的ACC数据
                    closestIndex = 0;
                }
                AtrialSingleData s = atrialDataList.get(closestIndex);
                atrialDataList.get(i).setAccList(s.getAccList());
            }
        }
    }

    /**
     * Flattens the four entries into one AlgPipoBufferInS. Every entry contributes its
     * accelerometer samples, but only entries with a non-zero timestamp contribute PPG samples.
     * Accelerometer axes are narrowed to short, and both lengths are cast to char, a 16-bit
     * unsigned value.
     */
    private AlgPipoBufferInS dealData(List<AtrialSingleData> atrialDataList) {
        AlgPipoBufferInS algPipoBufferInS = new AlgPipoBufferInS();
        for (int i = 0; i < atrialDataList.size(); i++) {
            accList.addAll(atrialDataList.get(i).getAccList());
            if (atrialDataList.get(i).getTimestamp() != 0L) {
                if (!isGetFirstPpg) {
                    // The window is backdated by 100 per earlier entry and spans 400. For example,
                    // if entry 2 is the first with timestamp 10000, start is 9800 and end is
                    // 10200. PPG uses the same window.
                    algPipoBufferInS.setAccStartTime(
                        atrialDataList.get(i).getTimestamp() - i * 100L);
                    algPipoBufferInS.setAccEndTime(algPipoBufferInS.getAccStartTime() + 400L);
                    algPipoBufferInS.setPpgStartTime(algPipoBufferInS.getAccStartTime());
                    algPipoBufferInS.setPpgEndTime(algPipoBufferInS.getAccEndTime());
                    isGetFirstPpg = true;
                }
                ppgList.addAll(atrialDataList.get(i).getPpgList());
            }
        }

        // Reset so that the next packet computes its own window.
        isGetFirstPpg = false;
        AccSignalS[] accSignalList = new AccSignalS[accList.size()];
        for (int i = 0; i < accList.size(); i++) {
            accSignalList[i] = new AccSignalS(accList.get(i).getAccX().shortValue(),
                accList.get(i).getAccY().shortValue(), accList.get(i).getAccZ().shortValue());
        }
        // Unboxes ppgList into an int array for the native side.
        algPipoBufferInS.setInPpgData(Arrays.stream(ppgList.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray());
        algPipoBufferInS.setInAccData(accSignalList);
        algPipoBufferInS.setPpgDataLen((char) ppgList.size());
        algPipoBufferInS.setAccDataLen((char) accList.size());
        return algPipoBufferInS;
    }

    /**
     * Returns the next packet as algorithm input, or null in these cases: nothing arrives within 5
     * seconds, the wait is interrupted, or the packet is unusable (not exactly four entries, a
     * null entry, or no accelerometer data in any entry). Any null return ends processData's loop.
     */
    @Nullable
    private AlgPipoBufferInS getAlgPipoBufferInS() {
        accList.clear();
        ppgList.clear();
        AtrialData atrialData = null;
        try {
            atrialData = blockingDeque.poll(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (atrialData == null) {
            Logger2.info(TAG, "run: atrialData is null " + isStopThread);
            return null;
        }
        List<AtrialSingleData> atrialDataList = atrialData.getAtrialDataList();
        // Every received packet is forwarded to the UI, including packets rejected just below.
        callbackNotifyData(atrialData);
        if (atrialDataList == null || atrialDataList.size() != 4) {
            CommonUtil.logAtrialDetectError("atrialDataList is null or != 4 >>>>");
            return null;
        }

        // 处理加速度为空的情况
        int[] isInvalid = new int[atrialDataList.size()];
        // -1 marks an entry with accelerometer data and 1 an entry without; dealAcc uses these
        // marks to pick a source.
        Arrays.fill(isInvalid, -1);
        boolean needFillAcc = false;
        int count = 0;
        for (int i = 0; i < atrialDataList.size(); i++) {
            if (atrialDataList.get(i) == null) {
                CommonUtil.logAtrialDetectError("atrialDataList is null");
                return null;
            }
            if (atrialDataList.get(i).getAccList() == null) {
                isInvalid[i] = 1;
                needFillAcc = true;
                count++;
            }
        }
        // With all four lists null there is nothing to copy from, so the packet is dropped.
        if (count == atrialDataList.size()) {
            CommonUtil.logAtrialDetectError("atrialDataList all accList  null");
            return null;
        }
        if (needFillAcc) {
            dealAcc(atrialDataList, isInvalid);
        }
        AlgPipoBufferInS algPipoBufferInS = dealData(atrialDataList);
        return algPipoBufferInS;
    }

    /**
     * Runs the native signal-quality check on one packet and returns whether detection may start.
     * A return of 1 reports result 3 and calls initAlgPara; 2 reports a failure code. Any other
     * value means the check needs more data, so processData calls this again with the next packet.
     */
    private boolean preJudge(AlgPipoBufferInS algPipoBufferInS) {
        PreJudgeResult value = AtrialJni.afibOncePreJudgeSqi(algPipoBufferInS);
        Logger2.info(TAG, "run: value +++++++++++++++++++++: " + value.toString());
        callbackShowDetectQuality(value.getAccState());
        if (value.getReturnValueE() == 2) {
            int errFlag = AtrialJni.getAlgErrorFlag();
            Logger2.info(TAG, "errFlag preJudge 错误码: " + errFlag);
            // Shift binds looser than +, so the code is 4 << (errFlag + 1), with negative flags
            // clamped to 0; errFlag 0 gives 8 and errFlag 2 gives 32.
            callbackShowResult(4 << Math.max(errFlag, 0) + 1);
            return false;
        } else if (value.getReturnValueE() == 1) {
            Logger2.info(TAG, "preJudge: 信号质量检测成功");
            callbackShowResult(3);
            AtrialJni.initAlgPara();
            return true;
        } else {
            Logger2.info(TAG, "preJudge: WAITING...");
            return false;
        }
    }

    /**
     * Reads packets until stopped, until a packet is unusable, or until a final outcome is
     * reported. Before the pre-check passes, each packet only feeds preJudge; after it, each
     * packet goes to processAlgData, whose filtered output accumulates in gsFiltResult. Return
     * code 3 triggers combineRriAfibData, and only when that returns -1 does the full analysis run
     * on all samples gathered so far.
     */
    private void processData() {
        Logger2.info(TAG, "processData: isStopThread = " + isStopThread);
        while (!isStopThread) {
            AlgPipoBufferInS algPipoBufferInS = getAlgPipoBufferInS();
            if (algPipoBufferInS == null) {
                Logger2.warn(TAG, "processData algPipoBufferInS is null");
                processDataNullCallback();
                break;
            }
            // cancel may have been called while poll was waiting; in that case the loop exits
            // without reporting anything.
            if (isStopThread) {
                Logger2.error(TAG, "processData线程 停止检测");
                return;
            }
            // 进行信号质量检测
            if (!isPreJudge) {
                isPreJudge = preJudge(algPipoBufferInS);
                continue;
            }
            // Fresh output holders are created for each packet; only the ones from the packet that
            // returns code 3 are passed on to combineRriAfibData.
            AlgResultS pAlgResult = new AlgResultS();
            PpgDataBufferS ppgDataBufferS = new PpgDataBufferS();
            int retVal = AtrialJni.processAlgData(pAlgResult, ppgDataBufferS, algPipoBufferInS);
            if (ppgDataBufferS.getGsFiltResult() != null) {
                for (int i = 0; i < ppgDataBufferS.getGsFiltResult().length; i++) {
                    gsFiltResult.add(ppgDataBufferS.getGsFiltResult()[i]);
                }
            }
            // Codes 1, 5 and 8 and any unlisted value keep the loop reading; 2, 4, 6, 7 and 9 end
            // detection with result 4.
            switch (retVal) {
                case 1:
                    Logger2.info(TAG, "processData: PRO_RRI_ANALYZE_WAITING");
                    break;
                case 5:
                    Logger2.info(TAG, "processData: PRO_RRI_INIT_SUCCESS");
                    break;
                case 8:
                    Logger2.info(TAG, "processData: PRO_RRI_ALLOCATE_SUCCESS");
                    break;
                case 3: {
                    Logger2.info(TAG, "--------->processAlgData ReturnValueE:" + retVal);
                    Logger2.error(TAG, "processAlgData: pAlgResult------->  " + pAlgResult + " isPreJudge:" + isPreJudge);
                    CommonUtil.logAlgResult(TAG, "pAlgResult: " + JsonUtils.toJson(pAlgResult));
                    if (!isPreJudge) {
                        break;
                    }
                    int afibReturnValue = AtrialJni.combineRriAfibData(pAlgResult, ppgDataBufferS);
                    Logger2.info(TAG, "processAlgData afibReturnValue: " + afibReturnValue);
                    // 房颤算法出错
                    if (afibReturnValue == -3 || afibReturnValue == 2) {
                        // Reports 4 << (errFlag + 1), for example 16 for errFlag 1, and ends
                        // detection.
                        int errFlag = AtrialJni.getAlgErrorFlag();
                        Logger2.info(TAG, "errFlag combineRriAfibData 错误码: " + errFlag);
                        callbackShowResult(4 << errFlag + 1);
                        return;
                    }
                    // -1 means enough data has been combined for the final analysis; any other
                    // value keeps the loop reading packets.
                    if (afibReturnValue == -1) {
                        DrawDataS drawDataS = new DrawDataS();
                        AfibReturn afibReturn = new AfibReturn();
                        PremReturn premReturn = new PremReturn();
                        AfibRriDataS rriDataS = new AfibRriDataS();
                        if (CommonUtil.isEmptyList(gsFiltResult)) {
                            Logger2.info(TAG, "gsFiltResult is null,exit");
                            callbackShowResult(4);
                            return;
                        }
                        // Copies the accumulated samples into a primitive array for the native
                        // call, which fills the four holders.
                        float[] arr = new float[gsFiltResult.size()];
                        for (int i = 0; i < gsFiltResult.size(); i++) {
                            arr[i] = gsFiltResult.get(i);
                        }
                        int resValue =
                            AtrialJni.algAfibPremature(rriDataS, drawDataS, afibReturn, premReturn, arr, arr.length);
                        if (resValue == 0) {
                            int errFlag = AtrialJni.getAlgErrorFlag();
                            callbackShowResult(4 << errFlag + 1);
                            Logger2.warn(TAG, "resValue = 0 and errFlag = " + errFlag);
                            return;
                        }
                        if (!CommonUtil.isEmptyList(gsFiltResult)) {
                            // The display pass runs on negated samples. gsFiltResult is then
                            // rebuilt from that array after getAfibDispAlg returns, so what is
                            // drawn and saved is the negated series as it stands after the call.
                            float[] gsFiltData = new float[gsFiltResult.size()];
                            for (int i = 0; i < gsFiltResult.size(); i++) {
                                gsFiltData[i] = -gsFiltResult.get(i);
                            }
                            AtrialJni.getAfibDispAlg(gsFiltData, rriDataS, gsFiltData.length, 1);
                            gsFiltResult.clear();
                            for (int i = 0; i < gsFiltData.length; i++) {
                                gsFiltResult.add(gsFiltData[i]);
                            }
                        }
                        // If either consistency check fails, detection ends with result 4 and no
                        // record is built.
                        if (AtrialDetectHelper.isHeartRateInconsistent(drawDataS, afibReturn, premReturn)) {
                            callbackShowResult(4);
                            Logger2.warn(TAG, "checkRateFail is fail");
                            return;
                        }
                        if (AtrialDetectHelper.hasInvalidData(rriDataS, gsFiltResult)) {
                            callbackShowResult(4);
                            Logger2.warn(TAG, "checkDetectResultFail is fail");
                            return;
                        }
                        rriDataS.setSavetime(System.currentTimeMillis());
                        // Set before the device id lookup, so a wear-status change after this
                        // point no longer reports result 7.
                        detectSuccess = true;
                        AtrialDetectDrawBean drawBean = new AtrialDetectDrawBean();
                        drawBean.setRriData(CommonUtil.correctRriData(rriDataS));
                        // The corrected RRI data is written back into rriDataS, so the record
                        // built below and jsonStr use the same series.
                        rriDataS.setRriData(drawBean.getRriData());
                        drawBean.setSavetime(System.currentTimeMillis());
                        drawBean.setValleyIdxResult(rriDataS.getValleyIdxResult());
                        drawBean.setGsFiltResult(gsFiltResult);
                        drawBean.setPremRstFlag(premReturn.getPremFlag());
                        drawBean.setSqiOthers(rriDataS.getSqiOthers());
                        drawBean.setPeakIdxResult(rriDataS.getPeakIdxResult());
                        // Mean heart rate from the normal-heart points is passed with drawDataS to
                        // filterAfibPredict. drawDataS's prediction is read only after that call,
                        // for afibFlag, isPremBeat and copyIndex.
                        HeartRateRstIntS heartRateRst =
                            AtrialDetectHelper.computeHeartRateStats(CommonUtil.buildHeartPointBean(drawBean, 1)
                                .getNormalHeart());
                        drawBean.setHeartRateRstIntS(heartRateRst);
                        drawDataS.setHrData(heartRateRst);
                        CommonUtil.filterAfibPredict(drawDataS, heartRateRst.getMeanHr());
                        drawBean.setAfibFlag(drawDataS.getPredictValue());
                        drawBean.setIsPremBeat(drawDataS.getIsPremBeat());
                        int copyIndex = HeartResultHelper.randomIndex(drawDataS.getPredictValue());
                        drawBean.setCopyIndex(copyIndex);
                        // Concatenated JSON of the four outputs, which run's finally block appends
                        // to the log file.
                        jsonStr =
                            new StringBuilder(JsonUtils.toJson(rriDataS.toString())).append(JsonUtils.toJson(drawDataS))
                                .append(JsonUtils.toJson(afibReturn))
                                .append(JsonUtils.toJson(premReturn))
                                .toString();
                        // A copy of the model's list taken now, so the callback delivers the
                        // elements present at this moment even if the model's list changes later.
                        List<AtrialData> newList = new ArrayList<>();
                        if (!CommonUtil.isEmptyList(atrialDetectModel.getNewlist())) {
                            newList.addAll(atrialDetectModel.getNewlist());
                        }
                        // The result record needs the device id, so result 5 is delivered only
                        // from this callback; an empty id leaves the session without a reported
                        // result.
                        WearDeviceManager.getInstance().getDeviceId(guid -> {
                            if (TextUtils.isEmpty(guid)) {
                                Logger2.warn(TAG, "deviceId is null or empty");
                                return;
                            }
                            KeyValue<AtrialDetectData, AtrialDetectDetailData> detectRecordData =
                                AtrialDetectHelper.buildDetectRecord(guid, 1,
                                    new ParseParam(rriDataS, drawDataS, afibReturn, premReturn), gsFiltResult,
                                    copyIndex);
                            callbackShowResult(5, drawBean, detectRecordData, newList);
                            Logger2.info(TAG, "输出结果数据 : rriDataS :" + rriDataS);
                            Logger2.info(TAG, "输出结果数据 : drawDataS :" + drawDataS);
                            Logger2.info(TAG, "输出结果数据 : afibReturn :" + afibReturn);
                            Logger2.info(TAG, "输出结果数据 : premReturn :" + premReturn);
                            CommonUtil.logAlgResult(TAG, "rriDataS: " + JsonUtils.toJson(rriDataS));
                            CommonUtil.logAlgResult(TAG, "drawDataS: " + JsonUtils.toJson(drawDataS));
                            CommonUtil.logAlgResult(TAG, "afibReturn: " + JsonUtils.toJson(afibReturn));
                            CommonUtil.logAlgResult(TAG, "premReturn: " + JsonUtils.toJson(premReturn));
                        });
                        // The loop ends right after requesting the id, so run's finally may
                        // execute before the callback reports success.
                        return;
                    } else {
                        Logger2.info(TAG, "processData");
                    }
                    break;
                }
                case 2:
                case 4:
                case 6:
                case 7:
                case 9: {
                    CommonUtil.logAtrialDetectError("TYPE_PROCESS_FAIL retVal: " + retVal);
                    callbackShowResult(4);
                    return;
                }
                default:
            }
        }
    }

    /**
     * Reports result 4 for an aborted queue read only when the stop did not come from cancel.
     */
    private void processDataNullCallback() {
        if (!isStopThread) {
            CommonUtil.logAtrialDetectError("队列为空主动中止检测 processData: algPipoBufferInS == null");
            callbackShowResult(4);
        }
    }

    /**
     * cancel
     * 取消房颤检测任务，线程任务退出循环，线程结束
     *
     **/
    public void cancel() {
        // Once isStopThread is set, the loop exits after its current poll returns, and
        // processDataNullCallback then stays silent. Clearing the queue drops packets that were
        // not yet read.
        isPreJudge = false;
        isStopThread = true;
        gsFiltResult.clear();
        if (blockingDeque != null) {
            blockingDeque.clear();
        }
        WearDeviceManager.getInstance().unregisterUserWearStatus(this);
    }

    public boolean isDetectSuccess() {
        return detectSuccess;
    }

    @Override
    public void onChanged(int errorCode, MonitorItem monitorItem, long value) {
        Logger2.info(TAG, "onChanged: errorCode = " + errorCode + ", value = " + value);
        if (value == 2L) {
            if (!detectSuccess) {
                callbackShowResult(7);
            }
        }
    }

    @Override
    public void run() {
        try {
            // A task cancelled before it starts neither switches the watch on nor detects.
            if (isStopThread) {
                return;
            }
            int errorCode = 0;
            if (taskCallback != null) {
                errorCode = taskCallback.init();
                // Init code 125006 ends the task with result 9 before the wear listener is
                // registered; any other code lets the task continue.
                if (errorCode == 125006) {
                    Logger2.warn(TAG, "run: device errorCode = " + errorCode);
                    detectSuccess = false;
                    callbackShowResult(9);
                    return;
                }
            }
            detectSuccess = false;
            int status = WearDeviceManager.getInstance().getUserWearStatus();
            Logger2.info(TAG, "run: device status = " + status);
            WearDeviceManager.getInstance().registerUserWearStatus(this);
            // Status 2 reports result 7 without detecting; the listener stays registered until
            // cancel.
            if (status == 2) {
                callbackShowResult(7);
            } else {
                // Native setup happens here, before any packet is read: setAlgPara receives 25,
                // and the accelerometer check init receives 0.
                isPreJudge = false;
                AtrialJni.setAlgPara(25);
                int initValue = AtrialJni.onceCheckAccDataInit(0);
                Logger2.info(TAG, "初始化函数:  setAlgPara | OnceCheckACCDataInit ------>" + initValue);
                processData();
            }
        } finally {
            // Runs on every exit path, so the log gets a line even when no result was produced.
            // jsonStr is reset so that a rerun does not log the previous session's data.
            CommonUtil.writeLog(DateUtil.currentDateTime() + " -- " + jsonStr, "AlgAfibPrematureParam.txt", true);
            jsonStr = "";
        }
    }

    /**
     * setiDetectCallback
     *
     * @param detectTaskCallback taskCallback
     **/
    public void setiDetectCallback(DetectTaskCallback detectTaskCallback) {
        // Stores the init hook that run calls first; set it before the task starts, or the init
        // step is skipped.
        this.taskCallback = detectTaskCallback;
    }

    /**
     * Full form of result delivery, used for success code 5; it passes the drawing data, the
     * record pair and the packet list.
     */
    private void callbackShowResult(int result, AtrialDetectDrawBean drawBean,
        KeyValue<AtrialDetectData, AtrialDetectDetailData> detectRecordData, List<AtrialData> value) {
        if (iDetectCallback != null) {
            iDetectCallback.onResult(result, drawBean, detectRecordData, value);
        }
    }

    /**
     * The detection task callback
     */
    public interface DetectTaskCallback {
        /**
         * init
         *
         * @return errorCode
         */
        int init();
    }
}
