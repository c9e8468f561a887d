/*
 * Builds and shows the update reminder dialog for an AppInfo and routes the user's choice. Confirm
 * either opens the app market page or hands the update to CallApiImpl's listener-based check;
 * cancel only informs the callback. resumeUpdate takes the same CallApiImpl path without any
 * dialog. The InteractionCallback is optional and is called only when present. The dialog code
 * builds views and windows, so it has to run on the main thread.
 */
package com.dorbebex.updater.upsdk.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.updater.upsdk.CallApiImpl;
import com.dorbebex.updater.upsdk.R;
import com.dorbebex.updater.upsdk.api.InteractionCallback;
import com.dorbebex.updater.upsdk.api.UpdateListener;
import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.d.ImageLoader;

/**
 * 更新提醒对话框，以及继续未完成的更新
 */
public final class RemindHelper {
    public static final String TAG = "RemindHelper";

    private RemindHelper() {
    }

    /**
     * Shows the new version (icon, name, version, download size, description) with "update" and
     * "cancel". Update goes to the app market's page for an in-market version, otherwise the system
     * updater downloads and installs it. A non-Activity context shows the dialog as an overlay,
     * which UpdateSdkImpl has checked is permitted. The callback hears show, confirm, cancel and
     * dismiss.
     */
    public static void showRemindDialog(Context context, AppInfo appInfo, boolean showToast,
            InteractionCallback callback, UpdateListener listener) {
        // The layout is inflated with no parent because AlertDialog places the view itself in its
        // own frame.
        View view = LayoutInflater.from(context).inflate(R.layout.update_sdk_layout_update_remind, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.update_new_version_found);
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(appInfo.getAppName());
        // formatFileSize turns the byte count from AppInfoUtils.getSize, patch or whole APK, into
        // size text that follows the device locale.
        String size = Formatter.formatFileSize(context, AppInfoUtils.getSize(appInfo));
        ((TextView) view.findViewById(R.id.tv_app_info)).setText(
                context.getString(R.string.app_list_item_update_version_name, appInfo.getVersionName()) + "  "
                        + context.getString(R.string.update_app_size, size));
        ((TextView) view.findViewById(R.id.tv_message)).setText(appInfo.getDesc());
        ((TextView) view.findViewById(R.id.tv_download_tip)).setText(R.string.update_dialog_download_tip);
        // The icon is loaded only when an address is given. Otherwise the ImageView keeps whatever
        // the layout sets.
        if (!TextUtils.isEmpty(appInfo.getIconAddr())) {
            ImageLoader.getInstance(context).display(appInfo.getIconAddr(),
                    (ImageView) view.findViewById(R.id.iv_update_app_icon));
        }

        // The one-element array lets the button lambdas, written before create() returns, reach
        // the dialog. holder[0] is filled right after create, before any click is possible.
        AlertDialog[] holder = new AlertDialog[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.update_btn_go_to_update, (d, which) -> {
                    if (callback != null) {
                        callback.onUpdateDialogConfirmClick(holder[0]);
                    }
                    // The callback hears the confirm before the update starts, and the update
                    // starts even without a callback. AlertDialog closes itself after a button
                    // click, so the dismiss report follows.
                    startUpdate(context, appInfo, listener);
                })
                .setNegativeButton(R.string.update_btn_cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onUpdateDialogCancelClick(holder[0]);
                    }
                })
                .create();
        holder[0] = dialog;
        // The show and dismiss listeners are set after create but before show, so the first show
        // is reported.
        dialog.setOnShowListener(d -> {
            if (callback != null) {
                callback.onUpdateDialogShow(dialog);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onUpdateDialogDismiss(dialog);
            }
        });
        // Without an Activity there is no window token, so the window is typed as an application
        // overlay. That type needs API 26 or later and the overlay permission.
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * Hands an update that the system updater already runs back to it, following its progress with
     * the listener.
     */
    public static void resumeUpdate(Context context, boolean showAgreement, AppInfo appInfo,
            boolean supportMobileNet, InteractionCallback callback, UpdateListener listener) {
        // Here appInfo only feeds the log line; both flags go to CallApiImpl unchanged.
        Logger2.info(TAG, "resumeUpdate version=" + appInfo.getVersionCode());
        CallApiImpl.InstanceHolder.getInstance().checkUpdateWithListener(context, showAgreement,
                supportMobileNet, listener);
    }

    private static void startUpdate(Context context, AppInfo appInfo, UpdateListener listener) {
        // A version not in the app market goes through CallApiImpl with showAgreement and
        // supportMobileNet both false, and the listener receives its progress.
        if (!appInfo.getInAppMarket()) {
            CallApiImpl.InstanceHolder.getInstance().checkUpdateWithListener(context, false, false, listener);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.getPkgName()));
            intent.setPackage(FeatureChecker.APP_MARKET_PACKAGE);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            // Any failure here, such as ActivityNotFoundException when the market is absent, is
            // only logged, and the flow ends without further notice.
            Logger2.error(TAG, "open app market error " + e);
        }
    }
}
