/*
 * Collects the atrial/PPG sample batches that a wearable device pushes, regroups them into packets
 * of four groups and feeds the packets to a detection task through a blocking queue. The
 * constructor starts a HandlerThread. onNotify drops the first data notification and posts each
 * later AtrialData to that thread, where parseAtrialDetect checks the groups and their timestamps,
 * collects them in tmpDataList, and saveAtrialData moves four at a time into blockingDeque. The
 * AtrialDetectTask created in startDetect consumes blockingDeque. startDetect needs attachView to
 * have run first, because the task's init reads weakActivity. stopDetect unregisters the listener,
 * switches detection off, cancels the task and writes the raw and packaged lists to log files.
 * list, newlist, tmpDataList and lastTimestamp are touched from the notify callback, the handler
 * thread and pool threads.
 */
package com.hihonor.heartstudy.presenter.atrialdetect;
import com.hihonor.dralenor.presenter.atrialdetect.InDetectCallback;
import com.hihonor.dralenor.presenter.atrialdetect.InAtrialDetectModel;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialDetectTask;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.notify.AccData;
import com.hihonor.heartstudykit.notify.AtrialData;
import com.hihonor.heartstudykit.notify.AtrialSingleData;
import com.hihonor.heartstudykit.notify.Notify;

import dralenor.util.CommonUtil;
import dralenor.util.ThreadPoolUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 心律失常的必要数据
 */
public class AtrialDetectModelImpl implements InAtrialDetectModel, DeviceNotifyListener {
    public static final String TAG = "AtrialDetectTask_jsonContent";

    // 数据入队等待超时时间（秒）
    public static final int DATA_TIME_OUT = 5;

    /**
     * Carries packets of four groups to AtrialDetectTask; cleared at each startDetect.
     */
    public LinkedBlockingQueue<AtrialData> blockingDeque = new LinkedBlockingQueue<>();

    /**
     * The page is held weakly; init switches detection on only while it is still present and not
     * finishing.
     */
    public WeakReference<Activity> weakActivity;

    /**
     * True when the handler thread gave no looper; startDetect then reports result 4 and does
     * nothing else.
     */
    public boolean isEmptyLooper;

    public AtrialDetectTask atrialDetectTask;

    /**
     * The first AtrialData notification after each startDetect is discarded.
     */
    public boolean isFirstData = true;

    public InDetectCallback inDetectCallback;

    public static final int MESSAGE_NOTIFY_DATA = 0;
    public static final int TMP_DATA_LIST_INDEX_0 = 0;
    public static final int TMP_DATA_LIST_INDEX_1 = 1;
    public static final int TMP_DATA_LIST_INDEX_2 = 2;
    public static final int TMP_DATA_LIST_INDEX_3 = 3;
    public static final int NOTIFY_ERR_CODE = 3844;
    /**
     * Number of groups per packet handed to the detection queue.
     */
    public static final int TMP_DATA_LIST_MAX = 4;
    /**
     * Expected range, 100 to 250, for the gap between consecutive non-zero group timestamps; a gap
     * outside it is only logged and the data is kept.
     */
    public static final int TMP_TIME_MAX = 250;
    public static final int TMP_TIME_MIN = 100;

    /**
     * Stays null when no looper was obtained, and onNotify then ignores every notification.
     */
    public Handler workHandler;
    /**
     * Raw notifications as received, kept only for the log dump in stopDetect.
     */
    public List<AtrialData> list = new ArrayList<>();
    /**
     * Every packet built by saveAtrialData, including empty ones, also kept for the dump.
     */
    public final List<AtrialData> newlist = new ArrayList<>();
    /**
     * Groups waiting to fill a packet; it can carry leftovers from one notification into the next.
     */
    public List<AtrialSingleData> tmpDataList = new ArrayList<>();
    /**
     * Last non-zero group timestamp; 0 means no previous value, so the first gap is not checked.
     */
    public long lastTimestamp;

    public final HandlerThread handlerThread = new HandlerThread("notifyAtrialData");


