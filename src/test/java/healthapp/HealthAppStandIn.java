// Stand-in for the companion health app (com.hihonor.health) and the watch bound to it, host side:
// another app and a device, not rebuilt. It installs the health app's package in Robolectric's
// package manager (version, its two bound services with their actions, the activities the kit opens)
// and registers the stand-in's binders (stubs/healthapp) for the intents the kit binds with, so
// that bindService reaches them in the start and in tests. It also plays the health app's part on
// its permission screen: the user's answer to the request the app sent there.
package healthapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.hihonor.heartstudykit.auth.AuthClientImpl;
import com.hihonor.heartstudykit.connect.DraleNorKitClientImpl;
import com.hihonor.heartstudykit.device.DeviceClientImpl;
import com.hihonor.heartstudykit.healthdata.HealthDataClientImpl;
import com.hihonor.heartstudykit.monitor.MonitorClientImpl;
import com.hihonor.heartstudykit.rri.RriClientImpl;
import com.hihonor.heartstudykit.service.HealthDataServiceBinder;
import com.hihonor.heartstudykit.service.HealthDataServiceProxy;
import com.hihonor.heartstudykit.service.HealthServiceBinder;
import com.hihonor.heartstudykit.service.HealthServiceProxy;
import com.hihonor.heartstudykit.setting.SettingClientImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Entry point for the start and tests: {@code HealthAppStandIn.install(app, dataDir)}.
 */
public final class HealthAppStandIn {
    /**
     * Written by install and cleared by uninstall, and read by installed() and
     * answerPermissionRequest. It is volatile so that a reader on another thread sees the latest
     * install or uninstall.
     */
    private static volatile CompanionHealthApp installed;

    private HealthAppStandIn() {
    }

    /**
     * Installs the health app described by dataDir (CompanionHealthApp.fromFolder) and returns it,
     * so that the caller can change what the health app and the watch do.
     */
    public static CompanionHealthApp install(Application app, File dataDir) throws IOException {
        // If fromFolder throws, the exception passes through unchanged and nothing is registered,
        // because the registering overload only runs after it returns.
        return install(app, CompanionHealthApp.fromFolder(dataDir));
    }

