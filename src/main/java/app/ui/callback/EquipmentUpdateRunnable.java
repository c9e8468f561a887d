/*
 * Runnable that switches the equipment screen to the single-device view and fills that view from
 * the fragment's current device.
 */
package app.ui.callback;

import android.view.View;

import com.hihonor.heartstudy.fragment.EquipmentFragment;

public class EquipmentUpdateRunnable implements Runnable {
    public final EquipmentFragment fragment;

    public final Boolean isConnected;

    public EquipmentUpdateRunnable(EquipmentFragment fragment, Boolean isConnected) {
        this.fragment = fragment;
        this.isConnected = isConnected;
    }

    @Override
    public void run() {
        // The sole-device layout replaces the list. getCurrentDevice must return non-null, because
        // its icon and name are read directly.
        EquipmentFragment.getSoleDeviceLayout(fragment).setVisibility(View.VISIBLE);
        EquipmentFragment.getRecyclerView(fragment).setVisibility(View.GONE);
        EquipmentFragment.loadDeviceImageFor(fragment,
                EquipmentFragment.getWristWatchImage(fragment),
                EquipmentFragment.getCurrentDevice(fragment).getImageIcon());
        EquipmentFragment.getWristWatchNameText(fragment)
                .setText(EquipmentFragment.getCurrentDevice(fragment).getDeviceName());
        // The connection status is refreshed last, after the image and name are set, using the
        // stored isConnected value.
        EquipmentFragment.refreshOneDeviceStatus(fragment, isConnected);
    }
}
