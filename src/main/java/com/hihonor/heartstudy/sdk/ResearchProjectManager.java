/*
 * Tracks joining and leaving of the heart (id 1) and sleep (id 2) research projects and carries
 * each change to local storage, the cloud, the watch and the history view. The public join and
 * exit entry points check network and sync state on the caller's thread. They then run the private
 * flow on a ThreadPoolUtil worker while a per-project AtomicBoolean is held true. Each flow
 * requests a loading dialog, writes status and time to KvStore under "join_pro" and
 * "join_pro_time" plus the id, and calls the project's handler from projectMap to upload or clear
 * data. It then tells the watch, refreshes history, pads to a minimum duration and posts dialog
 * dismissal and the callback to the main looper. The stored time later decides whether incoming
 * state is newer than local state.
 */
package com.hihonor.heartstudy.sdk;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.LocalBaseActivity;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.lib.base.app.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.picker.GenericValueListener;

import lib.core.platform.common.log.Logger;
import app.util2.KvStore;

import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import health.sync.task.SyncState;

import app.ui.dialog.LoadingDialog;

import dralenor.util.DialogHelper;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ToastUtil;

/**
 * 项目管控类
 */
public class ResearchProjectManager {
    private static final String TAG = "ResearchProjectManager_";

    /**
     * Minimum time in milliseconds that a join keeps its loading dialog up when needClear is set;
     * the time the join steps already took is subtracted and only the rest is slept.
     */
    private static final int MIN_JOIN_DURATION_TIME = 3000;

    /**
     * Same floor for exits: an exit whose steps took 1200 ms sleeps a further 3800 ms before its
     * dialog is dismissed.
     */
    private static final int MIN_EXIT_DURATION_TIME = 5000;

    /**
     * One handler per research kind, keyed by tag; getCurProject maps id 1 to the heart tag and id
     * 2 to the sleep tag.
     */
    private Map<String, ProjectJoinInterface> projectMap = new LinkedHashMap<>();

    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * True while a heart join or exit runs on a worker; exitHeartResearchInTime returns without
     * work while it is set.
     */
    private AtomicBoolean isHeartRunning = new AtomicBoolean(false);
    /**
     * Same role for sleep, checked by exitSleepResearchInTime.
     */
    private AtomicBoolean isSleepRunning = new AtomicBoolean(false);

    /**
     * Dialog shared by heart join and exit, created on first show for the activity current at that
     * moment and set back to null after a dismiss.
     */
    private LoadingDialog heartLoadingDialog;
    /**
     * Sleep counterpart of heartLoadingDialog, shared by sleep join and exit.
     */
    private LoadingDialog sleepLoadingDialog;


    /**
     * Registers both handlers up front, so getCurProject normally finds an existing handler
     * instead of creating one.
     */
    private ResearchProjectManager() {
        projectMap.putIfAbsent("heart_project_tag", new HeartJoinProject());
        projectMap.putIfAbsent("sleep_project_tag", new SleepJoinProject());
    }

    /**
     * getInstance
     *
     * @return ResearchProjectManager
     */
    public static ResearchProjectManager getInstance() {
        // Holder idiom: the JVM initializes InnerClass once, on the first call, and class
        // initialization is thread-safe, so every caller gets the same instance.
        return InnerClass.INSTANCE;
    }

    /**
     * Picks how the target watch is found. A from value of 3 asks WearDeviceManager for the
     * connected device directly. Any other value first checks that all links are connected and
     * then reads the id saved under "connected_device_id". Both routes end in
     * sendJoinStatusToWatch.
     */
    private void changeStatusToWatch(int projectId, int from, int studyType, long time) {
        Logger.i(TAG, "changeStatusToWatch from is:" + from);
        if (from == 3) {
            changeConnectStatusToWatch(projectId, from, studyType, time);
        } else {
            setAppConnectJoinStatusToWatch(projectId, from, studyType, time);
        }
    }

    /**
     * changeConnectStatusToWatch
     *
     * @param projectId projectId
     * @param from from
     * @param studyType studyType
     * @param time time
     */
    public void changeConnectStatusToWatch(int projectId, int from, int studyType, long time) {
        Logger.i(TAG, "changeConnectStatusToWatch...");
        // The device arrives in a listener; a null device or an empty id only logs, so neither the
        // watch nor the project's cycle switch is updated.
        WearDeviceManager.getInstance().getConnectedDevice(dev -> {
            if (dev == null) {
                Logger.e(TAG, "changeConnectStatusToWatch device is null or empty");
                return;
            }
            String deviceId = dev.getId();
            if (TextUtils.isEmpty(deviceId)) {
                Logger.e(TAG, "changeConnectStatusToWatch deviceId is null or empty");
                return;
            }
            Logger.i(TAG, "changeConnectStatusToWatch sendJoinStatusToWatch");
            sendJoinStatusToWatch(projectId, from, studyType, time, deviceId);
        });
    }

