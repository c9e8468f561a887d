/*
 * Runnable that shows the disconnect confirmation dialog for a device and wires its two buttons.
 * The left button only dismisses. The right button reports the disconnect, clears the stored
 * connection and redraws the device list. The connection is kept in KvStore under
 * "connected_device_id" and "connected_device_model", so the id has to be read before it is
 * blanked.
 */
package app.equipment;

import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;

import app.util2.KvStore;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.DialogHelper;

import java.util.List;

/**
 * Lambda替代：断开确认对话框 — 点击确认后断开设备并刷新列表。
 */
public class DisconnectConfirmTask implements Runnable {
    public final DevicesIntroduceActivity activity;
    public final String deviceId;
    public final List devices;

    public DisconnectConfirmTask(DevicesIntroduceActivity activity, String deviceId, List devices) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.devices = devices;
    }

    @Override
    public void run() {
        DialogHelper.showDisconnectDialog(
                activity,
                deviceId,
                new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        dialog.dismiss();
                        // The id comes from the store, not from the deviceId field, so the report
                        // names whichever device is stored as connected.
                        String connectedDeviceId = KvStore.getString("connected_device_id");
                        ConnectReporter.reportDisconnect(connectedDeviceId);
                        // Empty strings are written rather than the keys being removed, and the
                        // list is redrawn only after both values are cleared.
                        KvStore.putString("connected_device_id", "");
                        KvStore.putString("connected_device_model", "");
                        DevicesIntroduceActivity.showDeviceList(activity, devices);
                    }
                });
    }
}
