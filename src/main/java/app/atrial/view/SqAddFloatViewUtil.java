/*
 * Manages one floating capsule view and the overlay-permission flow around it. getInstance creates
 * the instance, the static floatView and its click handler together, so hideView and
 * isFloatViewShown need getInstance to have run first. showView posts a short delayed check to the
 * main handler. It shows the capsule only when from_health_flag is set and overlay drawing is
 * granted. Otherwise it offers a permission dialog until from_health_flag_permission is set. These
 * KvStore flags are shared with PermissionDialogListener and the click handler.
 */
package app.atrial.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util2.KvStore;
import app.util2.Logger2;

import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.view.SqAddFloatView;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.DialogHelper;

public class SqAddFloatViewUtil {
    public static final String TAG = "SqAddFloatViewUtil";
    public volatile static SqAddFloatViewUtil instance;
    public volatile static SqAddFloatView floatView;
    /**
     * Static guard that ignores repeat taps until showView displays the capsule again and resets
     * it.
     */
    public static boolean windowClicked;
    public WithButtonBottomDialog permissionDialog;

    public static void openAppSettingsOf(SqAddFloatViewUtil util) {
        util.openAppSettings();
    }

    public static SqAddFloatViewUtil getInstance() {
        if (instance == null) {
            synchronized (SqAddFloatViewUtil.class) {
                if (instance == null) {
                    instance = new SqAddFloatViewUtil();
                    floatView = new SqAddFloatView(BaseApplication.getAppContext());
                    setWindowClickListener();

                }
            }
        }
        return instance;
    }

    public static void setWindowClickListener() {
        floatView.setOnWindowClickListener(() -> {
            if (windowClicked) {
                Logger2.info(TAG, "windowClick has been true");
                return;
            }
            Logger2.info(TAG, "windowClick");
            windowClicked = true;
            // The wellbeing app is opened only if installed, but the flags below are written
            // either way.
            if (DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(), "com.example.wellbeing")) {
                Uri uri = Uri.parse("exampleapp://com.example.wellbeing");
                DeviceManager.getInstance().startAppWithUti(uri);
            }
            KvStore.putBool("from_health_flag", false);
            KvStore.putBool("from_health_flag_click", true);
        });
    }

    public void hideView() {
        SqAddFloatViewUtil.floatView.dismiss();
    }

    public boolean isFloatViewShown() {
        return SqAddFloatViewUtil.floatView.isCapsuleAttached();
    }

    public void showView() {
        SqAddFloatViewUtil.floatView.setCapsuleText();
        Logger2.info(TAG, "showView");
        // The flag is read before posting, so the delayed check uses its value at call time.
        boolean fromHealthFlag = KvStore.getBool("from_health_flag");

        BaseApplication.getMainHandler().postDelayed(() -> {
            // Nothing happens if the capsule was not requested or is already attached.
            if (!fromHealthFlag || floatView.isCapsuleAttached()) {
                return;
            }
            boolean isGranted = Settings.canDrawOverlays(BaseApplication.getAppContext());
            if (!isGranted) {
                // Any earlier dialog is discarded before deciding whether to show a new one.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                Activity activity = BaseActivity.getTopActivity();
                // No dialog is shown over the splash screen or once the user has already answered
                // it.
                if (activity instanceof SplashActivity || KvStore.getBoolOr("from_health_flag_permission", false)) {
                    return;
                }
                Activity topActivity = BaseActivity.getTopActivity();
                if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                    Logger2.info(TAG, "showIfPermissionDialog activity is bad");
                    return;
                }
                // The dialog is kept so a later call can dismiss it.
                permissionDialog = DialogHelper.showDevicePermissionDialog(BaseActivity.getTopActivity(),
                        new PermissionDialogListener(this));
            } else {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    permissionDialog = null;
                }
                // Marks permission as handled, shows the capsule and clears the request and click
                // flags, so a later showView without a new from_health_flag does nothing.
                KvStore.putBool("from_health_flag_permission", true);
                SqAddFloatViewUtil.floatView.show();
                windowClicked = false;
                KvStore.putBool("from_health_flag", false);
                KvStore.putBool("from_health_flag_click", false);
            }
        }, 15L);
    }

    /**
     * Opens the system app-details settings page for the top activity's package, doing nothing
     * when there is no top activity.
     */
    private void openAppSettings() {
        if (BaseActivity.getTopActivity() == null) {
            Logger2.info(TAG, "activity is bad");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", BaseActivity.getTopActivity().getPackageName(), null);
        intent.setData(uri);
        BaseActivity.getTopActivity().startActivity(intent);
    }
}
