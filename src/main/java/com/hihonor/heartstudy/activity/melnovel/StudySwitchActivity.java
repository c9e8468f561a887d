/*
 * Shows one study switch, atrial fibrillation or sleep apnea according to the "type" extra, for
 * the device named by the "device_id" extra, and sends the user's toggles to the wearable.
 * initViews sets up the screen for that type and marks touches through userToggled, so
 * onCheckedChanged acts on touch-driven changes and ignores the switch being set from code. Each
 * onResume checks the device's health permissions and then onPostInitView loads the stored history
 * record to set the switch. A toggle is checked for permission, sent through WearDeviceManager
 * and, once the device takes it, written back into the history record. The outcome is reported and
 * a revert task then runs on the UI thread.
 */
package com.hihonor.heartstudy.activity.melnovel;

import android.widget.CompoundButton;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.melnovel.NoDeviceSwitchRevertTask;
import app.melnovel.NoDeviceSwitchRevertAltTask;
import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.CommonUtil;
import dralenor.util.HealthPermissions;
import listener.picker.GenericValueListener;
import app.util2.KvStore;
import app.util2.Logger2;

import java.util.List;

public class StudySwitchActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "StudySwitchActivity";

    public HwImageView iconView;

    public HwSwitch studySwitch;

    public HwTextView titleView;

    public HwTextView illustrateView;

    // 当前类型：1-心房颤动筛查, 2-睡眠呼吸暂停
    public int studyType;

    /**
     * Set by the touch listener and cleared both when a change is handled and before the stored
     * state is applied.
     */
    public boolean userToggled = false;

    /**
     * Read again from the intent on every onPostInitView; saveSwitchToHistory uses it to find the
     * record to update.
     */
    public String deviceId;

    // 心房颤动开关
    public static final int TYPE_HEART = 1;

    // 睡眠呼吸暂停开关
    public static final int TYPE_SLEEP = 2;

    /**
     * Passed as the last argument of reportSwitchChange on the sleep path; TYPE_NONE is passed on
     * the heart path.
     */
    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_NONE = 0;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!userToggled) {
            return;
        }
        // Cleared first so the setChecked(!isChecked) revert below calls back into this method and
        // stops at the guard above.
        userToggled = false;
        Logger2.info("StudySwitchActivity", "onCheckedChanged:" + isChecked);
        if (studyType == TYPE_HEART) {
            // A stored no-permission flag forces the revert even when the live permission check
            // would pass.
            boolean noPermission = KvStore.getBool("switch_no_permission");
            // The heart path checks with false and the sleep path with true.
            if (noPermission || !HealthPermissions.checkDevicePermissions(false)) {
                studySwitch.setChecked(!isChecked);
                DeviceManager.getInstance().showNeedPermissionDialog(this);
                return;
            }
            // The history record is written only when the device took the change, as a reconnect
            // pushes it to the device. The revert task then runs on the UI thread with the result.
            WearDeviceManager.getInstance().setAtrialCycleDetectSwitch(isChecked, result -> {
                // A failed change leaves the history record untouched but is still reported and
                // passed to the revert task.
                if (result) {
                    saveSwitchToHistory(isChecked);
                }
                HealthRecorder.reportSwitchChange(isChecked, result, TYPE_NONE);
                CommonUtil.runOnUiThreadSafely(this,
                    new NoDeviceSwitchRevertTask(this, result, isChecked));
            });
        } else if (studyType == TYPE_SLEEP) {
            boolean noPermission = KvStore.getBool("switch_no_permission");
            if (noPermission || !HealthPermissions.checkDevicePermissions(true)) {
                studySwitch.setChecked(!isChecked);
                DeviceManager.getInstance().showNeedPermissionDialog(this);
                return;
            }
            // Mirrors the heart path but uses the sleep setter, TYPE_DEFAULT for the report and
            // the alternate revert task.
            WearDeviceManager.getInstance().setSleepApneaSwitch(isChecked, result -> {
                if (result) {
                    saveSwitchToHistory(isChecked);
                }
                HealthRecorder.reportSwitchChange(isChecked, result, TYPE_DEFAULT);
                CommonUtil.runOnUiThreadSafely(this,
                    new NoDeviceSwitchRevertAltTask(this, result, isChecked));
            });
        } else {
            Logger2.info("StudySwitchActivity", "onCheckedChanged else ...");
        }
    }

    private void saveSwitchToHistory(boolean isChecked) {
        // The lookup is asynchronous; the listener sets the flag matching the current studyType on
        // the record and saves it through updateHistorySwitch.
        EquipmentManager.getInstance().getHistoryDeviceById(deviceId, new GenericValueListener<HistoryDevices>() {
            @Override
            public void onValueChanged(HistoryDevices value) {
                if (getStudyType(StudySwitchActivity.this) == TYPE_HEART) {
                    value.setHeartSwitchOn(isChecked);
                } else if (getStudyType(StudySwitchActivity.this) == TYPE_SLEEP) {
                    value.setSleepSwitchOn(isChecked);
                    // The sleep state is also mirrored under the same key that onPostInitView
                    // writes when loading the record.
                    KvStore.putBool("sleep_switch_status", isChecked);
                } else {
                    Logger2.error("StudySwitchActivity", "onCheckedChanged else");
                }
                EquipmentManager.getInstance().updateHistorySwitch(value);
            }
        });
    }

    public static int getStudyType(StudySwitchActivity studySwitchActivity) {
        return studySwitchActivity.studyType;
    }

    public static HwSwitch getHeartSwitch(StudySwitchActivity studySwitchActivity) {
        return studySwitchActivity.studySwitch;
    }

    /**
     * Returns the value it stored, so callers can use the assignment inline.
     */
    public static boolean setUserToggled(StudySwitchActivity studySwitchActivity, boolean isToggled) {
        studySwitchActivity.userToggled = isToggled;
        return isToggled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the permission dialog that a refused toggle may have opened.
        DeviceManager.getInstance().closeNeedPermissionDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission result is ignored; the stored switch state is loaded once the check calls
        // back, whatever it found.
        WearDeviceManager.getInstance().checkHealthPermissionsForDevice(result -> onPostInitView());
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        deviceId = getIntent().getStringExtra("device_id");
        EquipmentManager.getInstance().getHistoryDevicePresenter().getHistoryDeviceById(deviceId, new DbCallback<HistoryDevices>() {
            @Override
            public void call(boolean state, List<HistoryDevices> list) {
                // A null or empty result leaves the switch unchanged; the success flag is not
                // consulted and only the first record is used.
                if (null != list && list.size() > 0) {
                    HistoryDevices historyDevice = list.get(0);
                    // Cleared before setChecked so this change made from code does not reach the
                    // device again through onCheckedChanged.
                    setUserToggled(StudySwitchActivity.this, false);
                    if (getStudyType(StudySwitchActivity.this) == TYPE_HEART) {
                        getHeartSwitch(StudySwitchActivity.this).setChecked(historyDevice.isHeartSwitchOn());
                    } else if (getStudyType(StudySwitchActivity.this) == TYPE_SLEEP) {
                        getHeartSwitch(StudySwitchActivity.this).setChecked(historyDevice.isSleepSwitchOn());
                        KvStore.putBool("sleep_switch_status", historyDevice.isSleepSwitchOn());
                    } else {
                        Logger2.error("StudySwitchActivity", "getHistoryDeviceById else");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Only TYPE_SLEEP gets the sleep title; every other value gets the heart title.
        setToolbar(getString(studyType == TYPE_SLEEP ? R.string.device_sleep_study : R.string.device_heart_study),
            true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        // A missing "type" extra falls back to TYPE_HEART.
        studyType = getIntent().getIntExtra("type", TYPE_HEART);
        iconView = (HwImageView) findViewById(R.id.iv_current_equipment);
        titleView = (HwTextView) findViewById(R.id.tv_title);
        illustrateView = (HwTextView) findViewById(R.id.tv_illustrate);
        studySwitch = (HwSwitch) findViewById(R.id.hw_switch);
        // Only changes made by touch are handled in onCheckedChanged
        studySwitch.setOnTouchListener((view, motionEvent) -> {
            userToggled = true;
            // Returning false lets the switch still handle the touch and toggle itself, which then
            // fires onCheckedChanged with the flag set.
            return false;
        });
        studySwitch.setOnCheckedChangeListener(this);

        if (studyType == TYPE_HEART) {
            iconView.setImageResource(R.drawable.ic_heart_pic);
            titleView.setText(getString(R.string.device_heart_measure));
            illustrateView.setText(this.getResources().getString(R.string.study_switch_illustrate));
        } else if (studyType == TYPE_SLEEP) {
            iconView.setImageResource(R.drawable.ic_sleep_study);
            titleView.setText(getString(R.string.device_sleep_switch));
            illustrateView.setText(this.getResources().getString(R.string.study_switch_sleep));
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_studyswitch;
    }
}
