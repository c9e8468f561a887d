/*
 * Shows the detail screen for one wearable device and lets the user reconnect it, open the
 * heart-health or sleep study switch, or delete it. Each resume first re-checks health permissions
 * and then calls onPostInitView, which reads the intent extras, loads the device record by id from
 * the database and then asks for connection and battery state to render the screen. The click
 * listeners wired in onPostCreate all route through onClickView. A reconnect runs
 * checkHealthAppState, then checkSdkConnect, then connectNewDevice, each step stopping with a
 * dialog or toast when a precondition fails. Device-state broadcasts show a connecting state and
 * reload the screen a second later.
 */
package com.hihonor.heartstudy.activity.equipment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.melnovel.StudySwitchActivity;
import com.hihonor.heartstudy.activity.setting.PermissionSetActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.KvStore;
import app.util2.Logger2;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import text.scroll.LinkScrollMethod;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.HealthPermissions;
import dralenor.util.DialogHelper;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.VersionMismatchUtil;

import java.util.List;

public class EquipmentIsJoinProjectActivity extends BaseActivity {

    /**
     * Log tag used by every Logger2 call in this class and its receiver.
     */
    public static final String TAG = "EquipmentIsJoinProjectActivity";
    public static final int BATTERY_MAX = 150;
    /**
     * Height of the delete popup in dp, converted to pixels by UiUtils.dpToPx when the popup is
     * built.
     */
    public static final int POPUP_HEIGHT_DP = 48;
    public static final int ICON_SIZE_DP = 72;
    public static final int MARGIN_DP = 12; // 12dp边距
    public static final int MARGIN_SIDES = 2;
    public HwTextView titleView;
    /**
     * Set true only after checkSdkConnect shows the not-connected dialog, so onDestroy asks
     * DeviceManager to dismiss that dialog only when this screen opened it.
     */
    public boolean noConnectedDialog = false;
    // 重新连接按钮
    public HwTextView reconnectView;
    // 连接状态
    public HwTextView connectStateView;
    // 心脏健康
    public HwTextView healthSwitchView;
    // 睡眠
    public HwTextView sleepSwitchView;
    public LinearLayout percentageLayout;
    // 心脏健康
    public RelativeLayout heartHealthLayout;
    // 睡眠
    public RelativeLayout sleepLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * only receives in-process broadcasts while the activity exists.
     */
    public EquipmentReceiverHelper receiver = new EquipmentReceiverHelper();
    /**
     * Stays null until the database callback in onPostInitView fills it; updateConnectedUi reads
     * its switch flags and is reached only through loadDeviceAndBattery, which runs after this is
     * set.
     */
    public DeviceBean deviceBean;
    /**
     * Replaced from the "device_id" extra on each onPostInitView when that extra is present;
     * otherwise it keeps its previous value.
     */
    public String deviceId;
    public String deviceName;
    public HwTextView percentageView;
    // 设备头部显示
    public ImageView deviceIcon;
    // 连接电量
    public ImageView batteryImage;
    /**
     * The illustration dialog while it is showing; its own button and the fold-change handler
     * reset it to null after dismissing it.
     */
    public Dialog dialog;
    /**
     * Created lazily by checkHealthAppState and reused on later taps; onDestroy dismisses its
     * dialog if it was ever created.
     */
    public VersionMismatchUtil healthDialogHelper;
    /**
     * Read from the "finish_connect" extra; while true, initData and fold changes show the
     * illustration dialog, and the dialog's button clears it.
     */
    public boolean finishConnect;

