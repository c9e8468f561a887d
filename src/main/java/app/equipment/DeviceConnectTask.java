/*
 * Runnable that picks which prompt to show when the device screen checks for a connection. It
 * shows a toast if the "com.hihonor.health" app is not installed, the permission dialog if device
 * permission is still needed, and otherwise the not-connected dialog. It reads and writes state on
 * the activity it was built with.
 */
package app.equipment;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;

import dralenor.util.HealthPermissions;
import dralenor.util.ToastUtil;

/**
 * Lambda替代：设备连接检查任务。
 */
public class DeviceConnectTask implements Runnable {
    public final DevicesIntroduceActivity activity;

    public DeviceConnectTask(DevicesIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isHealthInstalled = DeviceManager.getInstance()
                .checkApplication(activity,
                        "com.hihonor.health");
        if (!isHealthInstalled) {
            ToastUtil.showToast(activity.getResources().getString(R.string.install_tips));
        } else if (HealthPermissions.needDevicePermission()) {
            DeviceManager.getInstance().showNeedPermissionDialog(activity);
        } else {
            // The flag is set even when the activity is finishing and no dialog ends up shown.
            activity.showingNoConnectedDialog = true;
            if (!activity.isFinishing()) {
                DeviceManager.getInstance().showNoConnectedDialog(activity, "", "");
            }
        }
    }
}
