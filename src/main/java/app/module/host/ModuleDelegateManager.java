/*
 * Process-wide entry point for launching UI modules. Each start method first runs
 * BundleInitializer.initialize with the context, then hands the launch to ModuleLaunchInfo.
 * Launches that expect a result park their ResultCallback in a sparse array under a request code
 * derived from the launch info. onActivityResult, fed those codes, passes the decoded result to
 * the matching callback once and then drops it.
 */
package app.module.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import app.module.framework.services.host.bundle.BundleInitializer;
import app.module.host.result.ActivityResultData;
import app.module.host.result.ResultCallback;

public class ModuleDelegateManager {
    public SparseArray<ResultCallback> resultCallbacks;

    public static ModuleDelegateManager INSTANCE = new ModuleDelegateManager();

    public ModuleDelegateManager() {
        resultCallbacks = new SparseArray<>();
    }

    public static ModuleDelegateManager getInstance() {
        return INSTANCE;
    }

    public void removeCallback(int requestCode) {
        resultCallbacks.remove(requestCode);
    }

    public FragmentModuleDelegate createDelegate(Context context, ModuleLaunchInfo launchInfo) {
        BundleInitializer.initialize(context);

        Class<?> moduleClass = launchInfo.getSpec().getModuleClass();
        try {
            // The module class needs an accessible no-arg constructor. Any failure here or while
            // building the arguments returns null instead of a delegate.
            Object fragmentInstance = moduleClass.newInstance();
            Bundle bundle = launchInfo.buildArguments(context);
            return FragmentModuleDelegate.create(fragmentInstance, bundle);
        } catch (Exception e) {
            return null;
        }
    }

    public void startModule(Context context, ModuleLaunchInfo launchInfo) {
        startModuleWithIntent(context, launchInfo, null);
    }

    public void startModuleWithIntent(Context context, ModuleLaunchInfo launchInfo, Intent requestIntent) {
        BundleInitializer.initialize(context);

        launchInfo.start(context, requestIntent);
    }

    public void startModuleForResult(Context context, ModuleLaunchInfo launchInfo, Intent requestIntent, ResultCallback callback) {
        BundleInitializer.initialize(context);

        // Masking the hash to its low 16 bits keeps the code within 0..65535; a hash of 0x12345678
        // gives 0x5678, which is 22136. append replaces any callback already stored under the same
        // code.
        int requestCode = launchInfo.hashCode() & 0xFFFF;
        resultCallbacks.append(requestCode, callback);

        launchInfo.startForResult(context, requestIntent, requestCode);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityResultData activityResultData = ActivityResultData.fromIntent(data);

        ResultCallback callback = resultCallbacks.get(requestCode);
        // Codes with no stored callback are ignored. Removing the callback before delivery means
        // it runs at most once.
        if (callback != null) {
            removeCallback(requestCode);
            callback.deliverResult(activity, resultCode, activityResultData.getResult());
        }
    }

    public void startModuleForResultWithoutIntent(Context context, ModuleLaunchInfo launchInfo, ResultCallback callback) {
        startModuleForResult(context, launchInfo, null, callback);
    }

    @Deprecated
    public void onLegacyActivityResult(int requestCode, int resultCode, Intent data) {
        // this function is deprecated, so don't use it
    }
}
