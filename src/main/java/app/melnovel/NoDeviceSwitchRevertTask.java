/*
 * Runnable that undoes a failed switch change: if success is false it sets the heart switch to the
 * opposite of checked and shows the no-device toast. If success is true nothing happens.
 */
package app.melnovel;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.melnovel.StudySwitchActivity;

import dralenor.util.ToastUtil;

/**
 * Lambda替代：当success为false时，将开关还原并提示无设备。
 */
public class NoDeviceSwitchRevertTask implements Runnable {
    public final StudySwitchActivity activity;
    public final Boolean success;
    public final boolean checked;

    public NoDeviceSwitchRevertTask(StudySwitchActivity activity,
                                     Boolean success, boolean checked) {
        this.activity = activity;
        this.success = success;
        this.checked = checked;
    }

    @Override
    public void run() {
        // Unboxing the Boolean here means a null success throws NullPointerException instead of
        // being treated as false.
        if (!success) {
            StudySwitchActivity.getHeartSwitch(activity).setChecked(!checked);
            ToastUtil.showToast(activity.getString(R.string.no_device_tip));
        }
    }
}
