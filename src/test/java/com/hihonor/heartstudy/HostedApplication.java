package com.hihonor.heartstudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;

import com.dorbebex.updater.upsdk.f.SystemUpdaterProvider;
import com.hihonor.heartstudy.application.Application;
import com.hihonor.lib.base.app.BaseApplication;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import base.security.SoftwareAndroidKeyStore;
import healthapp.HealthAppStandIn;

/**
 * The app's Application (the one the manifest names) as the host starts its process here: before the app's
 * own onCreate, which uses them at once, the host puts in the AndroidKeyStore provider (HealthDatabase's key)
 * and the companion health app with its watch (the kit binds its service), with a data folder copied from
 * src/test/resources/healthapp into target/healthapp. It also gives the app what every phone has: a WebView
 * provider, and the app's activity in front as its running task. The start (AppStart) and the onboarding tests
 * name it in {@code @Config(application = ...)}.
 */
public class HostedApplication extends Application {
    @Override
    public void onCreate() {
        // a new process: no singleton of an earlier test's app (Robolectric keeps statics between tests)
        BaseApplication.setAppContext(this);
        MMKV.initialize(this);
        // Reset before anything new is installed, so this start sees neither the process state nor
        // the kit connections of an earlier test's instance.
        AppProcess.restart();
        HealthAppStandIn.forgetKitConnections();
        SoftwareAndroidKeyStore.install();
        PackageInfo webViewProvider = new PackageInfo();
        webViewProvider.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewProvider);
        // onCreate cannot declare IOException, so a failed folder copy is rethrown unchecked and
        // fails the test at start-up.
        try {
            HealthAppStandIn.install(this, healthAppFolder());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // the system updater's provider, which the update SDK asks when the updater is installed
        Robolectric.setupContentProvider(SystemUpdaterProvider.class, "com.hihonor.systemappsupdater.provider");
        super.onCreate();
    }

    /** A phone reports the resumed activity as the top of the app's running task (ActivityManager.getRunningTasks). */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The shadow's task list is replaced with one task on every resume, so only the most
        // recently resumed activity is reported, as both base and top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = activity.getComponentName();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Empties target/healthapp, copies the bundled health_app.json into it and returns the folder.
     */
    private static File healthAppFolder() throws IOException {
        File folder = new File("target/healthapp");
        // a new process begins from the given folder: what an earlier run or test wrote there is gone
        for (File earlier : folder.exists() ? folder.listFiles() : new File[0]) {
            Files.delete(earlier.toPath());
        }
        folder.mkdirs();
        // Read from the test classpath; a missing resource gives a null stream, which Files.copy
        // rejects.
        try (InputStream in = HostedApplication.class.getResourceAsStream("/healthapp/health_app.json")) {
            Files.copy(in, new File(folder, "health_app.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return folder;
    }
}