    /**
     * setAppConnectJoinStatusToWatch
     *
     * @param projectId projectId
     * @param from from
     * @param studyType study_type
     * @param time time
     */
    private void setAppConnectJoinStatusToWatch(int projectId, int from, int studyType, long time) {
        // This route relies on the id stored in KvStore and drops the update when the links are
        // not all connected or no id has been saved.
        WearDeviceManager.getInstance().isAllConnect(isConnected -> {
            if (isConnected) {
                String deviceId = KvStore.getStringOr("connected_device_id", "");
                if (TextUtils.isEmpty(deviceId)) {
                    Logger.e(TAG, "setAppConnectJoinStatusToWatch deviceId is null or empty");
                    return;
                }
                sendJoinStatusToWatch(projectId, from, studyType, time, deviceId);
            } else {
                Logger.e(TAG, "setAppConnectJoinStatusToWatch isSuccess is false");
            }
        });
    }

    /**
     * Sends the study type to the watch for heart changes only. It then toggles the project's
     * cycle switch to the study type for any project whose handler exists, whatever the from
     * value.
     */
    private void sendJoinStatusToWatch(int projectId, int from, int studyType, long time, String deviceId) {
        Logger.i(TAG, "sendJoinStatusToWatch projectId = " + projectId + ", from = " + from + ", studyType = "
                + studyType + ", time = " + time);
        // 心脏研究且非来自手表时才同步到手表
        if (projectId == 1 && from != 1) {
            // The result listener is empty, so a failed send is not logged or retried and does not
            // stop the cycle switch below.
            WearDeviceManager.getInstance().setAppResearchToWatch(deviceId, studyType, time, success -> {
            });
        }
        Optional<ProjectJoinInterface> joinInterfaceOptional = getCurProject(projectId);
        if (!joinInterfaceOptional.isPresent()) {
            Logger.i(TAG, "sendJoinStatusToWatch failed joinInterface is null, projectId is:" + projectId);
            return;
        }
        // studyType is 1 when called from a join flow and 2 when called from an exit flow.
        joinInterfaceOptional.get().changeCycleSwitch(studyType);
    }

    /**
     * sendHeartExitToWatch
     *
     * @param studyType studyType
     * @param time time
     */
    public void sendHeartExitToWatch(int studyType, long time) {
        // Runs off the caller's thread; sending the value and clearing local heart data both
        // depend on a connected device with a non-empty id.
        ThreadPoolUtil.runAsync(() -> {
            WearDeviceManager.getInstance().getConnectedDevice(new GenericValueListener<Device>() {
                @Override
                public void onValueChanged(Device dev) {
                    if (dev == null) {
                        Logger.e(TAG, "sendHeartExitToWatch dev is null or empty");
                        return;
                    }
                    String deviceId = dev.getId();
                    if (TextUtils.isEmpty(deviceId)) {
                        Logger.e(TAG, "sendHeartExitToWatch deviceId is null or empty");
                        return;
                    }
                    String finalDeviceId = deviceId;
                    // The send's result is ignored; clearData below runs whether or not the watch
                    // accepted the value.
                    WearDeviceManager.getInstance().setAppResearchToWatch(finalDeviceId, studyType, time, success -> {
                    });
                    Optional<ProjectJoinInterface> joinInterfaceOptional = getCurProject(1);
                    if (!joinInterfaceOptional.isPresent()) {
                        Logger.i(TAG, "sendHeartExitToWatch failed joinInterface is null and projectId is:1");
                        return;
                    }
                    ProjectJoinInterface project = joinInterfaceOptional.get();
                    project.clearData();
                }
            });
        });
    }

    /**
     * sendSleepExitToWatch
     *
     * @param studyType studyType
     * @param time time
     */
    public void sendSleepExitToWatch(int studyType, long time) {
        // Unlike the heart variant, nothing is sent to the watch; the connected device only gates
        // clearing the sleep project's local data.
        ThreadPoolUtil.runAsync(() -> WearDeviceManager.getInstance().getConnectedDevice(device -> {
            if (device == null) {
                Logger.e(TAG, "sendSleepExitToWatch device is null or empty");
                return;
            }
            if (TextUtils.isEmpty(device.getId())) {
                Logger.e(TAG, "sendSleepExitToWatch deviceId is null or empty");
                return;
            }
            Optional<ProjectJoinInterface> joinInterfaceOptional = getCurProject(2);
            if (!joinInterfaceOptional.isPresent()) {
                Logger.i(TAG, "sendSleepExitToWatch failed joinInterface is null and projectId is:2");
                return;
            }
            joinInterfaceOptional.get().clearData();
        }));
    }

