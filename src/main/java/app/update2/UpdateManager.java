/*
 * Builds an option list for an update request from the install state and version of one app-market
 * package, stores it on the update info, and launches a bridge activity chosen by the first
 * option. getInstallStatus and isSilentInstallSupported each create their own PackageChecker for
 * their query. startUpdate asks for the version only when the package is installed and enabled. A
 * launch failure is only logged, so callers get no error back.
 */
package app.update2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.activity.BridgeActivity;

import java.util.ArrayList;

import cloud.melberio.ipc.support.update.bean.UpdateInfo2;
import cloud.melberio.ipc.support.update.bean.UpdateOption;
import cloud.melberio.ipc.util.PackageChecker;
import app.util2.Logger2;

/**
 * UpdateManager
 */
public class UpdateManager {

    /**
     * startUpdate
     *
     * @param context Context
     * @param reqCode requestCode
     * @param updateInfo UpdateInfo
     */
    public static void startUpdate(Context context, int reqCode, UpdateInfo2 updateInfo) {
        Logger2.info("UpdateManager", "startUpdate", true);
        // A null context or null update info ends the call after logging, and nothing is launched.
        if (context == null || updateInfo == null) {
            Logger2.info("UpdateManager", "context or bean is null", true);
            return;
        }
        ArrayList<Integer> optionArray = new ArrayList<>();
        PackageChecker.InstallStatus status = getInstallStatus(context);
        Logger2.info("UpdateManager", "HiApp install status: " + status, true);
        // A missing or disabled market gives the list [6]; otherwise the version check gives [0,
        // 6] or [5, 6]. The list is therefore never empty, and 6 is always its last entry.
        if ((status == PackageChecker.InstallStatus.NOT_INSTALLED
                || status == PackageChecker.InstallStatus.DISABLED)) {
            optionArray.add(6);
        } else {
            boolean isSilentInstallSupport = isSilentInstallSupported(context);
            Logger2.info("UpdateManager", "silentInstallSupport: " + isSilentInstallSupport, true);
            if (isSilentInstallSupport) {
                optionArray.add(0);
                optionArray.add(6);
            } else {
                optionArray.add(5);
                optionArray.add(6);
            }
        }
        updateInfo.setOptions(optionArray);
        // Only the first option picks the bridge target, so the three cases use 6, 0 or 5
        // respectively.
        Intent intent =
                BridgeActivity.c(context, UpdateOption.getBridgeTarget(optionArray.get(0)));
        intent.putExtra("intent.extra.update.info", updateInfo);

        try {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
            // and reqCode is ignored on that path. An Activity starts the intent for a result
            // under reqCode.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, reqCode);
            }
        } catch (RuntimeException exc) {
            Logger2.error("UpdateManager", "Silent can not start activity RuntimeException:",
                    true);
        } catch (Exception e) {
            Logger2.error("UpdateManager", "Silent can not start activity:", true);
        }
    }

    public static PackageChecker.InstallStatus getInstallStatus(Context context) {
        PackageChecker packageChecker = new PackageChecker(context);
        PackageChecker.InstallStatus status = packageChecker.getPackageInstallStatus("com.hihonor.appmarket");
        return status;
    }

    public static boolean isSilentInstallSupported(Context context) {
        // Support means the reported version code is at least this threshold: 70202999 gives false
        // and 70203000 gives true.
        final long SILENT_INSTALL_APPMARKET_VERSION = 70203000;
        PackageChecker packageChecker = new PackageChecker(context);
        long versionCode = packageChecker.getPackageVersionCode("com.hihonor.appmarket");
        return versionCode >= SILENT_INSTALL_APPMARKET_VERSION;
    }
}
