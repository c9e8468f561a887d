/*
 * Runnable that passes the captured activity and device list to the activity's static
 * showDeviceList, so a list refresh can be posted and run later.
 */
package app.equipment;

import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;

import java.util.List;

/**
 * Lambda替代：设备列表刷新
 */
public class DeviceListRefreshTask implements Runnable {
    public final DevicesIntroduceActivity activity;
    public final List devices;

    public DeviceListRefreshTask(DevicesIntroduceActivity activity, List devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public void run() {
        DevicesIntroduceActivity.showDeviceList(activity, devices);
    }
}
