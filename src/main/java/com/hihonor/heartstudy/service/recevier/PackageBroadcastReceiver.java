/*
 * Filters package broadcasts down to the one health package, then turns the action into
 * WearDeviceManager flag changes and, on install or update, a DeviceManager reconnect. Both
 * managers are process-wide singletons, so the flags written here are the same ones the screens
 * read. The receiver itself keeps no state between broadcasts.
 */
package com.hihonor.heartstudy.service.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;

import app.util2.Logger2;

/**
 * Follows installs, updates and removals of the companion health app (com.hihonor.health), which
 * the watch data comes through. The Application registers it for ACTION_PACKAGE_ADDED, _REMOVED
 * and _REPLACED while any of its screens exists. Removing the health app marks it uninstalled and
 * forgets the connected watch, so the screens offer to install it; installing or updating it
 * clears the uninstalled and needs-upgrade marks (the health service tells again once it is
 * ready) and connects the watch again.
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "PackageBroadcastReceiver";

    public static final String HEALTH_PACKAGE = "com.hihonor.health";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Uri data = intent.getData();
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name.
        // A missing URI leaves null, and the equals check below rejects null.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (!HEALTH_PACKAGE.equals(packageName)) {
            return;
        }
        String action = intent.getAction();
        Logger2.info(TAG, "health app " + action);
        WearDeviceManager manager = WearDeviceManager.getInstance();
        // An update sends REMOVED and ADDED with EXTRA_REPLACING before REPLACED: only REPLACED counts.
        if (!Intent.ACTION_PACKAGE_REPLACED.equals(action) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // Removal also clears the needs-upgrade mark and drops the current device, so no screen
        // keeps using a watch connection that went through the removed app.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            manager.setUninstallHealth(true);
            manager.setUpgradedOfHealth(false);
            manager.setCurrentConnectDeviceNull();
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            manager.setUninstallHealth(false);
            manager.setUpgradedOfHealth(false);
            // The flags are cleared before autoConnect runs, so anything read from
            // WearDeviceManager from then on already shows the app as installed and current.
            DeviceManager.getInstance().autoConnect();
        }
    }
}