    /**
     * isNeedToChange
     *
     * @param projectId projectId
     * @param time time
     * @return boolean
     */
    public boolean isNeedToChange(int projectId, long time) {
        // The stored time defaults to 0, so any positive time counts as newer when nothing is
        // stored; equal times return false.
        long curKvTime = getProjectJoinTime(projectId);
        return time > curKvTime;
    }

    /**
     * setLocalAndCloudResearchSync
     *
     * @param projectId projectId
     * @param type type
     * @param time time
     */
    public void setLocalAndCloudResearchSync(int projectId, int type, long time) {
        // Reconciles incoming state with stored state by time. With 1000 stored, an incoming 2000
        // overwrites local status and time. An incoming 500 uploads the stored time 1000 with the
        // given type. Equal times change nothing.
        long kvTime = getProjectJoinTime(projectId);
        if (time > kvTime) {
            setProjectKvInfo(projectId, type, time);
        } else if (time < kvTime) {
            uploadCloudData(projectId, type, kvTime);
        }
    }

    /**
     * updateJoinInfo
     *
     * @param projectId projectId
     * @param joinType joinType
     * @param joinTime joinTime
     */
    public void updateJoinInfo(int projectId, int joinType, long joinTime) {
        // Local state is written before the upload, so it is updated even when no handler exists
        // for the id and the upload is skipped.
        setProjectKvInfo(projectId, joinType, joinTime);
        uploadCloudData(projectId, joinType, joinTime);
    }

    /**
     * Delegates to the project's uploadData; an id other than 1 or 2, or a missing sleep handler,
     * only logs.
     */
    private void uploadCloudData(int projectId, int studyType, long updateTime) {
        Optional<ProjectJoinInterface> joinInterfaceOptional = getCurProject(projectId);
        if (!joinInterfaceOptional.isPresent()) {
            Logger.i(TAG, "clearDeviceInfo failed joinInterface is null, projectId is:" + projectId);
            return;
        }
        joinInterfaceOptional.get().uploadData(studyType, updateTime);
    }

    /**
     * These four wrappers fix the project id (1 for heart, 2 for sleep) and forward to the full
     * overloads below.
     */
    private void exitHeartResearch(int from, long exitTime, boolean needClear, StudyCallback leaveCallback) {
        exitHeartResearch(1, from, exitTime, needClear, leaveCallback);
    }

    private void exitSleepResearch(int from, long exitTime, boolean needClear, StudyCallback leaveCallback) {
        exitSleepResearch(2, from, exitTime, needClear, leaveCallback);
    }

    private void joinHeartResearch(int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        joinHeartResearch(1, from, joinTime, needClear, joinCallback);
    }

    private void joinSleepResearch(int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        joinSleepResearch(2, from, joinTime, needClear, joinCallback);
    }

    /**
     * 退出研究
     *
     * @param projectId projectId
     * @param from from
     * @param exitTime exitTime
     * @param needClear 是否需要等待最短时长
     * @param leaveCallback leaveCallback
     */
    private void exitHeartResearch(int projectId, int from, long exitTime, boolean needClear, StudyCallback leaveCallback) {
        Logger.i(TAG, "exitHeartResearch projectId is:" + projectId);
        // Taken before the dialog request, so time spent showing the dialog counts toward the 5000
        // ms floor.
        long costTime = System.currentTimeMillis();
        // Goes through the catching wrapper, so a window error while showing is only logged.
        DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> showHeartExitCatchDialog());
        // Status 2 marks the project as exited, so getProjectStatus now returns false; exitTime
        // becomes the reference for later time comparisons.
        setProjectKvInfo(projectId, 2, exitTime);

        // Clears cloud data for the exit time and then local data through the project's handler.
        clearDeviceInfo(projectId, exitTime);

        // Study type 2 reports the exit; for heart it also reaches setAppResearchToWatch unless
        // from is 1.
        changeStatusToWatch(projectId, from, 2, exitTime);

        // Exit flows pass false to the history refresh and join flows pass true; the listener only
        // logs.
        boolean isSuccess = false;

        //更新本地历史研究显示
        EquipmentManager.getInstance().updateAllHistoryDraleNorInfo(isSuccess, () ->
                Logger.i(TAG, "exitHeartResearch updateAllHistoryStudyInfo isSuccess is false"));