    /**
     * 检查健康应用状态
     *
     * @return boolean
     */
    private boolean checkHealthAppState() {
        // The uninstalled case is checked before the upgrade case. The dialog gets argument 2 when
        // the app is missing and 1 when it needs an upgrade. A true result tells onClickView to
        // skip the connection check.
        if (WearDeviceManager.getInstance().isUninstallHealth()) {
            if (healthDialogHelper == null) {
                healthDialogHelper = new VersionMismatchUtil();
            }
            healthDialogHelper.showUpgradeOrInstallHealthDialog(context, 2);
            return true;
        }

        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            if (healthDialogHelper == null) {
                healthDialogHelper = new VersionMismatchUtil();
            }
            healthDialogHelper.showUpgradeOrInstallHealthDialog(context, 1);
            return true;
        }
        return false;
    }

    /**
     * 连接新设备
     */
    private void connectNewDevice() {
        // Reports 0 on success and 1 on failure. On failure nothing on screen changes, so the
        // "Connecting" text set by checkSdkConnect remains.
        DeviceManager.getInstance().addNewDevice(isConnectSuccess -> {
            Logger2.error(TAG, "connectSuccess = " + isConnectSuccess);
            ConnectReporter.report(deviceId, isConnectSuccess ? 0 : 1);
            if (isConnectSuccess) {
                // The UI is only refreshed when every connection is up; a false result leaves the
                // screen as it was.
                WearDeviceManager.getInstance().isAllConnect(isConnect -> {
                    if (isConnect) {
                        // 全部连接正常时刷新连接状态
                        CommonUtil.runOnUiThreadSafely(this, () -> {
                            // isConnect is always true inside this branch, so the connected text
                            // is the one shown.
                            connectStateView.setText(isConnect ? R.string.device_connected : R.string.device_disconnected);
                            reconnectView.setVisibility(View.GONE);
                            percentageLayout.setVisibility(View.VISIBLE);
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示电池电量
     *
     * @param batteryLevel 电池电量
     */
    private void showBatteryLevel(int batteryLevel) {
        batteryImage.setVisibility(View.VISIBLE);
        // The level is a whole percent, so dividing by 100.0 gives the fraction the percent
        // formatter expects; for example 85 becomes 0.85 and is shown as 85% in the current
        // locale's format.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentageView.setText(percentFormat.format(batteryLevel / 100.0));
        // The same raw 0 to 100 value sets the drawable level, which picks the battery image
        // state.
        batteryImage.setImageLevel(batteryLevel);
    }

    /**
     * Requires deviceBean to be set, because the two switch labels come from its stored auto
     * flags.
     */
    private void updateConnectedUi(boolean connected) {
        // 已连接时图标不透明，未连接时图标透明度降低
        deviceIcon.setAlpha(connected ? 1.0F : 0.5F);
        // 设备连接状态和重新连接设备
        connectStateView.setText(connected ? R.string.device_connected : R.string.device_disconnected);
        reconnectView.setVisibility(connected ? View.GONE : View.VISIBLE);
        percentageLayout.setVisibility(connected ? View.VISIBLE : View.GONE);

        // 缓存数据库里得状态值改变
        healthSwitchView.setText(deviceBean.isAutoDraleNor() ? R.string.health_ability_on : R.string.health_ability_off);
        sleepSwitchView.setText(deviceBean.isAutoSleepStudy() ? R.string.health_ability_on : R.string.health_ability_off);
    }

    public void onClickView(View view) {
        // Before calling this, the reconnect, heart-health and sleep listeners make their view
        // unclickable. Each branch, or the async callback it starts, must restore clickability, or
        // the view stays dead.
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_reconnect) {
            // Logs the reconnect tap as action code 3 before any check runs.
            ConnectReporter.reportAction(3);
            // 健康应用需安装或升级时恢复按钮可点击
            if (checkHealthAppState()) {
                // Re-enables the button right away, because no async connection check follows when
                // the health-app dialog is shown.
                reconnectView.setClickable(true);
            } else {
                checkSdkConnect();
            }
        } else if (id == R.id.rl_heart_health) {
            // The flag selects which device permissions are checked, and the type (1 heart health,
            // 2 sleep) is passed to StudySwitchActivity as the "type" extra.
            openStudySwitch(false, 1, view);
        } else if (id == R.id.rl_sleep) {
            openStudySwitch(true, 2, view);
        } else if (id == R.id.image_more) {
            showMoreMenu();
        }
    }

    private void showPermissionDialog() {
        // The left button only closes the dialog; the right button also opens the permission
        // settings screen.
        DialogHelper.showPermissionSettingDialog(context, new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(EquipmentIsJoinProjectActivity.this, PermissionSetActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showDeleteConfirmDialog() {
        DialogHelper.showDeleteHistoryDialog(this, new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
                // The screen closes only from the deletion callback, so it stays open until
                // deleteHistoryDevice reports back.
                EquipmentManager.getInstance().deleteHistoryDevice(deviceId, () -> EquipmentIsJoinProjectActivity.this.finish());
            }
        });
    }

    private void openStudySwitch(boolean isSleepStudy, int projectType, View view) {
        // Clickability is restored before any check. Permissions are checked before the device: a
        // stored "switch_no_permission" flag or missing device permissions shows the permission
        // dialog. Otherwise, a null connected device shows a toast, and only a connected device
        // opens the switch screen.
        WearDeviceManager.getInstance().getConnectedDevice(new GenericValueListener<Device>() {
            @Override
            public void onValueChanged(Device popConnectedDevice) {
                CommonUtil.runOnUiThreadSafely(EquipmentIsJoinProjectActivity.this, () -> {
                    view.setClickable(true);
                    if (KvStore.getBool("switch_no_permission")
                            || !HealthPermissions.checkDevicePermissions(isSleepStudy)) {
                        DeviceManager.getInstance().showNeedPermissionDialog(EquipmentIsJoinProjectActivity.this);
                    } else if (popConnectedDevice == null) {
                        ToastUtil.showToast(getString(R.string.no_device_tip));
                    } else {
                        Intent intent = new Intent(EquipmentIsJoinProjectActivity.this, StudySwitchActivity.class);
                        intent.putExtra("device_id", deviceId);
                        intent.putExtra("type", projectType);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * 设备页面右上角点击出现删除设备拉起弹窗
     */
    private void showMoreMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.equipment_delete_menu, null);
        // A new popup is built on each tap; it is not kept in a field.
        PopupWindow popupWindow = new PopupWindow(contentView);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                popupWindow.dismiss();
                showDeleteConfirmDialog();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(UiUtils.dpToPx(POPUP_HEIGHT_DP));
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take input focus. Touches outside are not delivered to it
        // because outside-touchable is false.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_hui));
        popupWindow.setElevation(context.getResources().getDimensionPixelSize(R.dimen.margin_l));
        View anchorView = findViewById(R.id.image_more);

        // 计算弹窗位置
        int[] location = calcPopupPosition(anchorView);
        // With END and TOP gravity, x is measured from the right edge of the screen and y from the
        // top, which matches the offsets calcPopupPosition returns.
        popupWindow.showAtLocation(anchorView, Gravity.END | Gravity.TOP, location[0], location[1]);
    }

    // 计算弹窗相对屏幕右上角的偏移
    private int[] calcPopupPosition(View anchorView) {
        // Worked example: with a screen 1080 px wide and an anchor at x 960 that is 96 px wide,
        // marginEnd is 1080 - 960 - 48 = 72. That puts the popup's right edge under the anchor's
        // horizontal centre. marginTop is the anchor's bottom plus 8 dp. The width comes from the
        // system display metrics, not the window.
        int[] locationLoc = new int[2];
        anchorView.getLocationOnScreen(locationLoc);
        int marginEnd = Resources.getSystem().getDisplayMetrics().widthPixels
                - locationLoc[0] - anchorView.getWidth() / 2;
        int marginTop = locationLoc[1] + anchorView.getHeight() + UiUtils.dpToPx(8);
        return new int[]{marginEnd, marginTop};
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The dialog is only shown when the screen was opened straight after a finished connection
        // flow.
        if (finishConnect) {
            // 连接完成后进入时展示说明弹窗
            showIllustrationDialog();

        }
        // Uses deviceName from the intent, because the database name arrives later through an
        // async callback.
        setToolbar(deviceName, true, R.color.background_color);
        titleView.setText(deviceName);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a fold change, an open illustration dialog is dismissed and rebuilt so that its width
        // is recalculated from the new display width.
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFolded) {
                if (dialog != null && finishConnect) {
                    dialog.dismiss();
                    dialog = null;
                    showIllustrationDialog();
                }
            }
        });
    }

    /**
     * 展示权限动态
     */
    private void showIllustrationDialog() {
        // Each call builds a fresh dialog and overwrites the field, so callers dismiss the old one
        // first.
        dialog = new Dialog(this, R.style.BottomDialog);
        View illuDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_illustration, null);
        // 知道了按钮
        illuDialogView.findViewById(R.id.tv_know).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                finishConnect = false;
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.setContentView(illuDialogView);
        Window window = dialog.getWindow();
        TextView contentView = illuDialogView.findViewById(R.id.text_instructions);
        contentView.setMovementMethod(LinkScrollMethod.getInstance());
        //设置Dialog显示位置
        window.setGravity(Gravity.BOTTOM);
        //设置Dialog弹出宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The width is the display width minus 12 dp on each side. For example, on a 1080 px
        // display at density 3, the margin is 36 * 2 = 72 px and the dialog is 1008 px wide.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int margin = UiUtils.dpToPx(MARGIN_DP) * 2;
        // Tapping outside does not close the dialog, so the "know" button is the intended way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        window.setLayout(width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With bottom gravity, y lifts the dialog off the bottom edge by margin_l, and dimAmount
        // 0.2 darkens the screen behind it only lightly.
        layoutParams.y = getResources().getDimensionPixelSize(R.dimen.margin_l);
        layoutParams.dimAmount = 0.2f;
        window.setAttributes(layoutParams);

        dialog.show();
    }

    /* 判断服务是否已连接，检查连接结果 */
    private void checkSdkConnect() {
        // Report codes continue those of connectNewDevice: 2 for missing permissions, 3 for a
        // missing health app and 4 for a connected service with no device reachable. The checks
        // stop at the first failing one.
        WearDeviceManager.getInstance().isSdkConnect(deviceId, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isSdkConnect) {
                CommonUtil.runOnUiThreadSafely(EquipmentIsJoinProjectActivity.this, () -> {
                    // 将按钮点击后又恢复clickable等信息 (复位)
                    reconnectView.setClickable(true);
                    // 检查sdk是否连接,
                    if (isSdkConnect) {
                        // 正确处理连接成功的情况
                        connectStateView.setText(R.string.Connecting);
                        connectNewDevice();
                    } else {
                        // 未连接时，判断是否安装成功、权限重新授权
                        if (!DeviceManager.getInstance().checkApplication(context, "com.hihonor.health")) {
                            // 这里是Health应用未安装的情况
                            KvStore.putBool("user_reconnect_click", true);
                            ToastUtil.showToast(context.getResources().getString(R.string.install_tips));
                            // 上报点击重连安装应用事件
                            ConnectReporter.report(deviceId, 3);
                            return;
                        }
                        if (HealthPermissions.needDevicePermission()) {
                            DeviceManager.getInstance().showNeedPermissionDialog(EquipmentIsJoinProjectActivity.this);
                            ConnectReporter.report(deviceId, 2);
                            return;
                        }
                        KvStore.putBool("user_reconnect_click", true);
                        DeviceManager.getInstance().showNoConnectedDialog(EquipmentIsJoinProjectActivity.this,
                                deviceName, deviceId);
                        noConnectedDialog = true;
                        // 上报点击重连未接设备, 请您佩戴好设备事件
                        ConnectReporter.report(deviceId, 4);
                    }
                });
            }
        });
    }

    /**
     * 初始化view控件
     */
    @Override
    public void initViews() {
        super.initViews();
        // The base toolbar is hidden because the layout has its own title, back and more views.
        toolbar.setVisibility(View.GONE);
        // Restores saved bundle state before the views are looked up.
        restoreBundleInfo();
        reconnectView = findViewById(R.id.tv_reconnect);
        connectStateView = findViewById(R.id.tv_connect_state);
        percentageLayout = findViewById(R.id.ll_percentage);
        healthSwitchView = findViewById(R.id.health_switch);
        sleepSwitchView = findViewById(R.id.sleep_switch);
        percentageView = findViewById(R.id.tv_percentage);
        batteryImage = findViewById(R.id.battery_img);
        heartHealthLayout = findViewById(R.id.rl_heart_health);
        sleepLayout = findViewById(R.id.rl_sleep);
        deviceIcon = findViewById(R.id.iv);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public int getLayoutId() {
        // Layout whose ids are bound in initViews and wired in onPostCreate.
        return R.layout.activity_equipmentisjoinproject;
    }

    /**
     * 注册设备状态变化广播
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("com.hihonor.heartstudy.devicestate.change"));
    }

    /**
     * onDestroy中对数据的处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the permission dialog, the toast and any health-app dialog this screen may have
        // left open, so none of them outlive the activity.
        DeviceManager.getInstance().closeNeedPermissionDialog();
        ToastUtil.cancelToast();
        if (noConnectedDialog) {
            DeviceManager.getInstance().dismissNoConnectedDialog();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // on destroy 删除版本更新弹窗
        if (healthDialogHelper != null) {
            healthDialogHelper.dismissDialog();
        }
    }

    /**
     * onResume时候的数据处理
     */
    @Override
    public void onResume() {
        super.onResume();
        //处理授权异常返回后，页面刷新
        Logger2.debug(TAG, "resume,check perm");
        // Runs on every resume, so returning from the permission settings reloads the whole screen
        // once the permission check calls back, whatever its result.
        WearDeviceManager.getInstance().checkHealthPermissionsForDevice(hasAllPermission -> {
            Logger2.debug(TAG, "after check perm");
            onPostInitView();
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that a restore can be recognised.
        outState.putBoolean("key_restore_device_list", true);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        Intent intent = getIntent();
        String deviceIdFromIntent = intent.getStringExtra("device_id");
        deviceName = intent.getStringExtra("device_name");
        // 是否由连接流程完成后进入，为true时展示说明弹窗
        finishConnect = intent.getBooleanExtra("finish_connect", false);
        // A missing extra keeps the id the activity already holds.
        if (deviceIdFromIntent != null) {
            deviceId = deviceIdFromIntent;
        }

        EquipmentManager.getInstance().getDetailDevicePresenter().getDeviceBeanById(deviceId,
                new DbCallback<DeviceBean>() {
                    @Override
                    public void call(boolean code, List<DeviceBean> deviceBeansDb) {
                        Logger2.info(TAG, "success:" + code);
                        // A null or empty result leaves the screen unchanged. Only the first
                        // record is used when several match the id.
                        if (deviceBeansDb != null && deviceBeansDb.size() > 0) {
                            CommonUtil.runOnUiThreadSafely(EquipmentIsJoinProjectActivity.this, () -> {
                                deviceBean = deviceBeansDb.get(0);

                                deviceName = deviceBean.getDeviceName();
                                // Loads the device image into a circle crop and falls back to the
                                // default watch icon while loading and on error.
                                Glide.with(context).load(deviceBean.getImageIcon()).placeholder(R.mipmap.ic_new_watch).error(R.mipmap.ic_new_watch)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(deviceIcon);
                                loadDeviceAndBattery();
                            });

                        }
                    }
                });
    }

    /**
     * The first callback only handles failure by showing the disconnected state. The battery
     * callback is what shows the connected state and the level, so a success with no battery
     * callback leaves the connection UI unchanged.
     */
    private void loadDeviceAndBattery() {
        WearDeviceManager.getInstance().
                getDeviceAndBatteryInfo(deviceId,
                        success -> {
                            if (!success) {
                                CommonUtil.runOnUiThreadSafely(this, () -> updateConnectedUi(false));
                            }
                        },
                        batteryLevel -> CommonUtil.runOnUiThreadSafely(this, () -> {
                            updateConnectedUi(true);
                            showBatteryLevel(batteryLevel);
                        }));
    }

    @Override
    public void onPostCreate() {
        // Each of the three async-backed entries disables its view before dispatching, so repeat
        // taps are blocked until its result re-enables it.
        reconnectView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                reconnectView.setClickable(false);
                onClickView(view);
            }
        });

        heartHealthLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                heartHealthLayout.setClickable(false);
                onClickView(view);
            }
        });

        sleepLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                sleepLayout.setClickable(false);
                onClickView(view);
            }
        });


        // Back and more are not disabled, because their actions complete at once.
        findViewById(R.id.img_back).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                onClickView(view);
            }
        });

        findViewById(R.id.image_more).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                onClickView(view);
            }
        });
        // The base hook runs only after every listener is attached.
        super.onPostCreate();
    }

    /**
     * Inner class, so it can reach the activity's views and reload methods directly.
     */
    public class EquipmentReceiverHelper extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.error(TAG, "EquipmentReceiverHelper onReceive = " + intent.getAction());
            // The reload runs one second later so the device state can settle first, while the
            // lines below immediately show "connecting" and hide reconnect and battery.
            // LocalBroadcastManager delivers on the main thread, so these direct view updates are
            // on the UI thread.
            UiUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    onPostInitView();
                }
            }, 1000);
            connectStateView.setText(R.string.device_connecting);
            reconnectView.setVisibility(View.GONE);
            percentageLayout.setVisibility(View.GONE);
        }
    }
}
