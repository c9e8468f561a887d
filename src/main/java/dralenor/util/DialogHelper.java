/*
 * Builds and shows bottom dialogs on WithButtonBottomDialog. Each method creates one with the
 * caller's button listener, shows it, then fills the title, message and two button labels from
 * string resources. Most show methods first skip, logging a line, when the context is a finishing
 * or destroyed activity. showDevicePermissionDialog, showConnectDialog and the create methods make
 * no such check. createReloginDialog routes a DialogTexts bundle of resource ids through the
 * generic createDialog.
 */
package dralenor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;

import app.util2.Logger2;

public class DialogHelper {
    public static final String TAG = "PopDialogUtil";

    /**
     * device is passed as the format argument of the message string. Touching outside does not
     * dismiss the dialog, but the back key is not disabled here.
     */
    public static void showDisconnectDialog(Context context, String device, WithButtonBottomDialog.ButtonClickListener listener) {
        if (isActivityUnavailable(context)) {
            Logger2.info(TAG, "showBluetoothDialog activity is bad");
            return;
        }

        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_if_disconnect_device));
        dialog.setMessageText(context.getResources().getString(R.string.device_if_disconnect_device_tip, device));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.device_yes));
    }

    /**
     * Only an Activity can be reported unavailable. An application context or null fails the
     * instanceof test and yields false, so callers holding a possibly null activity must test for
     * null themselves.
     */
    public static boolean isActivityUnavailable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to turn on Bluetooth, with the cancel label and the open label as the two
     * buttons.
     */
    public static void showBluetoothDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        if (isActivityUnavailable(context)) {
            Logger2.info(TAG, "showBluetoothDialog activity is bad");
            return;
        }
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.open_bluetooth));
        dialog.setMessageText(context.getResources().getString(R.string.bluetooth_tip));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.bluetooth_open));

    }

    /**
     * Delete confirmation using dialog style 1 and a 16sp message, where msg is the caller's
     * string resource for the message. The outside-touch setting is applied before show here,
     * unlike in the show methods. No activity check is made, so the context must be able to host a
     * dialog; the dialog is returned already shown.
     */
    public static Dialog createDeleteDialog(Context context, @StringRes int msg, WithButtonBottomDialog.ButtonClickListener listener) {

        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogStyle(1);
        dialog.show();
        dialog.setTitleText(context.getString(R.string.delete));
        dialog.setMessageText(context.getString(msg));
        dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        dialog.setButtonTexts(context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.confirm));
        return dialog;
    }

    /**
     * Generic two-button dialog whose four texts come from dialogTexts. dialogTexts must be
     * non-null because each static getter dereferences it. No activity check is made, and the
     * returned dialog is already showing.
     */
    public static Dialog createDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener, @NonNull DialogTexts dialogTexts) {

        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitleText(context.getResources().getString(DialogHelper.DialogTexts.getTitleRes(dialogTexts)));
        dialog.setMessageText(context.getResources().getString(DialogHelper.DialogTexts.getMessageRes(dialogTexts)));
        dialog.setButtonTexts(context.getResources().getString(DialogHelper.DialogTexts.getLeftButtonRes(dialogTexts)), context.getResources().getString(DialogHelper.DialogTexts.getRightButtonRes(dialogTexts)));
        return dialog;
    }

    /**
     * Bundles four string resource ids for createDialog. The constructor is private, so only
     * DialogHelper can build one, as createReloginDialog does. The static getters only read the
     * fields.
     */
    public static class DialogTexts {
        public final int titleRes;
        public final int messageRes;
        public final int leftButtonRes;
        public final int rightButtonRes;

        public static int getTitleRes(DialogTexts dialogTexts) {
            return dialogTexts.titleRes;
        }

        public static int getMessageRes(DialogTexts dialogTexts) {
            return dialogTexts.messageRes;
        }

        public static int getLeftButtonRes(DialogTexts dialogTexts) {
            return dialogTexts.leftButtonRes;
        }

        public static int getRightButtonRes(DialogTexts dialogTexts) {
            return dialogTexts.rightButtonRes;
        }


        private DialogTexts(int titleRes, int messageRes, int leftButtonRes, int rightButtonRes) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.leftButtonRes = leftButtonRes;
            this.rightButtonRes = rightButtonRes;
        }
    }

    /**
     * Confirms deleting history. Unlike createDeleteDialog, it keeps the default style and text
     * size and returns nothing.
     */
    public static void showDeleteHistoryDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        if (isActivityUnavailable(context)) {
            Logger2.info(TAG, "showIfDeleteDialog activity is bad");
            return;
        }
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_delete_history));
        dialog.setMessageText(context.getResources().getString(R.string.device_delete_tip));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.confirm));

    }


    /**
     * Asks for a device permission. setCancelable(false) also blocks the back key, so only a
     * button press ends the dialog. It is returned so the caller can dismiss it, and no activity
     * check is made.
     */
    public static WithButtonBottomDialog showDevicePermissionDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_tips));
        dialog.setMessageText(context.getResources().getString(R.string.device_if_permission));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.device_open));
        return dialog;
    }


    /**
     * Show dialog when no available device.
     *
     * @param listener The ButtonClick listener object.
     */
    public static void showNoDeviceDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        if (isActivityUnavailable(context)) {
            Logger2.info(TAG, "showNoDeviceDialog activity is bad");
            return;
        }
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_connect_tips));
        dialog.setMessageText(context.getResources().getString(R.string.device_connect_tip2));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.device_go_to_connect));

    }

    public static void showPermissionSettingDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        // Performs the same test as isActivityUnavailable, written inline.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.info(TAG, "showPermissionDialog activity is bad");
                return;
            }
        }
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_notice));
        dialog.setMessageText(context.getResources().getString(R.string.device_permission_setting));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.device_yes));

    }

    /**
     * Feeds the relogin title, message and button resources into createDialog and returns its
     * already shown dialog.
     */
    public static Dialog createReloginDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        return DialogHelper.createDialog(context, listener, new DialogHelper.DialogTexts(R.string.dialog_relogin_title, R.string.dialog_relogin_msg, R.string.dialog_relogin_left_btn, R.string.dialog_relogin_right_btn));
    }


    /**
     * Same layout as showNoDeviceDialog with a different title and message, but shown without any
     * activity check.
     */
    public static void showConnectDialog(Context context, WithButtonBottomDialog.ButtonClickListener listener) {
        WithButtonBottomDialog dialog = new WithButtonBottomDialog(context, false, listener);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(context.getResources().getString(R.string.device_tips));
        dialog.setMessageText(context.getResources().getString(R.string.device_connect_tip3));
        dialog.setButtonTexts(context.getResources().getString(R.string.device_cancel), context.getResources().getString(R.string.device_go_to_connect));

    }


    /**
     * Runs showAction on the activity's main thread, so that a dialog or toast can be shown from a
     * worker thread. Nothing runs when the activity is null, finishing or destroyed.
     */
    public static void showConfirm(Activity activity, Runnable showAction) {
        // The explicit null test is needed because isActivityUnavailable returns false for null,
        // and calling runOnUiThread on a null activity would throw.
        if (activity == null || isActivityUnavailable(activity)) {
            Logger2.info(TAG, "showConfirm: activity unavailable");
            return;
        }
        activity.runOnUiThread(showAction);
    }

}
