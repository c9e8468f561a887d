/*
 * Downloads PPG and RRI files from the connected wearable for a time window and filters each PPG
 * record. It then runs the atrial algorithms on each RRI record paired with its filtered PPG, and
 * stores the resulting detection, detail and original data, reporting progress to registered
 * callbacks on the main thread. requestSync posts startSyncTask to the main thread, which starts
 * startDownload on a new thread; that method starts both downloads, whose callbacks add to the
 * shared downloadProgress counter. decodeRriData runs only once both downloads have succeeded. The
 * singleton holds the per-session state shared by these steps: filteredPpgMap, rriResultMap,
 * rriDataList, syncDevice, the sync window and the running flag.
 */
package app.sync.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.btparser.ParserLoader;
import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.AtrialPpg;
import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.bean.home.ParseParam;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartHealthyTask;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialJni;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.heartstudy.view.component.AtrialChartView;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;
import com.hihonor.dralenor.room.AtrialFibRecordTool;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialFibRecord;
import com.hihonor.dralenor.room.bean.AtrialOriginalData;
import com.hihonor.dralenor.room.bean.SyncDevicesDate;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.service.AsyncTask;

import app.cloud.switches.OriginalDataSaveHelper;
import health.sync.manager.DataManager;
import health.sync.task.SyncException;
import app.sync.callback.SyncCallback;
import app.sync.callback.SyncCallbackRegistrar;
import app.apnea.service.ApneaServiceLocator;
import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import dralenor.util.AtrialDetectHelper;
import listener.picker.GenericValueListener;
import app.health.heart.stats.report.ReportHelper;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

//设备数据同步
public class DeviceSyncImpl implements SyncCallbackRegistrar{
    public static final String TAG = "DeviceSyncImpl";
    public static final int SAVE_BATCH_SIZE = 1000;
    //三天的毫秒数
    public static final int THREE_DAYS_MILLIS = 72 * 3600 * 1000;

    /**
     * Number of result-4 entries counted on an inhibited day record at which filterInhibitedRecord
     * clears its inhibition.
     */
    public static final int MIN_RECORD_COUNT = 2;

    /**
     * Used only as a failure weight: a failed download adds twice this (10) to downloadProgress,
     * while a success adds 1. The listener can therefore tell two successes (total 2) apart from
     * any failure (total 11 or 20).
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Progress bands on a 0–100 scale: PPG download covers 0–30, RRI download 30–60 and analysis
     * 60–95. saveData then reports 100.
     */
    public static final int PPG_PROGRESS_SHARE = 30;
    public static final int RRI_PROGRESS_SHARE = 30;
    public static final int ANALYSIS_PROGRESS_SHARE = 35;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Count of RRI records that got through every check in dealRriData, used as the numerator of
     * the analysis progress; reset at the start of each analysis.
     */
    public int processedCount = 0;

    //同步设备数据结构
    public SyncDevicesDate syncDevice;

    //同步设备数据库操作对象
    public SyncDeviceDateDao syncDeviceDao;

    public UserDao userDao;

