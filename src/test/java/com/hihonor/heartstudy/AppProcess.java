/*
 * Test helper that imitates a new start of the app process and runs blocking work on a short-lived
 * worker thread. restart clears or replaces the process-wide singletons so the app opens its
 * stores again. onWorker keeps database calls off the main thread.
 */
package com.hihonor.heartstudy;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.data.UserCenter;
import com.tencent.mmkv.MMKV;

import app.apnea.impl.RiskStatistics;
import app.apnea.service.ApneaServiceLocator;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.heart.weekly.WeeklyReportGenerator;
import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import app.util2.KvStore;
import base.security.DbKeyHolder;
import health.sync.TaskRegistry;
import health.sync.manager.DataManager;
import health.sync.task.SyncState;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a new start of the app's process. Robolectric keeps static fields between the tests of one
 * sandbox while each test gets a new data directory, so the process-wide singletons that hold the KV store,
 * the database, its key or its DAOs are dropped here; the app opens them again on first use, as at a start.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void restart() {
        // Reopened rather than cleared, so the KV store points at the current test's data
        // directory.
        KvStore.store = MMKV.mmkvWithID(KvStore.STORE_ID, MMKV.MULTI_PROCESS_MODE);
        HealthDatabase.instance = null;
        DbKeyHolder.dbKey = null;
        ApneaServiceLocator.instance = null;
        TaskRegistry.INSTANCE = null;
        DataManager.INSTANCE = null;
        WeeklyReportGenerator.instance = null;
        // This holder gets a new instance instead of null.
        RiskStatistics.SingletonHolder.INSTANCE = new RiskStatistics();
        CloudSwitchStatusHelper.instance = null;
        UserCenter.userCenter = null;
        // No sync from an earlier test is still counted as running.
        SyncState.setSyncing(false);
        DeviceSyncImpl.instance = null;
        SleepSyncImpl.instance = null;
    }

    /** Runs blocking database work off the main thread, where the app runs it (Room refuses the main thread). */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        // A new thread for each call. Past 20 seconds get throws TimeoutException, and a failure
        // inside the work comes back wrapped in ExecutionException.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get(20, TimeUnit.SECONDS);
        } finally {
            // Shutdown runs in finally, so the thread ends even when get throws.
            worker.shutdown();
        }
    }
}
