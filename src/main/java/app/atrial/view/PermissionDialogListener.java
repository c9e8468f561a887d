/*
 * Handles the two buttons of the overlay-permission dialog. Both dismiss it and set
 * from_health_flag_permission, which stops SqAddFloatViewUtil.showView from offering the dialog
 * again. The left button also clears from_health_flag, and the right button opens the app's system
 * settings page through the owner.
 */
package app.atrial.view;

import app.util2.KvStore;

import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;

public class PermissionDialogListener implements WithButtonBottomDialog.ButtonClickListener {
    public final SqAddFloatViewUtil owner;

    public PermissionDialogListener(SqAddFloatViewUtil owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick(WithButtonBottomDialog dialog) {
        dialog.dismiss();
        KvStore.putBool("from_health_flag_permission", true);
        KvStore.putBool("from_health_flag", false);

    }

    @Override
    public void onRightClick(WithButtonBottomDialog dialog) {
        dialog.dismiss();
        KvStore.putBool("from_health_flag_permission", true);
        SqAddFloatViewUtil.openAppSettingsOf(owner);
    }
}