    /**
     * The PPG and RRI download targets have fixed names in the app's files directory, so each sync
     * overwrites the previous session's files.
     */
    public DeviceSyncImpl(Context context){
        syncDeviceDao = HealthDatabase.getInstance(context).syncDeviceDateDao();
        userDao = HealthDatabase.getInstance(context).userDao();
        ppgFile = new File(context.getFilesDir(), "ppg.ppg");
        rriFile = new File(context.getFilesDir(), "rri.rri");
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public volatile static DeviceSyncImpl instance;
    //是否正在同步
    public boolean running = false;
    /**
     * Listeners for the current session; notifyCallbacks clears the list whenever it ends a
     * session.
     */
    public List<SyncCallback> callbacks = new ArrayList<>();
    /**
     * Filtered PPG samples keyed by the PPG record's start timestamp in seconds, filled by
     * decodePpg and cleared after saveData.
     */
    public HashMap<Integer, List<Float>> filteredPpgMap = new HashMap<>();
    /**
     * RRI algorithm results keyed by the record's save time in milliseconds, filled by parseRri
     * and cleared at the start of each download.
     */
    public HashMap<Long, List<AlgResultS>> rriResultMap = new HashMap<>();
    /**
     * Shared by both download callbacks; addAndGet gives each callback the combined total of both
     * downloads so far.
     */
    public final AtomicInteger downloadProgress = new AtomicInteger();

    /**
     * The context is used only on the first call; later callers get the existing instance whatever
     * context they pass.
     */
    public static DeviceSyncImpl getInstance(Context context){
        if (null == instance){
            synchronized (DeviceSyncImpl.class) {
                if (null == instance){
                    instance = new DeviceSyncImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Subscribes on the calling thread without a scheduler; a failed write is only logged, so the
     * caller never learns about it.
     */
    private void subscribeSaveTask(Completable completable){
        completable.subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Logger2.info(TAG, "device save sync done");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.info(TAG, "device save sync error");
            }

            @Override
            public void onStart() {
                Logger2.info(TAG, "device save sync start");
            }
        });
    }

    /**
     * Persists the sync time that startDownload set in memory. Because it runs only after a
     * successful decode, a failed session leaves the stored sync time unchanged and the next run
     * downloads the same window again.
     */
    private void updateDeviceSync(){
        Logger2.info(TAG, "updateSync: ");
        subscribeSaveTask(syncDeviceDao.updateDeviceSync(syncDevice.getDeviceId(), syncDevice.getSyncTime()));
    }


    /**
     * 保存房颤检测数据
     */
    private void saveData(List<KeyValue<AtrialDetectData, AtrialDetectDetailData>> sleepBands) {
        // An empty result still reports the sync window with a count of 0, but sends no 100%
        // progress.
        if (null == sleepBands || sleepBands.size() == 0) {
            ReportHelper.reportSyncResult(syncStartTime, syncEndTime, 0);
            return;
        }
        ReportHelper.reportSyncResult(syncStartTime, syncEndTime, sleepBands.size());
        Logger2.info(TAG, "saveData: size = " + sleepBands.size());
        // saveAtrialRecords must run before filteredPpgMap is cleared, because addOriginalData
        // reads the filtered PPG for every entry.
        saveAtrialRecords(sleepBands);
        notifyCallbacks(0, 100);
        filteredPpgMap.clear();
    }

    /**
     * Builds the detection and detail arrays index-aligned with the input. Entries with predict
     * result 4 are checked against the per-day fib record and may be replaced by empty objects.
     * All entries, skipped or not, get an original-data row. A log of decisions is built alongside
     * and written out by uploadAtrialData.
     */
    private void saveAtrialRecords(List<KeyValue<AtrialDetectData, AtrialDetectDetailData>> sleepBands) {
        AtrialDetectData[] dataList = new AtrialDetectData[sleepBands.size()];
        AtrialDetectDetailData[] detailList = new AtrialDetectDetailData[sleepBands.size()];

        boolean lastDiff = false;
        AtrialFibRecordTool dbFibRecordTool = new AtrialFibRecordTool();
        AtrialFibRecord dbFibRecord = null;
        long dbFibRecordTime = 0L;
        StringBuilder originFileLogContentBuilder = new StringBuilder();
        ArrayList<AtrialOriginalData> originalDataList = new ArrayList<>();
         for (int i = 0; i < sleepBands.size(); i++) {
            KeyValue<AtrialDetectData, AtrialDetectDetailData> value = sleepBands.get(i);
            long time = value.getKey().getTimeStamp();
            // The original data is captured before the skip decision, so suppressed entries still
            // keep their raw PPG and RRI.
            addOriginalData(originalDataList, value, time, (int) (time / 1000));
            boolean needSkip = false;
            // lastDiff records whether the previous entry in the list also had result 4.
            // filterInhibitedRecord uses it to detect two consecutive hits.
            if (value.getKey().getPredictResult() == 4) {
                // dbFibRecordTime holds the end of the day of the cached record. A later timestamp
                // loads or creates that day's record and resets lastDiff, so a run of consecutive
                // hits never spans two days. This assumes the input is sorted by time.
                if (time > dbFibRecordTime) {
                    dbFibRecordTime = DateUtils2.getDayEnd(time).getTimeInMillis();
                    dbFibRecord = dbFibRecordTool.getAtrialFibRecord(time);
                    if (null == dbFibRecord) {
                        dbFibRecord = dbFibRecordTool.createAndInsert(time);
                    }

                    originFileLogContentBuilder.append(System.lineSeparator()).append(TAG).append("-------- day time: ").append(DateUtils2.formatIsoDateTime(time)).append("--------");
                    originFileLogContentBuilder.append(System.lineSeparator()).append(" dbFibRecord isInhibition:").append(dbFibRecord.isInhibition()).append(" count : ").append(dbFibRecord.getCount());
                    lastDiff = false;
                }
                // Covers the case where the entry's time is not after the cached day end yet no
                // record has been loaded, for example a timestamp of 0 on the first entry.
                if (null == dbFibRecord) {
                    dbFibRecord = dbFibRecordTool.createAndInsert(time);
                }
                needSkip = filterInhibitedRecord(dbFibRecordTool, time, dbFibRecord, lastDiff, originFileLogContentBuilder);
                if (needSkip) {
                    // Empty placeholders keep the arrays the same length and aligned with
                    // sleepBands instead of dropping the slot.
                    dataList[i] = new AtrialDetectData();
                    detailList[i] = new AtrialDetectDetailData();
                    originFileLogContentBuilder.append(System.lineSeparator()).append(" ").append("---- Skip AF data：").append(DateUtils2.formatIsoDateTime(time));
                } else {
                    originFileLogContentBuilder.append(System.lineSeparator()).append(" ").append("---- Incoming AF data：").append(DateUtils2.formatIsoDateTime(time));
                    dataList[i] = value.getKey();
                    detailList[i] = value.getValue();
                }
                lastDiff = true;
            } else {
                // Other results pass through unchanged and break any run of consecutive result-4
                // entries.
                dataList[i] = value.getKey();
                detailList[i] = value.getValue();
                lastDiff = false;
            }
        }
        uploadAtrialData(dataList, detailList, originFileLogContentBuilder, originalDataList);
    }

    /**
     * 筛除抑制状态的数据
     * @param time 数据存储时间
     * @param lastDiff 上一条数据是否为房颤数据
     */
    private boolean filterInhibitedRecord(AtrialFibRecordTool atrialFibRecordTool, long time, AtrialFibRecord atrialFibRecord, boolean lastDiff, StringBuilder originFileLogContentBuilder) {
        // Returns true when the entry must be dropped. Only inhibited records with a count below
        // MIN_RECORD_COUNT can drop entries; a record with count 2 or more is kept even while
        // still inhibited.
        if (!atrialFibRecord.isInhibition()) return false;
        // Example for an inhibited record at count 0: the first hit raises the count to 1, is
        // saved and dropped. The next hit raises it to 2 and lifts the inhibition. That hit is
        // kept only if the entry just before it was also a hit; otherwise it is dropped, and later
        // hits pass because the record is no longer inhibited.
        if (atrialFibRecord.getCount() < MIN_RECORD_COUNT) { //达到最大记录时，释放抑制位
            int overCount = atrialFibRecord.getCount() + 1;
            atrialFibRecord.setCount(overCount);
            // The in-memory record is updated as well as the database, so later entries of the
            // same day in this loop see the released state.
            if (overCount == MIN_RECORD_COUNT) {
                originFileLogContentBuilder.append(System.lineSeparator()).append("filterFibRecord overCount = 2");
                atrialFibRecord.setInhibition(false);
                atrialFibRecordTool.updateFibRecord(overCount, false, time);
                if (lastDiff) {
                    originFileLogContentBuilder.append(System.lineSeparator()).append(" Two consecutive atrial fibrillation, and the second warehousing：");
                    return false;
                }
            } else if (overCount == 1) {
                originFileLogContentBuilder.append(System.lineSeparator()).append("filterFibRecord overCount = 1");
                atrialFibRecordTool.updateFibRecord(overCount, time);
            } else {
                Logger2.info(TAG,"filterFibRecord else");
            }
            return true;
        }
        return false;
    }

    /**
     * Detection and detail saves are separate calls, so a SyncException thrown while saving the
     * detection data does not stop the details from being saved. Both are skipped if the locator
     * has no atrial sync service. Original data and the log file are written in all cases.
     */
    private void uploadAtrialData(AtrialDetectData[] dataList, AtrialDetectDetailData[] detailList, StringBuilder originFileLogContentBuilder,
        List<AtrialOriginalData> originalDataList) {
        ApneaServiceLocator.getInstance().getAtrialDetectSync().ifPresent(atrialDetectSync -> {
            try {
                //房颤检测主数据
                atrialDetectSync.saveDetectData(dataList);
            } catch (SyncException syncException) {
                Logger2.info(TAG,"sync exception :" + syncException.getMessage());
            }
        });

        //房颤检测详细数据
        ApneaServiceLocator.getInstance().getAtrialDetectSync().ifPresent(atrialDetectSync -> atrialDetectSync.saveDetectDetails(detailList));
        OriginalDataSaveHelper.getInstance().saveAtrialOriginDataList(originalDataList);
        CommonUtil.logRriFile(originFileLogContentBuilder.toString(), true);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void registerCallback(SyncCallback callback) {
        // Uses contains, so registering the same listener twice delivers each notification once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void requestSync(SyncCallback callback) {
        Logger2.info(TAG, " startSync ");
        // Posting to the main thread puts the callbacks list and the running flag under the same
        // thread as notifyCallbacks, which also changes them there.
        AndroidSchedulers.mainThread().scheduleDirect(() -> startSyncTask(callback));
    }

    private void startSyncTask(SyncCallback callback) {
        Logger2.info(TAG, "start isRunning = " + running);
        // The cloud sync is dispatched on every request, even when a device sync is already
        // running and the request returns early.
        startCloudSync();
        // The callback is added before the running check, so a caller arriving mid-session
        // receives that session's remaining progress and final status.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (running) {
            return;
        }
        // Set before the new thread starts, so a second request posted meanwhile sees the session
        // as running.
        running = true;
        //在新线程中开始下载设备数据
        Schedulers.newThread().scheduleDirect(this::startDownload);
    }

    private void startCloudSync() {
        Logger2.info(TAG, "startCloudSync: ");
        DataManager.getInstance().dispatchTaskType(0, HeartHealthyTask.class);
        Logger2.info(TAG, "startCloudSync: end");
    }

    /**
     * Only flags the session as stopped and cancels the two transfers. Callbacks are not notified
     * and not cleared here.
     */
    public void cancelSync() {
        running = false;
        CommonUtil.logRriFile("开始取消任务 isRunning:" + running, false);
        if (ppgTask != null) {
            ppgTask.cancel();
            CommonUtil.logRriFile("开始取消ppgAsyncTask任务", false);
        }
        if (rriTask != null) {
            rriTask.cancel();
            CommonUtil.logRriFile("开始取消deviceRriAsyncTask任务", false);
        }
    }

    public void startDownload() {
        // Cleared before parsing so stale results from a previous session cannot be matched
        // against this session's records.
        rriResultMap.clear();
        Logger2.info(TAG, "download start");
        // If the id is empty, the session ends with status -1 inside the connection callback.
        String deviceId = KvStore.getStringOr("connected_device_id", null);
        WearDeviceManager.getInstance().isAllConnect(isConnect -> {
            if (!TextUtils.isEmpty(deviceId)) {
                long startTime, endTime;
                endTime = System.currentTimeMillis();
                syncDevice = syncDeviceDao.getSyncDevice(deviceId);
                User user = userDao.queryUser();
                long userCreateTime = 0;
                if (user != null) {
                    userCreateTime = user.getCreateTimeL();
                }
                if (syncDevice == null) {
                    //没有从设备数据库查询到该设备
                    notifyCallbacks(-1, 100);
                    ReportHelper.reportDownloadStatus(1);
                    return;
                } else {
                    // A sync time of 0 means the device has never synced, so the window starts
                    // three days before now; otherwise it resumes from the last stored sync end.
                    if (syncDevice.getSyncTime() == 0) {
                        startTime = endTime - THREE_DAYS_MILLIS;
                    } else {
                        startTime = syncDevice.getSyncTime();
                    }
                }

                // The start is moved up to the user's creation time so data recorded before the
                // user existed is never fetched.
                if (userCreateTime > startTime) {
                    startTime = userCreateTime;
                }
                CommonUtil.logRriFile("download: startTime = " + startTime, false);
                // Set in memory only; updateDeviceSync writes it after a successful decode.
                syncDevice.setSyncTime(endTime);
                syncStartTime = startTime;
                syncEndTime = endTime;

                KvStore.putString("cur_connected_device_id", deviceId);
                // Device transfers take times in seconds, so the millisecond values are divided by
                // 1000 and cast to int.
                downloadHeartData((int) (startTime / 1000), (int) (endTime / 1000));
            } else {
                notifyCallbacks(-1, 100);
                ReportHelper.reportDownloadStatus(1);
            }
        });
    }


    /**
     * Returns the live list stored in filteredPpgMap when one exists, so callers that change it
     * change the map's entry. A missing or empty entry is logged and replaced by a fresh empty
     * list that is not stored.
     */
    private List<Float> getFilteredPpg(int time, long timestamp) {
        List<Float> floats = filteredPpgMap.get(time);
        if (CommonUtil.isEmptyList(floats)) {
            Logger2.info(TAG, " gsFiltResult null" + timestamp);
            CommonUtil.logDetectRatePulse("数据同步滤波为空 gsFiltResult null " + timestamp, false);
            floats = new ArrayList<>();
        }
        return floats;
    }

    /**
     * Replaced by the list parseRri returns when the RRI download completes.
     */
    public List<AfibRriDataS> rriDataList = new ArrayList<>();

    //本次同步的时间范围
    public long syncStartTime;
    public long syncEndTime;


    /**
     * 计算数据
     *
     * @param alsdData rri数据
     */
    private void dealRriData(List<AfibRriDataS> alsdData,List<KeyValue<AtrialDetectData, AtrialDetectDetailData>> dataList) {
        // Appends one detection record to dataList for each RRI record that has filtered PPG,
        // passes both native algorithm calls and passes the helper consistency checks. Any record
        // that fails a step is skipped without affecting the others.
        if (CommonUtil.isEmptyList(alsdData)) {
            return;
        }
        int dataCount = alsdData.size();
        CommonUtil.logSyncTime(TAG + " dealData start");
        CommonUtil.logRriFile("本次共同步rri数据条数： " + dataCount, false);
        processedCount = 0;
        //1、循环rri数据，加载每条数据的PPG数据, rri算法计算后放入dataList
        long startTime;
        long endTime;
        startTime = System.currentTimeMillis();
        for (AfibRriDataS afibRriDataS : alsdData) {
            endTime = System.currentTimeMillis();
            // The RRI save time is in milliseconds while PPG keys are in seconds; dividing aligns
            // them, for example 1700000000500 ms looks up key 1700000000.
            int index = (int)(afibRriDataS.getSavetime() / 1000);
            long timestamp = afibRriDataS.getSavetime();
            List<Float> gsFiltResult = getFilteredPpg(index, timestamp);
            if (CommonUtil.isEmptyList(gsFiltResult)) {
                continue;
            }

            //数据格式转换
            float[] gsOut = new float[gsFiltResult.size()];
            // The premature-beat algorithm receives the sign-inverted PPG; applyDispAlgorithm
            // below uses the non-inverted samples.
            for (int i = 0; i < gsFiltResult.size(); i++) {
                gsOut[i] = -gsFiltResult.get(i);
            }
            startTime = System.currentTimeMillis() - endTime + startTime;
            Logger2.info(TAG, "decode time-consuming statistics recycleAlgAfibPremature startTime = "+System.currentTimeMillis());
            AfibReturn afibReturn = new AfibReturn();
            PremReturn premReturn = new PremReturn();
            DrawDataS drawDataS = new DrawDataS();
            int ret = AtrialJni.recycleAlgAfibPremature(afibRriDataS,
                    drawDataS,
                    afibReturn,
                    premReturn,
                    gsOut,
                    gsFiltResult.size());
            Logger2.info(TAG, "decode time-consuming statistics recycleAlgAfibPremature endTime = "+System.currentTimeMillis());
            // A return of 0 means the native analysis failed; only its error flag is logged and
            // the record is skipped.
            if (ret == 0) {
                CommonUtil.logDetectRatePulse("dealData getAlgErrorFlag() ==   " + AtrialJni.getAlgErrorFlag(), false);
                continue;
            }
            // This changes the list held in filteredPpgMap in place, so the original data saved
            // later holds these processed samples rather than the filter output.
            List<Float> rriList = applyDispAlgorithm(afibRriDataS, gsFiltResult);
            if (afibRriDataS.getValleyNum() == 0 || CommonUtil.isEmptyList(rriList)) {
                CommonUtil.logDetectRatePulse("valleyNum() = " + afibRriDataS.getValleyNum() + " " + afibRriDataS.getSavetime(), false);
                continue;
            }
            if (AtrialDetectHelper.isHeartRateInconsistent(drawDataS, afibReturn, premReturn) ||
                    AtrialDetectHelper.hasInvalidData(afibRriDataS, rriList)) {
                continue;
            }
            // buildHeartPoint also writes the corrected RRI list back into afibRriDataS before the
            // record is built.
            HeartPointBean heartPointBean = buildHeartPoint(afibRriDataS);
            List<AtrialChartView.ChartPoint> hrData = heartPointBean.getNormalHeart();
            // 重新计算hrData
            drawDataS.setHrData(AtrialDetectHelper.computeHeartRateStats(hrData));
            ParseParam params = new ParseParam(afibRriDataS, drawDataS, afibReturn, premReturn);
            KeyValue<AtrialDetectData, AtrialDetectDetailData> data = AtrialDetectHelper.buildDetectRecord(syncDevice.getDeviceId(),0,params,rriList, 0);
            // Records the helper reports as empty are left out, but they still count toward
            // progress.
            if (!data.isEmpty()) {
                dataList.add(data);
            }
            processedCount++;
            // Example: with 4 RRI records, the first accepted one reports 60 + 35 / 4 = 68 after
            // integer division; skipped records do not advance it, so the final value can stay
            // below 95.
            notifyCallbacks(0, 60 + (processedCount * ANALYSIS_PROGRESS_SHARE) / dataCount);
        }
        Logger2.info(TAG, "decode time-consuming statistics analytical data endTime = "+startTime);
        CommonUtil.logSyncTime(TAG + " dealData end");
    }

    /**
     * Copies the RRI, valley, peak and SQI lists into a draw bean and builds heart points from it.
     * The corrected RRI list replaces the record's own list, so the caller's afibRriDataS is
     * changed too.
     */
    @NotNull
    private HeartPointBean buildHeartPoint(AfibRriDataS afibRriDataS) {
        AtrialDetectDrawBean atrialDetectDrawBean = new AtrialDetectDrawBean();
        List<Integer> rriData = CommonUtil.correctRriData(afibRriDataS);
        afibRriDataS.setRriData(rriData);

        atrialDetectDrawBean.setRriData(afibRriDataS.getRriData());
        List<Integer> valleyIdx = afibRriDataS.getValleyIdxResult();
        atrialDetectDrawBean.setValleyIdxResult(valleyIdx);
        List<Integer> sqiResultL = afibRriDataS.getSqiOthers();
        atrialDetectDrawBean.setSqiOthers(sqiResultL);
        atrialDetectDrawBean.setPeakIdxResult(afibRriDataS.getPeakIdxResult());
        HeartPointBean heartPointBean = CommonUtil.buildHeartPointBean(atrialDetectDrawBean, 0);
        return heartPointBean;
    }

    /**
     * Copies the samples into an array, lets the native display algorithm process them, then
     * refills the same list from the array. The returned list is the argument itself, not a new
     * list.
     */
    @Nullable
    private List<Float> applyDispAlgorithm(AfibRriDataS afibRriDataS, List<Float> gsFiltResult) {
        float[] gsOut = new float[gsFiltResult.size()];
        for (int i = 0; i < gsFiltResult.size(); i++) {
            gsOut[i] = gsFiltResult.get(i);
        }
        AtrialJni.getAfibDispAlg(gsOut, afibRriDataS, gsFiltResult.size(), 0);
        // Clearing and refilling keeps the same list object, so references held elsewhere, such as
        // the filteredPpgMap entry, see the new values.
        gsFiltResult.clear();
        for (int i = 0; i < gsOut.length; i++) {
            gsFiltResult.add(gsOut[i]);
        }
        return gsFiltResult;
    }

    /**
     * Runs once both downloads have succeeded and ends the session in every path. With no RRI data
     * it ends with status -2 and leaves the stored sync time unchanged.
     */
    private void decodeRriData() {
        Logger2.info(TAG, "decode: ");
        ArrayList<KeyValue<AtrialDetectData, AtrialDetectDetailData>> dataList = new ArrayList<>();
        if (CommonUtil.isEmptyList(rriDataList)) {
            notifyCallbacks(-2, 100);
            Logger2.info(TAG, "decode: afibRriDataS == null");
            startCloudSync();
            ReportHelper.reportSyncResult(syncStartTime, syncEndTime, 0);
            return;
        }

        dealRriData(rriDataList,dataList);

        //将处理的数据放入数据库
        CommonUtil.logSyncTime(TAG + " save db start");
        // Saving finishes before updateDeviceSync, so the stored sync time moves forward only
        // after this window's data has been written.
        saveData(dataList);
        CommonUtil.logSyncTime(TAG + " save db end");
        updateDeviceSync();
        Logger2.info(TAG, "cycle data done , start upload data");

        startCloudSync();
        // Status 1 ends the session: notifyCallbacks clears running and the callback list.
        notifyCallbacks(1, 100);
    }

    /**
     * Ends the session with the same status 1 as a successful decode, but nothing is saved and the
     * stored sync time stays where it was.
     */
    private void onDownloadFailed() {
        Logger2.error(TAG, "downHeartData download callback: callFailedPro");
        notifyCallbacks(1, 100);
    }

    /**
     * Handles of the two transfers, kept so cancelSync can stop them.
     */
    public AsyncTask ppgTask;
    public AsyncTask rriTask;
    public int ppgIndex;
    /**
     * Set by decodePpg when a read error hit a non-empty file; the PPG completion handler then
     * counts the download as failed.
     */
    private boolean ppgDecodeFailed;
    public File ppgFile;
    public File rriFile;

    /**
     * Reads PPG records one by one. For each record it joins all its sample blocks into one array,
     * runs the native filter with freshly set parameters, and stores the filtered list under the
     * record's start time in seconds. Records decoded before an I/O error stay in the map.
     */
    private void decodePpg(File ppgFile){
        FileService.FileParser<AtrialPpg> fileParser = ParserLoader.getFileService().createAtrialPpgParser(ppgFile);
        ppgDecodeFailed = false;
        try {
            fileParser.prepare();
            while (fileParser.hasNext()) {
                ppgIndex = 0;
                AtrialPpg ppg = fileParser.next();
                List<Float> gsFiltResult = new ArrayList<>();
                ArrayList<Integer> ppgValueList = new ArrayList<>();
                for (AtrialPpg.PpgData ppgData : ppg.getPpgDataList()) {
                    ppgValueList.addAll(ppgData.getPpgList());
                }
                // A record with no samples is still stored, as an empty list, which dealRriData
                // treats as having no PPG.
                if (ppgValueList.size() > 0) {
                    int[] ppgValues = new int[ppgValueList.size()];
                    for (int i = 0; i < ppgValueList.size(); i++) {
                        ppgValues[i] = ppgValueList.get(i);
                    }
                    float[] floats = new float[ppgValues.length];
                    AtrialJni.setAfibFilterAlgPara();
                    AtrialJni.getAfibFilterAlg(ppgValues, floats, ppgValues.length);
                    for (int i = 0; i < floats.length; i++) {
                        gsFiltResult.add(floats[i]);
                    }

                }
                String log = "recycle data ppg: " + DateUtils2.formatIsoDateTime(ppg.getStartTimestamp() * 1000L) + " " + ppg.getStartTimestamp();
                log += JsonUtils.toJson(gsFiltResult);
                CommonUtil.logRriFile(log, true);
                filteredPpgMap.put(ppg.getStartTimestamp(), gsFiltResult);
            }
        } catch (IOException e) {
            // An error on an empty file is not counted as a failure, so an empty download still
            // adds 1 to the progress counter.
            ppgDecodeFailed = ppgFile.length() > 0;
            Logger2.warn(TAG,"decodePpg = error");
        }

        // The parser is released after both success and read errors.
        try {
            fileParser.release();
        } catch (IOException e) {
            Logger2.error(TAG,"decodePpg: ", e);
        }
    }

    /**
     * Both downloads share one listener and one counter. Example: PPG succeeds (1), then RRI
     * succeeds (2), so decoding starts. If either download fails, the totals are 10 then 11, or 1
     * then 11, and both failing gives 20.
     */
    private void downloadHeartData(int startTime, int endTime) {
        // Reset before the downloads start so totals from an earlier session cannot mix with this
        // one.
        downloadProgress.set(0);
        GenericValueListener<Integer> listener = new GenericValueListener<Integer>() {
            @Override
            public void onValueChanged(Integer v) {
                Logger2.error(TAG, "downHeartData download callback:" + v);
                // Only the second event can produce these totals; the first event is 1 or 10 and
                // just falls through to the log.
                if (v == 2) {
                    runDecodeRri(DeviceSyncImpl.this);
                } else if (v == 11 || v == 20) {
                    runOnDownloadFailed(DeviceSyncImpl.this);
                } else {
                    Logger2.info(TAG, "undefine count");
                }
            }
        };
        WearDeviceManager.getInstance().checkSleepPermissionsForDownload(aBoolean -> {
            Logger2.info(TAG, "downHeartData isPermission ----->> " + aBoolean);
            CommonUtil.logRriFile("downHeartData isPermission ----->> " + aBoolean, false);
            // Without permission the session ends with status -3, which clears the callback list.
            if (!aBoolean) {
                running = false;
                notifyCallbacks(-3, 50);
                ReportHelper.reportDownloadStatus(2);
                return;
            }
            // Both transfers are started back to back with no wait between them; their completions
            // may arrive in either order.
            downloadPpgFile(startTime, endTime, listener);
            downloadRriFile(startTime, endTime, listener);
        });

    }

    private void downloadPpgFile(int startTime, int endTime, GenericValueListener<Integer> listener) {
        CommonUtil.logRriFile("开始同步ppg数据", false);
        CommonUtil.logSyncTime(TAG + " downloadPpg start ");
        ppgTask = WearDeviceManager.getInstance().downLoadPpgFile(ppgFile, startTime, endTime, new FileDownloadListener() {
            @Override
            public void onCompleted(String s) {
                Logger2.info(TAG, "downloadPpg time-consuming statistics analytical data startTime = "+System.currentTimeMillis());
                CommonUtil.logSyncTime(TAG + " ppg onCompleted");
                decodePpg(ppgFile);
                CommonUtil.logRriFile("本次共同步ppg数据条数： " + filteredPpgMap.size(), false);
                if (listener != null) {
                    // A non-empty PPG file that failed to decode counts as a failed download.
                    listener.onValueChanged(downloadProgress.addAndGet(ppgDecodeFailed ? MAX_RETRY_COUNT * 2 : 1));
                }
                KvStore.remove("device_ppg_task_id");
            }

            @Override
            public void onFail(String s, int code, String msg) {
                super.onFail(s, code, msg);
                Logger2.error(TAG, "downLoadPpgFile onFail 0");
                // Reports the end of the PPG band so the displayed progress still reaches 30 on
                // failure.
                notifyCallbacks(0, PPG_PROGRESS_SHARE);
                if (listener != null) {
                    listener.onValueChanged(downloadProgress.addAndGet(MAX_RETRY_COUNT * 2));
                }
                CommonUtil.logRriFile(" downLoadPpgFile onFail  code is " + code + ", msg is " + msg, false);
                ReportHelper.reportDownloadStatus(4);
                KvStore.remove("device_ppg_task_id");
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                // Scales the transfer into the 0–30 band; for example 50 of 200 gives 30 * 50 /
                // 200 = 7 after integer division.
                int progress =PPG_PROGRESS_SHARE*i / i1;
                notifyCallbacks(0, progress);
                Logger2.info(TAG, "decodePpg ppg onProgress = " + i + "#i1=" + i1 + "#s = " + s);
            }
        });
        // The task's code is stored only while the transfer has started successfully; both
        // completion paths remove the key.
        if (ppgTask != null && ppgTask.isSuccess()) {
            KvStore.putInt("device_ppg_task_id", ppgTask.getErrCode());
        }
    }

    /**
     * Same flow as the PPG download, but completion parses the file into rriDataList and fills
     * rriResultMap before adding 1 to the counter.
     */
    private void downloadRriFile(int startTime, int endTime, GenericValueListener<Integer> listener) {
        CommonUtil.logSyncTime(TAG + " downloadRri start ");
        rriTask = WearDeviceManager.getInstance().downLoadRriFile(rriFile, startTime, endTime, new FileDownloadListener() {
            @Override
            public void onCompleted(String s) {
                Logger2.info(TAG, "downloadRri time-consuming statistics analytical data startTime = "+System.currentTimeMillis());
                Logger2.info(TAG, "onCompleted  " + s);
                CommonUtil.logSyncTime(TAG + " rri onCompleted");
                rriDataList = WearDeviceManager.getInstance().parseRri(rriFile, rriResultMap);
                if (listener != null) {
                    listener.onValueChanged(downloadProgress.addAndGet(1));
                }
                KvStore.remove("device_rri_task_id");
            }

            @Override
            public void onFail(String s, int code, String msg) {
                super.onFail(s, code, msg);
                Logger2.info(TAG, "downLoadRriFile onFail  0");
                CommonUtil.logRriFile(" downLoadRriFile onFail  code is " + code + ", msg is " + msg, false);
                // Reports the end of the RRI band, 60, on failure.
                notifyCallbacks(0, PPG_PROGRESS_SHARE + RRI_PROGRESS_SHARE);
                if (listener != null) {
                    listener.onValueChanged(downloadProgress.addAndGet(MAX_RETRY_COUNT * 2));
                }
                ReportHelper.reportDownloadStatus(3);
                KvStore.remove("device_rri_task_id");
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                // Maps RRI progress into the 30–60 band; for example 50 of 200 gives 30 + 7 = 37.
                int progress =PPG_PROGRESS_SHARE+ RRI_PROGRESS_SHARE*i / i1;
                notifyCallbacks(0, progress);
                Logger2.info(TAG, "rri onProgress = " + i + "#i1=" + i1 + "#s = " + s);
            }
        });
        if (rriTask != null && rriTask.isSuccess()) {
            KvStore.putInt("device_rri_task_id", rriTask.getErrCode());
        }
    }

    /**
     * Builds one original-data row per entry with the filtered PPG as JSON. The RRI JSON is added
     * only when rriResultMap has the entry's exact millisecond timestamp. The index is the same
     * time in seconds, matching the keys of filteredPpgMap.
     */
    private void addOriginalData(List<AtrialOriginalData> originalDataList,
        KeyValue<AtrialDetectData, AtrialDetectDetailData> value, long time, int index) {
        // 拼接原始数据
        AtrialOriginalData atrialOriginalData = new AtrialOriginalData();
        atrialOriginalData.setStudyId(value.getKey().getId());
        atrialOriginalData.setTimeStamp(time);
        if (rriResultMap.containsKey(time)) {
            List<AlgResultS> rri = rriResultMap.get(time);
            atrialOriginalData.setRri(JsonUtils.toJson(rri));
        }
        // A missing PPG entry is stored as an empty JSON list rather than left unset.
        atrialOriginalData.setPpgAcc(JsonUtils.toJson(getFilteredPpg(index, time)));
        originalDataList.add(atrialOriginalData);
    }

    /**
     * Status 0 only reports progress. Any other status ends the session after the callbacks have
     * run, so they still receive the final status. If running is already false, such as after
     * cancelSync, the list is left as it is.
     */
    private void notifyCallbacks(int status, int proportion) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (SyncCallback cb : callbacks) {
                    cb.callback(status, proportion, 1);
                }
                // Permission denial (-3) always clears the list, even when running was already
                // cleared by downloadHeartData.
                if (status == -3) {
                    running = false;
                    callbacks.clear();
                }
                if (status != 0) {
                    if (!running) {
                        Logger2.info(TAG, "is not running");
                        return;
                    }
                    running = false;
                    callbacks.clear();
                }
            }
        });
    }

    /**
     * Static entry points used by the download listener and elsewhere to reach private methods and
     * fields of an instance.
     */
    public static void runDecodeRri(DeviceSyncImpl deviceSync) {
        deviceSync.decodeRriData();
    }

    public static void runOnDownloadFailed(DeviceSyncImpl deviceSync){
        deviceSync.onDownloadFailed();
    }

    public static void reportProgress(DeviceSyncImpl deviceSync, int status, int proportion){
        deviceSync.notifyCallbacks(status,proportion);
    }

    public static AtomicInteger getDownloadProgress(DeviceSyncImpl deviceSync){
        return deviceSync.downloadProgress;
    }

    public static File getPpgFile(DeviceSyncImpl deviceSync){
        return deviceSync.ppgFile;
    }

    public static void loadPpgFile(DeviceSyncImpl deviceSync, File ppgFile){
        deviceSync.decodePpg(ppgFile);
    }

    /**
     * Returns the live map itself, so a caller's changes affect the next decode and save.
     */
    public static HashMap getPpgFilteredMap(DeviceSyncImpl deviceSync){
        return deviceSync.filteredPpgMap;
    }

    /**
     * Replaces the list dealRriData will use and returns the same reference.
     */
    public static List setRriDataList(DeviceSyncImpl deviceSync, List rriDataS){
        deviceSync.rriDataList = rriDataS;
        return rriDataS;
    }

    public static File getRriFile(DeviceSyncImpl deviceSync){
        return deviceSync.rriFile;
    }

    public static HashMap getRriResultMap(DeviceSyncImpl deviceSync){
        return deviceSync.rriResultMap;
    }

}
