/*
 * Watches screen and other broadcasts, plus activity or process lifecycle, to decide when buffered
 * analytics data is reported. For non-screen broadcasts received while the screen is on, onReceive
 * queues a task on HaExecutor. That task refreshes the lifecycle listener registration, sends a
 * rate-limited stat event, then runs a full report in new or old mode, with the old-mode interval
 * report as a new-mode fallback. Background reports run when the last resumed activity stops, or
 * on the process ON_STOP event after the Application was found missing twice. listenerEnabled is
 * the wanted listener state and listenerRegistered the applied one, and registration changes only
 * when they differ.
 */
package com.hihonor.hianalytics.event.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Set;

import q9.HaConfig;
import q9.HaExecutor;
import q9.HaInstanceRegistry;
import q9.HaLogger;
import q9.HaTask;

import t9.ReportManager;

import v9.HaUtils;
import v9.NetworkUtils;
import v9.NewModeStore;
import v9.OldModeStore;
import v9.ReportTimeStore;
import v9.SwitchUtils;
import v9.UserStateChecker;

/**
 * 内部状态监听
 *
 * 监听屏幕、广播与页面生命周期，按条件触发数据上报
 */
public class HaInnerStateMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
    /**
     * Wanted state of the lifecycle listener. It is compared with listenerRegistered, which
     * records what was last applied.
     */
    public boolean listenerEnabled = false;

    public boolean listenerRegistered = false;

    /**
     * Built once in updateByProcessLifecycle and then reused, so removeObserver receives the same
     * instance that addObserver got.
     */
    public Object lifecycleObserver = null;

    /**
     * Seeded from the interactive state when the object is built, then changed only by screen on
     * and off broadcasts.
     */
    public boolean screenOn = HaUtils.isInteractive();

    /**
     * Counts attempts that found no Application. The second and later attempts fall back to the
     * process lifecycle, and the count returns to zero only when a listener is removed.
     */
    public int retryCount = 0;

    /**
     * Held weakly so a finished activity can still be collected. A null or cleared reference makes
     * any stopped activity count as the app leaving the foreground.
     */
    public WeakReference<Activity> lastResumedActivity = null;

    /**
     * This and the other static trigger methods let the onReceive task and the lifecycle observer
     * reach the reporting logic.
     */
    public static void triggerStatReport() {
        checkToReportStat();
    }

    public static void reportOnBackground(HaInnerStateMonitor monitor) {
        monitor.reportInBackground();
    }

    /**
     * 检测是否做上报
     */
    public static boolean checkToReportAll(boolean newMode, boolean isFromMonitor, boolean isConnectivityChanged) {
        // Despite its name, true here means a report may go ahead. That is the case when the
        // caller is not the monitor, or when the store for the current mode holds a positive count
        // under sign_v2_1.
        boolean noEventRecordWithNewMode = false;
        if (!isFromMonitor) {
            noEventRecordWithNewMode = true;
        } else if ((newMode ? NewModeStore.getCount("sign_v2_1") : OldModeStore.getCount(
                "sign_v2_1")) > 0) {
            noEventRecordWithNewMode = true;
        }

        if (noEventRecordWithNewMode) {
            if (newMode && NewModeStore.isAvailable("sign_v2_1")) {
                String networkType = NetworkUtils.getNetworkType();
                // An empty network type or 2G skips the report and leaves the store uncleared, so
                // a later broadcast tries again.
                if (TextUtils.isEmpty(networkType) || "2G".equals(networkType)) {
                    HaLogger.debug("HaInnerStateMonitor", "checkToReportAll newModeWithIllegalNetWorkType=" + networkType
                            + ",isFromMonitor=" + isFromMonitor);
                } else {
                    HaLogger.info("HaInnerStateMonitor", "checkToReportAll newModeWithSatisfyNetWorkType="
                            + networkType + ",isFromMonitor=" + isFromMonitor);
                    // The new-mode record is cleared only after both report calls return, and true
                    // tells onReceive to skip the old-mode fallback.
                    HaDataProvider.getInstance().reportAll(isConnectivityChanged);
                    ReportManager.report("", "", true, true, "monitor");
                    NewModeStore.clear("sign_v2_1");
                    return true;
                }
            } else if (newMode || !OldModeStore.isAvailable("sign_v2_1")) {
                HaLogger.debug("HaInnerStateMonitor", "checkToReportAll notAbleWithMode=" + newMode
                        + ",isFromMonitor=" + isFromMonitor);
            } else {
                // The old-mode path mirrors the new-mode one, but passes false as the mode flag to
                // ReportManager and clears the old-mode store.
                String networkType = NetworkUtils.getNetworkType();
                if (TextUtils.isEmpty(networkType) || "2G".equals(networkType)) {
                    HaLogger.debug("HaInnerStateMonitor", "checkToReportAll oldModeWithIllegalNetWorkType="
                            + networkType + ",isFromMonitor=" + isFromMonitor);
                } else {
                    HaLogger.info("HaInnerStateMonitor", "checkToReportAll oldModeWithSatisfyNetWorkType="
                            + networkType + ",isFromMonitor=" + isFromMonitor);
                    HaDataProvider.getInstance().reportAll(isConnectivityChanged);
                    ReportManager.report("", "", false, true, "monitor");
                    OldModeStore.clear("sign_v2_1");
                    return true;
                }
            }
        } else {
            HaLogger.debug("HaInnerStateMonitor",
                    "checkToReportAll noEventRecordWithNewMode=" + newMode);
        }
        return false;
    }

    public static void triggerOldReport() {
        checkToReportOld();
    }

    public static void triggerLifecycleUpdate(HaInnerStateMonitor monitor) {
        monitor.scheduleLifecycleUpdate();
    }

    public static void checkToReportOld() {
        // The interval is in whole seconds, and a stored time of zero or less reports at once.
        // Example: with a configured 600 and the last report 700 s ago, 700 >= 600, so a report is
        // sent.
        long lastReportTime = ReportTimeStore.getLastOldReportTime();
        long nowTime = System.currentTimeMillis();
        long interval = (nowTime - lastReportTime) / 1000;
        long configInterval = HaConfig.getOldReportInterval();

        boolean enable = lastReportTime <= 0 || interval >= configInterval;
        if (enable) {
            String networkType = NetworkUtils.getNetworkType();
            if (TextUtils.isEmpty(networkType) || "2G".equals(networkType)) {
                HaLogger.debug("HaInnerStateMonitor", "checkToReportOld oldModeWithIllegalNetWorkType=" + networkType);
                // Returning here skips the timestamp update, so the next trigger retries instead
                // of waiting a full interval.
                return;
            }
            HaLogger.debug("HaInnerStateMonitor", "checkToReportOld oldModeWithSatisfyNetWorkType=" + networkType);
            ReportManager.report("", "", false, false, "monitorOld");
        } else if (interval >= 0) {
            return;
        }

        ReportTimeStore.setLastOldReportTime(nowTime);
    }

    public static void checkToReportStat() {
        // The stat switch gates everything, including the timestamp update.
        if (!SwitchUtils.isStatEnabled()) {
            return;
        }

        long lastReportTime = ReportTimeStore.getLastStatReportTime();
        long nowTime = System.currentTimeMillis();
        long interval = (nowTime - lastReportTime) / 1000;
        long configInterval = HaConfig.getStatReportInterval();

        boolean enable = interval >= configInterval;
        // A report needs a positive stored time that is not in the future; otherwise only the
        // current time is stored, so the first call just seeds the clock. Example: with a
        // configured 3600, a report 1000 s ago returns early, while one 4000 s ago sends the event
        // and stores the current time.
        if (interval >= 0 && lastReportTime > 0) {
            if (enable) {
                HaLogger.info("HaInnerStateMonitor",
                        "checkToReportStat interval=" + interval + ",configInterval=" + configInterval);
                LinkedHashMap<String, String> liveEventParams = HaDataProvider.getInstance()
                        .getStatParams();
                EventReporter.getInstance().reportEvent("883501010001", liveEventParams);
            } else {
                return;
            }
        }

        ReportTimeStore.setLastStatReportTime(nowTime);
    }

    private void updateLifecycleListener() {
        // Nothing to do when the wanted and applied states already agree.
        if ((listenerEnabled && listenerRegistered) || (!listenerEnabled && !listenerRegistered)) {
            return;
        }

        Application application = HaUtils.getApplication();
        if (application == null) {
            // The counter is incremented before the test. The first miss (count 1) only logs; the
            // second and later misses switch to the process lifecycle observer.
            if (1 < ++retryCount) {
                HaLogger.warn("HaInnerStateMonitor",
                        "checkToUpdateLifecycleListener application null,count=" + retryCount);
                updateByProcessLifecycle();
            } else {
                HaLogger.debug("HaInnerStateMonitor",
                        "checkToUpdateLifecycleListener application null,count=" + retryCount);
            }
        } else if (listenerEnabled) {
            // The flag is set before the call, so the agreement check above turns later calls into
            // no-ops.
            listenerRegistered = true;
            application.registerActivityLifecycleCallbacks(this);
        } else {
            listenerRegistered = false;
            application.unregisterActivityLifecycleCallbacks(this);
            retryCount = 0;
        }
    }

    public final void reportInBackground() {
        // A configuration switch turns background reporting off entirely; the check happens on the
        // calling thread.
        if (!HaConfig.isBackgroundReportEnabled()) {
            HaLogger.info("HaInnerStateMonitor", "backgroundToReport not able");
            return;
        }

        HaExecutor.execute(new HaTask() {
            @Override
            public void run() {
                // The unlock check runs on the executor thread when the task starts, not when it
                // is queued.
                if (!UserStateChecker.getInstance().isUserUnlocked()) {
                    HaLogger.debug("HaInnerStateMonitor", "backgroundToReport userUnlock");
                    return;
                }
                Set<String> tags = HaConfig.getTagSet();
                HaLogger.info("HaInnerStateMonitor", "backgroundToReport tagSize=" + tags.size());
                boolean newModeEnable = HaConfig.isNewModeEnabled();
                for (String tag : tags) {
                    // The SDK's own tag is skipped. Every other tag with a registered instance
                    // gets a report call with 0, and new or old mode is chosen once for the whole
                    // loop.
                    if ("hianalytics_sdk_tag".equals(tag)) {
                        continue;
                    }

                    HiAnalyticsInstance instance = HaInstanceRegistry.getInstance(tag);
                    if (instance == null) {
                        continue;
                    }

                    if (newModeEnable) {
                        instance.onReportNew(0);
                    } else {
                        instance.onReport(0);
                    }
                }
            }
        });
    }

    public final boolean updateByProcessLifecycle() {
        try {
            // Probes for the lifecycle library at runtime. If the class is missing, the Throwable
            // is caught below before any flag changes, and false is returned.
            Class.forName("androidx.lifecycle.ProcessLifecycleOwner");
            if (lifecycleObserver == null) {
                lifecycleObserver = new LifecycleObserver() {
                    // The process-wide ON_STOP event triggers a background report, while ON_START
                    // is only logged.
                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    private void onAppBackground() {
                        HaLogger.debug("HaInnerStateMonitor", "onAppBackground");
                        reportOnBackground(HaInnerStateMonitor.this);
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    private void onAppForeground() {
                        HaLogger.debug("HaInnerStateMonitor", "onAppForeground");
                    }
                };
            }

            if (listenerEnabled) {
                listenerRegistered = true;
                // Both calls go through ProcessLifecycleOwner, so they work without an Application
                // reference.
                ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver) lifecycleObserver);
            } else {
                listenerRegistered = false;
                ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) lifecycleObserver);
                retryCount = 0;
            }
        } catch (Throwable ex) {
            HaLogger.error("HaInnerStateMonitor",
                    "checkToUpdateByLifecycle failEx=" + HaUtils.getThrowableInfo(ex));
            return false;
        }
        return true;
    }

    public final synchronized void scheduleLifecycleUpdate() {
        // Same check as updateLifecycleListener, made under the lock so calls with nothing to
        // change queue no work. The queued task checks again, because the state may change before
        // it runs.
        if ((listenerEnabled && listenerRegistered) || (!listenerEnabled && !listenerRegistered)) {
            return;
        }
        HaExecutor.submit(() -> updateLifecycleListener());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        HaLogger.debug("HaInnerStateMonitor",
                "onActivityCreated activity=" + activity + ",savedInstanceState=" + savedInstanceState);

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        HaLogger.debug("HaInnerStateMonitor", "onActivityDestroyed activity=" + activity);

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        HaLogger.debug("HaInnerStateMonitor", "onActivityPaused activity=" + activity);

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        HaLogger.debug("HaInnerStateMonitor", "onActivityResumed activity=" + activity);
        // Remembered so that onActivityStopped can tell whether the stopping activity was the one
        // in front.
        lastResumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        HaLogger.debug("HaInnerStateMonitor",
                "onActivitySaveInstanceState activity=" + activity + ",outState=" + outState);

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        HaLogger.debug("HaInnerStateMonitor", "onActivityStarted activity=" + activity);

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        HaLogger.debug("HaInnerStateMonitor", "onActivityStopped activity=" + activity);

        Activity lastResumedActivity = this.lastResumedActivity == null ? null : this.lastResumedActivity.get();
        // Example: A resumes and then B resumes. When A stops nothing is reported, because B was
        // resumed last; when B stops, reportInBackground runs.
        if (lastResumedActivity == null || lastResumedActivity.equals(activity)) {
            reportInBackground();
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // A null intent yields a null action, which matches neither screen action and is handled
        // like any other broadcast.
        final String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
            return;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
            return;
        }

        // While the screen is off, every non-screen broadcast is dropped before any work is
        // queued.
        if (!screenOn) {
            return;
        }

        HaExecutor.execute(new HaTask() {
            @Override
            public void run() {
                if (!UserStateChecker.getInstance().isUserUnlocked()) {
                    HaLogger.debug("HaInnerStateMonitor", "onReceive userUnlock with intent=" + intent);
                    return;
                }
                // The lifecycle registration is refreshed on every handled broadcast, but only
                // after the unlock check passes.
                triggerLifecycleUpdate(HaInnerStateMonitor.this);

                HaLogger.debug("HaInnerStateMonitor", "onReceive action=" + action + ",intent=" + intent);
                boolean newMode = HaConfig.isNewModeEnabled();
                // Only a connectivity broadcast sets this flag, and it is passed on to reportAll.
                boolean connectivityChange = intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(
                        intent.getAction());

                // The stat event is checked first and does not depend on the network type.
                triggerStatReport();

                boolean reported = checkToReportAll(newMode, true, connectivityChange);
                // In new mode the old-mode interval report still runs when nothing was reported;
                // in old mode it is not called from here.
                if (newMode && !reported) {
                    triggerOldReport();
                }
            }
        });
    }
}