    /**
     * Installs the given health app: its package, its services and activities, its binders. As
     * the system does for an installed package, the running app is told by the package-added
     * broadcast.
     */
    public static CompanionHealthApp install(Application app, CompanionHealthApp health) {
        // The package is installed first because service() and activity() below share
        // info.applicationInfo with it.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = CompanionHealthApp.PACKAGE;
        info.versionName = health.versionName;
        // The long form carries the whole versionCode, which getLongVersionCode on the installed
        // PackageInfo returns.
        info.setLongVersionCode(health.versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CompanionHealthApp.PACKAGE;
        info.applicationInfo.enabled = true;
        packageManager.installPackage(info);

        // service() returns the component name; it is used again below to tie each bind intent to
        // its binder.
        ComponentName main = service(packageManager, info, HealthMainService.class, CompanionHealthApp.ACTION_MAIN);
        ComponentName simpleData = service(packageManager, info, SimpleDataService.class,
                CompanionHealthApp.ACTION_SIMPLE_DATA);
        // These activities are registered without a filter, so only an intent naming the component
        // explicitly resolves to them.
        activity(packageManager, info, CompanionHealthApp.JUMP_ACTIVITY, null);
        activity(packageManager, info, CompanionHealthApp.AUTH_APP_ACTIVITY, null);
        // The filter accepts VIEW intents whose URI has the scheme set here and the package name
        // as host. CATEGORY_DEFAULT is required because startActivity adds it to implicit intents,
        // and without it such a link would not resolve to DIRECT_JUMP_ACTIVITY.
        IntentFilter deepLinks = new IntentFilter(Intent.ACTION_VIEW);
        deepLinks.addCategory(Intent.CATEGORY_DEFAULT);
        deepLinks.addDataScheme("hihonor");
        deepLinks.addDataAuthority(CompanionHealthApp.PACKAGE, null);
        activity(packageManager, info, CompanionHealthApp.DIRECT_JUMP_ACTIVITY, deepLinks);

        // The kit binds with the action and the package set (HealthServiceBinder,
        // HealthDataServiceBinder) and waits for the connection on the calling thread, so the
        // host connects at once instead of posting to the main looper.
        ShadowApplication host = shadowOf(app);
        host.setBindServiceCallsOnServiceConnectedDirectly(true);
        // Only a bind intent with this same action and package reaches health.mainService. An
        // intent that names just the action is resolved through the package manager instead.
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(CompanionHealthApp.ACTION_MAIN).setPackage(CompanionHealthApp.PACKAGE),
                main, health.mainService);
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(CompanionHealthApp.ACTION_SIMPLE_DATA).setPackage(CompanionHealthApp.PACKAGE),
                simpleData, health.simpleData);
        // This is set before the broadcast, so a receiver that calls installed() already gets the
        // new app.
        installed = health;
        // The URI has the form package:<name>, like the system's own package broadcasts, so
        // receivers can read the package name from getData().
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", CompanionHealthApp.PACKAGE,
                null)));
        return health;
    }

    /**
     * The health app is uninstalled: its package, services and activities are gone, its process
     * ends, so the app's bound connections to it are lost (onServiceDisconnected), and the
     * package-removed broadcast is sent.
     */
    public static void uninstall(Application app) {
        // These names are built the same way service() built them at install, so they match the
        // components the kit was connected to.
        ComponentName main = new ComponentName(CompanionHealthApp.PACKAGE, HealthMainService.class.getName());
        ComponentName simpleData = new ComponentName(CompanionHealthApp.PACKAGE, SimpleDataService.class.getName());
        // The list is copied before anything is removed, so the checks below see the bindings as
        // they stood while the app was still installed.
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        ServiceConnection kitMain = HealthServiceBinder.getInstance().serviceConnection;
        ServiceConnection kitData = HealthDataServiceBinder.getInstance().serviceConnection;
        // A connection is told only when it is still bound and the kit still holds a service. A
        // connection the kit already dropped, or one that never connected, gets no
        // onServiceDisconnected.
        boolean mainBound = bound.contains(kitMain) && HealthServiceBinder.getInstance().healthService != null;
        boolean dataBound = bound.contains(kitData) && HealthDataServiceBinder.getInstance().healthService != null;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.removeService(main);
        packageManager.removeService(simpleData);
        packageManager.removeActivity(new ComponentName(CompanionHealthApp.PACKAGE, CompanionHealthApp.JUMP_ACTIVITY));
        packageManager.removeActivity(new ComponentName(CompanionHealthApp.PACKAGE, CompanionHealthApp.AUTH_APP_ACTIVITY));
        packageManager.removeActivity(new ComponentName(CompanionHealthApp.PACKAGE, CompanionHealthApp.DIRECT_JUMP_ACTIVITY));
        packageManager.removePackage(CompanionHealthApp.PACKAGE);
        // Once this is null, answerPermissionRequest returns false and installed() returns null.
        installed = null;
        // told after the package is gone, so that an app binding again at once finds nothing
        if (mainBound) {
            // Each connection is handed the component name it was connected with.
            kitMain.onServiceDisconnected(main);
        }
        if (dataBound) {
            kitData.onServiceDisconnected(simpleData);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", CompanionHealthApp.PACKAGE,
                null)));
    }

    /**
     * Returns the app from the last install, or null when none is installed or after uninstall.
     */
    public static CompanionHealthApp installed() {
        return installed;
    }

    /**
     * The user answers the health app's permission screen the app opened from the given activity
     * (ClientAuthActivity's JumpActivity request, or AuthAppActivity): with grant, every permission
     * the app asked for is given; otherwise the screen is left with back. Returns false when the
     * activity opened no such screen.
     */
    public static boolean answerPermissionRequest(Activity from, boolean grant) {
        // The field is read once, so the check and the later setPermission calls use the same
        // instance even if another thread uninstalls in between.
        CompanionHealthApp health = installed;
        ShadowActivity shadow = shadowOf(from);
        // Robolectric removes this request from the activity's queue, so only the next request
        // started for a result is examined and a second call sees the one after it.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The method returns false without answering when no app is installed, when no request is
        // pending, or when the request is implicit (such as a deep-link VIEW intent, whose
        // component is null). It also returns false when the request names a component in another
        // package.
        if (health == null || request == null || request.intent.getComponent() == null
                || !CompanionHealthApp.PACKAGE.equals(request.intent.getComponent().getPackageName())) {
            return false;
        }
        Intent data = new Intent();
        // The request's uuid is echoed back so the app can match the answer to its request; it is
        // null when the request carried none.
        data.putExtra("uuid", request.intent.getStringExtra("uuid"));
        ArrayList<Integer> authorized = new ArrayList<>();
        ArrayList<Integer> asked = request.intent.getIntegerArrayListExtra("optional_list");
        // For example, asked [3, 49] with grant records both on the health app and returns
        // authorized_list [3, 49] with RESULT_OK. Without grant the list is empty and the result
        // is RESULT_CANCELED. With grant but no optional_list, the answer is RESULT_OK with an
        // empty list.
        if (grant && asked != null) {
            for (Integer scope : asked) {
                health.setPermission(scope, true);
                authorized.add(scope);
            }
        }
        data.putIntegerArrayListExtra("authorized_list", authorized);
        // The result goes straight to the activity's onActivityResult, with the request code it
        // started with, before this method returns.
        shadow.callOnActivityResult(request.requestCode, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                data);
        return true;
    }

    /**
     * The kit keeps its bindings in static singletons, which outlive a Robolectric test; a test
     * that stands for a new app process calls this before the app binds, so that the kit starts
     * without the bindings of an earlier test, as a new process would.
     */
    public static void forgetKitConnections() {
        // The binders, the proxies over them and the client singletons handed out by DraleNorKit
        // are all reset, so no client keeps a reference to an earlier test's binding.
        HealthServiceBinder.instance = null;
        HealthServiceProxy.instance = null;
        HealthDataServiceBinder.instance = null;
        HealthDataServiceProxy.instance = null;
        DraleNorKitClientImpl.instance = null;
        DeviceClientImpl.instance = null;
        AuthClientImpl.instance = null;
        HealthDataClientImpl.instance = null;
        MonitorClientImpl.instance = null;
        // These two keep maps of clients rather than a single instance, so they are emptied rather
        // than set to null.
        RriClientImpl.clientMap.clear();
        SettingClientImpl.managerCache.clear();
    }

    /**
     * Registers an exported, enabled service named after the binder class in the health app's
     * package, and gives it a filter on the action alone. An implicit bind with that action and
     * this package therefore resolves to it.
     */
    private static ComponentName service(ShadowPackageManager packageManager, PackageInfo info, Class<?> binder,
            String action) {
        ComponentName name = new ComponentName(CompanionHealthApp.PACKAGE, binder.getName());
        ServiceInfo service = new ServiceInfo();
        service.packageName = CompanionHealthApp.PACKAGE;
        service.name = binder.getName();
        service.applicationInfo = info.applicationInfo;
        service.exported = true;
        service.enabled = true;
        packageManager.addOrUpdateService(service);
        // This filter is why a bind by action alone finds this service through the package
        // manager, as in dataServiceBindsOnceTheHealthAppIsInstalled.
        packageManager.addIntentFilterForService(name, new IntentFilter(action));
        return name;
    }

    /**
     * Registers an exported, enabled activity in the health app's package. A null filter leaves it
     * reachable only by explicit component.
     */
    private static void activity(ShadowPackageManager packageManager, PackageInfo info, String className,
            IntentFilter filter) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = CompanionHealthApp.PACKAGE;
        activity.name = className;
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        activity.enabled = true;
        packageManager.addOrUpdateActivity(activity);
        if (filter != null) {
            packageManager.addIntentFilterForActivity(new ComponentName(CompanionHealthApp.PACKAGE, className), filter);
        }
    }
}
