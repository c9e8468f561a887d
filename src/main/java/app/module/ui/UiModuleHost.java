/*
 * Lets an Activity that implements UiModule swap in a module's Context, assets, resources and
 * theme. The module Context is read lazily from the RunningModuleInfo in the activity's launch
 * Intent. Each resolve method returns the module's object once that Context is known, and
 * otherwise returns the pristine value it was given.
 */
package app.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import app.module.runtime.RunningModuleInfo;

/**
 * 为 UI 模块的 Activity 提供模块运行时的 Context、资源和主题
 */
public class UiModuleHost {
    public final Activity activity;
    public Context appContext;
    public boolean initialized = false;

    public UiModuleHost(Activity activity) {
        this.activity = activity;
    }

    public static UiModuleHost wrap(Activity activity) {
        if (activity instanceof UiModule) {
            return new UiModuleHost(activity);
        }
        throw new IllegalArgumentException(activity.getClass().getName() + " must implements interface ExposedUIModule.");
    }

    public Activity getActivity() {
        return activity;
    }

    public AssetManager resolveAssets(AssetManager pristine) {
        return isModuleReady() ? appContext.getAssets() : pristine;
    }

    public Context resolveContext(Context pristine) {
        return isModuleReady() ? appContext : pristine;
    }

    public Resources resolveResources(Resources pristine) {
        return isModuleReady() ? appContext.getResources() : pristine;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Resources.Theme resolveTheme(Resources.Theme pristine) {
        return isModuleReady() ? appContext.getTheme() : pristine;
    }

    public boolean isModuleReady() {
        // This lazy path reads the Intent at most once: initialized becomes true even when no info
        // was found, so later calls reuse the cached result. While getIntent is null, the read is
        // retried on every call.
        if (!initialized && activity.getIntent() != null) {
            restoreFromIntent(null);
        }

        return appContext != null;
    }

    public void restoreFromIntent(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        RunningModuleInfo info = RunningModuleInfo.fromIntent(intent);
        // A weak info is ignored, so appContext stays null and callers keep the pristine values.
        if (info != null && !info.isWeak()) {
            this.appContext = info.getContext();
        }
        initialized = true;
    }
}
