/*
 * Decides whether a connected wearable or the health app needs upgrading and shows one shared
 * UpgradeDialog prompting for it. checkWearableVersion builds the feature list to ask about and
 * queries the kit client. On a low-version error code or any unsupported feature, it opens the
 * wearable dialog. showUpgradeOrInstallHealthDialog opens the same dialog with texts chosen by
 * type. Both use the upgradeDialog field: it is created lazily, cleared on dismiss or on either
 * button, and dropped without showing when the activity it was built for is finishing or
 * destroyed.
 */
package dralenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.heartstudy.dialog.UpgradeDialog;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.connect.DraleNorKitClient;
import com.hihonor.heartstudykit.api.device.DeviceCallback;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.service.Response;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class VersionMismatchUtil {

    /**
     * Dialog types for showUpgradeOrInstallHealthDialog; each selects a title, message and button
     * texts in showUpgradeOrInstallDialog.
     */
    public final int sportType = 1;

    public final int installType = 2;

    public final int permissionType = 3;

    public final String tag = "VersionMismatchUtil";

    /**
     * The single dialog shared by both flows; null means none exists, and a new one is built on
     * the next show call.
     */
    public UpgradeDialog upgradeDialog;

    public DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the back key, for both press and release, so back cannot close the dialog;
            // with outside touches also disabled, only its buttons dismiss it.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    @NonNull
    private List<Integer> buildSupportedFeatures(Context context, String modelId,
                                                 List<SupportDevices> devices) {
        List<Integer> supportFeatures = new ArrayList<>();
        // Without stored device records, the abilities come from DeviceAbilityUtil and are copied
        // into a new list. Otherwise only the first record is read, adding 0 for heart and 1 for
        // sleep, so a record with heart only gives [0].
        if (devices == null || devices.size() == 0) {
            List<Integer> temp = DeviceAbilityUtil.getDeviceAbilities(context, modelId);
            for (int i = 0; i < temp.size(); i++) {
                supportFeatures.add(temp.get(i));
            }
            return supportFeatures;
        }
        if (devices.get(0).isAbilityHeart()) {
            supportFeatures.add(0);
        }
        if (devices.get(0).isAbilitySleep()) {
            supportFeatures.add(1);
        }
        return supportFeatures;
    }

    private void showUpgradeWearableDialog(Context context, DeviceCallback callback) {
        // Built only when no dialog exists; while one exists, its listener keeps the callback
        // captured when it was created, and the callback passed now is unused.
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(context,
                    new UpgradeDialog.UpgradeActionListener() {
                        @Override
                        public void onRightClick(UpgradeDialog dialog) {
                            dialog.dismiss();
                            Optional<DeviceClient> clientOptional = WearDeviceManager.getInstance()
                                    .getDeviceManagerClient();
                            if (clientOptional.isPresent()) {
                                Response response = clientOptional.get()
                                        .jumpDeviceUpgradeActivity(context, callback);

                                // Only a null response reports cancellation to the callback, with
                                // code 0; an unsuccessful response is just logged.
                                if (response == null) {
                                    Logger2.info(tag, "jumpDeviceUpgradeActivity failed as "
                                            + "response is null");
                                    callback.onCancel(0);
                                } else if (!response.isSuccess()) {
                                    Logger2.info(tag, "jumpDeviceUpgradeActivity failed as errCode "
                                            + "= " + response.getErrorCode());
                                } else {
                                    Logger2.info(tag, "jumpDeviceUpgradeActivity result = "
                                            + response.isSuccess() + " , "
                                            + response.getErrorCode());
                                }
                            }
                            // Clears the field after the button so the next call builds a fresh
                            // dialog; the dismiss listener below does the same for other
                            // dismissals.
                            setDialog(null);
                        }

                        @Override
                        public void onLeftClick(UpgradeDialog dialog) {
                            dialog.dismiss();
                            setDialog(null);
                        }
                    });
            upgradeDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> setDialog(null));
        }
        // Checks the context the dialog was built with, not the argument, since a reused dialog
        // may belong to an activity that has closed.
        Context origin = upgradeDialog.getContext();
        if (origin instanceof Activity) {
            Activity activity = (Activity) origin;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.info(tag, "showUpgradeWearableDialog activity is bad");
                setDialog(null);
                return;
            }
        }
        // Texts are set after show, and only when the dialog is not already showing, so a repeated
        // call leaves an open dialog unchanged.
        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setOnKeyListener(backKeyListener);
            upgradeDialog.setTitleText(context.getResources().getString(R.string.wearing_mismatched));
            upgradeDialog.setMessageText(context.getResources()
                    .getString(R.string.wearing_mismatched_tip));
            upgradeDialog.setButtonTexts(context.getResources()
                    .getString(R.string.tell_you_later), context.getResources()
                    .getString(R.string.to_upgrade));
        }
    }

    private boolean isWearableUpgradeRequired(Context context, Response response) {
        Object data = response.getData();
        if (data instanceof List) {
            // 如果设备有全部这些能力，则不升级; 如果缺少其中一些能力，则做升级
            if (((List<?>) data).stream().filter(support -> !(boolean) support).findAny()
                    .isPresent()) {
                showUpgradeWearableDialog(context, new DeviceCallback() {
                    @Override
                    public void onCancel(int errCode) {
                        Logger2.info(tag, "upgrade wearable version failed as errCode = "
                                + errCode);
                    }

                    @Override
                    public void onOk() {
                        Logger2.info(tag, "upgrade wearable version success");
                    }
                });
                return true;
            } else {
                Logger2.warn(tag, "isUpgradeWearableVersion success as not upgrade");
                return false;
            }
        }
        // Non-list data is treated as no upgrade needed.
        return false;
    }

    private void setDialog(UpgradeDialog save) {
        upgradeDialog = save;
    }

    private void showUpgradeOrInstallDialog(Context context, final int type) {
        // Assumes upgradeDialog is non-null; showUpgradeOrInstallHealthDialog ensures this before
        // calling.
        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setOnKeyListener(backKeyListener);
            if (type == sportType) {
                upgradeDialog.setTitleText(context.getResources().getString(R.string.sport_mismatched));
                upgradeDialog.setMessageText(context.getResources().getString(R.string.sport_mismatched_tip));
                upgradeDialog.setButtonTexts(context.getResources().getString(R.string.tell_you_later),
                        context.getResources().getString(R.string.to_upgrade));
            } else if (type == installType) {
                upgradeDialog.setTitleText(context.getResources().getString(R.string.install_hearth));
                upgradeDialog.setMessageText(context.getResources().getString(R.string.install_tips));
                upgradeDialog.setButtonTexts(context.getResources().getString(R.string.cancel),
                        context.getResources().getString(R.string.install_go_to));
            } else if (type == permissionType) {
                upgradeDialog.setTitleText(context.getResources().getString(R.string.heart_user_permission_tip));
                upgradeDialog.setMessageText(context.getResources().
                        getString(R.string.heart_user_permission_describe));
                upgradeDialog.setButtonTexts(context.getResources().getString(R.string.cancel),
                        context.getResources().getString(R.string.install_go_to));
                // Only the permission type calls setButtonStyle.
                upgradeDialog.setButtonStyle(1);
            } else {
                // An unknown type still shows the dialog, with whatever texts it already has.
                Logger2.info(tag, "showUpgradeOrInstallHealthDialog failed as unknown type");
            }
        }
    }

    /**
     * Dismisses an open dialog and always clears the field, so a dialog that was built but never
     * shown is also dropped.
     */
    public void dismissDialog() {
        if (upgradeDialog != null) {
            if (upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            upgradeDialog = null;
        }
    }

    /**
     * get Support Device
     */
    public void getSupportDevice(String modelId, DbCallback<SupportDevices> dbCallback) {
        // Both lookups are asynchronous: results arrive through the DbCallback, not as return
        // values.
        EquipmentManager.getInstance().getSupportDevicePresenter()
                .getSuppDeviceDetailByModelId(modelId, dbCallback);
    }

    public void getDeviceBean(String deviceId, DbCallback<DeviceBean> dbCallback) {
        EquipmentManager.getInstance().getDetailDevicePresenter().getDeviceBeanById(deviceId, dbCallback);
    }

    public boolean checkWearableVersion(Context context, String deviceId, String modelId,
                                        List<SupportDevices> devices) {
        // Returns true only when an upgrade dialog has been requested; every failure path logs and
        // returns false.
        if (context == null || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(modelId)) {
            Logger2.warn(tag, "isUpgradeWearableVersion failed as context or deviceId "
                    + "or modelId is null");
            return false;
        }

        List<Integer> supportFeatures = buildSupportedFeatures(context, modelId, devices);
        Optional<DraleNorKitClient> clientOptional = WearDeviceManager.getInstance()
                .getDraleNorKitClient();
        if (clientOptional.isPresent()) {
            Response response = clientOptional.get()
                    .whetherToSupportSpecifiedFeatures(context, deviceId, supportFeatures);

            if (response == null) {
                Logger2.warn(tag, "isUpgradeWearableVersion failed as response is null");
                return false;
            } else if (response.getErrorCode() == 2031) {
                Logger2.info(tag, "wearable version is low");
                showUpgradeWearableDialog(context, new DeviceCallback() {
                    @Override
                    public void onCancel(int errCode) {
                        Logger2.info(tag, "upgrade wearable version failed as errCode " +
                                "= " + errCode);
                    }

                    @Override
                    public void onOk() {
                        Logger2.info(tag, "upgrade wearable version success");
                    }
                });
                return true;
            } else if (!response.isSuccess() || response.getData() == null) {
                Logger2.warn(tag, "isUpgradeWearableVersion failed errCode = "
                        + response.getErrorCode());
                return false;
            } else {
                return isWearableUpgradeRequired(context, response);
            }
        } else {
            Logger2.warn(tag, "isUpgradeWearableVersion failed as draleNorKitClient is null");
            return false;
        }
    }

    public void showUpgradeOrInstallHealthDialog(final Context context, final int type) {
        // Same lazy creation as the wearable dialog, but the right button opens the health app
        // page in the market before clearing the field.
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(context, new UpgradeDialog.UpgradeActionListener() {
                @Override
                public void onRightClick(UpgradeDialog dialog) {
                    dialog.dismiss();
                    openHealthUpgradePage(context);
                    setDialog(null);
                }

                @Override
                public void onLeftClick(UpgradeDialog dialog) {
                    dialog.dismiss();
                    setDialog(null);
                }
            });
            upgradeDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> setDialog(null));
        }
        Context origin = upgradeDialog.getContext();
        if (origin instanceof Activity) {
            Activity activity = (Activity) origin;
            // The field is cleared and nothing is shown when the dialog's own activity is
            // finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.info(tag, "showUpgradeOrInstallHealthDialog activity is bad");
                setDialog(null);
                return;
            }
        }

        showUpgradeOrInstallDialog(context, type);
    }

    /**
     * to upgrade the health app
     */
    public void openHealthUpgradePage(Context context) {
        if (context == null) {
            Logger2.warn(tag, "toUpgradeHealth failed as context is null");
            return;
        }
        // Opens the app market entry for the health app's package, passing the version string from
        // resources; a null context only logs.
        AppMarketUtils.launchAppFromMarket("com.hihonor.health",
                context.getString(R.string.health_version));
    }
}
