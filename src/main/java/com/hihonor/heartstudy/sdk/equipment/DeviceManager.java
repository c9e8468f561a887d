/*
 * Tracks the link between the app and a paired wearable, and drives data sync and the related
 * prompt dialogs from one process-wide singleton. addNewDevice, connect and autoConnect ask
 * WearDeviceManager for the connected device, then save it as a history record and in KvStore
 * under the connected_device_* keys. They then notify the registered OnDeviceConnectListeners and
 * call getSyncDevicesDate. That method skips syncing if the last background sync was under five
 * minutes ago; otherwise it registers a progress callback with DataSyncManagerImpl. Once combined
 * device and sleep progress reaches 100, the callback stores the sync time and schedules a sleep
 * resync check. The permission and not-connected dialogs are each held in a field that is cleared
 * when they close through this class, so a later request builds a new one.
 */
package com.hihonor.heartstudy.sdk.equipment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.bean.SyncDevicesDate;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.lib.base.app.BaseApplication;

import app.sync.cloud.DataSyncManagerImpl;
import app.sync.callback.SyncCallback;
import listener.picker.DoneListener;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.MaskUtils;
import dralenor.util.CommonUtil;
import app.core.heart.util.TimeUtil;
import app.util2.DateUtil;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceManager {

    public static final String TAG = "DeviceManagerStudy";

    /**
     * Double-checked singleton; volatile makes a fully constructed instance visible to threads
     * that read the field without taking the lock.
     */
    public static volatile DeviceManager sDeviceManager;

    /**
     * 同步时间间隔
     */
    public static final int SYNC_TIME_INTERVAL = 300000;

    /**
     * Copy-on-write list, so listeners can be added or removed from other threads while
     * callConnect or disConnect are notifying; null entries are skipped there.
     */
    public List<OnDeviceConnectListener> deviceConnectListeners = new CopyOnWriteArrayList<>();

    /**
     * Single slot, replaced by registerDeviceInfoChangeCallback and cleared by
     * unregisterDeviceInfoChangeCallback; fired after updateHistory writes back an existing
     * history record.
     */
    public DoneListener deviceInfoChangeCallback;

    /**
     * 是否是自动连接过来的
     */
    public boolean isAutoConnect = false;

    /**
     * Device id read from KvStore connected_device_id at the start of each connect call; a
     * reconnect succeeds only if the wearable reports this same id.
     */
    public String mLastDeviceId;

    /**
     * Taken once in the constructor and shared by every query and update in this class; the sync
     * methods return early if it is null.
     */
    public SyncDeviceDateDao syncDeviceDateDao;

    /**
     * Set by showNoConnectedDialog on every call, even when the dialog ends up not being shown.
     */
    public String mConnectingId;

    public String mConnectingName;

    /**
     * When set, it receives every sync progress event, and it gets onFinish instead of the local
     * broadcast when a sync is skipped.
     */
    public RefreshCallBack refreshCallBack;

    /**
     * Not-connected prompt; cleared on either button click, on dismiss and by
     * dismissNoConnectedDialog.
     */
    public WithButtonBottomDialog withButtonBottomDialog;

    public WithButtonBottomDialog sleepRequestPermissionDialog;

    public WithButtonBottomDialog requestPermissionDialog;

    public WithButtonBottomDialog syncPermissionDialog;

    public DeviceManager() {
        syncDeviceDateDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).syncDeviceDateDao();
    }

    /**
     * @return instance
     */
    public static DeviceManager getInstance() {
        // The first null check avoids locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (sDeviceManager == null) {
            synchronized (DeviceManager.class) {
                if (sDeviceManager == null) {
                    sDeviceManager = new DeviceManager();
                }
            }
        }
        return sDeviceManager;
    }

    /**
     * 重新同步睡眠数据
     */
    private void resyncSleepData(final String deviceId) {
        // Runs on a new thread one minute later. A sleep sync is requested when the stored sleep
        // sync time for this device is 0 or at least one day old by TimeUtil.daysBetween;
        // otherwise nothing happens.
        Schedulers.newThread().scheduleDirect(() -> {
                long updateTime = syncDeviceDateDao.getSyncDeviceSleepTime(deviceId);
                Logger2.info(TAG, "resync sleep data after a minute, updateTime = " + updateTime);
                if ((updateTime == 0) ||
                    (TimeUtil.daysBetween(updateTime, System.currentTimeMillis()) >= 1)) {
                    Logger2.info(TAG, "resync sleep data after a minute,");
                    // The empty lambda means the progress and state of this sync are not tracked
                    // or forwarded to RefreshCallBack.
                    DataSyncManagerImpl.getInstance().registerCallback(2, (sateCode, progress, syncType) -> {
                    });
                }
            },
            1,
            TimeUnit.MINUTES);
    }

    /**
     * Notifies every non-null listener of a connection, reading by index so each get sees the
     * current list contents.
     */
    private void callConnect() {
        if (deviceConnectListeners == null) {
            Logger2.warn(TAG, "callConnect deviceConnectListeners is null");
            return;
        }
        for (int i = 0; i < deviceConnectListeners.size(); i++) {
            Logger2.debug(TAG, "callConnect: ");
            if (deviceConnectListeners.get(i) != null) {
                deviceConnectListeners.get(i).onDeviceConnect();
            }
        }
    }

    /**
     * Counterpart of callConnect for disconnects; reached from a failed addNewDevice, a failed
     * autoConnect or callDisConnect.
     */
    private void disConnect() {
        if (deviceConnectListeners == null) {
            Logger2.warn(TAG, "disConnect deviceConnectListeners is null");
            return;
        }
        for (int i = 0; i < deviceConnectListeners.size(); i++) {
            Logger2.debug(TAG, "disConnect: ");
            if (deviceConnectListeners.get(i) != null) {
                deviceConnectListeners.get(i).onDeviceDisConnect();
            }
        }
    }

    /**
     * 只发送广播不请求同步数据给首页展示
     */
    private void sendNoNeedSyncBroadCast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get it; used when getSyncDevicesDate skips syncing and no RefreshCallBack is set.
        Intent intent = new Intent("com.hihonor.heartstudy.sleep_sync_finish");
        intent.putExtra("sync_type", "sleep_sync_finish");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * 更新设备的后台同步时间
     */
    private void updateDeviceSyncBackground(String deviceId) {
        // Stored in seconds as an int; getSyncDevicesDate multiplies it by 1000 to compare with
        // milliseconds. Example: 1,000,000,000,000 ms is saved as 1,000,000,000.
        final int updateTime = (int) (System.currentTimeMillis() / 1000);
        if (syncDeviceDateDao == null) {
            return;
        }
        // The DAO write runs on the io scheduler and its outcome is logged on the main thread. A
        // failure is only logged, so the next check still sees the older time and syncs again.
        syncDeviceDateDao.updateDeviceSyncBackground(deviceId, updateTime)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() {
                    CommonUtil.logSyncTime("update background sync time success:" + updateTime);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger2.info(TAG, "update background sync time fail:" + throwable.getMessage());
                }
            });
    }

    private void updateHistory(HistoryDevices mHistoryDevices) {
        // Leaves connected_device_model in KvStore untouched; only connect asks for it to be
        // copied from the stored record.
        updateHistory(mHistoryDevices, false);
    }

    public void addDeviceConnectListener(OnDeviceConnectListener listener) {
        // Duplicates are not filtered, so adding the same listener twice makes it receive each
        // event twice.
        deviceConnectListeners.add(listener);
    }

    public void addNewDevice(final GenericValueListener<Boolean> resultListener) {
        // With a connected wearable, builds a fresh history record with both switches on, persists
        // it and the sync row, and stores the device in KvStore. It then tells listeners and the
        // caller, and starts the sync check.
        WearDeviceManager.getInstance().getConnectedDevice(data -> {
            if (data != null) {
                Logger2.error(TAG, "addNewDevice id = " + MaskUtils.maskSensitiveText(data.getId()) + "name = " + data.getName());
                HistoryDevices mHistoryDevices = new HistoryDevices();
                String deviceId = data.getId();
                String deviceName = data.getName();
                String modelId = data.getModel();
                mHistoryDevices.setDeviceId(deviceId);
                mHistoryDevices.setDeviceName(deviceName);
                mHistoryDevices.setModelId(modelId);
                mHistoryDevices.setLastConnectTime(System.currentTimeMillis());
                mHistoryDevices.setHeartSwitchOn(true);
                mHistoryDevices.setSleepSwitchOn(true);
                // If a record for this id already exists, updateHistory copies its stored switches
                // into this object and writes it back; if none exists it writes nothing, and the
                // insert below adds the record.
                updateHistory(mHistoryDevices);
                KvStore.putBool("sleep_switch_status", true);
                EquipmentManager.getInstance().insertHistoryDeviceBean(mHistoryDevices, () -> {
                    Logger2.error(TAG, "insertHistoryDeviceBean: 新增历史设备信息");
                });
                SyncDevicesDate mDevice = new SyncDevicesDate();
                mDevice.setDeviceId(deviceId);
                EquipmentManager.getInstance().insertSyncDeviceData(mDevice);
                // Turns both detection features on for the new device, matching the switches set
                // above; the results are ignored.
                WearDeviceManager.getInstance().setAtrialCycleDetectSwitch(true, result -> {});
                WearDeviceManager.getInstance().setSleepApneaSwitch(true, result -> {});
                // connected_device_id is the value connect compares against the wearable's id on
                // later reconnects.
                KvStore.putString("connected_device_id", deviceId);
                KvStore.putString("connected_device_name", deviceName);
                KvStore.putString("connected_device_model", modelId);
                String nowTimeDate = DateUtil.DATE_TIME_FORMAT.format(System.currentTimeMillis());
                KvStore.putString("connected_device_time", nowTimeDate);
                // Listeners and the caller hear of success before the asynchronous sync check
                // runs, so sync status arrives afterwards through RefreshCallBack or the
                // broadcast.
                callConnect();
                resultListener.onValueChanged(true);
                getSyncDevicesDate(deviceId);
            } else {
                // No connected wearable: listeners hear a disconnect, the caller gets false, and
                // nothing is stored.
                disConnect();
                resultListener.onValueChanged(false);
            }
        });
    }

    public void autoConnect() {
        Logger2.info(TAG, "autoConnect: start connect");
        // Reports action 7 before connecting; connect then reports its own result code for the
        // attempt.
        ConnectReporter.reportAction(7);
        connect(isConnected -> {
            if (!isConnected) {
                Logger2.info(TAG, "autoConnect: failed");
                disConnect();
            } else {
                callConnect();
            }
        });
    }

    public void callDisConnect() {
        disConnect();
    }

    /**
     * 检查 APP 是否安装
     *
     * @param context 上下文
     * @param appId 应用包名
     * @return 应用是否安装
     */
    public boolean checkApplication(Context context, String appId) {
        // Null or empty package names count as not installed without querying PackageManager.
        if (appId == null || "".equals(appId)) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; GET_UNINSTALLED_PACKAGES also matches
            // packages that were removed while keeping their data.
            context.getPackageManager().getApplicationInfo(appId, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger2.warn(TAG, "checkApplication NameNotFoundException:" + appId);
            return false;
        }
        return true;
    }

    /**
     * 关闭需要开启权限的dialog
     */
    public void closeNeedPermissionDialog() {
        // Dismisses each dialog if visible and drops the reference, so the next show call builds a
        // new dialog bound to the current activity.
        if (requestPermissionDialog != null) {
            if (requestPermissionDialog.isShowing()) {
                requestPermissionDialog.dismiss();
            }
            requestPermissionDialog = null;
        }
        if (syncPermissionDialog != null) {
            if (syncPermissionDialog.isShowing()) {
                syncPermissionDialog.dismiss();
            }
            syncPermissionDialog = null;
        }
    }

    public void connect(final GenericValueListener<Boolean> resultListener) {
        Logger2.debug(TAG, "connect: ");
        // Reset first, so a failed attempt never leaves the flag true from an earlier success.
        isAutoConnect = false;
        mLastDeviceId = KvStore.getString("connected_device_id");
        // Result codes reported: 5 when no device id was stored, 4 when the wearable is missing or
        // has another id, and 0 on success. Example: stored id A, wearable reports B, so the
        // caller gets false and code 4 is reported with id A.
        WearDeviceManager.getInstance().getConnectedDevice(data -> {
            if (data == null) {
                Logger2.error(TAG, "connect: data == null");
                resultListener.onValueChanged(false);
                if (TextUtils.isEmpty(mLastDeviceId)) {
                    ConnectReporter.reportResult(mLastDeviceId, 5);
                } else {
                    ConnectReporter.reportResult(mLastDeviceId, 4);
                }
            } else {
                // A wearable is present but no id was stored, so the reconnect fails with code 5
                // and nothing is written.
                if ((mLastDeviceId == null) || "".equals(mLastDeviceId)) {
                    resultListener.onValueChanged(false);
                    ConnectReporter.reportResult(mLastDeviceId, 5);
                    Logger2.error(TAG, "connect: mLastDeviceId == null");
                    return;
                }
                if (!mLastDeviceId.equals(data.getId())) {
                    resultListener.onValueChanged(false);
                    ConnectReporter.reportResult(mLastDeviceId, 4);
                    Logger2.error(TAG, "connect: mLastDeviceId.equals(data.getId())");
                    return;
                }
                // Only the id is set; updateHistory fills the switches from the stored record and,
                // with isSaveModel true, restores connected_device_model from it.
                HistoryDevices mHistoryDevices = new HistoryDevices();
                mHistoryDevices.setDeviceId(mLastDeviceId);
                updateHistory(mHistoryDevices, true);
                KvStore.putString("connected_device_id", mLastDeviceId);
                // Set only after the id check passes, so isAutoConnect() reports true only after a
                // matching reconnect.
                isAutoConnect = true;
                getSyncDevicesDate(mLastDeviceId);
                Logger2.error(TAG, "connect: true");
                resultListener.onValueChanged(true);
                ConnectReporter.reportResult(mLastDeviceId, 0);
            }
        });
    }

    /**
     * Same pattern as closeNeedPermissionDialog, applied to the not-connected prompt.
     */
    public void dismissNoConnectedDialog() {
        if (withButtonBottomDialog != null) {
            if (withButtonBottomDialog.isShowing()) {
                withButtonBottomDialog.dismiss();
            }
            withButtonBottomDialog = null;
        }
    }

    /**
     * Decides whether to start a sync for the device after a connection; the query runs on the io
     * scheduler and its result is handled on the main thread.
     */
    public void getSyncDevicesDate(String deviceId) {
        if (syncDeviceDateDao == null) {
            return;
        }
        syncDeviceDateDao.querySyncDevice(deviceId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<SyncDevicesDate>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(SyncDevicesDate syncDevicesDate) {
                    CommonUtil.logSyncTime("background sync " + syncDevicesDate);
                    if (syncDevicesDate != null) {
                        // The stored time is in seconds. Example: if it converts to a moment
                        // 120000 ms ago, 120000 < 300000, so the sync is skipped and only onFinish
                        // or the broadcast is sent. A stored 0 gives a diff equal to the current
                        // time, so the sync runs.
                        long lastSyncTime = syncDevicesDate.getBackgroundSyncTime() * 1000L;
                        long diffTime = System.currentTimeMillis() - lastSyncTime;
                        if (diffTime < SYNC_TIME_INTERVAL) {
                            CommonUtil.logSyncTime("background sync task not update" + diffTime);
                            if (refreshCallBack != null) {
                                refreshCallBack.onFinish();
                            } else {
                                sendNoNeedSyncBroadCast();
                            }
                            return;
                        }
                    }
                    // Each call registers a new callback with its own progress and latch state.
                    DataSyncManagerImpl.getInstance().registerCallback(0,
                        new SyncCallback() {
                            // Latch, so the sync time is written and the resync scheduled at most
                            // once for this callback.
                            private boolean isUpdate;

                            private int devicePro;

                            private int sleepPro;

                            @Override
                            public void callback(int stateCode, int progress, int syncType) {
                                // Each type contributes half of the total. Example: type 1 at 100
                                // gives 50 and type 2 at 99 gives 49 by integer division, for a
                                // total of 99; the total reaches 100 only when both report 100.
                                if (syncType == 1) {
                                    devicePro = progress / 2;
                                } else if (syncType == 2) {
                                    sleepPro = progress / 2;
                                } else {
                                    Logger2.info(TAG, "callback pro");
                                }
                                int pro = devicePro + sleepPro;
                                if (refreshCallBack != null) {
                                    // Forwards the raw progress for the reported type, not the
                                    // combined total computed above.
                                    refreshCallBack.onRefresh(progress, stateCode, syncType);
                                }
                                // A stateCode of -3 blocks this step even at 100, so the stored
                                // sync time is left unchanged and no resync is scheduled.
                                if ((pro == 100) && !isUpdate && stateCode != -3) {
                                    isUpdate = true;
                                    updateDeviceSyncBackground(deviceId);
                                    resyncSleepData(deviceId);
                                }
                            }
                        });
                }

                @Override
                public void onError(Throwable e) {
                    // A failed query only logs; no sync is started and neither the callback nor
                    // the broadcast is sent.
                    Logger2.info(TAG, "getSyncDevicesDate onError " + e.getMessage());
                }
            });
    }

    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public void registerDeviceInfoChangeCallback(DoneListener deviceInfoChangeCallback) {
        this.deviceInfoChangeCallback = deviceInfoChangeCallback;
    }

    public void removeDeviceConnectListener(OnDeviceConnectListener listener) {
        deviceConnectListeners.remove(listener);
    }

    public void setRefreshCallBack(RefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    /**
     * 显示需要开启权限的对话框
     */
    public void showNeedPermissionDialog(final Activity activity) {
        // Already visible: return so the listeners and texts are not applied a second time.
        if (requestPermissionDialog != null && requestPermissionDialog.isShowing()) {
            Logger2.info(TAG, "showNeedPermissionDialog dialog is showing");
            return;
        }
        // Built once and reused until dismissed. The dismiss listener clears the field, so the
        // next call binds to the activity passed at that time.
        if (requestPermissionDialog == null) {
            requestPermissionDialog = new WithButtonBottomDialog(activity, false,
                new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        // Both buttons set this KvStore flag to true before closing.
                        KvStore.putBool("is_auto_show_permission_request", true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        KvStore.putBool("is_auto_show_permission_request", true);
                        Logger2.info(TAG, "toRequestPermission");
                        WearDeviceManager.getInstance().toRequestPermission(activity);
                        dialog.dismiss();
                    }
                });
            requestPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger2.info(TAG, "requestPermissionDialog  onDismiss");
                    requestPermissionDialog = null;
                }
            });
        }
        // A dialog created with an activity that is now finishing or destroyed is not shown. The
        // reference is dropped, so a later call builds one against a live activity.
        Context context = requestPermissionDialog.getHostContext();
        if ((context instanceof Activity) && (((Activity) context).isFinishing()
            || ((Activity) context).isDestroyed())) {
            Logger2.info(TAG, "showNeedPermissionDialog activity is bad");
            requestPermissionDialog = null;
            return;
        }
        // Makes the dialog span the full width at the bottom of the screen.
        Window window = requestPermissionDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        requestPermissionDialog.show();
        requestPermissionDialog.setCanceledOnTouchOutside(false);
        // Consumes the back key, and outside touches are disabled above, so the dialog closes only
        // through its buttons or closeNeedPermissionDialog.
        requestPermissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 屏蔽物理返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        requestPermissionDialog.setTitleText(activity.getResources().getString(R.string.heart_user_permission_tip));
        requestPermissionDialog.setMessageText(activity.getResources()
            .getString(R.string.heart_user_permission_content));
        requestPermissionDialog.setButtonTexts(activity.getResources().getString(R.string.heart_auth_cancel),
            activity.getResources().getString(R.string.heart_auth));
    }

    public void showNoConnectedDialog(final Context context, final String deviceName, final String deviceId) {
        // Stored before any checks, so these change even if the dialog is not shown.
        mConnectingId = deviceId;
        mConnectingName = deviceName;
        // Reused while it exists, so the click listener keeps the context from the call that
        // created it.
        if (withButtonBottomDialog == null) {
            withButtonBottomDialog =
                new WithButtonBottomDialog(context, false, new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        withButtonBottomDialog.dismiss();
                        withButtonBottomDialog = null;
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        withButtonBottomDialog.dismiss();
                        withButtonBottomDialog = null;
                        // 跳转到设备页面
                        if (checkApplication(context, "com.hihonor.health")) {
                            // The route string is Base64-encoded and passed as the param query
                            // value of the uniformJump link. The intent is limited to the checked
                            // package by setPackage and started from the application context.
                            String str = "routerPath=/app/activity_main&&isNeedLogin=false&&key_select_fragment_position=2";
                            String encodeString = Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), 0);
                            Uri uri = Uri.parse("hihonor://com.hihonor.health/uniformJump?param=" + encodeString);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(268435456);
                            intent.setPackage("com.hihonor.health");
                            BaseApplication.getAppContext().startActivity(intent);
                            Logger2.info(TAG, "jump to devicehome sport activity");
                        } else {
                            Logger2.info(TAG, "jump to devicehome no checkApplication");
                        }
                    }
                });
            withButtonBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    withButtonBottomDialog = null;
                }
            });
        }
        // Same stale-activity guard as in showNeedPermissionDialog: drop the reference and return
        // without showing.
        Context context2 = withButtonBottomDialog.getHostContext();
        if ((context2 instanceof Activity) && (((Activity) context2).isFinishing()
            || ((Activity) context2).isDestroyed())) {
            Logger2.info(TAG, "activity is bad");
            withButtonBottomDialog = null;
            return;
        }
        withButtonBottomDialog.show();
        withButtonBottomDialog.setCanceledOnTouchOutside(false);
        withButtonBottomDialog.setTitleText(context.getResources().getString(R.string.device_connect_tips));
        withButtonBottomDialog.setMessageText(context.getResources().getString(R.string.device_connect_tip));
        withButtonBottomDialog.setButtonTexts(context.getResources().getString(R.string.device_cancel),
            context.getResources().getString(R.string.confirm));
    }

    /**
     * Opens whichever app handles the URI; FLAG_ACTIVITY_NEW_TASK is required because the
     * application context is not an activity.
     */
    public void startAppWithUti(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    public void syncFailedNoPermissionDialog(final Activity activity) {
        if (syncPermissionDialog != null && syncPermissionDialog.isShowing()) {
            Logger2.info(TAG, "dialog is showing");
            return;
        }
        // Unlike the other two dialogs, this one has no dismiss listener; the field is cleared
        // only by its buttons or closeNeedPermissionDialog.
        if (syncPermissionDialog == null) {
            syncPermissionDialog =
                new WithButtonBottomDialog(activity, false, new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        KvStore.putBool("is_auto_show_permission_request", true);
                        dialog.dismiss();
                        syncPermissionDialog = null;
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        KvStore.putBool("is_auto_show_permission_request", true);
                        Logger2.info(TAG, "toRequestPermission");
                        WearDeviceManager.getInstance().toRequestPermission(activity);
                        dialog.dismiss();
                        syncPermissionDialog = null;
                    }
                });
        }
        Context context = syncPermissionDialog.getHostContext();
        if ((context instanceof Activity) && (((Activity) context).isFinishing()
            || ((Activity) context).isDestroyed())) {
            Logger2.info(TAG, "activity is bad");
            syncPermissionDialog = null;
            return;
        }
        Window window = syncPermissionDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        syncPermissionDialog.show();
        syncPermissionDialog.setCanceledOnTouchOutside(false);
        syncPermissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 屏蔽物理返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Shares the title and buttons with showNeedPermissionDialog; only the message differs.
        syncPermissionDialog.setTitleText(activity.getResources().getString(R.string.heart_user_permission_tip));
        syncPermissionDialog.setMessageText(activity.getResources()
            .getString(R.string.heart_sync_failed_no_permission));
        syncPermissionDialog.setButtonTexts(activity.getResources().getString(R.string.heart_auth_cancel),
            activity.getResources().getString(R.string.heart_auth));
    }

    public void unregisterDeviceInfoChangeCallback() {
        this.deviceInfoChangeCallback = null;
    }

    /**
     * Records the current wearable as connected from a synchronous device lookup. It returns false
     * and changes nothing when no device is connected.
     */
    public boolean updateHistoryDevice() {
        HistoryDevices historyDevice = new HistoryDevices();
        Device mDevice = WearDeviceManager.getInstance().getCurrentConnectDevice();
        if (mDevice == null) {
            return false;
        }
        String deviceId = mDevice.getId();
        String deviceName = mDevice.getName();
        String modelId = mDevice.getModel();
        historyDevice.setDeviceId(deviceId);
        historyDevice.setDeviceName(deviceName);
        historyDevice.setModelId(modelId);
        historyDevice.setLastConnectTime(System.currentTimeMillis());
        historyDevice.setHeartSwitchOn(true);
        historyDevice.setSleepSwitchOn(true);
        DetailDevice detailDevice = new DetailDevice();
        detailDevice.setModelId(modelId);
        // If a stored record exists, its switches replace the true values set above once the
        // lookup completes.
        updateHistory(historyDevice);

        // Listeners are notified before the KvStore keys are written, so a listener reading
        // connected_device_id inside onDeviceConnect still sees the previous value.
        callConnect();
        KvStore.putString("connected_device_id", deviceId);
        KvStore.putString("connected_device_name", deviceName);
        KvStore.putString("connected_device_model", modelId);
        String nowTimeDate = DateUtil.DATE_TIME_FORMAT.format(System.currentTimeMillis());
        KvStore.putString("connected_device_time", nowTimeDate);
        return true;
    }

    /**
     * Stamps the connect time, then looks up the record by id. When one exists, its heart and
     * sleep switches are copied into the given record and sent to the wearable, and the sleep
     * switch is mirrored into KvStore. The record is then written back before
     * deviceInfoChangeCallback fires; with no existing record, nothing is written.
     */
    private void updateHistory(final HistoryDevices mHistoryDevices, boolean isSaveModel) {
        mHistoryDevices.setLastConnectTime(System.currentTimeMillis());
        EquipmentManager.getInstance().getHistoryDevicePresenter().getHistoryDeviceById(
            mHistoryDevices.getDeviceId(),
            new DbCallback<HistoryDevices>() {
                @Override
                public void call(boolean isSuccess, List<HistoryDevices> objects) {
                    if (objects != null) {
                        if (objects.size() > 0) {
                            // Only the first match for the id is used.
                            HistoryDevices oldData = objects.get(0);
                            boolean heartSwitch = oldData.isHeartSwitchOn();
                            mHistoryDevices.setHeartSwitchOn(heartSwitch);
                            WearDeviceManager.getInstance().setAtrialCycleDetectSwitch(heartSwitch, result -> {});
                            boolean sleepSwitch = oldData.isSleepSwitchOn();
                            mHistoryDevices.setSleepSwitchOn(sleepSwitch);
                            KvStore.putBool("sleep_switch_status", sleepSwitch);
                            WearDeviceManager.getInstance().setSleepApneaSwitch(sleepSwitch, result -> {});
                            if (isSaveModel) {
                                KvStore.putString("connected_device_model", oldData.getModelId());
                            }
                            EquipmentManager.getInstance().updateHistoryDevice(mHistoryDevices, () -> {
                                Logger2.error(TAG, "updateHistoryDevice: 更新历史设备信息连接状态");
                                if (deviceInfoChangeCallback != null) {
                                    deviceInfoChangeCallback.onDone();
                                }
                            });
                        }
                    }
                }
            });
    }

    /**
     * 同步回调
     *
     */
    public interface RefreshCallBack {
        /**
         * 同步进度回调
         *
         * @param interProgress 进度
         * @param stateCode 运行结果
         * @param syncType 同步类型
         */
        void onRefresh(int interProgress, int stateCode, int syncType);

        /**
         * Called instead of the local broadcast when getSyncDevicesDate skips a sync within the
         * interval.
         */
        void onFinish();
    }

    public interface OnDeviceConnectListener {
        /**
         * 设备连接回调
         */
        void onDeviceConnect();

        /**
         * Called by disConnect, from a failed addNewDevice, a failed autoConnect or
         * callDisConnect.
         */
        void onDeviceDisConnect();

        void onLocalDeviceStatusChange(String id, boolean isLocalDevice);
    }
}