    public AtrialDetectModelImpl() {
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper returns null when the thread is not alive, and the model then stays inert.
        if (looper == null) {
            isEmptyLooper = true;
            return;
        }
        isEmptyLooper = false;
        workHandler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Only MESSAGE_NOTIFY_DATA carrying an AtrialData payload is processed; other
                // messages are ignored.
                if (msg.what == 0) {
                    if (msg.obj instanceof AtrialData) {
                        AtrialData data = (AtrialData) msg.obj;
                        parseAtrialDetect(data);
                    }
                }
            }
        };
    }

    /**
     * 检测ppg数据是否为空
     *
     * @param data 检测的数据
     * @return 是否为空
     */
    private boolean checkAtrialDetectPpgEmpty(AtrialData data) {
        // 数据列表为空，直接视为空
        if (data.getAtrialDataList() == null) {
            return true;
        }
        List<AtrialSingleData> atrialSingleDataList = data.getAtrialDataList();
        // 需要循环体判断每个组内，不同判断一份，不符合就返回 是空
        for (int j = 0; j < atrialSingleDataList.size(); j++) {
            List<AccData> accDataList = atrialSingleDataList.get(j).getAccList();
            List<Integer> ppgList = atrialSingleDataList.get(j).getPpgList();
            // An empty acc list is only logged and does not reject the data.
            if (CommonUtil.isEmptyList(accDataList)) {
                CommonUtil.logAtrialDetectError("数据为空  accList is null");
            }
            if (CommonUtil.isEmptyList(ppgList)) {
                // 但是需要返回 否则会数组越界操作
                CommonUtil.logAtrialDetectError("数据为空  ppg is null");
                // One group without PPG rejects the whole notification, so none of its groups
                // reach tmpDataList.
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the handler thread. A non-zero timestamp starts a group and a zero one may follow
     * it: [T1,0,T2,0] is added in full, and with an empty tmpDataList that makes one packet. In
     * [T1,0,0] the second zero is skipped because the last pending group already has timestamp 0.
     * In [T1,T2] the loop breaks at T2, so no packet is saved, but T1 stays pending.
     */
    private void parseAtrialDetect(AtrialData data) {
        try {
            if (checkAtrialDetectPpgEmpty(data)) {
                return;
            }
            boolean isCorrectData = true;
            // 遍历每组数据，校验时间戳
            int size = data.getAtrialDataList().size();
            boolean isNeedContinue = false;
            for (int j = 0; j < size; j++) {
                AtrialSingleData atrialSingleData = data.getAtrialDataList().get(j);
                // 连续两组时间戳都不为0，视为组装异常，跳出循环，走失败流程
                if (isNeedContinue && atrialSingleData.getTimestamp() != 0) {
                    isCorrectData = false;
                    break;
                }
                // 记录当前组时间戳是否不为0
                isNeedContinue = atrialSingleData.getTimestamp() == 0 ? false : true;
                if (isNeedContinue) {
                    // Example: last 1000, current 1300 gives 300 > 250 and is logged;
                    // lastTimestamp still moves to 1300.
                    if (lastTimestamp > 0
                            && (atrialSingleData.getTimestamp() - lastTimestamp > TMP_TIME_MAX
                            || atrialSingleData.getTimestamp() - lastTimestamp < TMP_TIME_MIN)) {
                        CommonUtil.logAtrialDetectError("Timestamp 异常 " + (atrialSingleData.getTimestamp() - lastTimestamp));
                    }
                    lastTimestamp = atrialSingleData.getTimestamp();
                }
                if (atrialSingleData.getTimestamp() == 0) {
                    // A zero-timestamp group with nothing pending has no group to follow and is
                    // dropped.
                    if (tmpDataList.size() == 0) {
                        // 列表为空
                        continue;
                    } else if (tmpDataList.get(tmpDataList.size() - 1).getTimestamp() == 0) {
                        // 最后一个为0 则忽略这个
                        continue;
                    } else if (tmpDataList.size() > 0 && tmpDataList.get(tmpDataList.size() - 1).getTimestamp() != 0) {
                        // 添加有效的数据
                        tmpDataList.add(atrialSingleData);
                    } else {
                        Logger2.error(TAG, "parseAtrialDetect");
                    }
                } else {
                    tmpDataList.add(atrialSingleData);
                }
            }
            // Called whatever the pending count; with fewer than four groups nothing is queued.
            if (isCorrectData) {
                // 条件满足,合并数据
                saveAtrialData();
            } else {
                // 组装异常
                CommonUtil.logAtrialDetectError("isCorrectData 数据组装异常");
            }
        } catch (InterruptedException e) {
            Logger2.error(TAG, "parseAtrialDetect: InterruptedException");
            CommonUtil.logAtrialDetectError("parseAtrialDetect: InterruptedException");
        }
    }

    /**
     * With more than four pending, the first four become a packet and the rest stay: 6 pending
     * gives a packet of groups 0 to 3 and leaves 2. Only one packet is made per call. With exactly
     * four, all go and the list is cleared; with fewer, nothing is queued.
     */
    private void saveAtrialData() throws InterruptedException {
        AtrialData atrialData = new AtrialData();
        atrialData.setAtrialDataList(new ArrayList<>());
        if (tmpDataList.size() > TMP_DATA_LIST_MAX) {
            List<AtrialSingleData> lastDataList = new ArrayList<>();
            lastDataList.add(tmpDataList.get(TMP_DATA_LIST_INDEX_0));
            lastDataList.add(tmpDataList.get(TMP_DATA_LIST_INDEX_1));
            lastDataList.add(tmpDataList.get(TMP_DATA_LIST_INDEX_2));
            lastDataList.add(tmpDataList.get(TMP_DATA_LIST_INDEX_3));
            atrialData.getAtrialDataList().addAll(lastDataList);
            // subList returns a view of the previous list, so later add and clear calls on
            // tmpDataList act through that view.
            tmpDataList = tmpDataList.subList(TMP_DATA_LIST_MAX, tmpDataList.size());
            /**
             * 条件满足，添加数据，进行检测
             *
             */
            blockingDeque.offer(atrialData, DATA_TIME_OUT, TimeUnit.SECONDS);
        } else if (tmpDataList.size() == TMP_DATA_LIST_MAX) {
            atrialData.getAtrialDataList().addAll(tmpDataList);
            /**
             * 条件满足，添加数据，进行检测
             *
             */
            blockingDeque.offer(atrialData, DATA_TIME_OUT, TimeUnit.SECONDS);
            tmpDataList.clear();
        } else {
            Logger2.info(TAG, "saveAtrialData: tmpDataList size not normal");
        }

        // 保存数据，证明正确性，记录有效的数据的
        newlist.add(atrialData);
    }

    /**
     * 绑定页面
     *
     * @param activity Activity 某个页面
     */
    @Override
    public void attachView(Activity activity) {
        // The previous reference is cleared before a new page is bound.
        if (weakActivity != null) {
            weakActivity.clear();
        }
        weakActivity = new WeakReference<>(activity);
    }

    /**
     * 返回数据
     *
     * @return List<AtrialData>
     */
    public List<AtrialData> getNewlist() {
        // Returns the live list, not a copy; startDetect clears it.
        return newlist;
    }

    @Override
    public void onNotify(String deviceId, Notify notify) {
        // Both early returns only log; the notification is dropped.
        if (notify == null) {
            Logger2.info(TAG, "onNotify: notify is null!" + workHandler);
            return;
        }
        if (workHandler == null) {
            Logger2.info(TAG, "onNotify: notify is null!" + workHandler);
            return;
        }
        // type=8965, errorCode=125008 时看作异常
        StringBuilder builder = new StringBuilder();
        builder.append("onNotify type:").append(notify.getType())
                .append(" code: ").append(notify.getErrorCode());
        Logger2.error(TAG, builder.toString());
        // Only type 8965 carries detection data. Error 125008 before the task reports success ends
        // the run with result 6; this reads atrialDetectTask, so it needs startDetect to have run.
        if (notify.getType() == 8965) {
            if (notify.getErrorCode() == 125008 && !atrialDetectTask.isDetectSuccess()) {
                inDetectCallback.onResult(6, null, null, null);
                CommonUtil.logAtrialDetectError("notify.getErrorCode() = 125008 " + builder.toString());
                return;
            }
            if (notify.getData() instanceof AtrialData) {
                AtrialData data = (AtrialData) notify.getData();
                // The first batch is neither posted nor recorded in list.
                if (isFirstData) {
                    // 丢弃第一次
                    isFirstData = false;
                    return;
                }
                // Parsing is moved onto the handler thread so that this callback returns quickly;
                // Message.obtain reuses pooled messages.
                Message message = Message.obtain();
                message.obj = data;
                message.what = MESSAGE_NOTIFY_DATA;
                workHandler.sendMessage(message);
                // 保存数据，证明正确性
                list.add(data);
            } else {
                StringBuilder builder1 = new StringBuilder();
                builder1.append("notify.getData() :");
                builder1.append(notify.getData() == null).append(" : ").append(notify.getData() instanceof AtrialData);
                CommonUtil.logAtrialDetectError(builder1.toString() + " " + builder.toString());
            }
        } else {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("notify.getData() else:");
            CommonUtil.logAtrialDetectError(builder2.toString() + builder.toString());
        }
    }

    @Override
    public void startDetect(InDetectCallback inDetectCallback) {
        // Without a looper no notification could be parsed, so result 4 is reported and the
        // callback is not kept.
        if (isEmptyLooper) {
            if (inDetectCallback != null) {
                inDetectCallback.onResult(4, null, null, null);
            }
            return;
        }
        // All buffers and flags are reset before the new task so leftovers from an earlier run are
        // not mixed in.
        this.inDetectCallback = inDetectCallback;
        lastTimestamp = 0;
        list.clear();
        newlist.clear();
        tmpDataList.clear();
        blockingDeque.clear();
        isFirstData = true;
        // 执行心律失常检测订阅
        atrialDetectTask = new AtrialDetectTask(blockingDeque, this.inDetectCallback, this);
        // init first switches detection off, then registers this listener and switches it on only
        // if the page is alive; it returns the switch result, or -1 when the page is gone.
        atrialDetectTask.setiDetectCallback(new AtrialDetectTask.DetectTaskCallback() {
            @Override
            public int init() {
                // 先关闭检测，然后注册监听器，然后开启
                WearDeviceManager.getInstance().setAtrialSingleDetectSwitch(false);

                if (weakActivity.get() != null && weakActivity.get() instanceof Activity
                        && !weakActivity.get().isFinishing()) {
                    WearDeviceManager.getInstance().registerDeviceNotifyListener(AtrialDetectModelImpl.this);
                    return WearDeviceManager.getInstance().setAtrialSingleDetectSwitch(true);
                } else {
                    return -1;
                }
            }
        });
        // The task runs on the thread pool and reads packets from blockingDeque.
        ThreadPoolUtil.runAsync(atrialDetectTask);
    }

    @Override
    public void stopDetect() {
        // Unregisters first so no more notifications arrive, then switches detection off and
        // cancels the task. The lists are not cleared here; startDetect does that.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                // 关闭监听，关闭测量
                WearDeviceManager.getInstance().unRegisterDeviceNotifyListener(AtrialDetectModelImpl.this);
                WearDeviceManager.getInstance().setAtrialSingleDetectSwitch(false);
                if (atrialDetectTask != null) {
                    atrialDetectTask.cancel();
                }
                if (!CommonUtil.isEmptyList(list)) {
                    // 写入fileLog文件，查看手表原始数据问题
                    CommonUtil.writeLog(JsonUtils.toJson(list), "AtrialData.txt", true);
                }
                if (!CommonUtil.isEmptyList(newlist)) {
                    // 写入fileLog文件，查看手表原始数据问题
                    CommonUtil.writeLog(JsonUtils.toJson(newlist), "NewAtrialData.txt", true);
                }
            }
        });
    }
}
