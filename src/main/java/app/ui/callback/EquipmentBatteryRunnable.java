/*
 * Runnable that shows the battery icon and sets both the percentage text and the icon's drawable
 * level from the stored battery level.
 */
package app.ui.callback;

import android.view.View;

import com.hihonor.heartstudy.fragment.EquipmentFragment;

public class EquipmentBatteryRunnable implements Runnable {
    public final EquipmentFragment fragment;

    public final Integer batteryLevel;

    public EquipmentBatteryRunnable(EquipmentFragment fragment, Integer batteryLevel) {
        this.fragment = fragment;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void run() {
        // batteryLevel must not be null: the text would read null%, and setImageLevel unboxes the
        // value and would throw.
        fragment.batteryImageView.setVisibility(View.VISIBLE);
        fragment.batteryPercentage.setText(batteryLevel + "%");
        fragment.batteryImageView.setImageLevel(batteryLevel);
    }
}