        // Pads the whole flow to MIN_EXIT_DURATION_TIME: steps taking 1200 ms sleep 3800 ms, steps
        // taking 6000 ms do not sleep. The sleep blocks the ThreadPoolUtil worker, not the main
        // thread, and the running flag stays set throughout.
        if (needClear) {
            long actualTime = System.currentTimeMillis() - costTime;
            if (actualTime < MIN_EXIT_DURATION_TIME) {
                try {
                    Thread.sleep(MIN_EXIT_DURATION_TIME - actualTime);
                } catch (InterruptedException ex) {
                    // An interrupt only ends the wait early; the flow still goes on to dismissal
                    // and the callback.
                    Logger.e(TAG, "ex is" + ex.toString());
                }
            }
        }
        // Dialog work and the callback are posted to the main looper because this method runs on a
        // worker and dialogs are UI objects.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            Logger.i(TAG, "joinHeartResearch dismissHeartDialog call");
            // With no live, unfinished activity in front, the exit result is given as a toast.
            if (LocalBaseActivity.getCurrentActivity() == null || LocalBaseActivity.getCurrentActivity().isDestroyed()
                    || LocalBaseActivity.getCurrentActivity().isFinishing()) {
                showToast(projectId);
            }
            // The dialog is dismissed before the callback, so callback code never sees this flow's
            // dialog still showing.
            dismissHeartCatchDialog();
            if (leaveCallback != null) {
                // Called once all steps have run, even if the id had no handler and those steps
                // only logged.
                leaveCallback.onResult(projectId, from);
            }
        });
    }

    /**
     * 退出研究
     *
     * @param projectId projectId
     * @param from from
     * @param exitTime exitTime
     * @param needClear 是否需要等待最短时长
     * @param leaveCallback leaveCallback
     */
    private void exitSleepResearch(int projectId, int from, long exitTime, boolean needClear, StudyCallback leaveCallback) {
        // Same sequence, timing and threading as exitHeartResearch, but with the sleep dialog and
        // the sleep history refresh.
        Logger.i(TAG, "exitSleepResearch projectId is:" + projectId);
        long costTime = System.currentTimeMillis();
        DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> showSleepExitCatchDialog());
        setProjectKvInfo(projectId, 2, exitTime);
        clearDeviceInfo(projectId, exitTime);

        // For sleep the watch path only toggles the cycle switch, because the direct send to the
        // watch is limited to project 1.
        changeStatusToWatch(projectId, from, 2, exitTime);

        boolean isSuccess = false;

        //更新本地历史研究显示
        EquipmentManager.getInstance().updateAllHistorySleepStudyInfo(isSuccess, () ->
                Logger.i(TAG, "exitSleepResearch updateAllHistoryStudyInfo isSuccess is false"));

        if (needClear) {
            long actualTime = System.currentTimeMillis() - costTime;
            if (actualTime < MIN_EXIT_DURATION_TIME) {
                try {
                    Thread.sleep(MIN_EXIT_DURATION_TIME - actualTime);
                } catch (InterruptedException ex) {
                    Logger.e(TAG, "ex is" + ex.toString());
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            Logger.i(TAG, "joinHeartResearch dismissHeartDialog call");
            if (LocalBaseActivity.getCurrentActivity() == null || LocalBaseActivity.getCurrentActivity().isDestroyed()
                    || LocalBaseActivity.getCurrentActivity().isFinishing()) {
                showToast(projectId);
            }
            dismissSleepCatchDialog();
            if (leaveCallback != null) {
                leaveCallback.onResult(projectId, from);
            }
        });
    }

    /**
     * 加入研究
     *
     * @param projectId projectId
     * @param from from
     * @param joinTime joinTime
     * @param needClear 是否需要等待最短时长
     * @param joinCallback joinCallback
     */
    private void joinHeartResearch(int projectId, int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        // Taken before the dialog request, so dialog time counts toward the 3000 ms floor.
        long costTime = System.currentTimeMillis();
        DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> showHeartJoinCatchDialog());

        Logger.i(TAG, "joinHeartResearch projectId is:" + projectId + ", joinTime:" + joinTime);

        // Status 1 marks the project as joined, so getProjectStatus returns true from here on.
        setProjectKvInfo(projectId, 1, joinTime);

        // Unlike exit, the join is uploaded with the same time instead of cloud data being
        // cleared.
        uploadCloudData(projectId, 1, joinTime);

        // Study type 1 reports the join to the watch path and to changeCycleSwitch.
        changeStatusToWatch(projectId, from, 1, joinTime);

        boolean isSuccess = true;
        EquipmentManager.getInstance()
                .updateAllHistoryDraleNorInfo(isSuccess,
                        () -> Logger.i(TAG, "joinHeartResearch updateAllHistoryStudyInfo isSuccess is false"));

        Logger.i(TAG, "joinHeartResearch end projectId is:" + projectId + ", time is:" + joinTime);
        // Pads to MIN_JOIN_DURATION_TIME: steps taking 800 ms sleep a further 2200 ms.
        if (needClear) {
            long actualTime = System.currentTimeMillis() - costTime;
            if (actualTime < MIN_JOIN_DURATION_TIME) {
                try {
                    Thread.sleep(MIN_JOIN_DURATION_TIME - actualTime);
                } catch (InterruptedException ex) {
                    Logger.e(TAG, "ex is" + ex.toString());
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Unlike exit, there is no toast fallback; only the dialog is dismissed and the callback
        // run.
        mainHandler.post(() -> {
            Logger.i(TAG, "joinHeartResearch dismissHeartDialog call");
            dismissHeartCatchDialog();
            if (joinCallback != null) {
                joinCallback.onResult(projectId, from);
            }
        });
    }

    /**
     * 加入研究
     *
     * @param projectId projectId
     * @param from from
     * @param joinTime joinTime
     * @param needClear 是否需要等待最短时长
     * @param joinCallback joinCallback
     */
    private void joinSleepResearch(int projectId, int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        // Same sequence as joinHeartResearch, but with the sleep dialog and the sleep history
        // refresh.
        long costTime = System.currentTimeMillis();
        DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> showSleepJoinCatchDialog());

        Logger.i(TAG, "joinSleepResearch projectId is:" + projectId + ", joinTime:" + joinTime);

        setProjectKvInfo(projectId, 1, joinTime);

        uploadCloudData(projectId, 1, joinTime);

        changeStatusToWatch(projectId, from, 1, joinTime);

        boolean isSuccess = true;
        EquipmentManager.getInstance()
                .updateAllHistorySleepStudyInfo(isSuccess,
                        () -> Logger.i(TAG, "joinSleepResearch updateAllHistoryStudyInfo isSuccess is false"));

        Logger.i(TAG, "joinSleepResearch end projectId is:" + projectId + ", time is:" + joinTime);
        if (needClear) {
            long actualTime = System.currentTimeMillis() - costTime;
            if (actualTime < MIN_JOIN_DURATION_TIME) {
                try {
                    Thread.sleep(MIN_JOIN_DURATION_TIME - actualTime);
                } catch (InterruptedException ex) {
                    Logger.e(TAG, "ex is" + ex.toString());
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            Logger.i(TAG, "joinHeartResearch dismissHeartDialog call");
            dismissSleepCatchDialog();
            if (joinCallback != null) {
                joinCallback.onResult(projectId, from);
            }
        });
    }

    /**
     * joinHeartResearch
     *
     * @param from from
     * @param joinTime joinTime
     * @param needClear 是否需要等待最短时长
     * @param joinCallback joinCallback
     */
    public void joinHeartResearchInTime(int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        // For from values 0 and 2 a missing network drops the join entirely: only the network
        // settings dialog is requested, and nothing is stored, uploaded or called back.
        if (from == 0 || from == 2) {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(),
                        () -> NetworkCheckUtil.showNetSettingDialog(LocalBaseActivity.getCurrentActivity()));
                return;
            }
        }

        // Holds the heart running flag for the whole worker run, so heart exit requests made
        // during a join return early.
        ThreadPoolUtil.runAsync(() -> {
            setIsHeartRunning(true);
            joinHeartResearch(from, joinTime, needClear, joinCallback);
            setIsHeartRunning(false);
        });
    }

    /**
     * joinHeartResearch
     *
     * @param from from
     * @param joinTime joinTime
     * @param joinCallback joinCallback
     */
    public void joinHeartResearchInTime(int from, long joinTime, JoinCallback joinCallback) {
        // needClear defaults to true, so the dialog stays up at least 3000 ms.
        joinHeartResearchInTime(from, joinTime, true, joinCallback);
    }

    /**
     * joinSleepResearch
     *
     * @param from from
     * @param joinTime joinTime
     * @param needClear 是否需要等待最短时长
     * @param joinCallback joinCallback
     */
    public void joinSleepResearchInTime(int from, long joinTime, boolean needClear, JoinCallback joinCallback) {
        // Same network gate as the heart join, for from values 0 and 2.
        if (from == 0 || from == 2) {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(),
                        () -> NetworkCheckUtil.showNetSettingDialog(LocalBaseActivity.getCurrentActivity()));
                return;
            }
        }

        // Holds the sleep running flag for the whole worker run, so sleep exit requests made
        // during it return early.
        ThreadPoolUtil.runAsync(() -> {
            setIsSleepRunning(true);
            joinSleepResearch(from, joinTime, needClear, joinCallback);
            setIsSleepRunning(false);
        });
    }

    /**
     * joinHeartResearch
     *
     * @param from from
     * @param joinCallback joinCallback
     */
    public void joinHeartResearchNow(int from, JoinCallback joinCallback) {
        // Uses the current wall-clock time as the join time, with padding enabled through the
        // overload.
        joinHeartResearchInTime(from, System.currentTimeMillis(), joinCallback);
    }

    /**
     * joinSleepResearch
     *
     * @param from from
     * @param joinCallback joinCallback
     */
    public void joinSleepResearchNow(int from, JoinCallback joinCallback) {
        // Current time as the join time, with padding enabled.
        joinSleepResearchInTime(from, System.currentTimeMillis(), true, joinCallback);
    }

    /**
     * exitHeartResearch
     *
     * @param from from
     * @param exitCallback exitCallback
     */
    public void exitHeartResearchNow(int from, StudyCallback exitCallback) {
        // Current time as the exit time; the overload below turns padding on.
        exitHeartResearchInTime(from, System.currentTimeMillis(), exitCallback);
    }

    /**
     * exitHeartResearch
     *
     * @param from from
     * @param exitCallback exitCallback
     * @param exitTime exitTime
     */
    public void exitHeartResearchInTime(int from, long exitTime, StudyCallback exitCallback) {
        exitHeartResearchInTime(from, exitTime, true, exitCallback);
    }

    /**
     * exitSleepResearch
     *
     * @param from from
     * @param exitCallback exitCallback
     */
    public void exitSleepResearchNow(int from, StudyCallback exitCallback) {
        // Current time as the exit time, with padding enabled.
        exitSleepResearchInTime(from, System.currentTimeMillis(), true, exitCallback);
    }

    /**
     * exitHeartResearch
     *
     * @param from from
     * @param exitTime exitTime
     * @param needClear 是否需要等待最短时长
     * @param exitCallback exitCallback
     */
    public void exitHeartResearchInTime(int from, long exitTime, boolean needClear, StudyCallback exitCallback) {
        // Only from value 0 is gated. It needs a network, and neither device sync nor the global
        // SyncState may be running; otherwise a dialog or toast is requested and the exit is
        // dropped. Other from values skip both checks.
        if (from == 0) {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(),
                        () -> NetworkCheckUtil.showNetSettingDialog(LocalBaseActivity.getCurrentActivity()));
                return;
            }
            if (DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).isRunning()
                    || SyncState.isSyncing()) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> ToastUtil.showToast(
                        BaseApplication.getAppContext().getString(R.string.dralenor_data_synchronizing)));
                return;
            }
        }
        // While a heart join or exit is in flight, this request returns with only a log and
        // exitCallback is never called.
        if (getIsHeartRunning()) {
            Logger.e(TAG, "exitHeartResearchInThread is running, holder on latter");
            return;
        }

        ThreadPoolUtil.runAsync(() -> {
            setIsHeartRunning(true);
            exitHeartResearch(from, exitTime, needClear, exitCallback);
            setIsHeartRunning(false);
        });
    }

    /**
     * exitSleepResearch
     *
     * @param from from
     * @param exitTime exitTime
     * @param needClear 是否需要等待最短时长
     * @param exitCallback exitCallback
     */
    public void exitSleepResearchInTime(int from, long exitTime, boolean needClear, StudyCallback exitCallback) {
        if (from == 0) {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(),
                        () -> NetworkCheckUtil.showNetSettingDialog(LocalBaseActivity.getCurrentActivity()));
                return;
            }
            // Only the sleep sync is checked here, not the global SyncState that gates heart
            // exits.
            if (SleepSyncImpl.getInstance(BaseApplication.getAppContext()).isRunning()) {
                DialogHelper.showConfirm(LocalBaseActivity.getCurrentActivity(), () -> ToastUtil.showToast(
                        BaseApplication.getAppContext().getString(R.string.dralenor_data_synchronizing)));
                return;
            }
        }
        // While a sleep join or exit is in flight, this request returns with only a log and
        // exitCallback is never called.
        if (getIsSleepRunning()) {
            Logger.e(TAG, "exitSleepResearchInThread is running, holder on latter");
            return;
        }

        ThreadPoolUtil.runAsync(() -> {
            setIsSleepRunning(true);
            exitSleepResearch(from, exitTime, needClear, exitCallback);
            setIsSleepRunning(false);
        });
    }

    /**
     * Maps ids 1 and 2 to their exit-success strings; any other id only logs a warning.
     */
    private void showToast(int projectId) {
        if (projectId == 1) {
            ToastUtil.showToast(BaseApplication.getAppContext().getString(R.string.dralenor_exit_heart_success));
            return;
        }
        if (projectId == 2) {
            ToastUtil.showToast(BaseApplication.getAppContext().getString(R.string.dralenor_exit_sleep_success));
            return;
        }
        Logger.w(TAG, "showToast is not accept projectId:" + projectId);
    }

    /**
     * Catches the window errors that showing a dialog can raise when its activity's token is no
     * longer valid, and logs them so the flow keeps going.
     */
    private void showHeartExitCatchDialog() {
        try {
            showHeartExitDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "showHeartJoinDialog is in error:" + ex.toString());
        }
    }

    /**
     * Creates the dialog on first use for the current activity. Text and flags are set only when
     * it is not already showing, so a second call while visible changes nothing. Turning off
     * cancel keeps the user from closing it before the flow dismisses it.
     */
    private void showHeartExitDialog() {
        if (heartLoadingDialog == null) {
            heartLoadingDialog = new LoadingDialog(LocalBaseActivity.getCurrentActivity());
        }
        if (!heartLoadingDialog.isShowing()) {
            Logger.i(TAG, "showHeartExitDialog");
            heartLoadingDialog.setLoadingText(BaseApplication.getAppContext().getString(R.string.dralenor_exit_loading));
            heartLoadingDialog.show();
            heartLoadingDialog.setCancelable(false);
            heartLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showHeartJoinCatchDialog() {
        try {
            showHeartJoinDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "showHeartJoinDialog is in error:" + ex.toString());
        }
    }

    /**
     * Same as showHeartExitDialog but with the join loading text; both use heartLoadingDialog.
     */
    private void showHeartJoinDialog() {
        if (heartLoadingDialog == null) {
            heartLoadingDialog = new LoadingDialog(LocalBaseActivity.getCurrentActivity());
        }
        if (!heartLoadingDialog.isShowing()) {
            Logger.i(TAG, "showHeartJoinDialog");
            heartLoadingDialog.setLoadingText(BaseApplication.getAppContext().getString(R.string.dralenor_join_loading));
            heartLoadingDialog.show();
            heartLoadingDialog.setCancelable(false);
            heartLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showSleepExitCatchDialog() {
        try {
            showSleepExitDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "showSleepExitDialog is in error:" + ex.toString());
        }
    }

    /**
     * Sleep counterpart of showHeartExitDialog, using sleepLoadingDialog and the exit loading
     * text.
     */
    private void showSleepExitDialog() {
        if (sleepLoadingDialog == null) {
            sleepLoadingDialog = new LoadingDialog(LocalBaseActivity.getCurrentActivity());
        }
        if (!sleepLoadingDialog.isShowing()) {
            Logger.i(TAG, "showSleepExitDialog");
            sleepLoadingDialog.setLoadingText(BaseApplication.getAppContext().getString(R.string.dralenor_exit_loading));
            sleepLoadingDialog.show();
            sleepLoadingDialog.setCancelable(false);
            sleepLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showSleepJoinCatchDialog() {
        try {
            showSleepJoinDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "showSleepJoinDialog is in error:" + ex.toString());
        }
    }

    /**
     * Sleep counterpart of showHeartJoinDialog, using sleepLoadingDialog and the join loading
     * text.
     */
    private void showSleepJoinDialog() {
        if (sleepLoadingDialog == null) {
            sleepLoadingDialog = new LoadingDialog(LocalBaseActivity.getCurrentActivity());
        }
        if (!sleepLoadingDialog.isShowing()) {
            Logger.i(TAG, "showSleepJoinDialog");
            sleepLoadingDialog.setLoadingText(BaseApplication.getAppContext().getString(R.string.dralenor_join_loading));
            sleepLoadingDialog.show();
            sleepLoadingDialog.setCancelable(false);
            sleepLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Catches the same window errors as the show wrappers, which can occur when the dialog's
     * activity is gone by the time of dismissal.
     */
    private void dismissHeartCatchDialog() {
        try {
            dismissHeartDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "dismissHeartDialog is in error:" + ex.toString());
        }
    }

    /**
     * The field is cleared only after a dismiss; a dialog that exists but is not showing keeps its
     * reference and is reused by the next show.
     */
    private void dismissHeartDialog() {
        Logger.i(TAG, "dismissHeartDialog");
        Dialog dialog = this.heartLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.heartLoadingDialog.dismiss();
            this.heartLoadingDialog = null;
        }
    }

    private void dismissSleepCatchDialog() {
        try {
            dismissSleepDialog();
        } catch (IllegalArgumentException | WindowManager.BadTokenException ex) {
            Logger.e(TAG, "dismissSleepDialog is in error:" + ex.toString());
        }
    }

    /**
     * Same as dismissHeartDialog, for sleepLoadingDialog.
     */
    private void dismissSleepDialog() {
        Logger.i(TAG, "dismissSleepDialog");
        Dialog dialog = this.sleepLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.sleepLoadingDialog.dismiss();
            this.sleepLoadingDialog = null;
        }
    }

    /**
     * Removes both status and time, so afterwards getProjectJoinTime returns 0 and any positive
     * incoming time counts as newer.
     */
    public void clearProjectStatus(int projectId) {
        KvStore.remove("join_pro" + projectId);
        KvStore.remove("join_pro_time" + projectId);
    }

    /**
     * 研究项目状态
     *
     * @param projectId projectId
     * @return boolean
     */
    public boolean getProjectStatus(int projectId) {
        // True only for status 1 (joined); status 2 (exited) or any other stored value gives
        // false.
        int joinStatus = KvStore.getInt("join_pro" + projectId);
        Logger.i(TAG, "getProjectStatus joinStatus is:" + joinStatus);
        return joinStatus == 1;
    }

    /**
     * getProjectJoinStatus
     *
     * @param projectId projectId
     * @return 1为加入，2为退出
     */
    public int getProjectJoinStatus(int projectId) {
        int joinStatus = KvStore.getInt("join_pro" + projectId);
        Logger.i(TAG, "getProjectStatus joinStatus is:" + joinStatus);
        return joinStatus;
    }

    /**
     * 存储研究项目状态
     *
     * @param projectId projectId
     * @param joinStatus joinStatus
     * @param time time
     */
    public void setProjectKvInfo(int projectId, int joinStatus, long time) {
        // Keys are built by appending the id, for example "join_pro1" and "join_pro_time1" for the
        // heart project; status and time are two separate writes.
        KvStore.putInt("join_pro" + projectId, joinStatus);
        KvStore.putLong("join_pro_time" + projectId, time);
    }

    /**
     * getProjectJoinTime
     *
     * @param projectId projectId
     * @return 加入或退出的时间，默认0
     */
    public long getProjectJoinTime(int projectId) {
        long joinTime = KvStore.getLongOr("join_pro_time" + projectId, 0);
        return joinTime;
    }

    /**
     * 获取当前获取Project
     *
     * @param projectId projectId
     * @return Optional<ProjectJoinInterface>
     */
    public Optional<ProjectJoinInterface> getCurProject(int projectId) {
        // For id 1 a missing key or null entry is replaced by a new HeartJoinProject, so a heart
        // lookup always returns a handler.
        if (projectId == 1) {
            if (!projectMap.containsKey("heart_project_tag") || projectMap.get("heart_project_tag") == null) {
                ProjectJoinInterface project = new HeartJoinProject();
                projectMap.putIfAbsent("heart_project_tag", project);
                return Optional.of(project);
            }
            return Optional.of(projectMap.get("heart_project_tag"));
        } else if (projectId == 2) {
            // For id 2 a missing key yields empty, so steps that need the sleep handler are
            // skipped with a log.
            if (!projectMap.containsKey("sleep_project_tag")) {
                return Optional.empty();
            }
            if (projectMap.containsKey("sleep_project_tag")) {
                return Optional.of(projectMap.get("sleep_project_tag"));
            }
            ProjectJoinInterface project = new SleepJoinProject();
            projectMap.putIfAbsent("sleep_project_tag", project);
            return Optional.of(project);
        }
        // Any id other than 1 or 2 yields empty.
        return Optional.empty();
    }

    /**
     * clearDeviceInfo
     *
     * @param projectId projectId
     * @param exitTime exitTime
     */
    private void clearDeviceInfo(int projectId, long exitTime) {
        // Cloud data is cleared with the exit time before local data is cleared.
        Optional<ProjectJoinInterface> joinInterfaceOptional = getCurProject(projectId);
        if (!joinInterfaceOptional.isPresent()) {
            Logger.i(TAG, "clearDeviceInfo failed joinInterface is null and projectId is:" + projectId);
            return;
        }
        ProjectJoinInterface project = joinInterfaceOptional.get();
        project.clearCloudData(exitTime);
        project.clearData();
    }

    /**
     * 获取是否运行
     *
     * @return 获取是否运行
     */
    public boolean getIsHeartRunning() {
        return isHeartRunning.get();
    }

    /**
     * 设置是否运行
     *
     * @param isRunning isRunning
     */
    public void setIsHeartRunning(boolean isRunning) {
        this.isHeartRunning.set(isRunning);
    }

    /**
     * 获取是否运行
     *
     * @return 获取是否运行
     */
    public boolean getIsSleepRunning() {
        return isSleepRunning.get();
    }

    /**
     * 设置是否运行
     *
     * @param isRunning isRunning
     */
    public void setIsSleepRunning(boolean isRunning) {
        this.isSleepRunning.set(isRunning);
    }

    /**
     * InnerClass
     */
    public static class InnerClass {
        private static final ResearchProjectManager INSTANCE = new ResearchProjectManager();

        private InnerClass() {
        }
    }
}
